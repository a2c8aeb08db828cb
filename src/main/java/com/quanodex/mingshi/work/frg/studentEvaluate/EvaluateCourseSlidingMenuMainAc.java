/*
 * Implements a sliding filter menu for evaluations, with a comment-status grid, a subject grid and
 * a start and end date field. onCreateView inflates and binds the layout and then sets up the
 * grids and listeners. The subject grid fills in only after a server request completes. Picks go
 * into a working params object, and the confirm button checks the dates, snapshots params, reports
 * the chosen values through slidingMenuListener and closes the menu. onStop resets the working
 * params to the last snapshot, so picks that were never confirmed are dropped, and onCreateView
 * must run before onResume, which uses the adapters and params it creates.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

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
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractSlidingMenuParams;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EvaluateCourseSlidingMenuMainAc extends SlidingMenuFragment {

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    /**
     * Root of the inflated layout, returned by getView and searched for the container view.
     */
    private View orderManagerMenu;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;
    @Bind(R.id.clear_msg)
    public TextView clearDate;

    /**
     * Fixed comment-status choices, and params stores the chosen index into this list rather than
     * the id.
     */
    private List<DataDict> contractStatusData;
    /**
     * Subject choices; this list is empty until subjectData delivers and then starts with an "all"
     * entry whose id is empty.
     */
    private List<DataDict> moneyStatusData;
    /**
     * Field the shared date picker writes into, reset on every click because one picker serves
     * both fields.
     */
    private EditText currentFcouse;
    private PopWheelDatePickerYMDDelegate dateDelegate;
    private IProgressListener iProgressListener;
    private Fragment fragment;
    /**
     * Working selection that the grids highlight and change on each tap.
     */
    private ContractSlidingMenuParams params;
    /**
     * Copy of the last confirmed selection, which onStop copies back into params.
     */
    private ContractSlidingMenuParams restoreParams;
    private MyAdapter adapter1;
    private MyAdapter adapter2;

    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        // Inflated with attachToRoot false, so the view is only returned and the sliding menu
        // attaches it.
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_evaluate_coursetype_main_layout, slidingMenuView, false);
        // Binding has to come before initView, which sets listeners on the bound fields.
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... extras) {
        super.onResume(extras);
        // extras[0] must be an Object[] whose first element is a Fragment, or the casts here and
        // below throw.
        Object[] objects = (Object[]) extras[0];
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        // After a confirm, params holds the field text, so an empty string that is not null keeps
        // cleared fields empty instead of going back to the current week's dates.
        et_1.setText(params.getMinTime() == null ? DateUtil.getNowWeekBeginDate() : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? DateUtil.getNowWeekEndDate() : params.getMaxTime());
        // The date picker is built once, on the first date click, and it keeps whichever fragment
        // was stored by that time.
        fragment = (Fragment) objects[0];
    }

    private void initView() {
        iProgressListener = new IProgressListener(progressActivity);
        params = new ContractSlidingMenuParams();
        try {
            // Snapshots the default selection, so a stop before any confirm resets the menu to
            // defaults.
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        initGv1();
        initGv2();
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateCourseSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                // Compares the two texts as strings, and only a positive result blocks, so equal
                // dates or an empty field pass through.
                if (!StringUtils.isEmpty(et_1.getText().toString()) && !StringUtils.isEmpty(et_2.getText().toString()) && et_1.getText().toString().compareTo(et_2.getText().toString()) > 0) {
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                    return;
                }
                // Saving before the listener runs lets the restore in onStop keep these values
                // instead of undoing them.
                saveStatus();
                if (slidingMenuListener != null) {
                    // The comment-status position must index an entry in its list here. The subject
                    // list stays empty until the subject request delivers; until then the empty
                    // "all" id is passed.
                    String subjectId = moneyStatusData.isEmpty() ? "" : moneyStatusData.get(params.getMoney_status_pos()).getId();
                    // Reports the start text, end text, comment-status id and subject id, where an
                    // index of 0 in either grid gives the empty "all" id.
                    slidingMenuListener.onSelector(et_1.getText().toString(), et_2.getText().toString(), contractStatusData.get(params.getContract_status_pos()).getId(), subjectId);
                }
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateCourseSlidingMenuMainAc.this);
            }
        });
        // Tapping the menu background only hides the keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });
        // Fields that can't take focus never raise the keyboard, so a tap reaches selectDate and
        // opens the picker.
        et_1.setFocusable(false);
        et_2.setFocusable(false);
        et_1.setOnClickListener(selectDate);
        et_2.setOnClickListener(selectDate);
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the visible text, and params picks it up on the next confirm.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }

    private View.OnClickListener selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse = (EditText) v;
            if (dateDelegate == null) {
                // Limits the picker to the current year and the next, for example the current year
                // Y and Y+1.
                int min = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(fragment, min, min + 1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long aLong) {
                        // Turns the picked time in milliseconds into date text in whichever field
                        // was tapped last.
                        currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(aLong)));
                    }
                }, "日期");
            }
            dateDelegate.pop();
        }
    };

    private void initGv2() {
        moneyStatusData = new ArrayList<DataDict>();
        // The adapter wraps the same list object, so refilling it in subjectData and then
        // notifying redraws the grid.
        adapter2 = new MyAdapter(moneyStatusData, GroupType.subject);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setMoney_status_pos(position);
                adapter2.notifyDataSetChanged();
            }
        });
        // The loading view is replaced by content only inside subjectData, after a non-null
        // subject map arrives.
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(subjectData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // Asks for the "SUBJECT" options with the current user's token.
                return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "SUBJECT");
            }
        });
    }

    private void initGv1() {
        contractStatusData = new ArrayList<DataDict>();
        DataDict entity = new DataDict();
        entity.setId("");
        entity.setName("全部");
        // The order of entries fixes what each position means: 0 is all (""), 1 is hasCommented
        // and 2 is unCommented.
        contractStatusData.add(entity);
        DataDict entity1 = new DataDict();
        entity1.setId("hasCommented");
        entity1.setName("已评价");
        contractStatusData.add(entity1);

        DataDict entity3 = new DataDict();
        entity3.setId("unCommented");
        entity3.setName("未评价");
        contractStatusData.add(entity3);

        adapter1 = new MyAdapter(contractStatusData, GroupType.commentStatus);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored, and the redraw moves the highlight to the tapped cell.
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the subject list from the response, with "all" at position 0 and then one entry per
     * map pair, with the key as id and the value as name, in the map's iteration order.
     */
    ObserverImplFlower<FollowTypeEntity> subjectData = new ObserverImplFlower<FollowTypeEntity>() {
        @Override
        public void onNext(FollowTypeEntity followTypeEntity) {
            super.onNext(followTypeEntity);
            // Ignores results that arrive after the menu is destroyed, so views that no longer
            // exist are not touched.
            if (isDestoryed()) {
                return;
            }
            if (followTypeEntity == null || followTypeEntity.getFollowType() == null) {
                return;
            }
            // Clearing first keeps a repeated delivery from duplicating entries.
            moneyStatusData.clear();
            DataDict dataDict = new DataDict();
            dataDict.setId("");
            dataDict.setName("全部");
            moneyStatusData.add(dataDict);
            for (Map.Entry<String, String> entry : followTypeEntity.getFollowType().entrySet()) {
                DataDict entity = new DataDict();
                entity.setId(entry.getKey());
                entity.setName(entry.getValue());
                moneyStatusData.add(entity);
            }
            adapter2.notifyDataSetChanged();
            iProgressListener.showContent();
        }
    };

    @Override
    public void onDestroy() {
        // Passes the subject observer to TaskUtils when the menu is destroyed.
        TaskUtils.onDestroy(subjectData);
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    @Override
    public void onStop() {
        // For example, tapping subject position 3 and leaving through back restores the position
        // confirmed last, because only a confirm updates restoreParams.
        restoreStatus();
    }

    private void restoreStatus() {
        try {
            params = (ContractSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    private void hideKeyBord() {
        // Checks which date field holds focus and hides the keyboard from that one.
        if (et_1.isFocused()) {
            CommonUtil.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            CommonUtil.hideKeyboard(et_2);
        }
    }

    private void saveStatus() {
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try {
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells an adapter which params position to highlight.
     */
    private enum GroupType {
        commentStatus,
        subject
    }

    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;

    }

    /**
     * Grid adapter that shows each DataDict name and highlights the cell whose index matches its
     * group's position in params.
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
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            // Cells are built in code as centered TextViews, with no item layout.
            myViewHolder.button = new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            // Adds 5dp of padding above and below, converted to pixels for the screen.
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(context, 5.0F), 0, CommonUtil.dip2px(context, 5.0F));
            return myViewHolder.button;
        }

        /**
         * Gives a cell the blue background and white text when pos equals position, and the normal
         * selector with grey text otherwise.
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
            // Styling is set on every bind, so a reused cell loses a stale highlight.
            myViewHolder.button.setText(dataDict.getName());
            if (groupType == GroupType.commentStatus) {
                setBackgroud(myViewHolder, params.getContract_status_pos(), position);
            } else if (groupType == GroupType.subject) {
                setBackgroud(myViewHolder, params.getMoney_status_pos(), position);
            }
        }
    }

}
