/*
 * Lists students by name in a RecyclerView from a typed list of EvaluateStudyStudentList entries.
 * setData replaces the list, the addData overloads append, and removeData drops one entry, each
 * with the matching change notice. getData returns the live list itself, so edits made through it
 * send no notice.
 */
package com.quanodex.mingshi.work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudentChooseAdapter2 extends RecyclerView.Adapter<EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder> {

    private List<EvaluateStudyStudentList> students = new ArrayList<>();

    @Override
    public EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.evaluate_select_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder holder, int position) {

        holder.studentName.setText(students.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public void setData(List<EvaluateStudyStudentList> studentEvaluateList) {
        students.clear();
        addData(studentEvaluateList);
    }

    public void addData(List<EvaluateStudyStudentList> studentEvaluateList) {
        students.addAll(studentEvaluateList);
        // When rows were already present, only the appended range is announced. For example, 4
        // existing plus 1 new gives size 5 and calls notifyItemRangeInserted(4, 1). Starting from
        // empty refreshes everything.
        if (students.size() > studentEvaluateList.size()) {
            notifyItemRangeInserted(students.size() - studentEvaluateList.size(), studentEvaluateList.size());
        } else {
            notifyDataSetChanged();
        }

    }

    public void addData(EvaluateStudyStudentList student) {
        students.add(student);
        notifyItemInserted(students.size() - 1);
    }

    public void removeData(EvaluateStudyStudentList student) {
        // The index is taken first because remove erases the entry; matching uses equals and finds
        // the first equal entry.
        int pos = students.indexOf(student);
        students.remove(student);
        notifyItemRemoved(pos);
    }

    public List<EvaluateStudyStudentList> getData() {
        return students;
    }


    public class EvaluateWaitingChooseViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text)
        TextView studentName;

        public EvaluateWaitingChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
