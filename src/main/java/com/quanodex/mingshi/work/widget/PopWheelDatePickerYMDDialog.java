/*
 * A dialog form of the same year, month and day wheel picker. Each constructor stores the range,
 * listener and optional title before calling initView, which reads those fields while building the
 * content. The wheels start at the current date, and changes on the year or month wheel call
 * updateDays to resize the day wheel. The shared curView field moves the selected highlight across
 * all three wheels. Confirm writes the wheel indexes into a Calendar holding the creation time,
 * passes its epoch milliseconds to the listener, then dismisses.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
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

public class PopWheelDatePickerYMDDialog extends Dialog {
    static final String TAG = "PopWheelDatePickerYMDDialog";

    static final String[] months = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
    protected View curView;
    private IOnParamChangedListener<Long> selectedDate;
    private int minYear;
    private int maxYear;
    
    public PopWheelDatePickerYMDDialog(Context context, int minYear, int maxYear,
            IOnParamChangedListener<Long> resultListener) {
		// Uses the dialog2 style and sets no title, so the layout's own title text stays.
		super(context, R.style.dialog2);
		this.selectedDate = resultListener;
        this.minYear = minYear;
        this.maxYear = maxYear;
        initView();
	}
    
    public PopWheelDatePickerYMDDialog(Context context, int minYear, int maxYear,
            IOnParamChangedListener<Long> resultListener,String title) {
		// Uses the dialog style instead. title is assigned before initView, so the prefixed title
		// text is shown.
		super(context, R.style.dialog);
		this.selectedDate = resultListener;
        this.minYear = minYear;
        this.maxYear = maxYear;
		this.title = title;
        initView();
	}

    private String title;
    /**
     * Runs once from each constructor. Every listener captures the local calendar and wheels
     * created here, so later clicks act on this instance's views.
     */
    private void initView(){
    	setContentView(R.layout.c_wheel_datepickerymd);
    	
    		final Calendar calendar = Calendar.getInstance();
            // Always starts from the moment of creation. That time of day carries into the result,
            // because confirm sets only year, month and day.
            calendar.setTime(new Date());
            final WheelView month = (WheelView) findViewById(R.id.month);
            final WheelView year = (WheelView) findViewById(R.id.year);
            final WheelView	day = (WheelView) findViewById(R.id.day);
            final TextView title_tv = TextView.class.cast(findViewById(R.id.lbDatepickerTitle));
            if(title!=null){
                   title_tv.setText("请选择"+title);
            }
    		// Shared by the year and month wheels. It moves the highlight, then rebuilds the day
    		// wheel, since either wheel can change the month length.
    		OnWheelChangedListener listener = new OnWheelChangedListener() {
    			public void onChanged(WheelView wheel, int oldValue, int newValue) {
    				if(curView!= null){
    					curView.setSelected(false);
    				}
    				
    				
    				curView = wheel.getCurrentView();
    				if(curView != null)
    				{
	    				curView.setSelected(true);
	    				
	    				
    				}
    				
    				updateDays(year, month, day);
    			}
			};

            year.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
            month.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
            day.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);

            // The zero-based month is also the wheel index, e.g. July gives 6 and shows "7".
            int curMonth = calendar.get(Calendar.MONTH);
            month.setViewAdapter(new DateArrayAdapter(getContext(), months,
                    curMonth, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
            month.setCurrentItem(curMonth);
            month.addChangingListener(listener);
            month.setCyclic(true);

            int curYear = calendar.get(Calendar.YEAR);
            // Offset from minYear, e.g. minYear 1950 and the year 2024 give index 74.
            int curYearIndex = curYear - minYear;
            year.setViewAdapter(new DateNumericAdapter(getContext(),
                    minYear, maxYear, curYearIndex, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
            year.addChangingListener(listener);
            year.setCurrentItem(curYearIndex);
            

            // Must come before the day is set below, since it creates the day adapter for the
            // current month.
            updateDays(year, month, day);
            // Day changes only move the highlight. Other wheels are not affected.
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
            // Day 15 gives index 14.
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    		
    		findViewById(R.id.backtoday).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	try {
                        // Reads today from DateUtil's strings, taking characters 8 and 9 of
                        // getDate as the day. Exceptions are ignored, which can leave the wheels
                        // partly moved.
                        year.setCurrentItem(Integer.parseInt(DateUtil.getYear()) - minYear);
                        month.setCurrentItem(Integer.parseInt(DateUtil.getMonth()) -1);
                        day.setCurrentItem(Integer.parseInt(DateUtil.getDate().substring(8,10)) -1);
					} catch (Exception e) {
					}
                }
            });

            //点击确定按钮
            findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {

                    // Example: minYear 1950, year index 74, month index 1 and day index 28 give 29
                    // February 2024 at the creation time of day.
                    calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
                    calendar.set(Calendar.MONTH, month.getCurrentItem());
                    calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                    selectedDate.onParamChanged(calendar.getTime().getTime());
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // showing.
                    dismiss();
                }
            });
    }
    
    
    

    /**
     * Updates day wheel. Sets max days according to month and year
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Today's day number sets the highlighted day index in the new adapter.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // From the 1st, so that today's 29th-31st does not roll a shorter month into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // Length of the chosen month, e.g. 30 for April and 29 for February 2024.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(getContext(),
                1, maxDays, today - 1, R.layout.c_wheel_datepicker_itemtext,
                R.id.txtWheelItemText));
        // Keeps the current day where possible and clamps 31 to 30 when switching to a 30-day
        // month.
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
            // The item index drawn as selected, such as the start month or today's day index.
            currentValue = current;
            setItemResource(itemResource);
            setItemTextResource(itemTextResource);
            
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Highlights only when the index recorded by getItem matches currentValue.
            if (currentItem == currentValue) {
                view.setSelected(true);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Saved before super.getItem so that configureTextView, when called while building
            // this item, knows its index.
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
