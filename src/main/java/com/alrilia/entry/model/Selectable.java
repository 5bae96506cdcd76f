/*
 * Lets an object report and set a nullable Boolean selection.
 */
package com.alrilia.entry.model;

/**
 * 可选
 * 
 */
public interface Selectable {

	public Boolean getSelection();

	public void setSelection(Boolean selection);

}
