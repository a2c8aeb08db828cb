/*
 * Contract for passing activity results on to a child fragment inside a ViewPager.
 */
package com.quanodex.mingshi.work.utils;

import android.content.Intent;

/**
 * 把onActivityResult传递给ViewPager Child Fragment
 */
public interface IViewPagerChildFragmentActivityResult {

    void onChildFragmentActivityResult(int requestCode, int resultCode, Intent data);

}
