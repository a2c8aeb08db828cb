/*
 * Shows one customer list page whose category comes from its index argument: 0 for all, 1 for
 * following, 2 for signed up. Customers are fetched in pages of 20 through the list base class.
 * onCreateIRetrofitCallServer fixes the filter parameters, which onSelector later overwrites
 * before reloading. Shown rows are written to the instance state, and onLazyLoad shows them again
 * instead of calling loadData2. In land mode, populateData and selecteFirstItem click the first
 * row after a delay. A row click opens the details screen through the parent fragment, so the
 * result returns there.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.SubSecriberManagerAdapter;
import com.quanodex.mingshi.work.entity.ContractFollowingType;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.SubsecriberParams;
import com.quanodex.mingshi.work.frg.XBCommonListFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class SubsecriberManagerListFragment extends XBCommonListFragment<CustomerEntity, SubSecriberManagerAdapter> implements ISlidingMenuListener {
    private static final String KEY_INDEX = "key_index";

    /**
     * Stores the index in the arguments, where onCreate reads it back.
     */
    public static SubsecriberManagerListFragment newFragment(int index) {
        SubsecriberManagerListFragment fragment = new SubsecriberManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filter sent with every request; onCreateIRetrofitCallServer creates it and onSelector
     * changes it in place.
     */
    private SubsecriberParams submitParams;
    public int index;//0代表全部客户，1代表已关注，2代表已签约
    /**
     * Customers restored from saved state; when set, onLazyLoad shows them without a fetch.
     */
    private List<CustomerEntity> retData;
    /**
     * Set by the host. showDetail launches through it so that REQUEST_CODE_SUBSECRIBER_DETAILS
     * results reach the host's handleResult.
     */
    private SubsecriberManagerFragment parentFragment;
    /**
     * True once a non-empty list was shown or a load completed; the host reloads only pages with
     * this set, and onDestroy clears it.
     */
    public boolean isloadData;

    private final String SAVE_INSTANCE_KEY = "save_instance_key";
    private final String SAVE_INDEX_KEY = "save_index_key";

    public void setParentFragment(SubsecriberManagerFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        return new LoadingHandler.PageNumHolder(0);
    }

    public void showDetail(CustomerEntity entity){
        // In land mode the adapter redraws with this entity as its selected item before the
        // details screen opens.
        if(MultiFragmentManager.get().isLandMode(getActivity())) {
            adapter.setSelectedItem(entity);
            adapter.notifyDataSetChanged();
        }

        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls",SubSecriberNotosFragment.class.getName());
        intent.putExtra(SubsecriberManagerFragment.EXTRA_SUBSECRIBER_ID, entity.getId());
        intent.putExtra(SubsecriberManagerFragment.EXTRA_SUBSECRIBER_DETAILS, entity);
        MultiFragmentManager.get().startMultiActivityForResult(parentFragment,intent, SubsecriberManagerFragment.REQUEST_CODE_SUBSECRIBER_DETAILS, false);
    }

    @Override
    protected IRetrofitCallServer<List<CustomerEntity>> onCreateIRetrofitCallServer() {
        // Each index picks a ContractFollowingType value for the request's category.
        if (index == 0) {
            submitParams = new SubsecriberParams(ContractFollowingType.all.value);
        } else if (index == 1) {
            submitParams = new SubsecriberParams(ContractFollowingType.following.value);
        } else if (index == 2) {
            submitParams = new SubsecriberParams(ContractFollowingType.signeup.value);
        }
        return new IRetrofitCallServer<List<CustomerEntity>>() {
            @Override
            public Observable<List<CustomerEntity>> onCallServer() {
                // Runs on each load with the current page number and a page size of 20. It reads
                // submitParams at call time, so filters set by onSelector take effect.
                return ManagerApi.getIns().getCustomerList(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, AppHelper.getIUser().getMobileUserId(), submitParams.getDealStatus(), submitParams.getGenjinren(), submitParams.getCusLevl(), submitParams.getResType());

            }
        };
    }

    @Override
    protected SubSecriberManagerAdapter onCreateAdapter() {
        return new SubSecriberManagerAdapter(new ArrayList<CustomerEntity>());
    }

    @Override
    public void onSelector(String... data) {
        // Needs at least four values, in this order: deal status, resource type, customer level,
        // follow-up person.
        submitParams.setDealStatus(data[0]);
        submitParams.setResType(data[1]);
        submitParams.setCusLevl(data[2]);
        submitParams.setGenjinren(data[3]);
        loadData();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray(SAVE_INSTANCE_KEY);
            // The saved array comes back as Parcelable[], so it is copied into a CustomerEntity[];
            // an empty array leaves retData null and the page fetches normally.
            CustomerEntity[] entities = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, CustomerEntity[].class);
            if (entities != null && entities.length != 0) {
                retData = Arrays.asList(entities);
            }
            // A saved index overrides the argument value.
            index =  savedInstanceState.getInt(SAVE_INDEX_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected boolean onLazyLoad() {
        if (!isloadData) {
            if (retData != null) {
                iProgressViewAware.showContent();
                populateData(retData);
            } else {
                loadData2();
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's whole current list plus the index, so a recreated page can show the
        // same rows without a fetch.
        CustomerEntity[] entities = new CustomerEntity[adapter.getData().size()];
        adapter.getData().toArray(entities);
        outState.putParcelableArray(SAVE_INSTANCE_KEY, entities);
        outState.putInt(SAVE_INDEX_KEY, index);
    }

    private void populateData(List<CustomerEntity> result) {
        // An empty or null result leaves the adapter and isloadData untouched. Otherwise the
        // adapter's own list is refilled in place, and only a page visible to the user
        // auto-selects its first row.
        if (!CollectionUtils.isEmpty(result)) {
            isloadData = true;
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(result);
                adapter.notifyDataSetChanged();
            }
            if (getUserVisibleHint()) {
                performClick();
            }

        }
    }

    ////////////////ListView监听/////////////////////////////
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // List positions run one ahead of the adapter data, so position 1 is customer 0.
            showDetail(adapter.getData().get(position - 1));
        }
    };

    /**
     * Acts only in land mode with data. setSelection(0) scrolls to the top; 300 ms later, child
     * and position 1 are clicked, which maps to the first customer. The delay lets the list lay
     * out that child, and the liveness check skips the click once the fragment or activity is
     * gone.
     */
    private void performClick() {
        if (MultiFragmentManager.get().isLandMode(getActivity()) && !CollectionUtils.isEmpty(adapter.getData())) {
            final ListView lv = listview.getRefreshableView();
            lv.setSelection(0);
            listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!LifeUtils.isDead(getActivity(), SubsecriberManagerListFragment.this)) {
                        lv.performItemClick(lv.getChildAt(1), 1,
                                lv.getItemIdAtPosition(1));
                    }
                }
            }, 300);

        }
    }

    /**
     * The host calls this on each page change: the new page clicks its first row, and the others
     * clear their selection.
     */
    public void selecteFirstItem(boolean select) {
        if (select) {
            performClick();
        } else {
            adapter.setSelectedItem(null);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroy() {
        isloadData = false;
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(List<CustomerEntity> result) {
        super.onRefreshComplete(result);
        // Refresh results replace the list through populateData.
        populateData(result);

    }

    @Override
    public void onLoadComplete(List<CustomerEntity> result) {
        super.onLoadComplete(result);
        // Marks the page as loaded even when the appended result is empty, unlike populateData.
        isloadData = true;
    }
}
