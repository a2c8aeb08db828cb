/*
 * Shows a list of IdentifyManagerUser accounts, lets the user mark one, and passes the marked
 * account to an ISelectDataListener when confirm is pressed. onCreate builds the views and an
 * empty backing list that the adapter wraps, and setData refills that same list. A row click
 * records selectedItem and redraws every row, so only the equal entity shows its marker. Confirm
 * stays disabled and gray until the first row click, and the window size is set once, on attach,
 * from the row count at that moment.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.IdentifyManagerUser;

import java.util.ArrayList;
import java.util.List;

public class ResetPassWordDialog extends Dialog {
	private ListView mListView;
	private TextView submit;
	private MyAdatper mAdatper;

	/**
	 * Created in onCreate and shared with mAdatper, so refilling it in place and notifying is how
	 * new rows appear; it is null before onCreate.
	 */
	private List<IdentifyManagerUser> mData;
	/**
	 * Null until a row is clicked; setEntity compares rows to it with equals, and confirm passes
	 * it as it is.
	 */
	private IdentifyManagerUser selectedItem;

	public ResetPassWordDialog(Context context) {
		super(context);
	}

	public ResetPassWordDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only the three-argument constructor sets this; with the other constructors it stays null.
	 */
	private ISelectDataListener mSelectDataListener;

	public ResetPassWordDialog(Context context, ISelectDataListener selectDataListener) {
		super(context, R.style.dialog);
		mSelectDataListener = selectDataListener;
	}

	public ResetPassWordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mListView.setDividerHeight(0);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(submitListener);
		submit.setVisibility(View.VISIBLE);
		submit.setText(R.string.comfrime);
		// Starting disabled keeps confirm from reporting a null selection before any row is
		// clicked.
		setSubmitEnable(false);
		TextView.class.cast(findViewById(R.id.dialog_textview)).setText(R.string.choose_reset_account);
		mData = new ArrayList<IdentifyManagerUser>();
		mAdatper = new MyAdatper(mData);
		mListView.setAdapter(mAdatper);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Calls made before onCreate do nothing because mData is still null; selectedItem is kept, so
	 * an equal entity in the new data still shows as marked.
	 */
	public void setData(List<IdentifyManagerUser> datas) {
		if (mData != null) {
			mData.clear();
			mData.addAll(datas);
			mAdatper.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// Every row is redrawn because the previously marked row must also hide its marker.
			selectedItem = mData.get(position);
			mAdatper.notifyDataSetChanged();
			setSubmitEnable(true);
		}

	};

	@Override
	public void onAttachedToWindow() {
		// Sizing runs before super, and rows added later by setData do not resize the window.
		adjustWidth();
		super.onAttachedToWindow();
	}

	private void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Width is four fifths of the screen, e.g. 1080 px gives 864; height is 2/7 of the screen
		// with fewer than five rows and 4/7 otherwise, e.g. 1920 px gives 548 or 1097.
		layoutParams.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			layoutParams.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		} else {
			layoutParams.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		dialogWindow.setAttributes(layoutParams);
	}

	private boolean isUseShortDialog(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		return adapter.getCount() < 5;
	}

	private void setSubmitEnable(boolean enable) {
		if (enable) {
			submit.setEnabled(true);
			submit.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.roundconner_blue_shape));
		} else {
			submit.setEnabled(false);
			submit.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.roundconner_gray_shape));
		}
	}

	public interface ISelectDataListener {
		void onSureBtnClickListener(IdentifyManagerUser t);
	}

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dismissal happens only inside this check, so without a listener confirm leaves the
			// dialog open.
			if (mSelectDataListener != null) {
				mSelectDataListener.onSureBtnClickListener(selectedItem);
				ResetPassWordDialog.this.dismiss();
			}
		}
	};

	private class MyViewHolder extends MyBaseViewHolder {
		private TextView name;
		private TextView checkBox;
	}

	private class MyAdatper extends MyBaseAdapter<IdentifyManagerUser, MyViewHolder> {

		public MyAdatper(List<IdentifyManagerUser> mData) {
			super(mData);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
			View view = LayoutInflater.from(ResetPassWordDialog.this.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
			myViewHolder.name = (TextView) view.findViewById(R.id.menu_item_txt);
			myViewHolder.checkBox = (TextView) view.findViewById(R.id.menu_item_value);
			return view;
		}

		@Override
		protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, IdentifyManagerUser entity) {
			// Joins institution and user name with a dash, with nulls replaced by empty strings,
			// e.g. a null institution and user x give "-x".
			myViewHolder.name.setText(StringUtils.nullStrToDefault(entity.getInstitutionName(), "")
					.concat("-").concat(StringUtils.nullStrToDefault(entity.getUserName(), "")));
			// Rows are recycled, so both branches must set visibility or a reused row would keep
			// an old marker.
			if (entity.equals(selectedItem)) {
				myViewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				myViewHolder.checkBox.setVisibility(View.GONE);
			}

		}
	}

}
