/*
 * Builds the student transcript page: it inflates its content layout, lets ButterKnife fill six
 * view fields, and sets up a score list without pull refresh over a new empty list. The banner
 * stub stays empty, while bannerImpl looks up title-bar ids in the root view. A sliding menu
 * object is created with the content, and callers push scores with setData to replace or addData
 * to append, both only after onCreateContentView.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.StudentScoreAdapter;
import com.quanodex.mingshi.work.entity.Score;
import com.quanodex.mingshi.work.frg.studentmanager.StudentScoreSlidingMainMenuAc;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class StudentTranscriptFragmentVu extends BannerOnePageVu {
	@Bind(R.id.saixuan)
	public TextView saixuan;
	@Bind(R.id.tv_edit_search)
	public TextView tv_edit_search;
	@Bind(R.id.search_edit)
	public LinearLayout search;
	@Bind(R.id.listview)
	public PullToRefreshListView ListView;
	/**
	 * Created in onCreateContentView; null before it.
	 */
	public StudentScoreAdapter adapter ;
	private List<Score> mData;
	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout empty_tips_linearlayout;
	@Bind(R.id.slidingmenuview)
	public SlidingMenuView slidingMenuView;
	public StudentScoreSlidingMainMenuAc studentSlidingMenuMainAc;
	/**
	 * Banner handle; each method looks up its target in the root view at call time, covering the
	 * back button, title text and function button.
	 */
	private IBannerOnePagerImpl bannerImpl=new IBannerOnePagerImpl() {
		@Override
		public void setBackBtnClickListener(
				View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(
					backClickListener);
		}

		@Override
		public void setTitleLable(String text) {
			TextView textView= TextView.class.cast(view.findViewById(R.id.ctb_title_label));
			textView.setText(text);
		}

		@Override
		public void setFuncBtnClickListener(
				View.OnClickListener funcClickListener,int resourseId) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(
					funcClickListener);
			ImageView textView= ImageView.class.cast(view.findViewById(R.id.ctb_btn_func));
			textView.setBackgroundResource(resourseId);
		}

	};
	public IBannerOnePagerImpl getBannerImpl(){
		return bannerImpl;
	}
	/**
	 * Inflates nothing, so the banner stub stays empty.
	 */
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_studenttranscript);
		contentStub.inflate();
		// Binding must follow inflate, since the fields are found inside the inflated content;
		// before this every bound field is null.
		ButterKnife.bind(this,this.view);
		tv_edit_search.setText(R.string.student_score_search);
		// Sets the pressed-item selector on the inner list.
		ListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
		ListView.setBackgroundColor(0xfff0f0e0);
		ListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mData = new ArrayList<Score>();
		adapter = new StudentScoreAdapter(mData);
		ListView.setAdapter(adapter);
		// A new menu instance each time content is created, exposed for callers to attach.
		studentSlidingMenuMainAc = new StudentScoreSlidingMainMenuAc();
	}

    /**
     * Appends scores without clearing earlier ones.
     */
    public void addData(List<Score> pData){
        adapter.getData().addAll(pData);
        adapter.notifyDataSetChanged();
    }
    /**
     * Replaces the list: clears, appends, then notifies once.
     */
    public void setData(List<Score> pData){
        adapter.getData().clear();
        adapter.getData().addAll(pData);
        adapter.notifyDataSetChanged();
    }
}
