/*
 * Screen for one recorded evaluation of a student: the name, three star ratings, a homework
 * reminder and the teacher's comment with voice and pictures. The content stub is inflated and
 * then bound by ButterKnife, after which the callers fill it through setEntity, setVoiceView and
 * setPics. setListener and setStarListener route clicks back to the caller, and enableView(false)
 * freezes everything for read-only viewing. Voice, pictures and comment text are all forwarded to
 * the embedded EvaluateShowDetailView.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.widget.EvaluateShowDetailView;
import com.quanodex.mingshi.work.widget.XBScoreEvaluateView;

/**
 * 已点评记录
 */

public class EvaluateCourseDetailFragmentVu extends LazyLoadingFragmentVu {


    /**
     * Filled by the generated ViewBinder, so this field must stay public or package-visible.
     */
    @Bind(R.id.student_name)
    public TextView student_name;
    @Bind(R.id.score1)
    public XBScoreEvaluateView score_attitude;
    @Bind(R.id.score2)
    public XBScoreEvaluateView score_knowledge;
    @Bind(R.id.score3)
    public XBScoreEvaluateView score_test;
    @Bind(R.id.cancle)
    public Button cancle;
    @Bind(R.id.sure)
    public Button sure;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.edittext)
    public EditText edittext;
    @Bind(R.id.checkBox)
    public CheckBox checkBox;
    @Bind(R.id.evaluate_show_view)
    public EvaluateShowDetailView evaluateShowView;

    /**
     * ButterKnife.bind has to come after inflate. Before it, the IDs are not in the hierarchy, and
     * findRequiredView would fail. It binds against the root held in the inherited view field.
     */
    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.evaluate_detail_layout);
        contentStub.inflate();
        ButterKnife.bind(this, view);
    }


    /**
     * Inflates the shared title bar, whose back button and title are bound as ctb_btn_back and
     * ctb_title_label.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    /**
     * Only the false branch does anything, so passing true leaves the views as they are rather
     * than re-enabling them. It hides the submit button but keeps the homework text visible, just
     * not editable.
     */
    public void enableView(boolean isEable) {
        if (!isEable) {
            checkBox.setEnabled(false);
            sure.setVisibility(View.GONE);
            edittext.setEnabled(false);
            edittext.setVisibility(View.VISIBLE);
            edittext.setClickable(false);
            score_attitude.setEnabled(false);
            score_knowledge.setEnabled(false);
            score_test.setEnabled(false);
            evaluateShowView.enableView(isEable);
        }
    }

    public void setVoiceView(View.OnClickListener voicePlayerListener, String voiceLength) {
        evaluateShowView.setVoiceView(voicePlayerListener, voiceLength);
    }

    public void setPics(EvaluateHistoryEntity entity) {
        evaluateShowView.setPics(entity);
    }

    /**
     * The cancel button gets saveTempListener and the confirm button gets submitListener.
     */
    public void setListener(View.OnClickListener saveTempListener, View.OnClickListener submitListener) {
        cancle.setOnClickListener(saveTempListener);
        sure.setOnClickListener(submitListener);
    }

    /**
     * Every getter's result is used directly, so entity must not be null.
     */
    public void setEntity(EvaluateHistoryEntity entity) {
        student_name.setText(entity.getStudentName());
        score_attitude.setStar(entity.getLearningAttitude());
        score_knowledge.setStar(entity.getKonwledgeMastery());
        score_test.setStar(entity.getApplicationEvaluation());
        // Replaces the check box's button graphic with an empty ColorDrawable, so no check mark
        // image is drawn.
        checkBox.setButtonDrawable(new ColorDrawable());
        String homework = entity.getHomeworkRemind();
        // Empty or missing homework shows the null_homework_remind string instead.
        if (StringUtils.isEmpty(homework)) {
            edittext.setText(this.view.getResources().getString(R.string.null_homework_remind));
        } else {
            homework = homework.trim();
            // strip a leading <p> and keep the text up to the next tag
            if (homework.startsWith("<p>")) {
                homework = homework.substring(3);
                if (homework.indexOf("<") > 0) {
                    homework = homework.substring(0, homework.indexOf("<"));
                } else {
                    homework = this.view.getResources().getString(R.string.null_homework_remind);
                }
            }
            edittext.setText(homework);
        }
        // The teacher's comment goes to the detail view, with the null_comment string passed as
        // the fallback to nullStrToDefault.
        evaluateShowView.setText(StringUtils.nullStrToDefault(entity.getTeacherComments(), this.view.getResources().getString(R.string.null_comment)));
    }

    /**
     * Writes the given text into the student-name view, replacing whatever setEntity put there.
     */
    public void setCourseInfo(String entities) {
        student_name.setText(entities);
    }

    /**
     * All three rating views share one listener, so it has to work out which view fired from its
     * arguments.
     */
    public void setStarListener(XBScoreEvaluateView.OnStarSelectedListener onStarSelectedListener) {
        score_attitude.setOnStarSelectedListener(onStarSelectedListener);
        score_knowledge.setOnStarSelectedListener(onStarSelectedListener);
        score_test.setOnStarSelectedListener(onStarSelectedListener);


    }
}
