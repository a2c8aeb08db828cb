/*
 * Builds the message hub on BannerOnePageVu from two stubs and then lets a presenter wire it up.
 * initView caches the three entry rows and sets the title and back action. setEntity writes each
 * row's icon and texts through one helper. setListener gives each cached row its click handler. It
 * throws NullPointerException if initView has not run first.
 */
package com.jalderia.message.presentervu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

/**
 * Message page: a title bar and three entries (campus notices, reminders, work reminders). The
 * presenter calls initView, then setEntity, then setListener, after the stubs are inflated.
 */
public class PushMessageVu extends BannerOnePageVu {

	private View noticeItem;
	private View remindItem;
	private View workRemindItem;

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_back);
		bannerStub.inflate();
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.f_push_message);
		contentStub.inflate();
	}

	/**
	 * Finds the entries and makes the back button close the page.
	 */
	public void initView() {
		noticeItem = view.findViewById(R.id.push_notice_item);
		remindItem = view.findViewById(R.id.push_remind_item);
		workRemindItem = view.findViewById(R.id.push_work_item);
		TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(R.string.push_message_title);
		view.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click's context may be a wrapper around the activity rather than the
				// activity itself, so it is unwrapped instead of cast; if no activity is found,
				// the click does nothing.
				Activity activity = findActivity(v.getContext());
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	/**
	 * Fills the icon, name and description of each entry.
	 */
	public void setEntity() {
		// Each call passes three view ids followed by the icon, title and description resources to
		// put in them.
		fill(R.id.push_notice_icon, R.id.push_notice_title, R.id.push_notice_desc,
				R.drawable.ic_push_notice, R.string.push_message_notice, R.string.push_message_notice_desc);
		fill(R.id.push_remind_icon, R.id.push_remind_title, R.id.push_remind_desc,
				R.drawable.ic_push_remind, R.string.push_message_remind, R.string.push_message_remind_desc);
		fill(R.id.push_work_icon, R.id.push_work_title, R.id.push_work_desc,
				R.drawable.ic_push_work, R.string.push_message_work, R.string.push_message_work_desc);
	}

	public void setListener(View.OnClickListener noticeListener, View.OnClickListener remindListener,
			View.OnClickListener workRemindListener) {
		noticeItem.setOnClickListener(noticeListener);
		remindItem.setOnClickListener(remindListener);
		workRemindItem.setOnClickListener(workRemindListener);
	}

	/**
	 * Finds the icon, title and description views by id and sets one image and two string
	 * resources; each cast fails if an id names a view of another type.
	 */
	private void fill(int iconId, int titleId, int descId, int icon, int title, int desc) {
		ImageView.class.cast(view.findViewById(iconId)).setImageResource(icon);
		TextView.class.cast(view.findViewById(titleId)).setText(title);
		TextView.class.cast(view.findViewById(descId)).setText(desc);
	}

	/**
	 * Follows getBaseContext links until an Activity appears; a context that is not a
	 * ContextWrapper ends the loop with null. For example, a ContextThemeWrapper around an
	 * activity is unwrapped once, and the activity is returned on the second pass.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
