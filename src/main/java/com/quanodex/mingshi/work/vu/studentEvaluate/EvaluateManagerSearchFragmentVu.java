/*
 * Builds the search view for evaluation history. It inflates a search title bar and a
 * pull-to-refresh list, and it exposes wrappers over the search EditText. onCreateContentView
 * creates the adapter over an empty list. setData replaces and addData appends to that same
 * backing list, and each then calls notifyDataSetChanged. setSearchContent shows the searched key
 * in a label.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateManagerSearchFragmentVu extends BannerOnePageVu{
	
	@Bind(R.id.search_edit)
	public EditText mEditText;

	@Bind(R.id.search_content)
	public TextView searchContent;

	@Bind(R.id.listview)
	public PullToRefreshListView listView;

	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout empty_tips_linearlayout;

	public EvaluateHistoryAdapter adapter;

	@Bind(R.id.control_view)
    public TextView control_view;

	/**
	 * Rebuilt on each setSearchContent call, so it holds only the latest label text.
	 */
	private StringBuffer mSb;
	
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
        ButterKnife.bind(this,view);

		listView.setBackgroundColor(0xfff0f0e0);
		// Mode.BOTH enables pulling from both ends of the list, which matches setData for a
		// refresh and addData for appending more rows.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		control_view.setText(R.string.done);
		mEditText.setHint(R.string.input_student_name);

		// The adapter starts with an empty ArrayList so that setData and addData can change it in
		// place through getData.
		adapter = new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());

		listView.setAdapter(adapter);

	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
	}
	
	/**
	 * Returns the current text of the search box, including any surrounding spaces.
	 */
	public String getSearchcontent(){
    	return mEditText.getText().toString();
    }
    
    public void setSearchcontent(String str){
    	mEditText.setText(str);
    }
    
    public void addTextChangedListener(TextWatcher watcher){
    	mEditText.addTextChangedListener(watcher);
    }
    
    public void addEditSetOnKeyListener(View.OnKeyListener onKeyListener){
    	mEditText.setOnKeyListener(onKeyListener);
    }

	public void setSearchContent(String searchKey){
		mSb = new StringBuffer();
		// For example, the searchKey abc gives the label 搜索 "abc", with the key wrapped in
		// straight double quotes.
		mSb.append("搜索").append(" ").append("\"").append(searchKey).append("\"");

		searchContent.setText(mSb.toString());

	}

    public void setCancleButtonClickListener(View.OnClickListener listener){
        // cancleBtn is not among the bound fields and is looked up at call time. If it is absent
        // from the hierarchy, findViewById returns null and this call throws.
        view.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

	/**
	 * Clears first and then adds. Ten rows followed by setData with 3 leaves 3 rows, and an empty
	 * list leaves none.
	 */
	public void setData(List<EvaluateHistoryEntity> datas) {
		adapter.getData().clear();
		adapter.getData().addAll(datas);
		adapter.notifyDataSetChanged();
    }

	/**
	 * Appends after the rows already shown: 10 rows followed by addData with 5 gives 15.
	 */
	public void addData(List<EvaluateHistoryEntity> datas) {
		adapter.getData().addAll(datas);
		adapter.notifyDataSetChanged();

	}
}
