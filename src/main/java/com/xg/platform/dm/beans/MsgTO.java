/*
 * Wraps one message string behind a getter and setter; the no-argument constructor leaves it null,
 * and EmptyDO builds on it.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 存放一个提示信息字符串
 *
 */
public class MsgTO extends BaseEntry {
	private static final long serialVersionUID = -699365187473337653L;
	
	private String msg;
	
	public MsgTO(String msg) {
		this.msg = msg;
	}
	
	public MsgTO() {
		
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
