/*
 * Read-only contract detail screen. onCreate reads the ContractListItemEntity from the host
 * activity's intent, and onActivityCreated passes it to the view and makes the back button finish
 * the activity.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.newcontract.ContractDetailReadFragmentVu;

public class ContractDetailReadFragment extends BaseBannerOnePagePresenterFragment<ContractDetailReadFragmentVu> {
    /**
     * Intent extra that ContractManagerListFragment fills when it opens this screen.
     */
    public static final String KEY_READ_CONTRACT = "key_read_contract";
    private ContractListItemEntity entity;

    @Override
    protected Class<ContractDetailReadFragmentVu> getVuClass() {
        return ContractDetailReadFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra(KEY_READ_CONTRACT)) {
            entity = getActivity().getIntent().getParcelableExtra(KEY_READ_CONTRACT);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without the extra, the view is left unfilled.
        if (entity != null) {
            vu.setEntity(entity);
        }

        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
    }
}
