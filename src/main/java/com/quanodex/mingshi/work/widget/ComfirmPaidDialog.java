/*
 * Lets the user pick one payment method from a fixed list of six built from PaidMethodEnum, and
 * hands the pick to ISelectDataListener. onCreate builds the entries and the adapter. A tap stores
 * the entry in paidEntity, which getPaidEntity returns, then calls the listener and dismisses the
 * dialog. When the window is attached, its width is set to 80% of the screen and its height to 2/7
 * or 4/7 of the screen, depending on how many entries the list has.
 */
package com.quanodex.mingshi.work.widget;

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
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.PaidMethodEnum;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * 确认缴费数据
 */
public class ComfirmPaidDialog extends FixedWidthDialog {

    private ListView mListView;
    private MyAdatper mAdatper;
    private List<PaidMenthdEntity> mData;

    /**
     * Holds the last tapped entry. It stays null until a row is tapped and keeps its old value if
     * the dialog is cancelled.
     */
    private PaidMenthdEntity paidEntity;
    /**
     * Pairs a display name, shown in the list row, with an id for the caller.
     */
    public static class PaidMenthdEntity {
        private String paidName;
        private String paidId;

        public PaidMenthdEntity(String paidName, String paidId) {
            this.paidName = paidName;
            this.paidId = paidId;
        }

        public String getPaidName() {
            return paidName;

        }

        public void setPaidName(String paidName) {
            this.paidName = paidName;
        }

        public String getPaidId() {
            return paidId;
        }

        public void setPaidId(String paidId) {
            this.paidId = paidId;
        }
    }

    public PaidMenthdEntity getPaidEntity() {
        return paidEntity;
    }

    public interface ISelectDataListener {
        void onSureBtnClickListener(PaidMenthdEntity paidMenthdEntity);
    }
    private ISelectDataListener mSelectDataListener;
    /**
     * The listener must be non-null, because a row tap with a null listener throws.
     */
    public ComfirmPaidDialog(Context context, ISelectDataListener selectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = selectDataListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);

        // The order of these adds is the order the rows appear in the list.
        mData = new ArrayList<>();
        mData.add(new PaidMenthdEntity(PaidMethodEnum.cash.name,PaidMethodEnum.cash.value));
        mData.add(new PaidMenthdEntity(PaidMethodEnum.pos.name,PaidMethodEnum.pos.value));
        mData.add(new PaidMenthdEntity(PaidMethodEnum.other_payway.name,PaidMethodEnum.other_payway.value));
        mData.add(new PaidMenthdEntity(PaidMethodEnum.bank_pay.name,PaidMethodEnum.bank_pay.value));
        mData.add(new PaidMenthdEntity(PaidMethodEnum.alipay.name,PaidMethodEnum.alipay.value));
        mData.add(new PaidMenthdEntity(PaidMethodEnum.wechat.name,PaidMethodEnum.wechat.value));

        mAdatper = new MyAdatper(mData, getContext());
        mListView.setAdapter(mAdatper);

        // Touching outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            paidEntity = mAdatper.getItem(position);

            if (mSelectDataListener == null) {
                // Validate.isTrue(false, ...) always throws IllegalArgumentException with this
                // message. A null listener is therefore reported here instead of failing at the
                // call below.
                Validate.isTrue(false, "mSelectDataListener is null");

            }

            if (paidEntity != null) {
                mSelectDataListener.onSureBtnClickListener(paidEntity);
                dismiss();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        // Relies on onCreate having already set mListView and its adapter, since adjustWidth reads
        // the adapter's count.
        adjustWidth();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void adjustWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Multiplying before dividing keeps integer precision. For example, a 720px screen gives
        // 720*4/5 = 576px.
        p.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5; // 宽度为屏幕宽度80%
        // The six built entries give a count of 6, which is not below 5, so the tall branch is
        // taken. A 1920px screen then gets 7680/7 = 1097px.
        if (isUseShortDialog(mListView)) {
            p.height = (JoyeEnvironment.Instance.getScreenHeight() * 2 / 7);
        } else {
            p.height = (JoyeEnvironment.Instance.getScreenHeight() * 4 / 7);
        }
        dialogWindow.setAttributes(p);
    }

    private boolean isUseShortDialog(ListView listview) {
        ListAdapter a = listview.getAdapter();
        // Five or more rows uses the taller 4/7 height.
        return a.getCount() <5 ;
    }




    /**
     * getVuClass tells the base adapter which row class to create, and onBindListItemVu passes the
     * entity at that position into the row's setData.
     */
    private static class MyAdatper extends
            BasePresenterAdapter<PaidMenthdEntity, MyAdapterVu> {

        public MyAdatper(List<PaidMenthdEntity> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            vu.setData(getItem(position));
        }
    }

    /**
     * Each row is one TextView showing the entity's name. The entity is kept so getData returns
     * exactly what the row shows.
     */
    public static class MyAdapterVu implements Vu,
            ISetData<PaidMenthdEntity> {

        private TextView name;

        private PaidMenthdEntity mData;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // Passing false for attachToRoot returns the inflated TextView itself, which is why
            // the cast works and getView can return it.
            name = (TextView) inflater.inflate(R.layout.item_selectdatadict,
                    container, false);
        }

        @Override
        public void setData(PaidMenthdEntity data) {
            mData = data;
            name.setText(data.getPaidName());
        }

        @Override
        public PaidMenthdEntity getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }

    }
}
