/*
 * Hosts two evaluation list pages in a ViewPager, index 0 for course comments and index 1 for
 * study comments, with a search screen, a filter sliding menu and a button to create a new
 * evaluation. The selected page decides together whether the filter button and menu swipe are
 * enabled, which comment type the search screen receives, and which create screen the button
 * opens. Those screens report back through onActivityResult, where distinct request codes tell
 * which list to reload or which visible list opens a found entry.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.inter.OnPageChangeImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateManagerFragment extends BaseBannerOnePagePresenterFragment<EvaluateManagerFragmentVu> implements ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * Distinct request codes let onActivityResult tell the search, study-comment and
     * course-comment screens apart.
     */
    private final int REQUESTCODE_FORSEARCH = 0x4;
    private final int REQUESTCODE_FORSTUDYCOMMENT = 0x10;
    private final int REQUESTCODE_FORCOURSECOMMENT = 0x20;
    /**
     * Starts as the course type to match page 0; updated only in onPageSelected and sent to the
     * search screen.
     */
    private EvaluateCommentType currentCourseType = EvaluateCommentType.COURSECOMMENTTYPE;
    @Override
    protected Class<EvaluateManagerFragmentVu> getVuClass() {
        return EvaluateManagerFragmentVu.class;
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
        vu.ctbTitleLabel.setText(R.string.pop_item_student_dp);

        // The list must be filled before setUpView and before any result arrives, since
        // onActivityResult and onSelector index it directly; newFragment receives the page index 0
        // or 1.
        fragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            EvaluateManagerListFragment fragment = EvaluateManagerListFragment.newFragment(i);
            fragments.add(fragment);
        }
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl() {
            @Override
            public void onPageSelected(int position) {
                // Filtering applies only to course comments, so any page other than 0 disables the
                // filter button and the swipe that opens the menu.
                if(position==0){
                    vu.saixuan.setEnabled(true);
                    vu.slidingmenuview.setSupportSwipe(true);
                    currentCourseType = EvaluateCommentType.COURSECOMMENTTYPE;
                }else {
                    vu.saixuan.setEnabled(false);
                    vu.slidingmenuview.setSupportSwipe(false);
                    currentCourseType = EvaluateCommentType.STUDYCOMMENTTYPE;
                }
            }
        });
        vu.setUpView(fragments, getFragmentManager());
        vu.btnComfirme.setOnClickListener(newEvaluateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A found entry is opened through gotoDetail in whichever list page is visible when the
        // search screen returns.
        if(requestCode==REQUESTCODE_FORSEARCH&&resultCode==Activity.RESULT_OK){
            if (data.hasExtra("key_ret_data")) {
                EvaluateHistoryEntity entity = (EvaluateHistoryEntity) data.getSerializableExtra("key_ret_data");
               fragments.get(vu.viewpager.getCurrentItem()).gotoDetail(entity);
            }
        }else if(requestCode==REQUESTCODE_FORCOURSECOMMENT&&resultCode==Activity.RESULT_OK){
            // A successful create reloads only the matching list: index 0 for course comments,
            // index 1 for study comments.
            fragments.get(0).loadData();
        }else if(requestCode==REQUESTCODE_FORSTUDYCOMMENT&&resultCode==Activity.RESULT_OK){
            fragments.get(1).loadData();
        }

    }

    private List<EvaluateManagerListFragment> fragments;

    @Override
    public void onDestroy() {
        // Clears the sliding menus SlidingMenuManager keeps for this context.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    private View.OnClickListener shaixuan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the filter menu inside the view's sliding menu; this fragment is passed twice,
            // including as the ISlidingMenuListener that receives onSelector.
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(), vu.slidingmenuview, vu.evaluateCourseSlidingMenuMainAc, EvaluateManagerFragment.this, EvaluateManagerFragment.this);
        }
    };

    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateManagerSearchFragment.class);
            intent.putExtra("key_coursetype",currentCourseType);
            startActivityForResult(intent,REQUESTCODE_FORSEARCH);
        }
    };

    @Override
    public void onSelector(String... data) {
        // Filter choices go only to list 0, the course list, since the filter is disabled on page
        // 1.
        fragments.get(0).onSelector(data);
    }

    private View.OnClickListener newEvaluateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each create screen is started for result so its list reloads on success; other page
            // indexes do nothing.
            if(vu.viewpager.getCurrentItem()==0){
                startActivityForResult(EmptyActivity.newIntent(getContext(), EvaluateCourseFragment.class),REQUESTCODE_FORCOURSECOMMENT);
            }else if(vu.viewpager.getCurrentItem()==1){
                startActivityForResult(EmptyActivity.newIntent(getContext(), EvaluateStudyStudentListFragment.class),REQUESTCODE_FORSTUDYCOMMENT);
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back are ignored, and false is returned either way.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (vu.slidingmenuview.isShowingMenu()) {
                //如果菜单正在显示，收起菜单
                vu.slidingmenuview.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

}
