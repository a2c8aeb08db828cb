/*
 * Builds and fills a customer detail form made of labeled rows, each inflated from a ViewStub in
 * the content layout and wrapped in an InfoItemDelegate, plus a title bar with a save button.
 * Creating the content view inflates the layout and runs the init chain, which must finish before
 * setData or setVuViewListener, since both use the row fields directly. setData copies a
 * CustomerEntity into the rows and keeps it for getData. setVuViewListener routes clicks on the
 * four picker rows (type, intention, student sex, customer sex) to the listener. The save and back
 * buttons are wired separately through setSaveBtnClick and the banner helper.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.inter.IEmptyViewListener;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.inter.ISetViewListener;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;

import org.apache.commons.lang3.Validate;

/**
 * 预约信息
 */
public class SubSecriberInfoFragmentVu extends LazyLoadingFragmentVu
        implements ISetData<CustomerEntity>,ISetViewListener<SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener> {



    /**
     * Scratch reference reused by every init method: each one overwrites it with its own stub, so
     * after the chain it holds only the last stub inflated.
     */
    private ViewStub viewStub;

    /**
     * Row delegates are set once by the init chain and stay null until the content view is
     * created, so outside callers must wait for that.
     */
    public InfoItemDelegate<TextView> name;
    public InfoItemDelegate<TextView> mobile;
    public InfoItemDelegate<TextView> statusName;

    public InfoItemDelegate<TextView> type;
    public InfoItemDelegate<TextView> from;
    public InfoItemDelegate<TextView> stuName;
    public InfoItemDelegate<TextView> stuSex;
    public InfoItemDelegate<TextView> stuSchool;
    public InfoItemDelegate<TextView> cusSex;
    public InfoItemDelegate<TextView> cusAge;
    public InfoItemDelegate<TextView> remark;
    public InfoItemDelegate<TextView> intention;

    /**
     * Click callbacks for the rows that open a choice rather than take typed input; onSexItemClick
     * belongs to the student sex row and onCustomerSexItemClick to the customer sex row.
     */
    public interface ISubSecriberInfoViewListener extends IEmptyViewListener {

        void onCustomerSexItemClick();

        void onTypeItemClick();

        void onIntentionItemClick();

        void onSexItemClick();

    }

    /**
     * Each init method returns this so the calls chain. The chain order only decides which stub
     * ends up in viewStub; a ViewStub inflates in its own place, so on-screen order comes from the
     * layout.
     */
    private void initView() {
        initName()
                .initMobile()
                .initType()
                .initFrom()
                .initIntention()
                .initStuName()
                .initStuSex()
                .initStuSchool()
                .initRemark()
                .initStatusName()
                .initCusSex()
                .initCusAge();

        // Any touch that reaches the container hides the soft keyboard. Returning false leaves the
        // event unconsumed, so the container's own touch handling still runs. The cast needs the
        // view's context to be a FragmentActivity, or it throws ClassCastException.
        this.view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtil.hideSoftKeyboard(SubSecriberInfoFragmentVu.this.view.getContext(),
                        FragmentActivity.class.cast(SubSecriberInfoFragmentVu.this.view.getContext()));
                return false;
            }
        });
    }

    /**
     * The status row is display only: its value view takes no focus and no clicks, so it can't be
     * edited, and unlike the other rows it gets no hint.
     */
    private SubSecriberInfoFragmentVu initStatusName(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_statusName));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        statusName = new InfoItemDelegate<>(viewStub.inflate());
        statusName.title(R.string.statusName);
        statusName.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        statusName.valueView().setFocusable(false);
        statusName.valueView().setFocusableInTouchMode(false);
        statusName.valueView().setClickable(false);
        return this;
    }

    private CustomerEntity infoEntity;

    @Override
    public void setData(CustomerEntity data) {
        // Stored before any row is filled, so getData returns this entity even when filling stops
        // partway.
        infoEntity = data;
        // A NullPointerException thrown inside the block ends filling at that point and is caught,
        // so rows after it keep their old text. With data null, the first getter throws, so no row
        // changes at all.
        try{
            name.value(data.getName());
            mobile.value(data.getContact());
            statusName.value(StringUtils.retIsNotBlank(data.getDealStatusName()));

            type.value(data.getCusTypeName());
            from.value(data.getIntroducer());

            // Sex codes are strings: "1" shows 男, "0" shows 女, and anything else, including null,
            // shows an empty value. For example, getPointialStudentSex() returning "2" leaves the
            // row blank.
            stuSex.value("1".equals(data.getPointialStudentSex()) ? "男" : "0".equals(data.getPointialStudentSex()) ? "女" : "");
            cusSex.value("1".equals(data.getSex()) ? "男" : "0".equals(data.getSex()) ? "女" : "");
            cusAge.value(data.getAge());
            remark.value(data.getRemark());

            intention.value(data.getIntentionOfTheCustomerName());
            stuName.value(data.getPointialStudentName());
            stuSchool.value(data.getPointialStudentSchoolName());



        }catch (NullPointerException e){

        }
    }

    /**
     * 姓名
     * @return
     */
    private SubSecriberInfoFragmentVu initName(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_name));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        name=new InfoItemDelegate<>(viewStub.inflate());
        name.title(R.string.customername);
        name.valueHint(R.string.input_cus_name);
        name.setBorders(12,2,view.getResources().getColor(R.color.com_border));
        name.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 电话
     * @return
     */
    private SubSecriberInfoFragmentVu initMobile(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_mobile));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        mobile=new InfoItemDelegate<>(viewStub.inflate());
        mobile.title(R.string.customermobile);
        mobile.valueHint(R.string.input_cus_mobile);
        mobile.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        // Asks for a numeric keyboard for the phone number; cusAge does the same.
        mobile.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 类型
     * @return
     */
    private SubSecriberInfoFragmentVu initType(){
        // Rows that open a choice use info_item_layout_2_1, and typed rows use info_item_layout_9.
        // initStuSchool also uses 2_1, though it gets no click listener.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_type));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        type=new InfoItemDelegate<>(viewStub.inflate());
        type.title(R.string.resoureType);
        type.valueHint(R.string.input_resoureType);
        type.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        type.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 来源
     * @return
     */
    private SubSecriberInfoFragmentVu initFrom(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_from));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        from=new InfoItemDelegate<>(viewStub.inflate());
        from.title(R.string.marketSource);
        from.valueHint(R.string.input_marketSource);
        from.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        from.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 意向
     * @return
     */
    private SubSecriberInfoFragmentVu initIntention(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_intention));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        intention=new InfoItemDelegate<>(viewStub.inflate());
        intention.title(R.string.customerScale);
        intention.valueHint(R.string.input_customerScale);
        intention.setBorders(12,2,view.getResources().getColor(R.color.com_border));
        intention.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 学生姓名
     * @return
     */
    private SubSecriberInfoFragmentVu initStuName(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_stuName));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        stuName=new InfoItemDelegate<>(viewStub.inflate());
        stuName.title(R.string.studentName);
        stuName.valueHint(R.string.input_stu_name);
        stuName.setBorders(12,2,view.getResources().getColor(R.color.com_border));
        stuName.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 学生性别
     * @return
     */
    private SubSecriberInfoFragmentVu initStuSex(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_stuSex));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuSex=new InfoItemDelegate<>(viewStub.inflate());
        stuSex.title(R.string.studentSex);
        stuSex.valueHint(R.string.input_stu_sex);
        stuSex.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        stuSex.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 客户年龄
     * @return
     */
    private SubSecriberInfoFragmentVu initCusAge(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_cusAge));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        cusAge=new InfoItemDelegate<>(viewStub.inflate());
        cusAge.valueHint(R.string.input_cus_age);
        cusAge.title(R.string.cus_age);
        cusAge.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        cusAge.setBorderBottomPaddingLeft(20);
        cusAge.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    /**
     * 客户性别
     * @return
     */
    private SubSecriberInfoFragmentVu initCusSex(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_cusSex));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        cusSex=new InfoItemDelegate<>(viewStub.inflate());
        cusSex.valueHint(R.string.input_cus_sex);
        cusSex.title(R.string.cus_sex);
        cusSex.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        cusSex.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 学校
     * @return
     */
    private SubSecriberInfoFragmentVu initStuSchool(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_stuSchool));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuSchool=new InfoItemDelegate<>(viewStub.inflate());
        stuSchool.title(R.string.studentSchool);
        stuSchool.valueHint(R.string.input_stu_school);
        stuSchool.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        // GONE removes the row from layout so it takes no space. setData still fills it, so
        // showing it again needs only a setVisibility call on this delegate.
        stuSchool.setVisibility(View.GONE);
        return this;
    }

    /**
     * 备注
     * @return
     */
    private SubSecriberInfoFragmentVu initRemark(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_remark));
        // Remark uses its own layout, info_item_layout_11_3, and gets no
        // setBorderBottomPaddingLeft call, unlike most rows.
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark=new InfoItemDelegate<>(viewStub.inflate());
        remark.valueHint(R.string.input_remark);
        remark.title(R.string.remak);
        remark.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        return this;
    }

    @Override
    public CustomerEntity getData() {
        // Returns the last entity passed to setData, or null before the first call. This method
        // doesn't read the rows' current text.
        return infoEntity;
    }

    private ISubSecriberInfoViewListener mViewListener;
    @Override
    public void setVuViewListener(ISubSecriberInfoViewListener viewListener) {
        // A null listener makes Validate.isTrue throw IllegalArgumentException before any click
        // handler is set. The rows must already exist, so call this only after the content view is
        // created.
        if(viewListener == null){
            Validate.isTrue(false,"ISubSecriberInfoViewListener is null","");
        }
        mViewListener = viewListener;
        // Each handler reads mViewListener at click time. A later call to this method replaces all
        // four handlers and switches them to the new listener.
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewListener.onTypeItemClick();
            }
        });
        intention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewListener.onIntentionItemClick();
            }
        });
        stuSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewListener.onSexItemClick();
            }
        });
        cusSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewListener.onCustomerSexItemClick();
            }
        });
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        // Inflate must come before initView: the init methods find their stubs inside this layout
        // and would get null before it exists.
        contentStub.setLayoutResource(R.layout.fragment_subsecriberinfo_new2);
        contentStub.inflate();
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
        // Title and save label are fixed text. The save button does nothing until setSaveBtnClick
        // gives it a listener.
        TextView.class.cast(this.view.findViewById(R.id.ctb_title_label)).setText("客户详情");
        TextView.class.cast(this.view.findViewById(R.id.ctb_btn_func)).setText("保存");
        // In landscape multi-fragment mode, the back button loses all four compound drawables and
        // shows the cancel string instead.
        if (MultiFragmentManager.get().isLandMode(
                (FragmentActivity)this.view.getContext())) {
            TextView tvBack = (TextView) this.view.findViewById(R.id.ctb_btn_back);
            tvBack.setCompoundDrawables(null, null, null, null);
            tvBack.setText(R.string.app_cancel);
        }
    }

    public void setSaveBtnClick(View.OnClickListener listener){
        TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setOnClickListener(listener);
    }

    /**
     * Only the back button is wired here. findViewById runs at call time, so call
     * setBackBtnClickListener after the banner layout is inflated.
     */
    private IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl(){
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }
    };


    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }
}
