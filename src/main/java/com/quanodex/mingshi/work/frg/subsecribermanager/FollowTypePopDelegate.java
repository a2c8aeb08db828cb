/*
 * A selection dialog that lists follow-up types fetched from the server with the "FollowType"
 * option key. Each entry of the returned map becomes a one-entry map row; entries with an empty
 * key are skipped. Each row shows the entry's value as its label and an icon chosen by row
 * position. Once data arrives, if the dialog is not showing, the first row is clicked in code so a
 * choice exists without user input. loadData and onDestroy pass straight to loadDataImpl, which
 * owns the request observer.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.widget.SelectCommonListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class FollowTypePopDelegate extends SelectCommonListDialog<Map<String, String>, FollowTypePopDelegate.ViewHolder> {

    private static final String TAG = "SelectBrenchCampusEntityDialog";
    /**
     * Icons are matched by row position, not by type key; rows from the fifth onward get no icon
     * set in setEntity.
     */
    private int[] drawble = {R.drawable.followtype_call, R.drawable.followtype_yuyue, R.drawable.followtype_sms, R.drawable.followtype_other};


    public FollowTypePopDelegate(Context context, SelectCommonListDialog.ISelectDataListener mSelectTypeListener) {
        super(context, mSelectTypeListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base dialog's container and divider views so that only the list is shown.
        findViewById(R.id.container).setVisibility(View.GONE);
        findViewById(R.id.tv_divider).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        loadDataImpl.onDestroy();
    }

    @Override
    protected void loadData() {
        loadDataImpl.loadData();
    }

    public class MyAdapter extends MyBaseAdapter<Map<String, String>, ViewHolder> {
        public MyAdapter(List<Map<String, String>> mData) {
            super(mData);
        }

        @Override
        protected ViewHolder getViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected View initView(ViewHolder holder, int position, ViewGroup parent) {
            final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectfollowup, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_followtype_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_followtype_icon);
            return convertView;
        }

        @Override
        protected void setEntity(ViewHolder holder, int position, View convertView, Map<String, String> stringStringMap) {
            // Each row map holds exactly one entry, so its first value is the label; the key stays
            // in the map for whoever handles the selection.
            holder.name.setText(getItem(position).values().iterator().next());
            // Guards the array index, so lists longer than four rows do not throw.
            if (position < drawble.length) {
                holder.icon.setImageResource(drawble[position]);
            }
        }
    }

    public class ViewHolder extends MyBaseViewHolder {
        TextView name;
        ImageView icon;
    }

    private ILoadData.ILoadDataImpl loadDataImpl = new ILoadData.ILoadDataImpl() {

        ObserverImplFlower<FollowTypeEntity> observerImplFlower = new ObserverImplFlower<FollowTypeEntity>() {
            @Override
            public void onNext(FollowTypeEntity result) {
                super.onNext(result);
                List<Map<String, String>> datas = new ArrayList<>();

                // Row order, and so the icon each type gets, follows the iteration order of the
                // map returned by getFollowType.
                Set<Map.Entry<String, String>> entry = result.getFollowType().entrySet();

                for (Map.Entry<String, String> map : entry) {
                    Map<String, String> hashMap = new HashMap<>();
                    // Entries with an empty key are dropped, so row positions shift up past them
                    // and the icon each later row gets changes too.
                    if (StringUtils.isEmpty(map.getKey())) {
                        continue;
                    }
                    hashMap.put(map.getKey(), map.getValue());
                    datas.add(hashMap);
                }
                // setmData replaces the list contents. When the dialog is not visible, a click on
                // position 0 selects the first type by default. For example, with four types
                // loaded while hidden, the first one is reported to the listener.
                setmData(datas);
                if (!isShowing())
                    mListView.performItemClick(mListView.getChildAt(0), 0, mListView.getItemIdAtPosition(0));
            }
        };

        @Override
        public void loadData() {
            // The request goes through NetWorkRequestDelegate with the user's token and the
            // "FollowType" key, and the response reaches observerImplFlower.onNext.
            NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observerImplFlower, new IRetrofitCallServer<FollowTypeEntity>() {
                @Override
                public Observable<FollowTypeEntity> onCallServer() {
                    return ManagerApi.getIns().getSelectOption(AppHelper.getIUser().getToken(), "FollowType");
                }
            });

        }

        @Override
        public void onDestroy() {
            // The observer is released before the base onDestroy so a late response is not
            // delivered through it.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };

    @Override
    protected MyBaseAdapter newMyAdapter() {
        // The adapter starts with an empty list that is filled only when the server data arrives
        // through setmData.
        return new MyAdapter(new ArrayList<Map<String, String>>());
    }
}
