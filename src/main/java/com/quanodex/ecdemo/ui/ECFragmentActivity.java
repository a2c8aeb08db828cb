package com.quanodex.ecdemo.ui;

import android.support.v4.app.FragmentActivity;

import com.quanodex.mingshi.work.R;

/**
 * Base activity of the chat module's screens. A subclass annotated with {@link ActivityTransition}
 * comes in and goes out with that animation: it calls {@link #onActivityCreate()} once its content
 * view is set, and {@link #finish()} plays the way out.
 */
public class ECFragmentActivity extends FragmentActivity {

    private int transition() {
        ActivityTransition annotation = getClass().getAnnotation(ActivityTransition.class);
        return annotation == null ? ActivityTransition.NONE : annotation.value();
    }

    /** Plays the way in; called by the subclass after setting its content view. */
    protected void onActivityCreate() {
        switch (transition()) {
            case ActivityTransition.PUSH_UP:
                overridePendingTransition(R.anim.push_up_in, R.anim.anim_not_change);
                break;
            case ActivityTransition.SLIDE:
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        switch (transition()) {
            case ActivityTransition.PUSH_UP:
                overridePendingTransition(R.anim.anim_not_change, R.anim.push_up_out);
                break;
            case ActivityTransition.SLIDE:
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }
}
