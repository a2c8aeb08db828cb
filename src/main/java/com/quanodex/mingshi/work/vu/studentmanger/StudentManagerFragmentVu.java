/*
 * Builds the student-manager screen: a search container, the saixuan label, a sliding menu and a
 * tab strip over a view pager of list fragments. onCreateContentView inflates the layout and binds
 * the fields. setUpView must follow it to attach the fragments and label the tabs.
 * setIAdapterItemClick gives every fragment a more-button handler that shows one shared student
 * popup, placed using a position array the caller owns. The banner stub is left empty, and the
 * title and back-button calls find their views by id in the inflated view.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.frg.studentmanager.StudentManagerListFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentSlidingMenuMainAc;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.PopupWindowStudentItem;

import java.util.List;

public class StudentManagerFragmentVu extends BannerOnePageVu {

    public StudentSlidingMenuMainAc studentSlidingMenuMainAc;

    @Bind(R.id.search_edit)
    public LinearLayout search;

    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;

    @Bind(R.id.saixuan)
    public TextView saixuan;

    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_contract_manager);
        contentStub.inflate();
        // Binding must come after inflate, since the annotated views exist only once the layout is
        // in place.
        ButterKnife.bind(this,view);
        slidingMenuView = (SlidingMenuView) view.findViewById(R.id.slidingmenuview);
        studentSlidingMenuMainAc = new StudentSlidingMenuMainAc();
    }

    public View getSearchText() {
        return search;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    }

    /**
     * fragments must hold at least three items. Tab titles are set on tabs 0, 1 and 2, and
     * getTabAt returns null past the tab count.
     */
    public void setUpView(List<StudentManagerListFragment> fragments, FragmentManager fragmentManager) {

        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(fragmentManager);
        mAdapter.setFragments(fragments);
        viewpager.setAdapter(mAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with
        // three tabs no page is torn down while switching.
        viewpager.setOffscreenPageLimit(3);
        // Creates one tab per adapter page, so the title calls below must come after this line.
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.consume_radioGroup_all);
        tabs.getTabAt(1).setText(R.string.normal);
        tabs.getTabAt(2).setText(R.string.jieke);

    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        List<StudentManagerListFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages, so the pager can take the adapter before
            // setFragments has run.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<StudentManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }


    /**
     * The back-button view must exist under the root view and must be a TextView, or the cast
     * fails.
     */
    public void setBackClickListener(View.OnClickListener listener, int textResId) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(textResId);
    }

    private IBannerOnePageListener.IBannerOnePageImpl bannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setTitleLable(int text) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getBannerImpl() {
        return bannerImpl;
    }

    public PopupWindowStudentItem mPopupWindow;

    /**
     * mPopupWindow is created 500 ms after this call, or earlier on the first click. pos is read on each click, so later writes
     * by the caller to pos[1] are seen.
     */
    public void setIAdapterItemClick(final PopupWindowStudentItem.IStudentHandlerListener clickListener,final int[] pos,List<StudentManagerListFragment> fragments) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindowStudentItem(view.getContext(), clickListener);
                }
            }
        },500);

        // The handlers of all fragments share mPopupWindow, so one popup serves every tab and
        // shows whichever student was clicked last.
        for (StudentManagerListFragment fragment:fragments){
            fragment.setItemClick(new IAdapterItemClick() {
                @Override
                public void onMoreBtnClick(Student student) {
                    if (mPopupWindow == null) {
                        mPopupWindow = new PopupWindowStudentItem(view.getContext(), clickListener);
                    }
                    mPopupWindow.setStudent(student);
                    // On API 19 and above, the offset from the bottom is screen height minus
                    // status bar height minus pos[1]. For example, 1920 - 60 - 1200 = 660.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Rect frame = new Rect();
                        // getView() must return a view whose context is an Activity, or this cast
                        // throws.
                        Activity.class.cast(getView().getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, JoyeEnvironment.Instance.getScreenHeight() - statusBarHeight - pos[1]);
                    } else {
                        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
    }

    public interface IAdapterItemClick {
        void onMoreBtnClick(Student student);
    }

}
