/*
 * Shows the IM conversation list and handles what the user does with it. When IM can be used,
 * onBindVu attaches the click, long-click and reconnect listeners to the view object; otherwise it
 * shows an empty state. onResume registers the adapter as a message observer and onPause removes
 * it, so the list follows database changes only while it is visible. A long press builds a menu
 * for the conversation and passes both the list position and the chosen index to
 * handleContentMenuClick. That method either clears the chat history on a worker thread or toggles
 * the group's notification rule. Broadcasts registered in onActivityCreated refresh either the
 * list or the connection banner through handleReceiver.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.LifeUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.dialog.ECListDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.ConversionListFragmentVu;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.CCPListAdapter;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.ecdemo.ui.group.GroupNoticeActivity;
import com.quanodex.ecdemo.ui.group.GroupService;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.mvp.BasePresenterFragment;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;

public class ConversationListFragment extends BasePresenterFragment<ConversionListFragmentVu> implements IFragmentOnActivityResult {
    /**
     * Request code used when the search screen is opened; onFragmentActivityResult acts only on
     * results that carry this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_SEARCH = 978;


    /**
     * ListView positions include header rows, so the header count is subtracted before the adapter
     * is indexed: with two headers, a press at position 5 reads adapter item 3. Returning true
     * consumes the press, so no click follows. Header rows, empty items and a null adapter return
     * false and let the event pass.
     */
    private AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (vu.mAdapter != null) {
                int headerViewsCount = vu.mListView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return false;
                }
                int _position = position - headerViewsCount;
                if (vu.mAdapter == null || vu.mAdapter.getItem(_position) == null) {
                    return false;
                }
                Conversation conversation = vu.mAdapter.getItem(_position);
                // the menu handler receives the raw list position, including headers
                final int itemPosition = position;
                String[] menu = vu.buildMenu(conversation);
                ECListDialog dialog = new ECListDialog(getActivity(), menu);
                dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Dialog d, int position) {
                        handleContentMenuClick(itemPosition, position);
                    }
                });
                // The title is looked up with the header-adjusted index, while the menu callback
                // repeats the header subtraction on its own.
                dialog.setTitle(vu.mAdapter.getName(_position));
                dialog.show();
                return true;
            }
            return false;
        }
    };

    /**
     * Uses the same header adjustment as the long-click listener, but here position is overwritten
     * in place before the adapter lookups.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (vu.mAdapter != null) {

                int headerViewsCount = vu.mListView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                position = position - headerViewsCount;
                if (vu.mAdapter == null || vu.mAdapter.getItem(position) == null) {
                    return;
                }
                Conversation conversation = vu.mAdapter.getItem(position);
                // A session id of "10089" opens GroupNoticeActivity instead of a chat; every other
                // session opens a chat titled with the adapter's display name for that row.
                if ("10089".equals(conversation.getSessionId())) {
                    Intent intent = new Intent(getActivity(), GroupNoticeActivity.class);
                    startActivity(intent);
                } else
                    CCPAppManager.startChattingAction(getActivity(), conversation.getSessionId(), vu.mAdapter.getName(position));
            }
        }
    };
    private CCPListAdapter.OnListAdapterCallBackListener listAdapterCallBackListener = new CCPListAdapter.OnListAdapterCallBackListener() {
        @Override
        public void OnListAdapterCallBack() {
        }
    };
    private View.OnClickListener reTryConnectionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//重连
            // A reconnect is attempted only when the SDK reports no state or a failed connection,
            // so a tap while connecting or connected does nothing. Logging in also requires IM to
            // be both active and usable.
            ECDevice.ECConnectState connectState = SDKCoreHelper.getConnectState();
            if (connectState == null || connectState == ECDevice.ECConnectState.CONNECT_FAILED) {
                if (AppHelper.imIsactive() && AppHelper.imIsCanUse()) {
                    IMHelper.getInstance().LoginIm(getActivity());
                }
            }
        }
    };

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // When IM is not usable, no list listeners are attached and the list area shows the
        // not-enabled message with an empty action list.
        if (AppHelper.imIsCanUse()) {
            vu.setListener(mOnLongClickListener, mItemClickListener, listAdapterCallBackListener, reTryConnectionClick);
            registerForContextMenu(vu.mListView);
            // The search bar opens the colleague search; its pick comes back as REQUEST_CODE_SEARCH.
            vu.searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivityForResult(EmptyActivity.newIntent(getActivity(), SearchFragment.class), REQUEST_CODE_SEARCH);
                }
            });
        } else {
            vu.progressListener.showEmpty(getResources().getDrawable(R.drawable.weikaitonggoutong), "老师您好，非常抱歉，你尚未开通沟通功能"
                    , "如需开通，请联系管理人员，（激活后需重新登录APP)谢谢！", null, Collections.EMPTY_LIST);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // handleReceiver checks for exactly these four actions: the first two refresh the list,
        // and the last two refresh the connection banner.
        registerReceiver(new String[]{
                "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP",
                "com.yuntonxun.ecdemo.ACTION_SESSION_DEL",
                "com.quanodex.xinghuo,manager.collectionupdate",
                "com.yuntongxun.Intent_Action_SDK_CONNECT"
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        vu.updateConnectState(isAdded());
        // Paired with the unregister in onPause. The adapter is refreshed right after registering
        // so that changes made while the fragment was paused appear.
        IMessageSqlManager.registerMsgObserver(vu.mAdapter);
        if (vu != null && vu.mAdapter != null) {
            vu.mAdapter.notifyChange();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vu != null && vu.mAdapter != null) {
            // The observer is removed only while the security context is authenticated. An
            // IllegalStateException thrown during removal is swallowed, so pausing does not fail.
            if (SecurityContextHolder.getContext().isAuthenticated())
                try {
                    IMessageSqlManager.unregisterMsgObserver(vu.mAdapter);
                } catch (IllegalStateException e) {
                }
        }
    }

    @Override
    protected Class<ConversionListFragmentVu> getVuClass() {
        return ConversionListFragmentVu.class;
    }

    /**
     * convresion is the raw ListView position and position is the index of the dialog item. Header
     * rows and missing items return false. Otherwise the chosen action is started and null is
     * returned, because its outcome arrives asynchronously.
     */
    private Boolean handleContentMenuClick(final int convresion, int position) {

        if (vu.mAdapter != null) {

            int headerViewsCount = vu.mListView.getHeaderViewsCount();
            if (convresion < headerViewsCount) {
                return false;
            }
            final int finalPosition = convresion - headerViewsCount;
            if (vu.mAdapter == null || vu.mAdapter.getItem(finalPosition) == null) {
                return false;
            }
            final Conversation conversation = vu.mAdapter.getItem(finalPosition);
            // Menu index 0 clears the conversation's messages and index 1 toggles the group
            // notification rule; any other index does nothing.
            switch (position) {
                case 0:
                    vu.showProcessDialog();
                    ECHandlerHelper handlerHelper = new ECHandlerHelper();
                    // Messages are deleted off the UI thread. Dismissing the dialog and refreshing
                    // the list are posted back with runOnUiThread, because views may be touched
                    // only on the main thread.
                    handlerHelper.postRunnOnThead(new Runnable() {
                        public void run() {
                            IMessageSqlManager.deleteChattingMessage(conversation.getSessionId());
                            ToastUtil.showMessage(R.string.clear_msg_success);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vu.dismissPostingDialog();
                                    vu.mAdapter.notifyChange();
                                }
                            });
                        }
                    });
                    break;
                case 1:
                    vu.showProcessDialog();
                    final boolean notify = GroupSqlManager.isGroupNotify(conversation.getSessionId());
                    ECGroupOption option = new ECGroupOption();
                    option.setGroupId(conversation.getSessionId());
                    // The new rule is the opposite of the current one: a group that notifies now
                    // becomes SILENCE, and any other group becomes NORMAL. notify is captured
                    // before the request so that onComplete can show the matching toast.
                    option.setRule(notify ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
                    GroupService.setGroupMessageOption(option, new GroupService.GroupOptionCallback() {
                        @Override
                        public void onComplete(String groupId) {
                            if (vu.mAdapter != null) {
                                vu.mAdapter.notifyChange();
                            }

                            ToastUtil.showMessage(notify ? R.string.new_msg_mute_notify : R.string.new_msg_notify);
                            vu.dismissPostingDialog();

                        }

                        @Override
                        public void onError(ECError error) {
                            vu.dismissPostingDialog();
                            ToastUtil.showMessage("设置失败");
                        }
                    });
                    break;
            }
        }
        return null;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        String action = intent.getAction();
        if ("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP".equals(intent.getAction())
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction())) {
            if (vu.mAdapter != null) vu.mAdapter.notifyChange();
        } else if ("com.quanodex.xinghuo,manager.collectionupdate".equals(action)
                || "com.yuntongxun.Intent_Action_SDK_CONNECT".equals(action)) {
            // A broadcast may arrive after the fragment has left its activity. LifeUtils.isDead is
            // checked before getActivity() is used to post the banner update to the UI thread.
            if (!LifeUtils.isDead(getActivity(), this)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vu.updateConnectState(isAdded());
                    }
                });

            }
        }
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // A contact picked in search comes back under the ITEM extra and is forwarded as USERINFO
        // to a UserInfoFragment hosted in EmptyActivity. Cancelled results and results without
        // that extra are ignored.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("ITEM")) {
                Intent intent = EmptyActivity.newIntent(getActivity(), UserInfoFragment.class);
                UserInfoEntity userInfoEntity = data.getParcelableExtra("ITEM");
                intent.putExtra("USERINFO", userInfoEntity);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
