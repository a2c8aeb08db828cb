/*
 * onTouchEvent turns the finger's y into one of the 27 letters, keeps it in mChoose, shows it
 * through showPopup and reports it to the listener, and onDraw reads mChoose to highlight that
 * letter. The popup is built on first use and reused after that. Lifting the finger posts
 * mDismissRunnable on the main-thread handler, and showPopup cancels any dismissal still pending,
 * so touching the bar again keeps the popup up. removeDis, which also runs on detach, discards the
 * popup so the next touch builds a new one.
 */
package com.quanodex.ecdemo.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The letter bar beside a contact list: "#" and A to Z top to bottom. Touching or sliding over it
 * tells the listener the letter under the finger and shows that letter large in the middle of the
 * screen until shortly after the finger is lifted.
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final long DISMISS_DELAY = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener mOnItemClickListener;
    private PopupWindow mPopupWindow;
    private TextView mPopupText;
    /**
     * -1 means no letter is pressed, and onDraw highlights none.
     */
    private int mChoose = -1;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    };

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Each letter gets an equal slice of the height inside the padding: 540 px gives 540 / 27
        // = 20 px per letter.
        float itemHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            mPaint.setTypeface(i == mChoose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centres the glyph in its slice.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return super.onTouchEvent(event);
        }
        // With a height of 540, no padding and y = 105: 105 / 540 * 27 = 5.25, which truncates to
        // 5, the letter "E".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // The clamp keeps a finger above or below the bar on "#" or "Z" instead of letting it go
        // out of range.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener and the popup are updated only when the letter changes, once per
                // letter rather than on every move event.
                if (index != mChoose) {
                    mChoose = index;
                    showPopup(LETTERS[index]);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for ACTION_DOWN makes this view receive the gesture's later move
                // and up events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                // The popup stays visible for DISMISS_DELAY (600 ms) after the finger is lifted; a
                // new touch in that time removes this callback in showPopup.
                mHandler.postDelayed(mDismissRunnable, DISMISS_DELAY);
                // performClick runs only on a real lift, so a cancelled gesture fires no click or
                // accessibility click event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void showPopup(String letter) {
        mHandler.removeCallbacks(mDismissRunnable);
        // Without a window token the popup can't be shown. The pending dismissal is already
        // cancelled and the listener is still called.
        if (getWindowToken() == null) {
            return;
        }
        if (mPopupWindow == null) {
            // The popup is an 80 dp square with corners rounded by an eighth of its side: at
            // density 2 that is 160 px with a 20 px radius.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            mPopupText = new TextView(getContext());
            mPopupText.setGravity(Gravity.CENTER);
            mPopupText.setTextColor(Color.WHITE);
            mPopupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x99000000);
            bg.setCornerRadius(size / 8f);
            mPopupText.setBackgroundDrawable(bg);
            mPopupWindow = new PopupWindow(mPopupText, size, size, false);
            // The popup is neither focusable nor touchable, so it takes no input away from the bar
            // while it is shown.
            mPopupWindow.setTouchable(false);
        }
        mPopupText.setText(letter);
        // A popup that is already showing only gets its new letter, through update(), and is not
        // shown a second time.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update();
        } else {
            mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    /** Hides the letter popup at once; called when the list's screen goes away. */
    public void removeDis() {
        mHandler.removeCallbacks(mDismissRunnable);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Clearing both fields makes the next showPopup build a new popup against the current root
        // view.
        mPopupWindow = null;
        mPopupText = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hiding the popup before detaching means it doesn't outlive the view's window and no
        // delayed dismissal is left to run.
        removeDis();
        super.onDetachedFromWindow();
    }
}
