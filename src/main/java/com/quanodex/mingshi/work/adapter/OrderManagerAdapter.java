/*
 * Shows order items as selectable rows with an expandable ladder-price line. initView inflates
 * fragment_orderlist_item, binds the holder through Butter Knife and attaches expandListener to
 * jietiContainer. setEntity fills in name, teacher info, price and ladder text, and sets the
 * checkbox from the selected map. Tapping a ladder container toggles an expanded flag stored on
 * the product and redraws the list, so expansion state lives in the data rather than in the views.
 * The owner supplies the selection map and checkbox listener through the two setters.
 */
package com.quanodex.mingshi.work.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderLadder;
import com.quanodex.mingshi.work.frg.neworder.OrderHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrderManagerAdapter extends MyBaseAdapter<OrderInnerEntity,
        OrderManagerAdapter.OrderManagerHolder> {

    /**
     * Selection state supplied by the caller; this adapter only reads it, through
     * OrderHelper.containsData in setCheckStatus.
     */
    private Map<String, OrderInnerEntity> selected;
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public OrderManagerAdapter(List<OrderInnerEntity> mData) {
        super(mData);
    }

    private StringBuilder builder;

    /**
     * One instance serves every row. The entity tag that setEntity puts on jietiContainer tells it
     * which item was tapped.
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderInnerEntity o = (OrderInnerEntity) v.getTag();

            setTextExpanded(o);

        }

    };

    private void setTextExpanded(OrderInnerEntity o) {
        // Flips the flag on the product, then notifyDataSetChanged redraws the rows. setEntity
        // then reapplies single-line mode, ellipsis and arrow rotation from the new value.
        o.getProduct().setExpaned(!o.getProduct().isExpaned());
        notifyDataSetChanged();
    }

    public void setSelected(Map<String, OrderInnerEntity> selected) {
        this.selected = selected;
    }

    @Override
    protected OrderManagerHolder getViewHolder() {
        return new OrderManagerHolder();
    }

    @Override
    protected View initView(OrderManagerHolder myViewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderlist_item, parent, false);
        // Bind must run before the listener is attached, since jietiContainer is null until Butter
        // Knife assigns it.
        myViewHolder.Bind(view);
        myViewHolder.jietiContainer.setOnClickListener(expandListener);
        return view;
    }


    @Override
    protected void setEntity(OrderManagerHolder myViewHolder, int position, View convertView, OrderInnerEntity o) {
        // The tag lets onCheckChangeListener recover the entity from the CompoundButton it is
        // given.
        myViewHolder.checkbox.setTag(o);

        // The mini-class branch needs both the miniclass category and a non-null mini class;
        // otherwise the product name is shown and the teacher row is hidden. Each part of the
        // teacher line is passed as null when its source string is empty.
        if (CourseType.miniclass.value.equals(o.getProduct().getCategory())
                && o.getMiniClass() != null) {
            myViewHolder.name.setText(o.getMiniClass().getName());
            myViewHolder.teacher_container.setVisibility(View.VISIBLE);
            myViewHolder.teach_name.setText(CommonUtil.divideStringByLine(StringUtils.isEmpty(o.getMiniClass().getTeacherName()) ? null : "\u8001\u5e08: "+o.getMiniClass().getTeacherName(), StringUtils.isEmpty(o.getMiniClass().getStartDate()) ? null : "\u5f00\u8bfe: " + o.getMiniClass().getStartDate()));
        } else {
            myViewHolder.name.setText(o.getProduct().getName());
            myViewHolder.teacher_container.setVisibility(View.GONE);
        }

        setCheckStatus(myViewHolder, o);

        // Collapsed rows are single-line with an end ellipsis. Expanded rows get multiple lines
        // and a null ellipsis. The arrow is animated to 90 degrees when expanded and 0 when
        // collapsed, on every bind.
        myViewHolder.jietiPrice.setSingleLine(!o.getProduct().isExpaned());
        myViewHolder.jietiPrice.setEllipsize(!o.getProduct().isExpaned() ? TextUtils.TruncateAt.END : null);
        if (o.getProduct().isExpaned()) {
            myViewHolder.iv_arrow.animate().rotation(90).start();//改变箭头方向
        } else {
            myViewHolder.iv_arrow.animate().rotation(0).start();
        }
        myViewHolder.jietiContainer.setTag(o);
        myViewHolder.extraInfo.setText(CommonUtil.divideStringByLine(o.getProduct().getProductVersionName(), o.getProduct().getProductQuarterName(), o.getProduct().getGradeName()));
        // one2one products get a different price footer text from every other category.
        if (CourseType.one2one.value.equals(o.getProduct().getCategory())) {
            myViewHolder.price_footer.setText("元/课时");
        } else {
            myViewHolder.price_footer.setText("元");
        }
        myViewHolder.totalPrice.setText(String.valueOf((o.getProduct().getPrice())));

        // A zero allowLadderPrice hides the ladder row; any non-zero value shows it and rebuilds
        // its text.
        if (o.getProduct().getAllowLadderPrice() == 0) {
            myViewHolder.jietiContainer.setVisibility(View.GONE);
        } else {
            myViewHolder.jietiContainer.setVisibility(View.VISIBLE);
            setJieTiText(myViewHolder, o);
        }
    }

    /**
     * Sorts the product's ladder list in place by OrderLadder's natural ordering, then appends one
     * segment per tier: start, "~", end, a label, the unit price and a unit ending in "; ". E.g.
     * tiers 11–20 and 1–10 come out with 1–10 first. An empty list yields an empty string. The
     * result is shown and also saved on the entity with setLadderStr.
     */
    private void setJieTiText(OrderManagerHolder myViewHolder, OrderInnerEntity o) {
        Collections.sort(o.getProduct().getProductLadderPriceList());
        builder = new StringBuilder();
        for (OrderLadder ladder : o.getProduct().getProductLadderPriceList()) {
            builder.append(ladder.getProductQuantityStart());
            builder.append("~");
            builder.append(ladder.getProductQuantityEnd());
            builder.append("课时,单价");
            builder.append(ladder.getProductPirce());
            builder.append("元; ");
        }
        myViewHolder.jietiPrice.setText(builder.toString());
        o.setLadderStr(builder.toString());
    }

    private void setCheckStatus(OrderManagerHolder myViewHolder, OrderInnerEntity o) {
        // The listener is detached before setChecked, so restoring the saved state does not reach
        // onCheckChangeListener as a user change. It is reattached afterwards.
        myViewHolder.checkbox.setOnCheckedChangeListener(null);
        if (OrderHelper.containsData(selected, o)) {
            myViewHolder.checkbox.setChecked(true);
        } else {
            myViewHolder.checkbox.setChecked(false);
        }
        myViewHolder.checkbox.setOnCheckedChangeListener(onCheckChangeListener);
    }

    public class OrderManagerHolder extends MyBaseViewHolder {

        @Bind(R.id.checkbox)
        public CheckBox checkbox;

        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.vs_total)
        public TextView totalPrice;
        @Bind(R.id.price_footer)
        public TextView price_footer;
        @Bind(R.id.time)
        public TextView extraInfo;
        @Bind(R.id.teach_name)
        public TextView teach_name;

        @Bind(R.id.price)
        public TextView jietiPrice;
        @Bind(R.id.notice_container)
        public LinearLayout allContainer;
        @Bind(R.id.xuantian_container)
        public LinearLayout jietiContainer;

        @Bind(R.id.tv_choose_all)
        public ImageView iv_arrow;

        @Bind(R.id.contact_container)
        public LinearLayout teacher_container;

        public void Bind(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
