/*
 * Runs a search screen where the user types a keyword, picks students from a paged server list for
 * a date range, and returns the checked students to the calling activity. onCreate reads the date
 * range from the activity's intent. onActivityCreated wires the text, key and button listeners,
 * restores previously checked items, and builds a LoadingHandler. The handler's server call reads
 * startDay, endDay, keywork and the page holder each time it runs, so edits made before a load
 * take effect on that load. Handler results come back through onRefreshComplete, which replaces
 * the list, and onLoadComplete, which appends to it.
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
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListSearchFragmentVu;

import java.util.ArrayList;

import rx.Observable;

public class EvaluateStudyStudentListSearchFragment extends BaseBannerOnePagePresenterFragment<EvaluateStudyStudentListSearchFragmentVu> implements LoadingHandler.OnRefreshistener<XBCommonDataResponse<EvaluateStudyStudentList>> {
    /**
     * Intent keys read from the launching activity; the checked-items extra must be a Serializable
     * ArrayList of EvaluateStudyStudentList.
     */
    public static final String REQUESTKYE_STARTDAY = "key_startday";
    public static final String REQUESTKYE_ENDDAY = "key_endday";
    public static final String REQUESTKYE_CHECKEDITEMS = "requestkye_checkeditems";

    /**
     * Result extra key under which the submit button returns the checked students as an ArrayList.
     */
    public static final String KEY_RET_STUDENT = "KEY_RET_STUDENT";

    /**
     * Stays null when the intent lacks the matching extra, and is then passed to the server call
     * as null.
     */
    private String startDay;
    private String endDay;

    /**
     * Holds the current search text. It is null while the box is empty, and null is then
     * sent as the keyword.
     */
    private String keywork;

    /**
     * Keeps keywork in step with the edit box and mirrors the text into the view's search content.
     */
    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            // An empty box shows a fixed placeholder and clears the keyword.
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
                return;
            }
            keywork = s.toString();
            vu.setSearchContent(keywork);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count 0 means this edit replaces no existing characters, so the shown content is
            // cleared first; afterTextChanged then sets the new text.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on key-up means one Enter press triggers a single load rather than one
            // for key-down and one for key-up; returning true consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //点击搜索的时候隐藏软键盘
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // The load picks up the current keywork because onCallServer reads the field at
                // call time.
                handler.loadData();
                return true;
            }
            return false;

        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The cast requires the adapter's checked-items list to be an ArrayList at runtime,
            // since putExtra needs a Serializable value.
            intent.putExtra(KEY_RET_STUDENT, (ArrayList<EvaluateStudyStudentList>) vu.adapter.getCheckItems());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both days are optional; a missing extra leaves the field null.
        if (getActivity().getIntent().hasExtra(REQUESTKYE_STARTDAY)) {
            startDay = getActivity().getIntent().getStringExtra(REQUESTKYE_STARTDAY);
        }
        if (getActivity().getIntent().hasExtra(REQUESTKYE_ENDDAY)) {
            endDay = getActivity().getIntent().getStringExtra(REQUESTKYE_ENDDAY);
        }
    }

    @Override
    protected Class<EvaluateStudyStudentListSearchFragmentVu> getVuClass() {
        return EvaluateStudyStudentListSearchFragmentVu.class;
    }

    /**
     * Built in onActivityCreated and released in onDestroy.
     */
    private LoadingHandler<XBCommonDataResponse<EvaluateStudyStudentList>> handler;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);

        // Cancel closes the activity without setting a result, then hides the soft keyboard.
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                //点击取消的时候隐藏软键盘
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Re-applies the caller's earlier selection so those students show as checked in the new
        // list.
        if(getActivity().getIntent().hasExtra(REQUESTKYE_CHECKEDITEMS)){
            ArrayList<EvaluateStudyStudentList> checkItems = (ArrayList<EvaluateStudyStudentList>) getActivity().getIntent().getSerializableExtra(REQUESTKYE_CHECKEDITEMS);
            vu.adapter.addCheckItems(checkItems);
        }

        vu.control_view.setOnClickListener(submitListener);

        // Posting to the fragment's view with a 500 ms delay opens the keyboard after this method
        // has returned rather than immediately.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);

        // Page number starts at 0; the same holder goes to the builder and to onCallServer, so
        // each request sends whatever page number the holder carries at that moment.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateStudyStudentList>>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateStudyStudentList>>() {
                    @Override
                    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> onCallServer() {
                        // Requests 20 rows per page; the two null arguments are sent unfilled, and
                        // keywork is null while the search box is empty.
                        return ManagerApi.getIns().getStduentList4StudyCommentApp(
                               AppHelper.getIUser().getToken(),
                                startDay,
                                endDay,
                                null,
                                null,
                                pageNumHolder.pageNum,
                                20,
                                keywork
                        );
                    }
                }).build(this);
    }

    @Override
    public void onDestroy() {
        // Lets TaskUtils release the handler before the fragment's own teardown.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(XBCommonDataResponse<EvaluateStudyStudentList> studentListXBCommonDataResponse) {
        // Replaces the shown list with the page that was just fetched.
        vu.setData(studentListXBCommonDataResponse.getDatas());
    }

    @Override
    public void onLoadComplete(XBCommonDataResponse<EvaluateStudyStudentList> studentListXBCommonDataResponse) {
        // Appends the next page to the rows already shown.
        vu.addData(studentListXBCommonDataResponse.getDatas());
    }
}
