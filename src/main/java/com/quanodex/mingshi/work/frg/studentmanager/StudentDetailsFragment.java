/*
 * Shows one student's details and the actions that can be taken on that student. onCreate reads
 * the student id and the Parcelable student from the host activity's intent. onActivityCreated
 * then wires the title bar, the action popup and the row-edit callbacks, and starts the first
 * server fetch through a LoadingHandler. Choosing a popup action finishes the host activity with
 * RESULT_OK, the chosen STUDETResult and the student. A saved edit from InputInfoFragment sets an
 * UPDATED result and reloads the details.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.excutor.EditStudentExecutor;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.entity.StudentDetails;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentDetailsFragmentVu;
import com.quanodex.mingshi.work.widget.PopupWindowStudentItem;

import org.apache.commons.lang3.Validate;

import rx.Observable;

/**
 * 学生详情
 */
public class StudentDetailsFragment extends LazyLoadingFragment<StudentDetailsFragmentVu> {

    /**
     * Both extras are required: onCreate rejects the screen when either one is missing from the
     * launching intent.
     */
    public static final String EXTRA_STUDENT_ID = "key_studentId";
    public static final String EXTRA_STUDENT_KEY = "Key_Student";
    //返回值
    public static final String RETURN_RESULT_KEY = "STUDENTResult_Key";
    public static final String RETURN_STUDENT_KEY = "RETURN_Student";
    /**
     * Request code that onActivityResult uses to recognise results coming back from the edit
     * screen.
     */
    private static final int REQ_EDIT_CODE = 0x601;
    private String mStudentId;
    private PopupWindowStudentItem mPopupWindow;

    @Override
    protected Class<StudentDetailsFragmentVu> getVuClass() {
        return StudentDetailsFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read from the host activity's intent, not from fragment arguments, so whoever
        // starts the activity must put them there.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(EXTRA_STUDENT_ID)) {
            mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        } else {
            // Validate.isTrue with false always throws IllegalArgumentException, so a missing id
            // stops creation here.
            Validate.isTrue(false, "studentId is null", "");
        }
        if (intent.hasExtra(EXTRA_STUDENT_KEY)) {
            mStudent = intent.getParcelableExtra(EXTRA_STUDENT_KEY);
        } else {
            // Same check for the Parcelable student, which the popup needs when an action is
            // chosen.
            Validate.isTrue(false, "student is null", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // pos is computed once, before any click, and its second element later feeds the popup's
        // vertical offset on every display.
        int[] pos = StudentManagerFragment.getPosition(vu.getView());

        vu.listener.setBackBtnClickListener(backClickListener, 0);
        vu.listener.setTitleLable(R.string.fragment_studentDetails_title);
        vu.listener.setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on the first tap only and reused after that; its listener
                // calls back into this fragment.
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindowStudentItem(getActivity(), new PopupWindowStudentItem.IStudentHandlerListener() {
                        @Override
                        public void onCjglClick(Student student) {//成绩
                            AcFinish(STUDETResult.CJGL, student);
                        }

                        @Override
                        public void onDpClick(Student student) {
                            AcFinish(STUDETResult.XSDP, student);

                        }

                        @Override
                        public void onGtClick(Student student) {//沟通
                            AcFinish(STUDETResult.GT, student);
                        }

                        //回访
                        @Override
                        public void onhfjlClick(Student student) {
                            AcFinish(STUDETResult.HFJL, student);
                        }

                        //学生课程
                        @Override
                        public void onxskcClick(Student student) {
                            AcFinish(STUDETResult.XSKC, student);
                        }

                        //成绩档案
                        @Override
                        public void onscjaClick(Student student) {
                            AcFinish(STUDETResult.DAGL, student);
                        }

                        // Dismisses the popup before finishing, then ends the host activity with
                        // RESULT_OK carrying the action and the student, so the caller decides
                        // which screen opens next.
                        private void AcFinish(STUDETResult result, Student student) {
                            mPopupWindow.dismiss();
                            Intent data = new Intent();
                            data.putExtra(RETURN_RESULT_KEY, result);
                            data.putExtra(RETURN_STUDENT_KEY, student);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    });
                }
                // The student is set again on every display so the popup acts on the current
                // mStudent.
                mPopupWindow.setStudent(mStudent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    Activity.class.cast(vu.getView().getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The top of the decor view's visible display frame is taken as the status bar
                    // height.
                    int statusBarHeight = frame.top;

                    // The offset is measured up from the bottom edge: screen height minus status
                    // bar minus pos[1]; for example 1920 - 72 - 200 = 1648.
                    mPopupWindow.showAtLocation(vu.getView(), Gravity.BOTTOM, 0, JoyeEnvironment.Instance.getScreenHeight() - statusBarHeight - pos[1]);
                } else {
                    // Below KITKAT the popup sits flush against the bottom with no offset.
                    mPopupWindow.showAtLocation(vu.getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        vu.setEditRowListener(new StudentDetailsFragmentVu.IEditRowListener() {
            @Override
            public void onEditRow(EditStudentExecutor.EditType editType, String title, String value) {
                // EmptyActivity hosts the fragment named by the "cls" extra; the id, edit type,
                // title and current value tell InputInfoFragment what to edit.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", InputInfoFragment.class.getName());
                intent.putExtra(InputInfoFragment.EXTRA_STUDENT_ID, mStudentId);
                intent.putExtra(InputInfoFragment.EXTRA_EDIT_TYPE, editType);
                intent.putExtra(InputInfoFragment.EXTRA_TITLE, title);
                intent.putExtra(InputInfoFragment.EXTRA_VALUE, value);
                startActivityForResult(intent, REQ_EDIT_CODE);
            }
        });
        loadData();
    }

    /**
     * A saved change reloads the details and makes this screen answer UPDATED, so the student
     * list reloads on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled edits are ignored. The result is set without
        // finishing, so UPDATED is what the caller receives on back unless a later popup action
        // overwrites it.
        if (requestCode == REQ_EDIT_CODE && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(RETURN_RESULT_KEY, STUDETResult.UPDATED);
            getActivity().setResult(Activity.RESULT_OK, result);
            // handler is already non-null because loadData ran in onActivityCreated.
            handler.loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the loading handler's work before the fragment goes away.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    /**
     * 传入的student
     */
    private Student mStudent;

    /**
     * UPDATED is returned once a field was edited; the other values each match one popup action.
     */
    public enum STUDETResult {
        UPDATED,
        GT,
        XSDP,
        DAGL,
        HFJL,
        XSKC,
        CJGL,
    }

    /**
     * Finishes with whatever result was set earlier: UPDATED after an edit, otherwise none.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private void loadData() {
        // The handler is built only once; the server call reads mStudentId each time it runs.
        if (handler == null) {
            handler = new LoadingHandler.Builder<StudentDetails>().setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<StudentDetails>() {
                        @Override
                        public Observable<StudentDetails> onCallServer() {
                            return ManagerApi.getIns().getStudentById(AppHelper.getIUser().getToken(), mStudentId);
                        }
                    }).build(this);
        }
        handler.loadData();
    }

    private LoadingHandler<StudentDetails> handler;

    /**
     * A refresh binds the details to the view; onLoadComplete does nothing here.
     */
    private LoadingHandler.OnRefreshistener<StudentDetails> dataResponse = new LoadingHandler.OnRefreshistener<StudentDetails>() {
        @Override
        public void onRefreshComplete(StudentDetails data) {
            vu.setData(data);
        }

        @Override
        public void onLoadComplete(StudentDetails data) {

        }
    };

}
