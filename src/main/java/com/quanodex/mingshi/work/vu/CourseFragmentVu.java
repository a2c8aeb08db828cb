/*
 * Builds a page with a title banner and an empty content area. The banner holds a back button, a
 * function button, a time label and a search label, and the content stub is given an empty
 * placeholder layout. A nested banner implementation lets other code set the listeners and labels
 * of the back and function buttons by view id. The time and search labels are looked up when the
 * banner is inflated, so their setters work only after onCreateBannerView has run.
 */
package com.quanodex.mingshi.work.vu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class CourseFragmentVu extends BannerOnePageVu {

    private TextView tv_time;
    private TextView tv_search;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_emptycontent);
        contentStub.inflate();
    }

    /**
     * Each call looks the views up again through the outer view, so it only needs the banner
     * layout to have been inflated.
     */
    private IBannerOnePageListener.IBannerOnePageImpl mBannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener, String textRes) {
            CourseFragmentVu.this.view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
            TextView.class.cast(CourseFragmentVu.this.view.findViewById(R.id.ctb_btn_back)).setText(textRes);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
            CourseFragmentVu.this.view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
            TextView.class.cast(CourseFragmentVu.this.view.findViewById(R.id.ctb_btn_func)).setText(textResId);
        }

        @Override
        public void setBackBtnLable(String textRes) {
            TextView.class.cast(CourseFragmentVu.this.view.findViewById(R.id.ctb_btn_back)).setText(textRes);
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getmBannerImpl() {
        return mBannerImpl;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_back_time_now2);
        bannerStub.inflate();
        tv_time = (TextView) view.findViewById(R.id.ctb_time);

        // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
        // minimum size first. Without them the icon would take no space.
        Drawable drawable = view.getResources().getDrawable(R.drawable.backward);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setCompoundDrawables(drawable, null, null, null);

        tv_search = (TextView) view.findViewById(R.id.ctb_search);
        final Drawable drawableSou = view.getResources().getDrawable(R.drawable.sousou);
        drawableSou.setBounds(0, 0, drawableSou.getMinimumWidth(), drawableSou.getMinimumHeight());
        tv_search.setCompoundDrawables(drawableSou, null, null, null);
    }

    /**
     * Sets the time label's listener and its text together. setTv_timer changes only the text.
     */
    public void setTv_timeClickListener(View.OnClickListener l, String res) {
        tv_time.setOnClickListener(l);
        tv_time.setText(res);
    }

    public void setTv_timer(String res) {
        tv_time.setText(res);
    }

    /**
     * The search label is shown and made clickable only for LIMITED. For any other value,
     * including null, its visibility and listener stay as the layout set them.
     */
    public void setTv_searchClickListener(View.OnClickListener l, PriorityEnum mValue) {
        if (PriorityEnum.LIMITED.equals(mValue)) {
            tv_search.setVisibility(View.VISIBLE);
            tv_search.setOnClickListener(l);
        }
    }
}
