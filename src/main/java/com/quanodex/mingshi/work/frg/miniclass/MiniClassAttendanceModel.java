/*
 * Holds the attendance records of one mini-class lesson, keeps per-status head counts and tracks
 * which rows the user has changed, then builds the submission parameters. setData must be called
 * first: it creates the changed-item list and adds every record to the counters, and the other
 * mutators rely on both. Each status change subtracts the record from its old counter with
 * caculateNum(item, false), rewrites the status, adds it back with caculateNum(item, true), and
 * reports the four counts through DataCallBack. getAttendanceparams turns changed items, plus
 * records whose teacher status is TEACHER_NOT_ATTENDANCE but which already carry a non-NEW status,
 * into StudentAttendanceParam objects that getJasonString serializes with Gson.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GsonFactory;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassContractStatus;
import com.quanodex.mingshi.work.entity.MiniClassStuStatus;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.param.StudentAttendanceParam;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;

import java.util.ArrayList;
import java.util.List;

public class MiniClassAttendanceModel {
    /**
     * Captures the generic list type so Gson keeps the element type when serializing in
     * getJasonString.
     */
    public static final TypeToken<List<StudentAttendanceParam>> typeToken = new TypeToken<List<StudentAttendanceParam>>() {
    };
    private List<MiniClassStudentAttendent> data;

    /**
     * Records touched in this session, in the order they were first changed; the contains checks
     * before each add keep one entry per record.
     */
    private List<MiniClassStudentAttendent> statusChangedItems;
    private List<StudentAttendanceParam> studentAttendanceParams;

    private DataCallBack callBack;

    /**
     * Running totals per status, starting at zero and changed only through caculateNum; NEW and
     * any unknown status are not counted.
     */
    private int compeletNum;
    private int lateNum;
    private int leaveNum;
    private int absentNum;
    /**
     * Holds the sign of the last caculateNum call: +1 when adding a record, -1 when removing it.
     */
    private int tempNum = 0;

    public void setCallBack(DataCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the totals after each change; notifyDeductionChange is only called, with 0, by
     * attendanceAll, and the fragment uses it to redraw the list.
     */
    public interface DataCallBack {
        void notifyDataChange(int completeNum, int lateNum, int leaveNum, int absentNum);

        void notifyDeductionChange(int count);
    }

    public void notifyStasticsChanded(MiniClassStudentAttendent item, int checkedId) {
        // Must run before the status is overwritten so the old status's counter is the one
        // decremented; for example, LATE to COMPLETE gives lateNum -1, then compeletNum +1.
        caculateNum(item, false);
        switch (checkedId) {
            case R.id.rb_complete:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.COMPLETE.getKey());
                break;
            case R.id.rb_late:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.LATE.getKey());
                break;
            case R.id.rb_Absent:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.ABSENT.getKey());
                break;
            case R.id.rb_leave:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.LEAVE.getKey());
                break;
            // Any unmatched id resets the record to NEW, which no counter tracks.
            default:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.NEW.getKey());
                break;
        }
        caculateNum(item, true);
        if (!statusChangedItems.contains(item)) {
            statusChangedItems.add(item);
        }
        if (callBack != null) {
            callBack.notifyDataChange(compeletNum, lateNum, leaveNum, absentNum);
        }
    }

    public void notifyStasticsUnChecked(MiniClassStudentAttendent item) {
        // Because the status becomes NEW and the item leaves the changed list, getAttendanceparams
        // no longer includes this record.
        caculateNum(item, false);
        item.setMiniClassAttendanceStatus(MiniClassStuStatus.NEW.getKey());
        if (statusChangedItems.contains(item)) {
            statusChangedItems.remove(item);
        }
        if (callBack != null) {
            callBack.notifyDataChange(compeletNum, lateNum, leaveNum, absentNum);
        }
    }

    /**
     * 全部传到完成状态  并且呈提交参数
     */
    public void attendanceAll() {
        // Only records that are not complete, are allowed and are still NEW switch to COMPLETE;
        // existing LATE, LEAVE or ABSENT marks are kept, and no subtraction is needed because NEW
        // is not counted.
        for (MiniClassStudentAttendent miniClassStudentAttendent : data) {
            if (!isComplete(miniClassStudentAttendent) && isAllow(miniClassStudentAttendent)) {
                if (MiniClassStuStatus.NEW.getKey().equals(miniClassStudentAttendent.getMiniClassAttendanceStatus())) {
                    miniClassStudentAttendent.setMiniClassAttendanceStatus(MiniClassStuStatus.COMPLETE.getKey());
                    caculateNum(miniClassStudentAttendent, true);
                    if (!statusChangedItems.contains(miniClassStudentAttendent)) {
                        statusChangedItems.add(miniClassStudentAttendent);
                    }
                }
            }
        }
        if (callBack != null) {
            callBack.notifyDataChange(compeletNum, lateNum, leaveNum, absentNum);
            // Lets the fragment redraw rows so the newly completed records show as checked.
            callBack.notifyDeductionChange(0);
        }
    }

    public void setData(List<MiniClassStudentAttendent> datas) {
        // Starts a fresh changed list, then each record adds one to the counter of its current
        // status.
        this.statusChangedItems = new ArrayList<MiniClassStudentAttendent>();
        this.data = datas;
        for (MiniClassStudentAttendent item : datas) {
            caculateNum(item, true);
        }
    }

    public void caculateNum(MiniClassStudentAttendent item, boolean isPlus) {
        this.tempNum = isPlus ? 1 : -1;
        if (MiniClassStuStatus.COMPLETE.getKey().equals(item.getMiniClassAttendanceStatus())) {
            compeletNum += tempNum;
        } else if (MiniClassStuStatus.LATE.getKey().equals(item.getMiniClassAttendanceStatus())) {
            lateNum += tempNum;
        } else if (MiniClassStuStatus.LEAVE.getKey().equals(item.getMiniClassAttendanceStatus())) {
            leaveNum += tempNum;
        } else if (MiniClassStuStatus.ABSENT.getKey().equals(item.getMiniClassAttendanceStatus())) {
            absentNum += tempNum;
        }
    }

    public boolean isAllow(MiniClassStudentAttendent cast) {
        // A record that already has a non-NEW status is always allowed; a NEW one needs enough
        // remaining hours.
        return !MiniClassStuStatus.NEW.getKey().equals(cast.getMiniClassAttendanceStatus()) || isHourEnough(cast);
    }

    public boolean isHourEnough(MiniClassStudentAttendent cast) {
        // A null remaining hour counts as not enough; remaining 2 against course hours 2 passes
        // because compareTo returns 0.
        return cast.getContractProductRemainingHour() != null && cast.getContractProductRemainingHour().compareTo(cast.getCourseHours()) >= 0;
    }

    public boolean isComplete(MiniClassStudentAttendent cast) {
        return isClosed(cast) || isEnded(cast);
    }

    public boolean isClosed(MiniClassStudentAttendent cast) {
        return MiniClassContractStatus.CLOSE_PRODUCT.value.equals(cast.getContractProductStatus());
    }

    public boolean isEnded(MiniClassStudentAttendent cast) {
        // Ended needs status NEW, so an already marked record in an ended contract is not treated
        // as complete, whereas a closed contract counts whatever the status.
        return MiniClassStuStatus.NEW.getKey().equals(cast.getMiniClassAttendanceStatus()) && MiniClassContractStatus.ENDED.value.equals(cast.getContractProductStatus());
    }

    public List<StudentAttendanceParam> getAttendanceparams() {
        // A fresh list is built on each call in the order of data, with at most one entry per
        // record because continue skips the second check.
        studentAttendanceParams = new ArrayList<StudentAttendanceParam>();
        for (MiniClassStudentAttendent m : data) {
            if (statusChangedItems.contains(m)) {
                studentAttendanceParams.add(new StudentAttendanceParam(m.getStudentId(), m.getMiniClassAttendanceStatus(), m.getAbsentRemark()));
                continue;
            }

            // 进入签到Activity 授课老师已经标记 且 未签到,并直接提交参数
            if (isAutoSubmitParam(m)) {
                studentAttendanceParams.add(new StudentAttendanceParam(m.getStudentId(), m.getMiniClassAttendanceStatus(), m.getAbsentRemark()));
            }

        }
        return studentAttendanceParams;
    }


    public static boolean isAutoSubmitParam(MiniClassStudentAttendent m) {
        // When true, the record's existing non-NEW status is sent unchanged even though the user
        // did not touch it.
        return CouseStatusHelp.TeacherAttendanceStatus.TEACHER_NOT_ATTENDANCE.getValue().equals(m.getTeacherStatus()) && !MiniClassStuStatus.NEW.getKey().equals(m.getMiniClassAttendanceStatus());
    }

    /**
     * Returns the live list held by the model.
     */
    public List<MiniClassStudentAttendent> getStatusChangedItems() {
        return statusChangedItems;
    }


    public List<MiniClassStudentAttendent> getData() {
        return data;
    }


    public static String getJasonString(List<StudentAttendanceParam> studentAttendanceParam) {
        return GsonFactory.SingleTon.create().toJson(studentAttendanceParam, typeToken.getType());
    }
}
