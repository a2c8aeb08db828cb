/*
 * Shows one picture in the content area with an empty banner; callers load into the ImageView from
 * getImageView and may attach a tap handler.
 */
package com.jalderia.message.presentervu;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.prileria.layouts.BorderImageView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class ConversationImageFragmentVu extends BannerOnePageVu  {
    private BorderImageView imageView;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_borderimageview);
        View inflate = contentStub.inflate();
        imageView = (BorderImageView) inflate.findViewById(R.id.imageview);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    public ImageView getImageView(){
        return imageView;
    }

    /**
     * Requires onCreateContentView to have run, since imageView is null before that.
     */
    public void setImageOnClickListener(View.OnClickListener onclickListener){
        imageView.setOnClickListener(onclickListener);
    }

}
