/*
 * Hosts one course-consumption child fragment in the R.id.emptyContent container, picking it from
 * the CourseType in the host activity's intent and setting the header title to match. Both
 * onResume and onRunLoad (only when its flag is true) go through firstLoad, which builds and
 * commits the child once. The isCommitFirst flag, compared by XOR against defaultNoCommit, makes
 * every later call a no-op. The header back button finishes the host activity.
 */
package com.quanodex.mingshi.work.frg.classconsum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.CourseFragment;
import com.quanodex.mingshi.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.classconsum.ClassComsumeFragmentVu;

//课消
public class ClassComsumeFragment extends BaseBannerOnePagePresenterFragment<ClassComsumeFragmentVu> implements IFragmentInViewPagerLoadData {
    public static final String TAG = CourseFragment.class.getName();

    private FragmentManager fManager;//fragment的管理类，管理当前fragment中的子fragment
    private Fragment[] mFragments;
    private boolean isCommitFirst;//是否第一次进行了事务提交
    private boolean defaultNoCommit = true;//默认没有第一次提交事务

    // 默认选择一对一
    private CourseType type;

    /**
     * Registers the header back button, which finishes the whole host activity rather than popping
     * this fragment.
     */
    @Override
    /*activity完成onCreated()之后，调用该方法*/
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*头部返回按钮监听*/
        vu.setCtb_btn_backClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public enum CourseType {
        ONTOONE, MINICLASS;
    }

    /**
     * Intent extra key that firstLoad reads to choose between the one-on-one and mini-class child.
     */
    public static final String COURSETYPE = "courseType";

    /*每次当前界面显示到最前面的时候，调用该方法*/
    @Override
    public void onResume() {
        super.onResume();
        //执行判断以及事务提交的方法(fragment中添加的fragment，传入默认值)
        firstLoad(false);
    }

    @Override
    protected Class<ClassComsumeFragmentVu> getVuClass() {
        return ClassComsumeFragmentVu.class;
    }

    /*步骤：初始化fManager、mFragments、把mFragments里面的首页加到fManager里面显示出来*/
    private void firstLoad(boolean isRun) {
        // true ^ false is true before the first commit; once isCommitFirst is set, true ^ true is
        // false and the whole block is skipped.
        if (defaultNoCommit ^ isCommitFirst) {// 第一步：不相同的时候，就是没有提交数据
            /*初始化*/
            fManager = getChildFragmentManager();//初始化fragment管理类，可以在当前的fragment里面管理多fragment
            mFragments = new Fragment[2];//需要提前新建出这些fragment的
            /*对业务类型的设置*/
            if (getActivity().getIntent().hasExtra(COURSETYPE)) {
                // The extra is cast straight to CourseType, so it must have been stored under
                // COURSETYPE as this enum; without the extra the else branch falls back to
                // ONTOONE.
                type = (CourseType) getActivity().getIntent().getSerializableExtra(COURSETYPE);
            } else {
                type = CourseType.ONTOONE;
            }
            /*传值给VU*/
            if (type == CourseType.ONTOONE) {
                mFragments[0] = new ClassComsumeOneToOneFragment();//一对一课消界面实现类
                vu.setCtb_timeText("一对一课消");

            } else if (type == CourseType.MINICLASS) {
                vu.setCtb_timeText("小班课消");
                mFragments[0] = new MiniClassComsumeFragment();
            }

            /*把自定义的fragment加到fragment管理类里面(一个界面显示一个fragment，模拟多个fragment，实际只有一个fragment)*/
            FragmentTransaction fm = fManager.beginTransaction()
                    .add(R.id.emptyContent, mFragments[0])
                    .show(mFragments[0]);//只需要显示第一个即可
            fm.commit();//提交事务;
            // Set only after the commit, so later onResume or onRunLoad calls don't add a second
            // child into the same container.
            isCommitFirst = true;
        }
    }

    /**
     * A false isRun does nothing here, and a true one still goes through firstLoad's guard, so
     * lazy loading never commits twice.
     */
    @Override
    /*懒加载调用的*/
    public void onRunLoad(boolean isRun) {
        if (isRun) {
            firstLoad(isRun);
        }
    }
}
