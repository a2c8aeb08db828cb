/*
 * Builds the mini-class course detail screen on top of BannerOnePageVu: onCreateContentView
 * inflates the detail layout, and the rows inside it are inflated later from their own ViewStubs
 * when the handler's initCourseBasicInfo and initPzqzItem run. Course data then arrives through
 * onHandlerCourseBasicInfo, onHandlerPzqzItem, setSdxs and updateRealStuNum. These write into the
 * delegates that the init calls create, so the init calls must come first or those fields are
 * still null. A host registers IVuViewListener to hear about taps on the photo and the outcome of
 * loading it.
 */
package com.quanodex.mingshi.work.vu.miniclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.frg.miniclass.NumEntity;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.inter.IMiniCourseDetailHandler;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.MiniClassCourseDetailHandlerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.param.StudentAttendanceParam;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;
import com.quanodex.mingshi.work.widget.InfoItemViewDelegate;
import com.quanodex.mingshi.work.widget.RealStudentNumDelegate;

import java.util.ArrayList;

/**
 * Info ： 小班课程详情
 */
public class MiniClassCourseDetailVu extends BannerOnePageVu {
    /**
     * Raw listener type, null until setVuViewListener is called; every callback site checks for
     * null before using it.
     */
    private IVuViewListener iVuViewListener;
    /**
     * The counter delegates (this one and the three below, plus totalNum) are created only in
     * initsdxsNum and filled by setSdxs or updateRealStuNum.
     */
    private RealStudentNumDelegate completelNum;
    private RealStudentNumDelegate absentNum;
    private RealStudentNumDelegate lateNum;
    private RealStudentNumDelegate deductionNum;
    /**
     * Course name header, assigned in initCourseBasicInfo; onHandlerCourseBasicInfo writes to it
     * and onHandlerPzqzItem takes its Context, so both need that init first.
     */
    private TextView lable;

    private Button btn;
    /**
     * Scratch reference shared by every init method, so it only ever holds the stub most recently
     * inflated.
     */
    private ViewStub viewStub;

    //id
    private InfoItemArrowDelegate<TextView> bkid;
    //日期
    private InfoItemArrowDelegate<TextView> skrq;
    private InfoItemArrowDelegate<TextView> sksj;
    private InfoItemArrowDelegate<TextView> ls;
    private InfoItemArrowDelegate<TextView> xg;
    private InfoItemArrowDelegate<TextView> school;
    private InfoItemArrowDelegate<TextView> js;
    private InfoItemArrowDelegate<TextView> kczt;
    private InfoItemArrowDelegate<TextView> jhks;
    private InfoItemViewDelegate<ImageView> pzqm;
    /**
     * Root of the inflated real-student section, kept so setsdxsClickListener can make the whole
     * block clickable.
     */
    private View inflate;
    private RealStudentNumDelegate totalNum;

    private GridView gv_student_num;



