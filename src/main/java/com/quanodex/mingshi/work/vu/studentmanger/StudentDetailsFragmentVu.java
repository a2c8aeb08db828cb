/*
 * Shows one student's record as a column of titled rows, grouped into enrolment, personal and
 * parent details. When the lazily loaded content is created, the page layout is inflated and
 * initView fills each ViewStub placeholder with a row layout wrapped in an InfoItemArrowDelegate.
 * setData copies the fields of a StudentDetails into those rows, and setEditRowListener makes the
 * free-text rows tappable, each reporting which field it edits. The public listener field sets up
 * the title bar, whose function button is an image button. setData and setEditRowListener both
 * need initView to have run, because until then every row field is null.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanodex.app.communication.excutor.EditStudentExecutor;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.StudentDetails;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;

public class StudentDetailsFragmentVu extends LazyLoadingFragmentVu {

    /**
     * Scratch field reused by every init method; after initView it holds only the last stub
     * handled, and no other method reads it.
     */
    private ViewStub viewStub;

    /**
     * Each method finds its view again in the inflated banner, so calls must come after
     * onCreateBannerView.
     */
    public IBannerOnePagerImpl listener = new IBannerOnePagerImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener,int imageId) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(int text) {
            TextView titleLable = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
            titleLable.setText(text);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener) {
            // In this bar layout the function button is an ImageButton, so it takes an icon
            // instead of a label.
            ImageButton ib = ImageButton.class.cast(view.findViewById(R.id.ctb_btn_func));
            RelativeLayout.LayoutParams params = RelativeLayout.LayoutParams.class.cast(ib.getLayoutParams());
            // Changes the button's existing layout params object in place rather than assigning a
            // new one.
            params.rightMargin = 0;
            ImageButton.class.cast(view.findViewById(R.id.ctb_btn_func)).setImageResource(R.drawable.ico_more_white);
            // Removing the background leaves only the icon drawn.
            ImageButton.class.cast(view.findViewById(R.id.ctb_btn_func)).setBackground(null);
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
        }

    };

    /**
     * Row delegates in page order. initView assigns them, and each stays null until then.
     */
    private InfoItemArrowDelegate<TextView> name;
    private InfoItemArrowDelegate<TextView> mobile;
    private InfoItemArrowDelegate<TextView> type;
    private InfoItemArrowDelegate<TextView> date;
    private InfoItemArrowDelegate<TextView> icCard;

    private InfoItemArrowDelegate<TextView> sex;
    private InfoItemArrowDelegate<TextView> school;
    private InfoItemArrowDelegate<TextView> grade;
    private InfoItemArrowDelegate<TextView> address;
    private InfoItemArrowDelegate<TextView> birthday;

    private InfoItemArrowDelegate<TextView> fatherName;
    private InfoItemArrowDelegate<TextView> fatherTell;
    private InfoItemArrowDelegate<TextView> motherName;
    private InfoItemArrowDelegate<TextView> motherTell;


    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_studentdetails);
        contentStub.inflate();
        // initView looks up stubs inside the layout just inflated, so it must run after inflate.
        initView();
    }

    public void setData(StudentDetails data){

        // Each value is passed to its row unchanged; data itself must not be null.
        name.value(data.getName());
        mobile.value(data.getContact());
        type.value(data.getStatusName());
        date.value(data.getEnrolDate());
        icCard.value(data.getIcCardNo());
        // A sex of "0" shows 女 (female) and any other non-null string shows 男 (male), so "1" gives
        // 男. A null leaves whatever the row already shows.
        if (data.getSex()!=null){
            sex.value(data.getSex().equals("0")?"女":"男");
        }
        grade.value(data.getGradeName());
        address.value(data.getAddress());
        birthday.value(data.getBothday());
        fatherName.value(data.getFatherName());
        fatherTell.value(data.getFatherPhone());
        motherName.value(data.getMotherName());
        motherTell.value(data.getMotherPhone());
        school.value(data.getSchoolName());

    }

    /**
     * Receives a tap on an editable row: the field it changes, the row's title and its value.
     */
    public interface IEditRowListener {
        /**
         * editType names the field being changed. title and value are read from the row when it is
         * tapped.
         */
        void onEditRow(EditStudentExecutor.EditType editType, String title, String value);
    }

    /**
     * Makes the rows that hold free text editable: each shows its arrow and reports its taps.
     */
    public void setEditRowListener(IEditRowListener listener) {
        // Nine rows become editable. The status, enrolment date, sex, grade and birthday rows get
        // no arrow or click handler here and stay read-only.
        editable(name, EditStudentExecutor.EditType.name, listener);
        editable(mobile, EditStudentExecutor.EditType.contact, listener);
        editable(icCard, EditStudentExecutor.EditType.icCardNo, listener);
        editable(school, EditStudentExecutor.EditType.schoolName, listener);
        editable(address, EditStudentExecutor.EditType.address, listener);
        editable(fatherName, EditStudentExecutor.EditType.fatherName, listener);
        editable(fatherTell, EditStudentExecutor.EditType.fatherPhone, listener);
        editable(motherName, EditStudentExecutor.EditType.motherName, listener);
        // notherPhone is the constant's name as declared in EditStudentExecutor.EditType.
        editable(motherTell, EditStudentExecutor.EditType.notherPhone, listener);
    }

    private void editable(final InfoItemArrowDelegate<TextView> row, final EditStudentExecutor.EditType editType,
                          final IEditRowListener listener) {
        // A visible arrow marks the row as editable to the user.
        row.setArrowVisibility(View.VISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is read from the tapped row's own text view at click time.
                TextView title = TextView.class.cast(v.findViewById(R.id.menu_item_txt));
                // row.getValue is read at tap time, so it reflects the latest setData. A null
                // listener would throw here on the first tap.
                listener.onEditRow(editType, title.getText().toString(), row.getValue());
            }
        });
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_ib);
        bannerStub.inflate();
    }

    private void initView(){
        // Each init method returns this so the calls chain. The order matters: initMotherTell
        // borrows icCard's context, so initICcard must run first.
        initName()
            .initMobile()
            .initType()
            .initDate()
            .initICcard()
            .initSex()
            .initSchool()
            .initGrade()
            .initAddress()
            .initBirthday()
            .initFahterName()
            .initFatherTell()
            .initMotherName()
            .initMotherTell();
    }

    private StudentDetailsFragmentVu initName(){
        // A ViewStub leaves the hierarchy once inflated, so a second initView would find nothing
        // here and fail.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_name));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // The inflated row view is handed to the delegate, which is then the only handle the page
        // keeps on that row.
        name = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        name.title("学生姓名");
        name.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        // name and sex, the first rows of their groups, pass 12 as the first border argument where
        // every other row passes 8.
        name.setBorders(12,2,view.getResources().getColor(R.color.com_border));
        // The bottom border is indented by 20. icCard and motherTell skip this call, and they end
        // their groups.
        name.setBorderBottomPaddingLeft(20);
        // Row height is 53dp converted to pixels. The margins below are raw pixels, so the 20 gap
        // is not scaled by density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(name.valueView().getContext(),53));
        // The top margin of 20 separates the first group from the top of the page.
        params.setMargins(0, 20, 0, 0);
        name.setLayoutParams(params);

        return this;
    }

    private StudentDetailsFragmentVu initMobile(){
        // The same stub, layout and styling steps are repeated for each row; only the stub id,
        // title and border argument change.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_mobile));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        mobile = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        mobile.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        mobile.title("电话");
        mobile.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        mobile.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initType(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_type));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        type = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        type.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        type.title("状态");
        type.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        type.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initDate(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_date));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        date = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        date.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        date.title("入学日期");
        date.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        date.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initICcard(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_iccard));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        icCard = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        icCard.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        icCard.title("IC卡编号");
        icCard.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(icCard.valueView().getContext(),53));
        // The bottom margin of 20 opens the gap between the enrolment group and the personal
        // group.
        params.setMargins(0, 0, 0, 20);
        icCard.setLayoutParams(params);

        return this;
    }

    private StudentDetailsFragmentVu initSex(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_sex));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        sex = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        sex.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        // Starts the personal group, so like name it gets the larger border argument 12.
        sex.title("性别");
        sex.setBorders(12,2,view.getResources().getColor(R.color.com_border));
        sex.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initSchool(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_school));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        school = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        school.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        school.title("学校");
        school.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        school.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initGrade(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_grade));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        grade = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        grade.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        grade.title("年级");
        grade.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        grade.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initAddress(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_address));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        address = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        address.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        address.title("联系地址");
        address.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        address.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initBirthday(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_birthday));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        birthday = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        birthday.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        birthday.title("出生日期");
        birthday.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        birthday.setBorderBottomPaddingLeft(20);
        return this;
    }


    private StudentDetailsFragmentVu initFahterName(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_fatherName));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        fatherName = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        fatherName.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        fatherName.title("父亲姓名");
        fatherName.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        fatherName.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initFatherTell(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_fatherTell));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        fatherTell = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        fatherTell.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        fatherTell.title("父亲电话");
        fatherTell.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        fatherTell.setBorderBottomPaddingLeft(20);
        return this;
    }
    private StudentDetailsFragmentVu initMotherName(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_motherName));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        motherName = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        motherName.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        motherName.title("母亲姓名");
        motherName.setBorders(8,2,view.getResources().getColor(R.color.com_border));
        motherName.setBorderBottomPaddingLeft(20);
        return this;
    }

    private StudentDetailsFragmentVu initMotherTell(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.student_motherTell));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        motherTell = new InfoItemArrowDelegate<>(viewStub.inflate(),4);
        motherTell.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        motherTell.title("母亲电话");
        motherTell.setBorders(8,2,view.getResources().getColor(R.color.com_border));

        // icCard's context is used only to convert 53dp to pixels, and it is available because
        // initICcard already ran in the chain.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(icCard.valueView().getContext(),53));
        // The bottom margin of 20 leaves space after the last row on the page.
        params.setMargins(0, 0, 0, 20);
        motherTell.setLayoutParams(params);
        return this;
    }

}
