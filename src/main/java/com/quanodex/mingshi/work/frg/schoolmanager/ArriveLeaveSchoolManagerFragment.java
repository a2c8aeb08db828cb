package com.quanodex.mingshi.work.frg.schoolmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.vu.schoolmanager.ArriveLeaveSchoolManagerVu;
import com.quanodex.mingshi.work.widget.ArriveLeaveSchoolPopupWraper;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerHMDelegate;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Hosts two pages, the today fragment at index 0 and the history fragment at index 1, and routes
 * user input to them. A date chosen in the year-month-day picker is formatted and sent to every
 * page that implements IReloadData. The edit popup picks an arrival or leave entry. Its time
 * picker then sends the position, time and SMS flag to every page implementing ISubmitData. The
 * search button opens a search screen for the current page, and on the history page it also passes
 * the last chosen date.
 */
public class ArriveLeaveSchoolManagerFragment extends BaseBannerOnePagePresenterFragment<ArriveLeaveSchoolManagerVu> {
	private ArrayList<Fragment> fragments;

	private ArriveLeaveSchoolTodyFragment todyFragment;
	private ArriveLeaveSchoolHistoryFragment historyFragment;

	private PopWheelDatePickerHMDelegate timeDelegate;
	public PopWheelDatePickerYMDDelegate dateDelegate;
	private ArriveLeaveSchoolPopupWraper popupWraper;

	/**
	 * Broadcast action that the history fragment listens for to reload silently.
	 */
	public static final String ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL = "com.xuebangsoft.action.arriveleaveschool";

	public String arriveOrLeaveTime;

	@Override
	protected Class<ArriveLeaveSchoolManagerVu> getVuClass() {
		return ArriveLeaveSchoolManagerVu.class;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setSelectListener(selectListener);
		vu.setEditListener(editListener);
		vu.initView();

		fragments = new ArrayList<>();
		todyFragment = new ArriveLeaveSchoolTodyFragment();
		historyFragment = new ArriveLeaveSchoolHistoryFragment();
		fragments.add(todyFragment);
		fragments.add(historyFragment);
		vu.setData(fragments);

		vu.search_edit.setOnClickListener(searchClickListener);
	}

	public interface ISubmitData {

		void submitData(int position, String time, boolean isSms);
	}

	public interface IReloadData {

		void reloadData(String date);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	View.OnClickListener editListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is created lazily on first tap and reused afterwards.
			if (popupWraper == null) {
				popupWraper = new ArriveLeaveSchoolPopupWraper(getActivity(), iChooseListener);
				popupWraper.onCreate();
			}
			popupWraper.showOrHide(vu.ctb_btn_func, (ViewGroup) vu.getView(), true, -70, 0);
		}
	};

	public ArriveLeaveSchoolPopupWraper.IChooseListener iChooseListener = new ArriveLeaveSchoolPopupWraper.IChooseListener() {

		// SMS choice reported by the time picker; consumed by the next submission.
		private boolean isSms;

		// Kept in a field because the time picker's callback is created once and must see the
		// latest chosen position.
		private int mPosition;

		@Override
		public void onChoose(final int position) {
			mPosition = position;
			if (timeDelegate == null) {
				// Built only once, so the title passed here reflects only the first choice;
				// setTitle below keeps the label current on later choices.
				timeDelegate = new PopWheelDatePickerHMDelegate(ArriveLeaveSchoolManagerFragment.this,
						new IOnParamChangedListener<String>() {
							@Override
							public void onParamChanged(String param) {
								arriveOrLeaveTime = param;

								for (Fragment fragment : fragments) {
									if (fragment instanceof ISubmitData) {
										ISubmitData.class.cast(fragment).submitData(mPosition, arriveOrLeaveTime, isSms);
									}
								}
								// Resets the flag so that a later submission sends no SMS unless
								// it is selected again.
								isSms = false;
							}
						}, mPosition == 0 ? "到校时间:" : "离校时间:");
				timeDelegate.setiSelectListener(new PopWheelDatePickerHMDelegate.ISelectListener() {
					@Override
					public void onSelected(boolean isSelected) {
						isSms = isSelected;
					}
				});
			}
			timeDelegate.setTitle(mPosition == 0 ? "到校时间:" : "离校时间:");
			timeDelegate.pop(true);
		}
	};


	View.OnClickListener selectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (dateDelegate == null) {
				// The date picker offers the current year through the next year.
				int year = Calendar.getInstance().get(Calendar.YEAR);
				dateDelegate = new PopWheelDatePickerYMDDelegate(ArriveLeaveSchoolManagerFragment.this,
						year, year + 1, new IOnParamChangedListener<Long>() {

					@Override
					public void onParamChanged(Long param) {
						// Also remembered for the search screen's date extra.
						mDate = DateUtils.formatYYYYMMDD(new Date(param));
						for (Fragment fragment : fragments) {
							if (fragment instanceof IReloadData) {
								IReloadData.class.cast(fragment).reloadData(mDate);
							}
						}
					}
				}, "日期");

			}
			dateDelegate.pop();
		}

	};

	private String mDate;

	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(getActivity(), EmptyActivity.class);
			it.putExtra("cls",
					ArriveLeaveSchoolSearchFragment.class.getName());
			it.putExtra(ArriveLeaveSchoolSearchFragment.KEY_SEARCH_TYPE, vu.vp.getCurrentItem());
			// Only the history page (index 1) passes a date; a missing date is sent as an empty
			// string.
			if (vu.vp.getCurrentItem() == 1) {
				it.putExtra(
						ArriveLeaveSchoolSearchFragment.KEY_SEARCH_DATE, mDate == null ? "" : mDate);
			}
			startActivity(it);
		}
	};
}
