package com.alrilia.entry.view;

import java.util.List;

/**
 * 可绑定实体的视图
 */
public interface BindableView<E> {
	/** 用实体的数据填充视图 */
	public void bind(E entry);

	/** 用一组数据填充视图；默认不处理 */
	public default void bindList(List<?> list) {
	}
}
