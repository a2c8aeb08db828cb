/*
 * Builds the main student filter panel shown in a sliding menu. It holds a six-entry course-status
 * grid, five rows that open a shared list fragment to pick a manager, school, grade, class or
 * school area, and two three-character number fields for a minimum and a maximum. Every choice is
 * written into a working StudentSlidingMenuParams. Confirming checks the two numbers, snapshots
 * params into restoreParams and passes the chosen ids to slidingMenuListener. onStop copies the
 * snapshot back, so choices that were never confirmed are lost when the menu closes. onResume then
 * redraws every view from params.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Context;
import android.text.InputFilter;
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
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.StudentCourseStatus;
import com.quanodex.mingshi.work.entity.StudentSlidingMenuParams;
import com.quanodex.mingshi.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentSlidingMenuMainAc extends SlidingMenuFragment {
    /**
     * Each key is sent to the list fragment when a picker opens, and onSlidingReslut switches on
     * it to know which row the returned id and name belong to.
     */
    public static final String REQUEST_KEY_BANJI = "request_key_banji";
    public static final String REQUEST_KEY_SUOSHUXIAOQU = "request_key_suoshuxiaoqu";
    public static final String REQUEST_KEY_XUEGUAN = "request_key_xueguan";
    public static final String REQUEST_KEY_NIANJI = "request_key_nianji";
    public static final String REQUEST_KEY_XUEXIAO = "request_key_xuexiao";

    /**
     * Root of the inflated layout. onCreateView returns it, getView returns it, and initView looks
     * up its container child to hide the keyboard on a tap.
     */
    private View stuManagerMenu;

    @Bind(R.id.gv_1)
    public GridView gv_1;

    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;
    @Bind(R.id.menu_item_value_3)
    public TextView menu_item_value_3;
    @Bind(R.id.menu_item_value_4)
    public TextView menu_item_value_4;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;

    /**
     * The working selection. Grid clicks and picker results change it, saveStatus copies it out,
     * and onStop replaces it with a clone of restoreParams.
     */
    private StudentSlidingMenuParams params;
    // 恢复屏幕时恢复成的数据
    private StudentSlidingMenuParams restoreParams;
    /**
     * A single list fragment instance serves all five pickers. The RequestType argument in enterSc
     * tells it which list to show.
     */
    private StudentSlidingMenuListAc listAc;
    private MyAdapter adapter;
    /**
     * Holds the six course statuses in a fixed order. The grid position saved as status_pos is
     * used as an index into this list, both for highlighting and for the id sent on confirm.
     */
    private List<DataDict> statusData;

    @Override
    public View onCreateView(Context ctx, SlidingMenuView view) {
        super.onCreateView(ctx, view);
        stuManagerMenu = LayoutInflater.from(ctx).inflate(R.layout.slide_stu_main_layout, view, false);
        // Binding must come before initView, because initView reads the bound fields straight
        // away.
        ButterKnife.bind(this, stuManagerMenu);
        initView();
        return stuManagerMenu;
    }

    @Override
    public void onResume(Object... obj) {
        super.onResume(obj);
        // After onStop restores a snapshot, status_pos may have changed, so the grid is redrawn to
        // move the highlight.
        adapter.notifyDataSetChanged();
        // Null values are shown as empty text for the number fields and as the default label for
        // the five picker rows.
        et_1.setText(params.getMinTime() == null ? "" : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? "" : params.getMaxTime());
        menu_item_value.setText(params.getStuManagerName() == null ? "全部" : params.getStuManagerName());
        menu_item_value_1.setText(params.getStuSchoolName() == null ? "全部" : params.getStuSchoolName());
        menu_item_value_2.setText(params.getStuGradeName() == null ? "全部" : params.getStuGradeName());
        menu_item_value_3.setText(params.getStuClassName() == null ? "全部" : params.getStuClassName());
        menu_item_value_4.setText(params.getStuSchoolAreaName() == null ? "全部" : params.getStuSchoolAreaName());
    }

    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {

        public MyAdapter(List<DataDict> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int i, ViewGroup viewGroup) {
            // Each grid cell is a plain TextView built in code rather than inflated. The holder
            // keeps it so setEntity can restyle it on reuse.
            myViewHolder.button = new TextView(viewGroup.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            ////为TextView设置4个方向的padding，分别是左、上、右、下
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return myViewHolder.button;
        }

        /**
         * Restyles a recycled cell in both cases. A cell whose position equals the selected
         * position pos gets the blue shape and white text, and any other cell goes back to the
         * selector background and grey text. For example, with status_pos 2 only the third cell,
         * classing, is highlighted.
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
        protected void setEntity(MyViewHolder myViewHolder, int i, View view, DataDict dataDict) {
            myViewHolder.button.setText(dataDict.getName());
            // The selected position comes from the outer class's params, so replacing params
            // changes the highlight at the next redraw.
            setBackgroud(myViewHolder, StudentSlidingMenuMainAc.this.params.getStatus_pos(), i);
        }
    }

    public class MyViewHolder extends MyBaseViewHolder {

        TextView button;

    }

    private void initView() {
        // Starts from empty params and takes a snapshot at once, so an onStop before any confirm
        // resets the menu to this initial state.
        params = new StudentSlidingMenuParams();
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Each row's parent is tagged with its text view's id. enterSc reads this tag to choose a
        // picker, so a tag and its listener must be set on the same parent.
        ViewGroup.class.cast(menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ViewGroup.class.cast(menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ViewGroup.class.cast(menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
        ViewGroup.class.cast(menu_item_value_3.getParent()).setTag(R.id.menu_item_value_3);
        ViewGroup.class.cast(menu_item_value_4.getParent()).setTag(R.id.menu_item_value_4);
        // 进入二级菜单
        ViewGroup.class.cast(menu_item_value.getParent()).setOnClickListener(enterSc);
        ViewGroup.class.cast(menu_item_value_1.getParent()).setOnClickListener(enterSc);
        ViewGroup.class.cast(menu_item_value_2.getParent()).setOnClickListener(enterSc);
        ViewGroup.class.cast(menu_item_value_3.getParent()).setOnClickListener(enterSc);
        ViewGroup.class.cast(menu_item_value_4.getParent()).setOnClickListener(enterSc);
        listAc = new StudentSlidingMenuListAc();
        // 初始化状态数据
        statusData = new ArrayList<>();
        DataDict d = new DataDict();
        d.setId(StudentCourseStatus.all.value);
        d.setName(StudentCourseStatus.all.name);
        statusData.add(d);
        DataDict d1 = new DataDict();
        d1.setId(StudentCourseStatus.news.value);
        d1.setName(StudentCourseStatus.news.name);
        statusData.add(d1);
        DataDict d2 = new DataDict();
        d2.setId(StudentCourseStatus.classing.value);
        d2.setName(StudentCourseStatus.classing.name);
        statusData.add(d2);
        DataDict d3 = new DataDict();
        d3.setId(StudentCourseStatus.stop_class.value);
        d3.setName(StudentCourseStatus.stop_class.name);
        statusData.add(d3);
        DataDict d4 = new DataDict();
        d4.setId(StudentCourseStatus.finish_class.value);
        d4.setName(StudentCourseStatus.finish_class.name);
        statusData.add(d4);
        DataDict d5 = new DataDict();
        d5.setId(StudentCourseStatus.graduation.value);
        d5.setName(StudentCourseStatus.graduation.name);
        statusData.add(d5);
        // The adapter wraps statusData itself, so the grid shows the six entries in the order they
        // were added.
        adapter = new MyAdapter(statusData);
        gv_1.setAdapter(adapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the selected index is stored. notifyDataSetChanged then redraws every cell,
                // so setEntity moves the highlight.
                params.setStatus_pos(position);
                adapter.notifyDataSetChanged();
            }
        });
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, StudentSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison runs only when both fields are filled in. If either is empty,
                // there is no check and the empty text is passed on. With 50 and 20 the message is
                // shown and the menu stays open. The length filter keeps each value to at most
                // three characters.
                StudentSlidingMenuMainAc.this.hideKeyBord();
                // 校验输入值
                if (!StringUtils.isEmpty(et_1.getText().toString()) && !StringUtils.isEmpty(et_2.getText().toString())) {
                    if (Integer.parseInt(et_1.getText().toString()) > Integer.parseInt(et_2.getText().toString())) {
                        ToastUtil.showMessage("输入最大值必须大于最小值!!");
                        return;
                    }
                }
                // The snapshot must be saved before finishing, because finishing triggers onStop,
                // which restores params from restoreParams.
                saveStatus();
                if (slidingMenuListener != null) {
                    // The status id is taken from statusData at the saved grid position. The other
                    // ids come straight from params and may still be null when nothing was picked.
                    slidingMenuListener.onSelector(
                            et_1.getText().toString(),
                            et_2.getText().toString(),
                            statusData.get(params.getStatus_pos()).getId(),
                            params.getStuManagerId(),
                            params.getStuSchoolId(),
                            params.getStuGradeId(),
                            params.getStuClassId(),
                            params.getStuSchoolAreaId()
                    );
                }
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, StudentSlidingMenuMainAc.this);
            }
        });
        // 空白隐藏键盘
        stuManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentSlidingMenuMainAc.this.hideKeyBord();
            }
        });
        // Both fields share the same three-character length filter array.
        et_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_2.setFilters(et_1.getFilters());
    }

    private View.OnClickListener enterSc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the R.id set in initView, boxed as an Integer, and it selects the case
            // below.
            int id = (int) v.getTag();
            switch (id) {
                case R.id.menu_item_value:
                    // The manager picker is also given the current school area id, so it can use
                    // the chosen area.
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, StudentSlidingMenuMainAc.this, listAc, REQUEST_KEY_XUEGUAN,
                            StudentSlidingMenuListAc.RequestType.stuManager, params.getStuManagerId(), params.getStuSchoolAreaId());
                    break;
                case R.id.menu_item_value_1:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, StudentSlidingMenuMainAc.this, listAc, REQUEST_KEY_XUEXIAO,
                            StudentSlidingMenuListAc.RequestType.stuSchool, params.getStuSchoolId());
                    break;
                case R.id.menu_item_value_2:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, StudentSlidingMenuMainAc.this, listAc, REQUEST_KEY_NIANJI,
                            StudentSlidingMenuListAc.RequestType.stuGrade, params.getStuGradeId());
                    break;
                case R.id.menu_item_value_3:
                    // The class list needs both a school id and a grade id. If either is null or
                    // empty, the user gets a message and no picker opens.
                    if (StringUtils.isEmpty(params.getStuSchoolId()) || StringUtils.isEmpty(params.getStuGradeId())) {
                        ToastUtil.showMessage("请先选择学生学校和学生班别!");
                        return;
                    }
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, StudentSlidingMenuMainAc.this, listAc, REQUEST_KEY_BANJI,
                            StudentSlidingMenuListAc.RequestType.stuClass, params.getStuClassId(), params.getStuSchoolId(), params.getStuGradeId());
                    break;
                case R.id.menu_item_value_4:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, StudentSlidingMenuMainAc.this, listAc, REQUEST_KEY_SUOSHUXIAOQU,
                            StudentSlidingMenuListAc.RequestType.stuSchoolArea, params.getStuSchoolAreaId());
                    break;
            }
        }
    };

    @Override
    public void onSlidingReslut(String requestCode, String... values) {
        super.onSlidingReslut(requestCode, values);
        // Every result carries the picked id in values[0] and its display name in values[1].
        switch (requestCode) {
            case REQUEST_KEY_XUEGUAN:
                menu_item_value.setText(values[1]);
                params.setStuManagerId(values[0]);
                params.setStuManagerName(values[1]);
                break;
            // A class depends on both grade and school, so changing either resets the class to the
            // default label and an empty id, in both the view and params.
            case REQUEST_KEY_NIANJI:
                menu_item_value_2.setText(values[1]);
                menu_item_value_3.setText("全部");
                params.setStuGradeId(values[0]);
                params.setStuGradeName(values[1]);
                params.setStuClassName("全部");
                params.setStuClassId("");
                break;
            case REQUEST_KEY_XUEXIAO:
                menu_item_value_1.setText(values[1]);
                menu_item_value_3.setText("全部");
                params.setStuSchoolId(values[0]);
                params.setStuSchoolName(values[1]);
                params.setStuClassName("全部");
                params.setStuClassId("");
                break;
            case REQUEST_KEY_BANJI:
                menu_item_value_3.setText(values[1]);
                params.setStuClassId(values[0]);
                params.setStuClassName(values[1]);
                break;
            // Changing the school area resets the manager choice in the same way, which matches
            // the manager picker being given the area id.
            case REQUEST_KEY_SUOSHUXIAOQU:
                menu_item_value_4.setText(values[1]);
                menu_item_value.setText("全部");
                params.setStuSchoolAreaId(values[0]);
                params.setStuSchoolAreaName(values[1]);
                params.setStuManagerName("全部");
                params.setStuManagerId("");
                break;
        }
    }

    /**
     * Left empty so that nothing runs on destroy.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public View getView() {
        return stuManagerMenu;
    }

    @Override
    public void onStop() {
        // Each time the menu is stopped, unconfirmed edits are discarded by restoring the last
        // saved snapshot.
        restoreStatus();
    }

    /**恢复状态为收拢菜单之前的状态*/
    private void restoreStatus() {
        try {
            // A clone is taken so that later edits to params cannot change the snapshot itself.
            params = (StudentSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    /**收起键盘*/

    private void hideKeyBord() {
        // Only the focused field has its keyboard hidden. If neither field has focus, nothing
        // happens.
        if (et_1.isFocused()) {
            CommonUtil.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            CommonUtil.hideKeyboard(et_2);
        }
    }

    /**再收拢前，保存当前数据*/
    private void saveStatus() {
        // The typed min and max text is stored first, so the snapshot and a later onResume show
        // the confirmed numbers.
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
