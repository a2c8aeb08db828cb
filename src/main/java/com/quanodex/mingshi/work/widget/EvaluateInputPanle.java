/*
 * A bottom input bar whose three buttons choose voice, gallery or camera input. When built inside
 * a FragmentActivity, it moves the activity's content into a vertical LinearLayout. This lets it
 * append a voice-recording panel and a keyboard-height spacer below the content, and dim the
 * content with a mask while recording. Clicks go through itemChooseListener to the init methods,
 * which toggle the voice panel and notify the OnPanleChooseListener. Pressing the record button
 * calls the VoicEditControler, shows the masks and starts a Handler timer; releasing stops all
 * three.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.DateFormatUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.VoicEditControler;

import java.util.Date;

public class EvaluateInputPanle extends RelativeLayout {
    /**
     * Message codes the handler uses to stop or advance the recording timer.
     */
    private static final int TIMESTOP = 0;
    private static final int TIMERUNNING = 1;
    private LinearLayout tempLinearLayout;
    /**
     * Elapsed recording time in milliseconds, advanced 1000 per timer tick and reset to 0 on stop.
     */
    private long timeCount;
    private VoicEditControler voicEditControler;

    /**
     * Holds the voice panel's views, bound by ButterKnife from the view passed in.
     */
    public class MVoicePanleViewHolder {
        @Bind(R.id.left_mask)
        TextView left_mask;
        @Bind(R.id.right_mask)
        TextView right_mask;
        @Bind(R.id.voice_rcd_hint_anim)
        TextView time;
        @Bind(R.id.voice_record_bt)
        ImageView voiceButton;
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;
        public MVoicePanleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private View voiceInputPanle;
    private View keyBordPanle;
    private View maskView;
    private MVoicePanleViewHolder voiceViewHolder;

    @Bind(R.id.radioButton1)
    RelativeLayout radioButton1;
    @Bind(R.id.radioButton2)
    RelativeLayout radioButton2;
    @Bind(R.id.radioButton3)
    RelativeLayout radioButton3;

    public EvaluateInputPanle(Context context) {
        super(context);
        init(context);
    }

    public EvaluateInputPanle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EvaluateInputPanle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must follow the inflate call so the radio button ids already exist in this view.
     */
    public void init(Context context) {
        inflate(context, R.layout.evaluate_input_panle, this);
        ButterKnife.bind(this, this);
        radioButton1.setOnClickListener(itemChooseListener);
        radioButton2.setOnClickListener(itemChooseListener);
        radioButton3.setOnClickListener(itemChooseListener);
        //用于灌入录音界面和键盘面板。
        if (getContext() instanceof FragmentActivity) {
            // Takes the first child of the activity's content frame as its layout; if there is
            // none, tempLinearLayout stays null and later addView calls on it throw.
            FrameLayout sysContentView = (FrameLayout) ((FragmentActivity) getContext()).findViewById(android.R.id.content);
            View mContentView = sysContentView.getChildAt(0);
            if (mContentView != null) {
                {
                    /*创建一个临时布局包裹这个View*/
                    tempLinearLayout = new LinearLayout(getContext());
                    android.widget.FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(-1, -1);
                    // Copies the original top margin so the wrapper sits where the content did.
                    tempParams.topMargin = ((FrameLayout.LayoutParams) mContentView.getLayoutParams()).topMargin;
                    tempLinearLayout.setLayoutParams(tempParams);
                    tempLinearLayout.setOrientation(LinearLayout.VERTICAL);
                }
                // Zero height with weight 1 lets the content fill whatever space the panels
                // appended below it leave.
                LinearLayout.LayoutParams contentWraperParams = new LinearLayout.LayoutParams(-1, 0);
                contentWraperParams.weight = 1;
                RelativeLayout contentWraper = new RelativeLayout(getContext());
                contentWraper.setLayoutParams(contentWraperParams);
                {
                    /*从原有的显示View上抠出来。装到一个新的里面*/
                    sysContentView.removeView(mContentView);
                    contentWraper.addView(mContentView);
                    {/*创建一个非透明mask，用来做录音时候的背景变暗用*/
                        maskView = new View(getContext());
                        maskView.setBackgroundColor(Color.parseColor("#99000000"));
                        maskView.setVisibility(GONE);
                        // Added after the content, so it draws on top of it inside the wrapper.
                        contentWraper.addView(maskView);
                    }

                    tempLinearLayout.addView(contentWraper);
                    sysContentView.addView(tempLinearLayout);
                }
            }
        }
    }

    /*选择监听*/
    private OnClickListener itemChooseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.radioButton1) {
                initVoiceView();
            } else if (v.getId() == R.id.radioButton2) {
                initGalleryView();
            } else if (v.getId() == R.id.radioButton3) {
                initCameraView();
            }
        }
    };


    /**
     * Has three outcomes: the first call creates the voice panel and appends it to
     * tempLinearLayout; later calls show it if hidden or hide it if shown. The listener is
     * notified in every case, and in the hide case hideVoicePanle clears the selection set just
     * above.
     */
    private void initVoiceView() {
        radioButton1.setSelected(true);
        if (voiceInputPanle == null) {/*首次创建*/
            /*挂接上语音面版*/
            voiceInputPanle = inflate(getContext(), R.layout.evaluate_input_keybord, null);
            voiceViewHolder = new MVoicePanleViewHolder(voiceInputPanle);
            // Height is a third of the screen height, e.g. 1920 px gives 640 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, getContext().getResources().getDisplayMetrics().heightPixels / 3);
            voiceInputPanle.setLayoutParams(params);
            /*为录音绑定触摸事件*/
            voiceInputPanle.findViewById(R.id.voice_record_bt).setOnTouchListener(voiceTouchListener);
            tempLinearLayout.addView(voiceInputPanle);
        } else if (voiceInputPanle.getVisibility() == View.GONE) {
            voiceInputPanle.setVisibility(View.VISIBLE);
        } else {
            hideVoicePanle();
        }
        if (onPanleChooseListener != null) {
            onPanleChooseListener.onVoiceChoose();
        }
    }

    /**
     * Each TIMERUNNING message shows timeCount, adds 1000 and posts another tick one second later,
     * so the label reads 0, 1000, 2000 ms and so on. TIMESTOP resets the count, restores the
     * prompt text and removes any pending tick, which ends the chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMERUNNING) {
                voiceViewHolder.time.setText(DateFormatUtils.convertMMSS(new Date(timeCount)));
                timeCount += 1000;
                sendEmptyMessageDelayed(TIMERUNNING, 1000);
            } else if (msg.what == TIMESTOP) {
                timeCount = 0;
                voiceViewHolder.time.setText(getResources().getString(R.string.chatfooter_presstorcd2));
                removeMessages(TIMERUNNING);
            }
        }
    };

    private OnTouchListener voiceTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN starts recording and UP or CANCEL stops it; other actions are ignored.
            // Returning true consumes DOWN, so the matching UP is delivered here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Presumably takes focus away from other inputs while the button is held.
                    requestFocus();
                    if (voicEditControler != null) {
                        voicEditControler.onStartRecord();
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE);
                    }
                    setVoiceLeftRightMaskVisibility(View.VISIBLE);
                    voiceViewHolder.voiceButton.setImageResource(R.drawable.ico_anzhushuohua_2);
                    handler.sendEmptyMessage(TIMERUNNING);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (voicEditControler != null) {
                        voicEditControler.onStopRecord();
                    }
                    if (maskView != null) {
                        maskView.setVisibility(GONE);
                    }
                    voiceViewHolder.voiceButton.setImageResource(R.drawable.ico_anzhushuohua);
                    setVoiceLeftRightMaskVisibility(View.GONE);
                    // Pending ticks are removed when this message is handled, not here.
                    handler.sendEmptyMessage(TIMESTOP);
                    break;
            }
            return true;

        }
    };

    /**
     * Hides the voice panel before the listener reacts to the gallery choice.
     */
    private void initGalleryView() {
        hideVoicePanle();
        if (onPanleChooseListener != null) {
            onPanleChooseListener.onGalleryChoose();
        }
    }

    private void initCameraView() {
        hideVoicePanle();
        if (onPanleChooseListener != null) {
            onPanleChooseListener.onCameraChoose();
        }
    }

    /**
     * The spacer is created once, starting as GONE, so the first call makes it visible; each later
     * call toggles it, and the height passed after the first call is ignored.
     */
    public void configureWithKeyBord(int keyBordHeight) {
        if (keyBordPanle == null) {
            keyBordPanle = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, keyBordHeight);
            keyBordPanle.setLayoutParams(params);
            keyBordPanle.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
            tempLinearLayout.addView(keyBordPanle);
            keyBordPanle.setVisibility(GONE);
        }
        if (keyBordPanle.getVisibility() == View.GONE) {
            keyBordPanle.setVisibility(View.VISIBLE);
        } else {
            keyBordPanle.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the voice panel exists; otherwise hides it and clears the voice button's
     * selection.
     */
    public void hideVoicePanle() {
        if (voiceInputPanle != null) {
            if (voiceInputPanle.getVisibility() == View.VISIBLE) {
                voiceInputPanle.setVisibility(View.GONE);
            }
            radioButton1.setSelected(false);
        }
    }

    public boolean isVoiceInputPanleVisible() {
        return voiceInputPanle != null && voiceInputPanle.getVisibility() == View.VISIBLE;
    }

    /**
     * voiceViewHolder exists only after the voice panel is first opened; calling this earlier
     * throws NullPointerException.
     */
    public void setVoiceLeftRightMaskVisibility(int visibilityd) {
        voiceViewHolder.left_mask.setVisibility(visibilityd);
        voiceViewHolder.right_mask.setVisibility(visibilityd);
        voiceViewHolder.tv_cancel.setVisibility(visibilityd);
    }


    public interface OnPanleChooseListener {
        void onVoiceChoose();

        void onGalleryChoose();

        void onCameraChoose();
    }

    private OnPanleChooseListener onPanleChooseListener;

    public void setOnPanleChooseListener(OnPanleChooseListener onPanleChooseListener) {
        this.onPanleChooseListener = onPanleChooseListener;
    }

    public void setVoicEditControler(VoicEditControler voicEditControler) {
        this.voicEditControler = voicEditControler;
    }
}
