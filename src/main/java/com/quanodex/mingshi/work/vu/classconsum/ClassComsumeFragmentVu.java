/*
 * Fills the page's content stub with an empty layout and its banner stub with a title bar that has
 * a back button and a time label. Setters let the caller attach a click listener to the back
 * button and set the time text.
 */
package com.quanodex.mingshi.work.vu.classconsum;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class ClassComsumeFragmentVu extends BannerOnePageVu{

	private TextView ctb_btn_back;
	/**
	 * ctb_btn_back is assigned only in onCreateBannerView, so calling this before the banner is
	 * inflated throws a NullPointerException.
	 */
	public void setCtb_btn_backClickListener(View.OnClickListener onClickListener){
		ctb_btn_back.setOnClickListener(onClickListener);
	}
	
	private TextView ctb_time;
	/**
	 * Same ordering rule as the back-button setter: ctb_time stays null until onCreateBannerView
	 * has run.
	 */
	public void setCtb_timeText(String text){
		ctb_time.setText(text);
	}
	
	
	@Override
	protected void onCreateContentView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.f_emptycontent);
		viewStub.inflate();
	}

	@Override
	protected void onCreateBannerView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_titlebar_back_time_now);
		View banner = viewStub.inflate();
		ctb_btn_back = (TextView) banner.findViewById(R.id.ctb_btn_back);
		Drawable drawable = ctb_btn_back.getResources().getDrawable(R.drawable.backward);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first, and the arrow is then placed left of the text.
		drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		ctb_btn_back.setCompoundDrawables(drawable,null,null,null);
		ctb_time = (TextView) banner.findViewById(R.id.ctb_time);
	}

}
