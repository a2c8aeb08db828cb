/*
 * Process-wide singleton that, in a MultiSuperActivity held in landscape, replaces activity
 * navigation with fragments in the right-hand container and otherwise falls back to ordinary
 * activity calls. startMultiActivityForResult adds or shows the target and records its request
 * code; setResult stores a code and intent in shared fields; finish closes the top visible
 * non-main fragment and onResult hands that result to the other IMultiyFragmentLife fragments.
 * onDestroy drops the singleton, so the next get() starts with empty state.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prileria.android.utils.RunTimeUtils;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 1.要切换的Activity需要继承 {@link com.quanodex.mingshi.work.mvp.multiFragment.MultiSuperActivity},
 * 2.fragment需要在 {@link com.quanodex.mingshi.work.mvp.multiFragment.IMultiAcitivityControler} 配置给他的容器
 * 3.fragment需要有多页面的形式需要继承 {@link com.quanodex.mingshi.work.mvp.multiFragment.IMultiyFragmentLife}
 */
public class MultiFragmentManager implements IMultiFragmentManager {
    /**
     * Set to null by onDestroy; get() then builds a new instance.
     */
    private static MultiFragmentManager manager;
    private Intent intent;
    /**
     * Fragment instance opened for a result, mapped to its request code.
     */
    private Map<Fragment, Integer> requestData = new HashMap<Fragment, Integer>();
    /**
     * 0 means no result pending; data is passed on only when nonzero.
     */
    private int resultCode = 0;

    private MultiFragmentManager() {
    }

    /**
     * Lazy creation, rechecked under a lock on the application object so two threads don't each
     * build one.
     */
    public static MultiFragmentManager get() {
        if (manager == null)
            synchronized (ManagerApplication.getInstance()) {
                if (manager == null)
                    manager = new MultiFragmentManager();
            }
        return manager;
    }

    @Override
    public void finish(FragmentActivity activity) {
        // In landscape, closes the newest visible non-main fragment; the activity finishes only if
        // none is found.
        if (isLandMode(activity)) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            boolean flag = false;
            if (fragments != null && fragments.size() > 0) {
                // Example: list [main, A, B] with B hidden closes A, the last visible non-main
                // entry.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (fragments.get(i) != null && fragments.get(i).getClass().getAnnotation(MultiMainFragAnno.class) == null && !fragments.get(i).isHidden()) {
                        // onResult runs right after commit, before the removal is carried out.
                        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_not_change, R.anim.slide_right_out).hide(fragments.get(i)).remove(fragments.get(i)).commit();
                        onResult(fragments.get(i));
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) finishAc(activity);
        } else finishAc(activity);
    }


    private void finishAc(FragmentActivity activity) {
        onDestroy();
        activity.finish();
    }

    /**
     * Example: f opened with request 5, then setResult(f, 1, i) and finish call onMultiResult(5,
     * 1, i) on every other IMultiyFragmentLife fragment.
     */
    private void onResult(Fragment f) {
        if (requestData.containsKey(f)) {
            List<Fragment> fragments = f.getActivity().getSupportFragmentManager().getFragments();

            if(fragments!=null) {
                for (Fragment fragment : fragments) {
                    if (fragment == f) continue;
                    if (fragment != null && fragment instanceof IMultiyFragmentLife) {
                        ((IMultiyFragmentLife) fragment).onMultiResult(requestData.get(f), resultCode, resultCode == 0 ? null : intent);
                    }
                }
                // The entry is dropped only when the fragment list exists.
                resultCode = 0;
                requestData.remove(f);
            }
        } else {
            // No request was made for f, so a pending result is discarded.
            resultCode = 0;
        }
    }

    @Override
    public void setResult(Fragment mFragment, int resultCode, Intent intent) {
        // In landscape the result waits for finish; otherwise it goes straight to the activity.
        if(isLandMode(mFragment.getActivity())){
            this.resultCode = resultCode;
            this.intent = intent;
        }else{
            mFragment.getActivity().setResult(resultCode,intent);
        }
    }


    @Override
    public void startMultiActivity(Fragment fragment, Intent intent, boolean startBySelf) {
        startMultiActivityForResult(fragment, intent, -1, startBySelf);
    }

    @Override
    public void startMultiActivityForResult(Fragment fragment, Intent intent, int requestCode, boolean startBySelf) {
        // The fragment path needs landscape mode and an IMultiyFragmentLife class name in extra
        // cls; otherwise, or when reflection fails, a normal activity launch follows.
        if (isLandMode(fragment.getActivity())) {
            if (intent.hasExtra("cls")) {
                try {
                    Class cls = Class.forName(intent.getStringExtra("cls"));
                    // The interface counts whether cls declares it or inherits it from a
                    // superclass.
                    if (IMultiyFragmentLife.class.isAssignableFrom(cls)) {
                        // New fragments receive no onMultiCreate, so the extras are merged into
                        // the activity's intent instead.
                        fragment.getActivity().getIntent().putExtras(intent);
                        Fragment fmt;
                        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.anim_not_change);
                        // A main target first removes all non-main fragments, with destroy false
                        // so requestData survives.
                        if (cls.getAnnotation(MultiMainFragAnno.class) != null) {
                            clearNoneMainFragment(fragment.getActivity().getSupportFragmentManager(),false);
                        }
                        // One instance per class: an existing one is shown and gets onMultiCreate,
                        // else a new one is built by the no-arg constructor.
                        if (!RunTimeUtils.hasFragment(fragment.getActivity().getSupportFragmentManager(), cls)) {
                            fmt = (Fragment) cls.newInstance();
                            transaction.add(R.id.ll_container_right, fmt).commit();
                        } else {
                            fmt = (Fragment) RunTimeUtils.getFragment(fragment.getActivity().getSupportFragmentManager(), cls);
                            if (fmt instanceof IMultiyFragmentLife) ((IMultiyFragmentLife) fmt).onMultiCreate(intent);
                            transaction.show(fmt).commit();
                        }
                        if (requestCode != -1) {
                            requestData.put(fmt, requestCode);
                        }
                        return;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // With startBySelf the fragment starts it, so the result is routed back to the fragment.
        if (requestCode == -1) {
            if (!startBySelf)
                fragment.getActivity().startActivity(intent);
            else fragment.startActivity(intent);
        } else {
            if (!startBySelf)
                fragment.getActivity().startActivityForResult(intent, requestCode);
            else
                fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A null or non-MultiSuperActivity host gives false regardless of orientation.
     */
    public boolean isLandMode(FragmentActivity activity) {
        return activity instanceof MultiSuperActivity && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void clearNoneMainFragment(FragmentManager fragmentManager) {
        clearNoneMainFragment(fragmentManager, true);
    }

    @Override
    public void clearNoneMainFragment(FragmentManager fragmentManager, boolean destroy) {
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment f : fragmentManager.getFragments()) {
                if (f != null && f.getClass().getAnnotation(MultiMainFragAnno.class) == null)
                    fragmentManager.beginTransaction().remove(f).commit();
            }
        }
        if(destroy) onDestroy();
    }

    @Override
    public void onDestroy() {
        // Clears only the static reference; an instance already held elsewhere keeps its state.
        manager = null;
    }


}
