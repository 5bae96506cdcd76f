/*
 * Overrides only onCreate, and the order matters: SoLoader must be in test mode before
 * super.onCreate starts the app's libraries.
 */
package com.xg.gj;

import com.facebook.soloader.SoLoader;

/**
 * The host's side of the app's start under Robolectric (which picks this class by its name): the
 * JVM has no Android native libraries, so SoLoader is put in test mode before the app starts
 * Fresco as it does on a device.
 */
public class TestSeagoorApplication extends SeagoorApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
