/*
 * Shows ApproveList records as rows of a list. Each row gets its own holder, which the base
 * adapter requests through getViewHolder. initView inflates item_approve_list and binds the
 * holder. setEntity then writes the creator, time, amount and icon into that holder. The index
 * field, set at construction or through setIndex, decides for every row at once whether the ding
 * marker is shown.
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

public class ApproveListAdapter extends MyBaseAdapter<ApproveList,ApproveListAdapter.ApproveListViewHolder>{

    /**
     * One value for the whole adapter, not for each row: 0 shows the ding marker on every row, and
     * any other value hides it.
     */
    public int index;

    public ApproveListAdapter(List<ApproveList> mData, int index) {
        super(mData);
        this.index = index;
    }

    @Override
    protected ApproveListViewHolder getViewHolder() {
        return new ApproveListViewHolder();
    }

    @Override
    protected View initView(ApproveListViewHolder approveListViewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_approve_list, parent, false);
        approveListViewHolder.bindViewHolder(view);
        return view;
    }

    @Override
    protected void setEntity(ApproveListViewHolder viewHolder, int position, View convertView, ApproveList data) {
        // Fills the sign_person3 format string with the contract creator; a null creator is
        // formatted as the text "null".
        viewHolder.status.setText(String.format(convertView.getContext().getString(R.string.sign_person3), data.getContractCreateUser()));
        viewHolder.title.setText("临时优惠审批");
        if (!StringUtils.isEmpty(data.getContractCreateTime())) {
            // With a space present, lastIndexOf(" ")+1 keeps everything through the last space.
            // For "ab cd" that is index 2+1=3, giving "ab ".
            if (data.getContractCreateTime().contains(" ")) {
                viewHolder.time.setText(data.getContractCreateTime().substring(0 ,data.getContractCreateTime().lastIndexOf(" ")+1));
            } else {
                viewHolder.time.setText(data.getContractCreateTime());
            }
        } else {
            // An empty or missing time clears the text so a recycled row does not keep the
            // previous item's time.
            viewHolder.time.setText("");
        }
        viewHolder.price.setText(String.valueOf(data.getApplyMoney()).concat("元"));
        viewHolder.icon.setImageResource(R.drawable.ic_daily_expenses);
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // state from another item.
        if (index == 0){
            viewHolder.ding.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ding.setVisibility(View.INVISIBLE);
        }
    }

    public class ApproveListViewHolder extends MyBaseViewHolder{

        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.ding)
        ImageView ding;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.price)
        TextView price;

        public void bindViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Only stores the value; rows show it the next time setEntity runs for them.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
