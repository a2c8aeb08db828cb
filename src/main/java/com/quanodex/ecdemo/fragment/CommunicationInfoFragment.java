/*
 * Shows the details of one conversation, either a single contact (activity extra raw_id) or a
 * group (extra group_id), and lets the user edit the group name or notice, mute it, add or remove
 * members, or quit or dissolve it. onCreate picks the mode from the activity intent, and
 * onActivityCreated either builds a one-member list locally or starts group and member syncs.
 * Those syncs answer through the GroupService and GroupMemberService callbacks, which refresh
 * mGroup and members and dismiss the progress dialog. Edits open screens through the host
 * activity's startActivityForResult, and their results come back through the delegate installed in
 * onAttach, so mEditMode must be set before a result arrives.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.DemoUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.CommunicationInfoVu;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.group.GroupMemberService;
import com.quanodex.ecdemo.ui.group.GroupService;
import com.quanodex.ecdemo.ui.settings.EditConfigureActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements both service listener interfaces so the group services can call it back; a non-null
 * mGroup is what marks group mode throughout.
 */
public class CommunicationInfoFragment extends BaseBannerOnePagePresenterFragment<CommunicationInfoVu> implements GroupMemberService.OnSynsGroupMemberListener, GroupService.Callback {
    @Override
    protected Class<CommunicationInfoVu> getVuClass() {
        return CommunicationInfoVu.class;
    }

    /**
     * Boolean extra set to true on the result intent in onGroupDel before the activity finishes.
     */
    public static final String EXTRA_QUEIT = "com.yuntongxun.ecdemo_quit";

    public static final String DISPLAY_NAME = "display_name";
    /**
     * Read as a long in onCreate, where the default -1 means the extra is absent.
     */
    public static final String RAW_ID = "raw_id";
    public static final String MOBILE = "mobile";

    /**
     * Key for the group id, both in the launching intent and in the group-deleted broadcast read
     * by handleReceiver.
     */
    public static final String GROUP_ID = "group_id";
    /**
     * Null in contact mode; replaced by a fresh database copy in onSyncGroupInfo.
     */
    private ECGroup mGroup;
    /**
     * Holds the latest dialog from showProcessDialog, and is reset to null once dismissed.
     */
    private ECProgressDialog mPostingdialog;

    /**
     * Stays -1 until a group field is clicked; 4 means the group name and any other value means
     * the notice, which the result delegate reads to pick the field to change.
     */
    private int mEditMode = -1;
    /**
     * 获取用户信息
     */
    private ECContacts mContacts;
    /**
     * Adapter data; in group mode it ends with the add and remove placeholders when the current
     * user is the owner, and in contact mode with the add placeholder.
     */
    private ArrayList<ECGroupMember> members;
    private String groupId;

    /**
     * -1 when the intent has no raw_id.
     */
    long rawId;

    /**
     * Request codes are matched in the delegate from onAttach, because the requests go through
     * getActivity().startActivityForResult and results reach the host activity.
     */
    private static final int KEY_REQUEST_MODIFY_GOURP_NAME = 12;
    private static final int KEY_REQUEST_ADD_PEOPLE = 20;
    private static final int KEY_REQUEST_DELETE_PEOPLE = 40;

