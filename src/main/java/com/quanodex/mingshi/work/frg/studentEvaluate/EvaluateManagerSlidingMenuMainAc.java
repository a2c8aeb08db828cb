/*
 * Provides a sliding-menu filter panel with start and end date fields and a grid of three
 * course-type choices. Confirming passes the two date texts and the chosen type id to
 * slidingMenuListener and closes the panel. The working selection lives in params, while
 * restoreParams keeps the last confirmed state. saveStatus copies params into restoreParams on
 * confirm, and onStop clones the snapshot back, so unconfirmed changes are dropped. onCreateView
 * must run before onResume, because onResume uses adapter1, params and the date fields that
 * initView sets up.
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
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractSlidingMenuParams;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EvaluateManagerSlidingMenuMainAc  extends SlidingMenuFragment {

    /**
     * Root view inflated in onCreateView, returned by getView and searched for the container view.
     */
    private View orderManagerMenu;


    @Bind(R.id.gv_1)
    public GridView gv_1;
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
     * params is edited by the grid and the confirm button; restoreParams is the snapshot that
     * onStop restores.
     */
    private ContractSlidingMenuParams  params,restoreParams;

    private MyAdapter adapter1;
    /**
     * Taken from the onResume data and handed to the date picker; it stays null until onResume has
     * run.
     */
    private Fragment fragment;

    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        // Inflated with attachToRoot false, so the view is returned unattached and the caller
        // places it.
        orderManagerMenu=LayoutInflater.from(context).inflate(R.layout.slide_evaluate_main_layout,slidingMenuView,false);
        // Binding must come before initView, which sets listeners on the bound fields.
        ButterKnife.bind(this,orderManagerMenu);
        initView();
        return orderManagerMenu;
    }


    @Override
    public void onResume(Object... datas) {
        super.onResume(datas);
        // Expects datas[0] to be an Object array whose first element is the Fragment used by the
        // date picker.
        Object []datas2=(Object [] )datas[0];
        // Redraws the grid so the highlighted cell matches params, which onStop may have reset.
        adapter1.notifyDataSetChanged();
        // Only a null time falls back to the current week's bounds; an empty string saved after
        // clearing stays empty.
        et_1.setText(params.getMinTime()==null?DateUtil.getNowWeekBeginDate():params.getMinTime());
        et_2.setText(params.getMaxTime()==null?DateUtil.getNowWeekEndDate():params.getMaxTime());
        fragment=(Fragment)datas2[0];
    }

    private void initView(){
        // Cloning right after creation makes the first restore return to these default values.
        params=new ContractSlidingMenuParams();

        try {
            restoreParams=(ContractSlidingMenuParams)params.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        initGv1();
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateManagerSlidingMenuMainAc.this);
            }
        });

        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                // The texts are compared only when both are non-empty, and the comparison is plain
                // string ordering. A start text that sorts after the end text shows a toast and
                // keeps the menu open.
                if (!StringUtils.isEmpty(et_1.getText().toString()) && !StringUtils.isEmpty(et_2.getText().toString()) && et_1.getText().toString().compareTo(et_2.getText().toString())>0) {
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                } else {
                    // Saving first makes the confirmed values the new restore point before the
                    // menu closes and onStop runs restoreStatus.
                    saveStatus();
                    // The third argument is the id of the selected grid entry, an empty string
                    // when the first entry is chosen.
                    if(slidingMenuListener!=null)
                        slidingMenuListener.onSelector(et_1.getText().toString(),et_2.getText().toString(), contractStatusData.get(params.getContract_status_pos()).getId());
                    SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateManagerSlidingMenuMainAc.this);
                }
            }
        });


        // Tapping the panel background hides the keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });

        // Not focusable, so a tap runs selectDate instead of opening a keyboard.
        et_1.setFocusable(false);
        et_2.setFocusable(false);
        et_1.setOnClickListener(selectDate);
        et_2.setOnClickListener(selectDate);
        // setFlags replaces the paint's existing flags with only the underline flag.
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the fields; params takes their empty values on the next confirm.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });

    }


    /**
     * Grid choices in display order; the position stored in params indexes this list.
     */
    private   List<DataDict> contractStatusData;




    private    void initGv1(){
        contractStatusData=new ArrayList<DataDict>();
        DataDict dict=new DataDict();
        dict.setId("");
        dict.setName("全部");
        contractStatusData.add(dict);

        dict=new DataDict();
        dict.setId("ONE_ON_ONE_COURSE");
        dict.setName("1对1");
        contractStatusData.add(dict);

        dict=new DataDict();
        dict.setId("SMALL_CLASS");
        dict.setName("班课");
        contractStatusData.add(dict);
        adapter1=new MyAdapter(contractStatusData);
        gv_1.setAdapter(adapter1);

        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores only the position; the refresh moves the highlight through setEntity.
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onStop() {
        restoreStatus();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    private void restoreStatus(){
        try {
            // Assigns a clone so later edits go to a different object than the snapshot.
            params=(ContractSlidingMenuParams)restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    /**
     * Hides the keyboard for whichever date field has focus, and does nothing when neither has
     * focus.
     */
    private  void hideKeyBord(){
        if(et_1.isFocused()){
            CommonUtil.hideKeyboard(et_1);
        }else if(et_2.isFocused()){
            CommonUtil.hideKeyboard(et_2);
        }
    }

    private void saveStatus(){
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());

      try {
          restoreParams=(ContractSlidingMenuParams)params.clone();
      } catch (CloneNotSupportedException e) {
          e.printStackTrace();
      }
  }

    /**
     * Holds the single TextView that makes up each grid cell.
     */
    public class MyViewHolder extends MyBaseViewHolder{

        TextView button;
    }






    /**
     * Grid adapter over contractStatusData; the cell at the position selected in params is drawn
     * highlighted.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict,MyViewHolder>{


        public MyAdapter(List<DataDict> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            // Each cell is a centered TextView padded top and bottom by 5dp, converted to pixels
            // with dip2px.
            myViewHolder.button=new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0,CommonUtil.dip2px(context,5.0F),0,CommonUtil.dip2px(context,5.0F));
            return myViewHolder.button;
        }

        private void setBackgroud(MyViewHolder myViewHolder ,int pos,int position) {
            // pos is the selected position and position is the cell being drawn. A match gets the
            // light-blue rounded background and white text.
            if (pos == position) {
                myViewHolder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }
        @Override
        protected void setEntity(MyViewHolder holder, int position, View itemView, DataDict entity) {
            holder.button.setText(entity.getName());
            // Reads the selection from the outer params on every bind, so notifyDataSetChanged is
            // enough to update the highlight.
            setBackgroud(holder,params.getContract_status_pos(),position);
        }
    }


    private PopWheelDatePickerYMDDelegate dateDelegate;

    /**
     * The date field tapped last; the shared picker writes its result here.
     */
    private EditText currentFcouse;

    private View.OnClickListener selectDate=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse=(EditText)v;
            // The picker is created once and reused, so its year range and fragment are fixed at
            // the first tap. If that tap happens in year Y, the wheel covers Y to Y+1.
            if(dateDelegate==null){
                int year= Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate= new PopWheelDatePickerYMDDelegate(fragment,year,year+1,new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long param) {
                        // Formats the picked millisecond timestamp with formatYYYYMMDD and writes
                        // it into the field tapped last.
                        currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(param.longValue())));
                    }
                },"日期");
            }

            dateDelegate.pop();

        }

    };

}
