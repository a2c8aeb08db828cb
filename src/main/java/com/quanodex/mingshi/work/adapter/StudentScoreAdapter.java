/*
 * Shows a student's score records, one row per Score: remark, manager name, time, numeric score
 * and subject. initView inflates the row and has MyViewHolder.bind attach its views through
 * ButterKnife. setEntity then copies the record's fields into those views.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Score;
import com.quanodex.mingshi.work.widget.ExpandableTextView;

import java.util.List;

public class StudentScoreAdapter extends MyBaseAdapter<Score, StudentScoreAdapter.MyViewHolder> {

    public StudentScoreAdapter(List<Score> mData) {
        super(mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studenttranscript, parent, false);
        // Must run before setEntity uses the holder, because every holder field stays null until
        // bind.
        myViewHolder.bind(view);
        return view;
    }

    @Override
    protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, Score score) {
        // The same remark is written to both the plain TextView and the ExpandableTextView.
        myViewHolder.expandable_text.setText(score.getRemark());
        myViewHolder.expand_text_view.setText(score.getRemark());
        myViewHolder.name.setText(score.getStudentStudyManeger());
        myViewHolder.time.setText(score.getTime());
        // A null score clears the view's text. Otherwise the float form is
        // shown, e.g. 95 as "95.0".
        if(score.getScore() != null) {
            myViewHolder.score.setText("" + score.getScore().floatValue());
        } else {
            myViewHolder.score.setText("");
        }
        myViewHolder.subject.setText(score.getSubjectName());
    }

    /**
     * Each annotated id is required, so a layout that lacks any of the six makes bind throw.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        @Bind(R.id.expandable_text)
        public TextView expandable_text;

        @Bind(R.id.expand_text_view)
        public ExpandableTextView expand_text_view;


        @Bind(R.id.item_course_comment_time)
        public TextView time;

        @Bind(R.id.item_course_comment_name)
        public TextView name;

        @Bind(R.id.item_course_comment_score)
        public TextView score;

        @Bind(R.id.item_course_comment_subject)
        public TextView subject;


        /**
         * Attaches this holder's annotated fields to the matching children of view.
         */
        public void bind(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
