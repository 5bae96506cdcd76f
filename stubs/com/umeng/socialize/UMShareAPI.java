// Stand-in for the Umeng share SDK (not served by any registry), written from the app's callers.
// Nothing is shared through another app here, so no activity result belongs to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Does nothing, unlike the SDK's, which forwards the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
