package com.prileria.android.commonsuperclass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a plain list of fragments, one page each, in list order.
 */
public class CommonFragmentViewPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	public CommonFragmentViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Replaces the pages (null clears them) and refreshes the pager. */
	public void setFragments(List<Fragment> fragments) {
		this.fragments.clear();
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
