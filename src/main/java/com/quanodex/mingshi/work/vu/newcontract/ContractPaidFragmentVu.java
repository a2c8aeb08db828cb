/*
 * Builds the screen for one contract's payments: a summary header above a pull-to-refresh list of
 * payment history rows. When the content area is created, it inflates the layout, binds views,
 * then runs initView. initView fills the header with four labelled summary items, each inflated
 * from a ViewStub, and attaches MyAdapter over the shared mData list. After that, callers fill the
 * header with setEntity and replace the rows with setData. Both of these depend on initView having
 * run first; until then the delegates and the adapter are null.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractHistoryEntity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;

import java.util.ArrayList;
import java.util.List;

public class ContractPaidFragmentVu extends LazyLoadingFragmentVu {
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;
    @Bind(R.id.submit)
    public TextView submit;
    @Bind(R.id.popup_container)
    public LinearLayout container;
    @Bind(R.id.paid_history)
    public RelativeLayout paid_history;
    @Bind(R.id.paid_no)
    public RelativeLayout paid_no;
    /**
     * The four header summary items. Each is created by one of the init methods below and stays
     * null until initView has run.
     */
    public InfoItemArrowDelegate<TextView> contract_amount;
    public InfoItemArrowDelegate<TextView> contract_discount;
    public InfoItemArrowDelegate<TextView> already_paid;
    public InfoItemArrowDelegate<TextView> pendding_paid;

    /**
     * setData clears and refills this same list instance, which is the one handed to MyAdapter's
     * constructor.
     */
    private List<ContractHistoryEntity> mData = new ArrayList<>();
    private MyAdapter adapter;
    private View header;
    /**
     * Reused by each init method to hold the stub it is inflating, so after initView it refers to
     * the last one.
     */
    private ViewStub viewStub;

    @Override
    protected void onCreateContentLoadingView(ViewStub contentContainer) {
        contentContainer.setLayoutResource(R.layout.fragment_contract_paid_layout);
        contentContainer.inflate();
        // Binding has to follow inflate, because the ids only exist once the layout is in the
        // tree. initView comes after binding because it reads the bound fields.
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub banner) {
        banner.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        banner.inflate();
    }


    private void initView() {
        ctb_btn_back.setText(R.string.contract_list);
        ctb_title_label.setText(R.string.contract_paid);
        // Passing the list as parent with attachToRoot false gives the header the list's layout
        // params without adding it. The header is added before setAdapter, because older platform
        // ListViews reject headers added after an adapter is set.
        header = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_contract_paid_header, listView.getRefreshableView(), false);
        listView.getRefreshableView().addHeaderView(header);
        adapter = new MyAdapter(mData);
        listView.setAdapter(adapter);
        // Each init method returns this, so they chain. Each one inflates a different stub inside
        // header, so the order only affects which stub viewStub holds afterwards.
        initContractAmount().initContractDiscount().initPenddingPaid().initAlreadyPaid();
        // Limits the editable amount to digits and a decimal point. setEntity pre-fills it with
        // the pending amount.
        menu_item_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Casting the context throws ClassCastException if the view was not inflated with
                // a FragmentActivity context.
                CommonUtil.hideSoftKeyboard(view.getContext(), FragmentActivity.class.cast(view.getContext()));
                // Returning false leaves the touch unconsumed, so normal touch handling still
                // proceeds after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * A ViewStub inflates only once: it removes itself from header, so a second call would find no
     * stub. Each init method must therefore run exactly once per header.
     */
    private ContractPaidFragmentVu initContractAmount() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_name));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        ContractPaidFragmentVu.this.contract_amount = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        contract_amount.color(view.getResources().getColor(R.color.black));
        contract_amount.title(R.string.contract_total_price);
        contract_amount.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private ContractPaidFragmentVu initContractDiscount() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_mobile));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        ContractPaidFragmentVu.this.contract_discount = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        contract_discount.color(view.getResources().getColor(R.color.black));
        contract_discount.title(R.string.contract_total_discount);
        contract_discount.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private ContractPaidFragmentVu initAlreadyPaid() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_statusName));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        ContractPaidFragmentVu.this.already_paid = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        already_paid.color(view.getResources().getColor(R.color.black));
        already_paid.title(R.string.already_paid);
        already_paid.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private ContractPaidFragmentVu initPenddingPaid() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_stuName));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        ContractPaidFragmentVu.this.pendding_paid = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        pendding_paid.color(view.getResources().getColor(R.color.black));
        pendding_paid.title(R.string.pendding_paid);
        pendding_paid.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Replaces every history row. Throws if rows is null, or if called before initView has created
     * the adapter.
     */
    public void setData(List<ContractHistoryEntity> rows) {
        mData.clear();
        mData.addAll(rows);
        adapter.notifyDataSetChanged();
    }


    public class MyViewHolder extends MyBaseViewHolder {
        public InfoItemArrowDelegate<TextView> paidTime;
        public InfoItemArrowDelegate<TextView> paidMoney;
        public InfoItemArrowDelegate<TextView> paidHistory;
        public InfoItemArrowDelegate<TextView> paidPerson;
        @Bind(R.id.coursedetails_name)
        public View paid_ime;
        @Bind(R.id.price)
        public View paid_money;
        @Bind(R.id.vs_count)
        public View paid_history;
        @Bind(R.id.vs_totalprice)
        public View paid_person;

        /**
         * Must be called before the delegate fields are used, since initItemView wraps the views
         * that bind has just set.
         */
        public void bindView(View view) {
            ButterKnife.bind(this, view);
            initItemView();
        }

        private void initItemView() {
            paidTime = new InfoItemArrowDelegate<>(paid_ime, 4);
            paidMoney = new InfoItemArrowDelegate<>(paid_money, 4);
            // paidHistory is given 0 where the other three delegates are given 4.
            paidHistory = new InfoItemArrowDelegate<>(paid_history, 0);
            paidPerson = new InfoItemArrowDelegate<>(paid_person, 4);
        }
    }

    /**
     * Fills the header summary and the editable amount. It needs initView to have run, or the
     * delegates are still null.
     */
    public void setEntity(ContractListItemEntity entity) {
        contract_amount.value(entity.getTotalAmount());
        contract_discount.value(entity.getPromotionAmount());
        already_paid.value(entity.getPaidAmount());
        pendding_paid.value(entity.getPendingAmount());
        menu_item_value.setText(entity.getPendingAmount());
    }

    /**
     * Row views are built in two stages. initView inflates a row and sets the four fixed titles,
     * while setEntity writes the values for each entity shown.
     */
    public class MyAdapter extends MyBaseAdapter<ContractHistoryEntity, MyViewHolder> {

        public MyAdapter(List<ContractHistoryEntity> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            // The row is inflated against parent without being attached, so it gets the parent's
            // layout params. The list then attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contract_history_item, parent, false);
            myViewHolder.bindView(view);
            myViewHolder.paidTime.title(R.string.paid_time);
            myViewHolder.paidMoney.title(R.string.paid_amount);
            myViewHolder.paidHistory.title(R.string.paid_method);
            myViewHolder.paidPerson.title(R.string.paid_person);
            return view;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, ContractHistoryEntity entity) {
            myViewHolder.paidTime.value(entity.getTransactionTime());
            myViewHolder.paidMoney.value(entity.getTransactionAmount());
            myViewHolder.paidHistory.value(entity.getChannelName());
            myViewHolder.paidPerson.value(entity.getChargeByWho());
        }
    }

    /**
     * Shows or hides popup_container, the view bound to the container field; the argument is a
     * View visibility constant such as View.GONE.
     */
    public void setPaidInfoVisiBility(int visibility) {
        container.setVisibility(visibility);
    }
}
