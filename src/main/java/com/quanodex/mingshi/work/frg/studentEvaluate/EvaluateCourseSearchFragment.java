/*
 * Lets the user search one-to-one or mini-class evaluation records by a typed keyword, within a
 * date range taken from the launching intent, and hands the picks back to the caller. Pressing
 * Enter hides the keyboard and calls loadData, which builds a LoadingHandler for the course type
 * on first use and then loads through it. Refreshed pages replace the list and further pages are
 * appended. In one-to-one mode rows are checkable: the submit view returns all checked rows under
 * KEY_RET_ONE2ONE, and clicking an enabled row returns just that row. Mini-class clicks return the
 * row under KEY_RET_MINICLASS.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.EvaluateMiniclassHistory;
import com.quanodex.mingshi.work.entity.EvaluateOne2OneHistory;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseSearchFragmentVu;

import java.util.ArrayList;

import rx.Observable;

/**
 * 评价课程搜索界面
 */
public class EvaluateCourseSearchFragment extends BaseBannerOnePagePresenterFragment<EvaluateCourseSearchFragmentVu> implements LoadingHandler.OnRefreshistener<XBCommonDataResponse> {
    /**
     * The caller sets these intent keys; the KEY_RET_ keys name the extras placed in the result
     * intent.
     */
    public static final String REQUESTKEY_COURSETYPE = "key_coursetype";
    public static final String REQUESTKYE_STARTDAY = "key_startday";
    public static final String REQUESTKYE_ENDDAY = "key_endday";
    public static final String KEY_RET_ONE2ONE = "key_ret_one2one";
    public static final String KEY_RET_ONE2ONE2 = "key_ret_one2one2";
    public static final String KEY_RET_MINICLASS = "key_ret_miniclass";
    public static final String REQUESTKEY_ONE2ONE_CHECKEDITEM = "requestkey_one2one_checkeditem";
    private String startDate;
    private String endDate;
    private CourseType courseType;
    /**
     * Search keyword sent with each request; null while the field is empty.
     */
    private String keywork;
    private LoadingHandler<XBCommonDataResponse<EvaluateOne2OneHistory>> one2oneHandler;
    private LoadingHandler<XBCommonDataResponse<EvaluateMiniclassHistory>> miniClassHandler;


