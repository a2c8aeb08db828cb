/*
 * Lets the user enter or dictate text and returns it to the calling activity. onCreate reads the
 * title, which is required, and the optional content, tips and hint from the activity's intent,
 * then starts VoiceHelper with the result callback. onActivityCreated fills the title and the
 * bottom edit layout and hands it voicEditControler. Recording start and stop go to VoiceHelper,
 * recognised text is written back into the layout, and submit returns the layout's text as
 * EXTRA_RET_CONTENT_KEY with RESULT_OK.
 */
package com.quanodex.mingshi.work.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.quanodex.mingshi.work.inter.VoicEditControler;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.VoiceHelper;
import com.quanodex.mingshi.work.vu.VoiceRecordFragmentVu;

import org.apache.commons.lang3.Validate;

/**
 * 语音输入fragment.<br>
 * {@link #EXTRA_CONTENT_KEY}默认的内容
 * {@link #EXTRA_TITLE_KEY}默认的标题
 * {@link #EXTRA_TIPS_KEY}默认的Tip
 * {@link #EXTRA_RET_CONTENT_KEY}返回的内容
 * {@link #EXTRA_HINT_KEY}输入文本框的hint
 */
public class VoiceRecordFragment extends BaseBannerOnePagePresenterFragment<VoiceRecordFragmentVu> {

    /**
     * These intent keys are shared with callers, which put the inputs under them and read the
     * result from EXTRA_RET_CONTENT_KEY.
     */
    public static final String EXTRA_CONTENT_KEY = "key_content";
    public static final String EXTRA_TITLE_KEY = "key_title";
    public static final String EXTRA_TIPS_KEY = "extra_tips_key";
    public static final String EXTRA_HINT_KEY = "extra_hint_key";
    public static final String EXTRA_RET_CONTENT_KEY = "extra_ret_content_key";
    private String mTitle;
    private String mContent;
    private String mTips;
    private String mHint;
    /**
     * Receives the bottom layout's record and submit actions; it is attached in onActivityCreated.
     */
    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // Each recording gets a new name made from the current time in milliseconds, for
            // example "1700000000000".
            saveVoiceName = String.valueOf(System.currentTimeMillis());
            VoiceHelper.getInstance().startReconise(false, saveVoiceName, VoiceRecordFragment.this.getView());
        }

        @Override
        public void onStopRecord() {
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        public void onSubmitRecord(String content) {
            Intent intent = new Intent();
            // Reads the current text from the layout instead of using the content argument, and
            // returns it with RESULT_OK before closing the activity.
            intent.putExtra(EXTRA_RET_CONTENT_KEY, vu.voiceEditBottomLayout.getContentText());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };
    /**
     * Called by VoiceHelper with recognition results; it was registered through initVoice in
     * onCreate.
     */
    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            if (isLast) {
                // The content panel is shown again only when the last part of the result arrives.
                vu.voiceEditBottomLayout.showContentPanle();
            }
        }

        @Override
        public void onError(SpeechError error) {

        }
    };
    public String saveVoiceName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TITLE_KEY)) {
                mTitle = intent.getStringExtra(EXTRA_TITLE_KEY);
            } else {
                // Validate.isTrue with false always throws IllegalArgumentException, so a missing
                // title stops the fragment from being created.
                Validate.isTrue(false, "title null in VoiceRecordFragment", "");
            }
            if (intent.hasExtra(EXTRA_CONTENT_KEY)) {
                mContent = intent.getStringExtra(EXTRA_CONTENT_KEY);
            }
            if (intent.hasExtra(EXTRA_TIPS_KEY)) {
                mTips = intent.getStringExtra(EXTRA_TIPS_KEY);
            }
            if (intent.hasExtra(EXTRA_HINT_KEY)) {
                mHint = intent.getStringExtra(EXTRA_HINT_KEY);
            }
        } else {
            Validate.isTrue(false, "intent error in VoiceRecordFragment", "");
        }
        // Runs even when the extras were incomplete only if no exception was thrown above, so it
        // is reached only with a title present.
        VoiceHelper.getInstance().initVoice(getContext(), mVoiceReslutCallBack);
    }

    @Override
    protected Class<VoiceRecordFragmentVu> getVuClass() {
        return VoiceRecordFragmentVu.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.title.setText(mTitle);
        vu.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Puts mTips, an empty string, false and the "提交" submit label into the bottom panel
        // before the controller, hint and starting text are set.
        vu.voiceEditBottomLayout.setContentBottomPanle(mTips, "", false, "提交");
        vu.voiceEditBottomLayout.setVoicEditControler(voicEditControler);
        vu.voiceEditBottomLayout.setContentHint(mHint);
        vu.voiceEditBottomLayout.setConentText(mContent);
    }

    private void printResult(RecognizerResult results) {
        // Each result replaces the whole text field with VoiceHelper's result text, rather than
        // appending to it.
        vu.voiceEditBottomLayout.setConentText(VoiceHelper.getInstance().getResultText(results).toString());
    }

}
