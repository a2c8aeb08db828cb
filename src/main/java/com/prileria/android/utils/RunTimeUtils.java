/*
 * Reads runtime facts from an Android Context, such as manifest meta-data strings, display size,
 * density, orientation and a tablet guess from the physical diagonal. It also finds fragments of
 * an exact class in a FragmentManager or a list. The Context-based methods read the app's current
 * Resources, and each FragmentManager overload delegates to its List overload.
 */
package com.prileria.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import java.util.List;

public class RunTimeUtils
{
    public static String getMetaValue(Context context, String metaKey)
    {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null)
        {
            return null;
        }
        try
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai)
            {
                metaData = ai.metaData;
            }
            if (null != metaData)
            {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e)
        {

        }
        // Null comes back when context or key is null, the package lookup fails, the app has no
        // meta-data, the key is absent, or Bundle.getString finds a non-string value under that
        // key.
        return apiKey;
    }

    public static int getScreenWidth(Context context)
    {
        // Values are in pixels, taken from the display metrics of the context's current resources.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isScreenOrientationPortart(Context context)
    {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isScreenOrientationLandscape(Context context)
    {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 在FragmentManager里面是不是已经存在了一个给定类型的Fragment
     * 
     * @param manager
     * @param cls
     * @return
     */
    public static boolean hasFragment(FragmentManager manager, Class cls)
    {
        if (manager == null)
        {
            return false;
        }
        return hasFragment(manager.getFragments(), cls);
    }

    public static boolean hasFragment(List<Fragment> fragments, Class cls)
    {
        try
        {
            for (Fragment item : fragments)
            {
                if (item != null)
                {
                    // equals on Class matches only the exact class; a subclass of cls is not
                    // found.
                    if (item.getClass().equals(cls) == true)
                    {
                        return true;
                    }
                }
            }

        } catch (NullPointerException e)
        {
            // A null fragment list throws NullPointerException in the loop; it is printed and the
            // method answers false.
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
	public static <T> T getFragment(FragmentManager manager,
                                                                            Class<T> cls)
    {
        // Unlike hasFragment, there is no null check on manager, so a null manager throws
        // NullPointerException here; a null list still returns null through the catch below.
        return getFragment(manager.getFragments(), cls);
    }

    @SuppressWarnings("unchecked")
	public static <T> T getFragment(List<Fragment> fragments,
                                                                           Class<T> cls)
    {
        try
        {
            for (Fragment item : fragments)
            {
                if (item != null)
                {
                    if (item.getClass().equals(cls) == true)
                    {
                        return (T) item;
                    }
                }
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
	 * 屏幕对角线尺寸不小于6英寸时视为平板
	 */
	public static boolean isDevicePad(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// The physical size in inches is pixels over dpi on each axis, then the diagonal by
		// Pythagoras: 1080 by 1920 at 420 dpi gives about 2.57 and 4.57, a diagonal near 5.24,
		// under 6, so the device does not count as a pad.
		double screenInches = Math.sqrt(x + y);
		if (screenInches >= 6.0) {
			return true;
		}
		return false;
	}
    
}
