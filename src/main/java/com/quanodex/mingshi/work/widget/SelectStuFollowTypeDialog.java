/*
 * Shows a list dialog of student follow-up types fetched from the server and passes the tapped
 * item to the listener given to the constructor. onCreate builds the views and an adapter over
 * mData. show() reuses mData if it already has rows; otherwise it shows a loading message and
 * starts loadDataImpl. The observer's onNext fills mData through notifyData, which switches
 * between the empty-text view and the list and resizes the window by row count. A tap stores the
 * item, calls the listener and dismisses, and detaching from the window hands loadDataImpl to
 * TaskUtils.onDestroy.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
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
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.IdNameEntity;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.ILoadData;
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

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectStuFollowTypeDialog extends Dialog{
    private List<IdNameEntity> mData;
    private MyAdatper mAdatper;
    private ListView mListView;
    private TextView mTextView;
    private ISelectDataListener mSelectDataListener;
    private TextView nullText;
    /**
     * Last item tapped, read through getCheckDataDict. It stays null until a tap lands on a
     * non-null item, and it keeps its value across later shows.
     */
    private IdNameEntity checkDataDict;

    public SelectStuFollowTypeDialog(Context context, ISelectDataListener selectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = selectDataListener;
    }

    public IdNameEntity getCheckDataDict() {
        return checkDataDict;
    }

    private void setHintType() {
        String tips = "请选择回访类型";
        mTextView.setText(StringUtils.retIsNotBlank(tips));
    }

    // 内部接口
    public interface ISelectDataListener{
        void onSureBtnClickListener(IdNameEntity itemNoteDetail);
    }

    /**
     * With no listener, Validate.isTrue(false, ...) throws IllegalArgumentException before any
     * callback. A null item at the tapped position calls nothing and leaves the dialog open;
     * otherwise the listener runs first and then the dialog dismisses.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            checkDataDict = mAdatper.getItem(position);
            if (null == mSelectDataListener){
                Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
            }
            if (null != checkDataDict){
                mSelectDataListener.onSureBtnClickListener(checkDataDict);
                dismiss();
            }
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
        nullText.setVisibility(View.VISIBLE);
        mData = new ArrayList<>();
        mAdatper = new MyAdatper(mData , getContext());
        mListView.setAdapter(mAdatper);
        this.setCanceledOnTouchOutside(true);
        setHintType();
    }
    /**
     * Clears mData and then copies data into it, so a null list behaves like an empty one and
     * shows nullText with the given string resource instead of the list. Resizing comes before
     * notifyDataSetChanged because adjustWidth reads the adapter's count to choose the short or
     * the tall height.
     */
    private void notifyData(List<IdNameEntity> data  , int nullTextStr) {
        mData.clear();
        if (data != null){
            mData.addAll(data);
        }
        if (mData.size() == 0) {
            nullText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            nullText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        nullText.setText(nullTextStr);
        adjustWidth();
        mAdatper.notifyDataSetChanged();
    }
    /**
     * Uses the no-data string, so a reply with no rows replaces the loading message.
     */
    private void notifyData(List<IdNameEntity> data) {
        notifyData(data, R.string.data_null);
    }

    @Override
    public void onAttachedToWindow() {
        adjustWidth();
        super.onAttachedToWindow();
    }
    public void onDetachedFromWindow(){
        TaskUtils.onDestroy(loadDataImpl);
        super.onDetachedFromWindow();
    }


    /**
     * 设置屏蔽的宽度和高度
     */
    private void adjustWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is four fifths of the screen width, and height is two sevenths or four sevenths of
        // the screen height. Multiplying before dividing keeps integer precision: a 1080 by 1920
        // screen gives width 864 and height 548 when short or 1097 when tall.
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
        // Five rows is the threshold: four rows give the short height and five rows give the tall
        // one.
        return count < 5;
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has already created the views and mData before
        // they are read. If rows are already loaded, they are shown with no new request. If mData
        // is empty, a fresh request starts, so each show after an empty or dropped reply asks the
        // server again.
        super.show();
        if (!mData.isEmpty()){
            nullText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            adjustWidth();
            mAdatper.notifyDataSetChanged();
        }else{
            nullText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            nullText.setText(R.string.tab_loading);
            loadDataImpl.loadData();
        }
    }

    public static  class MyAdapterVu implements Vu, ISetData<IdNameEntity> {

        private IdNameEntity mData;
        private TextView name;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // Must run before setData, which writes into this TextView. The root of the item
            // layout is cast straight to TextView.
            name = (TextView) inflater.inflate(R.layout.item_selectdatadict, container, false);
        }

        @Override
        public void setData(IdNameEntity data) {
            this.mData = data;
            name.setText(data.getName());
        }

        @Override
        public IdNameEntity getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }
    }

    private static class MyAdatper extends BasePresenterAdapter<IdNameEntity,MyAdapterVu>{

        public MyAdatper(List<IdNameEntity> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Binds the row at position into vu, the field inherited from BasePresenterAdapter.
            vu.setData(getItem(position));

        }
    }

    /**
     * loadData sends a request that onCallServer builds from ManagerApi with the current user's
     * token, and the reply goes to observerImplFlower. onDestroy hands that observer to
     * TaskUtils.onDestroy before the parent cleanup runs.
     */
    private ILoadData.ILoadDataImpl2<XBCommonDataResponse<IdNameEntity>> loadDataImpl = new ILoadData.ILoadDataImpl2<XBCommonDataResponse<IdNameEntity>>() {
        @Override
        public void loadData() {
            NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observerImplFlower,
                    new IRetrofitCallServer<XBCommonDataResponse<IdNameEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<IdNameEntity>> onCallServer() {
                            return ManagerApi.getIns().getStudentFollowUpType(AppHelper.getIUser().getToken());
                        }
                    });

        }
        public void onDestroy(){
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }

        ObserverImplFlower<XBCommonDataResponse<IdNameEntity>> observerImplFlower = new ObserverImplFlower<XBCommonDataResponse<IdNameEntity>>() {
            @Override
            public void onNext(XBCommonDataResponse<IdNameEntity> result) {
                super.onNext(result);
                // A reply that arrives after the dialog has closed is dropped. mData stays empty,
                // so the next show loads again.
                if (isShowing()){
                    notifyData(result.getRows());
                }
            }

        };
    };




}
