package com.quanodex.mingshi.work.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.mingshi.work.R;

/**
 * A page with a banner (title bar) on top and a content area below. The root layout holds two
 * ViewStubs, fpo_titlebar and fpo_content; subclasses choose what each stub inflates.
 */
public abstract class BannerOnePageVu extends IBannerOnePageVu {
    protected View view;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.f_pageone_fragments, container, false);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Fills the banner stub first, then the content stub. Called by the presenter once its
     * activity exists.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        ViewStub bannerStub = ViewStub.class.cast(view.findViewById(R.id.fpo_titlebar));
        onCreateBannerView(bannerStub);
        ViewStub contentStub = ViewStub.class.cast(view.findViewById(R.id.fpo_content));
        onCreateContentView(contentStub);
    }
}
