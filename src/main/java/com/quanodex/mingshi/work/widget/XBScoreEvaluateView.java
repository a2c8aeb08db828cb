/*
 * Shows a row of five clickable star images whose selected state displays a score. Clicking the
 * n-th star selects stars 1 to n and reports n out of 5 to OnStarSelectedListener. setStar sets
 * the score without a callback. preIndex holds the zero-based index of the last selected star, so
 * a repeat click on it is ignored. While the view is disabled, it intercepts every touch.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.CommonUtil;

/**
 * Function:评分星级的自定义View，上面有5个星，可以点选
 *
 */
public class XBScoreEvaluateView extends LinearLayout {
    private final int STARCOUNT = 5;
    /**
     * -1 means no star is selected, and setStar(0) also leaves it at -1.
     */
    private int preIndex = -1;
    private OnStarSelectedListener onStarSelectedListener;

    public interface OnStarSelectedListener {
        void onStarSelected(int currentIdx, int totalCount, View view);
    }

    public XBScoreEvaluateView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XBScoreEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XBScoreEvaluateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // All five stars share this one LayoutParams: a 23dp square with a 13dp right margin.
        LayoutParams layoutParams = new LayoutParams(CommonUtil.dip2px(context, 23), CommonUtil.dip2px(context, 23));
        layoutParams.rightMargin = CommonUtil.dip2px(context, 13);
        for (int i = 0; i < STARCOUNT; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.star_evaluate_selector);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(starSelectedListener);
            addView(imageView);
        }
    }

    /**
     * 选中几颗星
     *
     * @param starIndex
     */
    public void setStar(int starIndex) {
        // setStar(3) selects children 0 to 2, clears 3 and 4, and sets preIndex to 2. Any value of
        // 5 or more selects every star.
        for (int i = 0; i < STARCOUNT; i++) {
            if (i < starIndex) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
        preIndex = starIndex - 1;
    }


    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Returning true when disabled stops touches from reaching the stars, so their click
        // listeners never fire.
        return !isEnabled() ? true : super.onInterceptTouchEvent(event);
    }

    /**
     * 点击星星的事件监听
     */
    private OnClickListener starSelectedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = XBScoreEvaluateView.this.indexOfChild(v);
            // Clicking the star that is already the last selected one does nothing, so the score
            // cannot be cleared by clicking again.
            if (preIndex != index) {
                setStar(index + 1);
                preIndex = index;
                if (null != onStarSelectedListener) {
                    onStarSelectedListener.onStarSelected(index + 1, STARCOUNT, XBScoreEvaluateView.this);
                }
            }
        }
    };

    public void setOnStarSelectedListener(OnStarSelectedListener onStarSelectedListener) {
        this.onStarSelectedListener = onStarSelectedListener;
    }
}
