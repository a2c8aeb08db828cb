/*
 * Runs a sliding-menu panel for filtering orders, made of a grid of four course types and three
 * rows whose values are picked in an OrderSlidingMenuListAc panel and sent back through
 * onSlidingReslut. Choices build up in params, while restoreParams keeps a clone of the last
 * confirmed state. The confirm button copies params into restoreParams, hands the chosen type id
 * and three ids to slidingMenuListener, and closes the panel. onStop resets params from
 * restoreParams, so unconfirmed edits are dropped. onCreateView must run before anything else,
 * because it binds the views and initView creates the params, adapter and listeners that onResume
 * and the handlers use.
 */
package com.quanodex.mingshi.work.frg.neworder;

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
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.StudentSlidingMenuParams;
import com.quanodex.mingshi.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动菜单
 */
public class OrderSlidingMenuMainAc extends SlidingMenuFragment {
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    /**
     * A single list panel serves all three rows; each open passes it the request type and the
     * row's current id.
     */
    private OrderSlidingMenuListAc listAc;
    private StudentSlidingMenuParams params;
    /**
     * Snapshot that onStop copies back into params. It holds the initial state until the first
     * confirm.
     */
    private StudentSlidingMenuParams restoreParams;
    /**
     * Request codes mark which row a result from listAc belongs to, and onSlidingReslut switches
     * on them.
     */
    public static final String REQUEST_KEY_NIANFEN = "request_key_nianfen";
    public static final String REQUEST_KEY_NIANJI = "request_key_nianji";
    public static final String REQUEST_KEY_JIDU = "request_key_jidu";

    /**
     * The list order fixes the grid positions: 0 all, 1 one2one, 2 miniclass, 3 other.
     * params.getStatus_pos() is an index into this list.
     */
    private List<DataDict> statusData;

    private MyAdapter adapter;
    private View orderManagerMenu;

