/*
 * Confirmation page for a one-to-one course. It shows student and teacher names, extra text and a
 * picture loaded for the course id, with confirm and cancel buttons whose listeners the presenter
 * supplies. The content step binds all six widgets, and the title bar is driven through the object
 * from getBannerOnePageImpl. The setters use bound fields directly, so they assume
 * onCreateContentView has run.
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

/**
 *
 * 确认单View
 *
 */
public class OneToOneCourseDetailComfrimeVu extends BannerOnePageVu {
    @Bind(R.id.iv_pic)
    public ImageView ivPzqz;
    @Bind(R.id.stu_name)
    public TextView tv_stu;
    @Bind(R.id.teach_name)
    public TextView tv_teach;
    @Bind(R.id.sure)
    public Button btn_comfrim;
    @Bind(R.id.cancle)
    public Button btn_cancel;
    @Bind(R.id.tv_extra_info)
    public TextView tv_extra_info;

    /**
     * Title bar controller. Each call finds tv_back or tv_title in view, so the title_bar banner
     * must already be inflated into that root.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl=new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            TextView tv_back=(TextView) view.findViewById(R.id.tv_back);
            tv_back.setText("返回");
            Drawable drawable=view.getResources().getDrawable(R.drawable.backward);
            // Without explicit bounds, setCompoundDrawables would show nothing. The minimum size
            // is used as the drawn size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_back.setCompoundDrawables(drawable,null,null,null);
            tv_back.setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(int text) {
            TextView.class.cast(view.findViewById(R.id.tv_title)).setText(text);
        }
    };
    public  IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl(){
        return bannerOnePageImpl;
    }

    public void setStuName(String name) {
        tv_stu.setText(name);
    }

    public void setTeachName(String name) {
        tv_teach.setText(name);
    }

    public void setExtraInfo(String info){
        tv_extra_info.setText(info);
    }
    /**
     * The picture address comes from AccessServer.picAttend for the one-to-one style and this
     * course id. img_load shows while loading and img_fail2load if loading fails. Disk and memory
     * caching are both off, so every call fetches the picture again instead of reusing an earlier
     * copy.
     */
    public void setImageView(String courseID) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();
        ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,courseID), ivPzqz, options);
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        btn_cancel.setOnClickListener(onClickListener);
    }
    public void setSubmitListener(View.OnClickListener onClickListener) {
        btn_comfrim.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreateContentView(final ViewStub contentStub) {
        // Binding against the root lets every annotated id resolve. A missing id fails here, not
        // later in a setter.
        contentStub.setLayoutResource(R.layout.onetoone_comfrime_fragment);
        contentStub.inflate();
       ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.title_bar);
        bannerStub.inflate();
    }
}
