/*
 * Single Handler on the main looper that hands each message to every registered handler whose name
 * hash equals the message's arg2. register skips a handler that is already present by equals.
 */
package com.alrilia.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * 主线程上的消息分发：消息的arg2是发送页面名的hashCode，交给同名的已注册页面处理
 */
public class MessageDispatcher extends Handler {
	private static MessageDispatcher instance;
	private final ArrayList<NamedMessageHandler> handlers = new ArrayList<NamedMessageHandler>();

	private MessageDispatcher() {
		super(Looper.getMainLooper());
	}

	public static synchronized MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	public void register(NamedMessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void unregister(NamedMessageHandler handler) {
		handlers.remove(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		// Iterates over a copy, so a handler may register or unregister during dispatch; names
		// with equal hash codes all receive the message.
		for (NamedMessageHandler handler : new ArrayList<NamedMessageHandler>(handlers)) {
			if (handler.getName().hashCode() == msg.arg2) {
				handler.handleMessage(msg);
			}
		}
	}
}
