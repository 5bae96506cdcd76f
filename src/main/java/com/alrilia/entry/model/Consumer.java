/*
 * Callback taking one value of type T and returning nothing.
 */
package com.alrilia.entry.model;

/**
 * 消费者
 */
public interface Consumer<T> {

	public void accept(T node);

}
