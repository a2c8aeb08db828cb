/*
 * Renders one list row per attendance record held by the shared model, choosing between two
 * layouts. Rows the model reports as complete (closed or ended) or not allowed get a read-only
 * layout with a status label. Every other row gets a checkbox group whose checked button mirrors
 * the record's attendance status. The group's tag carries the record itself, so the listener
 * supplied by the fragment can pass it back to the model when a box changes. Count and items come
 * straight from model.getData(), so setData must run on the model before the list is bound.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassStuStatus;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.widget.CheckBoxGroup;

public class MiniClassAttendanceAdapter extends BaseAdapter {
   
    /**
     * Caches a row's subviews in the row view's tag; group is filled only for type-0 rows and
     * tv_complete only for type-1 rows.
     */
    public class ViewHolder {
        CheckBoxGroup group;
        TextView tv_name;
        TextView tv_charged;
        TextView tv_complete;
    }

    /**
     * When true, every checkbox in editable rows ends up disabled, whatever the charge status.
     */
    private boolean isOnlyCheck;

    private CheckBoxGroup.OnCheckedChangeListener checkedChangeListener;

    private MiniClassAttendanceModel model;

    public void setCheckedChangeListener(CheckBoxGroup.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public MiniClassAttendanceAdapter(boolean isOnlyCheck, MiniClassAttendanceModel model) {
        this.isOnlyCheck = isOnlyCheck;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getData().size();
    }

    @Override
    public MiniClassStudentAttendent getItem(int position) {
        return model.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the read-only layout and type 0 the editable one; for example, a record whose
        // contract status is the close value, or a NEW record whose remaining hours are below its
        // course hours, gets type 1.
        return model.isComplete(getItem(position)) || model.isAllow(getItem(position)) == false ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so ListView recycles convertView only
        // into a row of the same layout and the getTag casts below hold.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_attendance_item, parent, false);
                holder.group = (CheckBoxGroup) convertView.findViewById(R.id.rg_attendance);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
                holder.tv_charged = (TextView) convertView.findViewById(R.id.vs_charged);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Re-enables the buttons first because a recycled row may have been disabled for a
            // previous item.
            setRadioEnable(true, holder);
            holder.group.setTag(getItem(position));
            // The listener is detached while the checked state is restored from data; otherwise
            // check() or clearCheck() would fire it and the model would recount a change the user
            // never made.
            holder.group.setOnCheckedChangeListener(null);
            // Statuses other than the four known keys, such as NEW, leave the group with nothing
            // checked.
            if (MiniClassStuStatus.COMPLETE.getKey().equals(getItem(position).getMiniClassAttendanceStatus())) {
                holder.group.check(R.id.rb_complete);
            } else if (MiniClassStuStatus.LATE.getKey().equals(getItem(position).getMiniClassAttendanceStatus())) {
                holder.group.check(R.id.rb_late);
            } else if (MiniClassStuStatus.LEAVE.getKey().equals(getItem(position).getMiniClassAttendanceStatus())) {
                holder.group.check(R.id.rb_leave);
            } else if (MiniClassStuStatus.ABSENT.getKey().equals(getItem(position).getMiniClassAttendanceStatus())) {
                holder.group.check(R.id.rb_Absent);
            } else {
                holder.group.clearCheck();
            }
            holder.group.setOnCheckedChangeListener(checkedChangeListener);
            // Any charge status other than the literal "UNPAY" disables the buttons and greys the
            // background; this only changes the enabled state, not the checked one.
            if (!"UNPAY".equals(getItem(position).getMiniClassStudentChargeStatus())) {
                setRadioEnable(false, holder);
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.bg_color_f0f0f0));
            } else {
                setRadioEnable(true, holder);
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            }
            // Applied last so view-only mode overrides whatever the charge check enabled.
            if (isOnlyCheck) {
                setRadioEnable(false, holder);
            }
            holder.tv_name.setText(getItem(position).getStudentName());
            holder.tv_charged.setText(getItem(position).getMiniClassStudentChargeStatusName());
        } else {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Type-1 rows use a second layout where ViewHolder.group stays null, so
                // setRadioEnable must never be called in this branch.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_attendance_item2, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
                holder.tv_complete = (TextView) convertView.findViewById(R.id.rb_leave);
                holder.tv_charged = (TextView) convertView.findViewById(R.id.vs_charged);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A NEW record without enough remaining hours gets the grey background and the
            // hours-shortage label; the closed and ended checks below may then replace that label.
            if (!model.isAllow(getItem(position))) {
                convertView.setBackgroundColor(parent.getResources().getColor(R.color.bg_color_f0f0f0));
                holder.tv_complete.setText(R.string.classtime_not_enough);
            } else {
                convertView.setBackgroundColor(parent.getResources().getColor(R.color.white));
            }
            holder.tv_name.setText(getItem(position).getStudentName());
            // Closed is tested before ended, so a record matching both shows the closed label.
            if (model.isClosed(getItem(position))) {
                holder.tv_complete.setText(R.string.jieke);
            } else if (model.isEnded(getItem(position))) {
                holder.tv_complete.setText(R.string.str_video_btn_call_end);
            }
            holder.tv_charged.setText(getItem(position).getMiniClassStudentChargeStatusName());
        }
        return convertView;
    }

    /**
     * Sets the enabled state of each direct child of the group; requires holder.group to be set,
     * so it is only valid for type-0 rows.
     */
    private void setRadioEnable(boolean b, ViewHolder holder) {
        for (int i = 0; i < holder.group.getChildCount(); i++) {
            holder.group.getChildAt(i).setEnabled(b);
        }
    }
}
