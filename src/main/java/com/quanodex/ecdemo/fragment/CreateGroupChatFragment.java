/*
 * Lets the user pick contacts and then either starts a one-to-one chat, creates a group, or adds
 * or removes members of an existing group. onCreate reads the group id, the preselected ids and
 * the select mode from the activity intent. onActivityCreated hosts LinkMansFragment for the
 * picking and sets the title and button labels by mode. The action button reads the comma-joined
 * selection and chooses a path. Group creation continues in onCreateGroupComplete, and member
 * changes end in onSynsGroupMember, which sets the result or opens the group chat and then
 * finishes the activity.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.CreateGroupChatFragmentVu;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.group.GroupMemberService;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

public class CreateGroupChatFragment extends BaseBannerOnePagePresenterFragment<CreateGroupChatFragmentVu> implements
        ECGroupManager.OnCreateGroupListener,
        GroupMemberService.OnSynsGroupMemberListener {
    public static String EXTRA_KEY_GROUID = "extra_key_grouid";
    public static String EXTRA_KEY_SELECTUSERINFOENTITYS = "extra_key_selectuserinfoentitys";
    /**
     * Values of the "selectmode" intent extra; any other value, including the default -1, means a
     * new group is created.
     */
    public static final int SELECT_ADD = 1;
    public static final int SELECT_DELETE = 2;
    private String groupId;
    private String[] initialSelection;
    private String title;
    private String btnContent;

    private int selectMode = -1;

    @Override
    protected Class<CreateGroupChatFragmentVu> getVuClass() {
        return CreateGroupChatFragmentVu.class;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra(EXTRA_KEY_GROUID)) {
            this.groupId = getActivity().getIntent().getStringExtra(EXTRA_KEY_GROUID);
        }

        if (getActivity().getIntent().hasExtra(EXTRA_KEY_SELECTUSERINFOENTITYS)) {
            // The extra is read as a CharSequence array and cast through Object to String[], which
            // requires the caller to have stored a String[] under this key.
            this.initialSelection = (String[]) (Object) getActivity().getIntent().getCharSequenceArrayExtra(EXTRA_KEY_SELECTUSERINFOENTITYS);
        }
        this.selectMode = getActivity().getIntent().getIntExtra("selectmode", -1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The contact list is placed as a child fragment. createGroupClick later reads the
        // selection from linkMansFragment.
        linkMansFragment = LinkMansFragment.newFragment(iSelectCountUpdate, initialSelection);
        getChildFragmentManager().beginTransaction().replace(R.id.emptyContent, linkMansFragment).commit();
        vu.ctb_btn_func.setOnClickListener(createGroupClick);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (selectMode == SELECT_ADD) {
            title = "添加联系人";
            btnContent = "添加";
        } else if (selectMode == SELECT_DELETE) {
            title = "删除联系人";
            btnContent = "删除";
        } else {
            title = "创建群聊";
            btnContent = "确定";
        }
        vu.ctb_title_label.setText(title);
        vu.ctb_btn_func.setText(btnContent);

        // Registered so that member invitations and removals report back through
        // onSynsGroupMember; onDestroy clears it again.
        GroupMemberService.addListener(this);

    }

    private LinkMansFragment linkMansFragment;
    private String chatuser;
    private String[] selectUser;
    private ECProgressDialog mPostingdialog;
    private View.OnClickListener createGroupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chatuser = linkMansFragment.getChatuser();
            // The selection arrives as one comma-separated string of contact ids; for example
            // "a,b" splits into two entries.
            selectUser = chatuser.split(",");
            if (linkMansFragment != null) {
                // One pick with no group id opens a direct chat with that contact instead of
                // making a group. With a group id or several picks, the select mode chooses
                // between inviting, removing with one request per user, or creating a new group.
                if (selectUser.length == 1 && StringUtils.isEmpty(groupId)) {
                    String recipient = selectUser[0];
                    CCPAppManager.startChattingAction(getActivity(), recipient, UserInfoSqlManager.getContactByCcpId(recipient).getName());
                    getActivity().finish();
                } else if (selectUser.length == 1 && !StringUtils.isEmpty(groupId) || selectUser.length > 1) {
                    ECGroupManager ecGroupManager = SDKCoreHelper.getECGroupManager();
                    if (!StringUtils.isEmpty(groupId) && selectMode == SELECT_ADD) {
                        mPostingdialog = new ECProgressDialog(getActivity(),
                                R.string.invite_join_group_posting);
                        mPostingdialog.show();
                        GroupMemberService.inviteMembers(groupId, "", ECGroupManager.InvitationMode.FORCE_PULL, selectUser);
                    } else if (!StringUtils.isEmpty(groupId) && selectMode == SELECT_DELETE) {
                        mPostingdialog = new ECProgressDialog(getActivity(), R.string.group_remove_member_posting);
                        mPostingdialog.show();
                        for (int i = 0; i < selectUser.length; i++) {
                            GroupMemberService.removerMember(groupId, selectUser[i]);
                        }
                    } else {
                        mPostingdialog = new ECProgressDialog(getActivity(), R.string.create_group_posting);
                        mPostingdialog.show();
                        ecGroupManager.createGroup(getGroup(), CreateGroupChatFragment.this);
                    }
                } else
                    ToastUtil.showMessage("还未邀请群聊人员!");
            }
        }
    };
    /**
     * Called by LinkMansFragment whenever the selection changes. The button is enabled only with
     * at least one pick and then shows the count, so three picks in create mode read 确定(3).
     */
    private LinkMansFragment.ISelectCountUpdate iSelectCountUpdate = new LinkMansFragment.ISelectCountUpdate() {
        @Override
        public void updateCount(int count) {
            if (count > 0) {
                vu.ctb_btn_func.setEnabled(true);
                vu.ctb_btn_func.setText(btnContent + "(" + count + ")");
            } else {
                vu.ctb_btn_func.setEnabled(false);
                vu.ctb_btn_func.setText(btnContent);
            }
        }
    };
    private ECGroup group;

    @Override
    public void onCreateGroupComplete(ECError error, ECGroup groupId) {
        if (error.errorCode == 200) {
            groupId.setIsNotice(true);
            GroupSqlManager.insertGroup(groupId, true, false);
            group = groupId;
            GroupMemberService.inviteMembers(groupId.getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL, selectUser);
        } else {
            dismissPostingDialog();
            ToastUtil.showMessage("创建群组失败[" + error.errorCode + "]");
        }
    }

    @Override
    public void onDestroy() {

        // Clears the registered listener so that GroupMemberService stops calling back into this
        // fragment once it is destroyed.
        GroupMemberService.addListener(null);
        super.onDestroy();
    }

    private int deleteCount;

    @Override
    public void onSynsGroupMember(String groupId) {
        dismissPostingDialog();
        if (!StringUtils.isEmpty(this.groupId) && selectMode == SELECT_ADD) {
            getActivity().setResult(Activity.RESULT_OK);
        } else if (!StringUtils.isEmpty(this.groupId) && selectMode == SELECT_DELETE) {
            if (deleteCount++ == selectUser.length) {
                deleteCount = 0;
            }
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            CCPAppManager.startChattingAction(getActivity(), groupId, group.getName());
        }
        getActivity().finish();
    }

    /**
     * Sets the dialog to null after dismissing it, so a second call does nothing.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * Names the temporary group after the picked contacts' nicknames joined by commas. For picks
     * x,y,z the loop appends the first two with trailing commas and the last one without, giving
     * "nx,ny,nz". Permission is set to the second enum constant, and the current user is the
     * owner.
     */
    private ECGroup getGroup() {
        ECGroup group = new ECGroup();
        StringBuffer groupName = new StringBuffer();
        for (int i = 0; i < selectUser.length - 1; i++) {
            ECContacts contact = ContactSqlManager.getContact(selectUser[i]);
            groupName.append(contact.getNickname()).append(",");
        }
        if (selectUser.length > 0) {
            ECContacts contact = ContactSqlManager.getContact(selectUser[selectUser.length - 1]);
            groupName.append(contact.getNickname());
        }
        group.setName(groupName.toString());
        group.setDeclare("");
        group.setScope(ECGroup.Scope.TEMP);
        group.setPermission(ECGroup.Permission.values()[1]);
        group.setOwner(CCPAppManager.getClientUser().getUserId());
        return group;
    }
}
