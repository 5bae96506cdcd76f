/*
 * Immutable holder for one action string that travels with an entry and is serialized along with
 * it.
 */
package com.alrilia.entry.model;

import java.io.Serializable;

/**
 * 条目动作：视图把事件交给监听器时，监听器据此区分是哪种操作
 */
public class EntryIntent implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String action;

	public EntryIntent(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
