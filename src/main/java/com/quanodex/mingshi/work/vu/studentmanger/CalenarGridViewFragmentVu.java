/*
 * Shows a month calendar in a horizontal pager that can be swiped a very long way in either
 * direction, starting on the current month. The root view is the pager itself, so initView must
 * run before setAdapter or setViewPagerOnPageChangeListener. A date picked in any page is
 * forwarded to the IChooseDateListener if one has been set; otherwise it is dropped.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.utils.MyLog;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.OnDateSelectedListener;
import com.quanodex.mingshi.work.mvp.BaseVuImp;
import com.quanodex.mingshi.work.widget.CalendarSelecterView;
import com.quanodex.mingshi.work.widget.WrapContentHeightViewPager;

import java.io.Serializable;
import java.util.Calendar;

public class CalenarGridViewFragmentVu extends BaseVuImp {
	private IChooseDateListener chooseDateListener;
	private WrapContentHeightViewPager mViewPager;
	public void setChooseDateListener(IChooseDateListener chooseDateListener) {
		this.chooseDateListener = chooseDateListener;
	}
	public void setViewPagerOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.mViewPager.setOnPageChangeListener(listener);
	}
	@Override
	protected void initView() {
		mViewPager =WrapContentHeightViewPager.class.cast(view);
	}
	
	public WrapContentHeightViewPager getViewPager() {
		return mViewPager;
	}

	public void setAdapter(Context ctx) {
		mViewPager.setAdapter(new CalendarAdapter(ctx));
		// 1073741823 is Integer.MAX_VALUE / 2, the middle of the page range. instantiateItem
		// treats this position as the current month, leaving about a billion months of paging in
		// each direction.
		mViewPager.setCurrentItem(1073741823);
	}

	private OnDateSelectedListener onDateSelectedListener = new OnDateSelectedListener() {

		@Override
		public void OnDateSelected(String date) {
			if(chooseDateListener != null) {
				chooseDateListener.onChooseDate(date);
			}
		}
	};

	/**
	 * Pages reuse a pool of five views chosen by position modulo 5. Neighbouring positions
	 * therefore get different views as long as fewer than five pages are attached at once.
	 */
	class CalendarAdapter extends PagerAdapter {
		public CalendarAdapter(Context ctx) {
			for (int i = 0; i < views.length; i++) {
				views[i] = new CalendarSelecterView(ctx);
			}
			mCalendar = Calendar.getInstance();
		}

		CalendarSelecterView[] views = new CalendarSelecterView[5];
		private Calendar mCalendar;

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CalendarSelecterView v = views[position % 5];
			MyLog.d("Tag", v.getHeight() + "instanitateItem  ");
			v.setOnDateSelectedListener(onDateSelectedListener);
			// The distance from the middle page becomes a month offset. Position 1073741822 gives
			// months 1 and shows last month; position 1073741824 gives -1 and shows next month.
			// Cloning keeps mCalendar fixed at the time the adapter was created, Calendar.add
			// rolls the year over as needed, and the month passed on is zero-based.
			int months = 1073741823-position;
			Calendar calendar = (Calendar) mCalendar.clone();
			calendar.add(Calendar.MONTH, -months);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			v.setTime(year, month, false);
			container.addView(v);
			return v;
		}
	}

	public interface IChooseDateListener extends Serializable {
		public void onChooseDate(String date);
		public void onViewPagerHeight(int height);
	}

	@Override
	public int getResouceId() {
		return R.layout.o_wrapcontentviewpager;
	}
}
