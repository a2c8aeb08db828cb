/*
 * List-row view holder contract: init builds the view with the row's entity, and setEntity
 * supplies a later one.
 */
package com.quanodex.mingshi.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface VuStatus<T> {
    public void init(LayoutInflater inflater, ViewGroup container,T entity);
    public View getView();


    public void setEntity(T entity);
}
