package com.quanodex.mingshi.work.utils;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.LifeUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.inter.IListEntity;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.widget.ProgressDialogWrapper;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import rx.Subscription;

/**
 * Loads a page of data from the server for a fragment and pages it with a pull-to-refresh view.
 * <ul>
 * <li>{@link #loadData()}: first load from the first page; the progress view (or, without one, a
 * progress dialog over the progress target) shows loading, then the content, the empty page or an
 * error page whose click loads again.</li>
 * <li>{@link #loadData2()}: reload from the first page (e.g. after a filter changed), keeping the
 * content visible under a loading mask.</li>
 * <li>{@link #loadDataSilent()}: reload from the first page with no indicator.</li>
 * <li>Pulling the list down reloads the first page; pulling it up asks for the next page.</li>
 * </ul>
 * The page number lives in a {@link PageNumHolder} that the server call reads each time. A first
 * page result goes to {@link OnRefreshistener#onRefreshComplete}, a next page result to
 * {@link OnRefreshistener#onLoadComplete}. Results are dropped once the fragment is gone.
 */
public class LoadingHandler<T> implements IDestroy {

    /**
     * Receives what the server returned.
     */
    public interface OnRefreshistener<T> {
        /**
         * The first page (after a load, reload or pull-down).
         */
        void onRefreshComplete(T t);

        /**
         * A further page (after a pull-up). Not called when that page came back empty.
         */
        void onLoadComplete(T t);
    }

    /**
     * The page number the server call sends; it starts at (and is reset to) the value given here.
     */
    public static class PageNumHolder {
        public int pageNum;
        private final int firstPage;

        public PageNumHolder(int firstPage) {
            this.firstPage = firstPage;
            this.pageNum = firstPage;
        }

        public int getFirstPage() {
            return firstPage;
        }
    }

    private static final int MODE_FIRST = 0;
    private static final int MODE_RELOAD = 1;
    private static final int MODE_SILENT = 2;
    private static final int MODE_MORE = 3;

    private Fragment fragment;
    private PullToRefreshBase listview;
    private View progressTarget;
    private IProgressListener progressListener;
    private OnRefreshistener<? super T> onRefreshistener;
    private IRetrofitCallServer<T> callServer;
    private PageNumHolder pageNumHolder;
    private boolean showEmpty = true;

