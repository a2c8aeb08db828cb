/*
 * Collects the attended class hours for a one-to-one course and returns them to the caller. The
 * hours edit text can be filled by typing or by a radio-button preset from 1.0 to 3.0. When
 * priorityType is TEACHERAUDIT, teacher-leave and student-leave buttons can also fill it with a
 * string resource. Submit rejects empty input with a toast. Otherwise it returns the trimmed text
 * as the "real_hours" extra with RESULT_OK and finishes. The course id comes from the intent and
 * is kept across recreation through the saved-state bundle.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailAttendanceVu;

public class OneToOneCourseDetailAttendanceFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailAttendanceVu> {

    /**
     * Bundle key that carries courseId through onSaveInstanceState and back into onCreate.
     */
    private static final String COURSE_ID = "courseId_key";
    /**
     * Intent extra key for the PriorityEnum that decides whether the leave buttons work.
     */
    public static final String KEY_PRIORITYTYPE = "key_prioritytype";

    private String courseId;
    /**
     * 课程状态，教师审核时可选老师或学生请假
     */
    private PriorityEnum priorityType;

    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailAttendanceVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY)) {
            courseId = intent.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY);
        }
        // Checked after the intent, so a saved value replaces the intent's value when the fragment
        // is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID)) {
            this.courseId = savedInstanceState.getString(COURSE_ID);
        }
        if (intent.hasExtra(KEY_PRIORITYTYPE)) {
            this.priorityType = (PriorityEnum) intent.getSerializableExtra(KEY_PRIORITYTYPE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.initEditText();
        vu.getIBannerOnePageListener().setBackBtnClickListener(backOnClickListener);
        vu.getIBannerOnePageListener().setTitleLable(R.string.oneToOnecourseAttendance);
        vu.setRadioGroupCheckChangeLinstener(onCheckedChangeListener);
        vu.setsubmitListener(onsubmitClickListener);
        // equals is called on the constant, so a null priorityType simply leaves the two leave
        // buttons without listeners.
        if (PriorityEnum.TEACHERAUDIT.equals(priorityType)) { //教师审核时可选老师或学生请假
            vu.setteacherLeaveListener(onTeacherLeaveClickListener);
            vu.setstudentLeaveListener(onStudentLeaveClickListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(COURSE_ID, courseId);
        super.onSaveInstanceState(outState);
    }

    //出勤课时提交
    private View.OnClickListener onsubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimming makes whitespace-only input count as empty, so "  " shows the toast instead
            // of returning.
            if (vu.getEditHours().getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), "没有输入考勤课时哟", Toast.LENGTH_SHORT).show();
            } else {
                // Any non-blank text passes, including the leave strings set by the buttons below,
                // so real_hours is not always a number.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("real_hours", vu.getEditHours().getText().toString().trim()));
                getActivity().finish();
            }
        }
    };
    //老师请假
    private View.OnClickListener onTeacherLeaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces whatever is in the hours box with the teacher-leave text; submit then
            // returns that text as real_hours.
            OneToOneCourseDetailAttendanceFragment.this.vu.getEditHours()
                    .setText(getActivity().getResources().getString(R.string.teacherLeave));
        }
    };
    //学生请假
    private View.OnClickListener onStudentLeaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OneToOneCourseDetailAttendanceFragment.this.vu.getEditHours()
                    .setText(getActivity().getResources().getString(R.string.studentLeave));
        }
    };

    //单选课时
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each known button writes its preset into the hours box, and an unrecognised id falls
            // back to "1.0", the same as the 1.0 button.
            switch (checkedId) {
                case R.id.courserealhoursinputdialog_radiobutton_1_5:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.5");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_2_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("2.0");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_2_5:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("2.5");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_3_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("3.0");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_1_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.0");
                    break;
                default:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.0");
                    break;
            }
        }
    };
    //返回
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishing without setResult leaves the caller with Android's default
            // RESULT_CANCELED.
            OneToOneCourseDetailAttendanceFragment.this.getActivity().finish();
        }
    };
}
