/*
 * Shows one editable order line per OrderInnerEntity: course name, unit price, quantity, total,
 * discount, final payment, and a collapsible ladder-price row. initView inflates a row, has
 * OrderPreViewHolder wrap its sub-views in InfoItemArrowDelegate instances, and attaches the
 * adapter's listeners. setEntity then fills the row and tags views with either the position or the
 * holder, so the outside listeners can find the item. The listeners must be set through the
 * setters before rows are inflated, because initView reads them at that moment. The expanded state
 * is kept on the entity's product, not on the row.
 */
package com.quanodex.mingshi.work.adapter;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderParam;
import com.quanodex.mingshi.work.inter.OnViewTag;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;

import java.util.List;

public class OrderPreViewAdapter extends MyBaseAdapter<OrderInnerEntity,OrderPreViewAdapter.OrderPreViewHolder> {
    /**
     * Receives clicks on the discount selector; the clicked view's tag is the row's
     * OrderPreViewHolder, whose getEntity gives the item.
     */
    private View.OnClickListener selectDiscountListener;

    public void setSelectDiscountListener(View.OnClickListener selectDiscountListener) {
        this.selectDiscountListener = selectDiscountListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Receives clicks on the delete icon, whose tag is the row position as an Integer.
     */
    private View.OnClickListener deleteListener;
    /**
     * One touch listener shared by the quantity and unit-price value views; each view's tag is the
     * row's holder.
     */
    private View.OnTouchListener onCountFocuse;

    public void setOnCountFocuse(View.OnTouchListener onCountFocuse) {
        this.onCountFocuse = onCountFocuse;
    }

    /**
     * Reads the Integer position tag that setEntity puts on the ladder container and flips that
     * entity's expanded flag.
     */
    private View.OnClickListener jieTiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderPreViewAdapter.this.setTextExpanded(getData().get((Integer) v.getTag()));
        }
    };

    public OrderPreViewAdapter(List<OrderInnerEntity> mData) {
        super(mData);
    }

    /**
     * Flips the flag on the product and redraws the list; setEntity then sets the container height
     * and arrow rotation from that flag.
     */
    private void setTextExpanded(OrderInnerEntity entity) {
        entity.getProduct().setExpaned(!entity.getProduct().isExpaned());
        notifyDataSetChanged();
    }

    @Override
    protected OrderPreViewHolder getViewHolder() {
        return new OrderPreViewHolder();
    }

    /**
     * Builds the delegates through bindView before any delegate is used, sets the fixed titles,
     * and attaches the listener fields as they are at this call.
     */
    @Override
    protected View initView(OrderPreViewHolder myViewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_preview_item, parent, false);
        myViewHolder.bindView(view);
        myViewHolder.courseName.title(R.string.coursename);
        myViewHolder.coursePrice.title(R.string.price);
        myViewHolder.productCount.title(R.string.count);
        myViewHolder.totalPrice.title(R.string.totalPrice);
        myViewHolder.discount.title(R.string.discount);
        myViewHolder.finalPrice.title(R.string.finalPrice);
        // Total and final price are display-only, so their value views take neither focus nor
        // clicks.
        myViewHolder.totalPrice.valueView().setFocusable(false);
        myViewHolder.totalPrice.valueView().setClickable(false);
        myViewHolder.finalPrice.valueView().setFocusable(false);
        myViewHolder.finalPrice.valueView().setClickable(false);
        myViewHolder.jeitiContainer.setOnClickListener(jieTiListener);
        myViewHolder.select_discount.setOnClickListener(selectDiscountListener);
        myViewHolder.deleteItem.setOnClickListener(deleteListener);
        // setEnable in setEntity may later take focus and clicks away from these two fields,
        // depending on the item.
        myViewHolder.productCount.valueView().setOnTouchListener(onCountFocuse);
        myViewHolder.coursePrice.valueView().setOnTouchListener(onCountFocuse);


        return view;
    }

    @Override
    protected void setEntity(OrderPreViewHolder myViewHolder, int position, View convertView, OrderInnerEntity entity) {
        myViewHolder.setEntity(entity);
        // The ladder container and delete icon carry the position as an Integer; the other tagged
        // views carry the holder, so a listener can reach the entity without an index.
        myViewHolder.jeitiContainer.setTag(position);
        myViewHolder.select_discount.setTag(myViewHolder);
        myViewHolder.deleteItem.setTag(position);
        myViewHolder.productCount.valueView().setTag(myViewHolder);
        myViewHolder.coursePrice.valueView().setTag(myViewHolder);


        // A mini-class product shows the mini-class name when one is attached and otherwise the
        // product name, like every other category.
        if (CourseType.miniclass.value.equals(entity.getProduct().getCategory())) {
            if(entity.getMiniClass() != null) {
                myViewHolder.courseName.value(entity.getMiniClass().getName());
            } else {
                myViewHolder.courseName.value(entity.getProduct().getName());
            }
        } else {
            myViewHolder.courseName.value(entity.getProduct().getName());
        }
        // Price is editable only when allowModifyPrice equals 1; any other value locks the field.
        setEnable(myViewHolder.coursePrice.valueView(), entity.getProduct().getAllowModifyPrice() == 1);
        myViewHolder.coursePrice.value(entity.getRealPrice());
        // Quantity is locked only for products in the 'other' category.
        setEnable(myViewHolder.productCount.valueView(), !CourseType.other.value.equals(entity.getProduct().getCategory()));
        myViewHolder.productCount.value(entity.getQuantity());
        myViewHolder.totalPrice.value(entity.getTotalPrice());
        myViewHolder.discount.value(entity.getPromotionAmount());
        myViewHolder.finalPrice.value(entity.getPayment());
        // Expanded gives the container a height that fits the full ladder text and turns the arrow
        // to 90 degrees; collapsed fixes it at 45dp and turns the arrow back to 0.
        if (entity.getProduct().isExpaned()) {
            myViewHolder.jeitiContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            myViewHolder.iv_arrow.animate().rotation(90).start();
        } else {
            myViewHolder.jeitiContainer.getLayoutParams().height = CommonUtil.dip2px(convertView.getContext(), 45);
            myViewHolder.iv_arrow.animate().rotation(0).start();
        }

        // Collapsed ladder text is a single line cut with an ellipsis at the end; expanded text
        // wraps with no ellipsis.
        myViewHolder.jieTiPrice.setSingleLine(!entity.getProduct().isExpaned());
        myViewHolder.jieTiPrice.setEllipsize(entity.getProduct().isExpaned() ? null : TextUtils.TruncateAt.END);


        // Hiding the selector when the promotion id equals OrderParam.noDiscount means
        // selectDiscountListener can only fire for items that have a promotion.
        if(entity.getProduct().getPromotionId() == OrderParam.noDiscount){
            myViewHolder.select_discount.setVisibility(View.GONE);
        }else{
            myViewHolder.select_discount.setVisibility(View.VISIBLE);
        }
        // This value replaces the promotion amount set above, so the discount row ends up showing
        // the promotion names.
        myViewHolder.discount.value(entity.getPromotionNames());




        // A ladder flag of 0 hides the whole container; any other value shows it with the entity's
        // ladder string.
        if(entity.getProduct().getAllowLadderPrice() == 0) {
            myViewHolder.jeitiContainer.setVisibility(View.GONE);
        }else{
            myViewHolder.jeitiContainer.setVisibility(View.VISIBLE);
            myViewHolder.jieTiPrice.setText(entity.getLadderStr());
        }

    }

    /**
     * Loaded on the first lock and then shared by every locked field in every row.
     */
    private Drawable lockDrawable;

    /**
     * Locking puts the drawable at the left of the text with 5dp padding and turns off focus,
     * touch focus and clicks. Unlocking removes every compound drawable and turns those three
     * flags back on.
     */
    private void setEnable(TextView editText, boolean ennable) {
        if (!ennable) {
            if (lockDrawable == null) {
                lockDrawable = editText.getContext().getResources().getDrawable(R.drawable.price);
                lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight());
            }
            editText.setCompoundDrawables(lockDrawable, null, null, null);
            editText.setCompoundDrawablePadding(CommonUtil.dip2px(editText.getContext(), 5f));
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);

        } else {
            editText.setCompoundDrawables(null, null, null, null);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }


    @Override
    protected boolean cancelConvert() {
        return true;
    }

    /**
     * Holds the six bound containers, the delegates that wrap them, and child views found inside
     * those containers; as OnViewTag it returns the entity last set through setEntity.
     */
    public class OrderPreViewHolder extends MyBaseViewHolder implements OnViewTag<OrderInnerEntity> {
        @Bind(R.id.coursedetails_name)
        public View coursedetails_name;
        public InfoItemArrowDelegate<TextView> courseName;

        @Bind(R.id.vs_price)
        public View price;
        public InfoItemArrowDelegate<TextView> coursePrice;

        @Bind(R.id.vs_count)
        public View vs_count;
        public InfoItemArrowDelegate<TextView> productCount;

        @Bind(R.id.vs_totalprice)
        public View vs_totalprice;
        public InfoItemArrowDelegate<TextView> totalPrice;

        @Bind(R.id.vs_discount)
        public View vs_discount;
        public InfoItemArrowDelegate<TextView> discount;

        @Bind(R.id.vs_finalprice)
        public View vs_finalprice;
        public InfoItemArrowDelegate<TextView> finalPrice;

        public ImageView deleteItem;
        private OrderInnerEntity entity;

        /**
         * ButterKnife must fill the containers first, because initItemView wraps them and searches
         * inside them.
         */
        public void bindView(View view) {
            ButterKnife.bind(this, view);
            initItemView(view);
        }

        /**
         * Price and quantity accept decimal numbers. Quantity is capped at six characters, so
         * "123456" fits and a seventh digit is rejected.
         */
        private void initItemView(View view) {
            courseName = new InfoItemArrowDelegate<>(coursedetails_name, 0);
            courseName.setArrowSrc(R.drawable.delete);
            coursePrice = new InfoItemArrowDelegate<>(price, 4);
            coursePrice.drawableText(R.drawable.price, 0, CommonUtil.dip2px(view.getContext(), 10));
            coursePrice.valueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            coursePrice.valueHint(R.string.input_price);
            productCount = new InfoItemArrowDelegate<TextView>(vs_count, 4);
            productCount.valueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            productCount.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            productCount.valueHint(R.string.input_num);
            totalPrice = new InfoItemArrowDelegate<TextView>(vs_totalprice, 4);
            discount = new InfoItemArrowDelegate<TextView>(vs_discount, 4);
            finalPrice = new InfoItemArrowDelegate<TextView>(vs_finalprice, 4);
            // The delete icon is the arrow view inside the course-name row, which is why that
            // row's arrow is given the delete drawable.
            deleteItem = (ImageView) coursedetails_name.findViewById(R.id.arrow);

            select_discount = (LinearLayout) vs_discount.findViewById(R.id.select_discount);

            // The ladder text, its arrow and its collapsible container are all looked up inside
            // the price row.
            jieTiPrice = (TextView) price.findViewById(R.id.price);

            iv_arrow = (ImageView) price.findViewById(R.id.tv_choose_all);
            jeitiContainer = price.findViewById(R.id.layout_jieti);

        }

        public TextView jieTiPrice;
        public ImageView iv_arrow;
        public View jeitiContainer;
        public LinearLayout select_discount;

        public OrderInnerEntity getEntity() {
            return entity;
        }

        public void setEntity(OrderInnerEntity entity) {
            this.entity = entity;
        }

        @Override
        public OrderInnerEntity getViewTag() {
            return getEntity();
        }
    }


}
