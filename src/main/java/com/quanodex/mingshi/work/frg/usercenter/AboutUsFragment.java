/*
 * Shows the about page in the shared single-page banner layout. The base fragment builds the Vu
 * class that getVuClass returns, and once the activity exists, the banner's back button finishes
 * the host activity and the title is set to the about string.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.os.Bundle;
import android.view.View;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.usercenter.AboutUsFragmentVu;

public class AboutUsFragment extends BaseBannerOnePagePresenterFragment<AboutUsFragmentVu> {
    @Override
    protected Class<AboutUsFragmentVu> getVuClass() {
        return AboutUsFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerOnePageImpl().setTitleLable(getString(R.string.about));
    }
}
