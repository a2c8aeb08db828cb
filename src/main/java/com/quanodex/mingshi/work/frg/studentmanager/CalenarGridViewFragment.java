/*
 * Hosts a calendar grid in a ViewPager and reports the pager's height to the listener given to
 * newFragment. It reports once on each resume and again when a swipe starts settling onto a page,
 * so the parent can resize around it.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prileria.android.utils.MyLog;
import com.quanodex.mingshi.work.mvp.BasePresenterFragment;
import com.quanodex.mingshi.work.vu.studentmanger.CalenarGridViewFragmentVu;

public class CalenarGridViewFragment extends  BasePresenterFragment<CalenarGridViewFragmentVu> {


    public static CalenarGridViewFragment newFragment(CalenarGridViewFragmentVu.IChooseDateListener chooseDateListener) {
        CalenarGridViewFragment calenarGridViewFragment=new CalenarGridViewFragment();
        // The listener is kept in a plain field and handed to the view in onActivityCreated.
        calenarGridViewFragment.chooseDateListener=chooseDateListener;
        return calenarGridViewFragment;
    }
    private CalenarGridViewFragmentVu.IChooseDateListener chooseDateListener;

    @Override
    protected Class<CalenarGridViewFragmentVu> getVuClass() {
        return CalenarGridViewFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setAdapter(getActivity());
        vu.setChooseDateListener(chooseDateListener);
        vu.setViewPagerOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only SCROLL_STATE_SETTLING triggers a report; idle and dragging states are
                // ignored, and the optional listener is null-checked before each report.
                if (state== ViewPager.SCROLL_STATE_SETTLING) {
                        vu.getViewPager().invalidate();
                    MyLog.w("tag",""+vu.getViewPager().getHeight());
                    if (chooseDateListener!=null){
                        chooseDateListener.onViewPagerHeight(vu.getViewPager().getHeight());
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        performHeight();
    }

    /**
     * Public so the host can ask for a report at other times; it repeats the invalidate, log and
     * report sequence of the settling case.
     */
    public void performHeight(){
        vu.getViewPager().invalidate();
        MyLog.w("tag",""+vu.getViewPager().getHeight());
        if (chooseDateListener!=null){
            chooseDateListener.onViewPagerHeight(vu.getViewPager().getHeight());
        }
    }
}
