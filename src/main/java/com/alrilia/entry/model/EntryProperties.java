/*
 * A BaseEntry holding two string maps, basic attributes and extra parameters. The setters store
 * the given maps by reference, and both maps are null until set.
 */
package com.alrilia.entry.model;

import java.util.HashMap;

public class EntryProperties extends BaseEntry {
	private static final long serialVersion = 1L;
	/**
	 * Entry基本属性
	 */
	private HashMap<String, String> attributes;
	/**
	 * Entry额外参数
	 */
	private HashMap<String, String> extras;

	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

}
