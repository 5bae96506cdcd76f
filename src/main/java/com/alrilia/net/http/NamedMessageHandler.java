/*
 * Contract for an object that has a name and handles Android Messages.
 */
package com.alrilia.net.http;

import android.os.Message;

public interface NamedMessageHandler {

    public String getName();

    public void handleMessage(Message msg);
}
