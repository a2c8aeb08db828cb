/*
 * Shows one week of dates in a grid and keeps that week's start and end date strings. Callers can
 * move back or forward a week, return to the current week, or jump to the week that contains a
 * given date. Each move refills the date list and simulates a click on one cell. The item click
 * listener records that position, reports the week range, the clicked date and the list's first
 * and last dates, and marks the cell as selected in the adapter. Dates are strings compared with
 * compareTo, so their text order must match their date order. init must run before initView, and
 * initView before any navigation method, because they create the range and the list.
 */
package com.quanodex.mingshi.work.vu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuImp;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.widget.datetime.CalenderWidgetsDelegate;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class CalenderWidgetsShowFragmentVu implements Vu {
    private CalenderWidgetsDelegate.ICalederItemClickListener iCalederItemClickListener;
    private GridView gridView;
    private List<String> listDateStr;
    private String searchStartDate;
    private String searchEndDate;
    /**
     * Holds the last clicked cell, or -1 when none has been clicked. While it is set, moving to
     * another week keeps the same cell selected.
     */
    private int clickPosition=-1;

    public int getClickPosition() {
        return clickPosition;
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        gridView = (GridView) inflater.inflate(R.layout.calender_layout, container, false);
        // Starts at the current week. The list and the adapter are built later, in initView.
        searchStartDate=DateUtil.getNowWeekBeginDate();
        searchEndDate=DateUtil.getNowWeekEndDate();
    }

    public void initView()
    {
        String tempSearchStartDate=searchStartDate;
        listDateStr = new LinkedList<>();
        // The loop includes the end date, so the list holds every day from start to end, one entry
        // per cell, with addDay stepping one day per pass.
        while (tempSearchStartDate.compareTo(searchEndDate)<=0) {
            listDateStr.add(tempSearchStartDate);
            tempSearchStartDate= DateUtil.addDay(tempSearchStartDate,1);
        }
        adapter = new CalendarAdapter(listDateStr, gridView.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        // A cell is selected by simulating a click, so the listener's callbacks also fire for the
        // first week shown.
        perforeClick();
    }

    public void setICalederItemClickListener(CalenderWidgetsDelegate.ICalederItemClickListener iCalederItemClickListener) {
        this.iCalederItemClickListener = iCalederItemClickListener;
    }

    /**
     * time is the first day to list. The list is refilled in place rather than replaced.
     */
    private void updateData(String time) {
        listDateStr.clear();
        while (time.compareTo(searchEndDate)<=0) {
            listDateStr.add(time);
            time= DateUtil.addDay(time,1);
        }
        if (gridView != null) {
            // getWeekOfDate gives 0 for Sunday, matching 日 at index 0 of weekDateStrs, so
            // subtracting 1 puts Monday at cell 0. For example, a value of 3 selects cell 2.
            int selIndex=DateUtil.getWeekOfDate(searchStartDate)-1;
            // Both comparisons include the ends, so today is used whenever it falls in the shown
            // week.
            if(searchStartDate.compareTo(DateUtil.getDate())<=0 && DateUtil.getDate().compareTo(searchEndDate)<=0)
            {
                selIndex=DateUtil.getWeekOfDate(DateUtil.getDate())-1;
            }
            // Sunday becomes -1 after the subtraction and is moved to the last cell, 6.
            if(selIndex==-1)
            {
                selIndex=6;
            }

            // A cell the user picked earlier takes priority over today's cell or the default one,
            // so changing week keeps the same weekday selected.
            if(clickPosition!=-1)
            {
                gridView.performItemClick(gridView.getChildAt(clickPosition), clickPosition, gridView.getItemIdAtPosition(clickPosition));
            }else {
                gridView.performItemClick(gridView.getChildAt(selIndex), selIndex, gridView.getItemIdAtPosition(selIndex));
            }
        }

        if(adapter!=null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView() {
        return gridView;
    }

    /**
     * Moves both ends back seven days and rebuilds the list from the new start.
     */
    public void beforeWeek()
    {
        searchStartDate= DateUtil.addDay(searchStartDate,-7);
        searchEndDate= DateUtil.addDay(searchEndDate,-7);
        updateData(searchStartDate);
    }
    public void afterWeek()
    {
        searchStartDate= DateUtil.addDay(searchStartDate,7);
        searchEndDate= DateUtil.addDay(searchEndDate,7);
        updateData(searchStartDate);
    }

    /**
     * start_Time is parsed with DateUtil's date pattern and formatted back before the comparison,
     * so it has the same string form as the list entries.
     */
    public void setSearchDate(String start_Time)
    {
        searchStartDate= DateUtil.findWeekStartDate(start_Time);
        searchEndDate= DateUtil.findWeekEndDate(start_Time);
        listDateStr.clear();
        String time=searchStartDate;
        // Stays -1 when no listed day matches. The click at -1 then makes the listener report the
        // first date and select cell 0.
        int tempSel=-1;
        int index=0;
        while (time.compareTo(searchEndDate)<=0) {
            listDateStr.add(time);

            try {
                String beginTime=DateUtil.convertDateToString(DateUtil.convertStringToDate(DateUtil.getDatePattern(),start_Time));
                if(time.equals(beginTime)) {
                        tempSel=index;
                }
            } catch (ParseException e) {
                // A parse failure selects the first cell. It is set on every pass because the same
                // string is parsed each time.
                tempSel=0;
            }

            time= DateUtil.addDay(time,1);
            index++;
        }

        if (gridView != null) {
                gridView.performItemClick(gridView.getChildAt(tempSel), tempSel, gridView.getItemIdAtPosition(tempSel));
        }
        if(adapter!=null)
        {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clearing clickPosition makes updateData select today's cell in the current week instead of
     * the last cell picked.
     */
    public void todayClick() {
        searchStartDate=DateUtil.getNowWeekBeginDate();
        searchEndDate=DateUtil.getNowWeekEndDate();
        clickPosition=-1;
        updateData(searchStartDate);
    }


    /**
     * Runs for real clicks and for the simulated ones.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, android.view.View view, int position, long positionDate) {
            clickPosition=position;
            if (iCalederItemClickListener != null) {
                // The callbacks come in a fixed order: week range, then clicked date, then the
                // first and last listed dates.
                iCalederItemClickListener.onItemClick(searchStartDate,searchEndDate);
                try {
                    iCalederItemClickListener.onItemClick(listDateStr.get(position));
                } catch (IndexOutOfBoundsException e) {
                    // A position outside the list, such as -1 from setSearchDate, reports the
                    // first date instead.
                    iCalederItemClickListener.onItemClick(listDateStr.get(0));
                }
                iCalederItemClickListener.onItemDate(listDateStr.get(0),listDateStr.get(listDateStr.size()-1));
            }
            // A negative position selects the first cell, so the highlight matches the date just
            // reported.
            if(position < 0){
                adapter.setSelecection(0);
            }else {
                adapter.setSelecection(position);
            }

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Chooses the cell the same way as updateData but without the kept click position: today's
     * cell when today falls in the shown week, otherwise the cell for the start date's weekday.
     */
    private void perforeClick()
    {
        if (gridView != null) {
            int selIndex=DateUtil.getWeekOfDate(searchStartDate)-1;
            if(searchStartDate.compareTo(DateUtil.getDate())<=0 && DateUtil.getDate().compareTo(searchEndDate)<=0)
            {
                selIndex=DateUtil.getWeekOfDate(DateUtil.getDate())-1;
            }
            if(selIndex==-1)
            {
                selIndex=6;
            }
            gridView.performItemClick(gridView.getChildAt(selIndex), selIndex, gridView.getItemIdAtPosition(selIndex));
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();

        }
    }

    private CalendarAdapter adapter;

    /**
     * Stores the selected position, where -1 means none, and colours each bound cell by comparing
     * its position with it.
     */
    private static class CalendarAdapter extends BasePresenterAdapter<String, CalendarAdapterVu> {
        private int clickTemp = -1;

        public CalendarAdapter(List<String> ls, Context context) {
            super(ls, context);
        }

        public void setSelecection(int positon) {
            clickTemp = positon;
        }

        @Override
        protected Class<CalendarAdapterVu> getVuClass() {
            return CalendarAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Both branches of updateColor set the background and the text colour, so a reused
            // item view loses any old highlight.
            vu.updateColor(clickTemp == position);
            vu.setEntity(data.get(position));
        }
    }

    /**
     * Item view for one date: the weekday character, plus either the day number or, on the first
     * of a month, the month.
     */
    public static class CalendarAdapterVu extends BaseVuImp {
        TextView weekDateItemTv;
        TextView calendarDayItemTv;

        @Override
        protected void initView() {
            weekDateItemTv = TextView.class.cast(view.findViewById(R.id.weekDay));
            calendarDayItemTv = TextView.class.cast(view.findViewById(R.id.calenderDay));
        }

        public void setTextColor(int color) {
            weekDateItemTv.setTextColor(color);
            calendarDayItemTv.setTextColor(color);
        }

        public void setEntity(String item) {
            // getWeekOfDate must return 0 to 6 here, because the result indexes the seven-entry
            // weekday array.
            weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(item)]);
            // The item is split on "-". The third part is the day and the second the month, so at
            // least three parts are needed. On day "01" the cell shows the month instead, so a
            // month part of "03" becomes "3月".
            if(STR_01.equalsIgnoreCase(item.split(BOLINE)[2]))
            {
                String monStr=item.split(BOLINE)[1];
                // replace removes every zero, but only months "01" to "09" start with "0", and
                // each of these has one zero. "10" and "11" skip this branch.
                if(monStr.startsWith("0"))
                {
                    monStr=monStr.replace("0","");
                }
                calendarDayItemTv.setText(monStr+"月");
            }else
            {
                calendarDayItemTv.setText(item.split(BOLINE)[2]);
            }
        }

        @Override
        public int getResouceId() {
            return R.layout.calender_item;
        }

        /**
         * A selected cell gets the date_bg background and the stronger blue text. Other cells get
         * datebluebg and the paler blue.
         */
        public void updateColor(boolean isSelect) {
            if (isSelect) {
                view.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.date_bg);
                setTextColor(Color.rgb(21, 188, 255));
            } else {
                view.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.datebluebg);
                setTextColor(Color.rgb(183, 231, 255));
            }
        }

        private static final String BOLINE="-";
        private static final String STR_01="01";
        private static final String[] weekDateStrs = new String[]{ "日", "一", "二", "三", "四", "五", "六"};
    }

}
