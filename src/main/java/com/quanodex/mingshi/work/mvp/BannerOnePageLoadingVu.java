/*
 * Follows the frame variant but inflates the loading layout and leaves init and onActivityCreate
 * overridable. An init override that never assigns view makes getView return null, so the stub
 * lookups in onActivityCreate throw.
 */
package com.quanodex.mingshi.work.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.mingshi.work.R;

public abstract class BannerOnePageLoadingVu extends IBannerOnePageVu {
	protected  View view;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		ViewStub bannerStub =  ViewStub.class.cast(getView().findViewById(R.id.fpo_titlebar));
		onCreateBannerView(bannerStub);
		ViewStub contentStub = ViewStub.class.cast(getView().findViewById(R.id.fpo_content));
		onCreateContentView(contentStub);
	}
	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.f_pageone_fragments_loading, container,false);
	}
	@Override
	public final View getView() {
		return view;
	}
}
