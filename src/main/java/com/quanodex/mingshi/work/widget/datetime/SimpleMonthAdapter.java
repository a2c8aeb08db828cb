/*
 * Turns list positions into months and draws each month as one custom view. getView splits a
 * position into a year and a 0-based month, counting from the controller's min year.
 * MonthView.setMonth then works out the date of the first visible cell and the number of rows, and
 * onMeasure, onDraw and onTouchEvent all rely on those two values. A tap is mapped back to a date
 * by walking forward from that same first cell, and the result is sent to the controller. The
 * adapter registers itself with the controller, so a date change rebinds the rows through
 * notifyDataSetChanged.
 */
package com.quanodex.mingshi.work.widget.datetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Calendar;

/**
 * The months of the day picker, one list row per month from January of the controller's first
 * year to December of its last. Each row draws the month's title, the weekday initials and the
 * day grid (plus the controller's extra weeks before and after), marks the selected day and tells
 * the controller which day was tapped.
 */
class SimpleMonthAdapter extends BaseAdapter implements DatePickerDialog.OnDateChangedListener {

    /** A day: month is 0-based as in {@link Calendar}. */
    public static class CalendarDay {
        /**
         * These fields are package-private because MonthView.onDraw reads them directly when it
         * looks for the selected day.
         */
        int year;
        int month;
        int day;

        public CalendarDay() {
            this(System.currentTimeMillis());
        }

        /**
         * The date is read through Calendar.getInstance, so the time zone and locale are the
         * device defaults.
         */
        public CalendarDay(long timeInMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            setDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDay(int year, int month, int day) {
            setDay(year, month, day);
        }

        /**
         * Nothing is checked here: the values are stored as given.
         */
        public void setDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }

    private static final int MONTHS_IN_YEAR = 12;

    private final Context context;
    private final DatePickerController controller;

    SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        controller.registerOnDateChangedListener(this);
    }

