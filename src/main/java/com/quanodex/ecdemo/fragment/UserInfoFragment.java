/*
 * Shows one user's details, either taken straight from the host activity's intent or loaded from
 * the server by a chat account id. onCreate reads the intent extras; onActivityCreated then either
 * renders the given entity or picks the teacher or student loader by the id's prefix. Each loader
 * builds one LoadingHandler on first use, and its refresh callback stores the result in a field
 * and calls setData or setStuData. Those two methods fill the view and wire the back, message and
 * call buttons. The message buttons open the chat screen and close this one a second later.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.UserInfoFragmentVu;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.entity.StudentUserInfoEntity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.security.ActivityStack;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.ILoadData;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import org.apache.commons.lang.StringUtils;

import rx.Observable;

/**
 * @ClassName UserInfoFragment.java
 * @Description 用户详情页.
 */
public class UserInfoFragment extends LazyLoadingFragment<UserInfoFragmentVu> {

    /**
     * 用户信息key
     */
    public static final String EXTRA_KEY_USERINFO = "USERINFO";
    /**
     * 用户ccp id
     */
    public static final String EXTRA_KEY_USERINFOCCAPID = "UserInfoId";
    /**
     * Set either from the intent or by the teacher loader; setData and its click handlers read it.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Set only by the student loader and read only by setStuData.
     */
    private StudentUserInfoEntity studentUserInfoEntity;
    /**
     * Chat account id from the intent. It chooses the loader and is the lookup key for both
     * requests; it is also the recipient in the student chat.
     */
    private String userCcpId;

    @SuppressWarnings("rawtypes")
    @Override
    protected Class<UserInfoFragmentVu> getVuClass() {
        return UserInfoFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from the host activity's intent, not from fragment arguments, so the
        // activity holding this fragment must be started with them.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(EXTRA_KEY_USERINFO)) {
            userInfoEntity = intent.getParcelableExtra(EXTRA_KEY_USERINFO);
        }
        if (intent.hasExtra(EXTRA_KEY_USERINFOCCAPID)) {
            userCcpId = intent.getStringExtra(EXTRA_KEY_USERINFOCCAPID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A supplied entity takes precedence over the id, and then neither loader runs. With no
        // entity and a blank or absent id, nothing is loaded and no data is set.
        if (null != userInfoEntity) {
            setData();
            iProgressViewAware.showContent();
        } else {
            if (StringUtils.isNotBlank(userCcpId)) {
                // Ids that start with the cross-app IM key go to the student lookup; every other
                // id is looked up as a teacher.
                if (userCcpId.startsWith(Constants.getCrossAppImKey())) {
                    loadStudentData.loadData();
                } else {
                    loadTeacherData.loadData();
                }
            }
        }
    }

    /**
     * 加载老师数据
     */
    private ILoadData.SimpleLoadData loadTeacherData = new ILoadData.SimpleLoadData() {

        // Built on the first loadData and reused afterwards, so later calls reload through the
        // same handler.
        private LoadingHandler<UserInfoEntity> handler;

        @Override
        public void loadData() {
            if (null == handler) {
                handler = new LoadingHandler.Builder<UserInfoEntity>()
                        .setIProgressListener(iProgressViewAware)
                        .setOnRefreshListener(dataResponse)
                        .setIRetrofitCallServer(new IRetrofitCallServer<UserInfoEntity>() {

                            @Override
                            public Observable<UserInfoEntity> onCallServer() {
                                // Sends the whole id, unlike the student request, together with
                                // the user token and RememberMe.get().getJigou().
                                return ManagerApi.getIns().findUsersByCcpAccount(AppHelper.getIUser().getToken(), RememberMe.get().getJigou(), userCcpId);
                            }
                        })
                        .build(UserInfoFragment.this);
            }
            handler.loadData();
        }

        @Override
        public void onDestroy() {
            // Passes this loader's handler to TaskUtils.onDestroy before the base teardown; the
            // handler is still null if loadData never ran.
            TaskUtils.onDestroy(handler);
            super.onDestroy();
        }

        public LoadingHandler.OnRefreshistener<UserInfoEntity> dataResponse = new LoadingHandler.OnRefreshistener<UserInfoEntity>() {

            @Override
            public void onRefreshComplete(UserInfoEntity userInfoEntity1) {
                // Replaces the field, so the click handlers wired in setData act on the loaded
                // user.
                userInfoEntity = userInfoEntity1;
                setData();
            }

            // Left empty; only refresh results update the screen.
            @Override
            public void onLoadComplete(UserInfoEntity userInfoEntity1) {

            }
        };
    };


    /**
     * 加载学生数据
     */
    private ILoadData.SimpleLoadData loadStudentData = new ILoadData.SimpleLoadData() {

        private LoadingHandler<StudentUserInfoEntity> handler;

        @Override
        public void loadData() {
            if (null == handler) {
                handler = new LoadingHandler.Builder<StudentUserInfoEntity>()
                        .setIProgressListener(iProgressViewAware)
                        .setOnRefreshListener(dataResponse)
                        .setIRetrofitCallServer(new IRetrofitCallServer<StudentUserInfoEntity>() {

                            @Override
                            public Observable<StudentUserInfoEntity> onCallServer() {
                                // Sends only the part after the first '#', e.g. x#42 gives 42.
                                // With no '#', indexOf returns -1, so substring(0) sends the whole
                                // id.
                                return ManagerApi.getIns().findStudentsByCcpAccount(AppHelper.getIUser().getToken(), userCcpId.substring(userCcpId.indexOf("#") + 1));
                            }
                        })
                        .build(UserInfoFragment.this);
            }
            handler.loadData();
        }

        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(handler);
            super.onDestroy();
        }

        public LoadingHandler.OnRefreshistener<StudentUserInfoEntity> dataResponse = new LoadingHandler.OnRefreshistener<StudentUserInfoEntity>() {

            @Override
            public void onRefreshComplete(StudentUserInfoEntity userInfoEntity1) {
                // Stores the student and renders it through setStuData; userInfoEntity stays unset
                // on this path.
                studentUserInfoEntity = userInfoEntity1;
                setStuData();
            }

            @Override
            public void onLoadComplete(StudentUserInfoEntity userInfoEntity1) {

            }
        };

    };

