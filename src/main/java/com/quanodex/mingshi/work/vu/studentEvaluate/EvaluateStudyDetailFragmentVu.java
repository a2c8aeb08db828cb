/*
 * Shows one student's evaluation detail: a name label, a grid of selectable DataDict options, a
 * confirm button, title-bar views and an EvaluateShowDetailView. The content stub inflates the
 * layout and binds the views, then creates the grid adapter over an empty list, which setData
 * later refills in place. The adapter highlights the single option whose id matches its
 * checkedItem. onCreateContentLoadingView must run before setData, setEntity, setListener or
 * enableView, because all of them use the bound views or the adapter.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.EvaluateShowDetailView;
import com.quanodex.mingshi.work.widget.RemeasureGridView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyDetailFragmentVu extends LazyLoadingFragmentVu {

    @Bind(R.id.student_name)
    public TextView studentName;

    @Bind(R.id.gridview)
    public RemeasureGridView gridview;

    @Bind(R.id.sure)
    public Button sure;




    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;
    @Bind(R.id.ctb_btn_func)
    public TextView ctbBtnFunc;


    @Bind(R.id.evaluate_show_view)
    public EvaluateShowDetailView evaluateShowView;


    /**
     * Order matters here: the stub must be inflated before ButterKnife.bind so the ids exist under
     * the inherited view, and binding must precede setAdapter because gridview is null until then.
     */
    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.evaluate_study_detail_layout);
        contentStub.inflate();
        ButterKnife.bind(this,view);

        adapter = new EvaluateStudyDetailAdapter(new ArrayList<DataDict>());
        gridview.setAdapter(adapter);

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    /**
     * Only the false case changes anything: it hides the confirm button, disables the grid and
     * passes false on to the detail view. Passing true leaves every view as it is, so this call
     * cannot undo an earlier disable.
     */
    public void enableView(boolean isDialog) {
        if (!isDialog) {
            sure.setVisibility(View.GONE);
            gridview.setEnabled(false);
            evaluateShowView.enableView(isDialog);
        }

    }



    /**
     * Replaces any earlier click listener on the confirm button.
     */
    public void setListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }


    public EvaluateStudyDetailAdapter adapter;

    /**
     * entity must be non-null. The name goes to the label, and the whole entity is handed to the
     * detail view.
     */
    public void setEntity(EvaluateHistoryEntity entity) {
        studentName.setText(entity.getStudentName());
        evaluateShowView.setEntity(entity);
    }






    /**
     * Writes the same label as setEntity, so whichever of the two runs last decides the text
     * shown.
     */
    public void setCourseInfo(String entities) {
        studentName.setText(entities);
    }

    /**
     * Refills the existing adapter's list instead of creating a new adapter, so the grid keeps its
     * adapter and selection state. An empty list leaves the grid blank.
     */
    public void setData(ArrayList<DataDict> datas) {
        adapter.getData().clear();
        adapter.getData().addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter whose rows are plain TextViews built in code. Highlighting is driven only by
     * checkedItem, compared by id.
     */
    public class EvaluateStudyDetailAdapter extends MyBaseAdapter<DataDict, EvaluateStudyDetailViewHolder> {

        public EvaluateStudyDetailAdapter(List<DataDict> mData) {
            super(mData);
        }

        @Override
        protected EvaluateStudyDetailViewHolder getViewHolder() {
            return new EvaluateStudyDetailViewHolder();
        }

        @Override
        protected View initView(EvaluateStudyDetailViewHolder evaluateStudyDetailViewHolder, int position, ViewGroup parent) {
            // Each new row starts with the grey unchecked background. setEntity restyles it for
            // every position because rows are reused.
            final TextView textView = new TextView(parent.getContext());
            textView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.roundconner_light_gray_shape));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            // Converts 6dp to pixels for the screen density, giving vertical padding only.
            int dp6 = CommonUtil.dip2px(view.getContext(),6);
            textView.setPadding(0,dp6,0 ,dp6);
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.white));
            evaluateStudyDetailViewHolder.bind(textView);
            return textView;
        }

        /**
         * Storing the item does not redraw the grid. The caller must call notifyDataSetChanged for
         * the highlight to move.
         */
        public void setCheckedItem(DataDict checkedItem) {
            this.checkedItem = checkedItem;
        }

        public DataDict getCheckedItem() {
            return checkedItem;
        }

        DataDict checkedItem;

        @Override
        protected void setEntity(EvaluateStudyDetailViewHolder holder, int position, View convertView, DataDict dataDict) {
            // Matches by id rather than by reference, so a DataDict copy with the same id still
            // highlights. A null checkedItem means no row is highlighted. Both branches set the
            // background and the text colour, because a recycled row may still carry the other
            // style.
            if (checkedItem != null && checkedItem.getId().equals(dataDict.getId())) {
                holder.tv.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.roundconner_blue_shape));
                holder.tv.setTextColor(convertView.getContext().getResources().getColor(R.color.white));
            } else {
                holder.tv.setTextColor(convertView.getContext().getResources().getColor(R.color.text_color_666666));
                holder.tv.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.roundconner_light_gray_shape));
            }
            holder.tv.setText(dataDict.getName());
        }
    }

    /**
     * Holds the one TextView that makes up a grid row, so setEntity can restyle it without a
     * lookup.
     */
    public class EvaluateStudyDetailViewHolder extends MyBaseViewHolder {
        public void bind(TextView tv) {
            this.tv = tv;
        }

        TextView tv;

    }
}
