/*
 * Shows a list dialog for picking either an exam type or an exam subject, fetching the option
 * texts from the server on each show while the list is empty. The TranScript value chooses both
 * the prompt and the option category in setHintType, which onCreate runs before any request is
 * made. show() calls loadTranscripData, which shows a loading message and sends the request.
 * transcriptTypeData fills mData from the map's values, and notifyData switches between the list
 * and the empty-text view and resizes the window. A tap passes the row's text to the listener and
 * dismisses the dialog.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectTranscriptItemDialog extends Dialog implements IDestroy {

    /**
     * Type selects the EXAM_TYPE category; any other value, which means Subject, selects SUBJECT.
     */
    public enum TranScript {
        Type,Subject}
    private List<String> mData ;
    private MyAdatper mAdatper;
    private ListView mListView;
    private TextView mTextView;
    private ISelectDataListener mSelectDataListener;
    private TextView nullText;
    private TranScript tranScript;
    /**
     * Option category sent with the request; it is null until setHintType runs from onCreate.
     */
    String selectOptionCategory;
    public SelectTranscriptItemDialog(Context context) {
        super(context);
        mData = new ArrayList<>();
    }

    public SelectTranscriptItemDialog(Context context, int theme) {
        super(context, theme);
        mData = new ArrayList<>();
    }

    public SelectTranscriptItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mData = new ArrayList<>();
    }

    /**
     * The only constructor that sets tranScript and the listener. onCreate switches on tranScript,
     * so it has to be non-null before the dialog is shown.
     */
    public SelectTranscriptItemDialog(Context context, ISelectDataListener selectDataListener, TranScript tranScript) {
        super(context, R.style.dialog);
        mData = new ArrayList<>();
        this.mSelectDataListener = selectDataListener;
        this.tranScript = tranScript;
    }

    private void setHintType(TranScript tranScript) {
        String tips = "请选择";
        switch (tranScript){
            case Type:
                selectOptionCategory = "EXAM_TYPE";
                tips = tips + "考试类型";
                break;
            default:
                selectOptionCategory = "SUBJECT";
                tips = tips + "考试科目";
                break;
        }
        mTextView.setText(StringUtils.retIsNotBlank(tips));
        // The adapter is created here, so the list has one before adjustWidth or notifyData read
        // its count.
        mAdatper = new MyAdatper(mData, getContext());
        mListView.setAdapter(mAdatper);
    }

    // 内部接口
    public interface ISelectDataListener{
        void onSureBtnClickListener(String itemNoteDetail);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String checkDataDict = mAdatper.getItem(position);
            // With no listener, Validate throws IllegalArgumentException before the callback;
            // otherwise the row's text is reported and the dialog dismisses.
            if (null == mSelectDataListener){
                Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
            }
            mSelectDataListener.onSureBtnClickListener(mAdatper.getItem(position));
            dismiss();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) this.findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);
        mTextView = (TextView) this.findViewById(R.id.dialog_textview);
        nullText = (TextView) this.findViewById(R.id.tv_1);
        setHintType(tranScript);

        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        adjustWidth();
        super.onAttachedToWindow();
    }


    /**
     * 设置屏蔽的宽度和高度
     */
    private void adjustWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: a 720 by 1280 screen gives width 576 and height 365 for fewer than five rows,
        // or 731 for five or more.
        p.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
        if(isUseShortDialog(mListView)) {
            p.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
        } else {
            p.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
        }
        dialogWindow.setAttributes(p);
    }

    /**
     * 判断是否使用短的dialog
     */
    private boolean isUseShortDialog(ListView listview) {
        ListAdapter adapter = listview.getAdapter();
        int count = adapter.getCount();
        return count < 5;
    }

    /**
     * Leaves mData unchanged. It shows nullText when mData is empty and the list otherwise, then
     * resizes because the count may have crossed the five-row threshold.
     */
    private void notifyData(){
        if (mData.size() == 0) {
            nullText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            nullText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        adjustWidth();
        mAdatper.notifyDataSetChanged();
    }

    private void loadTranscripData() {
        // Requests are made only while mData is empty, so a filled list is reused on later shows
        // and an empty one after a failed or dropped reply triggers a new request. Before the
        // request, notifyData shows the loading text and hides the list.
        if (CollectionUtils.isEmpty(mData)) {
            nullText.setText(R.string.tab_loading);
            notifyData();
            NetWorkRequestDelegate.getInstance().excuteRequest2(transcriptTypeData, new IRetrofitCallServer() {
                @Override
                public Observable onCallServer() {
                    // selectOptionCategory is read when the call is built, after setHintType has
                    // set it.
                    return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), selectOptionCategory);
                }
            });

        }
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has created the views and the adapter that
        // loadTranscripData uses.
        super.show();
        loadTranscripData();
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(transcriptTypeData);
    }

    ObserverImplFlower<FollowTypeEntity> transcriptTypeData = new ObserverImplFlower<FollowTypeEntity>() {
        @Override
        public void onNext(FollowTypeEntity result) {
            super.onNext(result);
            if (isShowing()){
                // Only map values are kept and keys are dropped, so the listener receives the
                // display text. Each reply replaces the contents of mData.
                mData.clear();
                for (Map.Entry<String, String> entry : result.getFollowType().entrySet()) {
                    mData.add(entry.getValue());
                }

                // The no-data text is set after filling, so a reply with no values replaces the
                // loading message.
                nullText.setText(R.string.data_null);
                notifyData();
            }
        }

        @Override
        public void onError(Throwable error) {
            // Runs whether or not the dialog is showing and leaves mData as it is. An empty list
            // therefore shows the no-data text, and the next show retries.
            super.onError(error);
            nullText.setText(R.string.data_null);
            notifyData();
        }
    };

    public static class MyAdapterVu implements Vu, ISetData<String> {

        private String mData;
        private TextView name;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // Must run before setData, which writes into the TextView inflated here.
            name = (TextView) inflater.inflate(R.layout.item_selectdatadict, container, false);
        }

        @Override
        public void setData(String data) {
            this.mData = data;
            name.setText(data);
        }

        @Override
        public String getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }
    }

    private static class MyAdatper extends BasePresenterAdapter<String,MyAdapterVu>{

        public MyAdatper(List<String> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Binds the string at position into vu, the field inherited from BasePresenterAdapter.
            vu.setData(getItem(position));

        }
    }



}
