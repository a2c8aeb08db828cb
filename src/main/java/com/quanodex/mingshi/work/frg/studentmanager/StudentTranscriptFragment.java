/*
 * Shows one student's score list and lets the user filter it, search it or add a new score record.
 * A LoadingHandler drives the list: its server call sends the student id plus six filter fields,
 * and it feeds results back through onRefreshComplete, which replaces the rows, or onLoadComplete,
 * which appends them. The filter fields start as null and are set by onSelector when the sliding
 * menu returns a choice, and each choice reloads the list. The add button opens an EmptyActivity
 * for a result, and the delegate installed in onAttach reloads the list when that activity returns
 * RESULT_OK. Both ids must arrive as extras on the host activity's intent.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ScoreListResult;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentTranscriptFragmentVu;

import org.apache.commons.lang.Validate;

import rx.Observable;

/**
 * 学生成绩管理
 */
public class StudentTranscriptFragment extends BaseBannerOnePagePresenterFragment<StudentTranscriptFragmentVu> implements LoadingHandler.OnRefreshistener<ScoreListResult>, ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {

    protected static final String FTAG = "StudentConsumeFragment";
    public static final String KEY_STUDENT_ID = "Key_Student_Id";
    public static final String KEY_GRADE_ID = "Key_Grade_Id";
    private String mStudentId;
    /**
     * Sent with the add-record intent and checked again in the result delegate, so the two uses
     * must keep the same value.
     */
    protected static final int REQUEST_CODE_AddStudentTranscriptManager = 1024;
    private String mGradeId;
    private LoadingHandler<ScoreListResult> handler;
    /**
     * The six filter fields are null until onSelector runs, and they are passed to
     * getStudentScoreList2 exactly as they stand, so the first load sends them all as null.
     */
    private String examDateStart;
    private String examDateEnd;
    private String minScore;
    private String maxScore;
    private String typeExamId;
    private String subjectId;
    private View.OnClickListener shaixuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This fragment fills both of the last two arguments; as the ISlidingMenuListener it
            // receives the chosen filters in onSelector.
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(),vu.slidingMenuView,vu.studentSlidingMenuMainAc,StudentTranscriptFragment.this,StudentTranscriptFragment.this);
        }
    };
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.newIntent(getContext(), StudentScoreSearchFragment.class);
            // The id goes under the literal key "key_studentid", not KEY_STUDENT_ID, so the search
            // fragment has to read that exact key.
            intent.putExtra("key_studentid",mStudentId);
            StudentTranscriptFragment.this.startActivity(intent);
        }
    };

    @Override
    protected Class<StudentTranscriptFragmentVu> getVuClass() {
        return StudentTranscriptFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // If the host activity has no intent, both ids stay null and no check runs.
        if(intent!=null){
            if(intent.hasExtra(KEY_STUDENT_ID)){
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            }else {
                // With commons-lang, Validate.isTrue(false, ...) always throws
                // IllegalArgumentException, so a missing student id or grade id stops creation
                // here.
                Validate.isTrue(false, "mStudentId is null", "");
            }

            if(intent.hasExtra(KEY_GRADE_ID)){
                mGradeId = intent.getStringExtra(KEY_GRADE_ID);
            }else {
                Validate.isTrue(false, "mGradeId is null", "");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // If the "name" extra is missing, getStringExtra returns null and the title becomes "null"
        // followed by the suffix.
        vu.getBannerImpl().setTitleLable(intent.getStringExtra("name")+"成绩管理");
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddStudentTranscriptManagerFragment.class.getName());
                intent.putExtra(KEY_STUDENT_ID, mStudentId);
                intent.putExtra(KEY_GRADE_ID, mGradeId);
                // The request is started from the activity, not from the fragment, so the result
                // reaches the host activity; that is why the delegate set in onAttach is needed to
                // see it.
                getActivity().startActivityForResult(intent, REQUEST_CODE_AddStudentTranscriptManager);
            }
        }, R.drawable.ico_add);

        vu.search.setOnClickListener(searchListener);
        vu.saixuan.setOnClickListener(shaixuanListener);

        // The server call reads the filter fields each time it runs, so values stored by
        // onSelector apply to the next load without rebuilding the handler.
        handler = new LoadingHandler.Builder<ScoreListResult>()
                .setIProgressTaget(vu.ListView)
                .setListview(vu.ListView)
                .setOnRefreshListener(StudentTranscriptFragment.this)
                .setIRetrofitCallServer((new IRetrofitCallServer<ScoreListResult>() {
                    @Override
                    public Observable<ScoreListResult> onCallServer() {
                        return ManagerApi.getIns().getStudentScoreList2(AppHelper.getIUser().getToken(), mStudentId,examDateStart,examDateEnd,minScore,maxScore,typeExamId,subjectId,null);
                    }
                }))
                .build(StudentTranscriptFragment.this);
        handler.loadData();
    }

    @Override
    public void onDestroy() {
        // The handler and the sliding menus are released before super.onDestroy so neither can
        // report back to a destroyed fragment.
        TaskUtils.onDestroy(handler);
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an EmptyActivity host gets the delegate; under any other host, adding a record does
        // not trigger a reload here.
        if(activity instanceof EmptyActivity){
            ((EmptyActivity)activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(requestCode == REQUEST_CODE_AddStudentTranscriptManager && resultCode == Activity.RESULT_OK){
                        // Relies on handler, which is built in onActivityCreated; the delegate
                        // returns false for every result.
                        handler.loadData2();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onRefreshComplete(ScoreListResult result) {
        vu.setData(result.getDatas());
    }

    @Override
    public void onLoadComplete(ScoreListResult result) {
        vu.addData(result.getDatas());
    }

    @Override
    public void onSelector(String... data) {
        // The sliding menu must pass at least six values in this fixed order: start date, end
        // date, min score, max score, exam type, subject. Fewer values throw
        // ArrayIndexOutOfBoundsException.
        examDateStart = data[0];
        examDateEnd = data[1];
        minScore = data[2];
        maxScore = data[3];
        typeExamId = data[4];
        subjectId = data[5];

        handler.loadData2();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Back first closes an open sliding menu and finishes the activity only when no menu
            // is showing; false is returned in every case.
            if(vu.slidingMenuView.isShowingMenu()){
                vu.slidingMenuView.hideMenu();
            }else{
                getActivity().finish();
            }
        }
        return false;
    }
}
