/*
 * Returns a tag of type T tied to a view.
 */
package com.quanodex.mingshi.work.inter;

public interface OnViewTag<T> {
    public T getViewTag();
}
