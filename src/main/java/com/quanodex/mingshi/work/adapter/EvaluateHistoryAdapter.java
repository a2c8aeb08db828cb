/*
 * Lists per-student evaluation records. A row shows either three star scores for a course comment
 * or a comment-type name for a study comment, along with the teacher's text or markers for voice
 * and pictures. getItemViewType sorts each record by commentType, setEntity fills the row
 * according to that type, and setEvaluate chooses the comment text. A row's box is enabled only
 * when getItemEnabled finds the record not yet evaluated. onCheckChangeListener2 maps a change
 * back to mData through the position tag and keeps checkItems in step before calling the caller's
 * listener.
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
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateHistoryAdapter extends MyBaseAdapter<EvaluateHistoryEntity,EvaluateHistoryAdapter.MyViewHolder> {

    public class MyViewHolder extends MyBaseViewHolder {
        @Bind(R.id.name_tv)
        TextView name;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.account)
        TextView star;
        @Bind(R.id.tv_course_info)
        TextView evaluate;
        @Bind(R.id.checkBox)
        CheckBox checkBox;

        void bind(View itemView){
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Optional listener supplied by the caller. It is notified after checkItems has changed.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;
    /**
     * Uses the position stored as the box's tag to find the record. A record is added only if it
     * is absent, and on uncheck one equal record is removed.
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
     * The live selection list, shared with callers through getCheckItems.
     */
    private ArrayList<EvaluateHistoryEntity> checkItems=new ArrayList<>();
    private boolean checkable;
    public EvaluateHistoryAdapter(List<EvaluateHistoryEntity> datas){
        super(datas);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Returns 1 only for the study comment type. The course type and any unknown or null type both
     * give 0.
     */
    @Override
    public int getItemViewType(int position) {
        return EvaluateCommentType.COURSECOMMENTTYPE.commentType.equals(getItem(position).getCommentType()) ? 0
                : EvaluateCommentType.STUDYCOMMENTTYPE.commentType.equals(getItem(position).getCommentType()) ? 1
                : 0;
    }

    @Override
    protected View initView(MyViewHolder holder_, int position, ViewGroup parent) {
        // Both view types use this same layout; setEntity alone tells them apart.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_miniclass_list_adapter,parent,false);
        holder_.bind(convertView);
        return convertView;
    }

    @Override
    protected void setEntity(MyViewHolder holder_, int position, View convertView, EvaluateHistoryEntity entity) {
            holder_.name.setText(entity.getStudentName());
            // For type 0, any zero score means the record is not evaluated. For example, scores 4,
            // 0 and 5 hide star, show evaluate_null and blank the time.
            if (getItemViewType(position) == 0) {
                if ((entity.getLearningAttitude() == 0)
                        || (entity.getKonwledgeMastery() == 0)
                        || (entity.getApplicationEvaluation() == 0)) {
                    holder_.star.setVisibility(View.GONE);
                    holder_.evaluate.setText(convertView.getResources().getString(
                            R.string.evaluate_null));
                    holder_.time.setText("");
                } else {
                    holder_.star.setVisibility(View.VISIBLE);
                    // The three scores fill miniclass_student_star in the order learning attitude,
                    // knowledge mastery, application evaluation.
                    holder_.star.setText(String.format(convertView.getResources().getString(R.string.miniclass_student_star), entity.getLearningAttitude(), entity.getKonwledgeMastery(), entity.getApplicationEvaluation()));
                    holder_.time.setText(entity.getCommentTime());
                    setEvaluate(holder_, entity);
                }
            } else {
                // For type 1, an empty comment type value means no study comment yet. Otherwise
                // the type name is shown through comment_type.
                if (StringUtils.isEmpty(entity
                        .getStudentCommentTypeValue())) {
                    holder_.star.setVisibility(View.GONE);
                    holder_.evaluate.setText(convertView.getResources()
                            .getString(R.string.evaluate_null));
                    holder_.time.setText("");
                } else {
                    holder_.star.setVisibility(View.VISIBLE);
                    holder_.star.setText(String.format(
                            convertView.getResources().getString(
                                    R.string.comment_type), entity
                                    .getStudentCommentTypeName()));
                    holder_.time.setText(entity.getCommentTime());
                    setEvaluate(holder_, entity);
                }
            }
        // setCheckBox restores the ticked state first. The box is then enabled only for records
        // that are not yet evaluated.
        if(checkable){

            setCheckBox(holder_,position);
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
            holder_.checkBox.setVisibility(View.GONE);
        }

        // Runs for every row, including rows whose box is hidden, and sets the same enabled state
        // that the checkable branch chose.
        if(getItemEnabled(entity)){
            holder_.checkBox.setEnabled(false);
        }else{
            holder_.checkBox.setEnabled(true);
        }
    }

    /**
     * The teacher's text wins when it is present. Otherwise markers are built for a voice file and
     * then pictures; for example, a file path plus two picture paths give "[语音][图片]". If there is
     * neither, no_evaluate is shown.
     */
    private void setEvaluate(MyViewHolder holder_, EvaluateHistoryEntity entity) {
        if (StringUtils.isEmpty(entity.getTeacherComments())) {
            StringBuilder builder=new StringBuilder();
            if(!StringUtils.isEmpty(entity.getUploadFilePath())){
                builder.append("[语音]");
            }
            if(entity.getUploadPicsPaths()!=null && entity.getUploadPicsPaths().length>0){
                builder.append("[图片]");
            }
            if(!StringUtils.isEmpty(builder.toString())){
                holder_.evaluate.setText(builder.toString());
            }else{
                holder_.evaluate.setText(R.string.no_evaluate);
            }

        } else {
            holder_.evaluate.setText(entity
                    .getTeacherComments());

        }
    }

    public boolean getItemEnabled(int position) {
        return getItemEnabled(getItem(position));
    }

    /**
     * A course type counts as evaluated only when all three scores are non-zero. Any other type,
     * including null, uses the study rule of a non-empty type value. An unknown type is therefore
     * drawn as type 0 but judged here by the study rule.
     */
    public boolean getItemEnabled(EvaluateHistoryEntity v) {
        return EvaluateCommentType.COURSECOMMENTTYPE.commentType.equals(v.getCommentType())?
                (!((v.getLearningAttitude()==0)||(v.getKonwledgeMastery()==0)||(v.getApplicationEvaluation()==0))):
                (!StringUtils.isEmpty(v.getStudentCommentTypeValue()));
    }

    /**
     * The listener is removed while the saved ticked state is applied, so restoring it does not
     * touch checkItems. The box ends disabled here, and setEntity then sets its final enabled
     * state.
     */
    private void setCheckBox(MyViewHolder holder_, int position) {
        holder_.checkBox.setOnCheckedChangeListener(null);
        holder_.checkBox.setEnabled(true);
        if (checkItems.contains(mData.get(position))) {
            holder_.checkBox.setChecked(true);
        } else {
            holder_.checkBox.setChecked(false);
        }
        holder_.checkBox.setOnCheckedChangeListener(onCheckChangeListener2);
        holder_.checkBox.setEnabled(false);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<EvaluateHistoryEntity> getCheckItems() {
        return checkItems;
    }

    /**
     * Adds every element as given and then redraws the rows so their boxes match.
     */
    public void addCheckItems(ArrayList<EvaluateHistoryEntity> checkItems) {
        this.checkItems.addAll(checkItems);
        notifyDataSetChanged();
    }

    /**
     * Used the next time rows are filled. This does not redraw on its own.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }
    //选择
    public void taggoleChecked(ViewGroup group){
        // group should be a row inflated by initView. Flipping the box fires
        // onCheckChangeListener2 when it is attached, which updates checkItems and notifies the
        // caller.
        CheckBox checkBox=CheckBox.class.cast(group.findViewById(R.id.checkBox));
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
        }
        else{
            checkBox.setChecked(true);
        }
    }
}
