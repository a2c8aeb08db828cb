/*
 * Screen that lists approvals in two pages of ApproveOutLayListFragment, built with arguments 0
 * and 1 and handed to the view pager. In onCreate, when hosted by EmptyActivity, it registers a
 * result delegate. On request code 0 with RESULT_OK, that delegate reloads both pages. The
 * title-bar back button and the hardware back key both call keyBack, which sends an update event
 * and finishes the activity.
 */
package com.quanodex.mingshi.work.frg.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.quanodex.mingshi.work.XBEventBuss;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.oa.ApproveManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的审批列表
 */
public class ApproveManagerFragment extends BaseBannerOnePagePresenterFragment<ApproveManagerFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler{
    /**
     * Filled in onActivityCreated; the result delegate indexes positions 0 and 1, so both pages
     * must exist before a result arrives.
     */
    private List<Fragment> fragments;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctb_title_label.setText("审批列表");
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBack();
            }
        });
        // Page order matters: position 0 and 1 are the ones the result delegate reloads.
        fragments = new ArrayList<Fragment>();
        fragments.add(ApproveOutLayListFragment.newFragment(0));
        fragments.add(ApproveOutLayListFragment.newFragment(1));
        vu.setViewPager(this.fragments, getChildFragmentManager());
    }

    @Override
    protected Class<ApproveManagerFragmentVu> getVuClass() {
        return ApproveManagerFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof EmptyActivity){
            EmptyActivity emptyActivity = EmptyActivity.class.cast(getActivity());
            // Only set when the host is EmptyActivity; under any other host, results do not reload
            // the pages.
            emptyActivity.setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 0 && resultCode == Activity.RESULT_OK){
                        ApproveOutLayListFragment.class.cast(fragments.get(0)).loadData();
                        ApproveOutLayListFragment.class.cast(fragments.get(1)).loadData();
                    }
                    // Returns false whether or not it reloaded.
                    return false;
                }
            });
        }
    }

    private  void keyBack(){
        // Sends true on the unapproved-count event before finishing, so listeners can refresh the
        // count first.
        XBEventBuss.UpdateUnApproveCount.send(true);
        getActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the event's own key code, not the keyCode argument. Every call returns false,
        // even after keyBack has finished the activity.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            keyBack();
        }
        return false;
    }
}
