/*
 * Hosts two child fragments, a LinkMansFragment and a LinkCustormersFragment, and gives both to
 * the view object once the host activity is ready, so the view can lay them out through this
 * fragment's own child fragment manager.
 */
package com.quanodex.ecdemo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanodex.ecdemo.fragmentvu.LinkContactFragmentVu;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;

import java.util.ArrayList;
import java.util.List;

public class LinkContactFragment extends BaseBannerOnePagePresenterFragment<LinkContactFragmentVu> {
    private boolean mShowingBack;
    @Override
    protected Class<LinkContactFragmentVu> getVuClass() {
        return LinkContactFragmentVu.class;
    }

    /**
     * Rebuilt in onActivityCreated with the LinkMansFragment at index 0 and the
     * LinkCustormersFragment at index 1. The view receives them in that order.
     */
    private List<Fragment> fragments;
    private LinkMansFragment linkMansFragment;
    private LinkCustormersFragment linkCustormersFragment;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every call to onActivityCreated makes fresh instances and a new list, so nothing is
        // carried over from an earlier run.
        fragments=new ArrayList<Fragment>();
        linkMansFragment=new LinkMansFragment();
        linkCustormersFragment=new LinkCustormersFragment();
        fragments.add(linkMansFragment);
        fragments.add(linkCustormersFragment);
        // The child fragment manager, not the activity's, is handed over. The two fragments are
        // therefore nested under this fragment and follow its lifecycle.
        vu.setUpView(fragments,getChildFragmentManager());
    }
    private void flipCard() {
        if (mShowingBack) {


            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                        .hide(linkCustormersFragment)
                        .show(linkMansFragment)
                        .addToBackStack(null)
                        .commit();
            mShowingBack = false;
        } else {
            mShowingBack = true;

            if (linkCustormersFragment==null){
                linkCustormersFragment=new LinkCustormersFragment();
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                            .add(R.id.emptyContent,linkCustormersFragment)
                            .hide(linkMansFragment)
                            .show(linkCustormersFragment)
                            .addToBackStack(null)
                            .commit();
            }else{
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                            .hide(linkMansFragment)
                            .show(linkCustormersFragment)
                            .addToBackStack(null)
                            .commit();
            }
        }
    }
}
