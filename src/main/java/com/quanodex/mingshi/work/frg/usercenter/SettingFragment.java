/*
 * Settings screen that wires four entries to their click handlers: about page, update check,
 * password change and logout, plus the banner back button. The update check subscribes to
 * XBEventBuss.UpdateSubject under TAG, stores the Boolean result in JoyeEnvironment and refreshes
 * the update notice point, and onDestroy removes that subscription by the same TAG. Logout asks
 * for confirmation, then clears the saved login, the network and push state and the authenticated
 * session, and opens LoginActivity in a cleared task. The password change opens
 * RevisePassWordFragment inside EmptyActivity for a result.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.XBEventBuss;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.inter.OnUpdateListener;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.push.BaiduPushManager;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.UpdateDelegate;
import com.quanodex.mingshi.work.vu.usercenter.SettingFragmentVu;
import com.quanodex.mingshi.work.widget.LogoutDialog;

import rx.functions.Action1;

public class SettingFragment extends BaseBannerOnePagePresenterFragment<SettingFragmentVu> implements OnUpdateListener {
    /**
     * Key under which the update-bus subscription is made on each update click and removed in
     * onDestroy.
     */
    public static final String TAG = SettingFragment.class.getName();

    /*
     * 取消/确定
     */
    private LogoutDialog logout;

    /**
     * Created on the first update click and reused for later checks.
     */
    private UpdateDelegate updateDelegate;

    @Override
    protected Class<SettingFragmentVu> getVuClass() {
        return SettingFragmentVu.class;
    }

    /**
     * Request code sent with the password-change screen launch.
     */
    private static final int REQUESTCODE_REVISEPD = 0x4;

    /**
     * Listener setup dereferences vu and vu.bannerOnePageImpl, so both must exist once
     * super.onActivityCreated returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setAboutOnclickListener(aboutClickListener);
        vu.setUpdateOnclickListener(updateClickListener);
        vu.setLogoutClickListener(logouClickListener);
        vu.setRevisePdOnclickListener(revicePdClickListener);
        vu.bannerOnePageImpl.setBackBtnClickListener(backClickListener);
    }

    @Override
    public void onDestroy() {
        // Dropping the TAG-keyed subscription here stops update results from reaching this
        // fragment's callbacks after it is destroyed.
        XBEventBuss.UpdateSubject.removeObserverable(TAG);
        super.onDestroy();
    }

    private View.OnClickListener logouClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The confirmation dialog is built once and shown again on later clicks.
            if (logout == null) {
                logout = new LogoutDialog(Context.class.cast(getActivity()), "确定退出登陆吗？",
                        "取消", "确定", new LogoutDialog.ILogoutListener() {

                    @Override
                    public void onLogoutClickListener() {
                        try {
                            // Logout order: turn off the message-save flag, release the API
                            // executor, then erase the remembered credentials so the next start
                            // cannot log in automatically.
                            ManagerApplication.SAVE_MSG_FLAG = false;
                            //release executer instance;
                            ManagerApi.release();
                            RememberMe.get().setIsAutoLogin(false);
                            RememberMe.get().setPasswd("");
                            RememberMe.get().destroyRecord();
                            /**
                             * 停止推送
                             */
                            BaiduPushManager.getIns().stopBaiduPush();
                            // The SDK logout and unAuthenticate run only when a session is
                            // authenticated, so logging out with no session skips both.
                            if (SecurityContextHolder.getContext().isAuthenticated()) {
                                SDKCoreHelper.logout();
                                AuthenticateManager.get()
                                        .unAuthenticate(getActivity().getApplicationContext());
                            }

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // SDK_INT > 10 means API 11 or higher, the first level with
                            // FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_TASK_ON_HOME; older
                            // devices get only NEW_TASK and CLEAR_TOP.
                            if (Build.VERSION.SDK_INT > 10) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            }
                            //清理task
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Finishing the host activity keeps the settings screen out of the
                            // back stack.
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
            logout.show();
        }
    };
    /*
        * 关于我们
        */
    private View.OnClickListener aboutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AboutUsFragment.class.getName());
            startActivity(intent);
        }
    };
    /*
        * 检查版本更新
        */
    private View.OnClickListener updateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            XBEventBuss.UpdateSubject.toObserverable(TAG)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Only Boolean payloads count: true marks an update as needed, false
                            // clears the mark and shows a toast, and both refresh the notice
                            // point.
                            if (o != null && o instanceof Boolean) {
                                if ((boolean) o) {
                                    JoyeEnvironment.Instance.setNeedUpdate(true);
                                } else {
                                    JoyeEnvironment.Instance.setNeedUpdate(false);
                                    Toast.makeText(getActivity(), "已经是最新版本啦", Toast.LENGTH_SHORT).show();
                                }
                                setUpdateNoticePoint();
                            }
                        }
                    });
            if (updateDelegate == null) {
                updateDelegate = new UpdateDelegate(getActivity());
            }
            // The subscription above is made before the check starts, so a result posted to
            // UpdateSubject during the check reaches it.
            updateDelegate.checkWithDialog();
        }
    };


    /*
     * 返回按钮点击 
	 */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getActivity().finish();
        }
    };

    /**
     * 修改密码点击事件
     */
    private View.OnClickListener revicePdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // EmptyActivity.newIntent builds the intent that hosts RevisePassWordFragment.
            startActivityForResult(EmptyActivity.newIntent(getContext(), RevisePassWordFragment.class), REQUESTCODE_REVISEPD);
        }
    };

    @Override
    public void setUpdateNoticePoint() {
        // Both vu and vu.uiproxy are checked because this runs from the update callback and
        // through OnUpdateListener, and the view may not exist then.
        if (vu != null && vu.uiproxy != null) {
            vu.uiproxy.setUpdatePoint();
        }
    }
}
