/*
 * An ArrayList of BaseEntry that also carries a view name for display, kept in a plain field
 * separate from the list contents.
 */
package com.alrilia.entry.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表实体
 * 
 */
public class EntryList extends ArrayList<BaseEntry> implements ViewNamed, Serializable {
	private static final long serialVersionUID = -1797215192050958113L;

	/** ui展示时用 */
	private String viewName;

	@Override
	public String getViewName() {
		return viewName;
	}

	@Override
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

}
