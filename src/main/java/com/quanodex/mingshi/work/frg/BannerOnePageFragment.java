/*
 * Builds a page from two stubs. onCreateView inflates one fixed layout that holds a title-bar stub
 * and a content stub. After the activity is created, the subclass fills the title-bar stub and
 * then the content stub through its two hooks, and only then does the base Fragment callback run.
 */
package com.quanodex.mingshi.work.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.mingshi.work.R;

/**
 * 带有标题栏的fragment
 */
public abstract class BannerOnePageFragment extends Fragment {

    protected View contentView;
    protected View bannerView;

    /**
     * Declared final, so every subclass gets this same layout and changes only what goes into the
     * two stubs.
     */
    @Override
    final public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_pageone_fragments, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        View view = getView();
        final ViewStub fpo_titlebar = ViewStub.class.cast(view.findViewById(R.id.fpo_titlebar));
        onCreateBannerView(fpo_titlebar);
        final ViewStub fpo_content = ViewStub.class.cast(view.findViewById(R.id.fpo_content));
        onCreateContentView(fpo_content);
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void onCreateBannerView(ViewStub viewStub);

    protected abstract void onCreateContentView(ViewStub viewStub);
}
