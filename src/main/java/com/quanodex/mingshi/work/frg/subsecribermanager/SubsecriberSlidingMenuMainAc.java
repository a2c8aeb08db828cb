/*
 * Builds a sliding filter menu with three grids of choices (follow status, resource type and
 * customer intention) plus a picker for a follow-up person, and reports the chosen ids to the
 * sliding menu listener on confirm. onCreateView inflates and binds the layout and wires the
 * buttons; then loadData fills the fixed status list and requests the other two lists from the
 * server, showing content once both have arrived. Grid taps store positions in a working params
 * object, and each adapter reads that object to highlight its selected cell. Confirm copies params
 * into a snapshot, and onStop copies the snapshot back, so unconfirmed choices are dropped when
 * the menu stops.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractFollowingType;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.SubsecriberSlidingMenuParams;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SubsecriberSlidingMenuMainAc extends SlidingMenuFragment {
    /**
     * Root view inflated in onCreateView. It is the source for view binding, and getView returns
     * it.
     */
    private View stuManagerMenu;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;


    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_txt)
    public TextView menu_item_txt;

    private List<DataDict> res_types;
    private List<DataDict> follow_status;
    private List<DataDict> cus_lel;
    private MyAdapter resAdapter;
    private MyAdapter lelAdapter;
    private MyAdapter statusAdapter;

    private SubsecriberSlidingMenuListAc listAc;

    @Bind(R.id.gv_1)
    public GridView gv_1;

    @Bind(R.id.gv_2)
    public GridView gv_2;

    @Bind(R.id.gv_3)
    public GridView gv_3;

    /**
     * Request key under which the picker's result comes back to onSlidingReslut.
     */
    public final static String REQUEST_KEY_GENJINREN = "request_key_genjinren";

    private IProgressListener iProgressListener;

    /**
     * Reverts params to the last confirmed snapshot, so selections made since the last confirm tap
     * are lost. onResume then redraws the grids and the picker label from the restored values.
     */
    @Override
    public void onStop() {
        restoreStatus();
    }


    /**
     * Working selection, changed by grid taps and by the picker: one position per grid plus the
     * picked person's id and name.
     */
    private SubsecriberSlidingMenuParams params;
    /**
     * Copy of params taken at the last confirm, or the fresh defaults from loadData; onStop
     * restores from it.
     */
    private SubsecriberSlidingMenuParams restorParams;

    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context,slidingMenuView);
        // The layout is inflated with the sliding view as parent for its layout params but is not
        // attached; the caller receives it as the return value.
        stuManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_cus_main_layout, slidingMenuView, false);
        // Binding must come before initView and loadData, which read the bound views. loadData
        // also creates params and the adapters that onResume depends on.
        ButterKnife.bind(this, stuManagerMenu);
        initView();
        loadData();
        return stuManagerMenu;
    }

    /**
     * Assumes onCreateView has already run, because the adapters and params are created in
     * loadData. Refreshing all three adapters re-reads the stored positions, so the highlights
     * match params after a restore. The label falls back to 全部 when no person name is stored.
     */
    @Override
    public void onResume(Object... obj) {
        super.onResume(obj);
        resAdapter.notifyDataSetChanged();
        lelAdapter.notifyDataSetChanged();
        statusAdapter.notifyDataSetChanged();
        menu_item_value.setText(params.getGenjinrenName()==null?"全部":params.getGenjinrenName());
    }

    private void initView() {
        iProgressListener = new IProgressListener(progressActivity);
        // The whole row containing the value text opens the picker, not just the text itself.
        ViewGroup.class.cast(menu_item_value.getParent()).setOnClickListener(onClickListener);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, SubsecriberSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken before reporting, so the choice being confirmed is what a
                // later onStop restores.
                saveStatus();
                if (slidingMenuListener != null) {
                    // Stored positions are turned back into ids here, so each position must still
                    // index its list. Position 0 of res_types and cus_lel is the "全部" entry with
                    // id "", which also goes out while a list's request has not delivered. The
                    // picker id goes out as "" when none was chosen.
                    slidingMenuListener.
                            onSelector(follow_status.get(params.getStatus_pos()).getId(),
                                    res_types.isEmpty() ? "" : res_types.get(params.getRes_pos()).getId(),
                                    cus_lel.isEmpty() ? "" : cus_lel.get(params.getLel_pos()).getId()
                                    , params.getGenjinren() == null ? "" : params.getGenjinren());
                    // The menu closes only when a listener is present; without one, the tap just
                    // saves the snapshot.
                    SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, SubsecriberSlidingMenuMainAc.this);
                }
            }
        });
        menu_item_txt.setText(R.string.notosPeople);
    }

    private void restoreStatus() {
        try {
            // If cloning fails, the stack trace is printed and params keeps its current value.
            params = (SubsecriberSlidingMenuParams) restorParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void saveStatus() {
        try {
            restorParams = (SubsecriberSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Starts from default params and snapshots them at once, so an onStop before any confirm
        // still has something to restore.
        params = new SubsecriberSlidingMenuParams();
        try {
            restorParams = (SubsecriberSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        res_types = new ArrayList<>();
        follow_status = new ArrayList<>();
        cus_lel = new ArrayList<>();
        // The adapters hold the same list objects that the observers later clear and refill, so
        // notifyDataSetChanged is enough to show new data.
        resAdapter = new MyAdapter(res_types, GroupType.res);
        lelAdapter = new MyAdapter(cus_lel, GroupType.levl);
        gv_2.setAdapter(resAdapter);
        gv_3.setAdapter(lelAdapter);
        // All three grids share one click listener, and the tag tells it which position in params
        // to update.
        gv_1.setOnItemClickListener(itemClickListener);
        gv_1.setTag(GroupType.status);
        gv_2.setOnItemClickListener(itemClickListener);
        gv_2.setTag(GroupType.res);
        gv_3.setOnItemClickListener(itemClickListener);
        gv_3.setTag(GroupType.levl);
        {
            // The status list is built locally as five entries in this order, so positions tapped
            // in gv_1 fall in 0..4.
            DataDict dict = new DataDict();
            dict.setId(ContractFollowingType.all.value);
            dict.setName(ContractFollowingType.all.name);
            follow_status.add(dict);
        }
        {
            DataDict dict = new DataDict();
            dict.setId(ContractFollowingType.news.value);
            dict.setName(ContractFollowingType.news.name);
            follow_status.add(dict);
        }
        {
            DataDict dict = new DataDict();
            dict.setId(ContractFollowingType.stay_follow.value);
            dict.setName(ContractFollowingType.stay_follow.name);
            follow_status.add(dict);
        }
        {
            DataDict dict = new DataDict();
            dict.setId(ContractFollowingType.following.value);
            dict.setName(ContractFollowingType.following.name);
            follow_status.add(dict);
        }
        {
            DataDict dict = new DataDict();
            dict.setId(ContractFollowingType.signeup.value);
            dict.setName(ContractFollowingType.signeup.name);
            follow_status.add(dict);
        }
        statusAdapter = new MyAdapter(follow_status, GroupType.status);
        gv_1.setAdapter(statusAdapter);
        // The loading view stays up until both server lists have arrived; the two observers below
        // decide when to show content.
        iProgressListener.showLoading();

        // The two dictionary requests are sent independently with the user's token, one per
        // category code, and can finish in either order.
        NetWorkRequestDelegate.getInstance().excuteRequest2(resTypeData, new IRetrofitCallServer() {

            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "RES_TYPE");
            }

        });
        NetWorkRequestDelegate.getInstance().excuteRequest2(cusLelData, new IRetrofitCallServer() {

            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "INTENTION_OF_THE_CUSTOMER");
            }

        });
    }

    /**
     * Replaces res_types with a 全部 entry whose id is empty, followed by the server items, so
     * position 0 means no filter and server item i sits at position i+1. Content is shown only if
     * cus_lel has already arrived. For example, if this list arrives first, cus_lel is still empty
     * and loading stays up until the other observer fires. A null list leaves everything
     * unchanged.
     */
    ObserverImplFlower<List<DataDict>> resTypeData = new ObserverImplFlower<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dataDicts) {
            super.onNext(dataDicts);
            // Stops here once the fragment is destroyed, so late results touch neither the lists
            // nor the views.
            if (isDestoryed()) return;
            if (dataDicts != null) {
                res_types.clear();
                DataDict dataDict = new DataDict();
                dataDict.setId("");
                dataDict.setName("全部");
                res_types.add(dataDict);
                res_types.addAll(dataDicts);
                resAdapter.notifyDataSetChanged();
                if (!CollectionUtils.isEmpty(cus_lel)) {
                    iProgressListener.showContent();
                }
            }
        }
    };
    /**
     * Works like resTypeData, but for customer intention: the same 全部 entry goes at position 0,
     * and content is shown only if res_types is already filled.
     */
    ObserverImplFlower<List<DataDict>> cusLelData = new ObserverImplFlower<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dataDicts) {
            super.onNext(dataDicts);
            if (isDestoryed()) return;
            if (dataDicts != null) {
                cus_lel.clear();
                DataDict dataDict = new DataDict();
                dataDict.setId("");
                dataDict.setName("全部");
                cus_lel.add(dataDict);
                cus_lel.addAll(dataDicts);
                lelAdapter.notifyDataSetChanged();
                if (!CollectionUtils.isEmpty(res_types)) {
                    iProgressListener.showContent();
                }
            }
        }
    };

    /**
     * Tag values set on the grids and given to each adapter; each one links a grid to its position
     * field in params.
     */
    private enum GroupType {
        res, status, levl;
    }

    /**
     * Both observers used by loadData's requests are passed to TaskUtils.onDestroy when the menu
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(resTypeData);
        TaskUtils.onDestroy(cusLelData);
    }

    /**
     * Returns null until onCreateView has inflated the layout.
     */
    @Override
    public View getView() {
        return stuManagerMenu;
    }

    /**
     * Holds the single TextView that forms each grid cell.
     */
    public class MyViewHolder extends MyBaseViewHolder {

        TextView button;
    }

    /**
     * 项点击
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Stores the tapped position for the grid's group and redraws only that grid. For example,
        // tapping the third cell of gv_3 sets lel_pos to 2, and that cell turns blue on redraw.
        // Nothing is reported until confirm.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (GroupType.levl.equals(parent.getTag())) {
                params.setLel_pos(position);
                lelAdapter.notifyDataSetChanged();
            } else if (GroupType.status.equals(parent.getTag())) {
                params.setStatus_pos(position);
                statusAdapter.notifyDataSetChanged();
            } else if (GroupType.res.equals(parent.getTag())) {
                params.setRes_pos(position);
                resAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Grid adapter over a DataDict list; groupType decides which position in params marks the
     * selected cell.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        private GroupType groupType;

        public MyAdapter(List<DataDict> mData, GroupType groupType) {
            super(mData);
            this.groupType = groupType;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup viewGroup) {
            // Each cell is a centred TextView created in code, with 5dp of vertical padding
            // converted to pixels.
            myViewHolder.button = new TextView(viewGroup.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0,CommonUtil.dip2px(context,5),0,CommonUtil.dip2px(context,5));
            return myViewHolder.button;
        }


        /**
         * Highlights the cell when its position equals the stored one: blue rounded background and
         * white text, otherwise the default selector and grey text. Both branches set background
         * and colour, so a cell that was drawn as selected earlier is reset.
         */
        private void setBackgroud(MyViewHolder myViewHolder, int pos, int position) {
            if (pos == position) {
                myViewHolder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View view, DataDict dataDict) {
            myViewHolder.button.setText(dataDict.getName());
            if (groupType == GroupType.levl) {
                setBackgroud(myViewHolder, params.getLel_pos(), position);
            } else if (groupType == GroupType.status) {
                setBackgroud(myViewHolder, params.getStatus_pos(), position);
            } else if (groupType == GroupType.res) {
                setBackgroud(myViewHolder, params.getRes_pos(), position);
            }
        }
    }

    /**
     * 工作人员,点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Creates the picker fragment on first use and reuses it after that. The current person id
        // is passed along with the request key, and the pick comes back through onSlidingReslut.
        @Override
        public void onClick(View v) {
            if (null == listAc) {
                listAc = new SubsecriberSlidingMenuListAc();
            }
            SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, SubsecriberSlidingMenuMainAc.this, listAc, REQUEST_KEY_GENJINREN, params.getGenjinren());
        }
    };

    /**
     * For the picker's key, objs[0] is the picked person's id and objs[1] the display name. They
     * go into params only, so the pick is reported on the next confirm and discarded by onStop if
     * no confirm happens.
     */
    @Override
    public void onSlidingReslut(String reqKey, String... objs) {
        super.onSlidingReslut(reqKey, objs);
        if (reqKey == REQUEST_KEY_GENJINREN) {
            menu_item_value.setText(objs[1]);
            params.setGenjinren(objs[0]);
            params.setGenjinrenName(objs[1]);
        }
    }

}
