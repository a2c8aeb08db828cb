/*
 * Runs the add-customer form screen. When the content is created it inflates the layout, builds
 * the required name and mobile rows from view stubs, and wires the header of a collapsible
 * optional section. The optional rows are inflated only on the first tap of that header. After
 * that, their picker rows forward clicks to the listener given to setViewClick, so that listener
 * must be set before the first tap. Callers write picked values back through the setters, check
 * the required fields with validateValue, and then copy the typed text into an AddCustomerParam
 * with populateParams.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.utils.StringUtils;
import com.quanodex.app.communication.param.AddCustomerParam;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IAddSubSecriberListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;

import org.apache.commons.lang3.Validate;

public class AddSubSecriberFragmentVu extends BannerOnePageVu implements IAddSubSecriberListener {

    /**
     * Stays null until the optional section is first opened. The header click handler uses this
     * null as its "not yet built" flag.
     */
    private InfoItemDelegate<TextView> type;// 资源类型
    private InfoItemDelegate<TextView> name;
    private InfoItemDelegate<TextView> mobile;
    private InfoItemDelegate<TextView> from;// 人来源
    private InfoItemDelegate<TextView> intention;// 客户意向
    // stu
    private InfoItemDelegate<TextView> stuName;// 学员姓名
    private InfoItemDelegate<TextView> stuSex;// 学员性别
    private InfoItemDelegate<TextView> stuSchool;// 学生学校
    private InfoItemDelegate<TextView> remark;// 备注说明
    private InfoItemDelegate<TextView> cusAge;
    private InfoItemDelegate<TextView> cusSex;

    /**
     * Receives the picker-row clicks. The row handlers call it with no null check, so it has to be
     * set before the optional section is first opened.
     */
    private SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener mViewListener;
    private LinearLayout xuantian_container;// 客户信息
    private ImageView arrow;
    private RotateAnimation rotateAnim;
    /**
     * Scratch reference that every init method overwrites in turn. After the init chains run it
     * only holds the last stub used.
     */
    private ViewStub viewStub;// 用来创建InfoItemDelegate的中间变量

    /**
     * Checks name first and mobile second, and shows a toast only for the first blank field. For
     * example, if both are blank, only the name message appears and the result is false. Optional
     * rows are never checked.
     */
    @Override
    public boolean validateValue() {
        boolean validate = false;
        if (StringUtils.isBlank(name.valueView().getText().toString())) {
            Toast.makeText(view.getContext(), "姓名不能为空", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isBlank(mobile.valueView().getText().toString())) {
            Toast.makeText(view.getContext(), "联系方式不能为空", Toast.LENGTH_LONG).show();
        } else {
            validate = true;
        }
        return validate;
    }

    public void setViewClick(SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener mViewListener) {
        // Validate.isTrue with false throws IllegalArgumentException, so a null listener is
        // rejected and the field keeps its previous value.
        if (mViewListener == null) Validate.isTrue(false, "ISubSecriberInfoViewListener is null", "");
        this.mViewListener = mViewListener;
    }

    /**
     * Only the four picker rows (type, intention, student sex, customer sex) get handlers; the
     * other rows take typed input. This must run after initXuanTian, because before that these
     * fields are null.
     */
    private void setXuantianClick() {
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

    private void initBiTian() {
        // Each init method returns this so the calls can chain. Name and mobile must exist before
        // the header handler can be wired.
        initName().initMobile().initXuanTianTitle();
    }

    private void initXuanTian() {
        // Inflates all nine optional rows in one pass, which is why populateParams can treat a
        // non-null stuName as proof that from, remark and cusAge exist too. This must run only
        // once, because an inflated ViewStub leaves the hierarchy and a second findViewById for it
        // would find nothing.
        initType().initFrom().initIntention().initStuName().initStuSex().initStuSchool().initRemark()
                .initCusAge().initCusSex();
    }

    private void initXuanTianTitle() {
        view.findViewById(R.id.tv_xuantian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the optional rows, attaches their click handlers, and looks
                // up the container and arrow. Later taps skip straight to the toggle.
                if (type == null) {
                    initXuanTian();
                    setXuantianClick();
                    xuantian_container = (LinearLayout) view.findViewById(R.id.xuantian_container);
                    arrow = (ImageView) view.findViewById(R.id.arrow);
                }
                // Toggles the section. Opening rotates the arrow from 0 to 90 degrees around its
                // centre and closing rotates it back. setFillAfter keeps the arrow at its final
                // angle once the 250 ms animation ends.
                if (xuantian_container.getVisibility() == View.VISIBLE) {
                    xuantian_container.setVisibility(View.GONE);
                    rotateAnim = new RotateAnimation(90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setFillAfter(true);
                    rotateAnim.setDuration(250);
                    arrow.startAnimation(rotateAnim);
                } else {
                    xuantian_container.setVisibility(View.VISIBLE);
                    rotateAnim = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(250);
                    rotateAnim.setFillAfter(true);
                    arrow.startAnimation(rotateAnim);
                }
                // Hides the soft keyboard after each toggle. The context is cast to
                // FragmentActivity, so this view has to be hosted in one.
                CommonUtil.hideSoftKeyboard(view.getContext(), FragmentActivity.class.cast(view.getContext()));
            }
        });
    }

    /**
     * 设置资源类型
     */
    public void setTypeValue(String text) {
        // Writes the chosen resource type into the row. It can only be called after the optional
        // section has been opened, since type is null until then.
        type.value(text);
    }

    /**
     * 设置性别
     */
    public void setSexValue(String text) {
        // Writes into the student-sex row, which exists only after the optional section has been
        // opened.
        stuSex.value(text);
    }

    /**
     * 设置意向
     */
    public void mSelectIntentionName(String mSelectIntentionName) {
        // Shows the chosen intention name in the intention row, which also exists only after the
        // first expansion.
        intention.value(mSelectIntentionName);
    }

    /**
     * 设置客户性别
     */
    public void setCusSexValue(String cusSexValue) {
        // Fills the customer-sex row, again valid only once the optional rows have been built.
        cusSex.value(cusSexValue);

    }

    public AddSubSecriberFragmentVu() {
    }

    private AddSubSecriberFragmentVu initName() {
        // The required rows use black text, while the optional rows use grey. The name row also
        // gets an 8/2 border in the shared border colour, with a bottom inset of 20.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_name));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        name = new InfoItemDelegate<TextView>(viewStub.inflate());
        name.title(R.string.customername);
        name.valueHint(R.string.input_cus_name);
        name.color(view.getResources().getColor(R.color.black));
        name.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        name.setBorderBottomPaddingLeft(20);
        return this;
    }

    private AddSubSecriberFragmentVu initMobile() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_mobile));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        mobile = new InfoItemDelegate<TextView>(viewStub.inflate());
        mobile.color(view.getResources().getColor(R.color.black));
        mobile.valueHint(R.string.input_cus_mobile);
        mobile.title(R.string.customermobile);
        // The value view is cast to EditText, so info_item_layout_9 must provide an editable value
        // view. The input type restricts entry to a numeric keyboard.
        EditText.class.cast(mobile.valueView()).setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    private AddSubSecriberFragmentVu initType() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_type));
        // Layout info_item_layout_2_1 is used for exactly the four rows that setXuantianClick
        // makes clickable. Layout info_item_layout_9 is used for the typed rows.
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        type = new InfoItemDelegate<TextView>(viewStub.inflate());
        type.color(view.getResources().getColor(R.color.huise_8a8a8a));
        type.valueHint(R.string.input_resouce_type);
        type.title(R.string.resoureType);
        type.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    private AddSubSecriberFragmentVu initFrom() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_from));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        from = new InfoItemDelegate<TextView>(viewStub.inflate());
        from.color(view.getResources().getColor(R.color.huise_8a8a8a));
        from.valueHint(R.string.input_introduce_person);
        from.title(R.string.marketSource);
        from.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // Insets the bottom border by 20 for this row, as the other middle rows in the section do.
        from.setBorderBottomPaddingLeft(20);
        return this;
    }

    private AddSubSecriberFragmentVu initIntention() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_intention));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        intention = new InfoItemDelegate<TextView>(viewStub.inflate());
        intention.color(view.getResources().getColor(R.color.huise_8a8a8a));
        intention.valueHint(R.string.input_cus_level);
        intention.title(R.string.customerScale);
        intention.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        intention.setBorderBottomPaddingLeft(20);
        return this;
    }

    private AddSubSecriberFragmentVu initStuName() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_stuName));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        stuName = new InfoItemDelegate<TextView>(viewStub.inflate());
        stuName.color(view.getResources().getColor(R.color.huise_8a8a8a));
        stuName.valueHint(R.string.input_stu_name);
        stuName.title(R.string.studentName);
        stuName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        stuName.setBorderBottomPaddingLeft(20);
        return this;
    }

    private AddSubSecriberFragmentVu initStuSex() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_stuSex));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuSex = new InfoItemDelegate<TextView>(viewStub.inflate());
        stuSex.color(view.getResources().getColor(R.color.huise_8a8a8a));
        stuSex.valueHint(R.string.input_stu_sex);
        stuSex.title(R.string.studentSex);
        stuSex.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        stuSex.setBorderBottomPaddingLeft(20);
        return this;
    }

    private AddSubSecriberFragmentVu initCusAge() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_cusAge));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        cusAge = new InfoItemDelegate<TextView>(viewStub.inflate());
        cusAge.color(view.getResources().getColor(R.color.huise_8a8a8a));
        cusAge.valueHint(R.string.input_cus_age);
        cusAge.title(R.string.cus_age);
        cusAge.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        cusAge.setBorderBottomPaddingLeft(20);
        // Age is entered as digits only, but populateParams still passes it on as a string.
        cusAge.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    private AddSubSecriberFragmentVu initCusSex() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_cusSex));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        cusSex = new InfoItemDelegate<TextView>(viewStub.inflate());
        cusSex.color(view.getResources().getColor(R.color.huise_8a8a8a));
        cusSex.valueHint(R.string.input_cus_sex);
        cusSex.title(R.string.cus_sex);
        cusSex.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        cusSex.setBorderBottomPaddingLeft(20);
        return this;
    }

    private AddSubSecriberFragmentVu initStuSchool() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_stuSchool));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        stuSchool = new InfoItemDelegate<TextView>(viewStub.inflate());
        stuSchool.color(view.getResources().getColor(R.color.huise_8a8a8a));
        stuSchool.valueHint(R.string.input_stu_school);
        stuSchool.title(R.string.studentSchool);
        stuSchool.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // The school row is inflated but hidden straight away, and populateParams never reads it.
        stuSchool.setVisibility(View.GONE);
        return this;
    }

    private AddSubSecriberFragmentVu initRemark() {

        viewStub = ViewStub.class.cast(view.findViewById(R.id.subsecriberinfo_remark));
        // The remark row uses its own layout, info_item_layout_11_3, and unlike the other optional
        // rows it gets no border settings.
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemDelegate<TextView>(viewStub.inflate());
        remark.color(view.getResources().getColor(R.color.huise_8a8a8a));
        remark.valueHint(R.string.input_remark);
        remark.title(R.string.remak);

        return this;
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        // The content layout has to be inflated before initBiTian runs, because the init methods
        // look up their stubs inside it.
        contentStub.setLayoutResource(R.layout.fragment_subsecriberinfo_new);
        contentStub.inflate();
        this.initBiTian();
        // A touch anywhere on the container hides the keyboard. Returning false leaves the event
        // unconsumed, so the views underneath still receive it.
        view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtil.hideSoftKeyboard(view.getContext(), FragmentActivity.class.cast(view.getContext()));
                return false;
            }
        });
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // Supplies the title-bar layout whose back, title and function ids the banner setters
        // below look up.
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    @Override
    public void setBackBtnClickListener(View.OnClickListener backClickListener, int textResId) {
        // The same text resource is used for both the title and the back button. In land mode, as
        // reported by MultiFragmentManager, the back button drops its compound drawables and shows
        // the cancel text instead.
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(textResId);
        TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(textResId);
        if (MultiFragmentManager.get().isLandMode((FragmentActivity) view.getContext())) {
            TextView tvBack = (TextView) view.findViewById(R.id.ctb_btn_back);
            tvBack.setCompoundDrawables(null, null, null, null);
            tvBack.setText(R.string.app_cancel);
        }
    }

    @Override
    public void setTitleLable(int text) {
        // Replaces only the title text and leaves the back button unchanged.
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
    }

    @Override
    public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
        // Attaches the click handler and sets the label of the right-hand function button.
        view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
        TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setText(textResId);
    }

    @Override
    public void setTitleLable(int text, String textstr) {

    }

    /**
     * Name and contact are always copied, even when blank, so callers should pass validateValue
     * first. The optional values are copied only if the section has been opened and the field is
     * non-blank, so blank fields leave whatever the param already held. The picker rows (type,
     * intention, student sex, customer sex) are not read here.
     */
    public void populateParams(AddCustomerParam addCustomerParam) {
        addCustomerParam.setName(name.valueView().getText().toString());
        addCustomerParam.setContact(mobile.valueView().getText().toString());
        if (stuName != null) {
            if (!StringUtils.isBlank(stuName.valueView().getText().toString())) {
                addCustomerParam.setPointialStudentName(stuName.valueView().getText().toString());
            }
            if (!StringUtils.isBlank(from.valueView().getText().toString())) {
                addCustomerParam.setIntroducer(from.valueView().getText().toString());
            }
            if (!StringUtils.isBlank(remark.valueView().getText().toString())) {
                addCustomerParam.setRemark(remark.valueView().getText().toString());
            }
            if (!StringUtils.isBlank(cusAge.valueView().getText().toString())) {
                addCustomerParam.setAge(cusAge.valueView().getText().toString());
            }

        }

    }
}
