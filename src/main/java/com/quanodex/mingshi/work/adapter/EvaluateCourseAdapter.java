/*
 * Shows one-to-one and mini-class evaluation history records in list rows, and when checkable is
 * on, lets rows be ticked into a shared selection list. The base adapter's hooks are overridden
 * here: getViewHolder creates a holder, initView inflates and binds a row, and setEntity fills it
 * by record type. setEntity also tags each check box with its position. The change listener uses
 * that tag to find the record in mData, add it to or remove it from checkItems, and then forward
 * the event to the caller's listener. Callers read the selection with getCheckItems, seed it with
 * addCheckItems and flip a row with taggoleChecked.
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
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.EvaluateMiniclassHistory;
import com.quanodex.mingshi.work.entity.EvaluateOne2OneHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is Object because rows mix two entity classes. setEntity sets no text for a record
 * of any other class.
 */
public class EvaluateCourseAdapter extends MyBaseAdapter<Object,EvaluateCourseAdapter.MyViewHolder> {

    /**
     * The fields are filled by bindView through ButterKnife. subject is written only for
     * one-to-one records.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        @Bind(R.id.item_course_comment_subject)
        TextView subject;
        @Bind(R.id.item_name)
        TextView courseName;
        @Bind(R.id.student_name)
        TextView studentName;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.info)
        TextView evaluateCount;

        @Bind(R.id.checkBox)
        CheckBox checkBox;
        void bindView(View itemView){
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * The caller's listener may be null. It is called only after checkItems has been updated for
     * the change.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;
    /**
     * Reads the position that setEntity stored as the box's tag. The contains check keeps a record
     * in the list at most once, and unchecking removes one element equal to it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener2 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                if(!checkItems.contains(mData.get((int) buttonView.getTag()))){
                    checkItems.add(mData.get((int) buttonView.getTag()));
                }
            }else{
                checkItems.remove(mData.get((int) buttonView.getTag()));
            }

            if(onCheckChangeListener!=null){
                onCheckChangeListener.onCheckedChanged(buttonView, isChecked);
            }

        }
    };
    /**
     * This raw list is handed out by reference through getCheckItems. Membership is decided by the
     * records' equals.
     */
    private ArrayList checkItems=new ArrayList();
    private boolean checkable;
    public EvaluateCourseAdapter(List datas){
        super(datas);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder holder_, int position, ViewGroup parent) {
        // The view is inflated with parent for layout params but not attached, because the list
        // attaches the returned view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_manager_item,parent,false);
        holder_.bindView(convertView);
        return convertView;
    }

    @Override
    protected void setEntity(MyViewHolder holder_, final int position, View convertView, Object entity) {
        if(entity instanceof EvaluateOne2OneHistory) {
            holder_.courseName.setText(((EvaluateOne2OneHistory) entity).getProductName());
            holder_.studentName.setText(((EvaluateOne2OneHistory) entity).getStudentName());
            holder_.date.setText(((EvaluateOne2OneHistory) entity).getCourseDate());
            holder_.time.setText(((EvaluateOne2OneHistory) entity).getCourseTime());
            // A one-to-one lesson has one possible comment. For example, commentStatus false
            // formats evaluate_count with 0 and 1, and true formats it with 1 and 1.
            holder_.evaluateCount.setText(String.format(convertView.getResources().getString(R.string.evaluate_count),((EvaluateOne2OneHistory)entity).getCommentStatus()?1:0,1));
            holder_.subject.setText(((EvaluateOne2OneHistory) entity).getSubject());
        }else if(entity instanceof EvaluateMiniclassHistory){
            holder_.courseName.setText(((EvaluateMiniclassHistory) entity).getMiniClassName());
            holder_.studentName.setText(((EvaluateMiniclassHistory) entity).getStudentName());
            holder_.date.setText(((EvaluateMiniclassHistory) entity).getCourseDate());
            // Shows the start and end times joined by a dash, so "08:00" and "09:30" become
            // "08:00-09:30".
            holder_.time.setText(((EvaluateMiniclassHistory) entity).getCourseTime().concat("-").concat(((EvaluateMiniclassHistory) entity).getCourseEndTime()));
            holder_.evaluateCount.setText(String.format(convertView.getResources().getString(R.string.evaluate_count),((EvaluateMiniclassHistory)entity).getCurrentStudentComments(),((EvaluateMiniclassHistory)entity).getTotalStudentComments()));
        }

        // The box is made non-clickable, so ticking goes through taggoleChecked rather than a tap
        // on the box. The tag is set so the listener can map a change back to this position.
        if(checkable){
            setCheckBox(holder_,position);
            // getItemEnabled is true for an already-commented one-to-one record and for every
            // mini-class record. Those boxes are disabled, and the rest are enabled.
            if(getItemEnabled(position)){
                holder_.checkBox.setEnabled(false);
            }else{
                holder_.checkBox.setEnabled(true);
            }
            holder_.checkBox.setClickable(false);
            holder_.checkBox.setTag(position);
            holder_.checkBox.setVisibility(View.VISIBLE);
        }
        else{
            // GONE removes the box from the layout, so a non-checkable row takes no space for it.
            holder_.checkBox.setVisibility(View.GONE);
        }

    }

    /**
     * The listener is detached while the saved state is restored. Otherwise, setting the checked
     * state of a recycled row would run onCheckChangeListener2 and change checkItems; the listener
     * is attached again afterwards.
     */
    private void setCheckBox(MyViewHolder holder_, int position) {
        holder_.checkBox.setOnCheckedChangeListener(null);
        if(checkItems.contains(mData.get(position))){
            holder_.checkBox.setChecked(true);
        }else{
            holder_.checkBox.setChecked(false);
        }
        holder_.checkBox.setOnCheckedChangeListener(onCheckChangeListener2);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect which rows
     * show as ticked.
     */
    public ArrayList getCheckItems() {
        return checkItems;
    }

    /**
     * Appends every given element without the contains check the listener uses. It then redraws
     * the rows so their boxes reflect the new selection.
     */
    public void addCheckItems(ArrayList checkItems) {
        this.checkItems.addAll(checkItems);
        notifyDataSetChanged();
    }

    public boolean getItemEnabled(int position) {

        return getItemEnabled(getItem(position));
    }

    /**
     * For a one-to-one record this returns its commentStatus. It is always true for a mini-class
     * record and false for any other object.
     */
    public boolean getItemEnabled(Object entity) {
        return (entity instanceof EvaluateOne2OneHistory)
                ?((EvaluateOne2OneHistory) entity).getCommentStatus()
                :(entity instanceof EvaluateMiniclassHistory);
    }

    /**
     * Takes effect when rows are next filled. No redraw is triggered here.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    //选择
    public void taggoleChecked(ViewGroup group){
        // group is expected to be a row inflated by initView. Flipping the box calls setChecked,
        // which fires onCheckChangeListener2 if one is attached and so updates checkItems and
        // notifies the caller.
        CheckBox checkBox=CheckBox.class.cast(group.findViewById(R.id.checkBox));
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
        }
        else{
            checkBox.setChecked(true);
        }
    }
}