    @Override
    protected Class<EvaluateCourseSearchFragmentVu> getVuClass() {
        return EvaluateCourseSearchFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is optional. Without a course type no search is ever run, since loadData only
        // matches one2one and miniclass.
        if (getActivity().getIntent().hasExtra(REQUESTKEY_COURSETYPE)) {
            courseType = (CourseType) getActivity().getIntent().getSerializableExtra(REQUESTKEY_COURSETYPE);
        }
        if (getActivity().getIntent().hasExtra(REQUESTKYE_STARTDAY)) {
            startDate = getActivity().getIntent().getStringExtra(REQUESTKYE_STARTDAY);
        }
        if (getActivity().getIntent().hasExtra(REQUESTKYE_ENDDAY)) {
            endDate = getActivity().getIntent().getStringExtra(REQUESTKYE_ENDDAY);
        }

    }

    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field clears the keyword, so the next request sends null, and the display
            // shows a fixed placeholder instead of the text.
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is the number of characters about to be replaced; zero means pure insertion,
            // and the display is cleared first.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of Enter triggers a search, so one press loads once; returning true
            // consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                loadData();
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In one-to-one mode, a row the adapter does not enable only flips its check and the
            // screen stays open. The position runs one ahead of the adapter index, hence position
            // - 1.
            if(courseType==CourseType.one2one){
                if(!vu.adapter.getItemEnabled(position-1)){
                    vu.adapter.taggoleChecked(ViewGroup.class.cast(view));
                    return;
                }
            }
            Intent intent=new Intent();
            // The chosen row is returned under a key that matches the course type; with neither
            // type the result intent has no extra but still carries RESULT_OK.
            if(courseType==CourseType.miniclass){
                intent.putExtra(KEY_RET_MINICLASS,(EvaluateMiniclassHistory) vu.adapter.getData().get(position-1));
            }else if(courseType==CourseType.one2one){
                intent.putExtra(KEY_RET_ONE2ONE2,(EvaluateOne2OneHistory) vu.adapter.getData().get(position-1));
            }
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    };

    private View.OnClickListener submitListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            // Returns the adapter's checked rows as one list, which the list fragment uses to
            // replace its own checks.
            intent.putExtra(KEY_RET_ONE2ONE,vu.adapter.getCheckItems());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.control_view.setOnClickListener(submitListener);
        // Opening the keyboard is deferred by 500 ms instead of being done during setup.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        vu.listView.setOnItemClickListener(onItemClickListener);
        // Only one-to-one mode shows the submit view and turns on row checking; the hint tells the
        // user what to type for each course type.
        if(courseType==CourseType.one2one){
            vu.control_view.setVisibility(View.VISIBLE);
            vu.adapter.setCheckable(true);
            vu.mEditText.setHint(R.string.input_student_name);
        }else if(courseType==CourseType.miniclass){
            vu.mEditText.setHint(R.string.input_teacher_coursename);
        }
        // Rows already checked on the calling screen arrive here so that they start out checked.
        if(getActivity().getIntent().hasExtra(REQUESTKEY_ONE2ONE_CHECKEDITEM)){
            ArrayList<EvaluateOne2OneHistory> checkItems= (ArrayList<EvaluateOne2OneHistory>) getActivity().getIntent().getSerializableExtra(REQUESTKEY_ONE2ONE_CHECKEDITEM);
            if(checkItems!=null){
                vu.adapter.addCheckItems(checkItems);
            }
        }
    }

    private void loadData() {
        // Does nothing when courseType is neither type, for instance when the launching intent had
        // no course type.
        if (courseType == CourseType.one2one) {
            loadOne2OneData();
        } else if (courseType == CourseType.miniclass) {
            loadMiniClass();
        }
    }

    private void loadOne2OneData() {
        // The handler is built once and reused. Its request reads startDate, endDate and keywork
        // at call time, so a new keyword applies on the next load. Comment status and subject are
        // sent as null, and the page size is 20.
        if (one2oneHandler == null) {
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            one2oneHandler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateOne2OneHistory>>()
                    .setIProgressTaget(vu.listView)
                    .setPageNumHolder(numHolder)
                    .setListview(vu.listView)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateOne2OneHistory>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> onCallServer() {
                            return ManagerApi.getIns().getOne2OneStudent4AppComment(AppHelper.getIUser().getToken(),
                                    20, numHolder.pageNum, startDate, endDate, null, null, keywork);
                        }
                    })
                    .build(this);
        }
        one2oneHandler.loadData();
    }

    private void loadMiniClass() {
        // Same lazy build as loadOne2OneData, with its own page holder, but calling the mini-class
        // endpoint.
        if (miniClassHandler == null) {
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            miniClassHandler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateMiniclassHistory>>()
                    .setIProgressTaget(vu.listView)
                    .setPageNumHolder(numHolder)
                    .setListview(vu.listView)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateMiniclassHistory>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> onCallServer() {
                            return ManagerApi.getIns().getMiniClass4AppComment(AppHelper.getIUser().getToken(),
                                    20, numHolder.pageNum, startDate, endDate, null, null, keywork);
                        }
                    })
                    .build(this);
        }
        miniClassHandler.loadData();
    }

    @Override
    public void onDestroy() {
        // Either handler may still be null here if that course type was never searched.
        TaskUtils.onDestroy(one2oneHandler);
        TaskUtils.onDestroy(miniClassHandler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(XBCommonDataResponse students) {
        // A refresh replaces the list with the response data, while onLoadComplete appends the
        // next page. The raw response type serves both course types.
        vu.setData(students.getDatas());
    }

    @Override
    public void onLoadComplete(XBCommonDataResponse students) {
        vu.addData(students.getDatas());
    }
}
