/*
 * Shows contracts in a list, one row per entry with the student name, sign date, course count,
 * signer, total and pending amounts, and two buttons. initView inflates the row, binds its fields
 * through ButterKnife and attaches the two click listeners. setEntity then writes the entry's
 * values and tags both buttons with the row position, so the listeners can tell which entry was
 * tapped.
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
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;

import java.util.List;

public class ContractListAdapter extends MyBaseAdapter<ContractListItemEntity, ContractListAdapter.ContractListViewHolder> {

    /**
     * Set through setReadContract and setPaidContract. initView copies them onto the buttons only
     * when a row is inflated, so they must be set before rows are created, and later changes don't
     * reach rows that already exist.
     */
    private View.OnClickListener readContract;
    private View.OnClickListener paidContract;
    public ContractListAdapter(List<ContractListItemEntity> mData) {
        super(mData);
    }

    @Override
    protected ContractListViewHolder getViewHolder() {
        return new ContractListViewHolder();
    }

    @Override
    protected View initView(ContractListViewHolder myViewHolder, int position, ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contract_list_item, parent, false);
        // Fills the holder's annotated fields from the inflated view; the submit buttons used next
        // stay null until this runs.
        myViewHolder.bindView(view);
        myViewHolder.submit.setOnClickListener(readContract);
        myViewHolder.submit2.setOnClickListener(paidContract);
        return view;
    }

    @Override
    protected void setEntity(ContractListViewHolder myViewHolder, int position, View convertView, ContractListItemEntity contractListEntity) {
        myViewHolder.stu_name.setText(contractListEntity.getStuName());
        myViewHolder.signDate.setText("签约日期: "+contractListEntity.getSignTime());
        myViewHolder.courseCount.setText("报读课程: "+contractListEntity.getProductCount());
        // With signer A and campus B the text is 签单人: A,B; with an empty campus it is only 签单人: A.
        if(StringUtils.isEmpty(contractListEntity.getBlCampusName())){
            myViewHolder.signPeople.setText("签单人: "+ contractListEntity.getSignByWho());
        }else{
            myViewHolder.signPeople.setText("签单人: "+ contractListEntity.getSignByWho()+","+contractListEntity.getBlCampusName());
        }
        myViewHolder.totalprice.setText(contractListEntity.getTotalAmount());
        myViewHolder.remain.setText(contractListEntity.getPendingAmount());
        // The second button's text and color are set again on every bind.
        myViewHolder.submit2.setText("收款记录");
        myViewHolder.submit2.setTextColor(convertView.getContext().getResources().getColor(R.color.base_blue));
        // Each tag holds the position as an Integer, which the click listeners can read back to
        // find the entry.
        myViewHolder.submit.setTag(position);
        myViewHolder.submit2.setTag(position);
    }


    public void setReadContract(View.OnClickListener readContract) {
        this.readContract = readContract;
    }

    public void setPaidContract(View.OnClickListener paidContract) {
        this.paidContract = paidContract;
    }

    public class ContractListViewHolder extends MyBaseViewHolder {
        @Bind(R.id.submit)
        public TextView submit;
        @Bind(R.id.submit2)
        public TextView submit2;
        @Bind(R.id.title_contract)
        public TextView signPeople;
        @Bind(R.id.vs_totalprice)
        public TextView totalprice;
        @Bind(R.id.vs_remind)
        public TextView remain;
        @Bind(R.id.tv_stu_name)
        public TextView stu_name;
        @Bind(R.id.tv_course_begin_time)
        public TextView signDate;
        @Bind(R.id.tv_course_info)
        public TextView courseCount;

        public void bindView(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
