/*
 * Shows the items a user picked and the customer's details, lets the user edit student, contract
 * and per-item quantity, price and discount, then submits everything as one contract. Item rows
 * come from a map in the launching intent, and the customer comes from the intent or, for a new
 * customer with an id, from the server. Per-row edits run through OrderCaculateDelegate, which is
 * pointed at whichever row was last touched and reports prices back through onCaculatListener.
 * Submitting first validates the rows and header fields, then posts the order as JSON; on success
 * it opens the contract manager screen and finishes with RESULT_OK. Leaving through back or the
 * add button returns the current state to the caller instead.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.OrderPreViewAdapter;
import com.quanodex.mingshi.work.entity.AddNewOrderEntity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.entity.ContractProductVos;
import com.quanodex.mingshi.work.entity.ContractType;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderParam;
import com.quanodex.mingshi.work.entity.OrderTypeEnum;
import com.quanodex.mingshi.work.entity.SlidingMenuList;
import com.quanodex.mingshi.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.OnViewTag;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.neworder.OrderPreViewFragmentVu;
import com.quanodex.mingshi.work.widget.ComfrimeCancelDialogDelegate;
import com.quanodex.mingshi.work.widget.SelectDiscountDialog;
import com.quanodex.mingshi.work.widget.SelectOrderTypeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Hosted in EmptyActivity, which forwards key presses here; it also receives the picks made in the
 * shared SelectOrderTypeDialog.
 */
public class OrderPreViewFragment extends LazyLoadingFragment<OrderPreViewFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler, SelectOrderTypeDialog.ISelectDataListener {

    /**
     * Keyed by OrderHelper.getOrderId of each entity, which is the key deleteListener removes by.
     * Insertion order decides row order, because vu.setData takes values().
     */
    private LinkedHashMap<String, OrderInnerEntity> selected = new LinkedHashMap<>();

    private LoadingHandler<CustomerEntity> handler;

    public static final String KEY_DATA = "key_data";

    public static final String KEY_CUS_DATA = "key_cus_data";

    public static final String KEY_NEW_CUS = "key_cus_id";


    private boolean newCusentity;//true 表示为新客户录入流程

    /**
     * Header data for the contract. It is filled from the intent, replaced wholesale by the server
     * copy, updated by the picker dialogs, and synced from the text fields by reSetCusEntity
     * before it is sent.
     */
    private CustomerEntity cusEntity;

    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Created on first use and reused for every later exit prompt.
     */
    private ComfrimeCancelDialogDelegate buildAlert;

    public static final String REQUEST_KEY_FORMOREDATA = "request_key_formoredata";

    public static final String REQUEST_KEY_FORMOREDATA_CUS = "request_key_formoredata_cus";

    public static final String REQUEST_KEY_FINISH = "request_key_finish";

    /**
     * Row the user last touched, through either the count field or the discount button.
     * onJieTiPrice, onTotalPrice and onPromotion write into this row, so it has to be set before
     * the delegate reports for a row.
     */
    private OrderPreViewAdapter.OrderPreViewHolder viewHolder;

    /**
     * True when the submit button saved the order and false when the function button did;
     * submitObserver passes it on as "request_key_jump".
     */
    private boolean jumpFlag;

