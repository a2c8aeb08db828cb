/*
 * Shows a full-screen popup of year, month and day wheels over the owning fragment's view, and
 * passes the chosen date to a listener as epoch milliseconds. pop builds the wheels from a
 * starting date. Each change on the year or month wheel calls updateDays, which rebuilds the day
 * wheel for that month's length. The curView field is shared by the listeners of all three wheels
 * and moves the selected highlight to the item last scrolled to. Confirm writes the wheel indexes
 * back into the same Calendar, so the time of day in the result comes from the starting date.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.widget.wheel.ArrayWheelAdapter;
import com.quanodex.mingshi.work.widget.wheel.NumericWheelAdapter;
import com.quanodex.mingshi.work.widget.wheel.OnWheelChangedListener;
import com.quanodex.mingshi.work.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class PopWheelDatePickerYMDDelegate {
    static final String TAG = "PopWheelDatePickerDelegate";

    /**
     * Index 0 is "1" and Calendar.MONTH is zero-based, so a month wheel index is used directly as
     * a Calendar month.
     */
    static final String[] months = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
    /**
     * Holds the item view that any of the three wheels last marked selected. Each change unselects
     * it before selecting the new wheel's current view, so one item at a time shows as selected.
     */
    protected View curView;
    private IOnParamChangedListener<Long> selectedDate;
    private int minYear;
    private int maxYear;
    private Fragment owner;

    public PopWheelDatePickerYMDDelegate(Fragment fragment, int minYear, int maxYear,
            IOnParamChangedListener<Long> resultListener) {
        owner = fragment;
        this.selectedDate = resultListener;
        this.minYear = minYear;
        this.maxYear = maxYear;
    }
    
    /**
     * Same as the other constructor, but also keeps a title that pop shows after the "请选择" prefix.
     * Without a title the layout's own title text stays.
     */
    public PopWheelDatePickerYMDDelegate(Fragment fragment, int minYear, int maxYear,
            IOnParamChangedListener<Long> resultListener,String title) {
        owner = fragment;
        this.selectedDate = resultListener;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.title = title;
    }

    /**
     * Opens the picker on the current date. The current time of day is also kept in the reported
     * result.
     */
    public void pop() {
        pop(new Date());
    }

    private void popToday() {

    }

    private PopupWindow popwin;
    private String title;

    /**
     * The owner fragment must be attached, because both getActivity and getView are used to
     * inflate and anchor the popup.
     */
    public void pop(Date date) {  
         LayoutInflater factory = LayoutInflater.from(this.owner.getActivity());
         final View view = factory.inflate(R.layout.c_wheel_datepickerymd, ViewGroup.class.cast(null),
         false);

         final Calendar calendar = Calendar.getInstance();
         calendar.setTime(date);
         final WheelView month = (WheelView) view.findViewById(R.id.month);
         final WheelView year = (WheelView) view.findViewById(R.id.year);
         final WheelView	day = (WheelView) view.findViewById(R.id.day);
         final TextView title_tv = TextView.class.cast(view.findViewById(R.id.lbDatepickerTitle));
         if(title!=null){
        	 title_tv.setText("请选择"+title);
         }
 		// Shared by the year and month wheels. Either change can alter the month length, so after
 		// moving the highlight it rebuilds the day wheel.
 		OnWheelChangedListener listener = new OnWheelChangedListener() {
 			public void onChanged(WheelView wheel, int oldValue, int newValue) {
 				if(curView!= null){
 					curView.setSelected(false);
 				}
 				curView = wheel.getCurrentView();
 				if(curView != null){
 					curView.setSelected(true);
 				}
 				updateDays(year, month, day);
 			}
 		};

        year.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
        month.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
        day.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);

        // The zero-based Calendar month is the wheel index, e.g. March gives 2 and shows "3". The
        // wheel is cyclic, so December wraps to January.
        int curMonth = calendar.get(Calendar.MONTH);
        month.setViewAdapter(new DateArrayAdapter(owner.getActivity(), months,
                curMonth, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);
        month.setCyclic(true);

        int curYear = calendar.get(Calendar.YEAR);
        // The year wheel index is the offset from minYear, e.g. minYear 1950 and a date in 2024
        // give index 74.
        int curYearIndex = curYear - minYear;
        year.setViewAdapter(new DateNumericAdapter(owner.getActivity(),
                minYear, maxYear, curYearIndex, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
        year.addChangingListener(listener);
        year.setCurrentItem(curYearIndex);

        // Runs before the day is set below, because it installs the day adapter sized for the
        // starting month.
        updateDays(year, month, day);
        // Day changes only move the highlight, since they cannot change the other wheels.
        day.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(curView!= null){
 					curView.setSelected(false);
 				}
				
 				curView = wheel.getCurrentView();
 				if(curView != null){
 					curView.setSelected(true);
 				}
			}
		});
        // Day of month 15 gives index 14, within the wheel that updateDays just sized.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        // Both sizes are -1 (MATCH_PARENT), so the popup and its dimmed background cover the whole
        // window. True makes the popup focusable.
        popwin = new PopupWindow(view, -1, -1, true);
        popwin.setTouchable(true);
        popwin.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        popwin.setBackgroundDrawable(dw);
        popwin.showAtLocation(
                owner.getView(),
                Gravity.CENTER, 0, 0);//对齐到中间
        //点击半透明灰色部分时关闭
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only clicks on the root itself, the dimmed area outside the container, close the
                // popup.
                if (v == view) {
                    popwin.dismiss();
                }
            }
        });
        view.findViewById(R.id.backtoday).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
                    // Moves the wheels to today from DateUtil's strings and reads characters 8 and
                    // 9 of getDate as the day of month. Any parse or index exception is swallowed,
                    // and the wheels stay wherever the earlier calls left them.
                    year.setCurrentItem(Integer.parseInt(DateUtil.getYear()) - minYear);
                    month.setCurrentItem(Integer.parseInt(DateUtil.getMonth()) -1);
                    day.setCurrentItem(Integer.parseInt(DateUtil.getDate().substring(8,10)) -1);
				} catch (Exception e) {
				}
            }
        });

        //点击确定按钮
        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Reuses the calendar set from the starting date and changes only year, month and
                // day, keeping hours, minutes and seconds. Example: minYear 1950 with year index
                // 74, month index 1 and day index 28 gives 29 February 2024.
                calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
                calendar.set(Calendar.MONTH, month.getCurrentItem());
                calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                selectedDate.onParamChanged(calendar.getTime().getTime());
                popwin.dismiss();
            }
        });
        // 阻止自身区域的点击事件向上传递
        view.findViewById(R.id.llDatepickerContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
        });

    }

    /**
     * Updates day wheel. Sets max days according to month and year
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        // Used only for today's day of month, which sets the highlight, and as scratch space for
        // the month length.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // From the 1st, so that today's 29th-31st does not roll a shorter month into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // Gives the number of days in the chosen month, e.g. 28 for February 2023 and 29 for
        // February 2024.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter is built on each call. today - 1 highlights today's day number whichever
        // month is shown.
        day.setViewAdapter(new DateNumericAdapter(owner.getActivity(),
                1, maxDays, today - 1, R.layout.c_wheel_datepicker_itemtext,
                R.id.txtWheelItemText));
        // Clamps the kept day to the new length, e.g. day 31 becomes 30 (index 29) after switching
        // to April.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    /**
     * Numeric Wheel adapter.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of current value
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, int itemResource,
                int itemTextResource) {
            super(context, minValue, maxValue);
            // current is the item index that is drawn as selected, such as the start year's offset
            // or the start month.
            currentValue = current;
            setItemResource(itemResource);
            setItemTextResource(itemTextResource);

        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item whose index equals currentValue is highlighted. The index comes from
            // the getItem call that is building this view.
            if (currentItem == currentValue) {
                view.setSelected(true);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Stored before super.getItem so that configureTextView, when it runs while this item
            // is built, can compare the index being drawn.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Month Wheel adapter
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of current value
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current, int itemResource, int itemTextResource) {
            super(context, items);
            this.currentValue = current;
            setItemResource(itemResource);
            setItemTextResource(itemTextResource);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Highlights only the starting month, using the index that getItem recorded.
            if (this.currentItem == this.currentValue) {
                view.setSelected(true);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
