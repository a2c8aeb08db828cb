package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens and closes {@link SlidingMenuFragment} pages on a {@link SlidingMenuView}. The main page
 * slides in from the right; a page opened for a result slides in over it and hands its choice back
 * to the page that opened it. Pages are remembered per host context until
 * {@link #destroySlidingMenus(Context)}.
 */
public class SlidingMenuManager {

    private static final Map<Context, List<SlidingMenuFragment>> FRAGMENTS =
            new HashMap<Context, List<SlidingMenuFragment>>();

    private SlidingMenuManager() {
    }

    /**
     * Shows the main menu page. Its confirm goes to listener; extras reach the page's onResume as
     * its first argument (an Object[]).
     */
    public static void startMainSlidingMenuFragment(Context context, SlidingMenuView view,
            SlidingMenuFragment fragment, ISlidingMenuListener listener, Object... extras) {
        fragment.slidingMenuListener = listener;
        fragment.resultTarget = null;
        fragment.requestKey = null;
        show(context, view, fragment, extras);
    }

    /**
     * Shows toFragment over fromFragment. When toFragment finishes with
     * {@link #finishSlidingMenuFragmentForResult}, fromFragment gets the result through
     * onSlidingReslut. extras reach toFragment's onResume as its first argument (an Object[]).
     */
    public static void startSlidingMenuFragmentForResult(Context context, SlidingMenuView view,
            SlidingMenuFragment fromFragment, SlidingMenuFragment toFragment, String requestKey,
            Object... extras) {
        toFragment.resultTarget = fromFragment;
        toFragment.requestKey = requestKey;
        show(context, view, toFragment, extras);
    }

    /** Slides the fragment's page out; its onStop follows when it is hidden. */
    public static void finishSlidingMenuFragment(SlidingMenuView view, SlidingMenuFragment fragment) {
        if (view == null) {
            return;
        }
        if (view.isShowingMenu()) {
            view.hideMenu();
        } else {
            // Not (fully) open: nothing slides, but the page still learns it is left.
            fragment.onStop();
        }
    }

    /**
     * Slides the fragment's page out and hands requestKey and results to the page that opened it.
     */
    public static void finishSlidingMenuFragmentForResult(SlidingMenuView view, SlidingMenuFragment fragment,
            String requestKey, String... results) {
        finishSlidingMenuFragment(view, fragment);
        SlidingMenuFragment target = fragment.resultTarget;
        if (target != null && !target.isDestoryed()) {
            target.onSlidingReslut(requestKey != null ? requestKey : fragment.requestKey, results);
        }
    }

    /** Calls onDestroy on every page started with this context and forgets them. */
    public static void destroySlidingMenus(Context context) {
        List<SlidingMenuFragment> list = FRAGMENTS.remove(context);
        if (list == null) {
            return;
        }
        for (SlidingMenuFragment fragment : list) {
            fragment.markDestroyed();
            fragment.onDestroy();
        }
    }

    private static void show(Context context, SlidingMenuView view, SlidingMenuFragment fragment,
            Object[] extras) {
        List<SlidingMenuFragment> list = FRAGMENTS.get(context);
        if (list == null) {
            list = new ArrayList<SlidingMenuFragment>();
            FRAGMENTS.put(context, list);
        }
        if (!list.contains(fragment)) {
            list.add(fragment);
        }
        // A page is built once per menu view; a new host view (e.g. after the host was recreated)
        // builds it again.
        if (!fragment.created || fragment.slidingMenuView != view || fragment.getView() == null) {
            fragment.onCreateView(context, view);
            fragment.context = context;
            fragment.slidingMenuView = view;
            fragment.created = true;
        }
        view.setOnSlidingMenuCloseListener(new CloseListener(list, view));
        View page = fragment.getView();
        view.showMenu(page);
        fragment.onResume((Object) (extras == null ? new Object[0] : extras));
    }

    /** Tells a page it was left, whether it was closed by code, the back key or a swipe. */
    private static class CloseListener implements SlidingMenuView.OnSlidingMenuCloseListener {
        private final List<SlidingMenuFragment> fragments;
        private final SlidingMenuView view;

        CloseListener(List<SlidingMenuFragment> fragments, SlidingMenuView view) {
            this.fragments = fragments;
            this.view = view;
        }

        @Override
        public void onSlidingMenuOpen(View v) {
        }

        @Override
        public void onSlidingMenuClose(View v) {
            for (SlidingMenuFragment fragment : new ArrayList<SlidingMenuFragment>(fragments)) {
                if (fragment.slidingMenuView == view && fragment.getView() == v && !fragment.isDestoryed()) {
                    fragment.onStop();
                }
            }
        }
    }
}
