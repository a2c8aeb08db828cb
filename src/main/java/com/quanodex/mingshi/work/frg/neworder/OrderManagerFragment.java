/*
 * A product picker for a new enrollment order. It loads the product list page by page through
 * LoadingHandler and lets the user tick rows or open a detail dialog. Picks are kept in the
 * insertion-ordered `selected` map, and every change runs through selectedData, which also
 * refreshes the red count label, the confirm button and the list. The preview and search screens
 * open through EmptyActivity with the current picks and customer, and onActivityResult merges back
 * what they return. Filter values from the sliding menu arrive through onSelector and are read by
 * the server call on each later load.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderListEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.neworder.OrderManagerFragmentVu;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * 新增报名单
 */
public class OrderManagerFragment extends BaseBannerOnePagePresenterFragment<OrderManagerFragmentVu> implements OrderDetailDialog.OrderDetailCallBack,
        ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler, OrderDetailDialog.OnDismissListener2,
        LoadingHandler.OnRefreshistener<OrderListEntity> {
    /**
     * Intent extra key; when present, its Parcelable CustomerEntity replaces the default empty
     * customer.
     */
    public static final String REQUEST_KEY_FORCUSENTITY = "request_key_forcusentity";
    /**
     * True while the customer is still the starting one: set false when preview returns a customer
     * and true again after preview is cancelled. It is sent to preview as "key_cus_id".
     */
    private boolean newCusEntity = true;
    /**
     * Picked products, looked up by OrderHelper.getOrderId, in the order they were picked; the
     * whole map is passed to the preview and search screens.
     */
    private LinkedHashMap<String, OrderInnerEntity> selected = new LinkedHashMap<>();
    private CustomerEntity cusEntity = new CustomerEntity();
    /**
     * Filter values written by onSelector and passed to findProductForChooseForApp on every load;
     * they stay null until the menu reports a choice.
     */
    String category;
    String productVersionId;
    String gradeDict;
    String productQuarterId;
    private LoadingHandler<OrderListEntity> handler;
    /**
     * Most recently opened detail dialog; onDismiss2 and dismissDetailDialog read it, so they need
     * a dialog to have been shown first.
     */
    private OrderDetailDialog dialog;
    private int pageNum;
    private OrderSlidingMenuMainAc orderSlidingMenuMainAc;
    /**
     * Snapshot of the starting customer, used to undo customer changes after the preview is
     * cancelled.
     */
    private CustomerEntity initialCusEntity;
    /**
     * One field is shared by both confirmation alerts, and their button handlers dismiss through
     * it, so it always refers to the latest alert built.
     */
    private ECAlertDialog buildAlert;

    @Override
    protected Class<OrderManagerFragmentVu> getVuClass() {
        return OrderManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the extra, the empty CustomerEntity from the field initializer is kept.
        if (getActivity().getIntent().hasExtra(REQUEST_KEY_FORCUSENTITY)) {
            cusEntity = getActivity().getIntent().getParcelableExtra(REQUEST_KEY_FORCUSENTITY);
        }
        //保留初次cusEntity的副本,更改以后的状态恢复复用
        try {
            // Cloned rather than referenced so that replacing cusEntity from a preview result can
            // later be undone; a clone failure is only printed.
            initialCusEntity = (CustomerEntity) cusEntity.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });
        vu.search_edit.setOnClickListener(searchListener);
        vu.btn_comfirme.setOnClickListener(comfirmeListener);
        vu.saixuan.setOnClickListener(saixuanListener);
        vu.setItemClickListener(onItemClickListener);
        // Disabled at start because nothing is picked yet; selectedData turns it on once the map
        // has at least one entry.
        vu.btn_comfirme.setEnabled(false);
        vu.ctb_title_label.setText(R.string.newOrder);
        vu.setSelectedItem(selected);
        vu.adapter.setOnCheckChangeListener(onCheckedListener);
        // The same holder is given to the handler and read inside the server call, so each request
        // uses whatever page number the handler has set.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<OrderListEntity>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<OrderListEntity>() {
                    @Override
                    public Observable<OrderListEntity> onCallServer() {
                        // Page size is 20. The filter fields are read when the call runs, so a
                        // load triggered after onSelector uses the new values.
                        return ManagerApi.getIns().findProductForChooseForApp(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, category, productVersionId, productQuarterId, gradeDict, null);
                    }
                })
                .build(OrderManagerFragment.this);
        // First load; its rows reach onRefreshComplete.
        handler.loadData();
    }

    @Override
    public void onAddOrderCallBack(OrderInnerEntity vos) {
        dismissDetailDialog();
        if (!OrderHelper.containsData(selected, vos)) {
            selectedData(vos, true);
        }
    }

    @Override
    public void onOrderImmediatelyCallBack(OrderInnerEntity vos) {
        dismissDetailDialog();
        if (!OrderHelper.containsData(selected, vos)) {
            selectedData(vos, true);
        }
        startPreViewFragment();
    }

    /**
     * Preview receives the picks, the customer and whether that customer is still the starting
     * one; its answer is handled under REQUEST_KEY_FOR_PREVIEW.
     */
    private void startPreViewFragment() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OrderPreViewFragment.class.getName());
        intent.putExtra("key_data", selected);
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra("key_cus_id", newCusEntity);
        intent.putExtra("key_cus_data", cusEntity);
        startActivityForResult(intent, REQUEST_KEY_FOR_PREVIEW);
    }

    private final static int REQUEST_KEY_FOR_PREVIEW = 32;

    private View.OnClickListener saixuanListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // The menu controller is created once and reused on later openings.
            if (orderSlidingMenuMainAc == null) {
                orderSlidingMenuMainAc = new OrderSlidingMenuMainAc();
            }
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(), vu.slidingmenuview, orderSlidingMenuMainAc, OrderManagerFragment.this);
        }
    };
    private View.OnClickListener comfirmeListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            startPreViewFragment();
        }
    };
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            startSearchFragment();
        }
    };

    private void startSearchFragment() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OrderSearchFragment.class.getName());
        intent.putExtra("key_search_data", selected);
        intent.putExtra("key_issupport_swip", false);
        startActivityForResult(intent, REQUEST_KEY_FOR_SEARCH);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrderInnerEntity dataPre = vu.adapter.getData().get(position);
            final String productId = OrderHelper.getOrderId(dataPre);
            // An already picked product opens with the stored entity from `selected`, not the
            // fresh list row, so values kept with the pick are what the dialog shows.
            if (selected.containsKey(productId)) {
                dialog = new OrderDetailDialog(getContext(), OrderManagerFragment.this, OrderManagerFragment.this, selected.get(productId));
            } else {
                dialog = new OrderDetailDialog(getContext(), OrderManagerFragment.this, OrderManagerFragment.this, dataPre);
            }
            dialog.setOnDismissListener2(OrderManagerFragment.this);
            dialog.show();
        }
    };
    final private String COUNTFOOTER = "个";
    private SpannableStringBuilder builder;
    private ForegroundColorSpan span;
    private CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox tag must hold the row's OrderInnerEntity.
            OrderInnerEntity entity = (OrderInnerEntity) buttonView.getTag();
            // Acts only on a real change: unchecking a picked item removes it and checking an
            // unpicked one adds it. A callback that matches the current state, such as one fired
            // when rows are rebound, does nothing.
            if (!isChecked && OrderHelper.containsData(selected, entity)) {
                selectedData(entity, false);
            } else if (!OrderHelper.containsData(selected, entity) && isChecked) {
                selectedData(entity, true);
            }
        }
    };

    /**
     * The single place where picks change and the screen is brought in line: true adds, false
     * removes. clearSelected, syncData and onRefreshComplete pass null with false when they only
     * need the refresh.
     */
    private void selectedData(OrderInnerEntity data, boolean addOrDelete) {
        // The builder and red span are created on the first call and reused afterwards.
        if (builder == null || span == null) {
            builder = new SpannableStringBuilder();
            span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_red));
        }
        OrderHelper.selectedData(selected, data, addOrDelete);
        if (selected.size() == 0) {
            vu.btn_comfirme.setEnabled(false);
        } else {
            vu.btn_comfirme.setEnabled(true);
        }
        builder.clear();
        builder.append(String.valueOf(selected.size()));
        builder.append(COUNTFOOTER);
        // Only the digits are coloured; for example, 12 picks gives "12个" with the span over
        // characters 0 to 2.
        builder.setSpan(span, 0, String.valueOf(selected.size()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        vu.count_tv.setText(builder);
        // Redraws rows so their checkboxes match `selected`.
        vu.adapter.notifyDataSetChanged();
    }

    private void clearSelected() {
        OrderHelper.clearSelected(selected);
        selectedData(null, false);
    }

    private void syncData(Map<String, OrderInnerEntity> moreData) {
        OrderHelper.syncData(selected, moreData);
        selectedData(null, false);
    }


    @Override
    public void onSelector(String... args) {
        category = args[0];
        productVersionId = args[1];
        gradeDict = args[2];
        productQuarterId = args[3];
        pageNum = 0;
        if (handler != null) {
            handler.loadData2();
        }
    }

    @Override
    public void onDestroy() {
        // Menus and the handler are torn down before the base class is destroyed.
        SlidingMenuManager.destroySlidingMenus(getContext());
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    private static final int REQUEST_KEY_FOR_SEARCH = 64;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preview confirmed: merge the picks it returns, adopt any customer it chose, and close
        // this screen if it asks to finish.
        if (requestCode == REQUEST_KEY_FOR_PREVIEW && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("request_key_formoredata")) {
                syncData((Map<String, OrderInnerEntity>) data.getSerializableExtra("request_key_formoredata"));
            }
            if (data.hasExtra("request_key_formoredata_cus")) {
                cusEntity = data.getParcelableExtra("request_key_formoredata_cus");
                newCusEntity = false;
            }
            boolean isFinish = data.getBooleanExtra("request_key_finish", false);
            if (isFinish) {
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_KEY_FOR_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("key_response")) {
                syncData((Map<String, OrderInnerEntity>) data.getSerializableExtra("key_response"));
            }
            boolean isToPreView = data.getBooleanExtra("key_start_preview_now", false);
            if (isToPreView) {
                startPreViewFragment();
            }
        } else if (requestCode == REQUEST_KEY_FOR_PREVIEW && resultCode == Activity.RESULT_CANCELED) {
            clearSelected();
            try {
                cusEntity = (CustomerEntity) initialCusEntity.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            newCusEntity = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open sliding menu, and only a second back leaves the screen.
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                onBackPressed();
            }
        }
        return false;
    }

    /**
     * With picks present the user must confirm before leaving: the alert cannot be cancelled, the
     * first button only closes it and the second finishes the activity.
     */
    private void onBackPressed() {
        if (!selected.isEmpty()) {
            buildAlert = ECAlertDialog.buildAlert(getContext(), "已有选中产品,确认要返回吗?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            buildAlert.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            buildAlert.dismiss();
                        }
                    });
            buildAlert.setTitle("确认返回吗?");
            buildAlert.setCanceledOnTouchOutside(false);
            buildAlert.setCancelable(false);
            buildAlert.show();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onDismiss2() {
        boolean isOneDismiss = false;
        if (!OrderHelper.containsData(selected, dialog.getData())) {
            isOneDismiss = true;
            showDismissDialog();
        }
        return isOneDismiss;
    }

    private void showDismissDialog() {
        // The first button has no action; the second closes the detail dialog, then the alert.
        buildAlert = ECAlertDialog.buildAlert(getContext(), "还未添加产品到报读单,确认要返回吗?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDetailDialog();
                        buildAlert.dismiss();
                    }
                });
        buildAlert.setTitle("确认返回吗?");
        buildAlert.setCanceledOnTouchOutside(false);
        buildAlert.setCancelable(false);
        buildAlert.show();
    }

    private void dismissDetailDialog() {
        // The listener is cleared before dismissing so this close does not call onDismiss2 and
        // raise the warning again.
        dialog.setOnDismissListener2(null);
        dialog.dismiss();
    }

    @Override
    public void onRefreshComplete(OrderListEntity orderListEntity) {
        for (OrderInnerEntity row : orderListEntity.getRows()) {
            row.initData();
        }
        selectedData(null, false);
        vu.setData(orderListEntity.getRows());
    }

    @Override
    public void onLoadComplete(OrderListEntity orderListEntity) {
        for (OrderInnerEntity row : orderListEntity.getRows()) {
            row.initData();
        }
        vu.addData(orderListEntity.getRows());
    }
}
