/*
 * User record. The one-argument constructor sets only token and leaves name and tel null.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 用户DO
 * */
public class UserDO extends BaseEntry{
	/** token信息，用户登录成功凭证 */
	public String token;
	/** 用户名 */
	public String name;
	/** 电话 */
	public String tel;
	
	public UserDO(){
		
	}
	
	public UserDO(String token){
		super();
		this.token = token;
	}
	
	
}
