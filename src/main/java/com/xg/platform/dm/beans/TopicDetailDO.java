package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 专场
 * */
public class TopicDetailDO extends BaseEntry{
	/** 专场名称 */
	public String name;
	/** 专场分享url */
	public String shareurl;
	/** 状态 */
	public String status;
	/** 头部html字符串 */
	public String tophtml;
}
