/*
 * Shows a list dialog of student file types loaded from the server's option list and hands the
 * chosen key and display text to the listener given to the constructor. onCreate sets up the list
 * and title with no adapter, and onStart requests the options while mAdatper is still null. The
 * observer's onNext splits the returned map into the parallel arrays typeKeys and typeValues, and
 * only then creates the adapter, whose rows read typeValues. A tap sends the key and text at that
 * position, and detaching from the window destroys the loader.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectStudentFileTypeDialog extends FixedWidthDialog {

    private MyAdatper mAdatper;
    private ListView mListView;
    private ISelectDataListener mSelectDataListener;
    /**
     * Last map received; it is kept even when it is empty.
     */
    private Map<String, String> fileType;

    /**
     * Both arrays are filled from a single map, one from its keySet and one from its values. The
     * click listener pairs index i of typeKeys with index i of typeValues.
     */
    private String[] typeKeys;
    private String[] typeValues;

    public SelectStudentFileTypeDialog(Context context, ISelectDataListener selectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = selectDataListener;
    }

    // 内部接口
    public interface ISelectDataListener{
        void onSureBtnClickListener(String value, String text);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener, Validate throws IllegalArgumentException; otherwise the key and
            // text are reported and the dialog dismisses.
            if (null == mSelectDataListener){
                Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
            }
            mSelectDataListener.onSureBtnClickListener(typeKeys[position], typeValues[position]);
            SelectStudentFileTypeDialog.this.dismiss();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) this.findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);

        TextView mTextView = (TextView) this.findViewById(R.id.dialog_textview);
        mTextView.setText("请选择档案类型");

        this.setCanceledOnTouchOutside(true);
        // Loading starts in onStart, which runs on every show, until a reply has filled the list.
        // Until a reply arrives the list has no adapter and shows nothing.
    }
    @Override
    protected void onStart(){
        super.onStart();
        // A null adapter means no usable reply has arrived yet: none came, the reply was dropped
        // while hidden, or it held no types.
        if (mAdatper == null)
            loadDataImpl2.loadData();
    }
    @Override
    public void onDetachedFromWindow(){
        // Through loadDataImpl2.onDestroy, observerImplFlower is handed to TaskUtils.onDestroy
        // each time the window detaches.
        loadDataImpl2.onDestroy();
        super.onDetachedFromWindow();
    }

    public static class StudentFileTypeEntity{
        private String name;
        private String value;

        public StudentFileTypeEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Non-static so it can read the dialog's typeValues. It is created only after both arrays are
     * filled, so getCount never sees them null.
     */
    private class MyAdatper extends BaseAdapter {
        @Override
        public int getCount() {
            return typeValues.length;
        }

        @Override
        public String getItem(int position) {
            return typeValues[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given. The root of the item layout is a TextView, so
            // the view is cast directly.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectdatadict, parent, false);
            }
            TextView.class.cast(convertView).setText(getItem(position));
            return convertView;
        }
    }

    /**
     * loadData asks ManagerApi for the STUDENT_FILE_TYPE option category with the current token
     * and routes the reply to observerImplFlower.
     */
    private ILoadData.ILoadDataImpl loadDataImpl2 = new ILoadData.ILoadDataImpl() {
        @Override
        public void loadData() {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower,
                    new IRetrofitCallServer<FollowTypeEntity>() {
                @Override
                public Observable<FollowTypeEntity> onCallServer() {
                    return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "STUDENT_FILE_TYPE");
                }
            });

        }
        public void onDestroy(){
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }

        ObserverImplFlower<FollowTypeEntity> observerImplFlower = new ObserverImplFlower<FollowTypeEntity>() {
            @Override
            public void onNext(FollowTypeEntity result) {
                super.onNext(result);
                // A reply after the dialog has closed is dropped. Loading runs again from
                // onStart on the next show.
                if (isShowing()){
                    fileType = result.getFollowType();
                    // A null or empty map only shows a toast. mAdatper stays null, so the next
                    // onStart sends the request again.
                    if (fileType == null || fileType.isEmpty()){
                        ToastUtil.showMessage("暂无档案类型!");
                        return;
                    }
                    // Example: if the map iterates A=x and then B=y, typeKeys becomes [A, B] and
                    // typeValues becomes [x, y], so tapping row 1 reports B and y.
                    Set<String> key = fileType.keySet();
                    typeKeys = new String[key.size()];
                    key.toArray(typeKeys);
                    Collection<String> values = fileType.values();
                    typeValues = new String[values.size()];
                    values.toArray(typeValues);
                    // Rows appear only once this adapter is set, which happens after both arrays
                    // are ready.
                    mAdatper = new MyAdatper();
                    mListView.setAdapter(mAdatper);
                }
            }

        };
    };


}
