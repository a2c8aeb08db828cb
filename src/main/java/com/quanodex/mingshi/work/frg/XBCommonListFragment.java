/*
 * Base for pull-to-refresh list screens: a subclass supplies the adapter, the page number holder
 * and the server call, and onActivityCreated wires them into a LoadingHandler. The handler reports
 * results back through onRefreshComplete, which replaces the adapter's data, and onLoadComplete,
 * which appends to it. The first load starts from onLazyLoad, and the handler is released in
 * onDestroy.
 */
package com.quanodex.mingshi.work.frg;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.XBCommonListFragmentVu;

import java.util.List;

public abstract class XBCommonListFragment<T,W extends MyBaseAdapter> extends LazyLoadingFragment<XBCommonListFragmentVu> implements LoadingHandler.OnRefreshistener<List<T>> {
    protected PullToRefreshListView listview;
    protected W adapter;
    protected LinearLayout emptyTipsLinearlayout;
    protected LoadingHandler.PageNumHolder pageNumHolder;
    protected IRetrofitCallServer<List<T>> iRetrofitCallServer;

    private LoadingHandler<List<T>> handler;
    @Override
    protected Class<XBCommonListFragmentVu> getVuClass() {
        return XBCommonListFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview = vu.listview;
        emptyTipsLinearlayout = vu.emptyTipsLinearlayout;
        // BOTH allows pulling at the top to refresh and at the bottom to load the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = onCreateAdapter();
        // A subclass may return null here; the list then gets no adapter, and both completion
        // callbacks do nothing.
        if (adapter != null) {
            listview.setAdapter(adapter);
        }
        pageNumHolder = onCreatePageNumHolder();
        iRetrofitCallServer = onCreateIRetrofitCallServer();

        // Built last because it needs the listview, pageNumHolder and iRetrofitCallServer; until
        // this runs handler is null, so loadData and loadData2 must not be called earlier.
        handler = new LoadingHandler.Builder<List<T>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(listview)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(iRetrofitCallServer).build(this);
    }
    /**
     * loadData forwards to handler.loadData2 and loadData2 forwards to handler.loadData, so each
     * public name calls the other's handler method.
     */
    public void loadData() {
        handler.loadData2();
    }
    public void loadData2() {
        handler.loadData();
    }
    @Override
    protected boolean onLazyLoad() {
        // The lazy first load goes through loadData2, which calls handler.loadData.
        loadData2();
        return false;
    }

    @Override
    public void onDestroyVu() {
        super.onDestroyVu();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(List<T> o) {
        // A refresh clears the existing rows and then adds the new page; if getData is null, only
        // notifyDataSetChanged runs.
        if (adapter != null) {
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(o);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadComplete(List<T> o) {
        // Loading more appends the page after the rows already shown.
        if (adapter != null) {
            if (adapter.getData() != null) {
                adapter.getData().addAll(o);
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract W onCreateAdapter();
    protected abstract LoadingHandler.PageNumHolder onCreatePageNumHolder();
    protected abstract IRetrofitCallServer<List<T>> onCreateIRetrofitCallServer();
}
