/*
 * Shows a paged list of courses for one priority type, read from the host intent's "priority"
 * extra, filtered by the date picked on a calendar widget. The LoadingHandler built in
 * onActivityCreated calls the server with the current date and page number, and hands results back
 * to onRefreshComplete or onLoadComplete, which sort them by course time. Tapping a row or a
 * search result opens the detail screen in EmptyActivity for a result. A RESULT_OK reply, caught
 * by the delegate registered in onAttach, reloads the list. Changing the date notifies the outer
 * listener and reloads.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.frg.CourseFragment;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseScheduleFragmentVu;
import com.quanodex.mingshi.work.widget.XBCalendarWidgets;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class OneToOneCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseScheduleFragmentVu> implements IFragmentOnActivityResult ,
IOnParamChangedListener<String>, CourseFragment.ITodayClick, CourseFragment.ISeachCallBack,
        XBCalendarWidgets.OnDateSelectedListener, LoadingHandler.OnRefreshistener<List<Course>> {

	private static final String TAG = "OneToOneCouseScheduleFragment";

	/**
	 * Receives each newly selected calendar date; may be null, in which case date changes are not
	 * forwarded.
	 */
	private IOnParamChangedListener<String> onParamChangedListener;

	public static OneToOneCourseScheduleFragment newFragment(IOnParamChangedListener<String> onParamChangedListener) {

		OneToOneCourseScheduleFragment result = new OneToOneCourseScheduleFragment();
		result.onParamChangedListener = onParamChangedListener;
		return result;
	}

	/**
	 * Shared by startDetailFragment and the result delegate; only replies carrying this code
	 * trigger a reload.
	 */
	protected static final int REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT = 128;

	private PriorityEnum priorityType;

	private XBCalendarWidgets xbCalendarWidgets;

	/**
	 * Together with isLoadData this decides whether the calendar widget is created in
	 * onActivityCreated.
	 */
	private boolean defaultNoData = true;

	/**
	 * Set true after the first successful refresh.
	 */
	private boolean isLoadData = false;//是否加载过数据

	/**
	 * Date sent with every page request; starts empty so that the first selected non-empty date
	 * always counts as a change.
	 */
	private String   clickItemDateStr = "";

	private LoadingHandler<List<Course>> handler;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 如果是 EmptyActivity 就设置结果回调
		if (getActivity() instanceof EmptyActivity) {
			// The delegate lives on the activity, so a detail screen closing with RESULT_OK
			// reloads this list even though the fragment did not start it directly.
			EmptyActivity.class.cast(context)
					.setActivityResultDelegate(new IActivityResultDelegate() {
						@Override
						public boolean onActivityResult(int requestCode, int resultCode,
								Intent data) {
							if (requestCode == REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT
									&& resultCode == Activity.RESULT_OK) {
								handler.loadData();
							}
							return false;
						}
					});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// priorityType stays null when the intent lacks the extra.
		if (getActivity().getIntent().hasExtra("priority")) {
			priorityType = (PriorityEnum) getActivity().getIntent()
					.getSerializableExtra("priority");


		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setOnItemClickListener(onItemClickListener);

		// With defaultNoData fixed at true, this is true only while isLoadData is false. The
		// calendar is therefore added to the empty view only before the first refresh has
		// completed.
		if (defaultNoData ^ isLoadData) {
			xbCalendarWidgets = new XBCalendarWidgets(getContext());
			vu.empty.addView(xbCalendarWidgets);
			xbCalendarWidgets.setOnDateSelectedListener(this);
		}

		// Paging starts at page 0 here, with 20 courses per page.
		final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
		handler = new LoadingHandler.Builder<List<Course>>()
				.setIProgressTaget(vu.getListView())
				.setListview(vu.getListView())
				.setPageNumHolder(pageNumHolder)
				.setOnRefreshListener(this)
				.setIRetrofitCallServer(
						new IRetrofitCallServer<List<Course>>() {
							@Override
							public Observable<List<Course>> onCallServer() {
								// Reads clickItemDateStr and pageNumHolder at call time, so each
								// load uses the latest selected date and page.
								return ManagerApi.getIns()
										.getCourseByCourseStatus(
												AppHelper.getIUser().getToken(),
												priorityType.value(), clickItemDateStr,
												pageNumHolder.pageNum,
												20);
							}
						}
				).build(this);


	}


	private void startDetailFragment(String courseId) {
		Intent it = new Intent(getActivity(), EmptyActivity.class);
		it.putExtra("cls", OneToOneCourseDetailFragment.class.getName());
		it.putExtra("key_issupport_swip", false);
		it.putExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, courseId);
		it.putExtra("priority", priorityType);
		// Started on the activity rather than the fragment, so the reply arrives through the
		// activity's result delegate set in onAttach.
		getActivity().startActivityForResult(it,
				REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are one ahead of the data list, so row position 1 maps to data index
			// 0.
			startDetailFragment(
					vu.getData().get(position - 1).getCourseId());
		}
	};

	@Override
	public void onDestroy() {
		// Releases the handler's pending work before the fragment itself is torn down.
		TaskUtils.onDestroy(handler);
		super.onDestroy();
	}

	@Override
	protected Class<OneToOneCourseScheduleFragmentVu> getVuClass() {
		return OneToOneCourseScheduleFragmentVu.class;
	}

	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onParamChanged(String param) {
		// Forwards an externally chosen date to the calendar; this relies on the widget having
		// been created in onActivityCreated.
		xbCalendarWidgets.onSearchDateListener(param);
	}

	@Override
	public void todayClick() {
		xbCalendarWidgets.onToDayClick();
	}

	@Override
	public void loadSearchData(Course mode, MiniClassCourse miniClassCourse) {
		startDetailFragment(mode.getCourseId());
	}

	@Override
	public void OnDateSelected(String itemDateStr) {
		// Re-selecting the current date does nothing, which avoids a duplicate reload.
		if (!clickItemDateStr.equals(itemDateStr)) {
			if (onParamChangedListener != null) {
				onParamChangedListener.onParamChanged(itemDateStr);
			}
			// Assigned before loadData because onCallServer reads this field when building the
			// request.
			clickItemDateStr = itemDateStr;
			handler.loadData();
		}
	}

	@Override
	public void onRefreshComplete(List<Course> result) {
		// Sorts each page in place by ascending course time before it replaces the list.
		Collections.sort(result, new Comparator<Course>() {//排序
			@Override
			public int compare(Course arg0, Course arg1) {
				return arg0.getCourseTime()
						.compareTo(arg1.getCourseTime());
			}
		});
		vu.setData(result);
		isLoadData = true;
	}

	@Override
	public void onLoadComplete(List<Course> result) {
		// Sorting happens per appended page only, so order across page boundaries depends on what
		// the server returns.
		Collections.sort(result, new Comparator<Course>() {//排序
			@Override
			public int compare(Course arg0, Course arg1) {
				return arg0.getCourseTime()
						.compareTo(arg1.getCourseTime());
			}
		});
		vu.addData(result);
	}



}
