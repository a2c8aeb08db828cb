/*
 * Exposes one list. T is bounded only by the raw List type.
 */
package com.quanodex.mingshi.work.inter;

import java.util.List;

/**
 * 返回一个List
 * 
 */
public interface IListEntity<T extends List> {

    public T getList();
}
