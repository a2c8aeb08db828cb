/*
 * Turns the unit price and quantity typed for one order line into a ladder price, a line total and
 * a payment amount, then sums the payments of every line in a shared list. Two text watchers
 * validate input and write it into the current entity. Each change runs ladder price, then line
 * total, then payment, in that order. When promotions are selected, the payment comes from a
 * background server request keyed by product and reports back through OnCaculatListener. The
 * caller must give it both fields, the entity, the list and the view tag before any input arrives.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.entity.PendingAmountEntity;
import com.quanodex.app.communication.excutor.GetPendingAmountExcutor;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.param.GetPendingAmountParam;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderLadder;
import com.quanodex.mingshi.work.entity.OrderParam;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.inter.OnViewTag;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.SimpleTextWatcher;
import com.quanodex.mingshi.work.widget.SelectDiscountDialog;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 创建新订单，计算阶梯价，折扣金额，实付金额
 * 滚动加载的界面中使用时，需要重写equals方法，用onViewTag加以区分，每一个Entity对应一个tag
 */
public class OrderCaculateDelegate implements SelectDiscountDialog.ISelectDataListener {
    private EditText priceEt;//单价
    private EditText countEt;//数量
    private OrderInnerEntity entity;//当前对象
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 12.50 formats as "12.5" and
     * 12.0 as "12".
     */
    private DecimalFormat df = new DecimalFormat("#.##");//保留两位小数
    private OnViewTag<OrderInnerEntity> onViewTag;
    private OnCaculatListener onCaculatListener;//计算监听回调
    /**
     * Must hold the current entity, since the grand total is summed from every element's payment.
     */
    private List<OrderInnerEntity> mData;//总的数据，根据私有，为了计算总的实付款
    private TextWatcher countTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            //相同的不比较
            try {
                // Skips text that already matches the stored quantity, which stops the setText
                // calls below from re-entering and recalculating; a null entity lands in the catch
                // and falls through.
                if (s.toString().equals(entity.getQuantity()))
                    return;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            //监听输入
            if (s.toString().indexOf(".") < 0) {
                // With no decimal point the quantity is capped at three digits: typing "1234"
                // trims it back to "123".
                if (s.length() > 3) {
                    s.delete(s.length() - 1, s.length());
                    countEt.setText(s.toString());
                    return;
                }
            } else {
                // Allows at most two digits after the point: for "1.234" the point is at 1, which
                // is below 5-3=2, so the last digit is cut.
                if (s.toString().indexOf(".") < s.toString().length() - 3) {
                    s.delete(s.length() - 1, s.length());
                    countEt.setText(s.toString());
                    return;
                }
                if (s.toString().equals(".")) {
                    s.replace(0, 1, "0.");
                    countEt.setText(s.toString());
                    return;
                }
            }
            //光标设置到最后
            countEt.setSelection(s.length());
            // Quantity is the only input that changes the ladder price, so it alone runs
            // caculateJieTiPrice before the total and the payment.
            if (entity != null) {
                entity.setQuantity(s.toString());
                caculateJieTiPrice();
                caculateTotalPrice();
                //计算实付款金额
                caculatePament();
            }
        }
    };
    private TextWatcher priceTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            //相同的不比较
            try {
                if (s.toString().equals(entity.getRealPrice()))
                    return;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            //监听输入
            if (s.toString().indexOf(".") > 0 && s.toString().indexOf(".") < s.toString().length() - 3) {
                s.delete(s.length() - 1, s.length());
                priceEt.setText(s.toString());
            } else {
                if (s.toString().equals(".")) {
                    s.replace(0, 1, "0.");
                    priceEt.setText(s.toString());
                    return;
                }
                //光标设置到最后
                priceEt.setSelection(s.length());
                // A typed price skips the ladder step, which would otherwise overwrite it with the
                // product or ladder price.
                if (entity != null) {
                    entity.setRealPrice(s.toString());
                    caculateTotalPrice();
                    //计算实付款金额
                    caculatePament();
                }
            }
        }
    };
    private Fragment fragment;
    private Activity activity;
    //向服务端请求折扣后的实付款
    private ICommit.ICommitImpl2<PendingAmountEntity> commitImpl = new ICommit.ICommitImpl2<PendingAmountEntity>() {
        @Override
        public void commit(Object... obj) {
            // Expects the entity at index 0 and its view tag, possibly null, at index 1, as passed
            // by caculatePament.
            final OrderInnerEntity entity = (OrderInnerEntity) obj[0];
            final OnViewTag<OrderInnerEntity> onViewTag = (OnViewTag<OrderInnerEntity>) obj[1];
            // An empty price or quantity is sent as OrderParam.zero; the line total goes as
            // already formatted.
            final IExecutor<PendingAmountEntity> executor = new GetPendingAmountExcutor(ManagerApi.getEndpoint(), new GetPendingAmountParam(AppHelper.getIUser().getToken(), entity.getPromotionIds(), StringUtils.isEmpty(entity.getRealPrice()) ? OrderParam.zero : entity.getRealPrice(), StringUtils.isEmpty(entity.getQuantity()) ? OrderParam.zero : entity.getQuantity(), entity.getTotalPrice()));
            final IDataPopulate<PendingAmountEntity> mpopulate = new IDataPopulate<PendingAmountEntity>() {
                @Override
                public void onData(IExecutor<PendingAmountEntity> provider, PendingAmountEntity result) {
                    // Drops the result if the activity or fragment is no longer alive.
                    if (LifeUtils.isDead(activity, fragment)) return;
                    entity.setPromotionAmount(df.format(result.getPromotionAmount()));
                    entity.setPayment(df.format(result.getRealPayAmount()));
                    //修正传递的tag
                    if (onViewTag == null || onViewTag.getViewTag().equals(entity))
                        if (onCaculatListener != null)
                            onCaculatListener.onPayment(entity.getPayment(), entity.getPromotionAmount(), onViewTag);
                    //计算总的实付款
                    caculateTotalPayment();
                }
            };
            // The request tag joins category and id, so each product or mini class has one tag;
            // the task held under it is passed to TaskUtils.stop before a new one is made.
            final String tag = getOrderId(entity);
            TaskUtils.stop(task, tag);
            task = new SilentAsyncTaskImpl<PendingAmountEntity>(executor, mpopulate, tag) {
                @Override
                protected void onError(ExecuteException e) {
                    // Errors go to the application's token handling; its restart callback rebuilds
                    // the task from the same executor and result handler.
                    ManagerApplication.class.cast(activity.getApplication()).tokenExection(e, activity, new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            TaskUtils.stop(task, tag);
                            task = new SilentAsyncTaskImpl<>(executor, mpopulate, tag);
                            task.execute();
                        }
                    });
                }
            };
            task.execute();
        }
    };

    public OrderCaculateDelegate(Fragment fragment, Activity activity, OnCaculatListener onCaculatListener) {
        this.fragment = fragment;
        this.activity = activity;
        this.onCaculatListener = onCaculatListener;
    }

    /**
     * Detaches the watcher from the previous field so that only one field feeds this delegate;
     * expects a non-null field.
     */
    public void setPriceEt(EditText priceEt) {
        if (this.priceEt != null)
            this.priceEt.removeTextChangedListener(priceTextWatcher);
        this.priceEt = priceEt;
        this.priceEt.addTextChangedListener(priceTextWatcher);
    }

    public void setCountEt(EditText countEt) {
        if (this.countEt != null)
            this.countEt.removeTextChangedListener(countTextWatcher);
        this.countEt = countEt;
        this.countEt.addTextChangedListener(countTextWatcher);
    }

    public void setmData(List<OrderInnerEntity> mData) {
        this.mData = mData;
    }

    public void setEntity(OrderInnerEntity entity) {
        this.entity = entity;
    }

    public void setOnViewTag(OnViewTag<OrderInnerEntity> onViewTag) {
        this.onViewTag = onViewTag;
    }

    /**
     * 计算阶梯价格
     */
    public void caculateJieTiPrice() {
        // Ladder pricing applies only when the product's allow flag is 1; otherwise the current
        // real price is left as is and only reported.
        if (entity == null) return;
        double count = 0;
        //叠加阶梯
        if (entity.getProduct().getAllowLadderPrice() == 1) {
            if (!StringUtils.isEmpty(entity.getQuantity())) {
                count = Double.valueOf(entity.getQuantity());
            }
            // Resets to the base price first, then takes the first ladder whose inclusive range
            // holds the quantity. With ladders 1–9 at 100 and 10–99 at 80, a quantity of 12 gives
            // 80. A quantity outside every range keeps the base price, and an empty quantity
            // counts as 0.
            entity.setRealPrice(String.valueOf(entity.getProduct().getPrice()));
            List<OrderLadder> ladders = entity.getProduct().getProductLadderPriceList();
            for (int i = 0; i < ladders.size(); i++) {
                if (count >= ladders.get(i).getProductQuantityStart() && count <= ladders.get(i).getProductQuantityEnd()) {
                    entity.setRealPrice(String.valueOf(ladders.get(i).getProductPirce()));
                    break;
                }
            }
        }
        if (onCaculatListener != null)
            onCaculatListener.onJieTiPrice(entity.getRealPrice());
    }

    /**
     * 计算单个总价
     */
    public void caculateTotalPrice() {
        if (entity == null) return;
        // Empty quantity or price counts as 0. Quantity "3" at "19.999" gives 59.997, formatted as
        // "60".
        double count = 0;
        if (!StringUtils.isEmpty(entity.getQuantity())) {
            count = Double.valueOf(entity.getQuantity());
        }
        double price = 0;
        if (!StringUtils.isEmpty(entity.getRealPrice())) {
            price = Double.valueOf(entity.getRealPrice());
        }
        entity.setTotalPrice(df.format(count * price));
        if (onCaculatListener != null)
            onCaculatListener.onTotalPrice(entity.getTotalPrice());
    }

    /**
     * 计算实付款金额
     */
    public void caculatePament() {
        if (entity == null) return;
        //清空上一次的折扣金额
        entity.setPromotionAmount(null);
        if (!StringUtils.isEmpty(entity.getPromotionIds())) {
            //显示计算中
            entity.setPayment(OrderParam.caculationg);
            //执行计算
            commitImpl.commit(entity, onViewTag);
        } else {
            //默认为总价格
            entity.setPayment(entity.getTotalPrice());
        }
        if (onCaculatListener != null)
            onCaculatListener.onPayment(entity.getPayment(), entity.getPromotionAmount(), onViewTag);
        //计算总的实付款
        caculateTotalPayment();
    }

    /**
     * 计算总的实付款总金额
     */
    public void caculateTotalPayment() {
        // With no shared list nothing is reported.
        if (mData == null) return;
        double totalPrice = 0;
        for (OrderInnerEntity ele : mData) {
            // Any line still waiting on the server makes the whole total the placeholder, since a
            // partial sum would be wrong.
            if (OrderParam.caculationg.equals(ele.getPayment())) {//正在计算值，直接返回计算中
                if (onCaculatListener != null)
                    onCaculatListener.onTotalPayment(OrderParam.caculationg);
                return;
            }
            // Payments "60" and "25.5" sum to 85.5, reported as "85.5".
            totalPrice += Double.valueOf(ele.getPayment());
        }
        if (onCaculatListener != null)
            onCaculatListener.onTotalPayment(df.format(totalPrice));
    }

    /**
     * 获取一个和课程的id
     */
    private String getOrderId(OrderInnerEntity entity) {
        // Mini class lines use the category plus the mini class id. Other lines use the category
        // plus the product id, so category "A" with product id 7 gives "A7".
        return CourseType.miniclass.value.equals(entity.getProduct().getCategory()) && entity.getMiniClass() != null
                ? entity.getProduct().getCategory() + entity.getMiniClass().getMiniClassId()
                : entity.getProduct().getCategory() + entity.getProduct().getId();
    }

    @Override
    /**
     * 选择优惠回调
     */
    public void onSureBtnClickListener(Map<String, String> selectedItem) {
        // An empty selection stores the enum's empty id and name, so caculatePament falls back to
        // the line total.
        if (selectedItem.size() == 0) {
            entity.setPromotionIds(OrderParam.OrderDiscountEnum.empty.value);
            entity.setPromotionNames(OrderParam.OrderDiscountEnum.empty.name);
        } else {
            // Ids come from the keys and names from the values of the same map, and each list is
            // joined by CommonUtil.divideStringByComma before being stored.
            String[] ids = new String[selectedItem.size()];
            selectedItem.keySet().toArray(ids);
            String[] names = new String[selectedItem.size()];
            selectedItem.values().toArray(names);
            entity.setPromotionIds(CommonUtil.divideStringByComma(ids).toString());
            entity.setPromotionNames(CommonUtil.divideStringByComma(names).toString());
        }

        if (onCaculatListener != null)
            onCaculatListener.onPromotion(entity.getPromotionNames(), entity.getPromotionIds());
        caculatePament();
    }

    public void onDestory() {
        // Hands the request holder to TaskUtils.onDestroy when the owning screen is destroyed.
        TaskUtils.onDestroy(commitImpl);
    }

    /**
     * Results go out as formatted strings in the order ladder price, line total, payment, grand
     * total. A promotion change is reported before its recalculation.
     */
    public interface OnCaculatListener {
        public void onJieTiPrice(String jietiPrice);

        public void onTotalPrice(String totalPrice);

        public void onPayment(String payment, String promotionAmount, OnViewTag tag);

        public void onTotalPayment(String totalPayment);

        public void onPromotion(String promotionNames, String promotionIds);
    }
}
