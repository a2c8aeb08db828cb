/*
 * Builds a screen with a title bar and a one-to-one course body: student name, teacher name, extra
 * text, a course image, and confirm and cancel buttons. onCreateBannerView inflates title_bar.
 * onCreateContentView inflates the body layout and then binds the annotated fields. The setters
 * and the title-bar callbacks only work after those inflations. The caller fills the texts, loads
 * the image by course ID, and attaches click listeners to the buttons and, through
 * getBannerOnePageImpl, to the back control.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.network.AccessServer;

public class OneToOneCourseDetailDeductionVu extends BannerOnePageVu {

    /**
     * Looks up tv_back and tv_title in the title_bar layout under the inherited root view, so it
     * must be used after onCreateBannerView has run. The getter returns this same instance on
     * every call.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            TextView tv_back = (TextView) view.findViewById(R.id.tv_back);
            tv_back.setText("返回");
            Drawable drawable = view.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables draws nothing while the bounds are empty, so the bounds are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_back.setCompoundDrawables(drawable, null, null, null);
            tv_back.setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(int text) {
            // text is a string resource ID that setText(int) resolves; an int that is not a
            // resource throws.
            TextView.class.cast(view.findViewById(R.id.tv_title)).setText(text);
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    public OneToOneCourseDetailDeductionVu() {
    }

    @Bind(R.id.stu_name)
    public TextView tv_stu;

    public void setStuName(String str)
    {
        tv_stu.setText(str);
    }

    @Bind(R.id.teach_name)
    public TextView tv_teach;

    public void setTeachName(String str)
    {
        tv_teach.setText(str);
    }

    @Bind(R.id.tv_extra_info)
    public TextView tv_extra_info;

    public void setExtraInfo(String str)
    {
        tv_extra_info.setText(str);
    }

    @Bind(R.id.iv_pic)
    public ImageView ivPzqz;

    public void setImageView(String courseID) {

        // Caching is off on both disk and memory, so every call downloads the image again. A
        // placeholder shows while loading and a fallback image shows on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();

        ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, courseID), ivPzqz, options);
    }

    @Bind(R.id.cancle)
    public Button btn_cancel;

    public void setCancelListener(View.OnClickListener onClickListener)
    {
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(onClickListener);
    }

    @Bind(R.id.sure)
    public Button btn_comfrim;

    public void setSubmitListener(View.OnClickListener onClickListener)
    {
        btn_comfrim.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.onetoone_comfrime_fragment);
        contentStub.inflate();
        // This has to come after inflate, because binding looks the six IDs up under view and
        // stops with an error at any that are missing.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.title_bar);
        bannerStub.inflate();
    }
}
