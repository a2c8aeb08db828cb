/*
 * Hosts one course schedule child fragment under a banner and passes user actions down to it. The
 * schedule type (one-to-one or mini class) and the course status come from the activity intent.
 * The child is added through the firstLoad gate, either on resume or when the pager asks for
 * loading. The date label, the today button, search results and forwarded activity results all
 * reach the visible children that implement the matching interface.
 */
package com.quanodex.mingshi.work.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.mingshi.work.frg.one2one.CourseSearchFragment;
import com.quanodex.mingshi.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.mingshi.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.vu.CourseFragmentVu;
import com.quanodex.mingshi.work.widget.datetime.DatePickerDialog;

import java.util.Calendar;

/**
 * 手机今日课程。
 */
public class CourseFragment extends BaseBannerOnePagePresenterFragment<CourseFragmentVu> implements IFragmentInViewPagerLoadData,IOnParamChangedListener<String>,IFragmentOnActivityResult {
	public static final String TAG= CourseFragment.class.getName();

	/**
	 * 区分课程类型的字段
	 */
	public static final String COURSETYPE = "courseType";
	/**
	 * 课程状态的字段
	 */
	public static final String PRIORITY = "priority";

	/**
	 * 课程类型
	 */
	public enum CourseType{ONTOONE, MINICLASS }
	/**
	 * 课程类型标记
	 */
	private CourseType type;
	/**
	 * 课程状态标记
	 */
	private PriorityEnum priorityType;

	/**
	 * 默认的标记
	 */
	private boolean defaultNoCommit = true;
	/**
	 * 是否第一次加载的标记
	 */
	private boolean isCommitFirst;
	/**
	 * fragment的管理器
	 */
	private FragmentManager fManager;
	/**
	 * 存放的fragment
	 */
	private Fragment[] mFragments;

