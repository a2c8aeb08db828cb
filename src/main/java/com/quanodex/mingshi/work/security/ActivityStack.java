/*
 * Keeps one shared registry of FragmentActivity instances, created lazily, with each instance held
 * at most once. Screens register and unregister themselves. A screen can be finished by its own
 * instance, by its exact class, or by the exact class of a fragment it hosts. Every stop path
 * first goes through removeActivityStack, so finish is called only on registered activities, and
 * each entry is dropped before its activity finishes.
 */
package com.quanodex.mingshi.work.security;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack acStack;

    @SuppressWarnings("rawtypes")
    private Stack<FragmentActivity> activityStack;

    private ActivityStack() {

    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static ActivityStack getIns() {
        if (acStack == null) {
            synchronized (ActivityStack.class) {
                if (acStack == null) {
                    acStack = new ActivityStack();
                }
            }
        }
        return acStack;
    }

    /**
     * The stack is created on the first add. Adding an activity already present leaves a single
     * entry.
     */
    public void addActivityStack(FragmentActivity ac) {
        if (activityStack == null)
            activityStack = new Stack<FragmentActivity>();
        if (!activityStack.contains(ac))
            activityStack.add(ac);
    }

    /**
     * Returns true only when the activity was present and has been removed. It returns false when
     * nothing was ever added or the activity is unknown.
     */
    public boolean removeActivityStack(FragmentActivity ac) {
        if (null != activityStack && activityStack.contains(ac)) {
            activityStack.remove(ac);
            return true;
        }
        return false;
    }

    public void stopActivity(FragmentActivity ac) {
        if (removeActivityStack(ac))
            ac.finish();
    }

    /**
     * Matches the exact runtime class, so subclasses do not match. Only the first match from the
     * oldest end is stopped. The break is required because stopActivity removes from the stack
     * being iterated, and the next iterator step would otherwise fail.
     */
    public void stopActivity(Class<FragmentActivity> clazz) {
        if (null != activityStack && null != clazz) {
            FragmentActivity ac;
            for (Iterator<FragmentActivity> iterator = activityStack.iterator(); iterator.hasNext();) {
                ac = iterator.next();
                if (ac.getClass().equals(clazz)) {
                    stopActivity(ac);
                    break;
                }
            }
        }
    }

    /**
     * The labelled break leaves both loops after the first match, because stopActivity has just
     * changed the stack being iterated.
     */
    public void stopActivityByFragment(@SuppressWarnings("rawtypes") Class clazz) {
        if (null != activityStack && null != clazz) {
            loop: for (FragmentActivity ac : activityStack) {
                List<Fragment> fragments = ac.getSupportFragmentManager().getFragments();
                if (fragments == null)
                    continue;
                for (Fragment fragment : fragments)   {
                    if (fragment != null && fragment.getClass().equals(clazz)) {
                        stopActivity(ac);
                        break loop;
                    }
                }
            }
        }
    }

}
