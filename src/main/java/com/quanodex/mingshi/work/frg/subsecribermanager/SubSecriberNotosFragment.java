/*
 * Shows one customer's follow-up records and lets the user add a new follow-up as typed or
 * dictated text, with a current follow-up type and an optional next type, date and time. onCreate
 * reads the customer id and entity from the host activity's intent. onActivityCreated wires the
 * view callbacks, loads the first page unless state is being restored, and starts voice
 * recognition. Recognition fills the text panel, and its last result switches the content to
 * voice. Submitting goes through saveFollowupRecord, which posts the record, optionally with the
 * wav file. On success it clears the inputs and reloads, and the refresh callback stores voice
 * metadata in the local table that onDestroy later uses to delete recordings.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.excutor.EduCommResponse;
import com.quanodex.app.communication.excutor.SaveCustomerFollowExcutorNew;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.CustomerFollowSqlManager;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.CustomerRecordsLists;
import com.quanodex.mingshi.work.frg.neworder.OrderManagerFragment;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.VoicEditControler;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiMainFragAnno;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.IOUtils;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.VoiceHelper;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubSecriberNotosFragmentVu;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerHMDelegate;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.mingshi.work.widget.SelectCommonListDialog;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerHelper;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ContentType;

import rx.Observable;

/**
 * Hosted in EmptyActivity, which forwards key events through IFragmentOnKeyDownHandler.
 * MultiFragmentManager drives it through IMultiyFragmentLife, so the same instance can be handed a
 * new intent (onMultiCreate) or a result (onMultiResult) instead of being recreated.
 */
@MultiMainFragAnno
public class SubSecriberNotosFragment extends BaseBannerOnePagePresenterFragment<SubSecriberNotosFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler, IMultiyFragmentLife {
    public SubSecriberNotosFragment() {
    }
    /**
     * tag属性
     */
    private static final String TAG = "SubSecriberNotosFragment";
    /**
     * Request code for opening the customer details page; handleResult accepts results only under
     * this code, both from onActivityResult and from onMultiResult.
     */
    public static final int REQUEST_DETAIL_KEY = 4;
    private static final String SAVE_INSTANCE_KEY = "save_instance_key";
    /**
     * Bundle key that onSaveInstanceState sets to true; onCreate reads it back so a recreated
     * fragment skips the initial loadData.
     */
    private static final String KEY_RESTORE_STATE = "key_restore_state";
    private static final String SAVE_ENTITY_KEY="save_entity_key";

    /**
     * 加载数据handler
     */
    private LoadingHandler<List<CustomerRecordsLists>> handler;
    /**
     * Customer whose records are listed; loadData sends no request while it is empty, and it is
     * also part of each recording's file name.
     */
    private String mCustomerId;
    /**
     * Header data for the customer; replaced when the details page returns an updated entity and
     * passed on to the details and order pages.
     */
    private CustomerEntity entity;
    /**
     * 内容的类型
     */
    private final int EDITTYPE = 3;
    /**
     * Starts as EDITTYPE (3). The last recognition result sets VOICETYPE (2), and
     * onRefreshComplete sets it back after the voice row is stored. onSubmitRecord uses it to
     * decide whether the wav file is attached.
     */
    private int contentType = EDITTYPE;
    private final int VOICETYPE = 2;
    /**
     * True only when onCreate received a saved state bundle containing KEY_RESTORE_STATE.
     */
    private boolean restoreState;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key leads to backPress. The method returns false for every key, including
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    /**
     * When update is set (the details page returned edited data), the UPDATE marker is set as a
     * RESULT_OK result for the caller before finishing, so the list page can refresh; otherwise it
     * just finishes.
     */
    public void backPress() {
        if (!update) {
            MultiFragmentManager.get().finish(getActivity());
        } else {
            Intent data = new Intent();
            data.putExtra("ret_Content_key", SubsecriberManagerFragment.SSDResult.UPDATE);
            MultiFragmentManager.get().setResult(this, Activity.RESULT_OK, data);
            MultiFragmentManager.get().finish(getActivity());
        }
    }

