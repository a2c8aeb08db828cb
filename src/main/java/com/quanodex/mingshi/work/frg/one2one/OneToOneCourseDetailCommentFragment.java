/*
 * Shows and posts comments for a one-to-one course. The course id comes from the activity's
 * intent, and loadData asks the server for the course's session. The session reply starts the
 * message list load and records sessionId for later sends. Sending queues the typed text in
 * pendingContents and posts it; each reply removes one queued text and, on a blank reply, appends
 * that text to the list as a message from the current user. onRunLoad repeats loadData until a
 * list has been shown, and onDestroy releases the list handler and both observers.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.EduCommonListResponse;
import com.quanodex.mingshi.work.entity.EduSession;
import com.quanodex.mingshi.work.entity.Message;
import com.jalderia.message.utils.MessageDateTypeEnum;
import com.quanodex.mingshi.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BasePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.ILoadData;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailCommentVu;

import org.apache.commons.lang3.StringUtils;

import java.util.LinkedList;
import java.util.Queue;

import rx.Observable;

/**
 * OneToOneCourseDetailCommentFragment 一对一课程评论界面
 */
public class OneToOneCourseDetailCommentFragment extends
        BasePresenterFragment<OneToOneCourseDetailCommentVu> implements ILoadData, IFragmentInViewPagerLoadData {
    private static final String TAG = OneToOneCourseDetailCommentFragment.class.getName();
    private String courseId;
    private String sessionId;
    private String msgContent;
    /**
     * FIFO of texts that were sent but not yet answered. sendText adds one entry per send and
     * sendObsevable removes one per reply, so when replies arrive in send order each reply is
     * paired with its own text.
     */
    private final Queue<String> pendingContents = new LinkedList<String>();
    /**
     * Set to true after the first list refresh and never cleared; onRunLoad reads it to stop
     * repeat loads.
     */
    private boolean isLoadData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null intent skips the check below. When the intent lacks the course id extra, courseId
        // stays null and the blank check throws, so the screen cannot start without a non-blank
        // course id.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY)) {
                courseId = intent.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY);
            }
            if (StringUtils.isBlank(courseId)) {
                throw new IllegalArgumentException("courseId is blank");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTitleAndBackClickListener("课程评论",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setOnSendBtnClickListener(clickListener);
        // Only the session request starts here; the message list waits for the session reply in
        // sessionObsevable.
        loadData();
    }

    @Override
    protected Class<OneToOneCourseDetailCommentVu> getVuClass() {
        return OneToOneCourseDetailCommentVu.class;
    }

    @Override
    public void loadData() {
        // The reply goes to sessionObsevable, which calls loadListData with the session's id and
        // type value.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                sessionObsevable, new IRetrofitCallServer<EduSession>() {
                    @Override
                    public Observable<EduSession> onCallServer() {
                        return ManagerApi.getIns().getSession(AppHelper.getIUser()
                                        .getToken(), AppHelper.getIUser().getMobileUserId(), "123",
                                courseId);
                    }

                });
    }

    private LoadingHandler<EduCommonListResponse<Message>> handler;

    public void loadListData(final String sessionId, final String sessionType) {
        // Each call builds a new handler and replaces the previous one. It binds progress and list
        // loading to vu.listview, sends results to dataResponse, and requests the given session's
        // messages with the fixed arguments 0, 999 and "desc".
        handler = new LoadingHandler.Builder<EduCommonListResponse<Message>>()
                .setIProgressTaget(vu.listview)
                .setListview(vu.listview)
                .setOnRefreshListener(dataResponse)
                .setIRetrofitCallServer(
                        new IRetrofitCallServer<EduCommonListResponse<Message>>() {

                            @Override
                            public Observable<EduCommonListResponse<Message>> onCallServer() {
                                return ManagerApi.getIns().getMessage(
                                        AppHelper.getIUser()
                                                .getToken(), AppHelper.getIUser()
                                                .getMobileUserId(),
                                        sessionType, sessionId, 0, 999, "desc");
                            }
                        }).build(this);
        handler.loadData();
    }

    public ObserverImplFlower<? super EduSession> sessionObsevable = new ObserverImplFlower<EduSession>() {
        @Override
        public void onNext(EduSession result) {

            super.onNext(result);
            // When the activity or fragment is no longer alive, the list is not loaded and
            // sessionId keeps its previous value.
            if (!LifeUtils.isDead(OneToOneCourseDetailCommentFragment.this.getActivity(),OneToOneCourseDetailCommentFragment.this)) {
                loadListData(result.getId(), result.getSessionTypeValue());
                sessionId = result.getId();
            }

        }
    };

    public ObserverImplFlower<? super String> sendObsevable = new ObserverImplFlower<String>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed send drops its queued text so later replies stay paired with their own
            // texts; when isTokenExection() returns true the entry stays queued.
            if (!isTokenExection()) {
                pendingContents.poll();
            }
        }

        @Override
        public void onNext(String result) {

            super.onNext(result);
            // Polled before the lifecycle check so the queue advances even when the reply arrives
            // after the screen is gone.
            String sentContent = pendingContents.poll();
            if (!LifeUtils.isDead(OneToOneCourseDetailCommentFragment.this.getActivity(),OneToOneCourseDetailCommentFragment.this)) {
                // A blank result counts as success: a reply of "" shows the toast and appends the
                // sent text, while a non-blank reply does neither.
                if (StringUtils.isBlank(result)) {
                    Toast.makeText(getActivity(), "评论成功",
                            Toast.LENGTH_SHORT).show();
                }
                if (StringUtils.isBlank(result)) {
                    // Appends the sent text locally instead of reloading the list. sentContent
                    // holds the text of the sendText call this reply belongs to.
                    Message message = new Message();
                    message.setMsgContent(sentContent);
                    message.setDataTypeValue(MessageDateTypeEnum.TEXT.value());
                    message.setSenderId(AppHelper.getIUser().getMobileUserId());
                    message.setSenderName("我");
                    message.setCreateTime(DateUtil.getDateTime());
                    vu.addData(message);
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blank input, such as only spaces, sends nothing and leaves the field unchanged.
            if (!StringUtils.isBlank(vu.getSendContent())) {
                // sessionId is null until the first session reply has been handled.
                sendText(vu.getSendContent(),sessionId);
                vu.clearEditText();
            }

        }
    };

    private void sendText(final String msgContent, final String sessionId) {
        // Queued so sendObsevable can render the text once its reply arrives.
        this.msgContent = msgContent;
        pendingContents.add(msgContent);
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                sendObsevable, new IRetrofitCallServer<String>() {
                    @Override
                    public Observable<String> onCallServer() {
                        return ManagerApi.getIns().sendMessage(
                                AppHelper.getIUser()
                                        .getToken(), sessionId,
                                AppHelper.getIUser().getMobileUserId(),
                                msgContent);
                    }

                });
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(sendObsevable);
        TaskUtils.onDestroy(sessionObsevable);
        super.onDestroy();
    }

    /**
     * Constant true, used as one side of the XOR in onRunLoad.
     */
    private boolean defaultNoCommit = true;

    private LoadingHandler.OnRefreshistener<EduCommonListResponse<Message>> dataResponse = new LoadingHandler.OnRefreshistener<EduCommonListResponse<Message>>() {
        @Override
        public void onRefreshComplete(EduCommonListResponse<Message> messages) {
            vu.setData(messages);
            // Records that a list has been shown, which stops onRunLoad from reloading.
            isLoadData=true;
        }

        @Override
        public void onLoadComplete(EduCommonListResponse<Message> messages) {

        }
    };

    @Override
    public void onRunLoad(boolean isRun) {
        // true ^ isLoadData equals !isLoadData. Becoming visible before any refresh reloads (true
        // ^ false = true); after the first refresh nothing happens (true ^ true = false). A reload
        // fetches the session again, and the session reply then reloads the list.
        if (isRun && defaultNoCommit^isLoadData) {
            loadData();
        }

    }
}