    /**
     * Callbacks the view fires for member-grid clicks.
     */
    private CommunicationInfoVu.IUserControl iUserControl = new CommunicationInfoVu.IUserControl() {
        @Override
        public void modifyUserInfo(View v, int position) {
        }

        @Override
        public void checkUserInfo(View v, int position) {
            ViewGroup IviewGroup = (ViewGroup) v;
            // Relies on the clicked cell being a ViewGroup whose second child carries the
            // ECGroupMember as its tag.
            ECGroupMember entity = (ECGroupMember) IviewGroup.getChildAt(1).getTag();
            Intent i = new Intent(getActivity(), EmptyActivity.class);
            i.putExtra("cls", UserInfoFragment.class.getName());
            // Passes both the UserInfoEntity looked up by the member's account and the raw account
            // itself.
            i.putExtra("USERINFO", UserInfoSqlManager.getContactByCcpId(entity.getVoipAccount()));
            i.putExtra("UserInfoId", entity.getVoipAccount());
            getActivity().startActivity(i);
        }

        @Override
        public void addUser() {
            // The last two entries are the add and remove placeholder members that
            // onSynsGroupMember appends for the owner, so they are left out. For example, 5 real
            // members plus 2 placeholders gives a size of 7 and an array of 5 accounts. In contact
            // mode only the add tile follows the one contact, so only that entry is left out.
            int count = mGroup != null ? members.size() - 2 : members.size() - 1;
            String[] strings = new String[count];
            for (int i = 0; i < count; i++) {
                strings[i] = members.get(i).getVoipAccount();
            }
            // The existing accounts are sorted before being handed over as the preselected set.
            Arrays.sort(strings);
            Intent i = new Intent(getActivity(), EmptyActivity.class);
            i.putExtra("cls", CreateGroupChatFragment.class.getName());
            i.putExtra(CreateGroupChatFragment.EXTRA_KEY_SELECTUSERINFOENTITYS, strings);
            i.putExtra(CreateGroupChatFragment.EXTRA_KEY_GROUID, groupId);
            i.putExtra("type", 2);
            // Same screen as deleteUser, differing only in selectmode (1 here, 2 there) and the
            // request code.
            i.putExtra("selectmode", 1);
            getActivity().startActivityForResult(i, KEY_REQUEST_ADD_PEOPLE);
        }

        @Override
        public void deleteUser() {
            // Always drops the last two entries, matching the owner's two placeholders; for
            // example 4 members plus 2 placeholders gives a size of 6 and an array of 4 accounts.
            String[] strings = new String[members.size() - 2];
            for (int i = 0; i < members.size() - 2; i++) {
                strings[i] = members.get(i).getVoipAccount();
            }
            Arrays.sort(strings);
            Intent i = new Intent(getActivity(), EmptyActivity.class);
            i.putExtra("cls", CreateGroupChatFragment.class.getName());
            i.putExtra(CreateGroupChatFragment.EXTRA_KEY_SELECTUSERINFOENTITYS, strings);
            i.putExtra(CreateGroupChatFragment.EXTRA_KEY_GROUID, groupId);
            i.putExtra("type", 2);
            i.putExtra("selectmode", 2);
            getActivity().startActivityForResult(i, KEY_REQUEST_DELETE_PEOPLE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The delegate is only installed when hosted by EmptyActivity, since that activity
        // forwards its onActivityResult here.
        if (getActivity() instanceof EmptyActivity) {
            EmptyActivity.class.cast(context).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == KEY_REQUEST_MODIFY_GOURP_NAME) {
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            String result_data = data.getStringExtra("result_data");
                            if (mGroup != null) {
                                // An empty result is rejected with a toast and the group stays
                                // unchanged.
                                if (TextUtils.isEmpty(result_data)) {
                                    ToastUtil.showMessage("不允许为空");
                                    return true;
                                }
                                // mEditMode, set by OnItemClickListener before the edit screen
                                // opened, decides whether the name or the notice is replaced.
                                if (mEditMode == 4) {
                                    mGroup.setName(result_data);
                                } else {
                                    mGroup.setDeclare(result_data);
                                }
                                // The change is sent to the server; the dialog it shows closes in
                                // onSyncGroupInfo or onError.
                                doModifyGroup();
                            }
                        }

                    } else if (requestCode == KEY_REQUEST_ADD_PEOPLE || requestCode == KEY_REQUEST_DELETE_PEOPLE) {
                        // A cancelled add or remove leaves the screen open.
                        if (resultCode != Activity.RESULT_OK) {
                            return true;
                        }
                        if (mGroup != null) {
                            // The province is set to an empty string and the group stored through
                            // updateGroupInvake before the screen closes.
                            mGroup.setProvince("");
                            GroupSqlManager.updateGroupInvake(mGroup);
                        }
                        // The member listener is cleared before finishing so no sync callback
                        // reaches the closing fragment.
                        GroupMemberService.addListener(null);
                        getActivity().finish();
                    }
                    // Every request code, known or not, is reported as handled.
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rawId = getActivity().getIntent().getLongExtra(RAW_ID, -1);
        if (rawId != -1) {
            if (mContacts == null && rawId != -1) {
                mContacts = ContactSqlManager.getContact(rawId);
            }
            if (mContacts == null) {
                ToastUtil.showMessage(R.string.contact_none);
                getActivity().finish();
            }
        } else {
            // With neither extra, both mContacts and mGroup stay null, and onActivityCreated never
            // leaves the loading state.
            if (getActivity().getIntent().hasExtra(GROUP_ID)) {
                groupId = getActivity().getIntent().getStringExtra(GROUP_ID);
                mGroup = GroupSqlManager.getECGroup(groupId);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading stays visible until a member list is handed to the adapter.
        vu.showLoading();
        vu.getIBannerOnePageImpl().setTitleLable(R.string.conversation_detail);
        vu.getIBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The view is built in group or contact layout depending on whether a group was loaded.
        vu.initView(mGroup != null);
        vu.setEntity(mGroup != null, refuseMessage, pinnedMessage);
        vu.setiUserControlIml(iUserControl);
        // Contact mode hides the exit, pin and mute rows, which only apply to groups.
        if (mContacts != null) {
            vu.exitGroup.setVisibility(View.GONE);
            vu.pinnedhader.setVisibility(View.GONE);
            vu.refuse_message.setVisibility(View.GONE);
            members = new ArrayList<>();
            ECGroupMember member = new ECGroupMember();
            member.setVoipAccount(mContacts.getContactid());
            member.setRemark(mContacts.getRemark());
            // The display name starts as nickname or contact id, but is always overwritten below:
            // by the stored user name, or by the unknown-contact text with an email of "-1".
            member.setDisplayName(TextUtils.isEmpty(mContacts.getNickname()) ? mContacts.getContactid() : mContacts.getNickname());
            try {
                UserInfoEntity userInfoEntity = UserInfoSqlManager.getContactByCcpId(mContacts.getContactid());
                if (userInfoEntity != null) {
                    member.setDisplayName(userInfoEntity.getName());
                    member.setEmail(userInfoEntity.getUserId());
                } else {
                    member.setDisplayName("未知联系人");
                    member.setEmail("-1");
                }
                members.add(member);
                // Contact mode ends the list with the add tile after the one member (the grid
                // draws and clicks a member, so the tile is a placeholder member, not null).
                ECGroupMember add = new ECGroupMember();
                add.setVoipAccount(vu.ADDPEOPLE);
                members.add(add);
                vu.setAdapterData(members);
                vu.showContent();
            } catch (NullPointerException e) {
                return;
            }

        } else if (mGroup != null) {
            // The cached group is shown first; both syncs report back through onSyncGroupInfo and
            // onSynsGroupMember.
            refeshGroupInfo();
            GroupService.syncGroupInfo(mGroup.getGroupId());
            GroupMemberService.synsGroupMember(mGroup.getGroupId());
            // Registers for the group-deleted broadcast, handled in handleReceiver.
            registerReceiver(new String[]{"com.yuntonxun.ecdemo.ACTION_GROUP_DEL"});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGroup != null) {
            // The listeners are registered on every resume and set to null only in onDestroy.
            GroupService.addListener(this);
            GroupMemberService.addListener(this);
            // The owner sees a dissolve action and anyone else a quit action, on the same row.
            vu.exitGroup.setTitleText((isOwner() ? "解散群组" : "退出群组"));
            vu.exitGroup.getCheckedTextView().setOnClickListener(isOwner() ? selfGroupExitClickListener : exitClickListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mGroup != null) {
            GroupService.addListener(null);
            GroupMemberService.addListener(null);
        }
        super.onDestroy();
    }

    /**
     * 判断当前用户是否是群组拥有者
     */
    private boolean isOwner() {
        // Compares the signed-in user's id to the group owner; with no group it returns true, so
        // contact mode counts as owner.
        return mGroup != null ? CCPAppManager.getClientUser().getUserId().equals(mGroup.getOwner()) : true;
    }

    private void doModifyGroup() {
        // 修改群组信息
        showProcessDialog(getString(R.string.login_posting_submit));
        // Asynchronous; the dialog is dismissed by the group service callbacks.
        GroupService.modifyGroup(mGroup);
    }

    private View.OnClickListener refuseMessage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateGroupNewMsgNotify();
        }
    };

    private View.OnClickListener pinnedMessage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    /**
     * 更新新消息提示方式
     */
    private void updateGroupNewMsgNotify() {
        // Only groups with an id can change their message rule.
        if (mGroup == null || mGroup.getGroupId() == null) {
            return;
        }
        try {
            if (vu.getRefuseMessage() == null) return;
            // The switch is toggled first and its new state read back: checked sends SILENCE,
            // unchecked NORMAL.
            vu.getRefuseMessage().toggle();
            boolean isChecked = vu.getRefuseMessage().isChecked();
            showProcessDialog(getString(R.string.login_posting_submit));
            ECGroupOption groupOption = new ECGroupOption();
            groupOption.setGroupId(mGroup.getGroupId());
            groupOption.setRule(isChecked ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
            GroupService.setGroupMessageOption(groupOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener selfGroupExitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dissolving is only offered to the owner; the resulting onGroupDel callback closes
            // the screen.
            vu.exitGroup.toggle();
            GroupService.disGroup(groupId);
        }
    };

    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vu.exitGroup.toggle();
            // Quitting is offered to non-owners; the screen closes when onGroupDel reports this
            // group.
            GroupService.quitGroup(groupId);
        }
    };

    /**
     * Handles clicks on editable group fields; the type is copied into mEditMode at click time so
     * the result delegate knows which field the returned text replaces.
     */
    public final class OnItemClickListener implements View.OnClickListener {
        private int mType;

        public OnItemClickListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(View v) {
            // 群组名称
            mEditMode = mType;
            Intent intent = new Intent(getActivity(), EditConfigureActivity.class);
            // The edit screen is prefilled with the current name or notice.
            if (mEditMode == 4) {
                intent.putExtra("edit_title", getString(R.string.edit_group_name));
                intent.putExtra("edit_default_data", mGroup.getName());
            } else {
                intent.putExtra("edit_title", getString(R.string.edit_group_notice));
                intent.putExtra("edit_default_data", mGroup.getDeclare());
            }
            // Started on the activity, so the result comes back through the delegate from
            // onAttach.
            getActivity().startActivityForResult(intent, KEY_REQUEST_MODIFY_GOURP_NAME);

        }
    }

    /**
     * 刷新一笔群组信息
     */
    private void refeshGroupInfo() {
        if (mGroup != null) {
            // 更新群组信息名称
            if (mGroup.getName() != null) {
                // A name ending in "@priategroup.com" is replaced by the members' contact names
                // joined with commas; for example members named A and B give "A,B".
                if (mGroup.getName().endsWith("@priategroup.com")) {
                    ArrayList<String> memberIds = GroupMemberSqlManager.getGroupMemberID(mGroup.getGroupId());
                    if (memberIds != null) {
                        String chatroomName = DemoUtils.listToString(ContactSqlManager.getContactName(memberIds.toArray(new String[0])), ",");
                        mGroup.setName(StringUtils.retIsNotBlank(chatroomName));
                    }
                }
            }
            vu.setGourpName(mGroup.getName());
            // Only the owner can tap the name to edit it.
            if (isOwner()) {
                vu.setGroupNameOnClickListener(new OnItemClickListener(4));
            }
            // The mute switch is checked when the group's notice flag is off.
            vu.getRefuseMessage().setChecked(!mGroup.isNotice());
        }
    }

    private void showProcessDialog(String tips) {
        // A new dialog is created on each call and replaces the stored reference.
        mPostingdialog = new ECProgressDialog(getActivity(), R.string.login_posting_submit);
        mPostingdialog.show();
    }

    private void dismissPostingDialog() {
        // Safe to call repeatedly, since a missing or hidden dialog is ignored.
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    @Override
    public void onSyncGroup() {

    }

    @Override
    public void onSyncGroupInfo(String groupId) {
        // Callbacks that arrive after the activity or fragment is gone are dropped.
        if (LifeUtils.isDead(getActivity(), this)) {
            return;
        }
        dismissPostingDialog();
        // Syncs for other groups are ignored.
        if (mGroup == null || !mGroup.getGroupId().equals(groupId)) {
            return;
        }
        // Reloads the synced group from the database before redrawing.
        mGroup = GroupSqlManager.getECGroup(groupId);
        refeshGroupInfo();
    }

    @Override
    public void onGroupDel(String groupId) {
        // Only a deletion of this screen's group closes it.
        if (mGroup == null || !mGroup.getGroupId().equals(groupId)) {
            return;
        }
        dismissPostingDialog();
        ECGroup ecGroup = GroupSqlManager.getECGroup(mGroup.getGroupId());
        Intent intent = new Intent(getActivity(), ChattingActivity.class);
        intent.putExtra(EXTRA_QUEIT, true);
        // The result intent carries EXTRA_QUEIT so the caller knows the group was left; both
        // branches then finish the activity.
        getActivity().setResult(Activity.RESULT_OK, intent);
        if (ecGroup == null) {

            getActivity().finish();
        } else {

            getActivity().finish();
        }
    }

    @Override
    public void onError(ECError error) {
        // Any service error only closes the progress dialog; the view keeps its current content.
        dismissPostingDialog();
    }

    @Override
    public void onSynsGroupMember(String groupId) {
        // The dialog is dismissed even when the sync is for another group.
        dismissPostingDialog();
        if (mGroup == null || !mGroup.getGroupId().equals(groupId)) {
            return;
        }

        // Members are reloaded with names from the database; a null result becomes an empty list.
        members = GroupMemberSqlManager.getGroupMemberWithName(mGroup.getGroupId());
        if (members == null) {
            members = new ArrayList<ECGroupMember>();
        }
        boolean hasSelf = false;
        for (ECGroupMember item : members) {
            if (AppHelper.getIUser().getCcpAccount().equals(item.getVoipAccount())) {
                hasSelf = true;
                break;
            }
        }
        // If the current user is not among the members, they are appended from contacts when a
        // contact exists.
        if (!hasSelf) {
            ECContacts contact = ContactSqlManager.getContact(AppHelper.getIUser().getCcpAccount());
            if (contact != null) {
                ECGroupMember member = new ECGroupMember();
                member.setVoipAccount(contact.getContactid());
                member.setRemark(contact.getRemark());
                member.setDisplayName(contact.getNickname());
                members.add(member);
            }
        }
        try {
            for (ECGroupMember member : members) {
                // A member with a blank email must get one from a contact with a non-blank remark,
                // or be the current user. Otherwise the exception below skips storing and the
                // placeholders, and the list is shown as loaded.
                if (org.apache.commons.lang.StringUtils.isBlank(member.getEmail())) {
                    ECContacts contact = ContactSqlManager.getContact(member.getVoipAccount());
                    if (contact != null && org.apache.commons.lang.StringUtils.isNotBlank(contact.getRemark())) {
                        member.setDisplayName(contact.getNickname());
                        member.setEmail(contact.getRemark());
                    } else if (AppHelper.getIUser().getCcpAccount().equals(member.getVoipAccount())) {
                        member.setDisplayName(AppHelper.getIUser().getName());
                        member.setEmail(AppHelper.getIUser().getUserId());
                    } else throw new Exception();
                }
                // Every member, including ones that already had an email, needs a contact with a
                // non-blank nickname, or storing and the placeholders are skipped.
                ECContacts contact = ContactSqlManager.getContact(member.getVoipAccount());
                if (contact != null && org.apache.commons.lang.StringUtils.isNotBlank(contact.getNickname())) {
                    member.setDisplayName(contact.getNickname());
                } else throw new Exception();
            }
            // Stored before the placeholders are appended, so the placeholders never reach the
            // database.
            GroupMemberSqlManager.insertGroupMembers(members);
            if (isOwner()) {
                ECGroupMember member = new ECGroupMember();
                member.setVoipAccount(vu.ADDPEOPLE);
                members.add(member);
                ECGroupMember member1 = new ECGroupMember();
                member1.setVoipAccount(vu.DELETEPEOPLE);
                members.add(member1);
            }
            vu.setAdapterData(members);
            vu.showContent();
        } catch (Exception e) {
            e.printStackTrace();
            vu.setAdapterData(members);
            vu.showContent();
        }

    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Only the group-deleted action carrying a group id is handled, and only when it names
        // this screen's group.
        if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent.getAction()) && intent.hasExtra(GROUP_ID)) {
            String id = intent.getStringExtra(GROUP_ID);
            // mGroup is dereferenced here because this receiver is only registered in group mode.
            if (id == null || !id.equals(mGroup.getGroupId())) {
                return;
            }
            ToastUtil.showMessage("群组已经被解散");
            getActivity().finish();
        }
    }
}