    /**
     * 设置数据
     */
    private void setData() {
        // setOnClickListener replaces any earlier listener, so rendering again rewires the buttons
        // instead of adding handlers.
        vu.BannerOnePageImpl.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.BannerOnePageImpl.setTitleLable(userInfoEntity.getName());
        vu.setEntity(userInfoEntity);
        vu.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two guards run in order: chat must be usable in this app, and the user must have
                // a chat account. Either failing shows a toast and stops before any screen is
                // opened.
                if (!AppHelper.imIsCanUse()) {
                    ToastUtil.showMessage(R.string.appIMfunctionDisable);
                    return;
                }
                if (com.prileria.android.utils.StringUtils.isEmpty(userInfoEntity.getCcpAccount())) {
                    ToastUtil.showMessage("此人暂未开通app聊天功能!");
                    return;
                }
                // stop 联系人搜索fragment
                ActivityStack.getIns().stopActivityByFragment(LinkContactSearchFramgent.class);

                // CLEAR_TOP means that if a chat screen is already in the task, the screens above
                // it are cleared and it is reused rather than stacked again.
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("contact_user", userInfoEntity.getName());
                intent.putExtra("recipients", userInfoEntity.getCcpAccount());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Closes this screen 1000 ms after starting the chat, but skips that if LifeUtils
                // reports the activity or fragment dead by then.
                vu.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifeUtils.isDead(getActivity(), UserInfoFragment.this)) {
                            getActivity().finish();
                        }
                    }
                }, 1000);
            }
        });
        vu.callTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two guards as the message button, with their own toast texts.
                if (!AppHelper.imIsCanUse()) {
                    ToastUtil.showMessage("您还未开通聊天功能!");
                    return;
                }
                if (com.prileria.android.utils.StringUtils.isEmpty(userInfoEntity.getCcpAccount())) {
                    ToastUtil.showMessage("此人暂未开通聊天功能!");
                    return;
                }
                // Starts a voice call through CCPAppManager to the user's chat account, showing
                // the user's name.
                CCPAppManager.callVoIPAction(getActivity(), ECVoIPCallManager.CallType.VOICE, userInfoEntity.getName(), userInfoEntity.getCcpAccount(), false);
            }
        });
        vu.setLinePadding();
    }

    /**
     * 设置学生数据
     */
    private void setStuData() {
        vu.BannerOnePageImpl.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.BannerOnePageImpl.setTitleLable(studentUserInfoEntity.getName());
        vu.setStuEntity(studentUserInfoEntity);
        vu.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike setData, this path has no chat or account checks. It sends the full
                // userCcpId, prefix included, as the recipient, while the student request used
                // only the part after '#'.
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("contact_user", studentUserInfoEntity.getName());
                intent.putExtra("recipients", userCcpId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                vu.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifeUtils.isDead(getActivity(), UserInfoFragment.this)) {
                            getActivity().finish();
                        }
                    }
                }, 1000);
            }
        });
        vu.setLinePadding();
    }

    @Override
    public void onDestroy() {
        // Both loaders are passed, whichever one actually ran, before the base teardown.
        TaskUtils.onDestroy(loadTeacherData);
        TaskUtils.onDestroy(loadStudentData);
        super.onDestroy();
    }
}
