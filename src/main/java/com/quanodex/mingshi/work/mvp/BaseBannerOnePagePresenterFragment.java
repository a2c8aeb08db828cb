package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Presenter for a banner page: creates its Vu from {@link #getVuClass()} (which needs a public
 * no-argument constructor), shows the Vu's root as the fragment view, and lets the Vu build its
 * banner and content once the activity is created. Subclasses use {@link #vu} after
 * super.onActivityCreated.
 */
public abstract class BaseBannerOnePagePresenterFragment<V extends IBannerOnePageVu> extends Fragment {
    protected V vu;

    private final ReceiverHolder receiverHolder = new ReceiverHolder() {
        @Override
        protected void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                handleReceiver(context, intent);
            }
        }
    };

    protected abstract Class<V> getVuClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            vu = getVuClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new IllegalStateException("cannot create " + getVuClass(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + getVuClass(), e);
        }
        vu.init(inflater, container);
        onBindVu();
        return vu.getView();
    }

    /**
     * Called right after the Vu has inflated its root, before the banner and content exist.
     */
    protected void onBindVu() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner and content stubs are inflated here, so they are ready for subclasses.
        if (vu != null) {
            vu.onActivityCreate(savedInstanceState);
        }
    }

    /**
     * Listens for broadcasts with these actions until the fragment is destroyed; each arrives in
     * {@link #handleReceiver(Context, Intent)}.
     */
    protected void registerReceiver(String[] actions) {
        receiverHolder.register(getActivity(), actions);
    }

    /**
     * A broadcast registered with {@link #registerReceiver(String[])} arrived.
     */
    protected void handleReceiver(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        receiverHolder.unregister();
        onDestroyVu();
        super.onDestroy();
    }

    /**
     * Releases the Vu; overrides should call super.
     */
    protected void onDestroyVu() {
        vu = null;
    }
}
