package com.jalderia.message.presentervu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalderia.message.entity.Message;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.Vu;

/**
 * One row of the work-remind list in RemindNoticeVu: time, title, child type and text of the
 * message. Rows have no click action.
 */
public class WorkRemindItem implements Vu {

	private View view;

	private TextView time;

	private TextView title;

	private TextView type;

	private TextView content;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.item_work_remind, container, false);
		time = TextView.class.cast(view.findViewById(R.id.work_remind_time));
		title = TextView.class.cast(view.findViewById(R.id.work_remind_title));
		type = TextView.class.cast(view.findViewById(R.id.work_remind_type));
		content = TextView.class.cast(view.findViewById(R.id.work_remind_content));
	}

	@Override
	public View getView() {
		return view;
	}

	public void setEntity(Message msg) {
		time.setText(msg.getCreateTime());
		// A blank title falls back to a fixed label, as the remind rows do.
		title.setText(StringUtils.isBlank(msg.getMsgTitle()) ? "工作提醒" : msg.getMsgTitle());
		type.setText(msg.getSessionChildTypeName());
		content.setText(msg.getMsgContent());
	}
}
