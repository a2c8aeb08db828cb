/*
 * Drives a seven-cell GridView showing one week of date strings, starting from the current week
 * given by DateUtil. Dates live in listDateStr, a list the adapter shares by reference, so the
 * delegate rebuilds it in place and then notifies the adapter. Week navigation (beforeWeek,
 * afterWeek, setSearchDate) moves searchStartDate and searchEndDate, refills the list and performs
 * a programmatic item click. That click selects today if it falls in the week, otherwise the cell
 * for the start date's weekday. Each click, real or programmatic, records the position, fires the
 * listener's three callbacks and repaints the selection highlight.
 */
package com.quanodex.mingshi.work.widget.datetime;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 日历 widges
 */
public class CalenderWidgetsDelegate {
    private View view;
    private GridView gridView;
    private List<String> listDateStr;
    private String searchStartDate;//搜索开始时间
    private String searchEndDate;//搜索截止时间
    private CalendarAdapter adapter;
    /**
     * Runs for user taps and for every performItemClick issued by this class, so callbacks also
     * fire on week changes.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            clickPosition = position;
            if (iCalederItemClickListener != null) {
                iCalederItemClickListener.onItemClick(searchStartDate, searchEndDate);
                iCalederItemClickListener.onItemClick(listDateStr.get(position));
                // Throws if listDateStr is empty; it reports the first and last dates actually
                // listed rather than the search fields.
                iCalederItemClickListener.onItemDate(listDateStr.get(0), listDateStr.get(listDateStr.size() - 1));
            }

            // 设置选中状态
            adapter.setSelecection(position);
            adapter.notifyDataSetChanged();
        }
    };

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * -1 until the first click, real or programmatic, reaches the listener.
     */
    private int clickPosition = -1;

    public CalenderWidgetsDelegate(View view) {
        this.view = view;
        this.gridView = GridView.class.cast(view.findViewById(R.id.calender_gridview_id));
        searchStartDate = DateUtil.getNowWeekBeginDate();
        searchEndDate = DateUtil.getNowWeekEndDate();
        initView();
    }

    /**
     * getChildAt can return null before the grid is laid out; the click listener still runs
     * because performItemClick dispatches to it regardless.
     */
    public void perforeClick(int position) {
        gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
    }

    /**
     * 设置日期
     *
     * @param searchData
     */
    public void setSearchDate(String searchData) {

        // Normalises any date to the bounds of the week that contains it, then rebuilds the list
        // from those bounds.
        String weekStartDate = DateUtil.findWeekStartDate(searchData);
        String weekEndDate = DateUtil.findWeekEndDate(weekStartDate);

        searchStartDate = weekStartDate;
        searchEndDate = weekEndDate;

        listDateStr.clear();
        String cursor = weekStartDate;
        // Relies on the date strings sorting lexicographically in date order, which holds for
        // fixed-width year-month-day text. If the end precedes the start, the list stays empty.
        while (cursor.compareTo(searchEndDate) <= 0) {
            listDateStr.add(cursor);
            cursor = DateUtil.addDay(cursor, 1);
        }
        listDateStr.indexOf(weekStartDate);
        // Also calls notifyDataSetChanged, which is what makes the rebuilt list visible.
        perforeClick();
    }

    /**
     * this(view) runs initView before the listener is assigned, so the initial programmatic click
     * reaches no callback. Call initPerForeClick afterwards to have the listener told about the
     * starting selection.
     */
    public CalenderWidgetsDelegate(View view, ICalederItemClickListener iCalederItemClickListener) {
        this(view);
        this.iCalederItemClickListener = iCalederItemClickListener;
    }

    private void updateData(String searchData) {
        listDateStr.clear();
        String cursor = searchData;
        // Fills from the given date up to the current searchEndDate; callers must update
        // searchEndDate first.
        while (cursor.compareTo(searchEndDate) <= 0) {
            listDateStr.add(cursor);
            cursor = DateUtil.addDay(cursor, 1);
        }

        if (gridView != null) {
            // Position = weekday index minus one, with -1 wrapped to 6. For example, index 1 gives
            // cell 0 and index 0 gives cell 6, so the grid's first cell is the day with index 1.
            // This matches the seven-entry name table in ViewHolder.
            int selectWeek = DateUtil.getWeekOfDate(searchStartDate) - 1;

            // Today is selected whenever it lies between start and end, both included.
            if (searchStartDate.compareTo(DateUtil.getDate()) <= 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0) {
                selectWeek = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            }

            if (selectWeek == -1) {
                selectWeek = 6;
            }
            gridView.performItemClick(gridView.getChildAt(selectWeek), selectWeek,
                    gridView.getItemIdAtPosition(selectWeek));

        }

        if (adapter != null)
            adapter.notifyDataSetChanged();

    }


    /**
     * Replays the default selection so a listener attached after construction receives its
     * callbacks.
     */
    public void initPerForeClick(){
        perforeClick();
    }

