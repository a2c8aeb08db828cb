/*
 * Binds Course entries to one-to-one schedule rows. initView inflates item_course_onetomany and
 * stores six text views on the holder, and setEntity fills them from the item at the given
 * position. The address view shows the course status name, coloured by status, and address2 shows
 * the teacher attendance status name with a fallback.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;

import java.util.List;

public class OneToOneCourseScheduleAdapter extends MyBaseAdapter<Course,
        OneToOneCourseScheduleAdapter.MyViewHolder> {

    public OneToOneCourseScheduleAdapter(List<Course> mData) {
        super(mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected void setEntity(MyViewHolder hodler, int position, View
            convertView, Course course) {
        // Grade and subject are joined with " - ", e.g. grade "3" and subject "Math" give "3 -
        // Math".
        hodler.gradesubjectname.setText(getItem(position).getGrade() + " - " + getItem(position)
                .getSubject());
        hodler.teacherName.setText(getItem(position).getTeacherName());
        hodler.studentName.setText(getItem(position).getStudentName());
        hodler.time.setText(getItem(position).getCourseTime());
        // Here equals is called on the entity's status, so the course status must be non-null. NEW
        // gets AnezRed; any other status gets the fixed opaque grey 0xff999999 (alpha ff, RGB
        // 999999).
        if (getItem(position).getCourseStatus().equals(CouseStatusHelp.CourseStatus.NEW.getValue())) {
            hodler.address.setTextColor(convertView.getResources().getColor(R.color.AnezRed));
        } else {
            hodler.address.setTextColor(0xff999999);
        }

        // When nullStrToDefault treats the attendance status name as missing, the
        // TEACHER_NOT_ATTENDANCE name is shown instead.
        hodler.address2.setText(StringUtils.nullStrToDefault(course.getTeacherAttendanceStatusName
                (), CouseStatusHelp.TeacherAttendanceStatus.TEACHER_NOT_ATTENDANCE.getName()));
        // Text and colour of address are both set on every bind, so a reused row is fully
        // overwritten.
        hodler.address.setText(getItem(position).getCourseStatusName());
    }

    @Override
    protected View initView(MyViewHolder hodler, int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent
                .getContext()).inflate(R.layout
                .item_course_onetomany, parent, false);

        hodler.gradesubjectname = TextView.class.cast(convertView.findViewById(R.id
                .item_course_onetomany_tv_name));
        hodler.teacherName = TextView.class.cast(convertView.findViewById(R.id
                .item_course_onetomany_tv_teacherName));
        hodler.studentName = TextView.class.cast(convertView.findViewById(R.id
                .item_course_onetomany_tv_stuName));
        hodler.time = TextView.class.cast(convertView.findViewById(R.id
                .item_course_onetomany_tv_time));
        hodler.address = TextView.class.cast(convertView.findViewById(R.id
                .item_course_onetomany_tv_address));
        hodler.address2 = TextView.class.cast(convertView.findViewById(R.id
                .item_course_onetomany_tv_address2));

        return convertView;
    }

    /**
     * Public fields are assigned in initView and read in setEntity.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        public TextView gradesubjectname;
        public TextView time;
        public TextView address;
        public TextView address2;
        public TextView studentName;
        public TextView teacherName;
        public View view;
    }
}
