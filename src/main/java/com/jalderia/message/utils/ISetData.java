package com.jalderia.message.utils;

/**
 * Holds one data item. MyAdapterVu implements it to keep the entity it currently shows.
 */
public interface ISetData<T> {
	public void setData(T data);
	public T getData();
}
