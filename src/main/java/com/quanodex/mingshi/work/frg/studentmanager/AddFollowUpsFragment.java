/*
 * Collects one follow-up record for a student, made of a date, a time, a type and a remark, and
 * submits it to the server. onCreate reads the student id from the hosting activity's intent and
 * seeds a parameter object with the token and a default type. onActivityCreated wires the view's
 * click listeners to date and time pickers, a type dialog and a remark editor activity, and these
 * fill the shared parameter object and fields. Save validates the view, joins date and time into
 * the next-time value and commits through the network delegate. On success the hosting activity
 * gets RESULT_OK and is closed.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.param.SaveStudentFollowUpSimpleParam;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.IdNameEntity;
import com.quanodex.mingshi.work.frg.VoiceRecordFragment;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.studentmanger.AddFollowUpsFragmentVu;
import com.quanodex.mingshi.work.vu.studentmanger.StudentFollowUpsFragmentVu;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerHMDelegate;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.mingshi.work.widget.SelectStuFollowTypeDialog;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.Validate;

import rx.Observable;

/**
 * 添加学员回访记录
 */
public class AddFollowUpsFragment extends BaseBannerOnePagePresenterFragment<AddFollowUpsFragmentVu> {
    /**
     * Request code that onActivityResult matches to tell a returning remark editor apart from
     * other results.
     */
    protected static final int REQUESTCODE_REMARK = 2048;
    /**
     * Extra the launching intent must carry; if a non-null intent lacks it, onCreate throws.
     */
    public static final String KEY_STUDENT_ID = "Key_Student_Id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                // Validate.isTrue with a false condition throws IllegalArgumentException, so
                // creation stops here when the student id extra is absent.
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }

        // This object is the single holder the commit reads from; it is built in onCreate so the
        // listeners wired later in onActivityCreated find it ready.
        saveStudentFollowParam = new SaveStudentFollowUpSimpleParam();
        saveStudentFollowParam.setStudentId(mStudentId);
        saveStudentFollowParam.setToken(AppHelper.getIUser().getToken());
        // Study follow-up is the type until the type dialog replaces it.
        saveStudentFollowParam.setFollowUpType(StudentFollowUpsFragmentVu
                .FollowUpTypeEnum.STUDY_FOLLOWUP.getValue());
    }

    private String mStudentId;
    private PopWheelDatePickerYMDDelegate ymdDelegate;
    private PopWheelDatePickerHMDelegate timeDelegate;
    /**
     * Picker results kept as separate strings until save joins them with a space, so date D and
     * time T become "D T".
     */
    private String mDate;
    private String mTime;

    @Override
    protected Class<AddFollowUpsFragmentVu> getVuClass() {
        return AddFollowUpsFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back closes the hosting activity without setting a result, so the caller sees no
        // success.
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerImpl().setTitleLable(getString(R.string.add_follow_up_record));
        vu.setDateOnClickListener(ymdClick);
        vu.setTimeOnClickListener(hmClick);
        vu.setContentOnClickListener(remarkClick);
        vu.setSaveBtnOnClickListener(saveOnClickListener);
        vu.setTypeOnClickListener(typeOnClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a remark result with RESULT_OK and the content extra is taken; it updates both the
        // view and the parameter so reopening the editor shows the same text.
        if (REQUESTCODE_REMARK == requestCode && Activity.RESULT_OK == resultCode && data
        .hasExtra("extra_ret_content_key")) {
            vu.setRemarkValue(data.getStringExtra("extra_ret_content_key"));
            saveStudentFollowParam.setRemark(data.getStringExtra("extra_ret_content_key"));
        }
        // Called after handling so the base class still receives every result, including this one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private SaveStudentFollowUpSimpleParam saveStudentFollowParam;

    private View.OnClickListener ymdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker is built once on first tap and reused, limited to the current calendar
            // year and the next one.
            if (ymdDelegate == null) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                ymdDelegate = new PopWheelDatePickerYMDDelegate(AddFollowUpsFragment.this, year,
                        year + 1, new IOnParamChangedListener<Long>() {

                    @Override
                    public void onParamChanged(Long param) {
                        // The picker reports epoch milliseconds, which are formatted to a date
                        // string before being shown and stored.
                        mDate = DateUtils.formatYYYYMMDD(new Date(param));
                        vu.setDateValue(mDate);
                    }

                }, getString(R.string.follow_up_date));
            }
            ymdDelegate.pop();
        }
    };
    private View.OnClickListener hmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (timeDelegate == null) {
                // Built once and reused; the time picker already reports a string, stored
                // unchanged.
                timeDelegate = new PopWheelDatePickerHMDelegate(AddFollowUpsFragment.this, new
                        IOnParamChangedListener<String>() {
                    @Override
                    public void onParamChanged(String param) {
                        mTime = param;
                        vu.settimeValue(mTime);
                    }
                }, getString(R.string.follow_up_time));
            }
            timeDelegate.pop();
        }
    };
    private View.OnClickListener remarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The remark editor runs as VoiceRecordFragment inside EmptyActivity, which gets the
            // fragment class name through the "cls" extra.
            final Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", VoiceRecordFragment.class.getName());
            intent.putExtra("key_title", "新增回访记录");
            intent.putExtra("extra_tips_key", "写回访");
            intent.putExtra("extra_hint_key", "请输入回访记录...");
            // The current remark, passed through StringUtils.retIsNotBlank, is handed over so the
            // editor opens with what was entered before.
            intent.putExtra("key_content", StringUtils.retIsNotBlank(saveStudentFollowParam
                    .getRemark()));
            startActivityForResult(intent,REQUESTCODE_REMARK);
        }
    };

    private SelectStuFollowTypeDialog selectStuFollowTypeDialog;

    private View.OnClickListener typeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dialog is created once on first tap and reshown afterwards.
            if (selectStuFollowTypeDialog == null) {
                selectStuFollowTypeDialog = new SelectStuFollowTypeDialog(getContext(), new
                        SelectStuFollowTypeDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(IdNameEntity pCheckedDataDict) {
                        // The chosen entry's id goes to the request while its name is only
                        // displayed.
                        saveStudentFollowParam.setFollowUpType(pCheckedDataDict.getId());
                        vu.setTypeValue(pCheckedDataDict.getName());
                    }
                });
            }
            selectStuFollowTypeDialog.show();
        }
    };

    /**
     * Groups the request and its observer so onDestroy can tear both down through this one object.
     */
    private ICommit.ICommitImpl2<EduCommResponse> commitFollowUps = new ICommit.ICommitImpl2<EduCommResponse>() {
        @Override
        public void commit() {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                    observerImplFlower, new IRetrofitCallServer<EduCommResponse>() {

                        @Override
                        public Observable<EduCommResponse> onCallServer() {
                            // Parameter fields are read when the request is made, so values set
                            // before commit() are sent; the token is taken again from AppHelper
                            // here rather than from the parameter object.
                            return ManagerApi.getIns().saveStudentFollowUpSimple(AppHelper
                                            .getIUser().getToken(), saveStudentFollowParam
                                            .getRemark(), saveStudentFollowParam.getStudentId(),
                                    saveStudentFollowParam.getFollowUpType(),
                                    saveStudentFollowParam.getNextTime());
                        }
                    });
        }

        @Override
        public void onDestroy() {
            // The observer is released before the base teardown.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }

        ObserverImplFlower<EduCommResponse> observerImplFlower = new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse result) {
                super.onNext(result);
                // The success reply may arrive after the screen has gone, so the activity is
                // touched only while LifeUtils reports it alive.
                if (!LifeUtils.isDead(getActivity(), AddFollowUpsFragment.this)) {
                    // RESULT_OK tells the launching screen that a record was saved.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        };
    };

    private View.OnClickListener saveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless the view's validation passes; the next-time value is set just
            // before the commit so it holds the latest picker choices.
            if (vu.validateValue()) {
                saveStudentFollowParam.setNextTime(mDate + " " + mTime);
                commitFollowUps.commit();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Destroying the commit object also releases its observer through its own onDestroy.
        TaskUtils.onDestroy(commitFollowUps);
        super.onDestroy();
    }
}
