/*
 * Contract management screen that holds two ContractManagerListFragment pages in a pager, plus a
 * sliding filter menu and a search entry. Filter choices arrive in onSelector and go to the first
 * page. Search results and direct launch requests both open ContractPaidFragment in EmptyActivity
 * under REQUESTKEY_PAID, and a successful payment reloads both pages. The back key closes the menu
 * first and only then the activity.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.newcontract.ContractManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同管理
 */
public class ContractManagerFragment extends BaseBannerOnePagePresenterFragment<ContractManagerFragmentVu> implements ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {
    private List<ContractManagerListFragment> fragments;
    /**
     * Request codes matched in onActivityResult.
     */
    public static final int REQUESTKEY_PAID = 4;
    public static final int REQUESTKEY_SEARCH = 8;
    /**
     * When the intent carries an entity under REQUEST_KEY_ENTITY and REQUEST_KEY_JUMP is true, the
     * payment screen opens at once.
     */
    public static final String REQUEST_KEY_JUMP = "request_key_jump";
    public static final String REQUEST_KEY_ENTITY = "request_key_entity";

    /**
     * Opens the filter menu with this fragment passed in both listener slots; the chosen values
     * come back through onSelector.
     */
    private View.OnClickListener shaixuan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlidingMenuManager.startMainSlidingMenuFragment(v.getContext(), vu.slidingmenuview, vu.contractSlidingMenuMainAc, ContractManagerFragment.this, ContractManagerFragment.this);
        }
    };

    /**
     * Opens ContractSearchFragment inside EmptyActivity; its result is handled under
     * REQUESTKEY_SEARCH.
     */
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractSearchFragment.class.getName());
            startActivityForResult(intent, REQUESTKEY_SEARCH);
        }
    };

    @Override
    protected Class<ContractManagerFragmentVu> getVuClass() {
        return ContractManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
        vu.saixuan.setOnClickListener(shaixuan);
        vu.search_edit.setOnClickListener(searchListener);

        fragments = new ArrayList<>();
        // Page 0 lists all contracts and page 1 lists those still being paid.
        for (int i = 0; i < 2; i++) {
            ContractManagerListFragment fragment = ContractManagerListFragment.newFragment(i);
            fragments.add(fragment);
        }

        vu.setUpView(fragments, getFragmentManager());

        // The null state check keeps the payment screen from reopening when the activity is
        // recreated.
        if (savedInstanceState == null && getActivity().getIntent().hasExtra(REQUEST_KEY_ENTITY) && getActivity().getIntent().getBooleanExtra(REQUEST_KEY_JUMP, false)) {
            startPaidFragment((ContractListItemEntity) getActivity().getIntent().getParcelableExtra(REQUEST_KEY_ENTITY), true);
        }
    }

    /**
     * doPaid is forwarded under "key_contract_type".
     */
    private void startPaidFragment(ContractListItemEntity entity, boolean doPaid) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", entity);
        intent.putExtra("key_contract_type", doPaid);
        startActivityForResult(intent, REQUESTKEY_PAID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //缴费成功后刷新列表
        if (requestCode == REQUESTKEY_PAID && resultCode == Activity.RESULT_OK) {
            // Every page is reloaded, not only the visible one.
            for (ContractManagerListFragment fragment : fragments) {
                fragment.loadData();
            }

        }

        // The Intent returned by the search screen is launched as-is, so the search screen must
        // return one that can be started. Its outcome then comes back as a payment result.
        if (requestCode == REQUESTKEY_SEARCH && resultCode == Activity.RESULT_OK) {
            startActivityForResult(data,REQUESTKEY_PAID);

        }


    }

    /**
     * Switches to the all-contracts page and applies the filters there only; the second page keeps
     * its own parameters.
     */
    @Override
    public void onSelector(String... data) {
        vu.viewpager.setCurrentItem(0, true);
        fragments.get(0).onSelector(data);
    }

    @Override
    public void onDestroy() {
        // Menus are torn down before the fragment itself is destroyed.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    /**
     * Back hides an open menu, otherwise it finishes the activity. The method returns false either
     * way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }
}
