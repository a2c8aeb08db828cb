package com.quanodex.ecdemo.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The speaker image of a voice message; it pulses while the voice plays. A voice from the other side
 * (setVoiceFrom(true)) and one sent by the user are mirrored, and the voice type picks the pulse
 * speed (1: voice note, otherwise a voice message).
 */
public class CCPAnimImageView extends ImageView {

    private boolean mFrom;
    private int mVoiceType;
    private Animation mAnimation;
    private boolean mRunning;

    public CCPAnimImageView(Context context) {
        super(context);
    }

    public CCPAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Prepares the image for playing: stopped, fully shown. */
    public void initCCPAnimImageView() {
        stopVoiceAnimation();
        setImageAlpha(255);
    }

    /** true for a voice from the other side (speaker facing right), false for one the user sent. */
    public void setVoiceFrom(boolean from) {
        mFrom = from;
        setScaleX(from ? 1f : -1f);
    }

    public void setVoiceType(int type) {
        mVoiceType = type;
        if (mRunning) {
            startVoiceAnimation();
        }
    }

    public void startVoiceAnimation() {
        clearAnimation();
        mAnimation = new AlphaAnimation(1f, 0.2f);
        mAnimation.setDuration(mVoiceType == 1 ? 400 : 600);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(mAnimation);
        mRunning = true;
    }

    public void stopVoiceAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation = null;
        }
        clearAnimation();
        mRunning = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopVoiceAnimation();
        super.onDetachedFromWindow();
    }
}
