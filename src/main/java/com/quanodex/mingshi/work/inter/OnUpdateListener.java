/*
 * Single callback, setUpdateNoticePoint, taking no arguments and returning nothing.
 */
package com.quanodex.mingshi.work.inter;

public interface OnUpdateListener {
    public void setUpdateNoticePoint();
}