    @Override
    protected Class<OrderPreViewFragmentVu> getVuClass() {
        return OrderPreViewFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The extra is cast unchecked to a map of String to OrderInnerEntity; the caller is
        // expected to send the same map that addBtn hands back.
        if (getActivity().getIntent().hasExtra(KEY_DATA)) {
            selected.putAll((Map<? extends String, ? extends OrderInnerEntity>) getActivity().getIntent().getSerializableExtra(KEY_DATA));
        }
        if (getActivity().getIntent().hasExtra(KEY_CUS_DATA)) {
            cusEntity = getActivity().getIntent().getParcelableExtra(KEY_CUS_DATA);
            // A customer arriving here always starts with the ContractType.news contract type;
            // detailResponse applies the same values after a reload.
            cusEntity.setContractTypeName(ContractType.news.name);
            cusEntity.setContractTypeId(ContractType.news.value);
        }
        // When the extra is missing, the new-customer flow is assumed.
        newCusentity = getActivity().getIntent().getBooleanExtra(KEY_NEW_CUS, true);
        vu.setBiTianCusEntity(cusEntity);
        // The server copy is fetched only in the new-customer flow and only when the customer
        // already has an id. Otherwise nothing loads, so the content is shown at once.
        if (newCusentity && !StringUtils.isEmpty(cusEntity.getId())) {
            loadCusDetail();
        } else {
            iProgressViewAware.showContent();
        }
        vu.setData(selected.values());
        vu.setBackAndFuncBtnListener(backListener, funcListener);

        // Before returning, the typed header values are copied into cusEntity. The selected map
        // and the customer then go back with RESULT_OK, so the caller can add more items and
        // reopen this screen with the same state.
        vu.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetCusEntity();
                Intent intent = new Intent();
                intent.putExtra(REQUEST_KEY_FORMOREDATA, selected);
                intent.putExtra(REQUEST_KEY_FORMOREDATA_CUS, cusEntity);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        vu.setHeaderClickListener(headerClickListener);

        vu.submit.setOnClickListener(submitListener);

        vu.adapter.setDeleteListener(deleteListener);
        vu.adapter.setSelectDiscountListener(selectDiscountListener);
        vu.adapter.setOnCountFocuse(onCountFocuse);

        // A touch on the list drops focus from the last row's count and price fields and hides the
        // keyboard. It returns false so the list still scrolls and handles clicks.
        vu.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewHolder != null) {
                    viewHolder.productCount.valueView().clearFocus();
                }
                if (viewHolder != null) {
                    viewHolder.coursePrice.valueView().clearFocus();
                }
                CommonUtil.hideSoftKeyboard(getContext(), getActivity());
                return false;
            }
        });

        // The delegate gets the adapter's own data list, so deletions and edits are seen by its
        // totals. The initial total is computed here so vu.price holds a number before any edit.
        orderCaculateDelegate = new OrderCaculateDelegate(this, getActivity(), onCaculatListener);
        orderCaculateDelegate.setmData(vu.adapter.getData());
        orderCaculateDelegate.caculateTotalPayment();
    }



    /**
     * Copies the header text fields into cusEntity. The name and remark views do not always exist,
     * so they are copied only when both are present.
     */
    private void reSetCusEntity() {
        cusEntity.setPointialStudentName(vu.stuName.getValue());
        cusEntity.setContact(vu.mobile.getValue());
        if (vu.cusName != null && vu.remark != null) {
            cusEntity.setName(vu.cusName.getValue());
            cusEntity.setRemark(vu.remark.getValue());
        }
    }


    /**
     * Builds a LoadingHandler that shows progress through iProgressViewAware and fetches the
     * customer by id with the current user's token. The result arrives in detailResponse.
     */
    private void loadCusDetail() {

        handler = new LoadingHandler.Builder<CustomerEntity>().setIProgressListener(iProgressViewAware).setOnRefreshListener(detailResponse).setIRetrofitCallServer(new IRetrofitCallServer<CustomerEntity>() {
            @Override
            public Observable<CustomerEntity> onCallServer() {
                return ManagerApi.getIns().getCustomerById(AppHelper.getIUser().getToken(), cusEntity.getId());
            }
        }).build(this);
        handler.loadData();
    }

    /**
     * Replaces cusEntity with the fetched object, so picks made on the old object before the load
     * finished do not carry over. The news contract type is reapplied and the header is rebound to
     * the new object.
     */
    private LoadingHandler.OnRefreshistener<CustomerEntity> detailResponse = new LoadingHandler.OnRefreshistener<CustomerEntity>() {
        @Override
        public void onRefreshComplete(CustomerEntity result) {
            cusEntity = result;
            cusEntity.setContractTypeName(ContractType.news.name);
            cusEntity.setContractTypeId(ContractType.news.value);
            vu.setBiTianCusEntity(cusEntity);
        }

        @Override
        public void onLoadComplete(CustomerEntity customerEntity) {
        }
    };


    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. For each row,
     * the quantity must be non-empty and not equal to OrderParam.zero, and then the real price
     * must pass the same test. For example, a row with quantity "3" and an empty price produces
     * the "单价" message for that row's mini class name, or its product name when there is no mini
     * class. The header checks run only after every row passes.
     */
    private void saveOrder() {
        for (OrderInnerEntity o : vu.adapter.getData()) {
            if (StringUtils.isEmpty(o.getQuantity()) || o.getQuantity().equals(OrderParam.zero)) {
                StringBuilder bulider = new StringBuilder();
                bulider.append("请先填写");
                bulider.append("<");
                bulider.append(o.getMiniClass() != null ? o.getMiniClass().getName() : o.getProduct().getName());
                bulider.append(">");
                bulider.append("的数量后提交!!");
                ToastUtil.showMessage(bulider.toString());
                return;
            } else if (!StringUtils.isEmpty(o.getRealPrice()) && !o.getRealPrice().equals(OrderParam.zero)) {
                continue;
            } else {
                StringBuilder bulider = new StringBuilder();
                bulider.append("请先填写");
                bulider.append("<");
                bulider.append(o.getMiniClass() != null ? o.getMiniClass().getName() : o.getProduct().getName());
                bulider.append(">");
                bulider.append("的单价后提交!!");
                ToastUtil.showMessage(bulider.toString());
                return;
            }

        }

        // The total text equals OrderParam.caculationg while a calculation is running, so that
        // case is tested before the text is parsed as a Double. After that, a total of zero or
        // less is rejected, followed by empty student name, phone and grade.
        if (OrderParam.caculationg.equals(vu.price.getText().toString())) {
            ToastUtil.showMessage(R.string.caculating_total_price);
        } else if (Double.valueOf(vu.price.getText().toString()) <= 0) {
            ToastUtil.showMessage(R.string.contract_below_zero);
        } else if (StringUtils.isEmpty(vu.stuName.getValue())) {
            ToastUtil.showMessage(R.string.stu_name_null);
        } else if (StringUtils.isEmpty(vu.mobile.getValue())) {
            ToastUtil.showMessage(R.string.phone_num_null);
        } else if (StringUtils.isEmpty(vu.grade.getValue())) {
            ToastUtil.showMessage(R.string.stu_grade_null);
        } else {
            // One ContractProductVos is built per adapter row, in display order.
            List<ContractProductVos> voses = new ArrayList<>();
            for (int i = 0; i < vu.adapter.getData().size(); i++) {
                OrderInnerEntity entity = vu.adapter.getData().get(i);
                voses.add(new ContractProductVos(entity));
            }
            // The submitted total is the text shown in vu.price, which onTotalPayment keeps up to
            // date.
            final AddNewOrderEntity orderEntity = new AddNewOrderEntity(cusEntity, voses, vu.price.getText().toString());

            // The body is the Gson JSON of orderEntity, and the server's answer goes to
            // submitObserver.
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitObserver, new IRetrofitCallServer() {
                @Override
                public Observable onCallServer() {
                    return ManagerApi.getIns().saveFullContractInfoForApp(AppHelper.getIUser().getToken(), new Gson().toJson(orderEntity));
                }
            });

        }
    }

    /**
     * If the activity or fragment is already dead when the saved contract arrives, it stops there.
     * Otherwise it opens ContractManagerFragment in a new EmptyActivity with the contract and
     * jumpFlag. It then finishes with REQUEST_KEY_FINISH set to true, so the caller knows the flow
     * has ended rather than that more items were requested.
     */
    private ObserverImplFlower<ContractListItemEntity> submitObserver = new ObserverImplFlower<ContractListItemEntity>() {
        @Override
        public void onNext(ContractListItemEntity o) {
            super.onNext(o);
            if (LifeUtils.isDead(getActivity(), OrderPreViewFragment.this)) {
                return;
            }
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractManagerFragment.class.getName());
            intent.putExtra("request_key_jump", jumpFlag);
            intent.putExtra("request_key_entity", o);
            startActivity(intent);
            Intent intentFinish = new Intent();
            intentFinish.putExtra(REQUEST_KEY_FINISH, true);
            getActivity().setResult(Activity.RESULT_OK, intentFinish);
            getActivity().finish();
        }
    };

    /**
     * Differs from funcListener only in setting jumpFlag to true. The flag has to be set before
     * saveOrder, because submitObserver reads it later.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpFlag = true;
            reSetCusEntity();
            saveOrder();
        }
    };

    /**
     * The toolbar back button shows the same discard prompt as the hardware back key.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAttention();

        }
    };
    private View.OnClickListener funcListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpFlag = false;
            reSetCusEntity();
            saveOrder();
        }
    };

    /**
     * Confirming finishes with RESULT_CANCELED and drops everything entered. The dialog can't be
     * dismissed by touching outside it or by back, so the user must pick a button.
     */
    private void showAttention() {
        if (buildAlert == null) {

            buildAlert = new ComfrimeCancelDialogDelegate(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    buildAlert.dismiss();
                }
            }, getContext(), "确定要退出报读，并清空所有报读信息吗？");
            buildAlert.setCanceledOnTouchOutside(false);
            buildAlert.setCancelable(false);
            buildAlert.setTitleColor(getActivity().getResources().getColor(R.color.AnezRed));
        }
        buildAlert.show();
    }


    /**
     * Back is consumed and turned into the discard prompt. Any other key returns false so the host
     * handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showAttention();
            return true;
        }
        return false;
    }

    private SelectOrderTypeDialog orderTypeDialog;

    private OrderCaculateDelegate orderCaculateDelegate;

    /**
     * One dialog instance serves all four header pickers, so getType returns the type set just
     * before show, and the pick is routed by it.
     */
    @Override
    public void onSureBtnClickListener(SlidingMenuList slidingMenuList) {
        if (OrderTypeEnum.stuSchool == orderTypeDialog.getType()) {
            vu.school.value(slidingMenuList.getName());
            cusEntity.setPointialStudentSchoolId(slidingMenuList.getId());
            cusEntity.setPointialStudentSchoolName(slidingMenuList.getName());

            // School and grade both scope the class list (see setRelative below), so changing
            // either one clears the chosen class.
            clearClassData();
        } else if (OrderTypeEnum.stuGrade == orderTypeDialog.getType()) {
            vu.grade.value(slidingMenuList.getName());

            cusEntity.setPointialStudentGradeDictName(slidingMenuList.getName());
            cusEntity.setPointialStudentGradeDictId(slidingMenuList.getId());
            clearClassData();
        } else if (OrderTypeEnum.stuClass == orderTypeDialog.getType()) {
            vu.classes.value(slidingMenuList.getName());
            cusEntity.setPointialStudentClassDictName(slidingMenuList.getName());
            cusEntity.setPointialStudentClassDictId(slidingMenuList.getId());
        } else if (OrderTypeEnum.contractType == orderTypeDialog.getType()) {
            vu.contract.value(slidingMenuList.getName());
            cusEntity.setContractTypeId(slidingMenuList.getId());
            cusEntity.setContractTypeName(slidingMenuList.getName());
        }
    }

    /**
     * The class id and name are cleared only when the class view exists.
     */
    private void clearClassData() {
        if (vu.classes != null) {
            vu.classes.value("");
            cusEntity.setPointialStudentClassDictName(null);
            cusEntity.setPointialStudentClassDictId(null);
        }
    }

    /**
     * Each handler creates the shared picker on first use, sets which list it shows, and opens it.
     */
    private OrderPreViewFragmentVu.OnHeaderClickListener headerClickListener = new OrderPreViewFragmentVu.OnHeaderClickListener() {
        @Override
        public void onStuSchoollClick() {
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setType(OrderTypeEnum.stuSchool);
            orderTypeDialog.show();
        }

        @Override
        public void onStuGradeClick() {
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setType(OrderTypeEnum.stuGrade);
            orderTypeDialog.show();
        }

        @Override
        public void onStuClassClick() {

            // The class list depends on both school and grade ids, so both must be chosen first;
            // they are then passed to setRelative.
            if (StringUtils.isEmpty(cusEntity.getPointialStudentSchoolId()) || StringUtils.isEmpty(cusEntity.getPointialStudentGradeDictId())) {
                ToastUtil.showMessage("请先选择学校和年级!!");
                return;
            }
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setRelative(cusEntity.getPointialStudentSchoolId(), cusEntity.getPointialStudentGradeDictId());

            orderTypeDialog.setType(OrderTypeEnum.stuClass);
            orderTypeDialog.show();
        }

        @Override
        public void onContractClick() {
            if (orderTypeDialog == null) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }

            orderTypeDialog.setType(OrderTypeEnum.contractType);
            orderTypeDialog.show();
        }
    };


    private SelectDiscountDialog discountDialog;

    /**
     * Binds the calculator to the tapped row, then opens the discount dialog, which reports
     * through that delegate. The allowed promotion ids are null when the product's promotionId
     * equals OrderParam.allDiscount. Otherwise they are the comma-split list, so "a,b" gives
     * ["a","b"] and "a" gives ["a"]. The row's current promotion ids and names are passed along as
     * the existing choice.
     */
    private View.OnClickListener selectDiscountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewHolder = (OrderPreViewAdapter.OrderPreViewHolder) v.getTag();
            setDelegate();
            if (discountDialog == null) {
                discountDialog = new SelectDiscountDialog(getContext(), orderCaculateDelegate);
            }

            String[] data = null;
            if (!OrderParam.allDiscount.equals(viewHolder.getEntity().getProduct().getPromotionId())) {
                if (viewHolder.getEntity().getProduct().getPromotionId().contains(",")) {
                    data = viewHolder.getEntity().getProduct().getPromotionId().split(",");
                } else {
                    data = new String[]{viewHolder.getEntity().getProduct().getPromotionId()};
                }
            }
            discountDialog.setData(data, viewHolder.getEntity().getPromotionIds(), viewHolder.getEntity().getPromotionNames());
            discountDialog.show();
        }
    };

    /**
     * Records the row and binds the delegate as soon as a count field is touched, before any
     * typing. It returns false so the EditText still takes focus.
     */
    private View.OnTouchListener onCountFocuse = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            viewHolder = (OrderPreViewAdapter.OrderPreViewHolder) v.getTag();
            setDelegate();
            return false;
        }
    };

    /**
     * Points the delegate at this row's count and price EditTexts, its entity and its holder, so
     * the next recalculation reads and writes this row.
     */
    private void setDelegate() {
        orderCaculateDelegate.setCountEt((EditText) viewHolder.productCount.valueView());
        orderCaculateDelegate.setPriceEt((EditText) viewHolder.coursePrice.valueView());
        orderCaculateDelegate.setEntity(viewHolder.getEntity());
        orderCaculateDelegate.setOnViewTag(viewHolder);
    }

    /**
     * The delete view's tag holds the row position as an Integer. After confirmation, the entity
     * is looked up first, then removed from both selected and the adapter list, the list is
     * refreshed, and the total is recomputed.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ECAlertDialog dialog = ECAlertDialog.buildAlert(getActivity(), "确认删除?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderInnerEntity entity = vu.adapter.getData().get((Integer) v.getTag());
                    selected.remove(OrderHelper.getOrderId(entity));
                    vu.adapter.getData().remove(entity);
                    vu.adapter.notifyDataSetChanged();
                    orderCaculateDelegate.caculateTotalPayment();
                }
            });
            dialog.show();

        }
    };


    /**
     * Carries the delegate's results back into the views; most of the row-level callbacks go to
     * viewHolder.
     */
    private OrderCaculateDelegate.OnCaculatListener onCaculatListener = new OrderCaculateDelegate.OnCaculatListener() {
        @Override
        public void onJieTiPrice(String price) {
            viewHolder.coursePrice.value(price);
        }

        @Override
        public void onTotalPrice(String price) {
            viewHolder.totalPrice.value(price);
        }

        // Unlike the other row callbacks, this one targets the tag it receives, and only when that
        // tag is an OrderPreViewHolder.
        @Override
        public void onPayment(String price, String promotionAmount, OnViewTag onViewTag) {
            if (onViewTag instanceof OrderPreViewAdapter.OrderPreViewHolder) {
                ((OrderPreViewAdapter.OrderPreViewHolder) onViewTag).finalPrice.value(price);
            }
        }

        // vu.price is the text saveOrder checks and then submits as the contract total.
        @Override
        public void onTotalPayment(String price) {
            vu.price.setText(price);
        }

        @Override
        public void onPromotion(String promotionNames, String promotionIds) {
            viewHolder.discount.value(promotionNames);
        }
    };


    /**
     * Releases the customer loader, the submit observer and the calculator before the normal
     * teardown.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(submitObserver);
        orderCaculateDelegate.onDestory();
        super.onDestroy();
    }
}
