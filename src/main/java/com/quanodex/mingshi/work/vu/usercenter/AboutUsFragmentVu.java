/*
 * An about page: the content shows the app name and version, and the banner is a title bar with a
 * back button. bannerOnePageImpl lets a caller set the title text and the back handler once both
 * parts are inflated.
 */
package com.quanodex.mingshi.work.vu.usercenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class AboutUsFragmentVu extends BannerOnePageVu {

    /**
     * Each method looks its view up on each call, so calling either one before onCreateBannerView
     * inflates the title bar finds no view.
     */
    private IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl() {
        @Override
        public void setTitleLable(String lable) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(lable);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }
    };

    @Override
    protected void onCreateContentView(ViewStub contentStub) {

        contentStub.setLayoutResource(R.layout.f_about);
        contentStub.inflate();
        TextView version = TextView.class.cast(view.findViewById(R.id.versionName));

        // App name N and version string v give N Vv, with a space before the V.
        version.setText( (view.getContext().getText(R.string.app_name))+" V" +JoyeEnvironment.Instance.getVersionName());


    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

        bannerStub.setLayoutResource(R.layout.c_titlebar_back);
        bannerStub.inflate();


    }

    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }
}
