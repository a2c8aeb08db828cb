/*
 * Lists the group notice session's messages, each row showing a notice's text over its formatted
 * creation time, with an empty-view label when there are none. The adapter reads its rows from a
 * cursor that IMessageSqlManager returns for GROUP_NOTICE_SESSION. It watches message changes only
 * while the screen is resumed, and each resume refreshes the list and marks that session read; the
 * cursor is closed when the screen is destroyed.
 */
package com.quanodex.ecdemo.ui.group;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.ecdemo.common.utils.DemoUtils;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.CCPListAdapter;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.mingshi.work.R;

/**
 * The group notices (groups dissolved or left, ...): the messages of the notice session, newest last.
 * Opening the screen marks them read.
 */
@ActivityTransition(ActivityTransition.SLIDE)
public class GroupNoticeActivity extends ECFragmentActivity {

    /**
     * Created in onCreate and used through onDestroy; it is also the message observer registered
     * with IMessageSqlManager.
     */
    private NoticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecdemo_list_activity);
        onActivityCreate();
        ((TextView) findViewById(R.id.ecdemo_title_text)).setText("群组通知");
        findViewById(R.id.ecdemo_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.ecdemo_list);
        TextView empty = (TextView) findViewById(R.id.ecdemo_list_empty);
        empty.setText("暂无群组通知");
        listView.setEmptyView(empty);
        mAdapter = new NoticeAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before notifyChange means a message stored after this point also reaches the
        // adapter; the session is marked read only after the list has been refreshed.
        IMessageSqlManager.registerMsgObserver(mAdapter);
        mAdapter.notifyChange();
        IMessageSqlManager.markSessionRead(IMessageSqlManager.GROUP_NOTICE_SESSION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Changes that arrive while paused are not observed; the next onResume refreshes the list
        // instead.
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
    }

    @Override
    protected void onDestroy() {
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
        // The adapter's cursor is released here, before the activity itself goes away.
        mAdapter.closeCursor();
        super.onDestroy();
    }

    /** One notice: its text and time. */
    static final class Notice {
        String text;
        long time;
    }

    private final class NoticeAdapter extends CCPListAdapter<Notice> {

        NoticeAdapter() {
            super(GroupNoticeActivity.this, null);
        }

        @Override
        protected Cursor queryCursor() {
            return IMessageSqlManager.queryIMessageCursor(IMessageSqlManager.GROUP_NOTICE_SESSION);
        }

        @Override
        protected Notice getItem(Cursor cursor) {
            Notice notice = new Notice();
            notice.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            notice.time = cursor.getLong(cursor.getColumnIndexOrThrow("createdTime"));
            return notice;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a fresh two-line platform row is inflated only when the list
            // passes none.
            if (convertView == null) {
                convertView = View.inflate(GroupNoticeActivity.this, android.R.layout.simple_list_item_2, null);
            }
            Notice notice = getItem(position);
            // With no item at this position, the row is returned without being filled.
            if (notice != null) {
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(notice.text);
                ((TextView) convertView.findViewById(android.R.id.text2))
                        .setText(DemoUtils.getDateCreatedString(notice.time));
            }
            return convertView;
        }
    }
}
