/*
 * Shows ApproveListDetail entries as rows of approval steps. initView inflates item_approve_detail
 * and binds the holder. setEntity picks the text and markers from the entry's type. Type 0 is
 * drawn as the initiator row; any other type is drawn as an approver row with a status line and a
 * point coloured by statusValue.
 */
package com.quanodex.mingshi.work.frg.oa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;

import java.util.List;

public class ApproveOutLayDetailAdapter extends MyBaseAdapter<ApproveListDetail,ApproveOutLayDetailAdapter.ApproveOutLayDetailAdapterViewHolder> {

    public ApproveOutLayDetailAdapter(List<ApproveListDetail> mData) {
        super(mData);
    }

    @Override
    protected ApproveOutLayDetailAdapterViewHolder getViewHolder() {
        return new ApproveOutLayDetailAdapterViewHolder();
    }

    @Override
    protected View initView(ApproveOutLayDetailAdapterViewHolder viewHolder,
                            int position, ViewGroup parent) {
        // attachToRoot is false so the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_approve_detail, parent, false);
        viewHolder.bind(view);
        return view;
    }

    @Override
    protected void setEntity(ApproveOutLayDetailAdapterViewHolder viewHolder,
                             int position, View convertView, ApproveListDetail data) {
        // Type 0 hides the status line and shows the lower divider. Every other type shows the
        // status and hides the divider as INVISIBLE, which keeps its space.
        if (data.getType() == 0){
            viewHolder.title.setText("发起人:"+data.getName());
            viewHolder.info.setVisibility(View.GONE);
            viewHolder.dividerDown.setVisibility(View.VISIBLE);
            viewHolder.point.setImageResource(R.drawable.ic_round_base_shape);
        }else {
            viewHolder.title.setText("审批人:"+data.getName());
            viewHolder.info.setVisibility(View.VISIBLE);
            viewHolder.info.setText(data.getStatusName());
            viewHolder.dividerDown.setVisibility(View.INVISIBLE);
            // Only the exact string "WAIT" gives the gray point; any other status uses the base
            // point.
            if (data.getStatusValue().equals("WAIT")){
                viewHolder.point.setImageResource(R.drawable.ic_round_gray_shape);
            }else {
                viewHolder.point.setImageResource(R.drawable.ic_round_base_shape);
            }
        }
        // nullStrToDefault with "" keeps a null time from showing and clears the old text on a
        // recycled row.
        viewHolder.time.setText(StringUtils.nullStrToDefault(data.getTime(), ""));
    }

    public class ApproveOutLayDetailAdapterViewHolder extends MyBaseViewHolder{
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.info)
        TextView info;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.ding)
        ImageView ding;
        @Bind(R.id.point)
        ImageView point;
        @Bind(R.id.divider_down)
        View dividerDown;

        /**
         * Must run on the row view before setEntity uses any field.
         */
        public void bind(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
