/*
 * Shows the details of one campus notice. onCreate takes the record id from the hosting activity's
 * intent. onActivityCreated sets the banner title and back button, then requests the notice by
 * that id with the current user's token. The reply goes to the single observer field, which fills
 * the view on success or toasts the server's message on failure. onDestroy hands that observer to
 * TaskUtils before the base teardown, so recordId must be read in onCreate before loadData runs
 * from onActivityCreated.
 */
package com.jalderia.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalderia.message.entity.NoticeDetails;
import com.jalderia.message.presentervu.NoticeDetailsVu;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import rx.Observable;

/**
 * Describe : 校区公告详情页
 */
public class NoticeDetailsFragment extends BaseBannerOnePagePresenterFragment<NoticeDetailsVu>
{

    /**
     * Extra key for the record id; RemindNoticeFragment fills it with the tapped message's id.
     */
    public static final String EXTRA_RECOID_ID_KEY_NAME = "record_id_key";

    /**
     * Set once in onCreate and stays null when the activity has no intent.
     */
    private String      recordId;

    ObserverImplFlower<NoticeDetails> observerImplFlower = new ObserverImplFlower<NoticeDetails>(){
        @Override  
        public void onNext(NoticeDetails result) {
            super.onNext(result);
            // Skips the view update and the toast when LifeUtils reports the activity dead or this
            // fragment detached.
            if (LifeUtils.isDead(getActivity())) {
                return;
            }

            if (LifeUtils.isDetached(NoticeDetailsFragment.this)) {
                return;
            }

            if (result.isSuccess()) {
                vu.setEntity(result);
            } else {
                Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null)
        {
            // A missing key fails at once with IllegalArgumentException, but a key that is present
            // with a null value passes.
            if (!intent.hasExtra(EXTRA_RECOID_ID_KEY_NAME)) throw new IllegalArgumentException("recordId is null ");
            this.recordId = intent.getStringExtra(EXTRA_RECOID_ID_KEY_NAME);
        }
    }

    @Override
    protected Class<NoticeDetailsVu> getVuClass()
    {
        return NoticeDetailsVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        vu.setTitleAndBackListener("校区公告", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        loadData();
    }

    private void loadData()
    {
        // onCallServer runs when the delegate calls it, so recordId and the token are read at that
        // moment, not when loadData is entered.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<NoticeDetails>()
        {
            @Override
            public Observable<NoticeDetails> onCallServer()
            {
                return ManagerApi.getIns().getNoticeByRecordId(recordId, AppHelper.getIUser().getToken());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the request observer before the base class tears the fragment down.
        TaskUtils.onDestroy(observerImplFlower);
        super.onDestroy();
    }

}
