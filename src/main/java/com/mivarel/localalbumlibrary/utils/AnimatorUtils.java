/*
 * Slides a view in from, or out to, the bottom of the screen while fading a mask in or out.
 * BaseCusDialog uses this pair to show and hide its panel. Both methods run their two animators
 * together for 300 ms. popUp makes the parent visible before animating, while popDown hides it
 * only when the animation ends, so the parent stays VISIBLE throughout either transition.
 */
package com.mivarel.localalbumlibrary.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.mivarel.localalbumlibrary.core.SimpleAnimatorListener;

public class AnimatorUtils {
    public static void popUp(final View target, final View mask, final View parentView) {
        // This must come before the animation, or a GONE parent would hide the whole slide-in.
        parentView.setVisibility(View.VISIBLE);

        ObjectAnimator maskInAnimator = ObjectAnimator.ofFloat(mask, "alpha",
                0f, 1f);
        // The target starts one full screen height below its resting place, for example 1920 px on
        // a 1920-pixel-tall display, and moves to 0.
        ObjectAnimator categoryInAnimator = ObjectAnimator.ofFloat(target,
                "translationY", parentView.getContext().getResources()
                        .getDisplayMetrics().heightPixels, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(maskInAnimator).with(categoryInAnimator);
        animatorSet.start();
    }


    public static void popDown(final View target, final View mask, final View parentView) {

        ObjectAnimator maskOutAnimator = ObjectAnimator.ofFloat(mask, "alpha",
                1f, 0f);
        ObjectAnimator categoryOutAnimator = ObjectAnimator.ofFloat(target,
                "translationY", 0f, parentView.getContext()
                .getResources().getDisplayMetrics().heightPixels);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(maskOutAnimator).with(categoryOutAnimator);

        // Hiding waits for the end so the slide-out stays visible, and until then the parent still
        // counts as shown.
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }
}
