/*
 * Gives an object a name to be shown under when displayed.
 */
package com.alrilia.entry.model;

/**
 * 展示时有个名字
 * 
 */
public interface ViewNamed {
	
	public String getViewName();
	
	public void setViewName(String viewName);

}
