/*
 * Entry page offering three message categories: campus notices, reminders and work reminders. Each
 * button opens EmptyActivity, naming RemindNoticeFragment in the "cls" extra and passing an empty
 * session id, a session type and a banner title. The listeners are field initializers, so they
 * already exist when onActivityCreated hands them to the view.
 */
package com.jalderia.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalderia.message.entity.SessionType;
import com.jalderia.message.presentervu.PushMessageVu;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;

public class PushMessageFragment extends BaseBannerOnePagePresenterFragment<PushMessageVu>
{

    @Override
    protected Class getVuClass()
    {
        return PushMessageVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The view is built and filled before the listeners are attached.
        vu.initView();
        vu.setEntity();
        vu.setListener(noticeListener, remindListener, workRemindListener);
    }

    View.OnClickListener noticeListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", RemindNoticeFragment.class.getName());
            // The key must be present even when empty, because RemindNoticeFragment throws
            // IllegalArgumentException when any of its three extras is absent.
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONID_KEY, "");
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, SessionType.Notice.getValue());
            // Becomes the banner title of the opened list.
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPENAME_KEY, "校区公告");
            startActivity(intent);
        }
    };

    View.OnClickListener remindListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", RemindNoticeFragment.class.getName());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONID_KEY, "");
            // The Remind type is the one for which RemindNoticeFragment adds the child-type filter
            // popup to its title.
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, SessionType.Remind.getValue());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPENAME_KEY, "提醒通知");
            startActivity(intent);

        }
    };

    View.OnClickListener workRemindListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(getActivity(),EmptyActivity.class);
            intent.putExtra("cls",RemindNoticeFragment.class.getName());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONID_KEY, "");
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, SessionType.WORKREMIND.getValue());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPENAME_KEY, "工作");
            startActivity(intent);
        }
    };

}
