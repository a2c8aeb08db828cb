/*
 * Shows a list of "yyyy-MM-dd" strings in a seven-column grid, one cell per date, with a weekday
 * label above a day number, and highlights one selected position. setDates refills the widget's
 * own list and sets which position is highlighted, and the inner adapter reads that same list when
 * it builds each cell. A tap goes through itemClickListener to setCurrentItem, which moves the
 * highlight and reports the date and its position to the registered OnDateClickListener.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义Calendar_Item布局，主要包括Text+grid组成
 *
 */
public class XBCalendarWidgetsItem extends GridView {
    /**
     * setEntity reads cell text straight from this list by position, so setDates refills it in
     * place instead of assigning a new list.
     */
    private List<String> dates;
    private MyAdapter adapter;
    private OnDateClickListener onDateClickListener;

    public interface OnDateClickListener {
        void onDateClick(String date, XBCalendarWidgetsItem widget, int position);
    }

    public XBCalendarWidgetsItem(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public XBCalendarWidgetsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public XBCalendarWidgetsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setNumColumns(7);
        setBackgroundColor(0xff00b4ff);
        setSelector(context.getResources().getDrawable(R.drawable.calender_selector));
        dates = new ArrayList<String>();
        adapter = new MyAdapter(dates);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }

    public void setDates(List<String> dates) {
        // Today is formatted with the same pattern the entries use, so contains matches only when
        // the list holds exactly that string. If today is the third entry, position 2 is
        // highlighted; if it is absent, -1 highlights nothing, because positions start at 0.
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (dates.contains(nowDay)) {
            setDates(dates, dates.indexOf(nowDay));
        } else {
            setDates(dates, -1);
        }
    }

    /**
     * Unlike setCurrentItem, this only sets the highlight and redraws; it never calls the date
     * listener, so filling the grid is not reported as a user choice.
     */
    public void setDates(List<String> dates, int currentItem) {
        this.dates.clear();
        this.dates.addAll(dates);
        adapter.setCurItem(currentItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * A position of -1 clears the highlight without a callback. Any other value must be a valid
     * index into dates, or dates.get throws before the listener is reached.
     */
    public void setCurrentItem(int position) {
        adapter.setCurItem(position);
        adapter.notifyDataSetChanged();
        if (-1 != position) {
            if (null != this.onDateClickListener) {
                onDateClickListener.onDateClick(dates.get(position), XBCalendarWidgetsItem.this, position);
            }
        }
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            XBCalendarWidgetsItem.this.setCurrentItem(position);
        }
    };

    public class MyAdapter extends MyBaseAdapter<String, MyViewHolder> {
        private final String[] weekDateStrs = {"日", "一", "二", "三", "四", "五", "六"};
        /**
         * Until setCurItem is called this int is 0, so the first cell draws as selected.
         */
        private int curItem;


        private final String STR_01 = "01";
        private final String BOLINE = "-";

        public MyAdapter(List<String> mData) {
            super(mData);

        }

        public void setCurItem(int curItem) {
            this.curItem = curItem;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }


        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_item, parent, false);
            myViewHolder.weekDateItemTv = TextView.class.cast(rootView.findViewById(R.id.weekDay));
            myViewHolder.calendarDayItemTv = TextView.class.cast(rootView.findViewById(R.id.calenderDay));
            myViewHolder.weekDayLayout = rootView.findViewById(R.id.weekDayLayout);
            return rootView;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, String s) {
            // Only the cell whose position equals curItem gets the date_bg background and the
            // stronger text colour; every other cell gets the pale style.
            if (curItem == position) {
                myViewHolder.weekDayLayout.setBackgroundResource(R.drawable.date_bg);
                setTextColor(myViewHolder, Color.rgb(0x15, 0xbc, 0xff));
            } else {
                myViewHolder.weekDayLayout.setBackgroundResource(R.drawable.datebluebg);
                setTextColor(myViewHolder, Color.rgb(0xb7, 0xe7, 0xff));
            }
            myViewHolder.calendarDayItemTv.setText(dates.get(position));
            // The value from DateUtil.getWeekOfDate is used directly as an index, so it must fall
            // in 0..6 to match the seven labels in weekDateStrs.
            myViewHolder.weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(dates.get(position))]);

            // Splitting on "-" gives year, month and day, so each entry needs at least two dashes
            // or index 2 is out of range. On the first day of a month the cell shows the month
            // instead of "01": "-03-01" gives "03", the leading zero is stripped, and the result
            // is "3月". "-10-01" keeps "10" and gives "10月".
            if (STR_01.equalsIgnoreCase(dates.get(position).split(BOLINE)[2])) {
                String mon = dates.get(position).split(BOLINE)[1];
                myViewHolder.calendarDayItemTv.setText(new StringBuilder().append(mon.startsWith("0") ? mon.replace("0", "") : mon).append("月").toString());
            } else {
                myViewHolder.calendarDayItemTv.setText(dates.get(position).split(BOLINE)[2]);
            }
        }

        private void setTextColor(MyViewHolder myViewHolder, int rgb) {
            myViewHolder.weekDateItemTv.setTextColor(rgb);
            myViewHolder.calendarDayItemTv.setTextColor(rgb);
        }
    }

    /**
     * initView fills these fields once per inflated cell, and setEntity reuses them to set
     * backgrounds, colours and text without looking the views up again.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        View weekDayLayout;
        TextView calendarDayItemTv;
        TextView weekDateItemTv;
    }
}
