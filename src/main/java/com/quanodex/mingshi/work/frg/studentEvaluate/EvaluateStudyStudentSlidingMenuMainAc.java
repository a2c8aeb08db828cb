/*
 * Shows a sliding menu with two grids of filter options, each offering the same three choices:
 * all, commented and not commented. Tapping an option stores its position in params, and each
 * grid's adapter highlights the cell whose position matches. The confirm button copies params into
 * restoreParams, reports the chosen option ids to slidingMenuListener and closes the menu. onStop
 * copies restoreParams back into params, so choices made without confirming are dropped, and
 * onResume redraws both grids to match.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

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
import com.quanodex.mingshi.work.entity.ContractSlidingMenuParams;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentSlidingMenuMainAc extends SlidingMenuFragment {

    /**
     * Tells an adapter which stored position in params to compare against when highlighting.
     */
    private enum GroupType {
        contractStatus,
        moneyStatus,
    }

    /**
     * Holds one TextView that the adapter creates in code rather than inflating from a layout.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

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
            myViewHolder.button = new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            // Adds 5 dp of padding above and below the text, converted to pixels.
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(context, 5f), 0, CommonUtil.dip2px(context, 5f));
            return myViewHolder.button;
        }

        /**
         * Recycled cells may carry an old highlight, so the else branch restores the default
         * background and grey text. For example, with stored position 1, cell 1 turns light blue
         * with white text while cells 0 and 2 are reset.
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
            // Picks the stored position that belongs to this adapter's group.
            if (groupType == GroupType.contractStatus)
                setBackgroud(myViewHolder, params.getContract_status_pos(), position);
            else if (groupType == GroupType.moneyStatus) setBackgroud(myViewHolder, params.getMoney_status_pos(), position);
        }

    }

    private View.OnClickListener ctfuncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saving before reporting makes the confirmed choice the one onStop later restores.
            saveStatus();
            if (slidingMenuListener != null) {
                // Looks up the ids by stored position; for example, positions 0 and 2 report ""
                // and "unCommented".
                slidingMenuListener.onSelector(contractStatusData.get(params.getContract_status_pos()).getId(), moneyStatusData.get(params.getMoney_status_pos()).getId());
            }
            SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateStudyStudentSlidingMenuMainAc.this);
        }
    };
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    /**
     * Root view of the inflated layout, returned from both onCreateView and getView.
     */
    private View orderManagerMenu;

    /**
     * params holds the selection currently shown, and restoreParams holds the copy taken at the
     * last confirm, or at setup.
     */
    private ContractSlidingMenuParams params;
    private ContractSlidingMenuParams restoreParams;

    private List<DataDict> contractStatusData;

    private List<DataDict> moneyStatusData;

    @Override
    public View onCreateView(Context context, SlidingMenuView parent) {
        super.onCreateView(context, parent);
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_evaluate_study_stu_main_layout, parent, false);
        // Binding must come before initView, which uses the bound grids and buttons.
        ButterKnife.bind(this, orderManagerMenu);
        initView();

        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... params) {
        super.onResume(params);
        // Redraws both grids so the highlights follow params, which onStop may have reset.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

    }

    private MyAdapter adapter1;

    private MyAdapter adapter2;

    private void initView() {
        // A fresh params object is cloned straight away, so the first restore goes back to its
        // starting positions.
        this.params = new ContractSlidingMenuParams();
        try {
            restoreParams = (ContractSlidingMenuParams) this.params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        initGv1();
        initGv2();


        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateStudyStudentSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(ctfuncClickListener);
    }

    private void initGv2() {
        // List order fixes the positions that params stores: 0 all, 1 commented, 2 not commented.
        moneyStatusData = new ArrayList<>();

        DataDict moneykey;
        moneykey = new DataDict();
        moneykey.setId("");
        moneykey.setName("全部");
        moneyStatusData.add(moneykey);

        moneykey = new DataDict();
        moneykey.setId("hasCommented");
        moneykey.setName("已评价");
        moneyStatusData.add(moneykey);

        moneykey = new DataDict();
        moneykey.setId("unCommented");
        moneykey.setName("未评价");
        moneyStatusData.add(moneykey);

        adapter2 = new MyAdapter(moneyStatusData, GroupType.moneyStatus);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position and redraws the grid so the highlight moves there.
                params.setMoney_status_pos(position);
                adapter2.notifyDataSetChanged();
            }
        });
    }

    private void initGv1() {
        // Holds the same three options as the other grid, at the same positions.
        contractStatusData = new ArrayList<>();

        DataDict contractKey;
        contractKey = new DataDict();
        contractKey.setId("");
        contractKey.setName("全部");
        contractStatusData.add(contractKey);

        contractKey = new DataDict();
        contractKey.setId("hasCommented");
        contractKey.setName("已评价");
        contractStatusData.add(contractKey);

        contractKey = new DataDict();
        contractKey.setId("unCommented");
        contractKey.setName("未评价");
        contractStatusData.add(contractKey);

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

    @Override
    public View getView() {
        return this.orderManagerMenu;
    }

    @Override
    public void onStop() {
        // Discards any unconfirmed taps by restoring the last saved selection.
        restoreStatus();
    }

    private void restoreStatus() {
        try {
            this.params = (ContractSlidingMenuParams) this.restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void saveStatus() {
        try {
            this.restoreParams = (ContractSlidingMenuParams) this.params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
