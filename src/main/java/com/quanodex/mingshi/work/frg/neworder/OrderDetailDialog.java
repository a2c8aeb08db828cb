/*
 * Shows one product line for the user to edit before ordering: quantity, unit price, promotion
 * and, for mini classes, the first course date. The public constructor clones the given entity,
 * and every edit goes to cloneEntity. OrderCaculateDelegate watches the count and price inputs and
 * sends recalculated price, total, payment and promotion text back through onCaculatListener. Only
 * when a submit button is clicked are the clone's values synced into the original entity and
 * handed to OrderDetailCallBack. The private constructor inflates and builds every row before the
 * public one fills them, and setEntity depends on that order.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderParam;
import com.quanodex.mingshi.work.inter.OnViewTag;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;
import com.quanodex.mingshi.work.widget.MatchWithDialog;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDialog;
import com.quanodex.mingshi.work.widget.SelectDiscountDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * 下单一款商品，选择商品价格、折扣、支持活动等界面
 *
 */
public class OrderDetailDialog extends MatchWithDialog {

    /**
     * May be null; submit clicks then only perform the still-calculating check.
     */
    private OrderDetailCallBack orderDetailCallBack;
    /**
     * Starts false; see jietiListener for how it pairs with setTextExpanded.
     */
    private boolean isExpanded;
    private OrderCaculateDelegate orderCaculateDelegate;
    private SelectDiscountDialog discountDialog;
    private ImageView tv_choose_all;
    private TextView jieTiPrice;
    private View jeitiContainer;
    private InfoItemDelegate<TextView> discount;
    private InfoItemDelegate<TextView> finalPrice;
    private InfoItemDelegate<TextView> totalPrice;
    private InfoItemDelegate<TextView> price;
    private InfoItemDelegate<TextView> count;
    private InfoItemDelegate<TextView> courseTime;
    /**
     * Reused by each init method, so after initView it holds only the last stub inflated.
     */
    private ViewStub viewStub;
    private View view;
    private Fragment fragment;
    private LinearLayout select_discount;
    private PopWheelDatePickerYMDDialog dateDelegate;

    @Bind(R.id.submit)
    public TextView submit;
    @Bind(R.id.submit2)
    public TextView submit2;

    /**
     * The caller's object, returned by getData; the dialog writes to it only through syncData in
     * callBackListener.
     */
    private OrderInnerEntity entity;
    /**
     * Working copy that all edits go to; stays null if clone throws, and setEntity then fills
     * nothing.
     */
    private OrderInnerEntity cloneEntity;

