/*
 * Sets up the deduction screen: a list in the content stub, a plain title bar, and five count
 * tiles filled by setSdxs. initStuAttendance must run before the footer setters, because it
 * creates footerView and computes span from the list's current height. The deduction and cancel
 * setters then resize the footer so that it holds its buttons or fills the free space below the
 * rows. The cancel button is shown only when the user's role code contains the cancel key. The
 * select-all box is looked up lazily, so its setters also work before initStuAttendance.
 */
package com.quanodex.mingshi.work.vu.miniclass;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.PriorityMenuList;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassDeductionAdapter;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassDeductionModel;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.RealStudentNumDelegate;

public class MiniClassCourseDeductionVu extends LazyLoadingFragmentVu {

    private ViewStub viewStub;
    public PullToRefreshListView lv;

    private RealStudentNumDelegate totalNum;
    private RealStudentNumDelegate completelNum;
    private RealStudentNumDelegate absentNum;
    /**
     * Public so that callers can reach the charged tile directly; setDeductedNum updates it too.
     */
    public RealStudentNumDelegate chargedNum;
    private RealStudentNumDelegate lateNum;

    private CheckBox tv_choose_all;

    /**
     * Both methods look views up in the title bar, so the banner must be inflated first.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

        @Override
        public void setTitleLable(int title) {
            TextView.class.cast(view.findViewById(R.id.tv_title)).setText(title);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener clickListener) {
            final TextView tv_back = (TextView) view.findViewById(R.id.tv_back);
            tv_back.setText(R.string.back);

            final Drawable drawable_left = view.getResources().getDrawable(R.drawable.backward);
            // Without bounds, setCompoundDrawables would draw the arrow at zero size.
            drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
            tv_back.setCompoundDrawables(drawable_left, null, null, null);
            tv_back.setOnClickListener(clickListener);
        }
    };

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {

        contentStub.setLayoutResource(R.layout.mini_class_deduction_layout);
        contentStub.inflate();

        lv = (PullToRefreshListView) view.findViewById(R.id.lv_attendance);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.title_bar);
        bannerStub.inflate();
    }

    public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    /**
     * Call once, after content inflation; inflated ViewStubs remove themselves, so repeating the
     * lookups yields null.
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

    private View footerView;

    public MiniClassDeductionAdapter adapter;

    // How far the rows overflow the visible list area; negative means free space below the rows
    private int span;

    /**
     * lv.getHeight() is read here, so the list must already be laid out; with a height of 0, span
     * comes out large and the footer setters fall back to their fixed heights.
     */
    public void initStuAttendance(MiniClassDeductionModel classModel, boolean isOnlyCheck) {
        footerView = LayoutInflater.from(view.getContext()).inflate(R.layout.mini_class_deduction_footer, lv, false);

        // Example, if dip2px gives 2 px per dp: 3 rows give 300, minus (1000 - 70) = 930, so span
        // = -630. With 20 rows, span = 2000 - 930 = 1070.
        span = (classModel.getData().size() * CommonUtil.dip2px(view.getContext(), 50))
                - (lv.getHeight() - CommonUtil.dip2px(view.getContext(), 35));

        // ListView children need AbsListView.LayoutParams; the footer setters later change the
        // height of this same params object.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dip2px(view.getContext(), 60));
        footerView.setLayoutParams(params);
        // getRefreshableView is the inner ListView; the footer is added before setAdapter, which
        // older Android versions require for footers.
        lv.getRefreshableView().addFooterView(footerView);
        adapter = new MiniClassDeductionAdapter(view.getContext(), classModel, isOnlyCheck);
        lv.setAdapter(adapter);

        // Looked up again here, although the two select-all setters may already have found it.
        tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
        tv_choose_all.setEnabled(!isOnlyCheck);
    }

    public void setSdxs(MiniClassCourse miniClassCourse) {
        totalNum.setTitle(R.string.ying);
        totalNum.setText(String.valueOf(miniClassCourse.getAttendanceCount()));
        completelNum.setText(String.valueOf(miniClassCourse.getCompleteClassPeopleNum()));
        completelNum.setTitle(R.string.shang);
        absentNum.setText(String.valueOf(miniClassCourse.getAbsentClassPeopleNum()));
        absentNum.setTitle(R.string.que);
        chargedNum.setText(String.valueOf(miniClassCourse.getDeductionCount()));
        chargedNum.setTitle(R.string.kou);
        lateNum.setText(String.valueOf(miniClassCourse.getLateClassPeopleNum()));
        lateNum.setTitle(R.string.chi);
    }

    public void setSdxs(int completeNum, int lateNum, int leaveNum, int absentNum) {
        this.completelNum.setText(String.valueOf(completeNum));
        this.absentNum.setText(String.valueOf(absentNum));
        this.lateNum.setText(String.valueOf(lateNum));
    }

    /**
     * With span = -630 and a 60 dp threshold of -120, -630 is not above -120, so the height
     * becomes 630 to fill the free space. With span = 1070 the height is a fixed 120 px.
     */
    public void setDeductionBtnClickListener(View.OnClickListener listener) {
        if (span > -CommonUtil.dip2px(view.getContext(), 60))
            footerView.getLayoutParams().height = CommonUtil.dip2px(view.getContext(), 60);
        else
            footerView.getLayoutParams().height = -span;

        final Button btn = Button.class.cast(footerView.findViewById(R.id.coursedetails_btn));
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
    }

    /**
     * A null role code, or one without the cancel key, leaves the footer untouched. A visibility
     * other than VISIBLE only hides the button and keeps the footer height.
     */
    public void setCancelBtnClickListener(View.OnClickListener listener, int visible) {

        if (AppHelper.getIUser().getRoleCode() != null && AppHelper.getIUser().getRoleCode().contains(PriorityMenuList.btnCancelMiniClassCostApp.key)) {

            final Button btn = Button.class.cast(footerView.findViewById(R.id.cancel_action));

            btn.setVisibility(visible);

            if (visible == View.VISIBLE) {
                // Same rule as the deduction button with a 110 dp threshold: span -630 against
                // -220 gives 630, and span 1070 gives 220 px, enough for both buttons.
                if (span > -CommonUtil.dip2px(view.getContext(), 110))
                    footerView.getLayoutParams().height = CommonUtil.dip2px(view.getContext(), 110);
                else
                    footerView.getLayoutParams().height = -span;

                btn.setOnClickListener(listener);
            }
        }
    }

    public void setChooseAllListener(CompoundButton.OnCheckedChangeListener chooseAllListener) {
        // Lazy lookup so that this setter works even before initStuAttendance.
        if (tv_choose_all == null)
            tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
        tv_choose_all.setOnCheckedChangeListener(chooseAllListener);
    }

    public void setCancelChooseAll() {
        if (tv_choose_all == null)
            tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
        // setChecked(false) fires the listener from setChooseAllListener if the box was checked.
        tv_choose_all.setChecked(false);
    }

    /**
     * Changes only the charged tile's number, leaving its title from setSdxs.
     */
    public void setDeductedNum(int deductedNum) {
        this.chargedNum.setText(String.valueOf(deductedNum));
    }
}
