/*
 * Shows a fixed two-row list for choosing sex and reports the tapped row to the listener. Rows are
 * built in onCreate as SexEntity pairs of a display name and a value string, with no network
 * involved. A tap stores the choice in checkSexEntity, calls the listener and dismisses.
 * getCheckSexEntity returns that last choice, or null before any tap.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class SelectSexDialog extends FixedWidthDialog {

	public interface ISelectDataListener {
		void onSureBtnClickListener(SexEntity entity);
	}

	private ListView mListView;
	private MyAdatper mAdatper;
	private List<SexEntity> mData;
	private ISelectDataListener mSelectDataListener;

	/**
	 * Null until a row is tapped, and still set after the dialog closes.
	 */
	public SexEntity getCheckSexEntity() {
		return checkSexEntity;
	}

	private SexEntity checkSexEntity;

	public SelectSexDialog(Context context,
			ISelectDataListener selectDataListener) {
		super(context, R.style.dialog);
		this.mSelectDataListener = selectDataListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mData = new ArrayList<>();
		// The first argument is the displayed text and the second is the value the listener
		// receives through getSexValue.
		mData.add(new SexEntity("男", "1"));
		mData.add(new SexEntity("女", "0"));
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
		this.setCanceledOnTouchOutside(true);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			checkSexEntity = mAdatper.getItem(position);
			// Validate throws IllegalArgumentException on a null listener, so the callback below
			// is only reached with one set.
			if (mSelectDataListener == null) {
				Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
			}
			if (checkSexEntity != null) {
				mSelectDataListener.onSureBtnClickListener(checkSexEntity);
				dismiss();
			}
		}
	};

	/**
	 * Only delegates; this dialog starts no requests, so there is nothing to release.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Row holder showing the entity's display name in a single TextView.
	 */
	public static class MyAdapterVu implements
			Vu, ISetData<SexEntity> {
		private TextView name;
		private SexEntity mData;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container) {
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict,
					container, false);
		}

		@Override
		public void setData(SexEntity data) {
			mData = data;
			name.setText(data.getSexName());
		}

		@Override
		public SexEntity getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	/**
	 * Wraps the dialog's mData list and binds each SexEntity to a row through MyAdapterVu.
	 */
	private static class MyAdatper extends
			BasePresenterAdapter<SexEntity, MyAdapterVu> {

		public MyAdatper(List<SexEntity> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected Class<MyAdapterVu> getVuClass() {
			return MyAdapterVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setData(getItem(position));
		}
	}

	/**
	 * Pairs the label shown in the list with the value handed to callers; both fields can be
	 * changed after construction.
	 */
	public static class SexEntity{
		private String sexName;
		private String sexValue;
		
		public SexEntity(String sexName,String sexValue){
			this.sexName = sexName;
			this.sexValue = sexValue;
		}

		public String getSexName() {
			return sexName;
		}

		public void setSexName(String sexName) {
			this.sexName = sexName;
		}

		public String getSexValue() {
			return sexValue;
		}

		public void setSexValue(String sexValue) {
			this.sexValue = sexValue;
		}
		
	}
}
