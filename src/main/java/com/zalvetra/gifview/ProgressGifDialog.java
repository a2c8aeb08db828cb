/*
 * Shows a modal dialog whose one picture spins at a steady rate for as long as the dialog is
 * showing. onCreate inflates the layout and keeps the image view in gifView. onStart, which Dialog
 * calls after onCreate, builds a fresh endless rotation about the picture's centre and starts it.
 * onStop clears it, so gifView must already be set by then.
 */
package com.zalvetra.gifview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A small modal "working..." dialog: the loading picture (o_gifview in asynctask_gifview) turns
 * round while the dialog is showing.
 */
public class ProgressGifDialog extends Dialog {

    /**
     * One full turn per period; with the linear interpolator that is a steady 360 degrees per
     * second.
     */
    private static final long TURN_MILLIS = 1000;

    private ImageView gifView;

    /** Uses the at_dialog style. */
    public ProgressGifDialog(Context context) {
        this(context, R.style.at_dialog);
    }

    public ProgressGifDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asynctask_gifview);
        gifView = (ImageView) findViewById(R.id.o_gifview);
        gifView.setImageResource(R.drawable.loading01);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RotateAnimation turn = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(TURN_MILLIS);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        gifView.startAnimation(turn);
    }

    @Override
    protected void onStop() {
        gifView.clearAnimation();
        super.onStop();
    }
}
