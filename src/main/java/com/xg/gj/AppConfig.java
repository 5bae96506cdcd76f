/*
 * Fixed build constants for a release build: debug off, package name, build type, distribution
 * channel, version code and version name.
 */
package com.xg.gj;

public final class AppConfig {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.xg.gj";

    public static final String BUILD_TYPE = "release";

    public static final String CHANNEL = "baidu";

    public static final int VERSION_CODE = 100;

    public static final String VERSION_NAME = "1.0.0";
}
