/*
 * Shows one chat session and keeps it current: it reads the session type, name and id from the
 * host activity's intent, loads pages of messages into the view, and polls the same session every
 * 5000 ms through a Handler. Sending text posts it, adds a local TEXT message once the server
 * replies with a blank string, then fetches server time and loads messages from that time. Gallery
 * or camera pictures are scaled to fit 640x640, JPEG-compressed in memory and uploaded, and a
 * local IMAGE message carrying the picture's URI is added. When the app is App.BZR, long-pressing
 * a picture opens a file-type dialog and uploads that picture as a student file. The fields
 * pageNo, lastFetchTime, msgContentTemp, captureFile and outputFileUri carry state between these
 * callbacks, and the poll is queued by onStart and by each page or poll result, then removed in
 * onStop.
 */
package com.jalderia.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalderia.message.RememberMe;
import com.jalderia.message.entity.SystemTime;
import com.jalderia.message.presentervu.ConversationFragmentVu;
import com.jalderia.message.utils.MessageDateTypeEnum;
import com.jalderia.message.widgets.App;
import com.jalderia.message.widgets.SelectStudentFileTypeDialog;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.ListUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.R;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EduCommonListResponse;
import com.quanodex.mingshi.work.excutor.SaveStudentFileExecutor;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.FileManager;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.PhotoType;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;

import rx.Observable;

public class ConversationFragment extends BaseBannerOnePagePresenterFragment<ConversationFragmentVu> {

    /**
     * Intent extra keys that onCreate requires; a missing key throws IllegalArgumentException
     * while the fragment is created.
     */
    public static final String EXTRA_SESSIONTYPE_KEY = "sessionType_key";
    public static final String EXTRA_SESSIONNAME_KEY = "sessionName_key";
    public static final String EXTRA_SESSIONID_KEY = "sessionId_key";
    /**
     * The same value is also written as the message id: sendPicture stamps it on local image
     * messages, and the image click handler checks for it to pass msgContent on as a URI rather
     * than through AccessServer.picConversation.
     */
    public static final String EXTRA_ID_FLAG = "id_flag";          //消息id标记位：本地临时添加的图片消息，内容为本地图片地址
    /**
     * Read only when the app is App.BZR and the extra is present; otherwise studentId stays null
     * and is sent as null in the student file upload.
     */
    public static final String EXTRA_STUDENTID_KEY = "studentId_key";
    private String studentId;

    /**
     * Message code for the poll; REFRESHTIME is the delay passed to sendEmptyMessageDelayed, so
     * 5000 means 5 seconds between polls.
     */
    private static final int REFRESHMESSAGE = 0X01;
    private static final int REFRESHTIME = 5000;