	/**
	 * 默认的月份
	 */
	private String defaultMon;
	/**
	 * 选择日期的对话
	 */
	private DatePickerDialog datePickerDialog;
	/**
	 * Kept in a field so that a dialog the child fragment manager restores can be given this same
	 * listener again.
	 */
	private final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		/**
		 *
		 * @param view
		 * @param year
		 * @param month 是从 0开始计算
		 * @param day
		 */
		@Override
		public void onDateSet(DatePickerDialog view, int year, int month, int day) {
			for (Fragment fg : getChildFragmentManager().getFragments()) {
				if (fg != null && fg.isVisible() && fg instanceof IOnParamChangedListener) {
					// The picker month starts at 0, so month index 2 is stored and sent as 3.
					if (defaultMonth != (month + 1)) {
						defaultMonth = (month + 1);
					}
					// For example, day 5 of month index 2 gives the year followed by "-3-5". The
					// same string also updates this fragment's label, once for each matching
					// visible child.
					String selectDate =year+"-"+(month+1)+"-"+day;
					((IOnParamChangedListener) fg).onParamChanged(selectDate);
					onParamChanged(selectDate);
				}
			}
		}
	};

	/**
	 * 搜索的requestcode
	 */
	private static final int ASK_FOR_SEARCH_KEY = 8;
	/**
	 * 判断的字段
	 */
	private static final String BOLINE = "-";
	private int defaultMonth;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status extra is optional; without it priorityType stays null and is passed to the
		// search screen as null.
		if (getActivity().getIntent().hasExtra(PRIORITY)) {
			priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra(PRIORITY);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After the fragment is recreated, the child fragment manager may already hold a dialog
		// under TAG, so that dialog is given this instance's listener.
		datePickerDialog = (DatePickerDialog) getChildFragmentManager().findFragmentByTag(TAG);
		if (datePickerDialog != null) {
			datePickerDialog.setOnDateSetListener(onDateSetListener);
		}
		// The time label starts as the current month counted from 1, followed by "月".
		vu.setTv_timeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built on the first tap and reused after that; it starts at today, and its years
				// run from one before to one after the current year.
				if (datePickerDialog == null) {
					Calendar now = Calendar.getInstance();
					datePickerDialog = DatePickerDialog.newInstance(onDateSetListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), false)
								.initMainLayout(R.layout.date_picker_dialog)
								.initAnimator(R.id.animator)
								.initYearItemView(R.layout.date_picker_year_label_text_view)
								.initYearTextView(R.id.date_picker_year)
								.initMonthTextView(R.id.date_picker_month)
								.initDayTextView(R.id.date_picker_day)
								.initDayOfWeekTextView(R.id.date_picker_header);
					datePickerDialog.setCloseOnSingleTapDay(true);
					datePickerDialog.setVibrate(false);
					datePickerDialog.setSuffixweek(1);
					int year = now.get(Calendar.YEAR);
					datePickerDialog.setYearRange(year - 1, year + 1);

				}
				datePickerDialog.show(getChildFragmentManager(), TAG);
			}
		}, (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");

		vu.getmBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		}, "返回");

		// The today button asks each visible ITodayClick child to handle the today action.
		vu.getmBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Fragment fg : getChildFragmentManager().getFragments()) {
					if (fg != null && fg.isVisible() && fg instanceof ITodayClick) {
						((ITodayClick) fg).todayClick();
					}
				}
			}
		}, R.string.today);
		vu.setTv_searchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search screen runs inside EmptyActivity, which gets the search fragment's
				// class name plus the current type, the last chosen date and the status. Its
				// result comes back through onActivityResult under ASK_FOR_SEARCH_KEY.
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", CourseSearchFragment.class.getName());
				intent.putExtra("coursetype",type);
				intent.putExtra("coursedate",date);
				intent.putExtra("coursesatus",priorityType);
				startActivityForResult(intent,ASK_FOR_SEARCH_KEY);
			}
		},priorityType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case ASK_FOR_SEARCH_KEY :
				if(resultCode== Activity.RESULT_OK){
					Course datas = null;
					MiniClassCourse miniDatas = null;
					// The parcel under "result_key" is read as the type that matches the current
					// schedule, and the other argument stays null.
					if(this.type==CourseType.ONTOONE){
						datas= data.getParcelableExtra("result_key");
					}else if(this.type==CourseType.MINICLASS){
						miniDatas = data.getParcelableExtra("result_key");
					}
					for (Fragment fg : getChildFragmentManager().getFragments()) {
						if (fg != null && fg.isVisible() && fg instanceof ISeachCallBack) {
							((ISeachCallBack) fg).loadSearchData(datas,miniDatas);
						}
					}
				}

				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passing false means the first resume closes the load gate, so later resumes add no more
		// children.
		firstLoad(false);
	}

	@Override
	protected Class<CourseFragmentVu> getVuClass() {
		return CourseFragmentVu.class;
	}

	/**
	 * 首次加载
	 *
	 * @param isRun
	 */
	private void firstLoad(boolean isRun) {
		// Because defaultNoCommit is always true, this XOR is true only while isCommitFirst is
		// false. Only a call with isRun false sets isCommitFirst, so a load from onRunLoad leaves
		// the gate open.
		if (defaultNoCommit ^ isCommitFirst) {
			fManager = getChildFragmentManager();
			mFragments = new Fragment[1];
			// Without a course type extra, the schedule defaults to one-to-one.
			if(getActivity().getIntent().hasExtra(COURSETYPE)){
				type= (CourseType) getActivity().getIntent().getSerializableExtra(COURSETYPE);
			}else {
				type= CourseType.ONTOONE;
			}
			if(type== CourseType.ONTOONE){
				mFragments[0] = OneToOneCourseScheduleFragment.newFragment(this);
			}else if(type==CourseType.MINICLASS){
				mFragments[0] = MiniClassCourseScheduleFragment.newFragment(this);
			}

			FragmentTransaction fm = fManager.beginTransaction().add(R.id.emptyContent, mFragments[0]).show(mFragments[0]);
			fm.commit();
			if (!isRun) {
				isCommitFirst = true;
			}
		}
	}
	@Override
	public void onRunLoad(boolean isRun) {
		if (isRun) {
			firstLoad(isRun);
		}
	}

	@Override
	public void onParamChanged(String param) {
		//给子fragment传送时间的数据
		date = param;
		// param needs at least two "-" separators; index 1 is the month and index 2 is the day.
		String mon = param.split(BOLINE)[1];
		String day = param.split(BOLINE)[2];
		String nowMon = mon;
		// A leading zero is removed. For example, "03" and "05" become "3" and "5", so the label
		// reads "3月5日".
		if(mon.startsWith("0")){
			nowMon = mon.replace("0","");
		}
		String s = day;
		if(day.startsWith("0")){
			s = day.replace("0","");
		}
		// The label changes only when the month differs from defaultMon.
		if (!nowMon.equals(defaultMon))
			vu.setTv_timer(nowMon + "月"+s+"日" );
	}

	private String date;

	public interface ITodayClick {
		void todayClick();
	}

	/**
	 * Receives a search result; the argument for the course type that does not apply is null.
	 */
	public interface ISeachCallBack {
		void loadSearchData(Course course,MiniClassCourse miniClassCourse);
	}

	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results that reach this fragment as an IFragmentOnActivityResult are passed on
		// to visible children that implement the same interface.
		for (Fragment fg : getChildFragmentManager().getFragments()) {
			if (fg != null && fg.isVisible() && fg instanceof IFragmentOnActivityResult) {
				((IFragmentOnActivityResult) fg).onFragmentActivityResult(requestCode, resultCode, data);
			}
		}

	}
}
