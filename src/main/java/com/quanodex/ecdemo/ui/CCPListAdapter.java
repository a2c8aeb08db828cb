package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.quanodex.ecdemo.storage.IMessageSqlManager;

/**
 * A list adapter over a database cursor whose rows it turns into items of type T. It observes the
 * message store: when messages change it reads its cursor again ({@link #notifyChange()}) on the main
 * thread and then tells its {@link OnListAdapterCallBackListener}.
 */
public abstract class CCPListAdapter<T> extends BaseAdapter implements IMessageSqlManager.OnMessageChange {

    /** Told after the adapter read its data again. */
    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }

    protected final Context mContext;
    private Cursor mCursor;
    private final OnListAdapterCallBackListener mCallBackListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            notifyChange();
        }
    };

    public CCPListAdapter(Context context, OnListAdapterCallBackListener listener) {
        mContext = context;
        mCallBackListener = listener;
    }

    /** Makes the cursor the adapter reads; called by {@link #notifyChange()}. */
    protected abstract Cursor queryCursor();

    /** A new item read from the cursor's current row. */
    protected abstract T getItem(Cursor cursor);

    /** Reads the data again and redraws the list. */
    public void notifyChange() {
        Cursor old = mCursor;
        try {
            mCursor = queryCursor();
        } catch (RuntimeException e) {
            mCursor = null;
        }
        if (old != null && old != mCursor && !old.isClosed()) {
            old.close();
        }
        notifyDataSetChanged();
        if (mCallBackListener != null) {
            mCallBackListener.OnListAdapterCallBack();
        }
    }

    /** Closes the cursor; the list shows nothing until the next {@link #notifyChange()}. */
    public void closeCursor() {
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
        notifyDataSetChanged();
    }

    @Override
    public void onChanged(String sessionId) {
        mMainHandler.removeCallbacks(mRefresh);
        mMainHandler.post(mRefresh);
    }

    @Override
    public int getCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public T getItem(int position) {
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToPosition(position)) {
            return null;
        }
        return getItem(mCursor);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
