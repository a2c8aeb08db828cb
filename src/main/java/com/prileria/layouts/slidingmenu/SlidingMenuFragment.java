package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

/**
 * One page of a {@link SlidingMenuView}, driven by {@link SlidingMenuManager}: the manager calls
 * {@link #onCreateView(Context, SlidingMenuView)} once, then {@link #onResume(Object...)} each time
 * the page slides in, {@link #onStop()} each time it slides out, and {@link #onDestroy()} when the
 * host destroys its menus. A page opened for a result hands it back to the page that opened it
 * through {@link #onSlidingReslut(String, String...)}.
 */
public abstract class SlidingMenuFragment {

    protected Context context;
    protected SlidingMenuView slidingMenuView;
    /** Set by the manager when this is the main menu page; null on pages opened for a result. */
    protected ISlidingMenuListener slidingMenuListener;

    /** The page that opened this one for a result, and the key that result goes back with. */
    SlidingMenuFragment resultTarget;
    String requestKey;
    boolean created;
    private boolean destroyed;

    /**
     * Subclasses call super first, then inflate and return their page view (the one
     * {@link #getView()} returns).
     */
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        this.context = context;
        this.slidingMenuView = slidingMenuView;
        this.destroyed = false;
        return null;
    }

    /** The page view made by {@link #onCreateView(Context, SlidingMenuView)}. */
    public abstract View getView();

    /**
     * Called each time the page is shown. objs[0] is the Object[] of extras given to the start
     * call (empty when none were given).
     */
    public void onResume(Object... objs) {
    }

    /** Called each time the page is hidden. */
    public void onStop() {
    }

    /** Called once when the host destroys its sliding menus. */
    public void onDestroy() {
    }

    /**
     * The result of a page this one opened with
     * {@link SlidingMenuManager#startSlidingMenuFragmentForResult}.
     */
    public void onSlidingReslut(String requestKey, String... results) {
    }

    /** True once the host has destroyed its menus; late network answers should then be dropped. */
    public boolean isDestoryed() {
        return destroyed;
    }

    void markDestroyed() {
        destroyed = true;
        created = false;
    }
}
