/*
 * Lists chosen students by name in a RecyclerView, keeping the rows in a raw List of entities.
 * setData replaces the contents, the addData overloads append, and removeData drops one entry.
 * Each sends the matching change notice so the list and the view stay in step.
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
import com.quanodex.mingshi.work.entity.EvaluateChooseStudentEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudentChooseAdapter extends RecyclerView.Adapter<EvaluateStudentChooseAdapter.EvaluateWaitingChooseViewHolder> {

    /**
     * The list is untyped, so any object can be stored through getData; each row is cast back when
     * it is bound.
     */
    private List EvaluateHistoryEntity = new ArrayList();

    @Override
    public EvaluateWaitingChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateWaitingChooseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.evaluate_select_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EvaluateWaitingChooseViewHolder holder, int position) {


        // Class.cast throws ClassCastException if the stored object is not an
        // EvaluateChooseStudentEntity.
        EvaluateChooseStudentEntity univEntity = EvaluateChooseStudentEntity.class.cast(EvaluateHistoryEntity
                .get(position));

        holder.studentName.setText(univEntity.getStudentName());
    }

    @Override
    public int getItemCount() {
        return EvaluateHistoryEntity.size();
    }

    public void setData(List<? extends EvaluateChooseStudentEntity> entity) {
        EvaluateHistoryEntity.clear();
        addData(entity);
    }

    public void addData(List<? extends EvaluateChooseStudentEntity> entity) {
        EvaluateHistoryEntity.addAll(entity);
        // A size above the added count means rows already existed, so only the new tail is
        // announced. For example, 3 rows plus 2 gives 5, which calls notifyItemRangeInserted(3,
        // 2). Starting from empty, including after the clear in setData, refreshes the whole set.
        if (EvaluateHistoryEntity.size() > entity.size()) {
            notifyItemRangeInserted(EvaluateHistoryEntity.size() - entity.size(), entity.size());
        } else {
            notifyDataSetChanged();
        }

    }

    public void addData(EvaluateChooseStudentEntity entity) {
        EvaluateHistoryEntity.add(entity);
        notifyItemInserted(EvaluateHistoryEntity.size() - 1);
    }

    public void removeData(EvaluateChooseStudentEntity entity) {
        // The index is read before removal because afterwards the entity is gone; both calls match
        // by equals and affect only the first match.
        int pos = EvaluateHistoryEntity.indexOf(entity);
        EvaluateHistoryEntity.remove(entity);
        notifyItemRemoved(pos);
    }

    public List getData() {
        return EvaluateHistoryEntity;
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
