/*
 * Binds MiniClassCourse entries to list rows. initView inflates the row, stores four text views on
 * the holder and, through initsdxsNum, inflates five ViewStubs into RealStudentNumDelegate
 * counters. setEntity then writes the entity's name, time range, two status names and five counts
 * into those holder fields, and colours the two status labels by value. setEntity relies on every
 * holder field having been assigned by initView first.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;
import com.quanodex.mingshi.work.widget.RealStudentNumDelegate;

import java.util.List;

public class MiniClassCourseScheduleAdapter extends
        MyBaseAdapter<MiniClassCourse, MiniClassCourseScheduleAdapter.MyViewHolder> {

    public MiniClassCourseScheduleAdapter(List<MiniClassCourse> mData) {
        super(mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the inflated root proper layout params
        // without adding it to parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_miniclass,parent,false);
        myViewHolder.gradesubjectname = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_name));
        myViewHolder.time = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_time));
        myViewHolder.teacherStatus = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_status));
        myViewHolder.courseStatus = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_course_status));

        // The counters must exist once initView returns, because setEntity writes to all five of
        // them.
        initsdxsNum(myViewHolder, view);
        return view;
    }

    @Override
    protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, MiniClassCourse entity) {
        myViewHolder.gradesubjectname.setText(entity.getMiniClassName());
        // Start and end times are joined with a hyphen, e.g. start 08:00 and end 10:00 give
        // "08:00-10:00".
        myViewHolder.time.setText(entity.getCourseTime() + "-" + entity.getCourseEndTime());
        myViewHolder.courseStatus.setText(entity.getCourseStatusName());
        myViewHolder.teacherStatus.setText(entity.getTeacherStatusName());

        // The counters match the titles set in initsdxsNum: total uses getAttendanceCount, charged
        // uses getDeductionCount, and the rest use the complete, absent and late people counts.
        myViewHolder.totalNum.setText(String.valueOf(entity.getAttendanceCount()));
        myViewHolder.completelNum.setText(String.valueOf(entity.getCompleteClassPeopleNum()));
        myViewHolder.absentNum.setText(String.valueOf(entity.getAbsentClassPeopleNum()));
        myViewHolder.lateNum.setText(String.valueOf(entity.getLateClassPeopleNum()));
        myViewHolder.chargedNum.setText(String.valueOf(entity.getDeductionCount()));

        // Only the NEW course status gets AnezRed. Because equals is called on the constant, any
        // other value, null included, falls to grayPlus.
        if (CouseStatusHelp.CourseStatus.NEW.getValue().equals(entity.getCourseStatus())) {
            myViewHolder.courseStatus.setTextColor(convertView.getContext().getResources().getColor(R.color.AnezRed));
        } else {
            myViewHolder.courseStatus.setTextColor(convertView.getContext().getResources().getColor(R.color.grayPlus));
        }
        // TEACHER_NOT_ATTENDANCE is shown red and every other teacher status, null included, grey.
        // Both branches set a colour, so a reused row view does not keep an earlier entity's
        // colour.
        if (CouseStatusHelp.TeacherAttendanceStatus.TEACHER_NOT_ATTENDANCE.getValue().equals(entity.getTeacherStatus())) {
            myViewHolder.teacherStatus.setTextColor(convertView.getContext().getResources().getColor(R.color.AnezRed));
        } else {
            myViewHolder.teacherStatus.setTextColor(convertView.getContext().getResources().getColor(R.color.grayPlus));
        }
    }

    /**
     * Each of the five stubs is found, given the same layout real_student_grid_item_2, inflated,
     * and the inflated view is wrapped in a RealStudentNumDelegate. A ViewStub can be inflated
     * only once, so this must run on a freshly inflated row, as initView does. The viewStub field
     * is overwritten each time and ends up referring to vs_late.
     */
    public void initsdxsNum(MyViewHolder myViewHolder, View view) {
        myViewHolder.viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_total));
        myViewHolder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        myViewHolder.totalNum = new RealStudentNumDelegate(myViewHolder.viewStub.inflate());

        myViewHolder.viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_complete));
        myViewHolder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        myViewHolder.completelNum = new RealStudentNumDelegate(myViewHolder.viewStub.inflate());

        myViewHolder.viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_Absent));
        myViewHolder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        myViewHolder.absentNum = new RealStudentNumDelegate(myViewHolder.viewStub.inflate());

        myViewHolder.viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_charged));
        myViewHolder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        myViewHolder.chargedNum = new RealStudentNumDelegate(myViewHolder.viewStub.inflate());

        myViewHolder.viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_late));
        myViewHolder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        myViewHolder.lateNum = new RealStudentNumDelegate(myViewHolder.viewStub.inflate());

        // Titles do not depend on the entity, so they are set once here and setEntity only changes
        // the numbers.
        myViewHolder.totalNum.setTitle(R.string.ying);
        myViewHolder.completelNum.setTitle(R.string.shang);
        myViewHolder.absentNum.setTitle(R.string.que);
        myViewHolder.chargedNum.setTitle(R.string.kou);
        myViewHolder.lateNum.setTitle(R.string.chi);
    }

    /**
     * Carries the row's views from initView to setEntity. The outer adapter can read and write its
     * private fields because it is an inner class.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        private TextView gradesubjectname;
        private TextView time;
        private TextView teacherStatus;
        private TextView courseStatus;

        /**
         * Scratch reference reassigned for each stub while inflating; setEntity does not read it.
         */
        private ViewStub viewStub;
        private RealStudentNumDelegate totalNum;
        private RealStudentNumDelegate lateNum;
        private RealStudentNumDelegate completelNum;
        private RealStudentNumDelegate absentNum;
        private RealStudentNumDelegate chargedNum;
    }
}
