package com.alrilia.entry.model;

/**
 * 列表类实体
 * 
 */
public interface Countable {

	/**
	 * 计数，列表或树形结构
	 */
	public int count();

}
