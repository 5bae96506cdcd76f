package com.alrilia.entry.view;

/**
 * 可绑定实体的视图
 */
public interface BindableView<E> {
	/** 用实体的数据填充视图 */
	public void bind(E entry);
}
