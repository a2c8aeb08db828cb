/*
 * Shows a searchable, paged list of arrive/leave-school records and lets the user mark the
 * selected students as arrived or left. On activity creation it reads a search type and an
 * optional date from the launching intent, wires the view's text, key and cancel handlers, and
 * builds a LoadingHandler whose server call pages by 20 using the date and the edit text's
 * keyword. Tapping the control view opens a choice popup and then a time picker; picking a time
 * submits the selected student ids. Every submit result sends a broadcast that this fragment also
 * receives, and the receiver reloads the list silently, where worningFlag decides whether an SMS
 * error stays shown.
 */
package com.quanodex.mingshi.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.mingshi.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.schoolmanager.ArriveLeaveSchoolSearchFragmentVu;
import com.quanodex.mingshi.work.widget.ArriveLeaveSchoolPopupWraper;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerHMDelegate;

import rx.Observable;

public class ArriveLeaveSchoolSearchFragment extends BaseBannerOnePagePresenterFragment<ArriveLeaveSchoolSearchFragmentVu> implements LoadingHandler.OnRefreshistener<ArriveLeaveSchoolRecorde> {
    /**
     * Intent extra holding the int passed to vu.initView; it defaults to 0 when the extra is
     * absent.
     */
    public static String KEY_SEARCH_TYPE = "key_search_type";
    /**
     * When this extra is absent, date stays null and the query falls back to today's date.
     */
    public static String KEY_SEARCH_DATE = "key_search_date";//日期

    @Override
    protected Class<ArriveLeaveSchoolSearchFragmentVu> getVuClass() {
        return ArriveLeaveSchoolSearchFragmentVu.class;
    }

