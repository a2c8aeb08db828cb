/*
 * Serves as a generic container activity that shows one fragment, chosen at launch by class name
 * and defaulting to WelcomeLauncherFragment, with the launch intent's extras passed as its
 * arguments. Key presses go to the fragment when it implements IFragmentOnKeyDownHandler and is
 * visible. Activity results go first to a delegate that a fragment can install through
 * setActivityResultDelegate.
 */
package com.quanodex.mingshi.work.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.WelcomeLauncherFragment;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IActivityResultDelegateAware;

/**
 * Hosts the fragment whose class name comes in the extra "cls" (the launcher's splash when there is
 * none); the intent's extras become the fragment's arguments.
 */
public class EmptyActivity extends FragmentActivity implements IActivityResultDelegateAware {

    public static final String EXTRA_CLS = "cls";

    /** A hosted fragment that handles the keys, the back key first of all. */
    public interface IFragmentOnKeyDownHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    private Fragment fragment;
    private IActivityResultDelegate activityResultDelegate;

    /**
     * Builds a launch intent carrying the fragment class name; extras added to it later also reach
     * the fragment as arguments.
     */
    public static Intent newIntent(Context context, Class<? extends Fragment> cls) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(EXTRA_CLS, cls.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.empty_container);
        setContentView(container);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by container id instead of being added a second time.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.empty_container);
            return;
        }
        String cls = getIntent().getStringExtra(EXTRA_CLS);
        fragment = Fragment.instantiate(this, cls == null ? WelcomeLauncherFragment.class.getName() : cls, getIntent().getExtras());
        // Tagged so that pages inside it can reach it (the contract list starts payments through it).
        getSupportFragmentManager().beginTransaction().add(R.id.empty_container, fragment, "mainfragment").commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment instanceof IFragmentOnKeyDownHandler && fragment.isVisible()) {
            // The handler's answer is returned as is, so a false here does not fall back to the
            // activity's own key handling.
            return ((IFragmentOnKeyDownHandler) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A delegate returning true consumes the result; otherwise, or with no delegate, the
        // normal dispatch runs.
        if (activityResultDelegate == null || !activityResultDelegate.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setActivityResultDelegate(IActivityResultDelegate activityResultDelegate) {
        this.activityResultDelegate = activityResultDelegate;
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }
}
