/*
 * Inflates the frame layout as the page root, then, once the activity exists, hands its title-bar
 * and content ViewStubs to the subclass hooks. init must run before onActivityCreate, because
 * getView returns null until then.
 */
package com.quanodex.mingshi.work.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.mingshi.work.R;

public abstract class BannerOnePageFrameVu extends IBannerOnePageVu {
	protected  View view;
	@Override
	public final void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.f_pageone_fragments_frame, container,false);
	}
	@Override
	public final View getView() {
		return view;
	}
	@Override
	public final void onActivityCreate(Bundle savedInstanceState) {
		// The banner stub is always filled before the content stub.
		ViewStub bannerStub =  ViewStub.class.cast(getView().findViewById(R.id.fpo_titlebar));
		onCreateBannerView(bannerStub);
		ViewStub contentStub = ViewStub.class.cast(getView().findViewById(R.id.fpo_content));
		onCreateContentView(contentStub);

	}
}
