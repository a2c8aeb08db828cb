/*
 * Fills student rows for a MyBaseAdapter list and tracks which students are ticked. It overrides
 * the getViewHolder, initView and setEntity hooks: a fresh holder, a row inflated and bound to
 * that holder, then one student's fields written into it. Ticked students live in checkItems,
 * which the checkbox listener edits and setCheckBox reads back on each bind, so a tick follows its
 * student rather than its view. An outside listener set through setOnCheckListener hears each
 * change after checkItems has been updated.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.entity.StudentCourseStatus;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListAdapter extends MyBaseAdapter<EvaluateStudyStudentList, EvaluateStudyStudentListAdapter.MyViewHolder> {
    /**
     * The row index comes from the checkbox tag set in setCheckBox. Ticking adds the student only
     * once, unticking removes it, and then the outside listener, if one is set, is told.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!checkItems.contains(mData.get(((Integer) buttonView.getTag())))) {
                    checkItems.add(mData.get(((Integer) buttonView.getTag())));
                }
            } else {
                checkItems.remove(mData.get(((Integer) buttonView.getTag())));
            }
            if (null != onCheckListener) {
                onCheckListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener onCheckListener;
    /**
     * Checked with contains and remove, so matching uses the entries' equals.
     */
    private List<EvaluateStudyStudentList> checkItems = new ArrayList<EvaluateStudyStudentList>();

    public EvaluateStudyStudentListAdapter(List<EvaluateStudyStudentList> data) {
        super(data);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder myViewHolder, int position, final ViewGroup parent) {


        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_student2, parent, false);
        myViewHolder.bind(view);
        return view;
    }

    @Override
    protected void setEntity(MyViewHolder myViewHolder, final int position, View convertView, EvaluateStudyStudentList t) {
        myViewHolder.name.setText(t.getName());
        // Prefixes a label and passes StringUtils.nullStrToDefault a fallback text for the manager
        // name.
        myViewHolder.grade.setText("学管师:" + StringUtils.nullStrToDefault(t.getStudyManegerName(), "无"));
        myViewHolder.style.setText(t.getBlCampusName());
        myViewHolder.coursetime.setText(StudentCourseStatus.getName(t.getStudentStatus()));
        // Both flags set visibility in both branches, so a row view never keeps the labels of the
        // student it showed before.
        if (t.isMonthCommentStatus()) {
            myViewHolder.monthComment.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.monthComment.setVisibility(View.GONE);
        }

        if (t.isWeekCommentStatus()) {
            myViewHolder.weekComment.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.weekComment.setVisibility(View.GONE);
        }
        setCheckBox(myViewHolder, position);
    }

    private void setCheckBox(final MyViewHolder myViewHolder, int position) {
        myViewHolder.checkBox.setTag(position);
        // The listener is detached first so that setChecked below does not fire changeListener.
        // Otherwise it would edit checkItems and notify onCheckListener for a state that is only
        // being displayed.
        myViewHolder.checkBox.setOnCheckedChangeListener(null);
        if (checkItems.contains(mData.get(position))) {

            myViewHolder.checkBox.setChecked(true);
        } else {
            myViewHolder.checkBox.setChecked(false);
        }
        myViewHolder.checkBox.setOnCheckedChangeListener(changeListener);
    }

    public List<EvaluateStudyStudentList> getCheckItems() {
        return checkItems;
    }

    /**
     * Appends without a duplicate check and without refreshing rows, so the new ticks show only
     * when rows are bound again.
     */
    public void addCheckItems(List<EvaluateStudyStudentList> checkItems) {
        this.checkItems.addAll(checkItems);
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public class MyViewHolder extends MyBaseViewHolder {
        @Bind(R.id.item_student_name)
        public TextView name;
        @Bind(R.id.item_student_style)
        public TextView style;
        @Bind(R.id.item_student_grade)
        public TextView grade;
        @Bind(R.id.item_student_coursetime)
        public TextView coursetime;
        @Bind(R.id.checkBox)
        public CheckBox checkBox;
        @Bind(R.id.tv_1)
        public TextView weekComment;
        @Bind(R.id.tv_2)
        public TextView monthComment;

        public void bind(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
