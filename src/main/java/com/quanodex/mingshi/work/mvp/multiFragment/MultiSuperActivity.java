/*
 * Generic host activity whose layout and fragment setup come from a MultiActivityVu subclass named
 * in the intent extra EXTRA_VU_CLASSNAME. onCreate builds it by reflection, inflates its layout
 * for the current orientation and passes it the fragment manager; the back key goes first to
 * visible non-main key handlers, and a delegate may claim activity results.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IActivityResultDelegateAware;

import java.util.List;

@ActivityTransition(2)
public class MultiSuperActivity extends ECFragmentActivity implements IActivityResultDelegateAware {

    private MultiActivityVu vu;
    private IActivityResultDelegate activityResultDelegate;

    public static final String EXTRA_VU_CLASSNAME = "extra_vu_classname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // className must name a MultiActivityVu subclass with a public no-arg constructor; a
        // missing class or failed construction leaves vu null, which the check below turns into a
        // NullPointerException.
        String className=getIntent().getStringExtra(EXTRA_VU_CLASSNAME);
        try {
            vu=(MultiActivityVu)Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(vu==null)throw new NullPointerException("MultiActivityVu must be decleared!");
        // Other orientation values set no layout and skip the vu setup, though onActivityCreate
        // still runs.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            setContentView(vu.getLandscapeResrouce());
            vu.setLandsacapeContentView(getSupportFragmentManager(), savedInstanceState);
        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            setContentView(vu.getPortraitResrouce());
            vu.setPortraitContentView(getSupportFragmentManager(),savedInstanceState);
        }
        onActivityCreate();
    }

    @Override
    protected void onDestroy() {
        vu=null;
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.d("tag", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Non-main fragments are removed with destroy true before saving, which also drops the
        // manager singleton and its pending requests.
        MultiFragmentManager.get().clearNoneMainFragment(getSupportFragmentManager());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A delegate returning true consumes the result; without one, or on false, default
        // dispatch runs.
        if(activityResultDelegate==null||!activityResultDelegate.onActivityResult(requestCode,resultCode,data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setActivityResultDelegate(IActivityResultDelegate delegate) {
        this.activityResultDelegate=delegate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            List<Fragment> fragments=getSupportFragmentManager().getFragments();
            // Scans newest first down to index getLandscapeMainFragmentCount; example: count 1 and
            // list [main, A, B] checks B, then A.
            for(int i=fragments.size()-1;i>=vu.getLandscapeMainFragmentCount();i--){
                // The first visible handler decides the return value, even false, and default back
                // handling is then skipped.
                if(fragments.get(i) instanceof EmptyActivity.IFragmentOnKeyDownHandler&&fragments.get(i).isVisible())
                    return ((EmptyActivity.IFragmentOnKeyDownHandler)fragments.get(i)).onKeyDown(keyCode,event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
