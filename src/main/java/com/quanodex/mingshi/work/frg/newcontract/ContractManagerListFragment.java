/*
 * Shows one page of the contract list. Rows come from ManagerApi.getMyContractListForApp, 20 per
 * page starting at page 0, filtered to all contracts for index 0 and to contracts still being paid
 * for any other index. Each row has a read action, which opens ContractDetailReadFragment, and a
 * pay action, which opens ContractPaidFragment through the fragment tagged "mainfragment" so the
 * result reaches it. Filter values from onSelector replace the request parameters and trigger a
 * reload.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.ContractListAdapter;
import com.quanodex.mingshi.work.entity.ContractListEntity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.entity.ContractPaidStatus;
import com.quanodex.mingshi.work.entity.ContractParams;
import com.quanodex.mingshi.work.frg.XBCommonListFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ContractManagerListFragment extends XBCommonListFragment<ContractListItemEntity, ContractListAdapter> implements ISlidingMenuListener {

    private static final String KEY_INDEX = "key_index";

    /**
     * The index goes into the arguments so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static ContractManagerListFragment newFragment(int i) {
        ContractManagerListFragment fragment = new ContractManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, i);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int index;
    private ContractParams submitParams;
    /**
     * Each row view's tag must hold its position as an Integer, or the cast fails.
     */
    private View.OnClickListener readContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractDetailReadFragment.class.getName());
            intent.putExtra(ContractDetailReadFragment.KEY_READ_CONTRACT, adapter.getItem((int) v.getTag()));
            startActivity(intent);

        }
    };
    private View.OnClickListener paidContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContractListItemEntity entity = adapter.getItem((int) v.getTag());
            // doPaid is true when the pending amount is non-empty and non-zero: "0" gives false
            // and "120.5" gives true. A non-numeric amount throws NumberFormatException.
            startPaidFragment(entity, !StringUtils.isEmpty(entity.getPendingAmount()) && Double.valueOf(entity.getPendingAmount()) != 0);
        }
    };

    private void startPaidFragment(ContractListItemEntity entity, boolean doPaid) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", entity);
        intent.putExtra("key_contract_type", doPaid);
        // If no fragment carries the "mainfragment" tag, nothing opens.
        Fragment mainFragment = getActivity().getSupportFragmentManager().findFragmentByTag("mainfragment");
        if (mainFragment != null) {
            mainFragment.startActivityForResult(intent, ContractManagerFragment.REQUESTKEY_PAID);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, as happens when newFragment is
        // bypassed.
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<ContractListItemEntity>> onCreateIRetrofitCallServer() {
        // submitParams is only created here, so onSelector fails with NullPointerException if it
        // runs before this.
        if (index == 0) {
            submitParams = new ContractParams(ContractPaidStatus.all.value);
        } else {
            submitParams = new ContractParams(ContractPaidStatus.paying.value);
        }
        return new IRetrofitCallServer<List<ContractListItemEntity>>() {
            @Override
            public Observable<List<ContractListItemEntity>> onCallServer() {
                // submitParams is read on each call, so filter changes apply to the next load.
                return ManagerApi.getIns().getMyContractListForApp(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, submitParams.getStartDate(), submitParams.getEndDate(), submitParams.getContractStatus(), submitParams.getPaidStatusValue(), submitParams.getBlCampusId(), submitParams.getSignByWhoId(), null).map(new Func1<ContractListEntity, List<ContractListItemEntity>>() {
                    @Override
                    public List<ContractListItemEntity> call(ContractListEntity contractListEntity) {
                        // Only the rows are kept from the response.
                        return contractListEntity.getRows();
                    }
                });
            }
        };
    }

    @Override
    protected ContractListAdapter onCreateAdapter() {
        ContractListAdapter adapter = new ContractListAdapter(new ArrayList<ContractListItemEntity>());
        adapter.setReadContract(readContract);
        adapter.setPaidContract(paidContract);
        return adapter;
    }

    /**
     * data needs at least six entries, in order: start date, end date, contract status, paid
     * status, campus id, signer id. Fewer entries throw ArrayIndexOutOfBoundsException. data[3]
     * replaces the paid status this page was created with.
     */
    @Override
    public void onSelector(String... data) {
        submitParams.setStartDate(data[0]);
        submitParams.setEndDate(data[1]);
        submitParams.setContractStatus(data[2]);
        submitParams.setPaidStatusValue(data[3]);
        submitParams.setBlCampusId(data[4]);
        submitParams.setSignByWhoId(data[5]);

        loadData();
    }

}
