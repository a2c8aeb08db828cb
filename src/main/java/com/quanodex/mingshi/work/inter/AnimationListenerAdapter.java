/*
 * Abstract listener with empty onAnimationStart and onAnimationRepeat, so subclasses only need to
 * write onAnimationEnd, which stays abstract.
 */
package com.quanodex.mingshi.work.inter;

import android.view.animation.Animation;

/**
 * 动画监听器适配器
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
