/*
 * Runs a two-page course-evaluation screen. Page 0 lists one-to-one lessons, whose students can be
 * checked into a "chosen" strip; page 1 lists mini-class courses. Changing page updates
 * currentCourseType and the search hint. The search box opens a search screen with that type, the
 * checked items and the date range, and the result is passed to both pages. The sliding filter
 * menu reports through onSelector, which stores the dates and hands the same values to both pages.
 * The confirm button passes control to the one-to-one page once a student is chosen.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.EvaluateOne2OneHistory;
import com.quanodex.mingshi.work.inter.OnPageChangeImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseFragmentVu;

import java.util.ArrayList;

public class EvaluateCourseFragment extends BaseBannerOnePagePresenterFragment<EvaluateCourseFragmentVu> implements ISlidingMenuListener,EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Request code for the search screen; the mini-class page also checks for it, because results
     * are forwarded to it from here.
     */
    public static final int REQUESTKEY_FORSEARCH = 32;
    private ArrayList<Fragment> fragments;
    /**
     * Starts as one2one because page 0 is the one-to-one list; the page listener keeps it in step
     * after that.
     */
    private CourseType currentCourseType = CourseType.one2one;
    /**
     * Set to the current week in onActivityCreated and replaced by onSelector; sent to the search
     * screen so it searches the same range.
     */
    private String startDate;
    private String endDate;
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent =EmptyActivity.newIntent(getContext(),EvaluateCourseSearchFragment.class);
            intent.putExtra("key_coursetype",currentCourseType);
            // Checked items are sent only while the one-to-one page is showing; the cast relies on
            // index 0 holding that fragment, as built in onActivityCreated.
            if(vu.viewpager.getCurrentItem() == 0){
                intent.putExtra("requestkey_one2one_checkeditem",
                        ((ArrayList) EvaluateCourseOne2OneListFragment.class.cast(fragments.get(0)).getCheckItems()));
            }
            intent.putExtra("key_startday",startDate);
            intent.putExtra("key_endday",endDate);
            startActivityForResult(intent,REQUESTKEY_FORSEARCH);
        }
    };

    @Override
    protected Class<EvaluateCourseFragmentVu> getVuClass() {
        return EvaluateCourseFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.searchEdit.setOnClickListener(searchListener);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.saixuan.setOnClickListener(shaixuan);
        vu.ctbTitleLabel.setText(R.string.course_comment);
        vu.btnComfirme.setOnClickListener(gotoComment);
        // Must be set before the search listener can fire, since the listener puts these into the
        // intent.
        startDate = DateUtil.getNowWeekBeginDate();
        endDate = DateUtil.getNowWeekEndDate();

        fragments = new ArrayList<>();
        // The order of adds fixes the page indices that onPageSelected, onSelector and gotoComment
        // depend on; only the one-to-one page gets the check callback that fills the chosen strip.
        EvaluateCourseOne2OneListFragment fragment = EvaluateCourseOne2OneListFragment.newFragment(0, onCheckedCallback);
        EvaluateCourseMiniClassListFragment fragment2 = EvaluateCourseMiniClassListFragment.newFragment(1);
        fragments.add(fragment);
        fragments.add(fragment2);

        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl(){
            @Override
            public void onPageSelected(int index) {
                if (index == 0 ) {
                    currentCourseType  =CourseType.one2one;
                    vu.chooseedContainer.setVisibility(View.VISIBLE);
                    vu.tvEditSearch.setText(R.string.input_student_name);
                }
                else {
                    currentCourseType =CourseType.miniclass;
                    vu.chooseedContainer.setVisibility(View.GONE);
                    vu.tvEditSearch.setText(R.string.input_teacher_coursename);
                }
            }
        });
        vu.setUpView(fragments ,getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen was started from this fragment, so its result arrives here and is
        // passed on; the mini-class page acts on its own extra.
        for (Fragment fragment : fragments){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // A one-to-one search result replaces the whole chosen strip rather than merging with the
        // current picks.
        if(requestCode == REQUESTKEY_FORSEARCH && resultCode ==Activity.RESULT_OK && data.hasExtra("key_ret_one2one")){
            ArrayList<EvaluateOne2OneHistory> histories = ((ArrayList<EvaluateOne2OneHistory>) data.getSerializableExtra("key_ret_one2one"));
            if(histories!=null){
                vu.choosedAdapter.getData().clear();
                vu.choosedAdapter.addData(histories);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the sliding menus opened by the filter button, using this fragment's context.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }


    private EvaluateCourseOne2OneListFragment.OnCheckedCallback onCheckedCallback = new EvaluateCourseOne2OneListFragment.OnCheckedCallback() {
        @Override
        public void onCheckedItem(boolean isChecked, EvaluateOne2OneHistory entity) {
            if (isChecked) {
                // The contains check keeps a student from appearing twice when the same entity is
                // checked again.
                if (!vu.choosedAdapter.getData().contains(entity))
                    vu.choosedAdapter.addData(entity);
            } else {
                vu.choosedAdapter.removeData(entity);
            }
            // Scrolls the strip to the entity so a new pick is visible.
            vu.recyclerview.scrollToPosition(vu.choosedAdapter.getData().indexOf(entity));
        }


    };
    private View.OnClickListener shaixuan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this fragment, which implements ISlidingMenuListener, so filter choices come
            // back through onSelector.
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(), vu.slidingmenuview, vu.evaluateCourseTypeSlidingMenuMainAc, EvaluateCourseFragment.this, EvaluateCourseFragment.this);
        }

    };

    @Override
    public void onSelector(String... data) {
        // data[0] is the start and data[1] the end; the mini-class page also reads data[2] and
        // data[3], so the menu must send four values.
        startDate =data[0];
        endDate =data[1];
        EvaluateCourseOne2OneListFragment.class.cast(fragments.get(0)).onSelector(data);
        EvaluateCourseMiniClassListFragment.class.cast(fragments.get(1)).onSelector(data);
    }
    private View.OnClickListener gotoComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At least one student must be chosen first; the comment screen itself is opened by
            // the one-to-one page.
            if (CollectionUtils.isEmpty(vu.choosedAdapter.getData())) {
                ToastUtil.showMessage("请先选择需要点评的学生!");
            } else {
                EvaluateCourseOne2OneListFragment.class.cast(fragments.get(0)).gotoComment();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter menu first and otherwise finishes the activity; false is
        // returned in every case.
        if(event.KEYCODE_BACK==keyCode){
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }
}
