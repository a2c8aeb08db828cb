/*
 * Builds the create-group-chat screen: an empty content area under a title bar. The title bar's
 * function button is shown, styled green, sized from dimension resources, labelled 确定 (confirm)
 * and left disabled. The caller enables it later through the public ctb_btn_func field.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

/**
 * Desc:创建群聊
 *
 */
public class CreateGroupChatFragmentVu extends BannerOnePageVu {


    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_emptycontent);
        contentStub.inflate();
        // The title-bar fields are bound from this.view here, so their ids must already be in the
        // view when the content is created.
        ButterKnife.bind(this, this.view);
        ctb_btn_func.setVisibility(View.VISIBLE);
        ctb_btn_func.setBackgroundResource(R.drawable.btn_style_green);
        // getDimensionPixelOffset converts the dimension resource to whole pixels and truncates
        // any fraction.
        ctb_btn_func.setMinHeight(this.view.getContext().getResources().getDimensionPixelOffset(R.dimen.SmallButtonHeight));
        ctb_btn_func.setMinWidth(this.view.getContext().getResources().getDimensionPixelOffset(R.dimen.btn_topbar_minwidth));
        ctb_btn_func.setText("确定");
        // With a single argument, setTextSize reads 14 as scaled pixels.
        ctb_btn_func.setTextSize(14);

        //默认关闭
        ctb_btn_func.setEnabled(false);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // Inflates the title bar layout whose views the content step binds.
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }
}
