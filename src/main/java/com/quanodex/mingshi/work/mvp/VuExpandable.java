/*
 * Expandable-list view holder contract with separate initializers for a T entity and a G entity
 * that share one getView.
 */
package com.quanodex.mingshi.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface VuExpandable<T, G> {
    public void initT(LayoutInflater inflater, ViewGroup container,T entity);
    public void initG(LayoutInflater inflater, ViewGroup container, G entity);
    public View getView();
}
