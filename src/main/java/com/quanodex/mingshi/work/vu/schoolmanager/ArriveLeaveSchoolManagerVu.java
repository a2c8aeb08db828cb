/*
 * Builds the arrive/leave-school records screen: a title bar with back and edit buttons over a
 * search container and a ViewPager of fragments. Content creation binds the fields, initView wires
 * the buttons and labels and creates the pager adapter, and setData later supplies the pages. The
 * adapter reads the fragments field on every call, so replacing that list and notifying is enough
 * to change the pages. Calls must run in that order: setEditListener before initView, and initView
 * before setData.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;

public class ArriveLeaveSchoolManagerVu extends BannerOnePageVu {
    private MyViewPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Bind(R.id.search_edit)
    public LinearLayout search_edit;

    @Bind(R.id.ctb_btn_back)
    TextView ctb_btn_back;

    @Bind(R.id.ctb_title_label)
    TextView ctb_title_label;

    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    @Bind(R.id.vp_container)
    public ViewPager vp;

    private View.OnClickListener selectListener;
    private View.OnClickListener editListener;

    public void setSelectListener(View.OnClickListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setEditListener(View.OnClickListener editListener) {
        this.editListener = editListener;
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.school_manager_layout);
        contentStub.inflate();
        // The binder also looks up the ctb_* title-bar ids as required views, so the banner layout
        // must already be inside view here.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    public void initView() {
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the view's context is a FragmentActivity; the cast throws otherwise.
                FragmentActivity.class.cast(view.getContext()).finish();
            }
        });
        TextView.class.cast(search_edit.findViewById(R.id.tv_edit_search)).setText(R.string.input_student_name);
        ctb_title_label.setText("到离校记录");
        ctb_btn_func.setText("编辑");
        // The listener is read now, so setEditListener must be called before initView to take
        // effect.
        ctb_btn_func.setOnClickListener(editListener);

        adapter = new MyViewPagerAdapter(FragmentActivity.class.cast(view.getContext()).getSupportFragmentManager());
        vp.setAdapter(adapter);

    }

    public void setData(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        adapter.notifyDataSetChanged();
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to fragments.size() - 1, as reported by getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
