/*
 * Sets up the attendance screen's views. The content stub gets an attendance list with a
 * select-all box that starts hidden, and the banner stub gets a title bar with a hidden confirm
 * button on its right. The five count tiles exist only after initsdxsNum runs, so it must come
 * before either setSdxs. setBtn_infoClickListener reveals the confirm button, and each setData
 * call installs a new adapter.
 */
package com.quanodex.mingshi.work.vu.miniclass;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassAttendanceAdapter;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassAttendanceModel;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.widget.RealStudentNumDelegate;

public class MiniClassCourseAttendanceVu extends LazyLoadingFragmentVu {

    public PullToRefreshListView lv;

    public MiniClassAttendanceAdapter adapter;

    /**
     * Hidden on inflate; setData only changes whether it is enabled, never whether it is visible.
     */
    public CheckBox tv_choose_all;

    private RealStudentNumDelegate totalNum;
    private RealStudentNumDelegate completelNum;
    private RealStudentNumDelegate absentNum;
    private RealStudentNumDelegate chargedNum;
    private RealStudentNumDelegate lateNum;

    private ViewStub viewStub;
    /**
     * Looks up tv_title and tv_back on each call, so the title bar must already be inflated or
     * findViewById returns null and the call throws.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

        @Override
        public void setTitleLable(int title) {
            TextView.class.cast(view.findViewById(R.id.tv_title)).setText(title);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener clickListener) {
            TextView tv_back = (TextView) view.findViewById(R.id.tv_back);
            tv_back.setText(R.string.back);

            Drawable drawable_left = view.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables draws with the drawable's current bounds, so without these
            // bounds the back arrow would have zero size.
            drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
            tv_back.setCompoundDrawables(drawable_left, null, null, null);

            tv_back.setOnClickListener(clickListener);
        }
    };

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {

        // The layout must be set before inflate, and a ViewStub can be inflated only once.
        contentStub.setLayoutResource(R.layout.mini_class_attendance_layout);
        contentStub.inflate();

        lv = (PullToRefreshListView) view.findViewById(R.id.lv_attendance);

        tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
        tv_choose_all.setVisibility(View.GONE);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.title_bar);
        View v = bannerStub.inflate();
        // Created in code rather than in title_bar, so it exists only after this method has run.
        btn_info = new Button(view.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These RelativeLayout rules pin the button to the right and centre it vertically, which
        // relies on the inflated title bar root being a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        btn_info.setLayoutParams(params);
        btn_info.setText(R.string.comfrime);
        btn_info.setTextColor(0xffffffff);
        // No background, so only the white text shows on the bar.
        btn_info.setBackgroundDrawable(null);
        btn_info.setTextSize(20);
        ViewGroup.class.cast(v).addView(btn_info);
        // Stays hidden until setBtn_infoClickListener supplies an action.
        btn_info.setVisibility(View.GONE);
    }

    /**
     * Call this exactly once, after the content layout is inflated: each ViewStub removes itself
     * when inflated, so a second call finds no stub and throws.
     */
    public void initsdxsNum() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_total));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        totalNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_complete));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        completelNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_Absent));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        absentNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_charged));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        chargedNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_late));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        lateNum = new RealStudentNumDelegate(viewStub.inflate());
    }

    /**
     * Maps the course onto the tiles: attendance count to total, deduction count to charged, and
     * the complete, absent and late counts to their tiles, each with its title string.
     */
    public void setSdxs(MiniClassCourse miniClassCourse) {
        totalNum.setTitle(R.string.ying);
        totalNum.setText(String.valueOf(miniClassCourse.getAttendanceCount()));
        completelNum.setText(String.valueOf(miniClassCourse.getCompleteClassPeopleNum()));
        completelNum.setTitle(R.string.shang);
        absentNum.setText(String.valueOf(miniClassCourse.getAbsentClassPeopleNum()));
        absentNum.setTitle(R.string.que);
        lateNum.setText(String.valueOf(miniClassCourse.getLateClassPeopleNum()));
        lateNum.setTitle(R.string.chi);
        chargedNum.setText(String.valueOf(miniClassCourse.getDeductionCount()));
        chargedNum.setTitle(R.string.kou);
    }

    /**
     * Refreshes only the complete, absent and late tiles; total and charged keep what the other
     * overload wrote.
     */
    public void setSdxs(int completeNum, int lateNum, int leaveNum, int absentNum) {
        this.completelNum.setText(String.valueOf(completeNum));
        this.absentNum.setText(String.valueOf(absentNum));
        this.lateNum.setText(String.valueOf(lateNum));
    }

    public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    /**
     * Throws if onCreateBannerView has not created btn_info yet.
     */
    public void setBtn_infoClickListener(View.OnClickListener OK_listener) {
        this.btn_info.setVisibility(View.VISIBLE);
        this.btn_info.setOnClickListener(OK_listener);
    }

    private Button btn_info;

    /**
     * Builds a new adapter each call, so earlier adapter state is dropped; select-all is enabled
     * only when isOnlyCheck is false.
     */
    public void setData(MiniClassAttendanceModel model, boolean isOnlyCheck) {
        adapter = new MiniClassAttendanceAdapter(isOnlyCheck, model);
        lv.setAdapter(adapter);
        tv_choose_all.setEnabled(!isOnlyCheck);
    }
}
