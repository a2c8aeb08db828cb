/*
 * Builds a sliding-menu filter panel for contracts with two grids, one for contract status and one
 * for payment status, a date range, and rows that open a sub-menu to pick a school area or a
 * signing person. Taps change an in-memory parameter object. Confirm checks the dates, snapshots
 * the parameters and passes the chosen ids to the sliding-menu listener. Stopping without
 * confirming rolls the parameters back to the last snapshot. onCreateView must run first, because
 * it binds the views and builds the adapters and parameter objects that onResume and every
 * listener use.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractPaidStatus;
import com.quanodex.mingshi.work.entity.ContractSlidingMenuParams;
import com.quanodex.mingshi.work.entity.ContractStatus;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContractSlidingMenuMainAc extends SlidingMenuFragment {

    @Bind(R.id.gv_1)
    public GridView           gv_1;
    @Bind(R.id.gv_2)
    public GridView           gv_2;
    @Bind(R.id.menu_item_value)
    public TextView           menu_item_value;//校区名
    @Bind(R.id.menu_item_value_1)
    public TextView           menu_item_value_1;    //签约人
    @Bind(R.id.ctb_btn_back)
    public TextView           ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView           ctb_btn_func;
    @Bind(R.id.et_1)
    public EditText           et_1;
    @Bind(R.id.et_2)
    public EditText           et_2;
    @Bind(R.id.clear_msg)
    public TextView           clearDate;

    /**
     * Root view inflated in onCreateView; getView returns it and initView looks the container up
     * inside it.
     */
    private View                         orderManagerMenu;
    /**第一个gv的Adapter*/
    private MyAdapter                    adapter1;
    /**第二个gv的Adapter*/
    private MyAdapter                    adapter2;
    /**
     * Working filter state. Grid taps, date fields and sub-menu results all write here before the
     * user confirms.
     */
    private ContractSlidingMenuParams     params;
    /**
     * Copy of the last confirmed state. saveStatus refreshes it and restoreStatus copies it back
     * into params.
     */
    private ContractSlidingMenuParams     restoreParams;
    /**
     * One list fragment instance, reused each time the school-area or signing-person sub-menu
     * opens.
     */
    private ContractSlidingMenuListAc listAc;
    /**
     * Host fragment that onResume takes from its arguments; the date picker is created against it.
     */
    private Fragment                                                         fragment;
    /**
     * Grid items in display order. A stored position indexes these lists to get the id sent on
     * confirm.
     */
    private List<DataDict>                                                   contractStatusData;
    private List<DataDict>                                                   moneyStatusData;

    /**
     * Tells the shared adapter which stored position, contract or money status, marks the
     * highlighted cell.
     */
    private enum GroupType {
        contractStatus, moneyStatus

    }

    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        orderManagerMenu = LayoutInflater.from(context).inflate(
                R.layout.slide_contract_main_layout, slidingMenuView, false);
        // Binding must happen before initView, which reads the bound views straight away.
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... values) {
        super.onResume(values);
        // The first argument is expected to be an Object[] whose first element is the host
        // Fragment.
        Object[] objs = (Object[]) values[0];
        // Redraws both grids so the highlighted cells match params, which onStop may have reset in
        // the meantime.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        et_1.setText(params.getMinTime() == null ? "" : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? "" : params.getMaxTime());
        // A null school or signing-person name is shown as "全部" (all).
        menu_item_value.setText(params.getSchoolName() == null ? "全部" : params.getSchoolName());
        menu_item_value_1.setText(params.getSignPersonName() == null ? "全部" : params
                .getSignPersonName());
        fragment = (Fragment) objs[0];
    }

    private void initView() {

        // Initialise an empty set of parameters
        params = new ContractSlidingMenuParams();
        try {
            // The first snapshot is the empty default, so stopping before any confirm restores
            // empty filters.
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Set the event listeners
        ((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(enterSc);
        // Created once here. onSlidingReslut then receives its selections under the request keys
        // below.
        listAc = new ContractSlidingMenuListAc();
        //合同的四种状态,gv
        initGv1();
        //回款的三种状态.
        initGv2();
        //back
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the menu without saving; onStop then discards any unconfirmed
                // changes.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,
                        ContractSlidingMenuMainAc.this);
            }
        });
        // confirm
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBord();
                //判断开始值和结束值大小
                if (StringUtils.isEmpty(et_1.getText().toString())
                        || StringUtils.isEmpty(et_2.getText().toString())
                        || et_1.getText().toString().compareTo(et_2.getText().toString()) <= 0) {
                    // Reached when either date is blank, or when the start text sorts no later
                    // than the end text. For example, a blank end date skips the order check. The
                    // comparison is by string characters, so it follows date order only when both
                    // fields hold dates in the same fixed-width form.
                    saveStatus();
                    if (slidingMenuListener != null) {
                        // Arguments in order: start date text, end date text, id of the chosen
                        // contract status, id of the chosen payment status, school id,
                        // signing-person id. With the third money cell chosen (position 2), the id
                        // sent is that of ContractPaidStatus.paied.
                        slidingMenuListener.onSelector(et_1.getText().toString(), et_2.getText()
                                .toString(), contractStatusData.get(params.getContract_status_pos())
                                .getId(), moneyStatusData.get(params.getMoney_status_pos()).getId(),
                                params.getSchoolId(), params.getSignPersonId());
                    }
                    SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,
                            ContractSlidingMenuMainAc.this);
                } else {
                    // The start date sorts after the end date, so nothing is saved and the menu
                    // stays open.
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                }
            }
        });
        // A tap anywhere on the container hides any open keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyBord();
                    }
                });

        // Without focus the fields never open a keyboard; a tap goes to selectDate and the date
        // picker fills them.
        et_1.setFocusable(false);
        et_2.setFocusable(false);
        et_1.setOnClickListener(selectDate);
        et_2.setOnClickListener(selectDate);

        // Underlines the clear link. Clearing empties both fields only; params keeps its dates
        // until the next confirm.
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }

    /**初始化第二个gv*/
    private void initGv2() {
        // Insertion order fixes the grid positions: 0 all, 1 paying, 2 paied.
        moneyStatusData = new ArrayList<>();
        DataDict dataDict1 = new DataDict();
        dataDict1.setId(ContractPaidStatus.all.value);
        dataDict1.setName(ContractPaidStatus.all.name);
        moneyStatusData.add(dataDict1);
        DataDict dataDict2 = new DataDict();
        dataDict2.setId(ContractPaidStatus.paying.value);
        dataDict2.setName(ContractPaidStatus.paying.name);
        moneyStatusData.add(dataDict2);
        DataDict dataDict3 = new DataDict();
        dataDict3.setId(ContractPaidStatus.paied.value);
        dataDict3.setName(ContractPaidStatus.paied.name);
        moneyStatusData.add(dataDict3);
        adapter2 = new MyAdapter(moneyStatusData, GroupType.moneyStatus);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position, then redraws the grid so setEntity moves the
                // highlight to that cell.
                params.setMoney_status_pos(position);
                adapter2.notifyDataSetChanged();
            }
        });
    }

    /**初始化第一个gv*/
    private void initGv1() {
        // Positions: 0 all, 1 normal, 2 returns, 3 finished. A stored contract_status_pos indexes
        // this list.
        contractStatusData = new ArrayList<>();
        DataDict dataDict1 = new DataDict();
        dataDict1.setId(ContractStatus.all.value);
        dataDict1.setName(ContractStatus.all.name);
        contractStatusData.add(dataDict1);
        DataDict dataDict2 = new DataDict();
        dataDict2.setId(ContractStatus.normal.value);
        dataDict2.setName(ContractStatus.normal.name);
        contractStatusData.add(dataDict2);
        DataDict dataDict3 = new DataDict();
        dataDict3.setId(ContractStatus.returns.value);
        dataDict3.setName(ContractStatus.returns.name);
        contractStatusData.add(dataDict3);
        DataDict dataDict4 = new DataDict();
        dataDict4.setId(ContractStatus.finished.value);
        dataDict4.setName(ContractStatus.finished.name);
        contractStatusData.add(dataDict4);

        adapter1 = new MyAdapter(contractStatusData, GroupType.contractStatus);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    public static final String REQUEST_KEY_XUAOQU   = "request_key_xuaoqu";
    public static final String REQUEST_KEY_QIANYUEREN = "request_key_qianyueren";
    @Override
    public void onSlidingReslut(String key, String... values) {

        super.onSlidingReslut(key, values);
        // Keys match those passed in enterSc. values[0] is the chosen id and values[1] its display
        // name. Any other key changes nothing.
        switch (key) {
        case REQUEST_KEY_XUAOQU:
            menu_item_value.setText(values[1]);
            params.setSchoolId(values[0]);
            params.setSchoolName(values[1]);
            break;
        case REQUEST_KEY_QIANYUEREN:
            menu_item_value_1.setText(values[1]);
            params.setSignPersonId(values[0]);
            params.setSignPersonName(values[1]);
            break;
        }

    }

    /**
     * Opens the school area or sign person selection list
     */
    private View.OnClickListener enterSc = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag set in initView on each row's parent holds the id of the value TextView
            // inside it, so one listener serves both rows.
            int key = ((Integer) view.getTag()).intValue();
            switch (key) {
            case R.id.menu_item_value:///点击进入校区筛选
                // The current school id is passed along with the request, and the pick returns
                // through onSlidingReslut under REQUEST_KEY_XUAOQU.
                SlidingMenuManager.startSlidingMenuFragmentForResult(context,
                        slidingMenuView, ContractSlidingMenuMainAc.this,
                        listAc, REQUEST_KEY_XUAOQU, ContractSlidingMenuListAc.RequestType.schoolArea,
                        params.getSchoolId());
                break;
            case R.id.menu_item_value_1:///点击进入签约人列表选择
                SlidingMenuManager.startSlidingMenuFragmentForResult(context,
                        slidingMenuView, ContractSlidingMenuMainAc.this,
                        listAc, REQUEST_KEY_QIANYUEREN, ContractSlidingMenuListAc.RequestType.signPerson,
                        params.getSignPersonId());
                break;
            }
        }
    };

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {
        // Every stop, confirmed or not, reloads params from the snapshot. After a confirm the
        // snapshot equals params, so nothing visible changes.
        restoreStatus();
    }

    private void restoreStatus() {
        try {
            // The copy goes into params, so later edits do not alter the snapshot.
            params = (ContractSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    private void hideKeyBord() {
        // Only the focused field can hold the keyboard. If neither has focus, nothing is done.
        if (et_1.isFocused()) {
            CommonUtil.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            CommonUtil.hideKeyboard(et_2);
        }
    }

    private void saveStatus() {
        // The date texts are copied into params only here, at confirm, before the snapshot is
        // taken.
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try {
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器的ViewHolder
     */
    public class MyViewHolder extends MyBaseViewHolder {

        TextView button;
    }

    /**
     * 状态选项的Adapter
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        /**
         * Chooses which stored position this adapter compares against, so one class serves both
         * grids.
         */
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
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            // Each cell is a centred TextView with the default background and 5dp padding above
            // and below.
            myViewHolder.button = new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0,
                    CommonUtil.dip2px(context, 5.0F), 0,
                    CommonUtil.dip2px(context, 5.0F));
            return myViewHolder.button;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView,
                                 DataDict orderPayWayEntity) {
            myViewHolder.button.setText(orderPayWayEntity.getName());
            // Runs for each cell on every redraw, so a single notifyDataSetChanged after a tap
            // repaints every cell of the grid.
            if (groupType == GroupType.contractStatus) {
                setBackgroud(myViewHolder, params.getContract_status_pos(), position);
            } else if (groupType == GroupType.moneyStatus) {
                setBackgroud(myViewHolder, params.getMoney_status_pos(), position);
            }

        }

        private void setBackgroud(MyViewHolder myViewHolder, int pos, int position) {
            // The cell whose position equals the stored position gets the blue shape and white
            // text. Every other cell gets the default background and grey text.
            if (pos == position) {
                myViewHolder.button
                        .setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                myViewHolder.button.setTextColor(context.getResources()
                        .getColor(R.color.white));
            } else {
                myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                myViewHolder.button.setTextColor(context.getResources()
                        .getColor(
                                R.color.huise_text_color));
            }
        }
    }
    /**
     * 选择日期
     */
    private PopWheelDatePickerYMDDelegate dateDelegate;
    /**
     * The field last tapped. The picker callback writes into whichever field this holds when a
     * date is chosen.
     */
    private EditText                      currentFcouse;
    private View.OnClickListener          selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recorded on every tap, since the single picker is shared by both fields.
            currentFcouse = (EditText) v;
            if (dateDelegate == null) {
                // The picker is built once, on the first tap. Its year range runs from the current
                // year to the next.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(
                        fragment, year, year + 1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long data) {
                        // The callback receives a millisecond timestamp and writes it as formatted
                        // by DateUtils.formatYYYYMMDD.
                        currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(data)));
                    }
                }, "日期");
            }
            // Each tap shows the same picker again, whichever field was tapped.
            dateDelegate.pop();
        }
    };
}
