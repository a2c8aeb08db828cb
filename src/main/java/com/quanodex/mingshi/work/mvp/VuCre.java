/*
 * Exposes one int resource value from whatever implements it.
 */
package com.quanodex.mingshi.work.mvp;

public interface VuCre {
    int getResouce();
}
