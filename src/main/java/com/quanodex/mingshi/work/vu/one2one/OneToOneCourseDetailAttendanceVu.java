/*
 * Attendance page view: a title_bar banner plus content with a submit button, student-leave and
 * teacher-leave buttons, an hours input and a radio group. The presenter attaches click and check
 * listeners through the setters and drives the title bar through the object from
 * getIBannerOnePageListener. The content step binds all widgets, so the setters need
 * onCreateContentView to have run first.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

/**
 *
 *  考勤Fragment的视图
 *
 */
public class OneToOneCourseDetailAttendanceVu extends BannerOnePageVu{
    @Bind(R.id.sure)
    public Button submit;
    @Bind(R.id.studentLeave)
    public Button studentLeave;
    @Bind(R.id.teacherLeave)
    public Button teacherLeave;
    @Bind(R.id.courserealhoursinputdialog_edittext)
    public EditText editHours;
    @Bind(R.id.courserealhoursinputdialog_radiogroup)
    public RadioGroup radioGroup;
    /**
     * Title bar controller. It looks up tv_back and tv_title in view on every call, so it works
     * only after the title_bar banner has been inflated into that root.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl=new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            TextView tv_back= TextView.class.cast(view.findViewById(R.id.tv_back));
            tv_back.setText("返回");
            // Bounds must be set because setCompoundDrawables draws a drawable with empty bounds
            // as nothing. Here the bounds take the drawable's minimum width and height.
            Drawable drawable=view.getResources().getDrawable(R.drawable.backward);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_back.setCompoundDrawables(drawable, null, null, null);
            tv_back.setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(int text) {
            TextView.class.cast(view.findViewById(R.id.tv_title)).setText(text);
        }
    };
    public  IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageListener(){
        return bannerOnePageImpl;
    }


    public void setsubmitListener(View.OnClickListener onClickListener) {
        submit.setOnClickListener(onClickListener);
    }

    /**
     * The leave buttons are made visible only when a listener is set. If the caller never sets
     * one, a button keeps whatever visibility the layout gives it.
     */
    public void setstudentLeaveListener(View.OnClickListener onClickListener) {
        studentLeave.setOnClickListener(onClickListener);
        studentLeave.setVisibility(View.VISIBLE);
    }

    public void setteacherLeaveListener(View.OnClickListener onClickListener) {
        teacherLeave.setOnClickListener(onClickListener);
        teacherLeave.setVisibility(View.VISIBLE);
    }
    public void setRadioGroupCheckChangeLinstener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }
    public void initEditText() {
        // Limits input to 4 characters of digits and one decimal point with no sign. For example,
        // 1.5 and 12.5 pass, while -2 has a sign and 12.75 is five characters.
        editHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editHours.setKeyListener(new DigitsKeyListener(false, true));
    }
    public EditText getEditHours() {
        return editHours;
    }

    @Override
    protected void onCreateContentView(final ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.onetoone_coursedetail_attendance_fragment);
        contentStub.inflate();
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.title_bar);
        bannerStub.inflate();
    }

}
