/*
 * Builds a page with a back-button title bar and a QR code download layout, and writes the app's
 * name and version under the code. The banner stub is inflated in onCreateBannerView and the
 * content stub in onCreateContentView. The object from getBannerOnePageImpl sets the title and
 * back action by looking its views up in the page's view when it is called, so its methods need
 * the banner inflated first.
 */
package com.quanodex.mingshi.work.vu.usercenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

/**
 * The download QR code of the app, with the app's name and version under it.
 */
public class QrCodeDownLoadIngFragmentVu extends BannerOnePageVu {

    private IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl() {
        @Override
        public void setTitleLable(int titleLableResId) {
            // Throws a NullPointerException if called before the banner layout is inflated, since
            // the lookup then returns null.
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleLableResId);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }
    };

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_back);
        bannerStub.inflate();
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_qrcode_download);
        contentStub.inflate();
        TextView appName = TextView.class.cast(view.findViewById(R.id.qrcode_app_name));
        // "<app name> V<version name>", as on the about page.
        appName.setText(view.getContext().getText(R.string.app_name) + " V" + JoyeEnvironment.Instance.getVersionName());
    }

    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }
}
