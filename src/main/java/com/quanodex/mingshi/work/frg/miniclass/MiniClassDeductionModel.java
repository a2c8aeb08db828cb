/*
 * Tracks which students of one mini-class session are to be charged, left uncharged, or have an
 * earlier charge cancelled, and keeps running counts of attendance statuses. setData seeds the
 * lists and counters. The checkbox handlers then move students between the current-deduction,
 * no-deduction and cancel lists and report the new total through DataCallBack. getDeductionparams
 * turns those lists into StudentAttendanceParam entries, getJasonString serialises them, and
 * getCancelDeductionparams joins the ids of cancelled students. Students already paid at load time
 * stay in preDeductedList and never enter curDeductedList through these methods; they can only be
 * moved to the cancel list.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GsonFactory;
import com.quanodex.mingshi.work.entity.MiniClassChargeStatus;
import com.quanodex.mingshi.work.entity.MiniClassContractStatus;
import com.quanodex.mingshi.work.entity.MiniClassStuStatus;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.param.StudentAttendanceParam;

import java.util.ArrayList;
import java.util.List;

public class MiniClassDeductionModel {

    /**
     * The full student list given to setData; deductedAll walks it.
     */
    private List<MiniClassStudentAttendent> miniClassAttendents;

    /**
     * Students whose charge status was PAID when setData ran; it stays fixed until the next
     * setData and is always counted in getTotalDeductedNum.
     */
    private List<MiniClassStudentAttendent> preDeductedList;

    /**
     * Students newly chosen for deduction; each is submitted with a final argument of 1.
     */
    private List<MiniClassStudentAttendent> curDeductedList;

    /**
     * Students explicitly marked not to be charged; of these, only ABSENT ones are submitted, with
     * a final argument of 0.
     */
    private List<MiniClassStudentAttendent> curNoDeductedList;

    /**
     * Already-paid students whose charge should be undone; isChecked shows them as checked.
     */
    private List<MiniClassStudentAttendent> cancelDeductedList;

    /**
     * Keeps the generic element type, which erasure would otherwise lose, so Gson serialises each
     * element as a StudentAttendanceParam.
     */
    public final TypeToken<List<StudentAttendanceParam>> typeToken = new TypeToken<List<StudentAttendanceParam>>() {
    };
    /**
     * Per-status counters kept in step by caculateNum and zeroed by setData.
     */
    private int compeletNum;
    private int lateNum;
    private int leaveNum;
    private int absentNum;


    private DataCallBack callBack;

    /**
     * Sign applied by caculateNum, +1 when adding and -1 when removing.
     */
    private int tempNum = 0;

    public interface DataCallBack {

        void notifyDeductionChange(int totalNum);

        void notifyAttendanceChange(int compeletNum, int lateNum, int leaveNum, int absentNum);

    }

    /**
     * A paid student's checkbox only toggles cancellation. For others, checking adds to the
     * deduction list and removes from the no-deduction list, so the two stay exclusive. The
     * contains checks stop duplicates. Cancelling leaves the reported total unchanged, because the
     * total still includes preDeductedList.
     */
    public void notifyDeductionChanded(MiniClassStudentAttendent data, boolean isChecked) {
        if (preDeductedList.contains(data)) {
            if (isChecked) {
                if (!cancelDeductedList.contains(data)) {
                    cancelDeductedList.add(data);
                }

            } else {
                cancelDeductedList.remove(data);
            }

        } else {
            if (isChecked) {
                if (!curDeductedList.contains(data)) {
                    curDeductedList.add(data);
                }

                curNoDeductedList.remove(data);
            } else {
                curDeductedList.remove(data);
            }
        }
        if (callBack != null) {
            callBack.notifyDeductionChange(getTotalDeductedNum());
        }

    }

    /**
     * Mirror of the deduction handler: checking moves the student out of curDeductedList. The
     * cancel list is not touched.
     */
    public void notifyNoDeductionChanded(MiniClassStudentAttendent data, boolean isChecked) {
        if (isChecked) {
            if (!curNoDeductedList.contains(data)) {
                curNoDeductedList.add(data);
            }
            curDeductedList.remove(data);
        } else {
            curNoDeductedList.remove(data);
        }

        if (callBack != null) {
            callBack.notifyDeductionChange(getTotalDeductedNum());
        }

    }

    /**
     * Removes the old status from the counters before adding the new one. Example: LATE to ABSENT
     * gives lateNum -1 and absentNum +1. A status outside the four counted ones changes nothing on
     * its side.
     */
    public void notifyAttendanceChanded(MiniClassStudentAttendent item, String status) {
        caculateNum(item, false);
        item.setMiniClassAttendanceStatus(status);
        caculateNum(item, true);
        if (callBack != null) {
            callBack.notifyAttendanceChange(compeletNum, lateNum, leaveNum, absentNum);
        }
    }

    /**
     * Always clears the current selection, so unchecking leaves it empty. When checked, it re-adds
     * each student that passes isAllow and whose contract is neither closed nor ended. isAllow
     * already excludes paid students. The cancel list is left alone.
     */
    public void deductedAll(boolean isChecked) {
        curDeductedList.clear();
        if (isChecked) {
            for (MiniClassStudentAttendent m : miniClassAttendents) {
                if (isAllow(m) && !isComplete(m)) {
                    if (!preDeductedList.contains(m)) {
                        curDeductedList.add(m);
                        curNoDeductedList.remove(m);
                    }

                }
            }

        }
        if (callBack != null) {
            callBack.notifyDeductionChange(getTotalDeductedNum());
        }

    }


    /**
     * Must run before any other method, because the lists are created here. The counters start
     * again from zero, so a reload after a deduction counts each student once. A null charge
     * status throws NullPointerException.
     */
    public void setData(List<MiniClassStudentAttendent> datas) {
        compeletNum = lateNum = leaveNum = absentNum = 0;
        this.miniClassAttendents = datas;
        preDeductedList = new ArrayList<>();
        curDeductedList = new ArrayList<>();
        curNoDeductedList = new ArrayList<>();
        cancelDeductedList = new ArrayList<>();

        for (MiniClassStudentAttendent m : miniClassAttendents) {
            if (m.getMiniClassStudentChargeStatus().equals(MiniClassChargeStatus.PAID.getKey())) {
                preDeductedList.add(m);
            }
            caculateNum(m, true);
        }

    }

    /**
     * Only COMPLETE, LATE, LEAVE and ABSENT are counted; a NEW student adds to no counter.
     */
    public void caculateNum(MiniClassStudentAttendent item, boolean isPlus) {
        tempNum = isPlus ? 1 : -1;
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
        return isDeductionAllow(cast) && isAttendanceAlow(cast);
    }

    /**
     * Only a NEW student needs enough hours. For example, 2 remaining hours against a 3-hour
     * course fails. Any other status passes.
     */
    public boolean isAttendanceAlow(MiniClassStudentAttendent cast) {
        return !MiniClassStuStatus.NEW.getKey().equals(cast.getMiniClassAttendanceStatus()) || isHourEnough(cast);
    }

    /**
     * Already-paid students are never deductible again.
     */
    public boolean isDeductionAllow(MiniClassStudentAttendent cast) {
        return !preDeductedList.contains(cast) && isAmountEnough(cast);

    }

    public boolean isAmountEnough(MiniClassStudentAttendent cast) {
        // A null remaining amount counts as not enough; an amount equal to the course price is
        // enough.
        return cast.getContractProductRemainingAmount() != null && cast.getContractProductRemainingAmount().compareTo(cast.getCoursePaidAmount()) >= 0;
    }

    public boolean isHourEnough(MiniClassStudentAttendent cast) {
        return cast.getContractProductRemainingHour() != null && cast.getContractProductRemainingHour().compareTo(cast.getCourseHours()) >= 0;
    }

    public boolean isComplete(MiniClassStudentAttendent cast) {
        return isClosed(cast) || isEnded(cast);
    }

    public boolean isClosed(MiniClassStudentAttendent cast) {
        return MiniClassContractStatus.CLOSE_PRODUCT.value.equals(cast.getContractProductStatus());
    }

    public boolean isEnded(MiniClassStudentAttendent cast) {
        return MiniClassContractStatus.ENDED.value.equals(cast.getContractProductStatus());
    }

    /**
     * An already-paid student appears checked only after being marked for cancellation.
     */
    public boolean isChecked(MiniClassStudentAttendent data) {

        return curDeductedList.contains(data) || cancelDeductedList.contains(data);
    }

    public boolean isNoDeductionChecked(MiniClassStudentAttendent data) {
        return curNoDeductedList.contains(data);
    }

    /**
     * Rebuilt on each call to getDeductionparams().
     */
    private List<StudentAttendanceParam> studentAttendanceParams;

    /**
     * Returns the list when every selected student has an attendance status other than NEW, or
     * when the caller passes jumpAttendance. Otherwise it returns null, although the list is still
     * rebuilt.
     */
    public List<StudentAttendanceParam> getDeductionparams(boolean jumpAttendance) {

        boolean attendanceAll = getDeductionparams();
        return attendanceAll ? studentAttendanceParams : jumpAttendance ? studentAttendanceParams : null;
    }

    /**
     * Returns false if any selected student is still NEW. Such students are submitted as COMPLETE.
     * Students who are not absent and are marked not to be charged are left out.
     */
    public boolean getDeductionparams() {
        boolean attendanceAll = true;
        studentAttendanceParams = new ArrayList<>();
        for (MiniClassStudentAttendent m : curDeductedList) {
            StudentAttendanceParam params = null;
            // A null attendance status throws NullPointerException here.
            if (m.getMiniClassAttendanceStatus().equals(MiniClassStuStatus.NEW.getKey())) {
                attendanceAll = false;
                params = new StudentAttendanceParam(m.getStudentId(), MiniClassStuStatus.COMPLETE.getKey(), m.getAbsentRemark(), 1);
            } else {
                params = new StudentAttendanceParam(m.getStudentId(), m.getMiniClassAttendanceStatus(), m.getAbsentRemark(), 1);
            }
            studentAttendanceParams.add(params);
        }

        for (MiniClassStudentAttendent m : curNoDeductedList) {
            if (MiniClassStuStatus.ABSENT.getKey().equals(m.getMiniClassAttendanceStatus())) {
                StudentAttendanceParam params = new StudentAttendanceParam(m.getStudentId(), m.getMiniClassAttendanceStatus(), m.getAbsentRemark(), 0);
                studentAttendanceParams.add(params);
            }
        }
        return attendanceAll;
    }

    /**
     * Returns null when nothing is cancelled. Otherwise it returns comma-joined ids; for example,
     * ids 5 and 9 give "5,9".
     */
    public String getCancelDeductionparams() {
        String s = null;
        if (cancelDeductedList.size() > 0) {
            StringBuilder builer = new StringBuilder();
            for (MiniClassStudentAttendent data : cancelDeductedList) {
                builer.append(data.getStudentId()).append(",");
            }
            // Drops the trailing comma added after the last id.
            builer.delete(builer.length() - 1, builer.length());
            s = builer.toString();
        }
        return s;
    }

    public List<MiniClassStudentAttendent> getCurDeductedList() {
        return curDeductedList;
    }

    public List<MiniClassStudentAttendent> getCancelDeductedList() {
        return cancelDeductedList;
    }

    public List<MiniClassStudentAttendent> getPreDeductionList() {
        return preDeductedList;
    }


    public List<MiniClassStudentAttendent> getData() {
        return miniClassAttendents;
    }

    /**
     * Already-paid plus newly selected students; cancellations are not subtracted.
     */
    public int getTotalDeductedNum() {
        return curDeductedList.size() + preDeductedList.size();
    }

    public String getJasonString(List<StudentAttendanceParam> studentAttendanceParam) {
        return GsonFactory.SingleTon.create().toJson(studentAttendanceParam, typeToken.getType());
    }

    /**
     * Maps a status key to its display value. Returns null for an unknown key and throws on a null
     * key.
     */
    public String getStudentStatus(String attendance) {
        if (attendance.equals(MiniClassStuStatus.NEW.getKey())) {
            return MiniClassStuStatus.NEW.getValue();
        } else if (attendance.equals(MiniClassStuStatus.COMPLETE.getKey())) {
            return MiniClassStuStatus.COMPLETE.getValue();
        } else if (attendance.equals(MiniClassStuStatus.LATE.getKey())) {
            return MiniClassStuStatus.LATE.getValue();
        } else if (attendance.equals(MiniClassStuStatus.LEAVE.getKey())) {
            return MiniClassStuStatus.LEAVE.getValue();
        } else if (attendance.equals(MiniClassStuStatus.ABSENT.getKey())) {
            return MiniClassStuStatus.ABSENT.getValue();
        }
        return null;
    }

    /**
     * Maps a contract status value to its name; returns null for any other value, including null.
     */
    public String getContractStatus(String status) {
        if (MiniClassContractStatus.NORMAL.value.equals(status)) {
            return MiniClassContractStatus.NORMAL.name;
        } else if (MiniClassContractStatus.STARTED.value.equals(status)) {
            return MiniClassContractStatus.STARTED.name;
        } else if (MiniClassContractStatus.FROZEN.value.equals(status)) {
            return MiniClassContractStatus.FROZEN.name;
        } else if (MiniClassContractStatus.REFUNDED.value.equals(status)) {
            return MiniClassContractStatus.REFUNDED.name;
        } else if (MiniClassContractStatus.ENDED.value.equals(status)) {
            return MiniClassContractStatus.ENDED.name;
        } else if (MiniClassContractStatus.CLOSE_PRODUCT.value.equals(status)) {
            return MiniClassContractStatus.CLOSE_PRODUCT.name;
        }
        return null;
    }

    public void setCallBack(DataCallBack callBack) {
        this.callBack = callBack;
    }
}
