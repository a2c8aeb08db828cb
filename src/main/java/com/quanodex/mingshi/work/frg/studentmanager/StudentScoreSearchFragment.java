/*
 * Searches one student's scores by a typed keyword and shows the results in a list. The text
 * watcher keeps keywork and the shown search content in step with the edit field. Only releasing
 * Enter hides the keyboard and calls loadData. loadData builds one LoadingHandler on first use,
 * and its server callback reads studentId and keywork at request time. The fragment is its own
 * refresh listener, so a refresh replaces the list and a load-more appends to it.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.ScoreListResult;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentScoreSearchFragmentVu;

import rx.Observable;

/**
 * 成绩搜索
 */
public class StudentScoreSearchFragment extends BaseBannerOnePagePresenterFragment<StudentScoreSearchFragmentVu> implements LoadingHandler.OnRefreshistener<ScoreListResult>{

    /**
     * Null while the field is empty, which sends no keyword with the request.
     */
    private String keywork;
    /**
     * Stays null when the intent has no student id, and is then sent as null.
     */
    private String studentId;
    private LoadingHandler<ScoreListResult> handler;
    public static final String KEY_STUDENTID = "key_studentid";
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity().getIntent().hasExtra(KEY_STUDENTID)) {
            studentId = getActivity().getIntent().getStringExtra(KEY_STUDENTID);
        }
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);

        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first, then the keyboard is hidden using the window
                // token of the currently focused view.
                getActivity().finish();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Opens the keyboard on the search field 500 ms after setup instead of at once.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
    }

    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // When count is 0, no existing characters are about to be replaced, and the shown
            // content is reset to "". afterTextChanged then sets it again from the new text.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
                // Empty text shows the "^.^" placeholder and clears keywork, so a search then sends
                // no keyword.
                if (s.length() == 0) {
                    keywork = null;
                    vu.setSearchContent("^.^");
                } else {
                    keywork = s.toString();
                    vu.setSearchContent(keywork);
                }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret = false;
            // Matching only ACTION_UP runs one search per Enter press, not one each for key down
            // and key up. Returning true consumes that event. Every other key returns false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
                loadData();
                ret = true;
            }
            return ret;
        }

    };

    private void loadData() {
        if (handler == null) {
            handler = new LoadingHandler.Builder<ScoreListResult>()
                    .setIProgressTaget(vu.listView)
                    .setListview(vu.listView)
                    .setOnRefreshListener(StudentScoreSearchFragment.this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<ScoreListResult>() {
                        @Override
                        public Observable<ScoreListResult> onCallServer() {
                            // Every other filter argument is null, so only the student id and the
                            // keyword narrow the search.
                            return ManagerApi.getIns().getStudentScoreList2(AppHelper.getIUser().getToken(),
                                    studentId, null, null, null, null, null,
                                    null, keywork);
                        }
                    })
                    .build(this);
        }
        handler.loadData();
    }

    @Override
    public void onRefreshComplete(ScoreListResult students) {
        // A refresh replaces the shown scores, while onLoadComplete appends a further page through
        // addData.
        vu.setData(students);
    }

    @Override
    public void onLoadComplete(ScoreListResult students) {
        vu.addData(students);
    }
    @Override
    public void onDestroy() {
        // Releases the handler. It is still null if no search was ever run.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
    @Override
    protected Class<StudentScoreSearchFragmentVu> getVuClass() {
        return StudentScoreSearchFragmentVu.class;
    }

}
