/*
 * Carries a dialog's content: message, optional title, left and right captions, which buttons
 * show, an action code and a typed payload passed along with it.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

public class DialogTO<T> extends BaseEntry {

	/**
	 * Values for btnType: left button only, right button only, or both.
	 */
	public static final byte LEFT_ONLY = 0;
	public static final byte RIGTH_ONLY = 1;
	public static final byte BOTN = 2;
	
	public int actionType;
	public String msg;
	public String captionLeft;
	public String captionRight;
	public T data;
	public byte btnType;
	public String title;

	public DialogTO() {

	}

	public DialogTO(String msg, String captionLeft, String captionRight, byte btntype) {
		this.msg = msg;
		this.captionLeft = captionLeft;
		this.captionRight = captionRight;
		this.btnType = btntype;
	}
	
	public DialogTO(String msg, byte btntype) {
		this.msg = msg;
		this.btnType = btntype;
	}
	
	public DialogTO(String msg, byte btntype, T data) {
		this.msg = msg;
		this.btnType = btntype;
		this.data = data;
	}
	
	public DialogTO(String msg, byte btntype, T data, int actionType) {
		// Reuses the three-argument constructor and then adds the action code; the other
		// constructors leave actionType at 0.
		this(msg, btntype, data);
		this.actionType = actionType;
	}
}
