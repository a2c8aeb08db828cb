/*
 * Hosts a pager of three customer list pages and wires the banner, search box and filter button
 * around it. The pages are created fresh, or taken back from the child fragment manager after
 * recreation, and each gets this fragment as its parent. The add, search and details screens open
 * in an EmptyActivity for a result. Results arrive either through the activity delegate set in
 * onAttach or through onMultiResult, and both paths end in handleResult. There, results either
 * reload the pages that have already loaded data or open the searched customer's details on the
 * visible page.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.OnPageChangeImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiMainFragAnno;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubSecriberManagerFragmentVu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 客户管理
 */
@MultiMainFragAnno
public class SubsecriberManagerFragment extends BaseBannerOnePagePresenterFragment<SubSecriberManagerFragmentVu>
        implements ISlidingMenuListener,IMultiyFragmentLife {

    // 添加签约客户
    public static final int REQUEST_CODE_ADDSUBSECRIBER = 0x0800;
    // 点击客户列表项目
    public static final int REQUEST_CODE_SUBSECRIBER_DETAILS = 0x1000;

    /**
     * Request code for the search screen; handleResult routes each result by comparing it against
     * the three request codes and the literal 4.
     */
    public static final int REQ_SEARCHSECRIBER_CODE = 0x2000;


    /**
     * Intent extra keys shared with the list pages: showDetail puts the customer id and the entity
     * under the first two, and the details screen answers under EXTRA_RET_CONTENT_KEY.
     */
    public static final String EXTRA_SUBSECRIBER_DETAILS = "key_subsecriber_details";
    public static final String EXTRA_SUBSECRIBER_ID = "key_subsecriber_id";
    public static final String EXTRA_RET_CONTENT_KEY = "ret_Content_key";


    /**
     * Value a details screen returns under EXTRA_RET_CONTENT_KEY; UPDATE is its only constant and
     * makes handleResult reload the loaded pages.
     */
    public enum SSDResult{
        UPDATE, // 修改更新
    }

    /**
     * Pages in tab order. showDetail indexes this list by the pager's current item, so its order
     * must match the pager's.
     */
    private List<SubsecriberManagerListFragment> fragments;


    /**
     * EmptyActivity receives the fragment class name in the cls extra; request_code_from is sent
     * as 0.
     */
    private View.OnClickListener addSubSecriberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",AddSubSecriberFragment.class.getName());
            intent.putExtra("request_code_from", 0);
            MultiFragmentManager.get().startMultiActivityForResult(SubsecriberManagerFragment.this,intent,REQUEST_CODE_ADDSUBSECRIBER,false);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(getActivity() instanceof MultiSuperActivity){
            // When hosted by MultiSuperActivity, results delivered to that activity are forwarded
            // to handleResult.
            MultiSuperActivity.class.cast(getContext()).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    handleResult(requestCode, resultCode, data);
                    return false;
                }
            });
        }

    }

    @Override
    public void onMultiCreate(Intent intent) {

    }

    /**
     * Results routed through MultiFragmentManager take this path; it ends in the same handleResult
     * as the activity delegate.
     */
    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    /**
     * Anything other than RESULT_OK with data is ignored. Example: a details screen returning
     * UPDATE under code 0x1000 reloads every page that has shown data, while a search result opens
     * the returned customer instead.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        Log.d("Multi", "handleResult" + getClass().getSimpleName());
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADDSUBSECRIBER) {// 添加客户返回
            // Checking hasExtra first keeps equals from being called on a null extra.
            if(data.hasExtra("assResultKeyName")
                    && data.getSerializableExtra("assResultKeyName").equals(AddSubSecriberFragment.AssResult.ADDED)){
                reloadData();
            }
        } else if(requestCode == REQUEST_CODE_SUBSECRIBER_DETAILS){// 修改，删除，签约返回
            if (data.hasExtra(EXTRA_RET_CONTENT_KEY) && data.getSerializableExtra(EXTRA_RET_CONTENT_KEY).equals(SSDResult.UPDATE)) {
                reloadData();
            }
        }else if(requestCode == REQ_SEARCHSECRIBER_CODE){
            if(data.hasExtra("return_Customer_key")){
                showDetail((CustomerEntity) data.getParcelableExtra("return_Customer_key"));
            }
        }else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getSerializableExtra(SubsecriberManagerFragment.EXTRA_RET_CONTENT_KEY) == SubsecriberManagerFragment.SSDResult.UPDATE) {
                        reloadData();
                    }

                }
            }
        }
    }

    /**
     * Opens the details screen through the visible page, so in land mode that page's list marks
     * the customer as selected.
     */
    private void showDetail(CustomerEntity entity) {
         fragments.get(vu.viewpager.getCurrentItem()).showDetail(entity);
    }

    /**
     * Only pages with isloadData set are reloaded; a page never shown still loads on its own when
     * it first appears.
     */
    private void reloadData(){
        for (SubsecriberManagerListFragment fragment : fragments){
            if (fragment.isloadData){
                fragment.loadData();
            }
        }
    }



    @Override
    protected Class<SubSecriberManagerFragmentVu> getVuClass() {
        return SubSecriberManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The function button opens the add-customer screen, and the back button finishes the host
        // activity.
        vu.getBannerOnePageImpl().setFuncBtnClickListener(addSubSecriberClickListener,R.string.fragment_subsecriberManager_func);
        vu.getBannerOnePageImpl().setTitleLable(R.string.fragment_subsecriberManager_name);
        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        },R.string.back);
        fragments = new ArrayList<>();
        // After recreation, the child fragment manager already holds the restored list pages, so
        // they are collected from it instead of created anew.
        if(savedInstanceState!=null){
            List<Fragment> instanceFrgs = getChildFragmentManager().getFragments();
            if(instanceFrgs!=null && instanceFrgs.size()>0){

                // Sorting by each page's index puts fragments back into tab order 0, 1, 2;
                // fragments of other types compare as equal.
                Collections.sort(instanceFrgs, new Comparator<Fragment>() {
                    @Override
                    public int compare(Fragment fragment, Fragment tf) {
                        if(fragment instanceof SubsecriberManagerListFragment && tf instanceof SubsecriberManagerListFragment){
                            return ((SubsecriberManagerListFragment)fragment).index > ((SubsecriberManagerListFragment)tf).index ? 1 : -1;
                        }
                        return 0;
                    }
                });


                // Only list pages are kept. Each gets this fragment as parent again, because that
                // reference is not in its saved state.
                for(Fragment fragment : instanceFrgs){
                    if (fragment instanceof SubsecriberManagerListFragment) {
                        ((SubsecriberManagerListFragment) fragment).setParentFragment(this);
                        fragments.add((SubsecriberManagerListFragment) fragment);
                    }
                }
            }

        }else{
            // On first creation three pages are built with index 0, 1 and 2, which the list page
            // maps to all, following and signed-up customers.
            for(int i=0;i<3;i++){
                SubsecriberManagerListFragment fragment = SubsecriberManagerListFragment.newFragment(i);
                fragment.setParentFragment(this);
                fragments.add(fragment);
            }

        }
        vu.setUpView(fragments,getChildFragmentManager());
        // Only the newly selected page auto-selects its first row; every other page clears its
        // selection.
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl() {
            @Override
            public void onPageSelected(int position) {
                for (int i=0;i<fragments.size();i++){
                    if(i == position){
                        fragments.get(i).selecteFirstItem(true);
                    }else{
                        fragments.get(i).selecteFirstItem(false);
                    }
                }
            }
        });
        // The search screen's result comes back under REQ_SEARCHSECRIBER_CODE and opens the chosen
        // customer's details.
        vu.searchEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(),EmptyActivity.class);
                intent.putExtra("cls", SubSecriberSearchFragment.class.getName());
                MultiFragmentManager.get().startMultiActivityForResult(SubsecriberManagerFragment.this,intent,REQ_SEARCHSECRIBER_CODE,false);
            }
        });
        vu.saixuan.setOnClickListener(shaixuanListener);

    }
    /**
     * Opens the filter sliding menu with this fragment as listener, so the chosen filters arrive
     * in onSelector.
     */
    View.OnClickListener shaixuanListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            SlidingMenuManager.startMainSlidingMenuFragment(v.getContext(),vu.slidingMenuView, vu.subsecriberSlidingMenuMainAc,SubsecriberManagerFragment.this);
        }
    };

    @Override
    public void onDestroy() {
        // Tears down the sliding menus tied to this context before the fragment itself is
        // destroyed.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    /**
     * Filters always apply to page 0: the pager jumps there and that page reloads with the
     * selected values.
     */
    @Override
    public void onSelector(String... data) {
        vu.viewpager.setCurrentItem(0, true);
        if(fragments.get(0) instanceof ISlidingMenuListener) {
            ((ISlidingMenuListener) fragments.get(0)).onSelector(data);

        }
    }
}
