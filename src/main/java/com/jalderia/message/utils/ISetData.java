package com.jalderia.message.utils;

/**
 * Holds one data item; the same interface as com.quanodex.mingshi.work.inter.ISetData, which the
 * dialogs' MyAdapterVu implement to keep the entity they currently show.
 */
public interface ISetData<T> {
	public void setData(T data);
	public T getData();
}