    /**
     * T is whatever onHandlerPzqzItem hands back on a photo tap, which is the MiniClassCourse it
     * was given.
     */
    public interface IVuViewListener<T> {
        void onPzqmItemClickListener(T miniClassCourse);
        void isLoadedImage(boolean isLoaded);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_onetoone_course_detail);
        contentStub.inflate();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.title_bar);
        bannerStub.inflate();
    }

    public MiniClassCourseDetailVu initbkid(){
        // Each row init finds its stub in the content view, swaps in the two-column item layout
        // and wraps the inflated row in a delegate. It then sets the title, value colour, title
        // colour and borders, and returns this for chaining. An inflated ViewStub removes itself
        // from the hierarchy, so each init can run only once per view.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_id));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        bkid = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        bkid.title(R.string.course_id);
        bkid.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        bkid.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        bkid.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public MiniClassCourseDetailVu initskrq(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_skrq));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        skrq = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        skrq.title(R.string.course_date);
        skrq.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        skrq.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        skrq.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    public MiniClassCourseDetailVu initsksj(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sksj));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        sksj = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        sksj.title(R.string.course_time);
        sksj.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        sksj.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        sksj.setBorders(12, 2, view.getResources().getColor(R.color.com_border));

        return this;
    }
    public MiniClassCourseDetailVu initls(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_ls));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        ls = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        ls.title(R.string.teacher);
        // The teacher row and the class-teacher row below use a green value colour, unlike the
        // grey rows; these two rows later get the phone click listener.
        ls.valueColor(view.getResources().getColor(R.color.secondary_green));
        ls.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        ls.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    public MiniClassCourseDetailVu initxg(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xg));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        xg = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        xg.title(R.string.banzhuren);
        xg.valueColor(view.getResources().getColor(R.color.secondary_green));
        xg.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        xg.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    public MiniClassCourseDetailVu initschool(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_school));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        school = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        school.title(R.string.classPlace);
        school.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        school.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        school.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    private MiniClassCourseDetailVu initjs(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_js));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        js = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        js.title(R.string.class_room);
        js.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        js.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        js.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    public MiniClassCourseDetailVu initkczt(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_kczt));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        kczt = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        kczt.title(R.string.course_status);
        kczt.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        kczt.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        kczt.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    public MiniClassCourseDetailVu initjhks(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_jhks));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        jhks = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        jhks.title(R.string.plan_hour);
        jhks.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        jhks.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        jhks.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Inflates the attendance section with its own layout, labels it, and then builds the counters
     * from stubs nested inside that section.
     */
    private MiniClassCourseDetailVu initsdxs(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sdxs));
        viewStub.setLayoutResource(R.layout.info_item_layout_5);
        inflate = viewStub.inflate();
        TextView tv_student_num =TextView.class.cast(inflate.findViewById(R.id.tv_real_student_num));
        tv_student_num.setText(R.string.real_studentNum);
        tv_student_num.setTextColor(view.getResources().getColor(R.color.text_color_666666));
        initsdxsNum(inflate);
        return this;
    }

    /**
     * Looks the stubs up inside the inflated section rather than the whole view, because they
     * belong to that layout; their titles are set later in setSdxs.
     */
    private void initsdxsNum(View inflate) {
        viewStub = ViewStub.class.cast(inflate.findViewById(R.id.vs_total));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        totalNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = ViewStub.class.cast(inflate.findViewById(R.id.vs_complete));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        completelNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = ViewStub.class.cast(inflate.findViewById(R.id.vs_Absent));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        absentNum = new RealStudentNumDelegate(viewStub.inflate());


        viewStub = ViewStub.class.cast(inflate.findViewById(R.id.vs_Deduction));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        deductionNum = new RealStudentNumDelegate(viewStub.inflate());

        // The late counter is inflated from the stub with id vs_bu.
        viewStub = ViewStub.class.cast(inflate.findViewById(R.id.vs_bu));
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        lateNum = new RealStudentNumDelegate(viewStub.inflate());

    }


    /**
     * Photo row, created only through initPzqzItem and not by the initCourseBasicInfo chain, so
     * pzqm stays null until the host calls that.
     */
    private void initpzqz(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_pzqm));
        viewStub.setLayoutResource(R.layout.info_item_layout_7);
        pzqm = new InfoItemViewDelegate<>(viewStub.inflate());
        pzqm.title(R.string.take_photo);
        pzqm.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        pzqm.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    }
    /**
     * Puts each contact's mobile number in the tag of that row's value view, so one shared
     * listener can tell the two rows apart. It needs initls and initxg to have run first.
     */
    public void setOnPhoneNumClickListener(View.OnClickListener phoneNumListener,MiniClassCourse miniClassCourse) {
        xg.setOnClickListener(phoneNumListener);
        xg.valueView().setTag(miniClassCourse.getStudyManageMobile());
        ls.setOnClickListener(phoneNumListener);
        ls.valueView().setTag(miniClassCourse.getTeacherMobile());
    }

    /**
     * Fills the title bar inflated in onCreateBannerView; both methods look their views up in the
     * page root.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            final TextView tv_back =   TextView.class.cast(view.findViewById(R.id.tv_back));
            tv_back.setText(R.string.back);
            Drawable drawable = view.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables uses the drawable's own bounds, so without this call the back
            // arrow would draw with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_back.setCompoundDrawables(drawable, null, null, null);
            tv_back.setOnClickListener(backClickListener);

        }
        @Override
        public void setTitleLable(int text) {
          TextView.class.cast(view.findViewById(R.id.tv_title)).setText(text);
        }
    };

    private MiniClassCourseDetailHandlerImpl miniClassCourseDetailHandlerImpl = new MiniClassCourseDetailHandlerImpl() {
        @Override
        public void onHandlerCourseBasicInfo(MiniClassCourse courseDetailsEntity) {
            // Only the id and campus name go through nullStrToDefault with an empty default; the
            // other fields are passed on unchanged.
            bkid.value(StringUtils.nullStrToDefault(courseDetailsEntity.getMiniClassId(), ""));
            school.value(StringUtils.nullStrToDefault(courseDetailsEntity.getBlCampusName(), ""));
            skrq.value(courseDetailsEntity.getCourseDate());
            // Joins start and end with a hyphen, so a start of 08:00 and an end of 09:30 give
            // 08:00-09:30.
            sksj.value(courseDetailsEntity.getCourseTime() + "-" + courseDetailsEntity.getCourseEndTime());
            ls.value(courseDetailsEntity.getTeacherName());
            xg.value(courseDetailsEntity.getStudyManegerName());
            js.value(courseDetailsEntity.getClassroom());
            kczt.value(courseDetailsEntity.getCourseStatusName());
            // Appends the 课时 unit to the string form of the planned hours.
            jhks.value(String.valueOf(courseDetailsEntity.getCourseHours())+"课时");
            lable.setText(courseDetailsEntity.getMiniClassName());
        }

        @Override
        public void initCourseBasicInfo() {
            // Must be assigned before onHandlerCourseBasicInfo or onHandlerPzqzItem runs.
            lable =TextView.class.cast( view.findViewById(R.id.coursedetails_name));
            // Inflates every info row and the attendance section in one chain; initjs and initsdxs
            // are private, and initsdxs ends the chain.
            initbkid().initskrq().initsksj().initls().initxg().initkczt()
                    .initjhks().initschool().initjs().initsdxs();
        }

        @Override
        public void setBtnTextAndClick(String txt, View.OnClickListener onClickListener){
            btn = Button.class.cast(view.findViewById(R.id.coursedetails_btn));
            btn.setText(txt);
            btn.setOnClickListener(onClickListener);
            // The button container is made visible only here, so the button stays hidden on pages
            // that never call this.
            view.findViewById(R.id.coursedetails_btn_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void initPzqzItem() {
            initpzqz();
        }

        @Override
        public void onHandlerPzqzItem(final MiniClassCourse info) {
            // Caches the photo on disk and shows the add-photo drawable if loading fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .showImageOnFail(lable.getContext().getResources().getDrawable(R.drawable.tianjiaxiangpian))
                    .build();
            // Builds the attendance photo URL for the mini-class style from the course id and
            // loads it into the photo row's ImageView.
            ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, info.getMiniClassCourseId()), pzqm.getView(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The border and the click handler are attached only after a successful load;
                    // a failed load leaves both unset and sends no isLoadedImage callback.
                    ImageView.class.cast(view).setBackgroundResource(R.drawable.takephoto_border);
                    pzqm.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iVuViewListener != null) {
                                iVuViewListener.onPzqmItemClickListener(info);
                            }
                        }
                    });
                    if (iVuViewListener != null) {
                        // Reports true only when a bitmap actually arrived.
                        iVuViewListener.isLoadedImage(loadedImage != null);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }


            });
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }
    public IMiniCourseDetailHandler getMiniClassCourseDetailHandlerImpl(){
        return miniClassCourseDetailHandlerImpl;
    }

    public InfoItemViewDelegate<ImageView> getPzqmItem(){
        return pzqm;
    }
    /**
     * Writes all five counters from the course and sets their titles; needs initCourseBasicInfo to
     * have built the counters.
     */
    public void setSdxs(MiniClassCourse miniClassCourse) {
        totalNum.setTitle(R.string.ying);
        totalNum.setText( String.valueOf(miniClassCourse.getAttendanceCount()));
        completelNum.setText(String.valueOf(miniClassCourse.getCompleteClassPeopleNum()));
        completelNum.setTitle(R.string.shang);
        absentNum.setText(String.valueOf(miniClassCourse.getAbsentClassPeopleNum()));
        absentNum.setTitle(R.string.que);
        deductionNum.setText(String.valueOf(miniClassCourse.getDeductionCount()));
        deductionNum.setTitle(R.string.kou);
        lateNum.setText(String.valueOf(miniClassCourse.getLateClassPeopleNum()));
        lateNum.setTitle(R.string.chi);

    }

    public void setSjks(MiniClassCourse miniClassCourse ) {

    }

    public void setsdxsClickListener(View.OnClickListener listener){
         // Depends on initsdxs having stored the section root.
         inflate.setOnClickListener(listener);
    }
    public IProgressListener getIprogressListener(){
        // Returns a new wrapper around the page's progress widget on every call.
        return new IProgressListener((ProgressActivity) view.findViewById(R.id.progressActivity));
    }
    public SwipeRefreshLayout getSwipeRefreshLayout(){
        return SwipeRefreshLayout.class.cast(view.findViewById(R.id.common_swipe_refresh));
    }

    public void setVuViewListener(IVuViewListener pVuViewListener) {
        this.iVuViewListener = pVuViewListener;
    }
    public void setPzqmClickListener(View.OnClickListener onClickListener) {
        pzqm.setOnClickListener(onClickListener);
    }

    /**
     * With no Intent, all counters are redrawn from detailUpdated. With one, a num_result extra
     * overwrites only the complete, absent and late counts, leaving total and deduction as they
     * were. An attendance_result extra supplies the returned list. The result is null when neither
     * extra carries data or when data is null.
     */
    public ArrayList<StudentAttendanceParam>  updateRealStuNum(MiniClassCourse detailUpdated , Intent data) {
        //1、有整体新课程模型信息
        //2、有单个的出勤信息
        ArrayList<StudentAttendanceParam> partStuAttendanceList = null;
        if (data == null) {
            setSdxs(detailUpdated);
        } else {
            if (data.hasExtra("num_result")) {
                NumEntity result0 = (NumEntity) data.getSerializableExtra("num_result");
                // A num_result extra that is present but null leaves the counters untouched.
                if (result0 != null) {
                    completelNum.setText( String.valueOf(result0.getCompleteNum()));
                    absentNum.setText( String.valueOf(result0.getAbsentNum()));
                    lateNum.setText( String.valueOf(result0.getLateNum()));
                }
            }
            if (data.hasExtra("attendance_result")) {
                partStuAttendanceList = data.getParcelableArrayListExtra("attendance_result");
            }
        }
        return partStuAttendanceList;
    }
}
