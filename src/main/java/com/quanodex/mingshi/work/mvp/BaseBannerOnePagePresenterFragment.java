package com.quanodex.mingshi.work.mvp;

import android.os.Bundle;

/**
 * Presenter for a banner page: a {@link BasePresenterFragment} whose Vu also builds its banner and
 * content once the activity is created. Subclasses use {@link #vu} after super.onActivityCreated;
 * {@link #onBindVu()} comes right after the Vu has inflated its root, before the banner and
 * content exist.
 */
public abstract class BaseBannerOnePagePresenterFragment<V extends IBannerOnePageVu> extends BasePresenterFragment<V> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner and content stubs are inflated here, so they are ready for subclasses.
        if (vu != null) {
            vu.onActivityCreate(savedInstanceState);
        }
    }
}
