/*
 * Binds each student's attendance in a mini-class to a list row, taking data and rules from
 * MiniClassDeductionModel. Students whose contract status is NORMAL, or who are already in the
 * pre-deduction list, get an editable row: a charge or cancel-charge checkbox, a no-deduction box
 * for absent students, and a tappable status picker. All other students get a read-only row that
 * shows name, attendance and contract status. Click and check listeners come in through setters
 * and are attached on every bind, with the student item or the row position stored as the view's
 * tag so the listeners can find the row. onPopOut and onPopIn mark the view passed to
 * setSelectedStatusView as selected or not.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassContractStatus;
import com.quanodex.mingshi.work.entity.MiniClassStuStatus;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.entity.PriorityMenuList;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.widget.SelectClassStatusPop;

public class MiniClassDeductionAdapter extends BaseAdapter implements SelectClassStatusPop.OnPopListener {
    private Context context;
    /**
     * Reloaded on every setCheckBox call, because a row that could not be charged had its button
     * drawable removed.
     */
    private Drawable rbDrawable;
    private MiniClassDeductionModel model;
    private Drawable drawable;
    private View.OnClickListener selectStatus;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private CompoundButton.OnCheckedChangeListener noDeductionChangeListener;
    /**
     * View toggled by the pop callbacks; it must be set through setSelectedStatusView before any
     * popup opens or closes.
     */
    private View selectedStatus;
    /**
     * When true, rows are read-only: the charge box is disabled, the no-deduction box stays
     * hidden, the cancel box is hidden and no status picker is attached.
     */
    private boolean isOnlyCheck;

    public MiniClassDeductionAdapter(Context context, MiniClassDeductionModel model, boolean isOnlyCheck) {
        this.context = context;
        this.model = model;
        this.isOnlyCheck = isOnlyCheck;
    }

    @Override
    public int getCount() {
        return model.getData().size();
    }

    @Override
    public MiniClassStudentAttendent getItem(int i) {
        return model.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType, so ListView only hands back a
        // recycled convertView inflated from the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry already pre-deducted stays type 0 even when its contract is not NORMAL, so its
        // cancel option is still shown.
        if (MiniClassContractStatus.NORMAL.value.equals(getItem(position).getContractProductStatus()) || model.getPreDeductionList().contains(getItem(position))) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_deduction_item, parent, false);
                viewholder.cb = (CheckBox) convertView.findViewById(R.id.cb_check_box);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
                // Saves the layout's own name colors once per inflated view, so a recycled row
                // greyed out earlier can be restored to them further down.
                viewholder.nameColors = viewholder.tv_name.getTextColors();
                viewholder.tv_status = (TextView) convertView.findViewById(R.id.tv_student_status);
                viewholder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_deduction);
                viewholder.noDeductionCb = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            if (model.isClosed(getItem(position))) {
                viewholder.tv_name.setText(getItem(position).getStudentName() + "\n(结课)");
            } else {
                viewholder.tv_name.setText(getItem(position).getStudentName());
            }
            viewholder.tv_status.setText(model.getStudentStatus(getItem(position).getMiniClassAttendanceStatus()));
            // Views are recycled, so the status drawable, click listener and no-deduction box left
            // over from an earlier binding are reset first.
            viewholder.tv_status.setCompoundDrawables(null, null, null, null);
            viewholder.tv_status.setOnClickListener(null);
            setCheckBox(viewholder, position);
            viewholder.tv_name.setTextColor(viewholder.nameColors);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewholder.noDeductionCb.setVisibility(View.GONE);
            viewholder.noDeductionCb.setOnCheckedChangeListener(null);
            viewholder.noDeductionCb.setEnabled(false);
            // An already pre-deducted student gets a "cancel charge" checkbox, hidden unless
            // editing is allowed and the user's role code contains the btnCancelMiniClassCostApp
            // key.
            if (model.getPreDeductionList().contains(getItem(position))) {
                if (isOnlyCheck || AppHelper.getIUser().getRoleCode() == null || !AppHelper.getIUser().getRoleCode().contains(PriorityMenuList.btnCancelMiniClassCostApp.key)){
                    viewholder.cb.setVisibility(View.GONE);
                }
                viewholder.iv_icon.setVisibility(View.VISIBLE);
                viewholder.cb.setText("取消扣费");
            } else {
                viewholder.cb.setText("扣费");
                viewholder.iv_icon.setVisibility(View.GONE);
                //是否显示不扣费
                if (!isOnlyCheck && MiniClassStuStatus.ABSENT.getKey().equals(getItem(position).getMiniClassAttendanceStatus())) {
                    viewholder.noDeductionCb.setTag(getItem(position));
                    viewholder.noDeductionCb.setEnabled(true);
                    viewholder.noDeductionCb.setVisibility(View.VISIBLE);
                    viewholder.noDeductionCb.setChecked(model.isNoDeductionChecked(getItem(position)));
                    viewholder.noDeductionCb.setOnCheckedChangeListener(noDeductionChangeListener);
                }
                // A row that is not allowed is greyed out and cannot be checked, and the text
                // shows which check failed: money, class time, or both.
                if (!model.isAllow(getItem(position))) {
                    viewholder.tv_name.setTextColor(context.getResources().getColor(R.color.huise_text_color));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_f0f0f0));
                    viewholder.cb.setEnabled(false);
                    if (!model.isDeductionAllow(getItem(position))) {
                        viewholder.cb.setText(R.string.money_not_enough);
                        viewholder.cb.setButtonDrawable(null);
                    }
                    if (!model.isAttendanceAlow(getItem(position))) {
                        viewholder.tv_status.setText(R.string.classtime_not_enough);
                    }
                } else {
                    if (!isOnlyCheck){
                        // Adds the picker arrow and stores the position as the tag, so
                        // selectStatus can tell which row was tapped.
                        drawable = context.getResources().getDrawable(R.drawable.attendance_status);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewholder.tv_status.setCompoundDrawables(null, null, drawable, null);
                        viewholder.tv_status.setTag(position);
                        viewholder.tv_status.setOnClickListener(selectStatus);
                    }
                }
            }
            // Read-only mode overrides the enabled state that setCheckBox just set.
            if (isOnlyCheck){
                viewholder.cb.setEnabled(false);
            }
        } else {
            // The read-only layout only fills tv_name, tv_status and tv_complete, so the other
            // holder fields stay null for this type.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_deduction_item2, parent, false);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
                viewholder.tv_status = (TextView) convertView.findViewById(R.id.tv_student_status);
                viewholder.tv_complete = (TextView) convertView.findViewById(R.id.rb_leave);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.tv_name.setText(getItem(position).getStudentName());
            viewholder.tv_status.setText(model.getStudentStatus(getItem(position).getMiniClassAttendanceStatus()));
            viewholder.tv_complete.setText(model.getContractStatus(getItem(position).getContractProductStatus()));
        }
        // Runs for both row types: absent students get red status text and all others grey.
        if (getItem(position).getMiniClassAttendanceStatus().equals(MiniClassStuStatus.ABSENT.getKey())) {
            viewholder.tv_status.setTextColor(context.getResources().getColor(R.color.AnezRed));
        } else {
            viewholder.tv_status.setTextColor(context.getResources().getColor(R.color.huise_text_color));
        }
        return convertView;
    }

    /**
     * Stores the student as the checkbox's tag and restores its drawable. The check listener is
     * removed before setChecked, so restoring a recycled box's state does not report a change for
     * the new student.
     */
    private void setCheckBox(ViewHolder viewholder, int position) {
        viewholder.cb.setTag(getItem(position));
        viewholder.cb.setEnabled(true);
        rbDrawable = (viewholder.cb.getResources().getDrawable(R.drawable.mini_class_attendance_button));
        rbDrawable.setBounds(0, 0, rbDrawable.getMinimumWidth(), rbDrawable.getMinimumHeight());
        viewholder.cb.setButtonDrawable(rbDrawable);
        viewholder.cb.setVisibility(View.VISIBLE);
        viewholder.cb.setOnCheckedChangeListener(null);
        if (model.isChecked(getItem(position))) {
            viewholder.cb.setChecked(true);
        } else {
            viewholder.cb.setChecked(false);
        }
        viewholder.cb.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setSelectStatusListener(View.OnClickListener selectStatus) {
        this.selectStatus = selectStatus;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setNoDeductionChangeListener(CompoundButton.OnCheckedChangeListener noDeductionChangeListener) {
        this.noDeductionChangeListener = noDeductionChangeListener;
    }

    public void setSelectedStatusView(View selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    /**
     * Marks the status view as selected while the popup is shown; onPopIn clears it.
     */
    @Override
    public void onPopOut(int position) {
        selectedStatus.setSelected(true);
    }

    @Override
    public void onPopIn(int position) {
        selectedStatus.setSelected(false);
    }

    /**
     * Holds one row's views: type 0 rows fill cb, iv_icon, noDeductionCb and nameColors, while
     * type 1 rows fill tv_complete.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_status;
        TextView tv_complete;
        CheckBox cb;
        ImageView iv_icon;
        CheckBox noDeductionCb;
        ColorStateList nameColors;
    }
}
