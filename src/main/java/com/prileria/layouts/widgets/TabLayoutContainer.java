package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar for a ViewPager, built on the design library's {@link TabLayout}. Each tab is an
 * icon over a title with a small red count badge at its top right. Icons should be state lists
 * (state_selected) to change with the selection; titles change colour by themselves.
 */
public class TabLayoutContainer extends FrameLayout {

    private final TabLayout tabLayout;
    private ViewPager viewPager;
    private int normalTextColor = Color.parseColor("#888888");
    private int selectedTextColor = Color.parseColor("#3F9BF0");

    public TabLayoutContainer(Context context) {
        this(context, null);
    }

    public TabLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorHeight(0);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /** Title colours; call before {@link #setupWithViewPager}. */
    public void setTabTextColors(int normalColor, int selectedColor) {
        this.normalTextColor = normalColor;
        this.selectedTextColor = selectedColor;
    }

    /**
     * Makes one tab per title (iconResIds may be null or shorter: those tabs have no icon) and
     * keeps the tab selection and the pager's page in step both ways.
     */
    public void setupWithViewPager(ViewPager pager, CharSequence[] titles, int[] iconResIds) {
        this.viewPager = pager;
        tabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            int icon = iconResIds != null && i < iconResIds.length ? iconResIds[i] : 0;
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(createTabView(titles[i], icon));
            tabLayout.addTab(tab, false);
        }
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        int current = Math.min(pager.getCurrentItem(), titles.length - 1);
        if (current >= 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(current);
            if (tab != null) {
                tab.select();
            }
        }
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    public void setCurrentTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        } else if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public int getCurrentTab() {
        return tabLayout.getSelectedTabPosition();
    }

    /** Shows count on the tab's badge ("99+" above 99); 0 or less hides it. */
    public void setBadgeCount(int position, int count) {
        TextView badge = badgeAt(position);
        if (badge == null) {
            return;
        }
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        }
    }

    private TextView badgeAt(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null || tab.getCustomView() == null) {
            return null;
        }
        return (TextView) tab.getCustomView().getTag();
    }

    private View createTabView(CharSequence title, int iconRes) {
        Context ctx = getContext();
        FrameLayout frame = new FrameLayout(ctx);

        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            ImageView icon = new ImageView(ctx);
            icon.setImageResource(iconRes);
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        }
        TextView text = new TextView(ctx);
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedTextColor, normalTextColor}));
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp(2);
        column.addView(text, textLp);
        frame.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView badge = new TextView(ctx);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        badge.setBackgroundDrawable(bg);
        badge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeLp.leftMargin = dp(22);
        badgeLp.topMargin = dp(2);
        frame.addView(badge, badgeLp);
        frame.setTag(badge);
        return frame;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
