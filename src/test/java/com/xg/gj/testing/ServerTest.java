package com.xg.gj.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrilia.net.http.SharedHttpClient;
import com.xg.stub.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Runs each test against the shop server's stand-in, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer(0, ShopServer.DEFAULT_DATA);
        server.start();
        SharedHttpClient.getInstance(RuntimeEnvironment.getApplication()).setHost(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        SharedHttpClient.release();
        server.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive on it), or fails. */
    public static void idleUntil(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
