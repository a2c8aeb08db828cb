/*
 * A swipeable week strip: a ViewPager of 1000 pages starts at page 500, and each page shows the
 * week offset from the week that holds cusWeekStr. The pages are served by three recycled
 * XBCalendarWidgetsItem views. A date tap in an item goes to the OnDateSelectedListener and
 * records the tapped weekday index. A searched date or a tap on today resets cusWeekStr and
 * rebuilds every page around the centre again. When a swipe settles, only the item showing the
 * current page gets the highlight; the others are cleared with -1.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanodex.mingshi.work.inter.ISearchDateListener;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class XBCalendarWidgets extends LinearLayout implements XBCalendarWidgetsItem.OnDateClickListener,ISearchDateListener {

    /**
     * 日期选中回调接口
     */
    public interface OnDateSelectedListener {
        void OnDateSelected(String selectDate);
    }
    private OnDateSelectedListener onDateSelectedListener;
    /**
     * Three views are enough because the ViewPager by default keeps only the current page and one
     * neighbour on each side, and three consecutive positions give three different values of
     * position % 3.
     */
    private final int PAGERITEMCOUNT = 3;//控件个数

    private final int PAGERCOUNT = 1000;//pager个数

    /**
     * The centre of the 1000 pages leaves about 500 weeks to swipe through in each direction.
     */
    private final int CENTERPAGENUM = 500;//起始页面

    private ViewPager vp;

    private List<XBCalendarWidgetsItem> datas;

    private MyPagerAdapter pagerAdapter;

    /**
     * Weekday index within a page: 0 is Monday and 6 is Sunday, as computed by
     * setSelectedDateIndex.
     */
    private int selectedDateIndex;//当前选中的控件位置索引

    /**
     * Parsed as yyyy-MM-dd in notifyDataSetChanged; every page's week is derived from it.
     */
    private String cusWeekStr;//当前的日期字符串

    public XBCalendarWidgets(Context context) {
        super(context);
        initView(context,null,0);
    }

    public XBCalendarWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs,0);
    }

    public XBCalendarWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context,AttributeSet attrs,int defStyleAttr){
        // Runs before the adapter is set, because setItemDates reads cusWeekStr and
        // selectedDateIndex as soon as pages are created.
        initDate();
        vp = new ViewPager(context);
        addView(vp);
        vp.addOnPageChangeListener(onPageChangeListener);
        datas = new ArrayList<>();

        for (int i = 0; i < PAGERITEMCOUNT; i++) {
            datas.add(new XBCalendarWidgetsItem(context));
            datas.get(i).setOnDateClickListener(this);
        }
        pagerAdapter = new MyPagerAdapter();
        vp.setAdapter(pagerAdapter);

        //当前星期
        vp.setCurrentItem(CENTERPAGENUM);
    }

    /**
     * false until the centre page has received the selection; it is cleared again on each rebuild.
     */
    private boolean firstLoad;

    private void initDate() {
        setSelectedDateIndex(new Date());
        cusWeekStr = DateUtil.getDate();
    }

    private void setSelectedDateIndex(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Maps Calendar's Sunday=1 numbering to Monday=0. Example: Sunday gives 1-1=0, which
        // becomes 6; Monday gives 2-1=1, which becomes 0; Wednesday gives 3, which becomes 2.
        selectedDateIndex = calendar.get(Calendar.DAY_OF_WEEK)-1;
        if (selectedDateIndex == 0){
            selectedDateIndex = 6;
        }else {
            selectedDateIndex--;
        }
    }

    @Override
    public void onDateClick(String date, XBCalendarWidgetsItem item, int clickItem) {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.OnDateSelected(date);
        }
        // Stored so the same weekday is highlighted again when a swipe settles.
        selectedDateIndex = clickItem;
    }

    @Override
    public void onSearchDateListener(String date) {
        cusWeekStr = date;
        notifyDataSetChanged();
    }

    @Override
    public void onToDayClick() {
        cusWeekStr = DateUtil.getDate();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged(){
        try {
            // If the string does not parse, selectedDateIndex keeps its old value and the rebuild
            // still goes ahead.
            setSelectedDateIndex(DateUtil.convertStringToDate("yyyy-MM-dd",cusWeekStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Lets setItemDates give the selection to the re-created centre page once more.
        firstLoad = false;
        pagerAdapter.notifyDataSetChanged();
        // Jumps to the centre without a smooth scroll.
        vp.setCurrentItem(CENTERPAGENUM,false);
    }
    private boolean pageChanged;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            pageChanged = true;
            Log.d("calendar","onPageSelected=="+position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d("calendar","onPageScrollStateChanged=="+state);
            // State 0 is SCROLL_STATE_IDLE, so the highlight is updated only after a swipe that
            // changed the page has fully settled.
            if (pageChanged && state == 0){
                for (XBCalendarWidgetsItem item :
                        datas) {
                    // The tag is the page position set in instantiateItem. Because
                    // selectedDateIndex is a weekday, swiping one week ahead highlights the same
                    // weekday in the new week.
                    if (item.getTag() != null && Integer.class.cast(item.getTag()) == vp.getCurrentItem()) {
                        item.setCurrentItem(selectedDateIndex);
                    } else
                        item.setCurrentItem(-1);
                }
                pageChanged = false;
            }
        }
    };
    private class MyPagerAdapter extends PagerAdapter {

        private int mChildCount;
        private String searchStartDate;
        private String searchEndDate;
        private XBCalendarWidgetsItem childView;
        @Override
        public int getCount() {
            return PAGERCOUNT;
        }

        @Override
        public void notifyDataSetChanged() {
            // Loaded with 1000 so that getItemPosition answers POSITION_NONE for every live page.
            // This forces the ViewPager to re-create them, so their dates are recomputed from the
            // new cusWeekStr.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view ==  object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Views are picked by position % 3. Example: pages 499, 500 and 501 use datas entries
            // 1, 2 and 0.
            childView = datas.get(position % PAGERITEMCOUNT);
            // A reused view may still sit in the container for an older position, so it is
            // detached before being added again.
            if (childView.getParent() != null){
                (ViewGroup.class.cast(childView.getParent())).removeView(childView);
            }
            childView.setTag(position);
            setItemDates(position, childView);
            container.addView(childView);
            return childView;
        }

        /**
         * Views are not removed here; the detach in instantiateItem handles reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        private void setItemDates(int position,XBCalendarWidgetsItem xbCalendarWidgetsItem) {

            // The week offset in days from the centre page. Example: page 501 gives +7 and page
            // 498 gives -14.
            int addday=(position-CENTERPAGENUM)*7;
            searchStartDate = DateUtil.addDay( DateUtil.findWeekStartDate(cusWeekStr), addday);
            searchEndDate = DateUtil.addDay(DateUtil.findWeekEndDate(cusWeekStr), addday);
            String dateStr = searchStartDate;
            List<String> listDateStr = new LinkedList<>();
            // Walks one day at a time up to the week end. Comparing strings this way follows date
            // order only for fixed-width, year-first strings such as yyyy-MM-dd.
            while(dateStr.compareTo(searchEndDate)<=0)
            {
                listDateStr.add(dateStr);
                dateStr = DateUtil.addDay(dateStr, 1);
            }
            // -1 shows the week with no day selected.
            xbCalendarWidgetsItem.setDates(listDateStr, -1);
            // Only the centre page gets the selection, and only once per load or rebuild; other
            // pages receive it when a swipe settles.
            if (!firstLoad && position == CENTERPAGENUM) {
                xbCalendarWidgetsItem.setCurrentItem(selectedDateIndex);
                firstLoad = true;
            }
        }
    }
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }
}
