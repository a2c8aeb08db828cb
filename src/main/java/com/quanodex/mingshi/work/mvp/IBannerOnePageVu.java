/*
 * Extends Vu with the banner and content stub hooks that an onActivityCreate implementation calls
 * once the hosting activity exists.
 */
package com.quanodex.mingshi.work.mvp;

import android.os.Bundle;
import android.view.ViewStub;

public abstract class IBannerOnePageVu implements Vu {
	protected  abstract void onCreateBannerView(ViewStub stub);
	protected  abstract void onCreateContentView(ViewStub stub);
	protected  abstract void onActivityCreate( Bundle savedInstanceState);

}
