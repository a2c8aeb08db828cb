package com.quanodex.mingshi.work.inter;

/** 处理空视图 */
public interface IEmptyViewListener {
}
