/*
 * Presents the conversation list. Once the layout from getResouceId is inflated, initView binds
 * the views, sets the empty placeholder and creates a progress listener. setListener then attaches
 * the item listeners, builds the ConversationAdapter and sets the banner's retry click, so
 * mAdapter stays null until setListener runs. updateConnectState turns the SDK connect state into
 * banner text, buildMenu picks the long-press menu for a conversation, and a posting dialog can be
 * shown and dismissed.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.view.NetWarnBannerView;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.ui.CCPListAdapter;
import com.quanodex.ecdemo.ui.ConversationAdapter;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.mvp.BaseVuImp;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;

public class ConversionListFragmentVu extends BaseVuImp {


    @Bind(R.id.main_chatting_lv)
    public ListView mListView;
    @Bind(R.id.progressActivity)
    public ProgressActivity progressActivity;
    @Bind(R.id.netwarnbannerview)
    public NetWarnBannerView mBannerView;
    public ConversationAdapter mAdapter;
    @Bind(R.id.empty_conversation_tv)
    public View mEmptyView;
    @Bind(R.id.search_layout)
    public RelativeLayout searchLayout;
    public IProgressListener progressListener;

    private ECProgressDialog mPostingdialog;

    @Override
    protected void initView() {
        ButterKnife.bind(this, view);
        mListView.setDrawingCacheEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        // The list hides itself and shows mEmptyView whenever its adapter has no rows.
        mListView.setEmptyView(mEmptyView);




        progressListener = new IProgressListener(progressActivity);
    }

    public void setListener(
            AdapterView.OnItemLongClickListener mOnLongClickListener,
            AdapterView.OnItemClickListener mItemClickListener,
            CCPListAdapter.OnListAdapterCallBackListener l,
            View.OnClickListener reTryConnectionClick
    ) {
        mListView.setOnItemLongClickListener(mOnLongClickListener);
        mListView.setOnItemClickListener(mItemClickListener);
        // Each call builds a new adapter, so the list loses the earlier adapter's rows until the
        // new one is filled.
        mAdapter = new ConversationAdapter(view.getContext(), l);
        mListView.setAdapter(mAdapter);
        mBannerView.setOnClickListener(reTryConnectionClick);
    }

    /**
     * Does nothing unless isAdded is true. CONNECTING shows the connecting text with
     * reconnect(true), and CONNECT_FAILED shows the error text with reconnect(false).
     * CONNECT_SUCCESS hides the banner, and any other state leaves the banner as it is.
     */
    public void updateConnectState(boolean isAdded) {
        if (isAdded) {
            ECDevice.ECConnectState connect = SDKCoreHelper.getConnectState();
            if (connect == ECDevice.ECConnectState.CONNECTING) {
                mBannerView.setNetWarnText(getString(R.string.connecting_server));
                mBannerView.reconnect(true);
            } else if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
                mBannerView.setNetWarnText(getString(R.string.connect_server_error));
                mBannerView.reconnect(false);
            } else if (connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                mBannerView.hideWarnBannerView();
            }
        }
    }


    /**
     * Every menu starts with delete. A session id beginning with g or G is looked up as a group,
     * and a second entry is added only when that group is found and joined. That entry is mute
     * when isNotice is true and notify otherwise. For example, a joined group with notices on
     * gives delete and mute, while a null conversation or an id starting with another letter gives
     * only delete.
     */
    public String[] buildMenu(Conversation conversation) {
        String[] menu;
        if (conversation != null
                && conversation.getSessionId() != null
                && conversation.getSessionId().toLowerCase().startsWith("g")) {
            ECGroup group = GroupSqlManager.getECGroup(conversation.getSessionId());

            menu = group != null && GroupSqlManager.getJoinState(group.getGroupId())
                    ? (group.isNotice() ?
                    new String[]{
                            getString(R.string.main_delete),
                            getString(R.string.menu_mute_notify)
                    } :
                    new String[]{
                            getString(R.string.main_delete),
                            getString(R.string.menu_notify)
                    }) :
                    new String[]{
                            getString(R.string.main_delete)
                    };
        } else {
            menu = new String[]{getString(R.string.main_delete)};
        }

        return menu;
    }

    /**
     * Resolves strings through the root view's context, so it needs the view to be inflated.
     */
    private String getString(int id) {
        return getView().getContext().getString(id);
    }

    @Override
    public int getResouceId() {
        return R.layout.f_conversation_list;
    }

    /**
     * Every call creates a new dialog and keeps only the newest one in mPostingdialog, which is
     * the dialog dismissPostingDialog closes.
     */
    public void showProcessDialog() {
        mPostingdialog = new ECProgressDialog(view.getContext(), R.string.login_posting_submit);
        mPostingdialog.show();
    }

    public void dismissPostingDialog() {
        // Returns without effect when no dialog exists or it is no longer showing, so repeated
        // calls are harmless. The field is cleared only after an actual dismiss.
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

}
