/*
 * Pages approval applications for one tab and opens a selected one in the detail screen.
 * newFragment stores the tab index in the arguments, onCreate reads it back, and the index picks
 * both the adapter variant and the status filter. Each page request asks the server for 20 rows,
 * starting from page 1, and maps the response to its rows. Tapping a row starts the detail screen
 * for a result, with that row's entity serialized into the intent.
 */
package com.quanodex.mingshi.work.frg.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.frg.XBCommonListFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ApproveOutLayListFragment extends XBCommonListFragment<ApproveList, ApproveListAdapter> {
    /**
     * Request code for the detail screen, which sets RESULT_OK after a successful submission.
     */
    public static final int KEY_REQUEST_DETAIL = 0;
    private static final String KEY_INDEX = "key_index";

    /**
     * Status filter sent with each page request; only tab 0 sets it, to "WAIT", so other tabs send
     * null.
     */
    String statusValue;
    /**
     * Never changed here, so every request sends false for this parameter.
     */
    boolean flag = false;
    private int index;

    public static ApproveOutLayListFragment newFragment(int index) {
        ApproveOutLayListFragment fragment = new ApproveOutLayListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Page numbering starts at 1.
        return new LoadingHandler.PageNumHolder(1);
    }

    @Override
    protected IRetrofitCallServer<List<ApproveList>> onCreateIRetrofitCallServer() {
        // Tab 0 lists only applications that are still waiting for approval.
        if (index == 0)
            statusValue = "WAIT";

        return new IRetrofitCallServer<List<ApproveList>>() {
            @Override
            public Observable<List<ApproveList>> onCallServer() {
                return ManagerApi.getIns()
                        .findPagePromotionProvisionApplicationForApp(AppHelper.getIUser().getToken(), flag, statusValue, pageNumHolder.pageNum, 20)
                        .map(new Func1<XBCommonDataResponse<ApproveList>, List<ApproveList>>() {
                            @Override
                            public List<ApproveList> call(XBCommonDataResponse<ApproveList> bean) {
                                // Only the rows of the paged response reach the list.
                                return bean.getRows();
                            }
                        });
            }
        };
    }

    @Override
    protected ApproveListAdapter onCreateAdapter() {
        return new ApproveListAdapter(new ArrayList<ApproveList>(), index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = EmptyActivity.newIntent(getContext(), ApproveOutLayDetailFragment.class);
            // The adapter index is the clicked position minus one, so position 1 opens the first
            // item. The whole entity is passed, so the detail screen needs no lookup.
            intent.putExtra(ApproveOutLayDetailFragment.EXTRAL_LISTENTITY, (Serializable) adapter.getData().get(position - 1));
            // Started through the activity, so the result is delivered to the activity's
            // onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(intent, KEY_REQUEST_DETAIL);
        }
    };

}
