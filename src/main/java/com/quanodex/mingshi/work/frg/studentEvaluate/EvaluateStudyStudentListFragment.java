/*
 * Lists students for weekly or monthly study evaluation, filtered by the chosen week and by
 * comment status. Picking a week stores its date range, clears the whole selection and reloads.
 * The sliding filter menu reports its statuses through onSelector, which reloads as well. Check
 * changes are mirrored into the chosen-students strip. A search screen receives the current
 * selection and returns a replacement, and the confirm button sends the checked students to the
 * detail screen, whose OK result closes this screen with OK. The handler is built in
 * onActivityCreated before the current week is requested, because week selection calls
 * handler.loadData().
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu;
import com.quanodex.mingshi.work.widget.XBWeekSelectView;

import java.util.ArrayList;

import rx.Observable;

public class EvaluateStudyStudentListFragment extends BaseBannerOnePagePresenterFragment<EvaluateStudyStudentListFragmentVu> implements ISlidingMenuListener,
        LoadingHandler.OnRefreshistener<XBCommonDataResponse<EvaluateStudyStudentList>>, EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Request code for the detail screen, used to tell its result apart from the search screen's.
     */
    public static final int REQ_COMMENT = 4096;
    /**
     * Request code for the search screen, whose result replaces the current selection.
     */
    public static final int REQ_SEARCH_STUDENT_CODE = 8192;
    /**
     * The start and end of the selected week are sent with every list request and stay null until
     * a week is chosen.
     */
    private String startDate;
    private String endDate;
    private LoadingHandler<XBCommonDataResponse<EvaluateStudyStudentList>> handler;
    /**
     * The week and month comment statuses come from the filter menu and are sent as null until the
     * menu reports a choice.
     */
    private String weekCommentStatus;
    private String monthCommentStatus;
    private View.OnClickListener shaixuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this fragment as the menu listener so the menu's choice arrives in
            // onSelector.
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(),
                    vu.slidingMenuView, vu.studentSlidingMenuMainAc, EvaluateStudyStudentListFragment.this);
        }
    };

    @Override
    protected Class<EvaluateStudyStudentListFragmentVu> getVuClass() {
        return EvaluateStudyStudentListFragmentVu.class;
    }

    private XBWeekSelectView.OnWeekSelectedListener onWeekSelectedListener = new XBWeekSelectView.OnWeekSelectedListener() {
        @Override
        public void onWeekSelected(String startDayOfWeek, String endDayOfWeek) {
            startDate = startDayOfWeek;
            endDate = endDayOfWeek;
            // The previous week's selection is cleared from both adapters before reloading, so no
            // checked student carries over to a new week.
            vu.choosedAdapter.getData().clear();
            vu.choosedAdapter.notifyDataSetChanged();
            vu.adapter.getCheckItems().clear();
            vu.adapter.notifyDataSetChanged();
            handler.loadData();
        }
    };

    private View.OnClickListener gotoCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent when no student is checked; a toast asks the user to choose students
            // first.
            if (CollectionUtils.isEmpty(vu.adapter.getCheckItems())) {
                ToastUtil.showMessage("请先选择待评价的学生!");
                return;
            }
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateStudyDetailFragment.class);
            // The checked entities are passed as a Serializable list under key_entitys.
            intent.putExtra("key_entitys", (ArrayList) vu.adapter.getCheckItems());
            startActivityForResult(intent, REQ_COMMENT);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        vu.getBannerImpl().setTitleLable(R.string.fragment_studentManager_func);
        vu.getSearchText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is hosted by EmptyActivity, named through the cls extra. It
                // receives the current selection and week range so that its returned list can
                // replace the selection.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", EvaluateStudyStudentListSearchFragment.class.getName());
                intent.putExtra("requestkye_checkeditems", (ArrayList) vu.adapter.getCheckItems());
                intent.putExtra("key_startday", startDate);
                intent.putExtra("key_endday", endDate);
                startActivityForResult(intent, REQ_SEARCH_STUDENT_CODE);
            }
        });
        vu.saixuan.setOnClickListener(shaixuanListener);
        vu.btnComfirme.setOnClickListener(gotoCommentListener);
        vu.adapter.setOnCheckListener(onCheckListener);
        vu.weekLayout.setOnWeekSelectedListener(onWeekSelectedListener);
        // The page number starts at 0 and is read by onCallServer on each request.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateStudyStudentList>>()
                .setIProgressTaget(vu.mListView)
                .setListview(vu.mListView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateStudyStudentList>>() {
                    @Override
                    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> onCallServer() {
                        // Requests 20 students per page for the current week and statuses. The
                        // last argument is always null here.
                        return ManagerApi.getIns().getStduentList4StudyCommentApp(AppHelper.getIUser().getToken(),
                                startDate, endDate, weekCommentStatus, monthCommentStatus, pageNumHolder.pageNum, 20, null);
                    }
                }).build(this);
        // Called only after the handler exists, because the week listener it may trigger calls
        // handler.loadData().
        vu.weekLayout.requestNowWeek();
    }

    private CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The row's data position comes from the check box tag, which the adapter is expected
            // to set.
            int pos = (int) buttonView.getTag();
            EvaluateStudyStudentList student = vu.adapter.getData().get(pos);
            if (isChecked) {
                vu.choosedAdapter.addData(student);
            } else {
                vu.choosedAdapter.removeData(student);
            }
            vu.recyclerview.getLayoutManager().scrollToPosition(vu.choosedAdapter.getData().indexOf(student));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SEARCH_STUDENT_CODE && resultCode == Activity.RESULT_OK) {
            // A returned list replaces the selection completely: the checked set and the chosen
            // strip are both reset to it, and the strip scrolls to its last entry. A null list
            // leaves the selection unchanged.
            if (data.hasExtra("KEY_RET_STUDENT")) {
                ArrayList<EvaluateStudyStudentList> checkItems = (ArrayList<EvaluateStudyStudentList>) data.getSerializableExtra("KEY_RET_STUDENT");
                if (checkItems != null) {
                    vu.adapter.getCheckItems().clear();
                    vu.adapter.addCheckItems(checkItems);
                    vu.adapter.notifyDataSetChanged();
                    vu.choosedAdapter.getData().clear();
                    vu.choosedAdapter.setData(checkItems);
                    vu.recyclerview.getLayoutManager().scrollToPosition(vu.choosedAdapter.getData().size() - 1);
                }
            }
        } else if (requestCode == REQ_COMMENT && resultCode == Activity.RESULT_OK) {
            // A successful comment closes this list with OK so its caller can react.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        // Also tears down the sliding menus that the filter button opened.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter menu and only finishes the activity when no menu is
        // showing. The method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingMenuView.isShowingMenu()) {
                vu.slidingMenuView.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }


    @Override
    public void onSelector(String... str) {
        // Expects at least two strings: the week status first, then the month status. Fewer
        // strings would throw ArrayIndexOutOfBoundsException.
        weekCommentStatus = str[0];
        monthCommentStatus = str[1];
        handler.loadData2();
    }

    @Override
    public void onRefreshComplete(XBCommonDataResponse<EvaluateStudyStudentList> result) {
        // Replaces the list with the response's data on refresh, while onLoadComplete appends the
        // next page's data.
        vu.setData(result.getDatas());
    }

    @Override
    public void onLoadComplete(XBCommonDataResponse<EvaluateStudyStudentList> retData) {
        vu.addData(retData.getDatas());
    }
}
