package com.quanodex.mingshi.work.frg.usercenter;

import android.os.Bundle;
import android.view.View;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.usercenter.QrCodeDownLoadIngFragmentVu;

/**
 * "扫码下载" page of the user center: shows the QR code that colleagues scan to download the app.
 * The back button closes the hosting activity.
 */
public class QrCodeDownLoadIngFragment extends BaseBannerOnePagePresenterFragment<QrCodeDownLoadIngFragmentVu> {
    @Override
    protected Class<QrCodeDownLoadIngFragmentVu> getVuClass() {
        return QrCodeDownLoadIngFragmentVu.class;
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
        vu.getBannerOnePageImpl().setTitleLable(R.string.qrcode_download_title);
    }
}
