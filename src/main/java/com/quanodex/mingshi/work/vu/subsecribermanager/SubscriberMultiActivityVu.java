/*
 * Picks one layout per orientation for the subscriber screen. In landscape it makes sure a
 * SubSecriberNotosFragment sits in the right-hand container, and scans the fragment manager's
 * fragments first so that a restored one is not added twice. Portrait setup also runs the
 * superclass's landscape setup, then records the manager's fragments.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.subsecribermanager.SubSecriberNotosFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiActivityVu;

import java.util.List;

public class SubscriberMultiActivityVu  extends MultiActivityVu {
    protected List<Fragment> fragments;
    private boolean isNotosAdd;
    @Override
    public int getLandscapeResrouce() {
        return R.layout.f_subscriber_multi_layout;
    }
    @Override
    public int getPortraitResrouce() {
        return R.layout.f_subscriber_one_layout;
    }
    @Override
    public void setLandsacapeContentView(FragmentManager fm,Bundle savedInstanceState ) {
        super.setLandsacapeContentView(fm, savedInstanceState);
        fragments=fm.getFragments();
        // A null list counts as empty. The first null entry returns at once, so the right-hand
        // fragment is not added on that call.
        for( int i=0;i<(  fragments==null ? 0 : fragments.size() );i++ ){
            if(fragments.get(i)==null)return;
            if(fragments.get(i).getClass().equals(SubSecriberNotosFragment.class)){//已经添加就不在添加
                // The flag is never reset, so once it is true this object never adds the
                // right-hand fragment again.
                isNotosAdd=true;
                break;
            }
        }
        if(!isNotosAdd) {
            // replace removes whatever already sits in ll_container_right before adding the new
            // fragment.
            fm.beginTransaction().replace(R.id.ll_container_right,new SubSecriberNotosFragment()).commit();
        }
    }


    @Override
    public void setPortraitContentView(FragmentManager fm,Bundle savedInstanceState  ) {
        super.setLandsacapeContentView(fm,savedInstanceState);
        fragments=fm.getFragments();
    }
    @Override
    public int getLandscapeMainFragmentCount() {
        return 2;
    }
}
