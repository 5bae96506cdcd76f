/*
 * Fixed vendor constants: a numeric vendor type and a vendor code string.
 */
package com.xg.gj.vendor;

public class ChannelConfig {

    public static final int VENDOR_TYPE = 5;
    public static final String VENDOR_CODE = "meizu";
}