    private int type;
    private String date;
    private LoadingHandler handler;
    /**
     * Set when a submit returns business code 1, so the next refresh keeps the SMS error message
     * instead of clearing it; every refresh resets it.
     */
    private boolean worningFlag;
    // 弹窗
    private ArriveLeaveSchoolPopupWraper popupWraper;
    public PopWheelDatePickerHMDelegate timeDelegate;
    /**
     * Last time picked in the time picker, read by the submit request when it is built.
     */
    private String arriveOrLeaveTime;
    /**
     * Holds the last non-empty search text written by the watcher.
     */
    public String keywork;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every submit result broadcasts this action, so registering it here makes handleReceiver
        // reload the list after each submit.
        registerReceiver(new String[]{"com.xuebangsoft.action.arriveleaveschool"});
        type = getActivity().getIntent().getIntExtra(KEY_SEARCH_TYPE, 0);
        if (getActivity().getIntent().hasExtra(KEY_SEARCH_DATE)) {
            date = getActivity().getIntent().getStringExtra(KEY_SEARCH_DATE);
        }
        vu.initView(type);
        vu.setTextWatcher(watcher);
        vu.setOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.control_view.setOnClickListener(editListener);
        // The keyboard is shown 500 ms after creation rather than at once, giving the edit text
        // time to be laid out and take focus.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        // The same holder is given to the LoadingHandler and read inside onCallServer, so each
        // request uses the handler's current page, starting at 1.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
        handler = new LoadingHandler.Builder<ArriveLeaveSchoolRecorde>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> onCallServer() {
                        // Date mapping: no extra (null) sends today's date from
                        // DateUtil.getDate(), an empty string sends null, and any other value is
                        // sent as given; page size is 20 and the keyword is read from the edit
                        // text at call time.
                        return ManagerApi.getIns().findPage(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, date == null ? DateUtil.getDate() : (date.equals("") ? null : date), null, null, vu.mEditText.getText().toString());
                    }
                })
                .build(this);
    }

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is built once on the first tap and reused afterwards.
            if (popupWraper == null) {
                popupWraper = new ArriveLeaveSchoolPopupWraper(getActivity(), iChooseListener);
                popupWraper.onCreate();
            }
            popupWraper.showOrHide(vu.control_view, (ViewGroup) vu.getView(), true, -100, 0);
        }
    };
    // 当操作（到校或者离校）
    public ArriveLeaveSchoolPopupWraper.IChooseListener iChooseListener = new ArriveLeaveSchoolPopupWraper.IChooseListener() {
        // Choice index from the popup; 0 means arrival, and submitRecord receives mPosition == 0
        // as its arrival flag.
        private int mPosition;

        @Override
        public void onChoose(final int position) {
            this.mPosition = position;
            // The picker is built only once, so the label passed to its constructor comes from the
            // first choice; later choices still take effect because the submit reads mPosition and
            // isSms as fields when it runs.
            if (timeDelegate == null) {
                timeDelegate = new PopWheelDatePickerHMDelegate(ArriveLeaveSchoolSearchFragment.this, new IOnParamChangedListener<String>() {
                    @Override
                    public void onParamChanged(String param) {
                        //既然选择了某一个值 那么下一步 开始提交请求
                        // 选中学生信息 然后进行提交数据 再者 还需要知道 当前是什么操作
                        arriveOrLeaveTime = param;
                        final StringBuffer data = vu.getStudentIds();
                        // getStudentIds returns null when no student is selected, and then nothing
                        // is sent.
                        if (data == null) {
                            ToastUtil.showMessage("还未选择学生哟");
                        } else {
                            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmit, new IRetrofitCallServer<SubmitArriveLeaveSchoolEntity>() {
                                @Override
                                public Observable<SubmitArriveLeaveSchoolEntity> onCallServer() {
                                    // Sends the selected ids, an empty string, the picked time,
                                    // the arrival flag, true and the SMS choice.
                                    return ManagerApi.getIns().submitRecord(AppHelper.getIUser().getToken(), data.toString(), "", arriveOrLeaveTime, mPosition == 0, true, isSms);
                                }
                            });
                            // Clears the SMS choice after the request is handed off, so each
                            // submit needs it selected again.
                            isSms = false;
                        }
                    }
                }, position == 0 ? "到校时间" : "离校时间");
                // Copies the picker's selection state into isSms for the next submit.
                timeDelegate.setiSelectListener(new PopWheelDatePickerHMDelegate.ISelectListener() {
                    @Override
                    public void onSelected(boolean selected) {
                        isSms = selected;
                    }
                });
            }
            // Updated on every choice because the constructor title above is set only on the first
            // one.
            timeDelegate.setTitle(mPosition == 0 ? "到校时间:" : "离校时间:");
            timeDelegate.pop(true);
        }

        private boolean isSms;
    };

    private ObserverImplFlower<SubmitArriveLeaveSchoolEntity> observerSubmit = new ObserverImplFlower<SubmitArriveLeaveSchoolEntity>() {
        @Override
        public void onNext(SubmitArriveLeaveSchoolEntity entity) {
            super.onNext(entity);
            // Ignores results arriving after the activity or fragment is gone.
            if (LifeUtils.isDead(getActivity(), ArriveLeaveSchoolSearchFragment.this)) return;
            // Codes 0 and 2 count as success; code 1 shows the returned items as SMS errors and
            // sets worningFlag; any other code shows nothing but still broadcasts.
            if (entity.getBusinessCode() == 2 || entity.getBusinessCode() == 0) {
                ToastUtil.showMessage("提交成功");
            } else if (entity.getBusinessCode() == 1) {
                vu.setSmsErrorMessage(entity.getItems());
                worningFlag = true;
            }
            // Any receiver of this action reloads, including this fragment, which refreshes its
            // own list.
            Intent intent = new Intent();
            intent.setAction("com.xuebangsoft.action.arriveleaveschool");
            getContext().sendBroadcast(intent);
        }
    };

    @Override
    public void onDestroy() {
        // Releases the submit observer and the loading handler before the base class tears down.
        TaskUtils.onDestroy(observerSubmit);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Reloads without the progress view only while the fragment is alive; the handler may
        // still be null if this arrives before onActivityCreated.
        if ("com.xuebangsoft.action.arriveleaveschool".equals(intent.getAction()) && !LifeUtils.isDead(getActivity(), this)) {
            if (handler != null) {
                handler.loadDataSilent();
            }
        }
    }

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on key-up of Enter, so one press starts one search; other keys return
            // false and pass through.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Reloads from page 1 flow with the current edit text as keyword.
                handler.loadData();
                return true;
            }
            return false;
        }
    };

    /**
     * 搜索 关键字改变
     */
    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count 0 means characters are being inserted rather than replaced; the shown search
            // content is cleared before afterTextChanged sets it.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                // An empty field shows the placeholder instead of a keyword.
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }
    };

    @Override
    public void onRefreshComplete(ArriveLeaveSchoolRecorde arriveLeaveSchoolRecorde) {
        // Keeps an SMS error only when the submit that caused this refresh set worningFlag;
        // resetting the flag means later refreshes clear it.
        if (!worningFlag) {
            vu.setSmsErrorMessage(null);
        }
        worningFlag = false;
        vu.clearSubmitData();
        vu.setData(arriveLeaveSchoolRecorde.getRows());
    }

    @Override
    public void onLoadComplete(ArriveLeaveSchoolRecorde arriveLeaveSchoolRecorde) {
        // Load-more pages are appended to the rows already shown.
        vu.addData(arriveLeaveSchoolRecorde.getRows());
    }
}