    /**
     * Shifts both bounds by seven days before refilling, keeping the visible range one week long.
     */
    public void beforeWeek() {
        this.searchStartDate = DateUtil.addDay(searchStartDate, -7);
        this.searchEndDate = DateUtil.addDay(searchEndDate, -7);
        updateData(searchStartDate);
    }

    public void afterWeek() {
        this.searchStartDate = DateUtil.addDay(searchStartDate, 7);
        this.searchEndDate = DateUtil.addDay(searchEndDate, 7);
        updateData(searchStartDate);

    }

    private void perforeClick() {
        if (gridView != null) {
            int selectWeek = DateUtil.getWeekOfDate(searchStartDate) - 1;

            if (searchStartDate.compareTo(DateUtil.getDate()) <= 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0) {
                selectWeek = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            }

            if (selectWeek == -1) {
                selectWeek = 6;
            }

            gridView.performItemClick(gridView.getChildAt(selectWeek), selectWeek,
                    gridView.getItemIdAtPosition(selectWeek));

        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    private void initView() {
        String dateCurrentData = searchStartDate;
        listDateStr = new LinkedList<String>();
        // Runs before the adapter and the click listener exist, so its click selects nothing; the
        // perforeClick at the end does the real initial selection.
        updateData(dateCurrentData);
        // Receives the same list instance, so later in-place edits to listDateStr change what the
        // adapter shows.
        adapter = new CalendarAdapter(listDateStr, view.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        perforeClick();
    }

    private static class ViewHolder {
        TextView weekDateItemTv;
        TextView calendarDayItemTv;

        public ViewHolder(View view) {
            this.weekDateItemTv = TextView.class.cast(view.findViewById(R.id.weekDay));
            this.calendarDayItemTv = TextView.class.cast(view.findViewById(R.id.calenderDay));
        }

        public void setTextColor(int color) {
            weekDateItemTv.setTextColor(color);
            calendarDayItemTv.setTextColor(color);
        }

        private static final String BOLINE = "-";
        private static final String STR_01 = "01";

        public void setEntity(String dateStr) {
            weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(dateStr)]);
            // Expects year-month-day text split by "-". On the first day of a month the cell shows
            // the month number plus 月 instead of the day. For example, month "03" becomes "3月",
            // since a leading zero is stripped.
            if (STR_01.equalsIgnoreCase(dateStr.split(BOLINE)[2])) {
                String mon = dateStr.split(BOLINE)[1];
                calendarDayItemTv.setText(new StringBuilder().append(mon.startsWith("0") ? mon.replace("0", "") : mon).append("月").toString());
            } else {
                calendarDayItemTv.setText(dateStr.split(BOLINE)[2]);
            }
        }

        /**
         * Indexed directly by DateUtil.getWeekOfDate, so that value must stay within 0..6.
         */
        private static final String weekDateStrs[] = new String[]{"日", "一", "二", "三", "四", "五", "六"};


    }

    private static class CalendarAdapter extends BaseAdapter {
        private List<String> listData;
        private LayoutInflater inflater;
        /**
         * Position to highlight; -1 means no cell is drawn as selected.
         */
        private int clickTemp = -1;

        public CalendarAdapter(List<String> listStrDate, Context context) {
            this.listData = listStrDate;
            inflater = LayoutInflater.from(context);
        }

        public void setSelecection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public String getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Recycled views keep their ViewHolder in the tag, so the lookups are done once per
            // inflated cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.calender_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置选中状态
            if (clickTemp == position) {
                // Both branches set background and colour, so a recycled cell never keeps the
                // previous cell's highlight.
                convertView.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.date_bg);
                holder.setTextColor(Color.rgb(0x15, 0xbc, 0xff));
            } else {
                convertView.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.datebluebg);
                holder.setTextColor(Color.rgb(0xb7, 0xe7, 0xff));
            }

            holder.setEntity(getItem(position));
            return convertView;
        }
    }

    public interface ICalederItemClickListener {
        public void onItemClick(String itemDate);

        /**
         * @param searchStartDate 当前显示周的开始日期
         * @param searchEndDate 当前显示周的结束日期
         */

        public void onItemClick(String searchStartDate, String searchEndDate);

        /**
         * 返回当前设置日历的开始结束日期
         *
         * @param firstStr
         * @param endStr
         */

        public void onItemDate(String firstStr, String endStr);

    }

    private ICalederItemClickListener iCalederItemClickListener;

    /**
     * Empty bodies let a subclass override only the callbacks it needs.
     */
    public static abstract class ICalederItemClickImpl implements ICalederItemClickListener {
        @Override
        public void onItemClick(String itemDate) {

        }

        @Override
        public void onItemClick(String searchStartDate, String searchEndDate) {

        }

        @Override
        public void onItemDate(String firstStr, String endStr) {

        }
    }
}
