/*
 * Paged message list for one session type. onCreate requires three intent extras.
 * onActivityCreated sets the banner and, for the Remind type only, builds a child-type filter
 * popup whose choice reloads the list and retitles it. It then wires pull-down to a full reload
 * and pull-up to the next page, and loads the first page. loadDataImpl owns two observers: a
 * reload one that requests page 0, replaces the rows and sets mPageNo to 1, and an append one that
 * adds rows and advances mPageNo. Both requests pass through its private loadData with the current
 * defaultSessionChildType.
 */
package com.jalderia.message.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalderia.message.RememberMe;
import com.jalderia.message.entity.Message;
import com.jalderia.message.entity.SessionType;
import com.jalderia.message.presentervu.RemindNoticeVu;
import com.jalderia.message.widgets.FilterSessionChildTypePopoupWindow;
import com.jalderia.message.widgets.SessionChildType;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EduCommonListResponse;
import com.quanodex.mingshi.work.inter.ICommonRefreshListViewListener;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import rx.Observable;

public class RemindNoticeFragment extends BaseBannerOnePagePresenterFragment<RemindNoticeVu>
{

    // 通知，提醒
    public static final String EXTRA_SESSIONTYPE_KEY     = "sessionType_key";
    /**
     * Its value is shown as the banner title until a filter choice replaces it.
     */
    public static final String EXTRA_SESSIONTYPENAME_KEY = "sessionNameType_key";
    public static final String EXTRA_SESSIONID_KEY       = "sessionId_key";
    public static final String EXTRA_FROM_APP            = "From_App_Key";