    /**
     * Set by handleResult after an edited entity comes back; reset by reLoadData when the fragment
     * is reused for another intent.
     */
    private boolean update;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            restoreState = savedInstanceState.getBoolean(KEY_RESTORE_STATE, false);
        }
        // Reads the host activity's intent rather than fragment arguments; onMultiCreate later
        // feeds a new intent through the same method.
        onMyCreate(getActivity().getIntent());
    }

    private void onMyCreate(Intent intent) {
        // Each field is overwritten only when its extra is present, so an intent lacking a key
        // keeps the previous customer id or entity.
        if (intent.hasExtra("key_subsecriber_id")) {
            mCustomerId = intent.getStringExtra("key_subsecriber_id");
        }
        if (intent.hasExtra("key_subsecriber_details")) {
            entity = intent.getParcelableExtra("key_subsecriber_details");
        }
    }

    @Override
    protected Class<SubSecriberNotosFragmentVu> getVuClass() {
        return SubSecriberNotosFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setFollowTypeListner(followTypeListener);
        vu.setDetailListener(detailListener);
        vu.setBackLCickListener(backListener);
        vu.voiceEditBottomLayout.setVoicEditControler(voicEditControler);
        vu.setPhoneCallListner(onPhoneCallListener);
        vu.setOrderListListner(onOrderListListener);
        // The header is filled from the intent's entity before any records arrive.
        vu.setHeaderDetail(entity);
        // After recreation the records are not requested again here.
        if (!restoreState) {
            loadData();
        }

        VoiceHelper.getInstance().initVoice(getActivity(), mVoiceReslutCallBack);
    }

    private void loadData() {
        // Without a customer id no handler is built and nothing is requested.
        if (!StringUtils.isEmpty(mCustomerId)) {
            // The handler is built once and reused. The server callback reads numHolder.pageNum
            // and mCustomerId each time it runs instead of capturing values, so later loads use
            // the current page and customer.
            if (null == handler) {
                final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
                handler = new LoadingHandler.Builder<List<CustomerRecordsLists>>().setIProgressTaget(vu.voiceEditBottomLayout).setListview(vu.listview)
                        .setPageNumHolder(numHolder).setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<List<CustomerRecordsLists>>() {
                            @Override
                            public Observable<List<CustomerRecordsLists>> onCallServer() {
                                // Requests pages of 20 records starting from page holder value 0.
                                return ManagerApi.getIns().getCustomerRecordsList(AppHelper.getIUser().getToken(), numHolder.pageNum, 20
                                        , mCustomerId);
                            }
                        }).build(this);
            }
            handler.loadData();
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped on pause and again on stop, so leaving the screen by either path
        // silences any record being played.
        vu.stopVoicePlaying();
        super.onPause();
    }

    @Override
    public void onStop() {
        vu.stopVoicePlaying();
        super.onStop();
    }

    /**
     * Current submit task; it is stopped before a new one is created, on retry, and in onDestroy.
     */
    StandarJsonServiceAsyncTask<EduCommResponse> task;
    /**
     * Key of the chosen current follow-up type; saveFollowupRecord refuses to submit while it is
     * empty, and clearData keeps it between submissions.
     */
    private String followtype;
    /**
     * Key of the chosen next follow-up type; optional, sent as nextFollowupType and reset by
     * clearData.
     */
    private String nextFollowtype;
    /**
     * 跟进类型popDelegate
     */
    private FollowTypePopDelegate followTypedelegate;
    private FollowTypePopDelegate followTypedelegate2;

    /**
     * 本次跟进方式选择结果
     */
    private SelectCommonListDialog.ISelectDataListener<Map<String, String>> tyeListener = new SelectCommonListDialog.ISelectDataListener<Map<String, String>>() {
        @Override
        public void onSureBtnClickListener(Map<String, String> pCheckedBrenchCampusEntity) {
            if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) {
                return;
            }
            // The dialog returns a map from type key to label; the first key is kept for the
            // request and its label is shown.
            followtype = pCheckedBrenchCampusEntity.keySet().iterator().next();
            vu.updateCurrentFollowType(pCheckedBrenchCampusEntity.get(followtype));
        }
    };

    public PopWheelDatePickerYMDDelegate dateDelegate;
    private PopWheelDatePickerHMDelegate timeDelegate;
    /**
     * Choosing the next follow-up type chains two pickers: a date picker covering the current year
     * and the next one, then a time picker. Both are created lazily once and reused on later
     * selections.
     */
    private SelectCommonListDialog.ISelectDataListener<Map<String, String>> tyeListener2 = new SelectCommonListDialog.ISelectDataListener<Map<String, String>>() {
        @Override
        public void onSureBtnClickListener(Map<String, String> pCheckedBrenchCampusEntity) {
            if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) {
                return;
            }
            nextFollowtype = pCheckedBrenchCampusEntity.keySet().iterator().next();
            vu.updateNextFollowType(pCheckedBrenchCampusEntity.get(nextFollowtype));
            if (null == dateDelegate) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(SubSecriberNotosFragment.this, year, year + 1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long param) {
                        // The picked millisecond value is formatted by DateUtils.formatYYYYMMDD
                        // before the time picker opens.
                        mDate = DateUtils.formatYYYYMMDD(new Date(param));
                        if (null == timeDelegate) {
                            timeDelegate = new PopWheelDatePickerHMDelegate(SubSecriberNotosFragment.this, new IOnParamChangedListener<String>() {
                                @Override
                                public void onParamChanged(String param) {
                                    mTime = param;
                                    // The view shows the next follow-up time only after both a
                                    // date and a time have been picked.
                                    vu.setNextFollowTypeTime(mDate, mTime);
                                }
                            }, "时间");
                        }
                        timeDelegate.pop();
                    }
                }, "日期");
            }
            dateDelegate.pop();

        }
    };
    /**
     * mDate and mTime are joined as date + "-" + time for nextFollowupTime, and only when both are
     * set; clearData resets them after a successful submit.
     */
    private String mDate;
    private String mTime;

    // 语音识别结果回调
    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            // true表示说话结束
            if (isLast == true) {
                // Once speech ends, the content counts as voice even if the text is edited
                // afterwards.
                contentType = VOICETYPE;
                String voiceSavePath = VoiceHelper.getInstance().getVoiceSavePath();
                // Opens the recording saved under saveVoiceName to measure it; MediaPlayer.create
                // returns null when the file cannot be opened, in which case the duration keeps
                // its old value and the content panel is not shown.
                MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(voiceSavePath + saveVoiceName + ".wav"));
                if (null != mp) {
                    // Integer division first truncates to tenths: 12345 ms / 100 gives 123, and
                    // 123 / 10.00 gives 12.3 seconds.
                    voiceDuration = mp.getDuration() / 100 / 10.00;
                    mp.release();
                    vu.voiceEditBottomLayout.showContentPanle();
                }
            }
        }
    };
    private View.OnClickListener followTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag selects the dialog: 0 opens the current-type picker, any other value
            // opens the next-type picker.
            if ((Integer) v.getTag() == 0) {
                if (null == followTypedelegate) {
                    followTypedelegate = new FollowTypePopDelegate(getActivity(), tyeListener);
                }
                followTypedelegate.show();
            } else {
                if (null == followTypedelegate2) {
                    followTypedelegate2 = new FollowTypePopDelegate(getActivity(), tyeListener2);
                }
                followTypedelegate2.show();
            }

        }
    };
    private double voiceDuration;
    private String saveVoiceName;
    private boolean voiceSubmitted;

    /**
     * onRefreshComplete replaces the list with a fresh first page; onLoadComplete appends the next
     * page.
     */
    private LoadingHandler.OnRefreshistener<List<CustomerRecordsLists>> dataResponse = new LoadingHandler.OnRefreshistener<List<CustomerRecordsLists>>() {

        @Override
        public void onRefreshComplete(List<CustomerRecordsLists> result) {
            // 刚提交的是语音记录时,把语音信息存入数据库
            if (contentType == VOICETYPE && voiceSubmitted) {
                voiceSubmitted = false;
                contentType = EDITTYPE;
                String createTime = result.get(0).getCreateTime();
                CustomerFollowSqlManager.getInstance().insertVoice(mCustomerId, String.valueOf(voiceDuration), String.valueOf(saveVoiceName),
                        createTime);
            }
            vu.setData(result);
        }

        @Override
        public void onLoadComplete(List<CustomerRecordsLists> result) {
            vu.addDatas(result);
        }
    };
    private View.OnClickListener detailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the details page with the current entity, expecting a result under
            // REQUEST_DETAIL_KEY that handleResult applies to the header.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SubSecriberInfoFragment.class.getName());
            intent.putExtra("key_subsecriber_details", entity);
            MultiFragmentManager.get().startMultiActivityForResult(SubSecriberNotosFragment.this, intent, REQUEST_DETAIL_KEY, true);
        }
    };
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backPress();
        }
    };
    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // The file name is the current time in milliseconds, an underscore and the customer
            // id; ".wav" is appended wherever the file is read.
            saveVoiceName = System.currentTimeMillis() + "_" + mCustomerId;
            VoiceHelper.getInstance().startReconise(false, saveVoiceName, getView());
        }

        @Override
        public void onStopRecord() {
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        public void onSubmitRecord(String content) {
            //如果内容为空,只提示
            if (StringUtils.isEmpty(content)) {
                // 语音显示内容为空
                ToastUtil.showMessage(R.string.no_content_to_submit);
            } else if (contentType == VOICETYPE) {
                String voicePath = VoiceHelper.getInstance().getVoiceSavePath();

                // The stream is closed by saveFollowupRecord when the follow type is missing, in
                // the success callback, or in onError.
                InputStream inputStream = IOUtils.getInputStream(voicePath + saveVoiceName + ".wav");
                saveFollowupRecord(content, inputStream);
            } else if (contentType == EDITTYPE) {
                saveFollowupRecord(content);
            }

        }
    };
    private View.OnClickListener onPhoneCallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A call is placed only when an entity with a non-empty contact exists; otherwise a
            // toast says no contact phone is available.
            if (entity != null && !StringUtils.isEmpty(entity.getContact())) {
                IMHelper.getInstance().makeCustormerCall(entity.getName(),entity.getContact(),false,entity.getId(),getActivity());
            } else {
                ToastUtil.showMessage("暂无联系人电话");
            }


        }
    };
    private View.OnClickListener onOrderListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the order list for this customer with swipe turned off; no result is expected.
            Intent tent = EmptyActivity.newIntent(getContext(), OrderManagerFragment.class);
            tent.putExtra("request_key_forcusentity", entity);
            tent.putExtra("key_issupport_swip", false);
            startActivity(tent);
        }
    };

    /**
     * Text-only submission: no voice file and no voiceTimeLong are sent.
     */
    private void saveFollowupRecord(String remark) {
        saveFollowupRecord(remark, null);
    }

    /**
     * 做跟进记录,页面上
     */
    private void saveFollowupRecord(String remark, final InputStream inputStream) {
        //非空限制
        if (StringUtils.isEmpty(remark)) {
            // A missing remark stops the submission with a centered toast.
            Toast toast = Toast.makeText(getActivity(), "请先填写本次跟进内容!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (StringUtils.isEmpty(followtype)) {
            TaskUtils.closeSafe(inputStream);
            Toast toast = Toast.makeText(getActivity(), "请先填写本次跟进方式!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // The request always carries token, customerId, next follow-up time and type,
            // followType and remark. The voice file part and its duration are added only when a
            // stream is given.
            MimeJsonParams jsonParams = new MimeJsonParams();
            jsonParams.setStringContentType(ContentType.APPLICATION_JSON);
            if (null != inputStream) {
                // Field name "voiceFile" with file name "sss" are passed as they stand.
                jsonParams.put("voiceFile", inputStream, "sss", ContentType.MULTIPART_FORM_DATA);
                jsonParams.put("voiceTimeLong", Double.valueOf(voiceDuration));
            }
            jsonParams.put("token", AppHelper.getIUser().getToken());
            jsonParams.put("customerId", mCustomerId);
            // nextFollowupTime stays null unless both a date and a time were picked.
            String stringTime = null;
            if (null != mDate && null != mTime) {
                stringTime = mDate + "-" + mTime;
            }
            jsonParams.put("nextFollowupTime", stringTime);
            jsonParams.put("nextFollowupType", nextFollowtype);
            jsonParams.put("followType", followtype);
            jsonParams.put("remark", remark);
            final IExecutor<EduCommResponse> executor = new SaveCustomerFollowExcutorNew(ManagerApi.getEndpoint(), jsonParams, new SimpleProgressHandlerInterface());
            final IDataPopulate<EduCommResponse> mpopulate = new IDataPopulate<EduCommResponse>() {
                @Override
                public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                    // The stream is closed before the lifecycle check, so it is released even when
                    // the fragment is already gone.
                    TaskUtils.closeSafe(inputStream);
                    if (LifeUtils.isDead(getActivity(), SubSecriberNotosFragment.this)) {
                        return;
                    }
                    // A null or unsuccessful response leaves the inputs and the list untouched.
                    if (null != result)
                        if (result.isSuccess()) {
                            clearData();
                            vu.clearFollowRecord();
                            vu.voiceEditBottomLayout.showVoicePanle();
                            // Set before loadData so the resulting onRefreshComplete knows a voice
                            // record was just saved.
                            voiceSubmitted = null != inputStream;
                            loadData();
                        }
                }
            };
            // Stopping the previous task keeps only one submission running at a time.
            TaskUtils.stop(task, TAG);
            task = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, mpopulate, getActivity(), TAG) {
                @Override
                protected void onError(ExecuteException e) {
                    TaskUtils.closeSafe(inputStream);
                    // Errors go to the application's tokenExection; its restartExecutor callback
                    // reruns the same executor and populate callback in a fresh task.
                    ManagerApplication.class.cast(SubSecriberNotosFragment.this.getActivity().getApplication()).tokenExection(e, SubSecriberNotosFragment.this.getActivity(), new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            TaskUtils.stop(task, TAG);
                            task = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, mpopulate, SubSecriberNotosFragment.this.getActivity(), TAG);
                            task.execute();
                        }
                    });
                }
            };
            task.execute();
        }


    }

    /**
     * Resets only the next follow-up date, time and type plus the text input; the current follow
     * type stays selected for the next record.
     */
    private void clearData() {
        mDate = null;
        mTime = null;
        nextFollowtype = null;
        vu.clearEditText();
    }

    @Override
    public void onDestroy() {
        try {
            Log.d("onDestroy", "onDestroy");
            // Releases the loader, both type dialogs, the submit task and both voice singletons
            // before touching local storage.
            TaskUtils.onDestroy(handler);
            TaskUtils.onDestroy(followTypedelegate);
            TaskUtils.onDestroy(followTypedelegate2);
            TaskUtils.stop(task, TAG);
            VoicePlayerHelper.getInstance().onDestroy();
            VoiceHelper.getInstance().release();
            // Every recording stored in the table is deleted from external storage under /msc/
            // with a .wav suffix. Then deleteColums clears the table. A NullPointerException
            // anywhere in this block is swallowed so super.onDestroy still runs.
            List<String> list = CustomerFollowSqlManager.getInstance().getVoices();
            if (null != list) {
                for (String voice : list) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/msc/" + voice + ".wav");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            CustomerFollowSqlManager.getInstance().deleteColums();
        } catch (NullPointerException e) {

        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode, data);
    }

    private void handleResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with data under REQUEST_DETAIL_KEY is applied.
        if (requestCode == REQUEST_DETAIL_KEY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Object result = data.getSerializableExtra("ret_Content_key");
                // Compares the returned marker by reference to UPDATE and also requires the
                // updated entity extra; only then are the header refreshed and update set for
                // backPress.
                if (result == SubsecriberManagerFragment.SSDResult.UPDATE && data.hasExtra("Key_ret_updated_info")) {
                    entity = data.getParcelableExtra("Key_ret_updated_info");
                    vu.setHeaderDetail(entity);
                    update = true;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save, so any recreation from saved state skips the initial load in
        // onActivityCreated.
        outState.putBoolean(KEY_RESTORE_STATE, true);
    }

    private void printResult(RecognizerResult results) {
        // Each recognition result replaces the content panel text with VoiceHelper's accumulated
        // result text.
        vu.voiceEditBottomLayout.setConentText(VoiceHelper.getInstance().getResultText(results).toString());
    }

    /**
     * Used when the instance is reused for a new intent. Because the loader reads mCustomerId at
     * call time, reloading fetches the new customer's records.
     */
    private void reLoadData() {
        vu.stopVoicePlaying();
        update = false;
        vu.setHeaderDetail(entity);
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Playback is also stopped on configuration changes.
        vu.stopVoicePlaying();
    }

    @Override
    public void onMultiCreate(Intent intent) {
        onMyCreate(intent);
        reLoadData();
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }
}
