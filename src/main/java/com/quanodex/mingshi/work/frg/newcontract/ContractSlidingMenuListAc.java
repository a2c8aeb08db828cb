/*
 * Shows a sliding-menu page where the user picks one entry, either a sign person or a school area,
 * from a list fetched over the network, and returns the choice to the page that opened it.
 * onCreateView inflates and binds the layout and builds the adapter. Each onResume resets the list
 * to its fixed first entry, reads the request type and the prior selection, and starts the
 * matching request. The matching observer appends the results, finds the row of the prior
 * selection and shows the content. A row click ends the page with the request code, id and name.
 */
package com.quanodex.mingshi.work.frg.newcontract;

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
import com.quanodex.mingshi.work.entity.SlidingMenuList;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContractSlidingMenuListAc extends SlidingMenuFragment {

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.listView1)
    public ListView listView;

    /**
     * Id of the chosen entry, taken from the onResume arguments or from a click, and matched
     * against fetched ids to place the marker.
     */
    private String selectedId;
    /**
     * List index of the row that shows the selection marker. Index 0 is the fixed first entry, so
     * each fetched item sits one higher than in its own result.
     */
    private int selectedPos;

    private MyAdapter adapter;
    private List<SlidingMenuList> list;

    private View view;
    private IProgressListener iProgressListener;
    /**
     * Tag handed back with the result so the opener can tell which kind of list answered; set in
     * onResume.
     */
    private String requestCode;

    public static enum RequestType {
        schoolArea, signPerson
    }

    /**
     * Starts every load from a one-item list holding a selected entry with an empty id, so entries
     * from an earlier load never mix with new results.
     */
    private void resetData() {
        selectedPos = 0;
        list.clear();
        list.add(new SlidingMenuList("", "全部"));
        adapter.notifyDataSetChanged();
        listView.setSelection(selectedPos);
    }

    @Override
    public View onCreateView(Context context, SlidingMenuView parent) {
        super.onCreateView(context, parent);
        view = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, parent, false);
        // Binding must come before initView, which uses the bound list, button and progress views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume(Object... obj) {
        super.onResume(obj);
        // The arguments arrive wrapped: obj[0] is itself an array whose element 0 is a RequestType
        // and whose optional element 1 is the id to preselect. With only one element, selectedId
        // keeps its earlier value.
        Object[] obj2 = (Object[]) obj[0];
        if(obj2.length>1){
            selectedId = (String) obj2[1];
        }
        // The reset must come before the load, since the observers append to the list and only
        // raise selectedPos above its reset value of 0.
        resetData();
        // Any other request type leaves just the fixed entry and leaves requestCode unchanged.
        if (obj2[0] == RequestType.signPerson) {
            requestCode = "request_key_qianyueren";
            loadSignPersonData();
        } else if (obj2[0] == RequestType.schoolArea) {
            requestCode = "request_key_xuaoqu";
            loadStuSchoolAreaData();
        }
    }

    /**
     * Turns fetched users into list entries made of user id and name.
     */
    private ObserverImplFlower<List<CommonUser>> signPersonData = new ObserverImplFlower<List<CommonUser>>() {

        @Override
        public void onNext(List<CommonUser> result) {
            super.onNext(result);
            // When isDestoryed() reports true, the response is dropped before any view or list is
            // touched.
            if (isDestoryed() || null == result) {
                return;
            }

            // There is no break here, so if several users share the selected id, the last one
            // wins. Example: a match at result index 2 gives selectedPos 3, because of the fixed
            // entry at 0.
            for (int i = 0; i < result.size(); i++) {
                if (!StringUtils.isEmpty(selectedId) && result.get(i).getUserId().equals(selectedId)) {
                    selectedPos = i + 1;
                }
                list.add(new SlidingMenuList(result.get(i).getUserId(), result.get(i).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();

        }
    };

    private void loadSignPersonData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(signPersonData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // Asks for users of the current user's organization, passing null for the role
                // code.
                return ManagerApi.getIns().getUserByOrgIdAndRoleCode(AppHelper.getIUser().getToken(), null, AppHelper.getIUser().getOrganizationId());
            }
        });
    }

    /**
     * Campus entries already arrive as list entries and are appended unchanged.
     */
    ObserverImplFlower<List<SlidingMenuList>> stuSchoolAreaData = new ObserverImplFlower<List<SlidingMenuList>>() {

        @Override
        public void onNext(List<SlidingMenuList> result) {
            super.onNext(result);
            if (isDestoryed() || null == result) {
                return;
            }
            list.addAll(result);
            // Stops at the first id match. With no match, selectedPos stays 0 and the fixed entry
            // is marked.
            for (int i = 0; i < result.size(); i++) {
                if (!StringUtils.isEmpty(selectedId) && result.get(i).getId().equals(selectedId)) {
                    selectedPos = i + 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };

    private void loadStuSchoolAreaData() {

        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolAreaData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getAppCampusByLoginUser(AppHelper.getIUser().getToken());
            }
        });

    }

    private void initView() {

        // The list created here is the one the adapter reads, so later code changes it in place
        // and only notifies the adapter.
        iProgressListener = new IProgressListener(progressActivity);
        list = new ArrayList<>();
        adapter = new MyAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClick);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the page without a result.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, ContractSlidingMenuListAc.this);
            }
        });

    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes list directly, so clicking row 0 returns the fixed entry's empty
            // id. The redraw moves the marker before the page finishes with requestCode, id and
            // name.
            selectedId = list.get(position).getId();
            selectedPos = position;
            adapter.notifyDataSetChanged();
            SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, ContractSlidingMenuListAc.this, requestCode, list.get(position).getId(), list.get(position).getName());

        }
    };

    private class MyAdapter extends MyBaseAdapter<SlidingMenuList, MyViewHolder> {

        public MyAdapter(List<SlidingMenuList> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            myViewHolder.tv_name = (TextView) view.findViewById(R.id.menu_item_txt);
            // The text color is set once per inflated row, not on each bind.
            myViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.base_blue));
            myViewHolder.selector = (TextView) view.findViewById(R.id.menu_item_value);

            return view;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, SlidingMenuList list) {
            myViewHolder.tv_name.setText(list.getName());
            // Only the row at selectedPos shows its marker view; every other row hides it.
            if (position == selectedPos) {
                myViewHolder.selector.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.selector.setVisibility(View.GONE);
            }

        }

    }

    private class MyViewHolder extends MyBaseViewHolder {

        TextView selector;
        TextView tv_name;
    }

    @Override
    public void onDestroy() {
        // Hands both observers to TaskUtils.onDestroy on teardown, whichever of them was used.
        TaskUtils.onDestroy(stuSchoolAreaData);
        TaskUtils.onDestroy(signPersonData);
    }

    @Override
    public View getView() {
        // Returns the inflated root, which is null before onCreateView runs.
        return view;
    }
}