    private String sessionType;
    private String sessionTypeName;
    private String sessionId;
    /**
     * Next page number to request. It only grows on a non-empty append and is reset to 1 by a full
     * reload.
     */
    private int    mPageNo = 0;
    /**
     * Created at most once and only for the Remind type; the title click listener relies on it
     * being non-null.
     */
    private FilterSessionChildTypePopoupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null)
        {
            // Each of the three keys is required and fails fast with IllegalArgumentException when
            // missing; a present key with a null value is still accepted.
            if (!intent.hasExtra(EXTRA_SESSIONTYPE_KEY)) throw new IllegalArgumentException("sessionType is null ");
            this.sessionType = intent.getStringExtra(EXTRA_SESSIONTYPE_KEY);

            if (!intent.hasExtra(EXTRA_SESSIONTYPENAME_KEY)) throw new IllegalArgumentException("sessionTypeName is null ");
            this.sessionTypeName = intent.getStringExtra(EXTRA_SESSIONTYPENAME_KEY);

            if (!intent.hasExtra(EXTRA_SESSIONID_KEY)) throw new IllegalArgumentException("sessionid is null");
            this.sessionId = intent.getStringExtra(EXTRA_SESSIONID_KEY);

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The title label is set here, and for Remind it may later be overwritten by the chosen
        // child type's name.
        vu.getBannerOnePageImpl().setTitleLable(sessionTypeName);
        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        vu.setIRemindNoticeVuItemListener(listener);

        vu.setSessionType(sessionType);

        // Only the Remind type gets the dropdown filter and the arrow icon on its title.
        if (sessionType.equals(SessionType.Remind.getValue()))
        {
            // Keeps one popup across repeated onActivityCreated calls instead of building another.
            if (popupWindow == null)
            {
                FilterSessionChildTypePopoupWindow.ISessionChildTypeItemClickListener itemClickListener = new FilterSessionChildTypePopoupWindow.ISessionChildTypeItemClickListener()
                {
                    @Override
                    public void onSessionChildTypeClick(SessionChildType childType)
                    {
                        // Stored before reloading, because loadData reads defaultSessionChildType
                        // at call time and passes its value to the request.
                        defaultSessionChildType = childType;
                        loadDataImpl.loadData();
                        vu.getBannerOnePageImpl().setTitleLable(childType.getName());
                    }
                };
                RememberMe remeber = RememberMe.get();
                // With no app value in RememberMe the popup uses its shorter constructor;
                // otherwise the value is passed on.
                if (remeber.getApp().equals(""))
                {
                    popupWindow = new FilterSessionChildTypePopoupWindow(getActivity(), itemClickListener);
                }
                else
                {
                    popupWindow = new FilterSessionChildTypePopoupWindow(getActivity(), itemClickListener, remeber.getApp());
                }
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        // Restores the down arrow whenever the popup closes, however it was
                        // dismissed.
                        vu.getBannerOnePageImpl().setTextCommpoundDrawables(R.drawable.ico_dropdown);
                    }
                });

            }
            vu.getBannerOnePageImpl().setTitleLableClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Rect frame = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The visible frame's top is taken as the status bar height, so the popup sits
                    // below the status bar plus 48 dp; for example, if dip2px returns 144 and
                    // frame.top is 72, the y offset is 216 px.
                    int statusBarHeight = frame.top;
                    popupWindow.showAtLocation(vu.getBannerOnePageImpl().getBannerView(), Gravity.TOP, 0, CommonUtil.dip2px(getActivity(), 48.0F) + statusBarHeight);
                    // The up arrow marks the open popup until the dismiss listener resets it.
                    vu.getBannerOnePageImpl().setTextCommpoundDrawables(R.drawable.ico_dropup);
                }
            });
        }

        vu.getListViewListenerImpl().setIRefreshListViewListener(new ICommonRefreshListViewListener.IRefreshListViewListener()
        {
            @Override
            public void onListViewPullUpToRefresh()
            {
                // Pull-up requests page mPageNo through the append observer; after an empty page
                // mPageNo is unchanged, so the same page is asked for again.
                loadDataImpl.loadData(mPageNo, RememberMe.PAGESIZE_20);
            }

            @Override
            public void onListViewPullDownToRefresh()
            {
                // A full reload, which clears the list and sets the next page to 1 when it
                // succeeds; until then pull-ups go on from the rows shown.
                loadDataImpl.loadData();
            }
        });

        // The first load uses the append path with page 0. A non-empty result leaves mPageNo at 1,
        // the same state a full reload produces.
        loadDataImpl.loadData(mPageNo, RememberMe.PAGESIZE_20);
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(loadDataImpl);
        super.onDestroy();
    }

    @Override
    protected Class<RemindNoticeVu> getVuClass()
    {
        return RemindNoticeVu.class;
    }

    /**
     * Row taps open details only for notices; other session types do nothing. The empty pull-up
     * method here is unused for paging, which the list listener above handles.
     */
    private RemindNoticeVu.IRemindNoticyVuListener listener = new RemindNoticeVu.IRemindNoticyVuListener()
    {
        @Override
        public void onListViewPullUpToRefresh()
        {

        }

        @Override
        public void onReadAllClickListener(Message msg)
        {
            if (msg.getSessionTypeValue().equals(SessionType.Notice.getValue()))
            {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", NoticeDetailsFragment.class.getName());
                // The message id is passed as NoticeDetailsFragment's record id.
                intent.putExtra(NoticeDetailsFragment.EXTRA_RECOID_ID_KEY_NAME, msg.getId());
                startActivity(intent);
            }
        }
    };

    /**
     * Starts unfiltered; only the popup's click handler changes it.
     */
    private SessionChildType defaultSessionChildType = SessionChildType.ALL;

    private ILoadData.ILoadDataImpl2<EduCommonListResponse<Message>> loadDataImpl = new ILoadData.ILoadDataImpl2<EduCommonListResponse<Message>>()
    {

        // Reload observer: it replaces the list with page 0.
        ObserverImplFlower<EduCommonListResponse<Message>> observerImplFlower = new ObserverImplFlower<EduCommonListResponse<Message>>(){
            @Override
            public void onNext(EduCommonListResponse<Message> result) {
                super.onNext(result);
                if (LifeUtils.isDead( getActivity(), RemindNoticeFragment.this)) {
                    return;
                }

                // Clearing before adding makes the result replace the rows. mPageNo becomes 1
                // because page 0 has just been loaded, so the next pull-up asks for page 1.
                vu.getListViewListenerImpl().clearAdapterData();
                vu.getListViewListenerImpl().addData(result);
                mPageNo = 1;
            }
        };


        ObserverImplFlower<EduCommonListResponse<Message>> observerImplFlower2 = new ObserverImplFlower<EduCommonListResponse<Message>>(){
            @Override
            public void onNext(final EduCommonListResponse<Message> result) {
                super.onNext(result);
                if (LifeUtils.isDead( getActivity(), RemindNoticeFragment.this)) {
                    return;
                }

                // An empty page only toasts and ends the refresh spinner; mPageNo is not advanced.
                if (result.isEmpty())
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                            vu.getListViewListenerImpl().setRefreshListViewCompleted();
                        }
                    });

                }
                else
                {
                    // Advanced before the UI post. For example, loading page 1 with rows sets
                    // mPageNo to 2, so the next pull-up requests page 2.
                    mPageNo++;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vu.getListViewListenerImpl().addDataIfEmptyNoGone(result);
                            // Resets the title arrow for the Remind type after rows arrive.
                            if (sessionType.equals(SessionType.Remind.getValue()))
                            {
                                vu.getBannerOnePageImpl().setTextCommpoundDrawables(R.drawable.ico_dropdown);

                            }
                        }
                    });

                }
            }
        };

        @Override
        public void loadData()
        {
            // A full reload always asks for page 0 under the current filter and routes the result
            // to the replacing observer.
            loadData(0, RememberMe.PAGESIZE_20, observerImplFlower, defaultSessionChildType);
        }

        @Override
        public void loadData(int pageNo, int pageSize)
        {
            // Paged loads go to the appending observer under the current filter.
            loadData(pageNo, pageSize, observerImplFlower2,defaultSessionChildType);
        }

        @Override
        public void onDestroy() {
            // Both observers are released when this loader is torn down.
            TaskUtils.onDestroy(observerImplFlower2);
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();

        }

        // pageNo, pageSize and the filter are captured when the call is made. The user id, token,
        // sessionType and sessionId are read only when the delegate invokes onCallServer.
        private void loadData(final int pageNo, final int pageSize, ObserverImplFlower<EduCommonListResponse<Message>> observerImpl, final SessionChildType sessionChildType)
        {
            NetWorkRequestDelegate.getInstance().excuteRequest(RemindNoticeFragment.this.getContext(), observerImpl, new IRetrofitCallServer<EduCommonListResponse<Message>>()
            {
                @Override
                public Observable<EduCommonListResponse<Message>> onCallServer()
                {
                    return ManagerApi.getIns().getMsgByMobileUserIdAndSessionType(AppHelper.getIUser().getMobileUserId(),
                            sessionType,
                            sessionId,
                            pageNo,
                            pageSize,
                            AppHelper.getIUser().getToken(),
                            "",
                            sessionChildType.getValue());
                }
            });
        }
    };

}
