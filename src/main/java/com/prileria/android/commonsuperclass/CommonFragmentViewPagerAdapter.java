/*
 * Feeds a ViewPager from a replaceable fragment list and gives each fragment a stable id, so
 * FragmentPagerAdapter finds the right cached fragment after the list changes.
 */
package com.prileria.android.commonsuperclass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pager adapter over a plain list of fragments, one page each, in list order.
 */
public class CommonFragmentViewPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final Map<Fragment, Long> ids = new WeakHashMap<Fragment, Long>();
	private long nextId;

	public CommonFragmentViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Replaces the pages (null clears them) and refreshes the pager. */
	public void setFragments(List<Fragment> fragments) {
		this.fragments.clear();
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
		for (Fragment f : this.fragments) {
			if (!ids.containsKey(f)) {
				// A fragment seen before keeps its id and a new one takes the next counter value:
				// A and B get 0 and 1, and a later list of B and C gives C the id 2.
				ids.put(f, nextId++);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return ids.get(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for a fragment that has left the list makes the pager drop its
		// page on notifyDataSetChanged.
		int index = fragments.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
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
