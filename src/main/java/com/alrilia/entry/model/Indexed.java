/*
 * Gives an object a readable and writable integer position.
 */
package com.alrilia.entry.model;

/**
 * 带序号的
 * 
 */
public interface Indexed {

	public int getIndex();

	public void setIndex(int index);	

}
