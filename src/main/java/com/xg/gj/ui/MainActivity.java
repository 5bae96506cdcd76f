package com.xg.gj.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

/**
 * Blank full-screen splash that opens the home screen after 2000 ms.
 */
public class MainActivity extends Activity {
    private Handler handler;

    private Runnable launchHomeTask = new LaunchHomeRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new Handler();
        // Runs once on this thread's looper. onDestroy removes it, so a splash left early opens no
        // home screen.
        handler.postDelayed(launchHomeTask, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(launchHomeTask);
    }


}
