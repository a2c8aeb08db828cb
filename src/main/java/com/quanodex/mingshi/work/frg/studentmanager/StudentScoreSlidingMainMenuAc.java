/*
 * Builds a side menu for filtering student scores. It has two option grids (exam type and subject)
 * loaded from the server, a date range picked from a wheel picker, and a minimum and maximum
 * score. onCreateView inflates and binds the layout, and initView starts both option requests
 * behind a loading view; each response rebuilds its key and label lists with an "all" entry first.
 * params holds the live selection and restoreParams the last confirmed copy: confirming saves into
 * params and snapshots it, and onStop clones the snapshot back, dropping unconfirmed changes.
 * onResume must receive an Object[] whose first element is the host Fragment, which the date
 * picker and keyboard hiding use.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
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
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.entity.StudentScoreSlidingMenuParams;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 学生成绩的筛选侧边栏
 */
public class StudentScoreSlidingMainMenuAc extends SlidingMenuFragment {

    /**
     * Root of the inflated layout; getView returns it, and initView searches it for the container
     * view.
     */
    private View orderManagerMenu;
    /**
     * Created on the first tap on either date field and reused afterwards, so its year range is
     * fixed at that moment.
     */
    private PopWheelDatePickerYMDDelegate dateDelegate;
    /**
     * The date field tapped most recently; the picker's one callback writes into whichever field
     * this refers to.
     */
    private EditText currentFcouse;
     @Bind(R.id.progressActivity)
     ProgressActivity progressActivity;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    /**
     * params is edited by grid clicks and saveStatus, and restoreParams is a clone taken at
     * creation and at each confirm, used by restoreStatus.
     */
    private StudentScoreSlidingMenuParams params, restoreParams;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.et_1)
    public EditText transcriptTime1;
    @Bind(R.id.et_2)
    public EditText transcriptTime2;
    @Bind(R.id.et_edit_content)
    public EditText transcriptResult1;
    @Bind(R.id.et_sendmessage)
    public EditText transcriptResult2;
    @Bind(R.id.clear_msg)
    public TextView clearDate;
    /**
     * Key and label lists run in parallel: the grid shows the label at index i, and confirming
     * passes the key at the same index. Index 0 is the "" key for "全部".
     */
    private List<String> transcriptTypeKey, transcriptSubjectKey;
    private List<String> transcriptTypeValue, transcriptSubjectValue;
    private IProgressListener iProgressListener;
    private MyAdapter adapter1, adapter2;
    /**
     * Host fragment taken from the onResume arguments; the date picker and hideKeyBord depend on
     * it.
     */
    private android.support.v4.app.Fragment fragment;
    @Override
    public View onCreateView(Context context, final SlidingMenuView parent) {
        super.onCreateView(context, parent);
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_student_score_main_layout, parent,
                false);
        // Binding must come before initView, which uses the bound fields.
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... params) {
        super.onResume(params);
        // The first vararg is itself an Object[]; its element 0 is cast to Fragment further down.
        Object []args=(Object[])params[0];
        // Redraws both grids so the highlighted cells follow params, which onStop may have reset
        // to the snapshot.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        // Refills the text fields from params so the menu reopens with the last confirmed values;
        // a null value shows as empty.
        transcriptTime1.setText(StringUtils.nullStrToDefault(this.params.getExamDateStart(), ""));
        transcriptTime2.setText(StringUtils.nullStrToDefault(this.params.getExamDateEnd(), ""));
        transcriptResult1.setText(StringUtils.nullStrToDefault(this.params.getMinScore(), ""));
        transcriptResult2.setText(StringUtils.nullStrToDefault(this.params.getMaxScore(), ""));
        this.fragment=(Fragment)args[0];
        // The date fields take no focus, so no keyboard opens and text enters them only through
        // the picker.
        transcriptTime1.setFocusable(false);
        transcriptTime2.setFocusable(false);
    }

    private void initView() {
        iProgressListener = new IProgressListener(progressActivity);
        // A fresh params holds the defaults, and cloning it right away means the first restore
        // goes back to those defaults.
        params = new StudentScoreSlidingMenuParams();
        try {
            restoreParams = (StudentScoreSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The loading view stays until both option lists have arrived; see the two observers.
        iProgressListener.showLoading();
        initGv1();
        initGv2();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the menu without saveStatus, so edits made in this visit are not
                // copied into the snapshot.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, StudentScoreSlidingMainMenuAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                // Dates are compared as text, so a start that sorts after the end is rejected; the
                // check is skipped if either field is empty.
                if (!StringUtils.isEmpty(transcriptTime1.getText().toString()) && !StringUtils.isEmpty(transcriptTime2.getText().toString()) && transcriptTime1.getText().toString().compareTo(transcriptTime2.getText().toString()) > 0) {
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                } else if (!StringUtils.isEmpty(transcriptResult1.getText().toString()) && !StringUtils.isEmpty(transcriptResult2.getText().toString()) && Integer.parseInt(transcriptResult1.getText().toString()) > Integer.parseInt(transcriptResult2.getText().toString())) {
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                } else {
                    // Saving before the callback makes the snapshot hold these values, so a later
                    // onStop restores them and not older ones.
                    saveStatus();
                    if (slidingMenuListener != null) {
                        // Arguments are start date, end date, min score, max score, exam-type key
                        // and subject key. Unset fields pass "", and the "all" position, or a list
                        // whose request has not delivered, passes the empty key.
                        slidingMenuListener.onSelector(transcriptTime1.getText().toString(), transcriptTime2.getText().toString(), transcriptResult1.getText().toString(), transcriptResult2.getText().toString(), transcriptTypeKey.isEmpty() ? "" : transcriptTypeKey.get(params.getTypeExamPos()), transcriptSubjectKey.isEmpty() ? "" : transcriptSubjectKey.get(params.getSubjectPos()));
                    }
                    // The menu closes on every valid confirm, whether or not a listener is set.
                    SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, StudentScoreSlidingMainMenuAc.this);
                }
            }
        });
        // Tapping the container outside the inputs hides the keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });
        // Both date fields share one listener, which records which field was tapped.
        transcriptTime1.setOnClickListener(selectDate);
        transcriptTime2.setOnClickListener(selectDate);
        //输入最大长度
        transcriptResult1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        transcriptResult2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // Underlines the clear link's text.
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Clears only the two date fields; scores, grid choices and the saved params stay until
        // the next confirm.
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transcriptTime1.getText().clear();
                transcriptTime2.getText().clear();
            }
        });
    }

    /**
     * The subject lists start empty, so the grid shows nothing until the response fills them.
     */
    private void initGv2() {
        transcriptSubjectKey = new ArrayList<>();
        transcriptSubjectValue = new ArrayList<>();
        adapter2 = new MyAdapter(transcriptSubjectValue, GroupType.TRANSCRIPTSBUEJCT);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the key is read from transcriptSubjectKey at
                // confirm. Redrawing moves the highlight.
                params.setSubjectPos(position);
                adapter2.notifyDataSetChanged();
            }
        });
        // Requests the "SUBJECT" option group with the current user's token; the result is
        // delivered to transcriptSubjectData.
        NetWorkRequestDelegate.getInstance().excuteRequest2(transcriptSubjectData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "SUBJECT");
            }
        });
    }

    /**
     * Same pattern as initGv2, for the "EXAM_TYPE" group and the first grid.
     */
    private void initGv1() {
        transcriptTypeKey = new ArrayList<>();
        transcriptTypeValue = new ArrayList<>();
        adapter1 = new MyAdapter(transcriptTypeValue, GroupType.TRANSCRIPTTYPE);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position; confirm maps it to a key through transcriptTypeKey.
                params.setTypeExamPos(position);
                adapter1.notifyDataSetChanged();
            }
        });
        NetWorkRequestDelegate.getInstance().excuteRequest2(transcriptTypeData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "EXAM_TYPE");
            }
        });
    }

    /**
     * Points currentFcouse at the tapped field, then opens the shared picker.
     */
    private View.OnClickListener selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse = (EditText) v;
            if (dateDelegate == null) {
                // In year Y the picker offers Y through Y+1, fixed when the delegate is first
                // built.
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(fragment, thisYear, thisYear + 1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long param) {
                        // The picker supplies milliseconds, which are formatted into the field
                        // tapped last.
                        currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(param)));
                    }
                }, "日期");
            }
            dateDelegate.pop();
        }
    };

    /**
     * Receives the exam-type options and rebuilds the first grid's lists.
     */
    ObserverImplFlower<FollowTypeEntity> transcriptTypeData = new ObserverImplFlower<FollowTypeEntity>() {
        @Override
        public void onNext(FollowTypeEntity result) {
            super.onNext(result);
            // A response that arrives after destroy, or that has no option map, is ignored.
            if (!StudentScoreSlidingMainMenuAc.this.isDestoryed() && result != null && result.getFollowType() != null) {
                // Clearing first keeps a repeated delivery from duplicating entries; the "all"
                // entry then takes index 0, and the rest follow the map's iteration order.
                transcriptTypeKey.clear();
                transcriptTypeValue.clear();
                transcriptTypeKey.add("");
                transcriptTypeValue.add("全部");
                for (Map.Entry<String, String> entry : result.getFollowType().entrySet()) {
                    transcriptTypeKey.add(entry.getKey());
                    transcriptTypeValue.add(entry.getValue());
                }
                adapter1.notifyDataSetChanged();
                // Shows the content only if the subject list already has entries, so whichever
                // response arrives second reveals the menu.
                if (!CollectionUtils.isEmpty(transcriptSubjectKey)) {
                    iProgressListener.showContent();
                }
            }
        }
    };

    /**
     * Releases both request observers through TaskUtils.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(transcriptSubjectData);
        TaskUtils.onDestroy(transcriptTypeData);
    }

    /**
     * Mirror of transcriptTypeData for subjects; it feeds the second grid and checks the exam-type
     * list before showing content.
     */
    ObserverImplFlower<FollowTypeEntity> transcriptSubjectData = new ObserverImplFlower<FollowTypeEntity>() {
        @Override
        public void onNext(FollowTypeEntity result) {
            super.onNext(result);
            if (!StudentScoreSlidingMainMenuAc.this.isDestoryed() && result != null && result.getFollowType() != null) {
                transcriptSubjectKey.clear();
                transcriptSubjectValue.clear();
                transcriptSubjectKey.add("");
                transcriptSubjectValue.add("全部");
                for (Map.Entry<String, String> entry : result.getFollowType().entrySet()) {
                    transcriptSubjectKey.add(entry.getKey());
                    transcriptSubjectValue.add(entry.getValue());
                }
                adapter2.notifyDataSetChanged();
                if (!CollectionUtils.isEmpty(transcriptTypeKey)) {
                    iProgressListener.showContent();
                }
            }
        }
    };

    /**
     * Tells MyAdapter which selected position in params to use for highlighting.
     */
    private enum GroupType {
        TRANSCRIPTTYPE,
        TRANSCRIPTSBUEJCT
    }

    /**
     * Grid adapter over a label list; groupType chooses whether the exam-type or the subject
     * position marks the highlighted cell.
     */
    public class MyAdapter extends MyBaseAdapter<String, MyViewHolder> {
        private GroupType groupType;

        public MyAdapter(List<String> mData, GroupType groupType) {
            super(mData);
            this.groupType = groupType;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            // Each cell is a plain centred TextView with 5dp of vertical padding, built in code
            // rather than inflated.
            myViewHolder.button = new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(StudentScoreSlidingMainMenuAc.this.context, 5), 0, CommonUtil.dip2px(StudentScoreSlidingMainMenuAc.this.context, 5));
            return myViewHolder.button;
        }

        /**
         * pos is the selected position from params. A match gets the blue rounded background and
         * white text; any other cell gets the default selector and grey text.
         */
        private void setBackgroud(MyViewHolder myViewHolder, int pos, int position) {

            if (pos == position) {
                myViewHolder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                myViewHolder.button.setTextColor(StudentScoreSlidingMainMenuAc.this.context.getResources().getColor(R.color.white));
            } else {
                myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                myViewHolder.button.setTextColor(StudentScoreSlidingMainMenuAc.this.context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, String dataDict) {

            myViewHolder.button.setText(dataDict);
            if (groupType == GroupType.TRANSCRIPTTYPE) {
                setBackgroud(myViewHolder, params.getTypeExamPos(), position);
            } else if (groupType == GroupType.TRANSCRIPTSBUEJCT) {
                setBackgroud(myViewHolder, params.getSubjectPos(), position);
            }
        }
    }

    /**
     * Holds the single TextView that forms each cell.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    /**
     * Leaving the menu discards unconfirmed edits by restoring the snapshot.
     */
    @Override
    public void onStop() {
        restoreStatus();
    }

    /**
     * Cloning the snapshot, rather than sharing it, keeps later edits to params from changing
     * restoreParams.
     */
    private void restoreStatus() {
        try {
            params = (StudentScoreSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    /**
     * Needs the fragment stored by onResume, because the keyboard call takes its context and
     * activity.
     */
    private void hideKeyBord() {
        CommonUtil.hideSoftKeyboard(fragment.getContext(), fragment.getActivity());
    }

    /**
     * Copies the four text fields into params; grid positions are already there from the click
     * handlers. Then it clones params into the snapshot.
     */
    private void saveStatus() {
        params.setExamDateStart(transcriptTime1.getText().toString());
        params.setExamDateEnd(transcriptTime2.getText().toString());
        params.setMinScore(transcriptResult1.getText().toString());
        params.setMaxScore(transcriptResult2.getText().toString());
        try {
            restoreParams = (StudentScoreSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