    @Bind(R.id.dialog_product_name)
    public TextView product_name;
    @Bind(R.id.dialog_product_extro_info)
    public TextView product_extro_info;
    @Bind(R.id.dialog_product_extro_teacher)
    public TextView product_extro_teacher;
    /**
     * Chains to the private constructor first, so all views and rows exist before the entity is
     * applied.
     */
    public OrderDetailDialog(Context context, Fragment fragment, OrderDetailCallBack orderDetailCallBack, OrderInnerEntity orderInnerEntity) {
        this(context);
        this.fragment = fragment;
        this.orderDetailCallBack = orderDetailCallBack;
        this.entity = orderInnerEntity;
        try {
            this.cloneEntity = this.entity.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Activity.class.cast throws ClassCastException unless context is an Activity.
        orderCaculateDelegate = new OrderCaculateDelegate(fragment, Activity.class.cast(context), onCaculatListener);
        // Runs after the delegate is created because setDelegate, called from setEntity, hands it
        // the inputs.
        setEntity();
    }

    private View.OnClickListener jietiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the value from before the flip: the first click passes false and expands the
            // text, and the second passes true and collapses it to one line.
            setTextExpanded(jieTiPrice, isExpanded);
            isExpanded = !isExpanded;
        }
    };
    private View.OnClickListener timeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new picker is built on each click and limited to the current year through the next
            // one.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            dateDelegate = new PopWheelDatePickerYMDDialog(context, year, year + 1, new IOnParamChangedListener<Long>() {
                @Override
                public void onParamChanged(Long param) {
                    // The picked time in milliseconds is formatted as a date string, stored on the
                    // clone and shown in the course time row.
                    cloneEntity.setFirstSchoolTime(DateUtils.formatYYYYMMDD(new Date(param)));
                    courseTime.value(cloneEntity.getFirstSchoolTime());
                }
            }, "日期");
            dateDelegate.show();
        }
    };

    /**
     * ButterKnife.bind must come before initView, which sets listeners on the bound submit
     * buttons.
     */
    private OrderDetailDialog(Context context) {
        super(context, R.style.dialog2);
        view = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_dialog_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        initView();
    }

    /**
     * True collapses the ladder price area to 45dp, turns the arrow back to 0 degrees and shows
     * one ellipsized line; false lets the area wrap its content, turns the arrow 90 degrees and
     * allows many lines.
     */
    private void setTextExpanded(TextView tv, boolean isExpanded) {
        if (isExpanded) {
            jeitiContainer.getLayoutParams().height = CommonUtil.dip2px(getContext(), 45);
            tv_choose_all.animate().rotation(0).start();
        } else {
            jeitiContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_choose_all.animate().rotation(90).start();
        }
        tv.setSingleLine(isExpanded);
        tv.setEllipsize(isExpanded ? TextUtils.TruncateAt.END : null);
        hideKeyBord();
    }

    /**
     * 隐藏输入法键盘
     */
    private void hideKeyBord() {
        // Passes the count input to CommonUtil.hideKeyboard.
        CommonUtil.hideKeyboard(count.valueView());
    }


    /**
     * 设置各个按钮
     */
    private void initView() {
        submit.setOnClickListener(callBackListener);
        submit2.setOnClickListener(callBackListener);
        // Each init returns this so the calls chain; initDiscount must run before the next line,
        // because it assigns select_discount.
        initCount().initFinalPrice().initTotalPrice().initPrice().initDiscount().initCourseTime();
        select_discount.setOnClickListener(selectDiscount);
        // Touching the dialog background hides the keyboard; returning false leaves the touch
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtil.hideKeyboard(count.valueView());
                return false;
            }
        });
    }


    /**
     * 设置数量输入框
     *
     * @return
     */
    private OrderDetailDialog initCount() {
        // A ViewStub can be inflated only once, so each init method may run only once per dialog.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_count));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        count = new InfoItemDelegate<TextView>(viewStub.inflate());
        count.color(view.getResources().getColor(R.color.black));
        count.valueHint(R.string.input_num);
        count.title(R.string.count);
        count.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        //不能输入中文
        EditText.class.cast(count.valueView()).setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        EditText.class.cast(count.valueView()).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        return this;
    }

    /**
     * 设置合计
     *
     * @return
     */
    private OrderDetailDialog initTotalPrice() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_totalprice));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        totalPrice = new InfoItemDelegate<TextView>(viewStub.inflate());
        totalPrice.color(view.getResources().getColor(R.color.black));
        totalPrice.title(R.string.totalPrice);
        // Shows OrderParam.zero until setPrice or onTotalPrice replaces it.
        totalPrice.value(OrderParam.zero);
        // These four calls make the value view display-only, since the total comes from the entity
        // or the delegate.
        totalPrice.valueView().setFocusable(false);
        totalPrice.valueView().setFocusableInTouchMode(false);
        totalPrice.valueView().setClickable(false);
        totalPrice.valueView().setLongClickable(false);
        totalPrice.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * 设置应收

     * @return
     */
    private OrderDetailDialog initFinalPrice() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_finalprice));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        finalPrice = new InfoItemDelegate<TextView>(viewStub.inflate());
        finalPrice.color(view.getResources().getColor(R.color.black));
        // Starts red; onPayment switches it to grey while a calculation is pending and back to red
        // after.
        finalPrice.valueView().setTextColor(view.getResources().getColor(R.color.red_btn_color_normal));
        finalPrice.title(R.string.finalPrice);
        finalPrice.value(OrderParam.zero);
        finalPrice.valueView().setFocusable(false);
        finalPrice.valueView().setFocusableInTouchMode(false);
        finalPrice.valueView().setClickable(false);
        finalPrice.valueView().setLongClickable(false);
        finalPrice.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * 选择折扣优惠活动等
     *
     * @return
     */
    private OrderDetailDialog initDiscount() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_discount));
        viewStub.setLayoutResource(R.layout.info_item_layout_14);
        View contentView = viewStub.inflate();
        discount = new InfoItemDelegate<TextView>(contentView);
        discount.color(view.getResources().getColor(R.color.black));
        discount.title(R.string.discount);
        discount.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // The clickable part of the discount row; setDiscount hides it and selectDiscount opens
        // the picker from it.
        select_discount = (LinearLayout) contentView.findViewById(R.id.select_discount);

        return this;
    }

    /**
     * 设置价格，可能包含阶梯价格，可展开的类
     *
     * @return
     */
    private OrderDetailDialog initPrice() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_price));
        viewStub.setLayoutResource(R.layout.info_item_layout_13);
        View contentView = viewStub.inflate();
        price = new InfoItemDelegate<TextView>(contentView);
        price.color(view.getResources().getColor(R.color.black));
        price.title(R.string.price);
        // Allows decimal prices; setPrice may still lock this input when the product does not
        // allow price changes.
        price.valueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.valueHint(R.string.input_price);
        price.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // jieTiPrice shows the ladder price text, tv_choose_all is the arrow rotated by
        // setTextExpanded, and a click anywhere on the container toggles expansion.
        jieTiPrice = (TextView) contentView.findViewById(R.id.price);
        tv_choose_all = (ImageView) contentView.findViewById(R.id.tv_choose_all);
        jeitiContainer = contentView.findViewById(R.id.layout_jieti);
        jeitiContainer.setOnClickListener(jietiListener);
        return this;
    }

    /**
     * 设置 开课时间
     *
     * @return
     */
    private OrderDetailDialog initCourseTime() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_curse_time));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        View inflate = viewStub.inflate();
        courseTime = new InfoItemDelegate<TextView>(inflate);
        courseTime.color(view.getResources().getColor(R.color.black));
        // INVISIBLE hides the arrow but keeps its space in the row.
        inflate.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
        courseTime.title(R.string.course_start);
        courseTime.setOnClickListener(timeClick);
        courseTime.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Returns the original entity, which holds the edits only after a submit button has been
     * clicked.
     */
    public OrderInnerEntity getData() {
        return entity;
    }

    /**
     * 根据参数设置各个UI
     */
    private void setEntity() {
        // With no clone, nothing is filled and the delegate never gets the inputs or an entity.
        if (cloneEntity != null) {
            // setDelegate runs last, after count and price already hold the entity's values.
            setHeaderInfo();
            setDiscount();
            setPrice();
            setCount();
            setDelegate();
        }
    }

    private void setHeaderInfo() {
        product_extro_info.setText(CommonUtil.divideStringByLine(
                cloneEntity.getProduct().getProductVersionName(),
                cloneEntity.getProduct().getProductQuarterName(),
                cloneEntity.getProduct().getGradeName()
        ));

        product_name.setText(cloneEntity.getProduct().getName());

        // Only the mini class category shows the teacher line and the course time row; with a mini
        // class attached, its name replaces the product name.
        if (CourseType.miniclass.value.equals(cloneEntity.getProduct().getCategory())) {
            product_extro_teacher.setVisibility(View.VISIBLE);
            courseTime.setVisibility(View.VISIBLE);
            courseTime.value(cloneEntity.getFirstSchoolTime());
            if(cloneEntity.getMiniClass() != null){
                product_name.setText(cloneEntity.getMiniClass().getName());
                // An empty teacher name or start date is passed as null rather than as a labelled
                // empty part.
                product_extro_teacher.setText(CommonUtil.divideStringByLine(
                        StringUtils.isEmpty(cloneEntity.getMiniClass().getTeacherName()) ? null : "老师" + ": " + cloneEntity.getMiniClass().getTeacherName(),//
                        StringUtils.isEmpty(cloneEntity.getMiniClass().getStartDate()) ? null : "开课" + ": " + cloneEntity.getMiniClass().getStartDate()
                ));
            }
        }else {
            product_extro_teacher.setVisibility(View.GONE);
            courseTime.setVisibility(View.GONE);
        }
    }

    private void setPrice() {
        price.value(cloneEntity.getRealPrice());
        totalPrice.value(cloneEntity.getTotalPrice());
        finalPrice.value(cloneEntity.getPayment());
        // An AllowLadderPrice of 0 hides the ladder area, and any other value shows getLadderStr.
        if (cloneEntity.getProduct().getAllowLadderPrice() == 0) {
            jeitiContainer.setVisibility(View.GONE);
        } else {
            jeitiContainer.setVisibility(View.VISIBLE);
            jieTiPrice.setText(cloneEntity.getLadderStr());
        }
        // The price stays editable only when AllowModifyPrice is exactly 1; every other value
        // locks it.
        setEnable(price.valueView(),
                cloneEntity.getProduct().getAllowModifyPrice() == 1
        );

    }

    private void setCount() {
        // The count is locked for the "other" category but is still filled from the quantity.
        if (CourseType.other.value.equals(cloneEntity.getProduct().getCategory())) {
            //其他课程只能购买一个。
            setEnable(count.valueView(), false );
        }
        count.value(cloneEntity.getQuantity());
        // Puts the cursor after the last character, so a quantity of "12" gives selection 2.
        EditText.class.cast(count.valueView()).setSelection(count.getValue().length());
    }

    private void setDiscount() {
        // A promotion id equal to OrderParam.noDiscount hides the selector, yet the row still
        // shows getPromotionNames.
        if (TextUtils.equals(cloneEntity.getProduct().getPromotionId(), OrderParam.noDiscount)) {
            this.select_discount.setVisibility(View.GONE);
        } else {
            this.select_discount.setVisibility(View.VISIBLE);
        }
        discount.value(cloneEntity.getPromotionNames());
    }

    /**
     * Loaded on first use and shared by every input that gets locked.
     */
    private Drawable lockDrawable;

    /**
     * Disabling puts the lock icon on the left with 5dp padding and makes the view neither
     * focusable nor clickable; enabling removes the icon and restores both, but leaves the padding
     * as it was.
     */
    private void setEnable(TextView editText, boolean ennable) {
        if (!ennable) {
            if (lockDrawable == null) {
                lockDrawable = editText.getContext().getResources().getDrawable(R.drawable.price);
                // setCompoundDrawables draws nothing unless the drawable already has bounds, so
                // they are set to its minimum size.
                lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(),
                        lockDrawable.getMinimumHeight());
            }
            editText.setCompoundDrawables(lockDrawable, null, null, null);
            editText.setCompoundDrawablePadding(CommonUtil.dip2px(editText.getContext(),5));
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


    private void setDelegate() {
        // The casts require the count and price layouts to use EditText value views; the delegate
        // recalculates from these inputs and the clone.
        orderCaculateDelegate.setCountEt((EditText) count.valueView());
        orderCaculateDelegate.setPriceEt((EditText) price.valueView());
        orderCaculateDelegate.setEntity(cloneEntity);
    }

    /**
     * Receives the delegate's results and writes each one into its row.
     */
    private OrderCaculateDelegate.OnCaculatListener onCaculatListener = new OrderCaculateDelegate.OnCaculatListener() {

        @Override
        public void onJieTiPrice(String price) {
            // Qualified with OrderDetailDialog.this because the parameter price hides the field of
            // the same name.
            OrderDetailDialog.this.price.value(price);
        }

        //商品定义好的价格,不能编辑
        @Override
        public void onTotalPrice(String price) {
            totalPrice.value(price);
        }

        //获取计算好的应收金额
        @Override
        public void onPayment(String price, String promotionAmount, OnViewTag onViewTag) {
            // OrderParam.caculationg is the pending marker: while it shows, the payment text is
            // grey and callBackListener refuses to submit.
            if (OrderParam.caculationg.equals(price)) {
                finalPrice.valueView().setTextColor(view.getResources().getColor(R.color.huise_text_color));
            } else {
                finalPrice.valueView().setTextColor(view.getResources().getColor(R.color.red_btn_color_normal));
            }
            finalPrice.value(price);
        }

        //暂时没用到
        @Override
        public void onTotalPayment(String amount) {

        }

        //商品可用的活动或优惠
        @Override
        public void onPromotion(String promotionName, String promotionIds) {
            // Only the name is shown; promotionIds is not stored here.
            discount.value(promotionName);
        }
    };

    private View.OnClickListener callBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blocks submitting while the payment still shows the pending marker.
            if (finalPrice.getValue().equals(OrderParam.caculationg)) {
                ToastUtil.showMessage("正在计算应收!!");
            } else if (orderDetailCallBack != null) {
                // Syncs before calling back so the callback receives the edits; the clicked
                // button's id chooses between adding to the order and ordering at once.
                entity.syncData(cloneEntity);//把cloneEntity的数据同步到entity上面
                if (v.getId() == R.id.submit) {
                    orderDetailCallBack.onAddOrderCallBack(entity);
                } else if (v.getId() == R.id.submit2) {
                    orderDetailCallBack.onOrderImmediatelyCallBack(entity);
                }
            }
        }
    };

    private View.OnClickListener selectDiscount = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Created on first click and reused, so it keeps the same delegate for the life of
            // this dialog.
            if (discountDialog == null) {
                discountDialog = new SelectDiscountDialog(context, orderCaculateDelegate);
            }

            // data stays null when the product's promotion id equals OrderParam.allDiscount;
            // otherwise the id is split on commas, so "3,7" gives {"3", "7"} and "5" gives {"5"}.
            String[] data = null;
            if (!OrderParam.allDiscount.equals(cloneEntity.getProduct().getPromotionId())) {
                if (cloneEntity.getProduct().getPromotionId().contains(",")) {
                    data = cloneEntity.getProduct().getPromotionId().split(",");
                } else {
                    data = new String[]{
                            cloneEntity.getProduct().getPromotionId()
                    };
                }
            }
            discountDialog.setData(data, cloneEntity.getPromotionIds(), cloneEntity.getPromotionNames());
            discountDialog.show();
        }
    };

    /**
     * Both methods receive the original entity after the clone's data has been synced into it:
     * submit calls onAddOrderCallBack and submit2 calls onOrderImmediatelyCallBack.
     */
    public interface OrderDetailCallBack {
        void onAddOrderCallBack(OrderInnerEntity entity);

        void onOrderImmediatelyCallBack(OrderInnerEntity entity);
    }

    @Override
    public void onDetachedFromWindow() {
        // Lets the delegate release its resources before the window detach completes.
        orderCaculateDelegate.onDestory();
        super.onDetachedFromWindow();
    }

    public void setOnDismissListener2(OnDismissListener2 onDismissListener2) {
        this.onDismissListener2 = onDismissListener2;
    }

    @Override
    public void dismiss() {
        // A listener that returns true keeps the dialog open; any later dismiss() asks it again,
        // so it must then return false for the dialog to close.
        if (onDismissListener2 != null) {
            if (!onDismissListener2.onDismiss2()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public static interface OnDismissListener2 {
        //返回true 则不进行dismiss 操作，可以做一些提交操作此时不便dimiss的情景。
        //请操作好后自行调用 dismiss方法
        boolean onDismiss2();
    }

    private OnDismissListener2 onDismissListener2;
}
