/*
 * Lets the user type a keyword, search student evaluations of one comment type, and pick one
 * result to hand back to the calling activity. The comment type comes from the launching intent.
 * The text watcher keeps keywork and the shown search text in step with the field, and pressing
 * Enter hides the keyboard and calls loadData. loadData builds the paged LoadingHandler on first
 * use and reuses it afterwards, while onRefreshComplete and onLoadComplete replace or append rows
 * in the view. Tapping an enabled row returns it through setResult and closes the activity.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerSearchFragmentVu;

import java.io.Serializable;

import rx.Observable;

/**
 * 内勤 评价搜索页
 */
public class EvaluateManagerSearchFragment extends BaseBannerOnePagePresenterFragment<EvaluateManagerSearchFragmentVu> implements LoadingHandler.OnRefreshistener<XBCommonDataResponse<EvaluateHistoryEntity>> {

    @Override
    protected Class<EvaluateManagerSearchFragmentVu> getVuClass() {
        return EvaluateManagerSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The comment type is set only when the launching intent carries this key, which is the
        // same string as KEY_COURSETYPE.
        if (getActivity().getIntent().hasExtra("key_coursetype")) {
            currentCourseType = (EvaluateCommentType) getActivity().getIntent().getSerializableExtra("key_coursetype");
        }
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Posting with a 500 ms delay shows the keyboard on the input field shortly after setup
        // rather than at once.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);

        vu.listView.setOnItemClickListener(onItemClickListener);
    }

    private void loadData() {
        // The handler and its page holder are built once, on the first search, and later searches
        // reuse them. The request reads keywork and currentCourseType at call time, so each Enter
        // searches the latest text.
        if (handler == null) {

            // Paging starts at page 0 with 20 rows per page; the request captures this holder, so
            // page changes the handler makes to it reach the next call.
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateHistoryEntity>>()
                    .setIProgressTaget(vu.listView)
                    .setPageNumHolder(numHolder)
                    .setListview(vu.listView)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateHistoryEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateHistoryEntity>> onCallServer() {
                            return ManagerApi.getIns()
                                    .getStudentComment4App(
                                            AppHelper.getIUser().getToken(),
                                            currentCourseType.commentType,
                                            keywork,
                                            null, null,
                                            null,
                                            null,
                                            numHolder.pageNum, 20);

                        }
                    }).build(this);
        }
        handler.loadData();
    }

    private LoadingHandler<XBCommonDataResponse<EvaluateHistoryEntity>> handler;

    @Override
    public void onDestroy() {
        // Passes the handler on before the fragment is torn down; handler is still null here if no
        // search was ever started.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(XBCommonDataResponse<EvaluateHistoryEntity> students) {
        // A refresh replaces the shown rows, while a further page delivered to onLoadComplete is
        // appended below them.
        vu.setData(students.getDatas());
    }

    @Override
    public void onLoadComplete(XBCommonDataResponse<EvaluateHistoryEntity> students) {
        vu.addData(students.getDatas());
    }

    private TextWatcherImpl watcher = new TextWatcherImpl() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is how many characters are about to be replaced; when it is 0 the edit only
            // inserts text, and the shown search text is cleared before afterTextChanged sets it
            // again.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field shows the "^.^" placeholder and resets keywork to null, the same
            // value it has before any typing.
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }
    };
    private String keywork;

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key release so that one press of Enter starts one search; returning
            // true consumes the event, and other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //隐藏键盘
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                loadData();
                return true;
            }
            return false;
        }
    };
    public static final String KEY_RET_DATA = "key_ret_data";
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are one ahead of the adapter, so position 1 is the first data row; the
            // chosen entity is put under KEY_RET_DATA with RESULT_OK, and the activity closes.
            if (vu.adapter.getItemEnabled(position - 1)) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RET_DATA, (Serializable) vu.adapter.getData().get(position - 1));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    private EvaluateCommentType currentCourseType;
    /**
     * Same key string that onActivityCreated reads from the launching intent for the comment type.
     */
    public static final String KEY_COURSETYPE = "key_coursetype";
}