    @Override
    public int getCount() {
        // Example: min 2000 and max 2001 give 2 * 12 = 24 rows. Equal years give 12.
        return (controller.getMaxYear() - controller.getMinYear() + 1) * MONTHS_IN_YEAR;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects, because each row is built from its position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row of a month (0-based month). */
    int positionOf(int year, int month) {
        // This is the inverse of the split in getView. Example: min 2000, year 2001, month 2 gives
        // 12 + 2 = 14. Years outside the controller's range give positions outside
        // 0..getCount()-1.
        return (year - controller.getMinYear()) * MONTHS_IN_YEAR + month;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled MonthView is reused. Any other kind of view is replaced.
        MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(context);
        // The row fills the list's width, and its height comes from MonthView.onMeasure.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Example: min 2000 and position 14 give year 2001, month 2 (March).
        view.setMonth(controller.getMinYear() + position / MONTHS_IN_YEAR, position % MONTHS_IN_YEAR);
        return view;
    }

    @Override
    public void onDateChanged() {
        // Rebinding the rows lets them redraw, so the selection circle moves to the new day.
        notifyDataSetChanged();
    }

    /** One month: title, weekday initials and the day grid. */
    private class MonthView extends View {

        private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int titleHeight;
        private final int rowHeight;
        private int year;
        private int month;
        /** The date of the first cell and the number of rows. */
        private Calendar firstCell;
        private int rows;

        /**
         * Heights are converted to pixels once, when the view is built.
         */
        MonthView(Context context) {
            super(context);
            titleHeight = dp(44);
            rowHeight = dp(40);
            titlePaint.setTextSize(sp(16));
            titlePaint.setColor(Color.parseColor("#333333"));
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setFakeBoldText(true);
            weekPaint.setTextSize(sp(12));
            weekPaint.setColor(Color.parseColor("#999999"));
            weekPaint.setTextAlign(Paint.Align.CENTER);
            dayPaint.setTextSize(sp(15));
            dayPaint.setTextAlign(Paint.Align.CENTER);
            selectedPaint.setColor(Color.parseColor("#3F9BF0"));
        }

        void setMonth(int year, int month) {
            this.year = year;
            this.month = month;
            Calendar first = Calendar.getInstance();
            // Clearing first sets time-of-day to zero, so the current time from getInstance does
            // not linger.
            first.clear();
            first.set(year, month, 1);
            int firstDayOfWeek = controller.getFirstDayOfWeek();
            // lead is the number of cells before day 1 in its week. Example: first day Monday (2)
            // and the 1st on a Sunday (1) give (1 - 2 + 7) % 7 = 6. The + 7 keeps the value from
            // going negative.
            int lead = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            // This steps back over the lead cells and the pre-weeks. Calendar.add carries the
            // change across month and year boundaries.
            first.add(Calendar.DAY_OF_MONTH, -lead - 7 * controller.getPreWeek());
            firstCell = first;
            // A fresh calendar is needed because first has already been moved back.
            Calendar monthStart = Calendar.getInstance();
            monthStart.clear();
            monthStart.set(year, month, 1);
            int days = lead + monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
            // (days + 6) / 7 is a ceiling division. Example: lead 6 plus 31 days gives 43 / 7 = 6
            // weeks, and the pre-weeks and suffix weeks are added on top.
            rows = (days + 6) / 7 + controller.getPreWeek() + controller.getSuffixWeek();
            // The height depends on rows, so the view must be measured again.
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The extra row holds the weekday initials.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), titleHeight + rowHeight * (rows + 1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            // The title shows the year and a 1-based month, with its baseline at 65% of the title
            // height.
            canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, titleHeight * 0.65f, titlePaint);
            String[] names = {"日", "一", "二", "三", "四", "五", "六"};
            int firstDayOfWeek = controller.getFirstDayOfWeek();
            for (int i = 0; i < 7; i++) {
                // Index 0 of names matches Calendar.SUNDAY (1). Example: a first day of Monday (2)
                // starts at index 1, and index 0 wraps to the last column.
                String name = names[(firstDayOfWeek - 1 + i) % 7];
                canvas.drawText(name, cell * (i + 0.5f), titleHeight + rowHeight * 0.6f, weekPaint);
            }
            // getSelectedDay must not return null, because its fields are read without a check.
            SimpleMonthAdapter.CalendarDay selected = controller.getSelectedDay();
            // Walking on a clone leaves firstCell intact, which onTouchEvent also relies on.
            Calendar c = (Calendar) firstCell.clone();
            for (int r = 0; r < rows; r++) {
                for (int i = 0; i < 7; i++) {
                    float cx = cell * (i + 0.5f);
                    // The + 1.5 skips the weekday row and centres the cell vertically.
                    float cy = titleHeight + rowHeight * (r + 1.5f);
                    int y = c.get(Calendar.YEAR);
                    int m = c.get(Calendar.MONTH);
                    int d = c.get(Calendar.DAY_OF_MONTH);
                    // Cells from the lead, pre-weeks and suffix weeks belong to neighbouring
                    // months and are drawn grey.
                    boolean inMonth = y == year && m == month;
                    // If the selected date falls in this row's spill-over cells, it is circled
                    // there too.
                    boolean isSelected = selected.year == y && selected.month == m && selected.day == d;
                    if (isSelected) {
                        canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.42f, selectedPaint);
                    }
                    dayPaint.setColor(isSelected ? Color.WHITE : (inMonth ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB")));
                    // Moving the baseline down by 35% of the text size roughly centres the digits
                    // on cy.
                    canvas.drawText(String.valueOf(d), cx, cy + dayPaint.getTextSize() * 0.35f, dayPaint);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming ACTION_DOWN is what lets this view receive the ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // This reverses the layout used in onDraw. The cast truncates toward zero, so a
                // tap in the title (e.g. y = 30, title 44, row 40 gives (int) -0.35 = 0, minus 1 =
                // -1) or in the weekday row also comes out as row -1 and is rejected.
                int row = (int) ((event.getY() - titleHeight) / rowHeight) - 1;
                int col = (int) (event.getX() / (getWidth() / 7f));
                if (row >= 0 && row < rows && col >= 0 && col < 7) {
                    Calendar c = (Calendar) firstCell.clone();
                    // The tapped cell may fall in a neighbouring month.
                    c.add(Calendar.DAY_OF_MONTH, row * 7 + col);
                    int y = c.get(Calendar.YEAR);
                    // Spill-over days of the range's first January or last December lie in years
                    // outside the range and are dropped.
                    if (y >= controller.getMinYear() && y <= controller.getMaxYear()) {
                        controller.tryVibrate();
                        controller.onDayOfMonthSelected(y, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    }
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        private int dp(float v) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
        }

        private float sp(float v) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
        }
    }
}