    @Override
    public View onCreateView(Context context, SlidingMenuView parent) {
        super.onCreateView(context, parent);
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_order_main_layout, parent, false);
        // Fills the six @Bind fields from the inflated layout. It must come before initView, which
        // dereferences them.
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... obj) {
        super.onResume(obj);
        // Redraws the grid so the highlighted cell follows params, which onStop may have reset.
        // Each row shows "全部" when its stored name is null.
        adapter.notifyDataSetChanged();
        menu_item_value.setText(params.getStuManagerName() == null ? "全部" : params.getStuManagerName());
        menu_item_value_1.setText(params.getStuSchoolName() == null ? "全部" : params.getStuSchoolName());
        menu_item_value_2.setText(params.getStuGradeName() == null ? "全部" : params.getStuGradeName());
    }

    private void initView() {
        // restoreParams is cloned at once, so an onStop before any confirm falls back to this
        // fresh state.
        params = new StudentSlidingMenuParams();
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Each row's parent is tagged with its TextView's id, which lets the shared enterSc
        // listener tell the rows apart.
        ViewGroup.class.cast(menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ViewGroup.class.cast(menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ViewGroup.class.cast(menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
        ViewGroup.class.cast(menu_item_value.getParent()).setOnClickListener(enterSc);
        ViewGroup.class.cast(menu_item_value_1.getParent()).setOnClickListener(enterSc);
        ViewGroup.class.cast(menu_item_value_2.getParent()).setOnClickListener(enterSc);
        listAc = new OrderSlidingMenuListAc();
        statusData = new ArrayList<>();
        DataDict dataDictAll = new DataDict();
        dataDictAll.setId(CourseType.all.value);
        dataDictAll.setName(CourseType.all.name);
        statusData.add(dataDictAll);
        DataDict dataDictOne2One = new DataDict();
        dataDictOne2One.setId(CourseType.one2one.value);
        dataDictOne2One.setName(CourseType.one2one.name);
        statusData.add(dataDictOne2One);

        DataDict dataDictminiclass = new DataDict();
        dataDictminiclass.setId(CourseType.miniclass.value);
        dataDictminiclass.setName(CourseType.miniclass.name);
        statusData.add(dataDictminiclass);

        DataDict dataDictother = new DataDict();
        dataDictother.setId(CourseType.other.value);
        dataDictother.setName(CourseType.other.name);
        statusData.add(dataDictother);

        adapter = new MyAdapter(statusData);
        gv_1.setAdapter(adapter);
        // A tap only records the position; nothing reaches the listener until confirm.
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setStatus_pos(position);
                adapter.notifyDataSetChanged();
            }
        });

        // Closes without calling saveStatus, so edits are not kept as confirmed.
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, OrderSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes first so that onStop's reset keeps this choice. For example,
                // picking cell 2 and confirming stores status_pos 2 in restoreParams and sends
                // CourseType.miniclass.value along with the three stored ids.
                saveStatus();
                if (slidingMenuListener != null) {
                    slidingMenuListener.onSelector(statusData.get(params.getStatus_pos()).getId(),params.getStuManagerId(),params.getStuSchoolId(),params.getStuGradeId());
                }
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, OrderSlidingMenuMainAc.this);
            }
        });
    }

    /**
     * result[0] is the id and result[1] the display name. Each known code updates its row's label
     * and the matching id and name in params, and other codes change nothing.
     */
    @Override
    public void onSlidingReslut(String requestCode, String... result) {
        super.onSlidingReslut(requestCode, result);
        switch (requestCode) {
            case REQUEST_KEY_NIANFEN:
                menu_item_value.setText(result[1]);
                params.setStuManagerId(result[0]);
                params.setStuManagerName(result[1]);
                break;
            case REQUEST_KEY_NIANJI:
                menu_item_value_1.setText(result[1]);
                params.setStuSchoolId(result[0]);
                params.setStuSchoolName(result[1]);
                break;
            case REQUEST_KEY_JIDU:
                menu_item_value_2.setText(result[1]);
                params.setStuGradeId(result[0]);
                params.setStuGradeName(result[1]);
                break;
        }
    }

    @Override
    public void onDestroy() {


    }

    /**
     * Returns the layout from onCreateView, or null if that has not run yet.
     */
    @Override
    public View getView() {
        return orderManagerMenu;
    }

    /**
     * Drops unconfirmed edits by reverting params to the confirmed snapshot.
     */
    @Override
    public void onStop() {
        restoreStatus();
    }

    /**
     * Takes a clone instead of the same object, so later edits to params leave restoreParams
     * unchanged.
     */
    private void restoreStatus() {
        try {
            params = (StudentSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a clone as the new confirmed snapshot, so later edits to params do not reach it.
     */
    private void saveStatus() {
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds only the TextView that initView creates for each grid cell.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {

        public MyAdapter(List<DataDict> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        /**
         * Builds each cell as a centred TextView with 5dp of vertical padding, converted to pixels
         * by CommonUtil.dip2px. Text and highlight are applied later in setEntity.
         */
        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            myViewHolder.button = new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return myViewHolder.button;
        }

        /**
         * pos is the selected index and position is the cell being drawn. Both branches set
         * background and text colour, so a reused cell never keeps an old highlight.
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
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, DataDict dataDict) {
            myViewHolder.button.setText(dataDict.getName());
            // The selection is read from params at bind time, so notifyDataSetChanged after
            // changing status_pos moves the highlight.
            setBackgroud(myViewHolder, params.getStatus_pos(), position);
        }
    }

    /**
     * Shared by the three rows. It opens listAc for a result with the request code and type for
     * the tapped row and passes that row's stored id.
     */
    private View.OnClickListener enterSc = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the Integer tag that initView set on the row.
            int id = (Integer) v.getTag();
            switch (id) {
                //在这里区分哪个那一条筛选
                case R.id.menu_item_value:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, OrderSlidingMenuMainAc.this, listAc, REQUEST_KEY_NIANFEN, OrderSlidingMenuListAc.RequestType.year, params.getStuManagerId());
                    break;
                case R.id.menu_item_value_1:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, OrderSlidingMenuMainAc.this, listAc, REQUEST_KEY_NIANJI, OrderSlidingMenuListAc.RequestType.grade, params.getStuSchoolId());
                    break;
                case R.id.menu_item_value_2:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, OrderSlidingMenuMainAc.this, listAc, REQUEST_KEY_JIDU, OrderSlidingMenuListAc.RequestType.quarter, params.getStuGradeId());
                    break;
            }
        }
    };


}
