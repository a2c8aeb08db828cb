/*
 * Binds prospective customers to list rows through MyBaseAdapter's hooks: getViewHolder makes a
 * holder, initView inflates a row and fills the holder's views, and setEntity writes a customer's
 * fields and background into them. The one shared state is the selected customer, set from outside
 * and read by isSelected at every bind, so a change shows only once rows are redrawn.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerEntity;

import java.util.List;

/**
 * Rows of the prospective customer list. The customer chosen with
 * {@link #setSelectedItem(CustomerEntity)} (the one whose details show beside the list in
 * landscape) is highlighted.
 */
public class SubSecriberManagerAdapter extends MyBaseAdapter<CustomerEntity, SubSecriberManagerAdapter.ViewHolder> {
    /**
     * Matched by reference first and then by id, so a separate copy of the same customer (one
     * rebuilt from a Parcel, say) still highlights.
     */
    private CustomerEntity selectedItem;

    public SubSecriberManagerAdapter(List<CustomerEntity> data) {
        super(data);
    }

    /**
     * The customer to highlight, or null for none; call notifyDataSetChanged after.
     */
    public void setSelectedItem(CustomerEntity selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected View initView(ViewHolder holder, int position, ViewGroup parent) {
        // attachToRoot is false because the list adds the returned row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subsecriber, parent, false);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.dealStatusName = (TextView) view.findViewById(R.id.dealStatusName);
        holder.campus = (TextView) view.findViewById(R.id.BlCampusName);
        holder.cusTypeName = (TextView) view.findViewById(R.id.cusTypeName);
        holder.cusOrgName = (TextView) view.findViewById(R.id.cusOrgName);
        holder.intention = (TextView) view.findViewById(R.id.intentionOfTheCustomerName);
        return view;
    }

    @Override
    protected void setEntity(ViewHolder holder, int position, View convertView, CustomerEntity customer) {
        setText(holder.name, StringUtils.retIsNotBlank(customer.getName()));
        setText(holder.dealStatusName, StringUtils.retIsNotBlank(customer.getDealStatusName()));
        // Joins the follow-up campus and the creator with a dash; campus X and creator Y give
        // 当前跟进：X-Y.
        setText(holder.campus, "当前跟进：" + StringUtils.retIsNotBlank(customer.getBlSchoolName())
                + "-" + StringUtils.retIsNotBlank(customer.getCreateUserName()));
        setText(holder.cusTypeName, StringUtils.retIsNotBlank(customer.getCusTypeName()));
        setText(holder.cusOrgName, StringUtils.retIsNotBlank(customer.getCusOrgName()));
        // A null intention shows an empty string instead of "null级"; otherwise 级 is appended, so A
        // becomes A级.
        setText(holder.intention, customer.getIntentionOfTheCustomerName() == null
                ? "" : customer.getIntentionOfTheCustomerName() + "级");
        // Both branches set a background, so a recycled row that was highlighted goes back to
        // white.
        convertView.setBackgroundResource(isSelected(customer) ? R.color.bg_color_f0f0f0 : R.color.white);
    }

    private boolean isSelected(CustomerEntity customer) {
        // No selection, or no customer for the row, means no highlight.
        if (selectedItem == null || customer == null) {
            return false;
        }
        if (selectedItem == customer) {
            return true;
        }
        // A selected customer without an id matches only by reference, so id-less entries are
        // never highlighted through equality.
        return selectedItem.getId() != null && selectedItem.getId().equals(customer.getId());
    }

    /**
     * Skips any view the layout lacks, where findViewById returned null.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    static class ViewHolder extends MyBaseViewHolder {
        TextView name;
        TextView dealStatusName;
        TextView campus;
        TextView cusTypeName;
        TextView cusOrgName;
        TextView intention;
    }
}
