/*
 * Draws a month grid and turns taps into selected days. setTime computes the month's layout (the
 * 1st's column and the day count), which onMeasure, onDraw and onTouchEvent all read. onMeasure
 * takes the height from the row count, onDraw places each day by its grid index, and onTouchEvent
 * maps a tap back to a day with the inverse of that index. select stores the day and reports it to
 * the listener as a formatted date.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quanodex.mingshi.work.inter.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * One month as a grid of days under the weekday names (Sunday first). Today is marked; a tapped
 * day is highlighted and reported as "yyyy-MM-dd". Its height follows the number of weeks the
 * month spans.
 */
public class CalendarSelecterView extends View {

    /**
     * Column order matches firstColumn, where 0 is Sunday.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int rowHeight;

    private OnDateSelectedListener onDateSelectedListener;
    private int year;
    private int month;
    /** Weekday column (0 = Sunday) of the 1st, and the number of days. */
    private int firstColumn;
    private int daysInMonth;
    /**
     * -1 means no selection; it never matches a drawn day, which runs from 1 to daysInMonth.
     */
    private int selectedDay = -1;

    public CalendarSelecterView(Context context) {
        this(context, null);
    }

    public CalendarSelecterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(32);
        rowHeight = dp(44);
        weekPaint.setTextSize(sp(13));
        weekPaint.setColor(Color.parseColor("#999999"));
        weekPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(sp(15));
        dayPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#3F9BF0"));
        todayPaint.setColor(Color.parseColor("#3F9BF0"));
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(dp(1));
        Calendar now = Calendar.getInstance();
        // Starts on the current month without selecting a day, so construction makes no listener
        // call.
        setTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), false);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /**
     * Shows a month (0-based). With selectDefaultDay the month's default day is selected and
     * reported at once: today in the current month, else the 1st.
     */
    public void setTime(int year, int month, boolean selectDefaultDay) {
        this.year = year;
        this.month = month;
        Calendar c = Calendar.getInstance();
        // clear() resets every field, so only the year, month and day set next decide the date.
        c.clear();
        c.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting SUNDAY gives 0..6; a
        // month starting on a Wednesday (4) gives column 3.
        firstColumn = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Any previous selection is dropped; with selectDefaultDay false nothing stays selected.
        selectedDay = -1;
        if (selectDefaultDay) {
            Calendar now = Calendar.getInstance();
            boolean current = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month;
            // The listener is called right here, from within setTime.
            select(current ? now.get(Calendar.DAY_OF_MONTH) : 1);
        }
        // requestLayout is needed because the row count, and so the height, can change from month
        // to month.
        requestLayout();
        invalidate();
    }

    private int rows() {
        // Ceiling of (leading blanks + days) / 7: 30 days from column 6 give (6 + 30 + 6) / 7 = 6
        // rows, while 28 days from column 0 give (0 + 28 + 6) / 7 = 4.
        return (firstColumn + daysInMonth + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps this height unless the parent's spec is EXACTLY, or AT_MOST with a
        // smaller size.
        int height = headerHeight + rows() * rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Seven equal columns inside the padding; onTouchEvent uses the same formula, so drawing
        // and hit testing agree.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < 7; i++) {
            // Text is drawn from its baseline, so 0.65 of the header height sets the names about
            // mid-header.
            canvas.drawText(WEEK_NAMES[i], left + cell * (i + 0.5f), top + headerHeight * 0.65f, weekPaint);
        }
        Calendar now = Calendar.getInstance();
        boolean currentMonth = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month;
        int today = now.get(Calendar.DAY_OF_MONTH);
        // The circle's diameter is 80% of the smaller of column width and row height, so it fits
        // the cell.
        float radius = Math.min(cell, rowHeight) * 0.4f;
        for (int day = 1; day <= daysInMonth; day++) {
            // index counts cells from the grid's first cell: with firstColumn 3, day 5 is index 7,
            // which is column 0 of row 1.
            int index = firstColumn + day - 1;
            float cx = left + cell * (index % 7 + 0.5f);
            float cy = top + headerHeight + rowHeight * (index / 7 + 0.5f);
            boolean selected = day == selectedDay;
            if (selected) {
                canvas.drawCircle(cx, cy, radius, selectedPaint);
            } else if (currentMonth && day == today) {
                canvas.drawCircle(cx, cy, radius, todayPaint);
            }
            dayPaint.setColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            // The baseline is lowered by 35% of the text size so the digits sit about centred on
            // cy.
            canvas.drawText(String.valueOf(day), cx, cy + dayPaint.getTextSize() * 0.35f, dayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is what makes the view receive the ACTION_UP that follows.
                return true;
            case MotionEvent.ACTION_UP:
                float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
                int col = (int) ((event.getX() - getPaddingLeft()) / cell);
                int row = (int) ((event.getY() - getPaddingTop() - headerHeight) / rowHeight);
                // The y test is needed because a tap in the header gives a fraction between -1 and
                // 0, which the int cast truncates to row 0.
                if (event.getY() >= getPaddingTop() + headerHeight && col >= 0 && col < 7 && row >= 0) {
                    // Inverse of onDraw's index: row 1, col 0 with firstColumn 3 gives 7 - 3 + 1 =
                    // 5. Blank cells before the 1st or past the last day fall outside
                    // 1..daysInMonth and are ignored.
                    int day = row * 7 + col - firstColumn + 1;
                    if (day >= 1 && day <= daysInMonth) {
                        select(day);
                        invalidate();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int day) {
        selectedDay = day;
        if (onDateSelectedListener != null) {
            // month is 0-based, hence the +1, so month 0 and day 5 end in "-01-05"; Locale.US
            // keeps the digits ASCII whatever the device locale.
            onDateSelectedListener.OnDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
        }
    }

    private int dp(float v) {
        // dp truncates to whole pixels; sp keeps the fraction because text sizes are floats.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
