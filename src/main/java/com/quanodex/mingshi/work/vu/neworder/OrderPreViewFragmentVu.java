/*
 * Builds the new-order preview screen: a title bar with cancel, title and save buttons, and a list
 * of order entries under a header that holds customer form rows. Student name, mobile and grade
 * rows are made when the content is created, while the optional school, class, contract, remark
 * and customer-name rows are made only on the first tap of the header toggle, which then shows or
 * hides them. A customer passed to setBiTianCusEntity fills the rows that exist and is kept so the
 * optional rows are filled when they are made later. Taps on the grade, school, class and contract
 * rows are passed on to an OnHeaderClickListener if one is set.
 */
package com.quanodex.mingshi.work.vu.neworder;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.OrderPreViewAdapter;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;

import java.util.ArrayList;
import java.util.Collection;

public class OrderPreViewFragmentVu extends LazyLoadingFragmentVu {
    @Bind(R.id.listview)
    public ListView listView;
    @Bind(R.id.addBtn)
    public TextView addBtn;
    @Bind(R.id.price)
    public TextView price;
    @Bind(R.id.submit)
    public TextView submit;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    /**
     * grade, stuName and mobile exist once initView has run, while school, classes, contract,
     * remark and cusName stay null until the toggle is first tapped.
     */
    public InfoItemDelegate<TextView> grade;
    public InfoItemDelegate<TextView> stuName;
    public InfoItemDelegate<TextView> mobile;
    public InfoItemDelegate<TextView> cusName;
    public InfoItemDelegate<TextView> school;
    public InfoItemDelegate<TextView> classes;
    public InfoItemDelegate<TextView> contract;
    public InfoItemDelegate<TextView> remark;

    public OrderPreViewAdapter adapter;
    private ArrayList<OrderInnerEntity> mData = new ArrayList<OrderInnerEntity>();
    private View header;
    private ImageView arrow;
    /**
     * Holds only the stub most recently inflated; each init method overwrites it and nothing reads
     * it afterwards.
     */
    private ViewStub viewStub;
    /**
     * Last non-null customer passed in, kept so the optional rows can be filled when they are
     * created after the customer arrived.
     */
    private CustomerEntity cusEntity;

