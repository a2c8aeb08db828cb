/*
 * Common response that carries one object of type T instead of a list.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 带单个对象的通用返回：resultCode/resultMessage 加 data。
 */
public class XBCommonDataResponse2<T> extends EduCommResponse {

	private T data;

	public T getData() {
		return data;
	}
}
