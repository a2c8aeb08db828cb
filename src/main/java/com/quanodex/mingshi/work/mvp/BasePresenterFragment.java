package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment presenter for a plain {@link Vu}: the Vu is created from {@link #getVuClass()},
 * inflated in onCreateView and its root returned as the fragment view.
 */
public abstract class BasePresenterFragment<V extends Vu> extends Fragment {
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
     * Called once the Vu's views exist.
     */
    protected void onBindVu() {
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

    protected void onDestroyVu() {
        vu = null;
    }
}
