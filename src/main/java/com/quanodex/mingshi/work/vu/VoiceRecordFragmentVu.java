/*
 * Builds the voice recording page. The content stub gets the voice record layout, the banner stub
 * gets a title bar, and ButterKnife then wires the title and back labels and the voice edit bottom
 * layout into the public fields.
 */
package com.quanodex.mingshi.work.vu;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.VoiceEditBottomLayout;

public class VoiceRecordFragmentVu extends BannerOnePageVu {
    @Bind(R.id.ctb_title_label)
    public TextView title;
    @Bind(R.id.ctb_btn_back)
    public TextView back;
    @Bind(R.id.voice_layout)
    public VoiceEditBottomLayout voiceEditBottomLayout;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_voicerecord_layout);
        contentStub.inflate();
        // All three bound views, including the two title bar labels, must already be inflated
        // here, because each lookup is required.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // Inflates the title bar that holds the title and back labels bound above.
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerStub.inflate();
    }
}