    private Subscription subscription;
    private LoadObserver observer;
    private ProgressDialogWrapper dialog;

    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    private LoadingHandler(Builder<T> b, Fragment fragment) {
        this.fragment = fragment;
        this.listview = b.listview;
        this.progressTarget = b.progressTarget;
        this.progressListener = b.progressListener;
        this.onRefreshistener = b.onRefreshistener;
        this.callServer = b.callServer;
        this.pageNumHolder = b.pageNumHolder != null ? b.pageNumHolder : new PageNumHolder(0);
        this.showEmpty = b.showEmpty;
        if (listview != null) {
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    load(MODE_SILENT);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    load(MODE_MORE);
                }
            });
        }
    }

    /**
     * First load from the first page with the loading page.
     */
    public void loadData() {
        load(MODE_FIRST);
    }

    /**
     * Reload from the first page with a loading mask over the content.
     */
    public void loadData2() {
        load(MODE_RELOAD);
    }

    /**
     * Reload from the first page without any indicator.
     */
    public void loadDataSilent() {
        load(MODE_SILENT);
    }

    private void load(int mode) {
        if (callServer == null) {
            return;
        }
        cancel();
        int previousPage = pageNumHolder.pageNum;
        if (mode == MODE_MORE) {
            pageNumHolder.pageNum++;
        } else {
            pageNumHolder.pageNum = pageNumHolder.getFirstPage();
        }
        showProgress(mode);
        observer = new LoadObserver(mode, previousPage);
        if (dialog != null && (mode == MODE_FIRST || mode == MODE_RELOAD)) {
            observer.setWrapper(dialog);
        }
        subscription = NetWorkRequestDelegate.getInstance().excuteRequest2(observer, callServer);
    }

    private void showProgress(int mode) {
        if (mode != MODE_FIRST && mode != MODE_RELOAD) {
            return;
        }
        if (progressListener != null) {
            if (mode == MODE_FIRST) {
                progressListener.showLoading();
            } else {
                progressListener.showLoading2();
            }
        } else if (progressTarget != null && !isDead()) {
            if (dialog == null) {
                dialog = new ProgressDialogWrapper(progressTarget.getContext());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private boolean isDead() {
        return fragment != null && LifeUtils.isDead(fragment.getActivity(), fragment);
    }

    private void finishRefreshView() {
        if (listview != null) {
            listview.onRefreshComplete();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onResult(int mode, int previousPage, T t) {
        finishRefreshView();
        if (mode == MODE_MORE) {
            if (isEmptyData(t)) {
                pageNumHolder.pageNum = previousPage;
                ToastUtil.showMessage("没有更多数据了");
            } else if (onRefreshistener != null) {
                onRefreshistener.onLoadComplete(t);
            }
            return;
        }
        if (onRefreshistener != null) {
            onRefreshistener.onRefreshComplete(t);
        }
        if (progressListener != null) {
            if (showEmpty && isEmptyData(t)) {
                progressListener.showEmpty(retryListener);
            } else {
                progressListener.showContent();
            }
        }
    }

    private void onFailed(int mode, int previousPage) {
        finishRefreshView();
        dismissDialog();
        if (mode == MODE_MORE) {
            pageNumHolder.pageNum = previousPage;
            return;
        }
        if (progressListener != null) {
            if (mode == MODE_SILENT && progressListener.getProgressActivity().isContent()) {
                // A failed silent refresh keeps what is shown; the observer has told the user.
                return;
            }
            progressListener.showError(retryListener);
        }
    }

    /**
     * Whether a result holds no rows: null, an empty collection or map, an {@link IListEntity}
     * with an empty list, or a response whose list getters (getList, getRows, getDatas, getData)
     * all give nothing. Any other object counts as data.
     */
    public static boolean isEmptyData(Object t) {
        if (t == null) {
            return true;
        }
        if (t instanceof Collection) {
            return ((Collection<?>) t).isEmpty();
        }
        if (t instanceof Map) {
            return ((Map<?, ?>) t).isEmpty();
        }
        if (t instanceof IListEntity) {
            Collection<?> list = ((IListEntity<?>) t).getList();
            return list == null || list.isEmpty();
        }
        boolean sawList = false;
        for (String name : new String[]{"getList", "getRows", "getDatas", "getData"}) {
            try {
                Method m = t.getClass().getMethod(name);
                if (!Collection.class.isAssignableFrom(m.getReturnType())) {
                    continue;
                }
                sawList = true;
                Collection<?> c = (Collection<?>) m.invoke(t);
                if (c != null && !c.isEmpty()) {
                    return false;
                }
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                return false;
            }
        }
        return sawList;
    }

    private void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        if (observer != null) {
            observer.onDestroy();
            observer = null;
        }
    }

    /**
     * Stops a running request and closes the dialog; call from the fragment's onDestroy.
     */
    @Override
    public void onDestroy() {
        cancel();
        dismissDialog();
        dialog = null;
        fragment = null;
        onRefreshistener = null;
    }

    private class LoadObserver extends ObserverImplFlower<T> {
        private final int mode;
        private final int previousPage;

        LoadObserver(int mode, int previousPage) {
            this.mode = mode;
            this.previousPage = previousPage;
        }

        @Override
        public void onNext(T t) {
            super.onNext(t);
            if (observer != this || isDead()) {
                return;
            }
            onResult(mode, previousPage, t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // While the token is renewed the same request is sent again, so wait for it.
            if (isTokenExection() || observer != this || isDead()) {
                return;
            }
            onFailed(mode, previousPage);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (observer == this && !isDead()) {
                finishRefreshView();
            }
        }
    }

    /**
     * Collects the handler's parts; {@link #build(Fragment)} makes it.
     */
    public static class Builder<T> {
        private PullToRefreshBase listview;
        private View progressTarget;
        private IProgressListener progressListener;
        private OnRefreshistener<? super T> onRefreshistener;
        private IRetrofitCallServer<T> callServer;
        private PageNumHolder pageNumHolder;
        private boolean showEmpty = true;

        /**
         * The pull-to-refresh view that pages the data (pull down: first page; up: next page).
         */
        public Builder<T> setListview(PullToRefreshBase listview) {
            this.listview = listview;
            return this;
        }

        /**
         * Without a progress listener, a progress dialog is shown in this view's window while
         * loading.
         */
        public Builder<T> setIProgressTaget(View target) {
            this.progressTarget = target;
            return this;
        }

        /**
         * The page that shows loading, content, empty and error states.
         */
        public Builder<T> setIProgressListener(IProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder<T> setOnRefreshListener(OnRefreshistener<? super T> onRefreshistener) {
            this.onRefreshistener = onRefreshistener;
            return this;
        }

        public Builder<T> setIRetrofitCallServer(IRetrofitCallServer<T> callServer) {
            this.callServer = callServer;
            return this;
        }

        public Builder<T> setPageNumHolder(PageNumHolder pageNumHolder) {
            this.pageNumHolder = pageNumHolder;
            return this;
        }

        /**
         * Whether an empty first page shows the empty state (default true).
         */
        public Builder<T> setShowEmpty(boolean showEmpty) {
            this.showEmpty = showEmpty;
            return this;
        }

        /**
         * @param fragment the page that owns the handler; results are dropped once it is gone
         */
        public LoadingHandler<T> build(Fragment fragment) {
            return new LoadingHandler<T>(this, fragment);
        }
    }
}
