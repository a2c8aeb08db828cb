/*
 * Tracks whether the soft keyboard is open by comparing the window's visible display height with a
 * baseline height. It reports each change to OnKeyBordListener and hides the keyboard when a touch
 * goes down outside the registered views. A global layout listener added in init runs
 * judgKeyBordVisibility on every layout pass. dispatchTouchEvent records the baseline
 * contentHeight on the first touch and triggers hideKeyBord. The two paths share contentHeight,
 * mVisibleHeight and mIsKeyboardShow.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Function:处理键盘的隐藏和显示事件
 *
 */
public class XBKeyBordView extends LinearLayout {

    /**
     * Baseline visible height, captured on the first touch event. While it is still 0, no height
     * is below it, so every change detected before the first touch is reported as a hide.
     */
    private int contentHeight;
    /**
     * Last visible height seen by a layout pass; 0 means no pass has sampled it yet.
     */
    private int mVisibleHeight;
    private OnKeyBordListener onKeyBordListener;
    private View localView;
    private boolean mIsKeyboardShow;
    private InputMethodManager inputMethodManager;
    // 设置view id

    public void setTouchViewIds(int[] touchViewIds) {
        this.touchViewIds = touchViewIds;
    }

    /**
     * Ids looked up among this layout's descendants; a touch inside any of them keeps the keyboard
     * open. When the array is null or empty, every down touch tries to hide the keyboard.
     */
    private int[] touchViewIds;

    public XBKeyBordView(Context context) {
        super(context);
        init(context);
    }

    public XBKeyBordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XBKeyBordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                judgKeyBordVisibility();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Measured only once. If the keyboard is already open at the first touch, the reduced
        // height becomes the baseline.
        if (contentHeight == 0) {
            Rect localRect = new Rect();
            getWindowVisibleDisplayFrame(localRect);
            this.contentHeight = localRect.height();
        }
        // Only ACTION_DOWN can hide the keyboard, and the event is always passed on to super, so
        // children still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchView(touchViewIds, ev)) {
            hideKeyBord(getContext());
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 隐藏软件盘
     */
    private void hideKeyBord(final Context ctx) {
        // Hiding needs four things: the keyboard believed open, a FragmentActivity context, a
        // focused EditText, and that view still attached to a window. In any other case the call
        // does nothing.
        if (mIsKeyboardShow && inputMethodManager != null && ctx instanceof FragmentActivity) {
            localView = FragmentActivity.class.cast(ctx)
                    .getCurrentFocus();
            if (null != localView && localView instanceof EditText && localView.getWindowToken() != null) {
                IBinder windowToken = localView.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0,
                        null);
            }
        }
    }

    /**
     * 此View是否为触摸View
     */
    public boolean isTouchView(int views[], MotionEvent event) {
        // Bounds come from getLocationOnScreen and are compared with raw screen coordinates. The
        // inequalities are strict, so a touch exactly on an edge counts as outside.
        if (views == null || views.length <= 0) {
            return false;
        }
        int[] location = new int[2];
        for (int id : views) {
            View v = findViewById(id);
            if (v != null) {
                v.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // 屏幕坐标比较
                if (event.getRawX() > x && event.getRawX() < (x + v.getWidth()) && event.getRawY() > y
                        && event.getRawY() < (y + v.getHeight())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void judgKeyBordVisibility() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // The first layout pass only records the height; no callback fires for it.
        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
        }
        // 键盘展开或者隐藏
        if (mVisibleHeight != visibleHeight) {
            mVisibleHeight = visibleHeight;
            // 软键盘展现
            if (mVisibleHeight < contentHeight) {
                mIsKeyboardShow = true;
                if (null != this.onKeyBordListener) {
                    onKeyBordListener.onKeyBordShow(getKeyBordHeight());
                }
            } else {
                mIsKeyboardShow = false;
                if (null != this.onKeyBordListener) {
                    onKeyBordListener.onKeyBordHide();
                }
            }
        }
    }

    public int getKeyBordHeight() {
        // While the keyboard is hidden this returns 0 rather than a stale difference.
        return mIsKeyboardShow ? contentHeight - mVisibleHeight : 0;
    }

    public void setOnKeyBordListener(OnKeyBordListener onKeyBordListener) {
        this.onKeyBordListener = onKeyBordListener;
    }

    /**
     * 键盘变化监听回调
     */
    public static interface OnKeyBordListener {
        void onKeyBordShow(int keyBordHeight);

        void onKeyBordHide();
    }
}