    private String sessionType;
    private String sessionName;
    private String sessionId;
    /**
     * Text of the latest sendText call, read later by the send observer to build the local
     * message; a second send before the first reply overwrites it, so both local messages would
     * show the second text.
     */
    private String msgContentTemp;
    // 定时刷新会话消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESHMESSAGE) {
                // The message being handled is already off the queue, so this drops any other
                // pending poll (for example one queued by both onStart and a page load), which
                // keeps a single poll cycle running.
                if (handler.hasMessages(REFRESHMESSAGE)) {
                    removeMessages(REFRESHMESSAGE);
                }
                newMsgLoadData2.loadData();
            }
        }
    };

    /**
     * Server time from getSystemTime, or the formatted current date when blank; newMsgLoadData
     * sends it as the last query argument to fetch messages from that time.
     */
    private String lastFetchTime;

    @Override
    protected Class<ConversationFragmentVu> getVuClass() {
        return ConversationFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved by onSaveInstanceState, so a camera result that arrives
        // after the fragment is recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAPTURE_FILE) != null) {
            captureFile = new File(savedInstanceState.getString(KEY_CAPTURE_FILE));
            outputFileUri = Uri.fromFile(captureFile);
        }
        // If the intent is null, the session fields stay null and no exception is thrown; if it is
        // present, all three session extras must be there.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_SESSIONTYPE_KEY)) {
                sessionType = intent.getStringExtra(EXTRA_SESSIONTYPE_KEY);
            } else {
                throw new IllegalArgumentException("sessionType is null ");
            }
            if (intent.hasExtra(EXTRA_SESSIONNAME_KEY)) {
                sessionName = intent.getStringExtra(EXTRA_SESSIONNAME_KEY);
            } else {
                throw new IllegalArgumentException("sessionName is null ");
            }
            if (intent.hasExtra(EXTRA_SESSIONID_KEY)) {
                sessionId = intent.getStringExtra(EXTRA_SESSIONID_KEY);
            } else {
                throw new IllegalArgumentException("sessionid is null");
            }

            if (RememberMe.get().getApp().equals(App.BZR.value()) && intent.hasExtra(EXTRA_STUDENTID_KEY)) {
                studentId = intent.getStringExtra(EXTRA_STUDENTID_KEY);
            }


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setBackBtnClickListener(btnBackListener, com.quanodex.mingshi.work.R.string.back);
        vu.setIConversationVuListener(conversationlistener);
        vu.setTitleLable(0, sessionName);
        // First page load with pageNo 0 and pageSize 10; its result goes to observerImplFlower,
        // which also queues the first poll.
        loadData(pageNo, pageSize);
        // Only IMAGE messages open the viewer; a locally added one (id EXTRA_ID_FLAG) passes its
        // stored URI string, and any other passes the server path built from msgContent.
        vu.setAdatper(new ConversationFragmentVu.IItemImageCallbak() {
            @Override
            public void onImageOnclick(com.quanodex.mingshi.work.entity.Message msg) {
                if (msg.getDataTypeValue().equals(MessageDateTypeEnum.IMAGE.value())) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", ConversationImageFragment.class.getName());
                    if (msg.getId().equals(EXTRA_ID_FLAG)) {
                        intent.putExtra("key_image_url", msg.getMsgContent());
                    } else {
                        intent.putExtra("key_image_url", AccessServer.picConversation(msg.getMsgContent()));
                    }

                    startActivity(intent);
                }
            }
        });
        // The long-press upload to student files is wired only for App.BZR.
        if (RememberMe.get().getApp().equals(App.BZR.value())) {
            vu.setAdapterItemPicClickListener(new ConversationFragmentVu.IItemPicLongClickListener() {
                @Override
                public void onCommentPicClick(com.quanodex.mingshi.work.entity.Message entity, InputStream inputStream) {
                    // The dialog is built once and its listener reads this field when confirmed,
                    // so it always uploads the picture long-pressed last.
                    studentFilePicStream = inputStream;
                    if (studentFileTypeDialog == null) {
                        studentFileTypeDialog = new SelectStudentFileTypeDialog(getActivity(), new SelectStudentFileTypeDialog.ISelectDataListener() {
                            @Override
                            public void onSureBtnClickListener(SelectStudentFileTypeDialog.StudentFileTypeEntity pCheckedStudentFileTypeEntity) {
                                // Argument order must match the casts in
                                // commitStudentFileTypeImpl: obj[0] the stream, obj[1] the chosen
                                // file type.
                                commitStudentFileTypeImpl.commit(studentFilePicStream, pCheckedStudentFileTypeEntity);
                                studentFileTypeDialog.dismiss();
                            }
                        });
                    }
                    studentFileTypeDialog.show();
                }
            });
        }
    }


    private View.OnClickListener btnBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes the activity first, then hides the soft keyboard if the input method is
            // active.
            getActivity().finish();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
    };

    /**
     * Number of non-empty pages loaded so far; 0 means the first page has not arrived, and
     * observerImplFlower increments it after each non-empty page.
     */
    private int pageNo = 0;
    /**
     * Also used as the page size of each poll in newMsgLoadData2.
     */
    private int pageSize = 10;

    /**
     * Uploads a picture as a student file: obj[0] must be an InputStream and obj[1] a
     * StudentFileTypeEntity, or the casts throw ClassCastException.
     */
    private ICommit.ICommitImpl2<Void> commitStudentFileTypeImpl = new ICommit.ICommitImpl2<Void>() {
        @Override
        public void commit(Object... obj) {
            IDataPopulate<Void> populate = new IDataPopulate<Void>() {
                @Override
                public void onData(IExecutor<Void> provider, Void result) {
                    // Skips the toast if the activity or fragment is gone by the time the upload
                    // returns.
                    if (LifeUtils.isDead(getActivity(), ConversationFragment.this)) {
                        return;
                    }
                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                }
            };

            // Multipart form with a fixed description, the picture stream, the chosen file type's
            // value, studentId and the user's token.
            MimeJsonParams param = new MimeJsonParams();
            param.setStringContentType(ContentType.create("text/plain", org.apache.http.Consts.UTF_8));
            param.setAutoCloseInputStreams(true);
            param.put("docDescription", "暂无描述");
            param.put("myfile", InputStream.class.cast(obj[0]), "sss", ContentType.MULTIPART_FORM_DATA);
            param.put("studentFileType", SelectStudentFileTypeDialog.StudentFileTypeEntity.class.cast(obj[1]).getValue());
            param.put("studentId", studentId);
            param.put("token", AppHelper.getIUser().getToken());

            ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
            // The previous task is handed to TaskUtils.stop before the field is overwritten, so a
            // new commit replaces the earlier task reference.
            TaskUtils.stop(task, "ICommitImpl2");
            IExecutor<Void> executor = new SaveStudentFileExecutor(param, progressHandler);
            task = new StandarJsonServiceAsyncTask<Void>(executor, populate, getActivity(), "ICommitImpl2");
            task.execute();

        }
    };

    /**
     * Routes view events: the first refresh loads messages from lastFetchTime, the list pull-up
     * loads the next history page using the current pageNo, and blank text is never sent.
     */
    private ConversationFragmentVu.IConversationVuListener conversationlistener = new ConversationFragmentVu.IConversationVuListener() {
        @Override
        public void onPullUpToRefresh() {
            newMsgLoadData.loadData();
        }

        @Override
        public void onListViewPullUpToRefresh() {
            loadData(pageNo, pageSize);
        }

        @Override
        public void onSendTextDataListener(String textdata) {
            if (StringUtils.isNotBlank(textdata)) {
                sendText(textdata);
            }
        }

        @Override
        public SelectPhotowayDialog.ISelectPhotowayListener onGetISelectPhotowayListener() {
            return iSelectPhotowayListener;
        }
    };


    private SelectPhotowayDialog.ISelectPhotowayListener iSelectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
        @Override
        public void onSelectUsePhotoClickListener() {
            // Picks an image from external media; the result returns under REQUEST_CODE_PICTURE.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICTURE);
        }

        @Override
        public void onSelectUseCameraClickListener() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Each capture gets a new random file name in the capture directory; captureFile is
            // what handleCapture reads, and outputFileUri becomes the local message's content.
            captureFile = new File(FileManager.get().getCaptureFile(), UUID.randomUUID() + ".jpg");
            outputFileUri = Uri.fromFile(captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    };

    /**
     * Two ways to fetch server time: loadData() only stores lastFetchTime, while loadData(obj)
     * stores it and, when obj[0] is "1", chains a new-message fetch on the UI thread.
     */
    private ILoadData.ILoadDataImpl2<SystemTime> getSystemTime = new ILoadData.ILoadDataImpl2<SystemTime>() {
        ObserverImplFlower<SystemTime> observerImplFlower = new ObserverImplFlower<SystemTime>() {
            @Override
            public void onNext(SystemTime systemTime) {
                super.onNext(systemTime);
                if (LifeUtils.isDead(getActivity())) {
                    return;
                }

                if (LifeUtils.isDetached(ConversationFragment.this)) {
                    return;
                }
                lastFetchTime = systemTime.getLastFetchTime();
            }
        };

        @Override
        public void loadData() {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<SystemTime>() {
                @Override
                public Observable<SystemTime> onCallServer() {
                    return ManagerApi.getIns().getSystemTime();
                }
            });
        }


        ObserverImplFlower<SystemTime> observerImplFlower2;

        @Override
        public void loadData(final Object... obj) {

            // The earlier observer's onDestroy is called before it is replaced, so only the latest
            // request's observer is kept, and onDestroy below releases both this one and the first
            // observer.
            if (observerImplFlower2 != null) observerImplFlower2.onDestroy();
            observerImplFlower2 = new ObserverImplFlower<SystemTime>() {
                @Override
                public void onNext(SystemTime time) {
                    super.onNext(time);
                    if (LifeUtils.isDead(getActivity())) {
                        return;
                    }

                    if (LifeUtils.isDetached(ConversationFragment.this)) {
                        return;
                    }
                    lastFetchTime = time.getLastFetchTime();
                    // The send observer passes "1" after a text is sent, so the chained fetch runs
                    // only on that path.
                    if (obj[0] == "1") {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newMsgLoadData.loadData(lastFetchTime);
                            }
                        });
                    }
                }
            };

            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower2, new IRetrofitCallServer<SystemTime>() {
                @Override
                public Observable<SystemTime> onCallServer() {
                    return ManagerApi.getIns().getSystemTime();
                }
            });

        }

        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(observerImplFlower2);
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };


    /**
     * Fetches messages from lastFetchTime using RememberMe.PAGENO and RememberMe.PAGESIZE in "asc"
     * order, and hands each non-empty result to vu.addNewData.
     */
    private ILoadData.ILoadDataImpl2<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> newMsgLoadData = new ILoadData.ILoadDataImpl2<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
        ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> observerImplFlower = new ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
            @Override
            public void onNext(EduCommonListResponse<com.quanodex.mingshi.work.entity.Message> entityEduCommonListResponse) {
                super.onNext(entityEduCommonListResponse);
                if (LifeUtils.isDead(getActivity())) {
                    return;
                }

                if (LifeUtils.isDetached(ConversationFragment.this)) {
                    return;
                }
                // An empty result leaves the view unchanged.
                if (entityEduCommonListResponse.isEmpty()) {
                    return;
                }
                vu.addNewData(entityEduCommonListResponse);
            }
        };

        @Override
        public void loadData() {
            // With no server time yet, the current date is formatted and stored, so later calls
            // reuse it until getSystemTime replaces it.
            if (StringUtils.isBlank(lastFetchTime)) {
                lastFetchTime = DateUtils.formatFuckDate(new Date());
            }
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
                @Override
                public Observable<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> onCallServer() {
                    return ManagerApi.getIns().getContactsForMobileUserId(AppHelper.getIUser().getMobileUserId(), sessionType, sessionId, RememberMe.PAGENO, RememberMe.PAGESIZE, AppHelper.getIUser().getToken(), "asc", "", lastFetchTime);
                }
            });
        }

        ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> observerImplFlower2;

        // The arguments are not read; the query uses the lastFetchTime field, which getSystemTime
        // sets just before calling this.
        @Override
        public void loadData(Object... obj) {
            // Same replacement pattern as getSystemTime: the earlier observer is destroyed before
            // a new one takes the field.
            if (observerImplFlower2 != null) {
                observerImplFlower2.onDestroy();
            }
            observerImplFlower2 = new ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
                @Override
                public void onNext(EduCommonListResponse<com.quanodex.mingshi.work.entity.Message> entityEduCommonListResponse) {
                    super.onNext(entityEduCommonListResponse);
                    if (LifeUtils.isDead(getActivity())) {
                        return;
                    }
                    if (LifeUtils.isDetached(ConversationFragment.this)) {
                        return;
                    }
                    if (entityEduCommonListResponse.isEmpty()) {
                        return;
                    }

                    vu.addNewData(entityEduCommonListResponse);
                }
            };
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower2, new IRetrofitCallServer<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
                @Override
                public Observable<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> onCallServer() {
                    return ManagerApi.getIns().getContactsForMobileUserId(AppHelper.getIUser().getMobileUserId(), sessionType, sessionId, RememberMe.PAGENO, RememberMe.PAGESIZE, AppHelper.getIUser().getToken(), "asc", "", lastFetchTime);
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(observerImplFlower2);
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };


    /**
     * Handles history pages; it is distinct from the observerImplFlower fields inside
     * getSystemTime and newMsgLoadData, which shadow it within those anonymous classes.
     */
    ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> observerImplFlower = new ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
        @Override
        public void onNext(EduCommonListResponse<com.quanodex.mingshi.work.entity.Message> entity) {
            super.onNext(entity);
            if (LifeUtils.isDead(getActivity())) {
                return;
            }

            if (LifeUtils.isDetached(ConversationFragment.this)) {
                return;
            }
            // A failed page shows the server's message and returns before queueing a poll.
            if (!entity.isSuccess()) {
                Toast.makeText(getActivity(), entity.getResultMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The response object is itself the list of messages; null becomes an empty list.
            final List<com.quanodex.mingshi.work.entity.Message> data = ListUtils.emptyIfNull(entity);
            // The first page is kept in server order and later pages are sorted in reverse natural
            // order; for example, the first load passes true to addListData and sets pageNo to 1,
            // and the next pull-up sorts its page, passes false and sets pageNo to 2.
            if (pageNo != 0) {
                Collections.sort(data, Collections.reverseOrder());
            }
            if (!data.isEmpty()) {
                vu.addListData(data, pageNo == 0);
                pageNo++;
            } else {
                vu.addListData(Collections.<com.quanodex.mingshi.work.entity.Message>emptyList(), pageNo == 0);
                Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
            }
            // Each successful page load queues a poll; duplicates are dropped when it is handled.
            handler.sendEmptyMessageDelayed(REFRESHMESSAGE, REFRESHTIME);
        }
    };

    /**
     * Handles each poll. When the last message's text differs from the last shown one, the polled
     * page replaces the rows from its oldest message on. Returning early on failure or lifecycle checks leaves no poll queued, so
     * polling stops.
     */
    ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> observerImplFlowerRefresh = new ObserverImplFlower<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
        @Override
        public void onNext(EduCommonListResponse<com.quanodex.mingshi.work.entity.Message> messageEduCommonListResponse) {
            super.onNext(messageEduCommonListResponse);
            if (LifeUtils.isDead(getActivity())) {
                return;
            }
            if (LifeUtils.isDetached(ConversationFragment.this)) {
                return;
            }
            if (!messageEduCommonListResponse.isSuccess()) {
                return;
            }
            final List<com.quanodex.mingshi.work.entity.Message> data = ListUtils.emptyIfNull(messageEduCommonListResponse);
            // Same ordering rule as page loads, decided by pageNo.
            if (pageNo != 0) {
                Collections.sort(data, Collections.reverseOrder());
            }
            if (!data.isEmpty()) {
                // Change is detected only by comparing the msgContent of the last polled message
                // with the last shown one; for example, if both end in the same text, nothing is
                // redrawn even if earlier messages differ.
                com.quanodex.mingshi.work.entity.Message newMsg = data.get(data.size() - 1);
                String newMsgContent = newMsg.getMsgContent();

                com.quanodex.mingshi.work.entity.Message oldMsg = vu.getData().isEmpty() ? null : vu.getData().get(vu.getData().size() - 1);
                String oldMsgContent = oldMsg == null ? null : oldMsg.getMsgContent();

                if (!newMsgContent.equals(oldMsgContent)) {
                    // Older pages loaded above the polled page stay.
                    List<com.quanodex.mingshi.work.entity.Message> shown = new ArrayList<>();
                    for (com.quanodex.mingshi.work.entity.Message m : vu.getData()) {
                        // Keeps each shown message that compares greater than the polled page's
                        // first element; a shown message that compares equal to it is dropped, and
                        // the polled copy takes its place.
                        if (m.compareTo(data.get(0)) > 0) {
                            shown.add(m);
                        }
                    }
                    shown.addAll(data);
                    vu.setData(shown);
                }
            }
            // Reached on every successful poll, changed or not, so polling continues every 5000
            // ms.
            handler.sendEmptyMessageDelayed(REFRESHMESSAGE, REFRESHTIME);
        }
    };

    /**
     * The poll asks for page RememberMe.PAGENO with this fragment's pageSize in "asc" order,
     * without a fetch time, and passes the result to observerImplFlowerRefresh through
     * excuteRequest2.
     */
    private ILoadData.ILoadDataImpl2<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> newMsgLoadData2 = new ILoadData.ILoadDataImpl2<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
        @Override
        public void loadData() {
            NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observerImplFlowerRefresh, new IRetrofitCallServer<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
                @Override
                public Observable<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> onCallServer() {
                    return ManagerApi.getIns().getContactsForMobileUserId(AppHelper.getIUser().getMobileUserId(), sessionType, sessionId, RememberMe.PAGENO, pageSize, AppHelper.getIUser().getToken(), "asc");
                }
            });
        }
    };


    /**
     * The parameters shadow the fields, so the request uses the pageNo captured at call time; the
     * field is incremented only when the response arrives.
     */
    private void loadData(final int pageNo, final int pageSize) {
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>>() {
            @Override
            public Observable<EduCommonListResponse<com.quanodex.mingshi.work.entity.Message>> onCallServer() {
                return ManagerApi.getIns().
                        getContactsForMobileUserId(AppHelper.getIUser().getMobileUserId(), sessionType, sessionId, pageNo, pageSize, AppHelper.getIUser().getToken(), "asc");

            }
        });
    }


    /**
     * Handles the send-text reply: a blank reply counts as success and adds a local TEXT message
     * built from msgContentTemp with the current time, while a non-blank reply adds nothing.
     */
    ObserverImplFlower<String> observerImplFlower2 = new ObserverImplFlower<String>() {
        @Override
        public void onNext(String s) {
            super.onNext(s);
            if (LifeUtils.isDead(getActivity(), ConversationFragment.this)) {
                return;
            }
            if (StringUtils.isBlank(s)) {
                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
            }
            if (StringUtils.isBlank(s)) {
                com.quanodex.mingshi.work.entity.Message studentSendMsg = new com.quanodex.mingshi.work.entity.Message();
                studentSendMsg.setMsgContent(msgContentTemp);
                studentSendMsg.setDataTypeValue(MessageDateTypeEnum.TEXT.value());
                studentSendMsg.setSenderId(AppHelper.getIUser().getMobileUserId());
                studentSendMsg.setCreateTime(DateUtil.getDateTime());
                vu.addData(studentSendMsg);
                // The server time fetch is started on the UI thread, and its "1" argument chains
                // the new-message load.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSystemTime.loadData("1");
                    }
                });
            }
        }
    };

    private void sendText(String msgContent) {
        // Stored before the request so the reply handler can rebuild the message; callers have
        // already rejected blank text.
        msgContentTemp = msgContent;
        if (!StringUtils.isEmpty(msgContent)) {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower2, new IRetrofitCallServer<String>() {
                @Override
                public Observable<String> onCallServer() {
                    return ManagerApi.getIns().sendTextMsgFromUserIdForSessionId(AppHelper.getIUser().getToken(), sessionId, AppHelper.getIUser().getMobileUserId(), msgContent);
                }
            });
        }
    }

    /**
     * Current picture upload; sendPicture passes it to TaskUtils.stop before replacing it.
     */
    private ProgressAsyncTask<Void, Integer, String> sendPictureTask;


    private SelectStudentFileTypeDialog studentFileTypeDialog;
    private InputStream studentFilePicStream;


    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result; any
     * other code goes to super.
     */
    private static final int REQUEST_CODE_PICTURE = 256;
    private static final int REQUEST_CODE_CAMERA = 128;
    /**
     * Camera target file URI or gallery data URI, whichever was set last; its string becomes the
     * content of the local image message.
     */
    private Uri outputFileUri;

    private String picturePath;
    /**
     * Decoded bitmaps are kept in fields so onDestroy can recycle them.
     */
    private Bitmap photoBitmap;
    private Bitmap cameraBitmap;
    private static final String TAG = "ConversationFragment";
    private File captureFile;
    /**
     * File name used in the capture directory when captureFile is null at capture time.
     */
    private static final String PIC_NAME = "course_capture.jpg";
    /**
     * Bundle key holding captureFile's absolute path across recreation.
     */
    private static final String KEY_CAPTURE_FILE = "capture_file_key";

    /**
     * Uploads one picture as a multipart form with the stream as data, the IMAGE data type, the
     * user id, sessionId and token; a blank reply adds a local image message.
     */
    private void sendPicture(InputStream inStream) {
        MimeParams param = new MimeParams();
        param.setStringContentType(ContentType.MULTIPART_FORM_DATA);
        param.put("data", inStream, "diu",
                ContentType.MULTIPART_FORM_DATA);
        param.put("datatype", SendDataMessageExecutor.StoredDataType.IMAGE.getValue());
        param.put("mobileUserId", AppHelper.getIUser().getMobileUserId());
        param.put("sessionId", sessionId);
        param.put("token", AppHelper.getIUser().getToken());

        SendDataMessageExecutor exec = new SendDataMessageExecutor(param, new SimpleProgressHandlerInterface());
        TaskUtils.stop(sendPictureTask, TAG);
        sendPictureTask = new StandarJsonServiceAsyncTask<String>(exec, new IDataPopulate<String>() {

            @Override
            public void onData(final IExecutor<String> provider, String successMesg) {
                if (LifeUtils.isDead(getActivity(), ConversationFragment.this)) {
                    return;
                }
                // A non-blank reply returns without a toast or a local message.
                if (!StringUtils.isBlank(successMesg)) {
                    return;
                }
                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                com.quanodex.mingshi.work.entity.Message cameraMsg = new com.quanodex.mingshi.work.entity.Message();
                cameraMsg.setDataTypeValue(MessageDateTypeEnum.IMAGE.value());
                cameraMsg.setSenderId(AppHelper.getIUser().getMobileUserId());
                cameraMsg.setCreateTime(DateUtil.getDateTime());
                // The flag id makes the image click handler open msgContent as a local URI.
                cameraMsg.setId(EXTRA_ID_FLAG);

                // photoType stays GALLARY in this code, and every branch stores
                // outputFileUri.toString(), so the camera file URI and the gallery URI are handled
                // alike.
                switch (photoType) {
                    case GALLARY:
                        cameraMsg.setMsgContent(outputFileUri.toString());

                        break;
                    case CAMERA:
                        cameraMsg.setMsgContent(outputFileUri.toString());

                        break;
                    default:
                        cameraMsg.setMsgContent(outputFileUri.toString());
                        break;
                }
                vu.addData(cameraMsg);
            }
        }, getActivity(), TAG);
        sendPictureTask.execute();
    }


    private PhotoType photoType = PhotoType.GALLARY;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path so onCreate can restore captureFile if the fragment is
        // recreated while the camera is open.
        if (captureFile != null) {
            outState.putString(KEY_CAPTURE_FILE, captureFile.getAbsolutePath());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Queues the poll again after onStop dropped it.
        if (!handler.hasMessages(REFRESHMESSAGE)) {
            handler.sendEmptyMessageDelayed(REFRESHMESSAGE, REFRESHTIME);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending poll while the fragment is not visible; a poll already in flight can
        // still queue one when its reply arrives, and onStart checks before queueing another.
        handler.removeMessages(REFRESHMESSAGE);
    }

    @Override
    public void onDestroy() {
        // Releases the observers of this class and of both loaders, and recycles both bitmaps.
        TaskUtils.onDestroy(observerImplFlower);
        TaskUtils.onDestroy(observerImplFlower2);
        TaskUtils.onDestroy(observerImplFlowerRefresh);
        TaskUtils.recycle(cameraBitmap);
        TaskUtils.recycle(photoBitmap);
        TaskUtils.onDestroy(newMsgLoadData);
        TaskUtils.onDestroy(getSystemTime);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for both photo request codes.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                handleCapture();
            }

        } else if (requestCode == REQUEST_CODE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery URI becomes outputFileUri, so the local message shows the picked
                // image's URI.
                outputFileUri = data.getData();
                handlePictureFromGallary(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * A NullPointerException from a null captureFile falls back to PIC_NAME in the capture
     * directory. A degree equal to UserFaceHelper.ImageDegreeFlag shows a failure toast; any other
     * degree loads the file scaled to fit 640x640, rotates it by that degree, and sends it as JPEG
     * at quality 85.
     */
    private void handleCapture() {
        int degree;
        try {
            degree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
        } catch (NullPointerException e) {
            captureFile = new File(FileManager.get().getCaptureFile(), PIC_NAME);
            degree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
        }
        if (degree == UserFaceHelper.ImageDegreeFlag) {
            Toast.makeText(getParentFragment().getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
        } else {
            cameraBitmap = CommonUtil.getProperBitmap(captureFile.getAbsolutePath(), 640, 640);
            cameraBitmap = CommonUtil.rotateBitmap(degree, cameraBitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If the bitmap is already recycled, nothing is written and an empty stream is
            // uploaded.
            if (!cameraBitmap.isRecycled()) {
                cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            }
            InputStream inStream = new ByteArrayInputStream(baos.toByteArray());
            sendPicture(inStream);
            // Closing a ByteArrayInputStream or ByteArrayOutputStream has no effect in Java, so
            // the upload task can still read the stream after this.
            try {
                inStream.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the picked URI to a file path through the DATA column, loads it scaled to fit
     * 640x640, and sends it as JPEG at quality 95.
     */
    private void handlePictureFromGallary(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor c;
        try{
            // If the view is not available, the query falls back to the application context's
            // content resolver.
            c = vu.getView().getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        }catch(NullPointerException e){
            c = ManagerApplication.getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        }
        int columnIndex = c.getColumnIndex(filePathColumn[0]);
        // No row or no DATA column shows a failure toast and sends nothing; the cursor is closed
        // on both paths.
        if (!c.moveToFirst() || columnIndex < 0) {
            c.close();
            Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        picturePath = c.getString(columnIndex);
        c.close();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoBitmap = CommonUtil.getProperBitmap(picturePath, 640, 640);
        // A recycled bitmap leaves the buffer empty, so an empty stream is sent.
        if (!photoBitmap.isRecycled()) {
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        }
        InputStream inStream = new ByteArrayInputStream(baos.toByteArray());
        sendPicture(inStream);
        try {
            inStream.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
