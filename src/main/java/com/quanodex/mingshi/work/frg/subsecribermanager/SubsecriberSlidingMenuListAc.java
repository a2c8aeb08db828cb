/*
 * A sliding-menu panel that lists users fetched from the server and lets the caller pick one.
 * onCreateView inflates and binds the layout, builds the adapter over a shared list, then starts
 * the request. The result observer fills that list, and the adapter marks the row whose id matches
 * the userId passed in through onResume. Clicking a row closes the panel and returns the chosen id
 * and name.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CommonUser;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SubsecriberSlidingMenuListAc extends SlidingMenuFragment {
    private View view;

    private MyAdapter adapter;
    private IProgressListener iProgressListener;
    private List<CommonUser> users;

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.listView1)
    public ListView listView;

    private String userId;


    //数据监听
    ObserverImplFlower<List<CommonUser>> userData = new ObserverImplFlower<List<CommonUser>>() {

        @Override
        public void onNext(List<CommonUser> result) {
            super.onNext(result);
            // Drops results that arrive after destruction or as null, leaving the current list and
            // progress state unchanged.
            if (isDestoryed()) return;
            if (result == null) return;
            users.clear();
            // Prepends a synthetic "全部" entry with an empty id, so position 0 always means "all"
            // and the server rows start at position 1.
            CommonUser _user = new CommonUser();
            _user.setUserId("");
            _user.setName("全部");
            users.add(_user);
            users.addAll(result);
            adapter.notifyDataSetChanged();
            iProgressListener.showContent();
        }
    };


    @Override

    public View onCreateView(Context context, SlidingMenuView parentView) {
        super.onCreateView(context, parentView);
        view = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, parentView, false);
        ButterKnife.bind(this, view);
        // initView must run before loadData, because loadData calls iProgressListener, which
        // initView creates.
        initView();
        loadData();
        return view;
    }

    private void loadData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(userData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // The request passes the current user's token and the role code "CONSULTOR"; the
                // delegate subscribes userData to the returned Observable.
                return ManagerApi.getIns().getUserByOrgIdAndRoleCode(AppHelper.getIUser().getToken(), "CONSULTOR");
            }
        });
    }

    private void initView() {
        iProgressListener = new IProgressListener(progressActivity);
        users = new ArrayList<>();
        // The adapter holds the same list instance that onNext clears and refills, so the list
        // must be changed in place, never replaced.
        adapter = new MyAdapter(users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClick);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, SubsecriberSlidingMenuListAc.this);
            }
        });
    }

    @Override
    public void onResume(Object... datas) {
        // Expects datas[0] to be an Object[] whose first element is the currently selected user id
        // as a String.
        Object[] objects = (Object[]) datas[0];
        userId = (String) objects[0];
        super.onResume(datas);
        // Redraws the rows so the checkmark follows the new userId.
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends MyBaseAdapter<CommonUser, MyViewHolder> {

        public MyAdapter(List<CommonUser> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            myViewHolder.tv_name = (TextView) item.findViewById(R.id.menu_item_txt);
            myViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.base_blue));
            myViewHolder.selector = (TextView) item.findViewById(R.id.menu_item_value);
            return item;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, CommonUser commonUser) {
            myViewHolder.tv_name.setText(commonUser.getName());
            // The mark shows only for a non-empty id equal to userId. For example, with userId
            // "u7" only the row with id "u7" is marked, and the "全部" row is never marked, even
            // when userId is empty.
            if (!StringUtils.isEmpty(commonUser.getUserId()) && commonUser.getUserId().equals(userId)) {
                myViewHolder.selector.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.selector.setVisibility(View.GONE);
            }
        }
    }

    private class MyViewHolder extends MyBaseViewHolder {
        TextView tv_name;
        TextView selector;
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.notifyDataSetChanged();
            //执行返回
            SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, SubsecriberSlidingMenuListAc.this, "request_key_genjinren", users.get(position).getUserId(), users.get(position).getName());

        }
    };


    @Override
    public void onDestroy() {
        // Passes the observer to TaskUtils.onDestroy; onNext also checks isDestoryed before
        // touching the list or views.
        TaskUtils.onDestroy(userData);
    }

    @Override
    public View getView() {
        // Returns the root inflated in onCreateView; it is null before that call.
        return view;
    }

}
