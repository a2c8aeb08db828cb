/*
 * Builds a read-only contract detail screen. The content layout is inflated into the content stub,
 * ButterKnife binds the two title bar fields, and initView runs a chain of twelve ini methods.
 * Each ini method inflates one ViewStub row and wraps it in an InfoItemArrowDelegate with a title,
 * colours and borders. setEntity then copies each field of a ContractListItemEntity into the value
 * of its row. setEntity therefore needs initView to have run first, which onCreateContentView
 * does. The viewStub field is scratch state that each ini method overwrites in turn.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;

public class ContractDetailReadFragmentVu extends BannerOnePageVu {

    /**
     * One delegate per row on screen. Each stays null until its ini method inflates the row, and
     * setEntity dereferences all twelve.
     */
    private InfoItemArrowDelegate<TextView> contractNum;
    private InfoItemArrowDelegate<TextView> stuName;
    private InfoItemArrowDelegate<TextView> stuGrade;
    private InfoItemArrowDelegate<TextView> one2oneCharge;
    private InfoItemArrowDelegate<TextView> miniClassCharge;
    private InfoItemArrowDelegate<TextView> otherCharge;
    private InfoItemArrowDelegate<TextView> totalPrice;
    private InfoItemArrowDelegate<TextView> totalDiscount;
    private InfoItemArrowDelegate<TextView> alreadyPaid;
    private InfoItemArrowDelegate<TextView> penddingPaid;
    private InfoItemArrowDelegate<TextView> signPerson;
    private InfoItemArrowDelegate<TextView> remark;

    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind in onCreateContentView, and
     * reset to null on unbind.
     */
    public @Bind(R.id.ctb_btn_back)
    TextView ctb_btn_back;// 返回键
    public @Bind(R.id.ctb_title_label)
    TextView ctb_title_label;

    /**
     * Scratch reference reused by every ini method. After initView it points at the remark stub,
     * which has already been inflated.
     */
    private ViewStub viewStub;

    @Override
    protected void onCreateContentView( ViewStub contentStub) {
        // The layout must be set before inflate, because it holds the stub ids that the ini
        // methods look up under view.
        contentStub.setLayoutResource(R.layout.fragment_contract_detail_read);
        contentStub.inflate();
        // Binding must follow inflation so the two ids can be found under view. findRequiredView
        // fails on a missing id, and initView needs ctb_title_label to be non-null.
        ButterKnife.bind(this, view);
        initView();
    }
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // Inflates the title bar layout into the banner stub. Nothing here binds or configures its
        // views.
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerStub.inflate();
    }

    private void initView(){
        ctb_title_label.setText(R.string.contract_detail);
        // Each ini method returns this, which lets the twelve calls chain. Inflating a ViewStub
        // removes it from the hierarchy, so running this chain a second time on the same layout
        // would find no stubs to inflate.
        iniContractNum().iniStuName().iniStuGrade().iniOne2oneCharge().iniMiniClassCharge()
                .iniOtherCharge().iniTotalPrice().iniTotalDiscount().iniAlreadyPaid()
                .iniPenddingPaid().iniSignPerson().iniRemark();
    }

    /**
     * Copies each entity getter into its row, one to one, in the same order as initView. The
     * delegate fields are null until initView runs, so calling this earlier throws. The entity
     * itself must not be null.
     */
    public void setEntity(ContractListItemEntity contractListItemEntity) {
        contractNum.value(contractListItemEntity.getContractId());
        stuName.value(contractListItemEntity.getStuName());
        stuGrade.value(contractListItemEntity.getStuGrade());
        one2oneCharge.value(contractListItemEntity.getOneOnOneTotalAmount());
        miniClassCharge.value(contractListItemEntity.getMiniClassTotalAmount());
        otherCharge.value(contractListItemEntity.getOtherTotalAmount());
        totalPrice.value(contractListItemEntity.getTotalAmount());
        totalDiscount.value(contractListItemEntity.getPromotionAmount());
        alreadyPaid.value(contractListItemEntity.getPaidAmount());
        penddingPaid.value(contractListItemEntity.getPendingAmount());
        signPerson.value(contractListItemEntity.getSignByWho());
        remark.value(contractListItemEntity.getRemark());


    }

    /**
     * Finds the stub by id, gives it the info_item_layout_2_1 row layout and inflates it, then
     * wraps the inflated row in a delegate. It sets the contract_num title, passes black_3333333
     * to the delegate's color, makes the value text black, and draws borders in com_border.
     */
    public ContractDetailReadFragmentVu iniContractNum() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_skrq));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // The wrapped view is what inflate returns, so the stub must not have been inflated
        // before. Otherwise the lookup above does not yield a usable stub.
        contractNum = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        contractNum.title(R.string.contract_num);
        contractNum.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        contractNum.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        contractNum.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Student name row. It follows the same recipe as iniContractNum on a different stub id, so a
     * style change has to be repeated in every row method.
     */
    public ContractDetailReadFragmentVu iniStuName() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sksj));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuName = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        stuName.title(R.string.studentName);
        stuName.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        stuName.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        stuName.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Student grade row, built with the shared 2_1 row layout and colours.
     */
    public ContractDetailReadFragmentVu iniStuGrade() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xs));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuGrade = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        stuGrade.title(R.string.studentGrade);
        stuGrade.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        stuGrade.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        stuGrade.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * One-to-one charge row. setEntity later fills it from getOneOnOneTotalAmount.
     */
    public ContractDetailReadFragmentVu iniOne2oneCharge() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_ls));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        one2oneCharge = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        one2oneCharge.title(R.string.one2one_charge);
        one2oneCharge.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        one2oneCharge.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        one2oneCharge.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Mini-class charge row. setEntity later fills it from getMiniClassTotalAmount.
     */
    public ContractDetailReadFragmentVu iniMiniClassCharge() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xg));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        miniClassCharge = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        miniClassCharge.title(R.string.miniclass_charge);
        miniClassCharge.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        miniClassCharge.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        miniClassCharge.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Other charge row. setEntity later fills it from getOtherTotalAmount.
     */
    public ContractDetailReadFragmentVu iniOtherCharge() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_js));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        otherCharge = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        otherCharge.title(R.string.other_charge);
        otherCharge.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        otherCharge.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        otherCharge.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Contract total price row. setEntity later fills it from getTotalAmount.
     */
    public ContractDetailReadFragmentVu iniTotalPrice() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_kczt));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        totalPrice = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        totalPrice.title(R.string.contract_total_price);
        totalPrice.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        totalPrice.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        totalPrice.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Total discount row. setEntity later fills it from getPromotionAmount.
     */
    public ContractDetailReadFragmentVu iniTotalDiscount() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_jhks));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        totalDiscount = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        totalDiscount.title(R.string.contract_total_discount);
        totalDiscount.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        totalDiscount.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        totalDiscount.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Already-paid row. setEntity later fills it from getPaidAmount.
     */
    public ContractDetailReadFragmentVu iniAlreadyPaid() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sjks));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        alreadyPaid = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        alreadyPaid.title(R.string.already_paid);
        alreadyPaid.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        alreadyPaid.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        alreadyPaid.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Pending payment row. setEntity later fills it from getPendingAmount.
     */
    public ContractDetailReadFragmentVu iniPenddingPaid() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sdxs));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        penddingPaid = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        penddingPaid.title(R.string.pendding_paid);
        penddingPaid.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        penddingPaid.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        penddingPaid.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Signing person row. setEntity later fills it from getSignByWho.
     */
    public ContractDetailReadFragmentVu iniSignPerson() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_bzr));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        signPerson = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        signPerson.title(R.string.sign_person2);
        signPerson.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        signPerson.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        signPerson.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * The remark row differs from the rest. It inflates info_item_layout_11_3 instead of the 2_1
     * row, reads its colour through view.getResources(), sets the title after the colours, and
     * turns off click and focus on its value view.
     */
    public ContractDetailReadFragmentVu iniRemark() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_pzqm));
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
        remark.color(view.getResources().getColor(R.color.black_3333333));
        remark.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        remark.title(R.string.remak);
        // Clearing clickable and focusable keeps the remark value from reacting to taps or taking
        // focus, which fits the read-only screen.
        remark.valueView().setClickable(false);
        remark.valueView().setFocusable(false);
        remark.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
}
