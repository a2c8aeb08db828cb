/*
 * Builds the activity's screen from a Vu the subclass names. onCreate creates it reflectively,
 * inflates it with no parent, sets it as content, tints the status bar and only then calls
 * onBindVu, so the hook sees a ready view. onDestroy runs onDestroyVu before the framework
 * teardown.
 */
package com.quanodex.mingshi.work.mvp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prileria.android.utils.RunTimeUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.StatusBarCompat;

public abstract class BasePresenterFragmentActivity<V extends Vu> extends FragmentActivity {
	protected V vu;

	protected abstract Class<V> getVuClass();

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Portrait is forced before super.onCreate unless RunTimeUtils reports a pad.
		if (!RunTimeUtils.isDevicePad(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		Class<V> vuCls = getVuClass();
		try {
			vu = vuCls.newInstance();
			vu.init(getLayoutInflater(), null);
			setContentView(vu.getView());
			StatusBarCompat.setStatusBarColor(this,
					getResources().getColor(R.color.base_blue));
			onBindVu();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	protected void onBindVu() {
	}

	@Override
	protected final void onDestroy() {
		onDestroyVu();
		super.onDestroy();
	}

	protected void onDestroyVu() {
		// Overrides should call super so the Vu reference is dropped.
		vu = null;
	}
}
