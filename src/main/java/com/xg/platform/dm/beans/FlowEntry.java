/*
 * Bean for one tag group or one tag: title, id and selected describe a tag, from chooses the
 * selection mode, and lastItem marks the last group. The group's children come from EntryGroup.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.EntryGroup;

/**
 * 流式标签组及其标签：组的子条目是标签，标签有标题、id和选中状态
 */
public class FlowEntry extends EntryGroup {
	private static final long serialVersionUID = 1L;
	private String title;
	private String id;
	private boolean selected;
	/** 1：点击切换选中（多选）；其他：单选 */
	private int from;
	private boolean lastItem;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getFrom() {
		return from;
	}

	/** 是否列表中最后一组 */
	public void setLastItem(boolean lastItem) {
		this.lastItem = lastItem;
	}
}