    private LinearLayout xuantian_button;
    private LinearLayout xuantian_container;
    // Optional fields are created on first expand, then the section toggles
    private View.OnClickListener xuantianListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // school stands for all five optional rows, since the chain below creates them
            // together; the check keeps each stub from being inflated twice, which a ViewStub does
            // not allow.
            if (school == null) {
                initSchool().initClasses().initContract().initRemark().initCusName();
                // Fills the new rows from any customer set earlier, then wires their taps, so a
                // customer given before the first expand still shows up.
                setXuantianCusEntity();
                setXuanTianOnClickListener();
            }
            // Example: with the container hidden, a tap shows it and turns the arrow to 90
            // degrees, and the next tap hides it and turns the arrow back to 0. On the first tap
            // the rows are built before this toggle, so they appear already filled.
            if (xuantian_container.getVisibility() == View.VISIBLE) {
                arrow.animate().rotation(0).start();
                xuantian_container.setVisibility(View.GONE);
            } else {
                arrow.animate().rotation(90).start();
                xuantian_container.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Only school, classes and contract get tap handlers; remark and cusName have none. Each
     * handler reads headerClickListener at tap time, so a listener set after the rows exist is
     * still used.
     */
    private void setXuanTianOnClickListener() {
        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onStuSchoollClick();
                }
            }
        });
        classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onStuClassClick();
                }
            }
        });
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onContractClick();
                }
            }
        });
    }

    /**
     * Needs the bound title-bar views, so it can only be called after the content has been
     * created.
     */
    public void setBackAndFuncBtnListener(View.OnClickListener back, View.OnClickListener func) {
        ctb_btn_back.setOnClickListener(back);
        ctb_btn_func.setOnClickListener(func);
    }

    /**
     * Replaces the contents of the list the adapter was given rather than the list itself, so the
     * adapter sees the new entries on notify.
     */
    public void setData(Collection<OrderInnerEntity> data) {
        mData.clear();
        mData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_order_preview_layout);
        contentStub.inflate();
        // The bind fills every @Bind field, the title-bar ones included, so all seven ids have to
        // be found under view at this point; initView comes after because it uses those fields.
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        bannerStub.inflate();
    }

    private void initView() {
        ctb_btn_back.setText(R.string.app_cancel);
        ctb_title_label.setText(R.string.newOrder);
        ctb_btn_func.setText(R.string.save);
        // Inflated with the list as parent but not attached, so the header gets list layout
        // params; it is added before setAdapter, the order older ListView versions require.
        header = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_order_preview_header, listView, false);
        listView.addHeaderView(header);
        adapter = new OrderPreViewAdapter(mData);
        listView.setAdapter(adapter);
        // Each init method returns this so the three required rows can be chained; grade's tap
        // handler below can only be set after initGrade has created grade.
        initStuName().initMobileNum().initGrade();
        xuantian_button = (LinearLayout) header.findViewById(R.id.container);
        xuantian_button.setOnClickListener(xuantianListener);
        arrow = (ImageView) xuantian_button.findViewById(R.id.arrow);
        xuantian_container = (LinearLayout) header.findViewById(R.id.xuantian_container);

        grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onStuGradeClick();
                }
            }
        });
    }

    /**
     * A null customer is ignored and the previous one stays. The required rows are filled at once;
     * the optional ones only if they already exist, otherwise the toggle fills them later from the
     * stored customer.
     */
    public void setBiTianCusEntity(CustomerEntity cusEntity) {
        if (cusEntity != null) {
            this.cusEntity = cusEntity;
            stuName.value(cusEntity.getPointialStudentName());
            mobile.value(cusEntity.getContact());
            grade.value(cusEntity.getPointialStudentGradeDictName());
            if (school != null) {
                setXuantianCusEntity();
            }
        }
    }

    /**
     * Needs the optional delegates to exist, which both callers check through school first; with
     * no stored customer it does nothing.
     */
    private void setXuantianCusEntity() {
        if (cusEntity != null) {
            cusName.value(cusEntity.getName());
            school.value(cusEntity.getPointialStudentSchoolName());
            classes.value(cusEntity.getPointialStudentClassDictName());
            contract.value(cusEntity.getContractTypeName());
            remark.value(cusEntity.getRemark());
        }
    }

    private OrderPreViewFragmentVu initStuName() {
        // inflate takes the stub out of the header and a ViewStub can be inflated only once, so
        // each init method may run only once per header.
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_name));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        stuName = new InfoItemDelegate<TextView>(viewStub.inflate());
        stuName.color(view.getResources().getColor(R.color.black));
        stuName.valueHint(R.string.input_stu_name);
        stuName.title(R.string.studentName);
        // Every row passes the same setBorders arguments, so all rows share one border style and a
        // change here should be made in all eight.
        stuName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initMobileNum() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_mobile));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        mobile = new InfoItemDelegate<TextView>(viewStub.inflate());
        mobile.color(view.getResources().getColor(R.color.black));
        mobile.valueHint(R.string.input_cus_mobile);
        mobile.title(R.string.mobileNum);
        // A numeric input type makes the value field bring up a number keyboard for the phone
        // number.
        mobile.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initGrade() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_statusName));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        grade = new InfoItemDelegate<TextView>(viewStub.inflate());
        grade.color(view.getResources().getColor(R.color.black));
        grade.valueHint(R.string.input_stu_grade);
        grade.title(R.string.grade);
        grade.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initCusName() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_stuName));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        cusName = new InfoItemDelegate<TextView>(viewStub.inflate());
        // Optional rows use a different color resource from the black used by the required rows.
        cusName.color(view.getResources().getColor(R.color.huise_8a8a8a));
        cusName.valueHint(R.string.input_cus_name);
        cusName.title(R.string.customername);
        cusName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initSchool() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_stuSchool));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        school = new InfoItemDelegate<TextView>(viewStub.inflate());
        school.color(view.getResources().getColor(R.color.huise_8a8a8a));
        school.valueHint(R.string.input_stu_school);
        school.title(R.string.studentSchool);
        school.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initClasses() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_type));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        classes = new InfoItemDelegate<TextView>(viewStub.inflate());
        classes.color(view.getResources().getColor(R.color.huise_8a8a8a));
        classes.valueHint(R.string.input_stu_class);
        classes.title(R.string.studentClass);
        classes.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initContract() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_intention));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        contract = new InfoItemDelegate<TextView>(viewStub.inflate());
        contract.color(view.getResources().getColor(R.color.huise_8a8a8a));
        contract.valueHint(R.string.input_contract_type);
        contract.title(R.string.contract_type);
        contract.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderPreViewFragmentVu initRemark() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_remark));
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemDelegate<TextView>(viewStub.inflate());
        remark.color(view.getResources().getColor(R.color.huise_8a8a8a));
        remark.valueHint(R.string.input_remark);
        remark.title(R.string.remak);
        remark.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * The listener is read when a row is tapped, so it may be set before or after the rows exist;
     * passing null stops forwarding.
     */
    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    private OnHeaderClickListener headerClickListener;

    /**
     * grade comes from a required row wired in initView, while school, class and contract come
     * from optional rows and fire only once those exist; student name, mobile, remark and customer
     * name have no callback.
     */
    public static interface OnHeaderClickListener {
        public void onStuSchoollClick();

        public void onContractClick();

        public void onStuClassClick();

        public void onStuGradeClick();
    }

}
