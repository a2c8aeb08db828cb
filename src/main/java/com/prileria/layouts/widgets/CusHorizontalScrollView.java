/*
 * Builds a white horizontal RadioGroup of equal-width tabs inside a scroll view, inflating one
 * button per title. A single checked-change listener maps the checked button to its index, then
 * scrolls the row and notifies the registered callback. Tab width is computed in setScrollData and
 * later read by handleScroll, so scrolling depends on data having been set first. Register the
 * callback before setting data to receive the initial onChecked(0).
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.prileria.layouts.BorderRadioButton;
import com.prileria.layouts.R;

/**
 * Horizontal scroll view holding a row of radio tabs.
 * At most <code>MAXTABCOUNT</code> tabs fit the screen width; with more tabs the
 * row scrolls so that the checked tab stays away from the visible edges.
 */
public class CusHorizontalScrollView extends HorizontalScrollView {

    private static final int MAXTABCOUNT = 5;

    /**
     * Pixel width of one tab, set in setScrollData as the screen width divided by the tab count,
     * capped at MAXTABCOUNT.
     */
    private int tabWidth;
    private ScrollCallBack scrollCallBack;
    private RadioGroup rg;

    public CusHorizontalScrollView(Context context) { super(context); initView(); }
    public CusHorizontalScrollView(Context context, AttributeSet attrs) { super(context, attrs); initView(); }

    private void initView() {
        rg = new RadioGroup(getContext());
        rg.setOrientation(RadioGroup.HORIZONTAL);
        rg.setBackgroundColor(Color.WHITE);
        rg.setOnCheckedChangeListener(onCheckedChangeListener);
        // The 40dp height matches the height each tab button gets in setScrollData.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
        rg.setLayoutParams(params);
        addView(rg);
    }

    public interface ScrollCallBack {
        public void onChecked(int position);
    }

    /**
     * Scrolls only when there are more than MAXTABCOUNT tabs. vl is the leftmost fully visible tab
     * index and vr the rightmost. A checked tab at or next to either edge pulls the row so one
     * more tab shows beyond it.
     */
    private void handleScroll(int position, int count) {
        if (count > MAXTABCOUNT) {
            float scrollX = getScrollX();
            int vl = (int) scrollX / tabWidth;
            float vr_ = scrollX % tabWidth;
            // With 216px tabs and scrollX 0, vl is 0 and vr is 4. A partial offset such as scrollX
            // 100 gives vl 0 and vr 5.
            int vr = vr_ == 0 ? vl + MAXTABCOUNT - 1 : vl + MAXTABCOUNT;
            if (vr - position <= 1) {
                // From scrollX 0, checking tab 4 scrolls to (4+1-5)*216+216 = 216, which makes
                // tabs 1 to 5 visible.
                this.smoothScrollTo((position + 1 - MAXTABCOUNT) * tabWidth + tabWidth, 0);
            } else if (position - vl <= 1) {
                // Snaps back to the tab boundary, and moves one tab further when the leftmost tab
                // itself was checked. From scrollX 216, checking tab 1 scrolls to 216-0-216 = 0.
                this.smoothScrollTo((int)(scrollX - vr_ - (position - vl == 0 ? 1 : 0) * tabWidth), 0);
            }
        }
    }

    public void setScrollCallBack(ScrollCallBack scrollCallBack) { this.scrollCallBack = scrollCallBack; }

    public void setScrollData(String[] titles) { setScrollData(titles, null); }

    public void setScrollData(String[] titles, int[] drawAbles) {
        // For example, on a 1080px screen 3 titles give 360px tabs, while 8 titles give 216px tabs
        // and the row scrolls.
        if(titles.length <= MAXTABCOUNT) tabWidth = getContext().getResources().getDisplayMetrics().widthPixels / titles.length;
        else                        tabWidth = getContext().getResources().getDisplayMetrics().widthPixels / MAXTABCOUNT;
        for(int i = 0; i < titles.length; i++) {
            // Tabs are appended to any already present. When drawAbles is given, it needs an entry
            // for every title index.
            BorderRadioButton rb = (BorderRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.c_single_radio_buttons, null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(tabWidth, dp2px(40));
            params.weight = 1;
            rb.setLayoutParams(params);
            rb.setText(titles[i]);
            if(drawAbles != null) {
                Drawable drawable = getContext().getResources().getDrawable(drawAbles[i]);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb.setCompoundDrawables(null, drawable, null, null);
            }
            rg.addView(rb);
            // Checking the first tab after it is added fires the listener, so handleScroll and the
            // callback run for index 0.
            if(i == 0)          rb.setChecked(true);
        }

    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Finds the position by comparing each child's id with checkedId. The loop stops at
            // the first match.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    handleScroll(i, group.getChildCount());
                    if (scrollCallBack != null) scrollCallBack.onChecked(i);
                    break;
                }
            }
        }
    };

    private int dp2px(int dp) {
        // Multiplies by screen density and adds 0.5 so the int cast rounds. For example, 40dp at
        // density 2.75 gives 110.5, which becomes 110.
        return (int)(dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
