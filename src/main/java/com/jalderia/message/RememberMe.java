/*
 * Process-wide store for login credentials, first-run and feature flags, a paging count and cached
 * strings, all kept as key-value pairs in one private SharedPreferences file. The single instance
 * lives in an enum constant and is fetched with get(). onCreate(Context) must run first, because
 * every accessor reads the preferences handle it sets and throws NullPointerException while that
 * handle is null. Each setter writes one key, using the synchronous commit() below API 9 and the
 * asynchronous apply() from API 9 on. The instance also owns one listener registry through which
 * events are attached, detached and dispatched.
 */
package com.jalderia.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalderia.message.widgets.App;
import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Suppresses the lint warning for apply(), which only runs on API 9 and above because of the
 * version checks.
 */
@SuppressLint("NewApi")
public class RememberMe {

	public final static String CURRENTROLEID = "studentRole";

    /**
     * Public key, also stored and read by setLasteFetchTime and getLasteFetchTime below.
     */
    public final static String KEY_LASTFETCHTIME = "item_datestr";

	public final static int PAGENO = 0;
    public final static int PAGESIZE = 999;

    public final static int PAGESIZE_20 = 20;

	/**
	 * 第一次加载消息列表时间.
	 */
	public static final Date FIRST_MSG_TIME = new Date(1430451955000L);

	/**
	 * ImageLoader DisplayImageOptions
	 */
	public static final DisplayImageOptions CACHE_ONDISK_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

	/** 列表数据为空的标识符 */
	public static final int FLAG_FOR_LISTDATA_NULL = 0x00100001;

	/**
	 * http未认证.
	 */
	public static final int HTTP_RESPONSE_401 = 401;

    /**
     * Public key used by setUnRecordIsExpireBuf and isUnRecordIsExpireBuf.
     */
    public static final String KEY_UNRECORED = "key_unrecored";

    /**
     * Holds the one RememberMe; the JVM builds it when the enum class is first initialized, which
     * happens at most once even across threads.
     */
    static enum INSTANCE {
        SINGLETON;
        RememberMe instance = new RememberMe();
    }
	
	/**
	 * Binds the preferences file on the first call only; later calls, even with another Context,
	 * keep the first handle.
	 */
	public static void onCreate(Context context) {
        if (INSTANCE.SINGLETON.instance.share == null) {
            INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the same instance on every call; its preferences are usable only after onCreate has
     * run.
     */
    public static RememberMe get() {
        return INSTANCE.SINGLETON.instance;
    }

    /**
     * Private, so the enum constant is the only place an instance is created.
     */
    private RememberMe() {
    }
	
    /**
     * Every key below lives in this one file, opened with MODE_PRIVATE so only this app can read
     * it.
     */
    private static final String PREF_NAME = "data";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PANNER_OPEN_KEY = "pannerOpenKey";
    private static final String KEY_PERPAGE_COUNT = "perpagecount";
    private static final String KEY_AUTO_LOGIN_FLAG = "auto_login_key";
    private static final String KEY_USER_IS_FIRST_LAUCHER = "firstlaucher";
    private static final String KEY_FIRST_READ_MESSAGE_FLAG = "key_first_read_msg_flag";
    private static final String FIRSTLOGIN = "firstLogin";
    private static final String KEY_WX_APPID = "wx_appid";
    private static final String KEY_FROM_APP = "KEY_From_app";
	private static final String KEY_MSG_CACHE = "key_msg_cache";
    private static String KEY_CODE_LBS_CERTCITY = "lbs_certcity";
    private static final String HEAD_PHOTO_PATH_KEY = "head_photo_path_key";
    private static final String KEY_DEVINFO_SUMITTED = "devSubmited";
	private static final String KEY_DEVINFO_BINDED = "devBinded";
    private static final String KEY_BIND_BAIDU_PUSH_SERVICE_KEY = "push_baidu_flag_key";

    /**
     * Null until onCreate, then set once and shared by every accessor.
     */
    private SharedPreferences share;
    /**
     * Owned by the singleton, so listeners attached through any caller receive events dispatched
     * by any other.
     */
    private ListenerContext listenerContext = new ListenerContext();

    public void setApp(App app){
        // commit() writes to disk synchronously; apply(), available from API 9, updates memory at
        // once and writes in the background. The same branch appears in every setter below.
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_FROM_APP, app.value()).commit();
        } else {
            share.edit().putString(KEY_FROM_APP, app.value()).apply();
        }
    }

    /**
     * Returns an empty string when setApp has never run or after destroyRecord.
     */
    public String getApp(){
        return share.getString(KEY_FROM_APP,"");
    }

	public String getUsername() {
		return share.getString(KEY_USERNAME, "");
	}

	public String getPasswd() {
		return share.getString(KEY_PASSWORD, "");
	}

	public void setUsername(String username) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_USERNAME, username).commit();
        } else {
            share.edit().putString(KEY_USERNAME, username).apply();
        }
        // Clears the device-bound flag in a second edit whenever the username is set, even to the
        // same value, so isDevBindedUser returns false until devBindedUser runs again.
        resetDevBindUser();
	}

	public void setPasswd(String passwd) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_PASSWORD, passwd).commit();
        } else {
            share.edit().putString(KEY_PASSWORD, passwd).apply();
        }
	}

	public void setLasteFetchTime(String lastFetchTime) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_LASTFETCHTIME, lastFetchTime).commit();
        } else {
            share.edit().putString(KEY_LASTFETCHTIME, lastFetchTime).apply();
        }
	}

	public String getLasteFetchTime() {
		return share.getString(KEY_LASTFETCHTIME, "");
	}

	/**
	 * True when either the username or the password holds a non-whitespace character; for example,
	 * username "  " with password "" gives false.
	 */
	public boolean isRememberMe() {
		return !StringUtils.isBlank(getUsername())
				|| !StringUtils.isBlank(getPasswd());
	}

	public boolean isFirstLogin() {
		return share.getBoolean(FIRSTLOGIN, true);
	}

	public void setIsFirstLogin(boolean bool) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(FIRSTLOGIN, bool).commit();
        } else {
            share.edit().putBoolean(FIRSTLOGIN, bool).apply();
        }
	}

	/**
	 * Skips the write when both values are blank; all other keys are kept.
	 */
	public void forget() {
		if (this.isRememberMe()){
            if (Build.VERSION.SDK_INT < 9) {
                share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
            } else {
                share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).apply();
            }
        }
	}

	public void firstLaunched() {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, true).commit();
        } else {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, true).apply();
        }
	}

	/**
	 * Defaults to true when the key was never written.
	 */
	public boolean isFirstLaunch() {
		return share.getBoolean(KEY_USER_IS_FIRST_LAUCHER, true);
	}

	public boolean isRememerPwd() {
		return StringUtils.isNotBlank(this.getPasswd());
	}

	public boolean isAutoLogin() {
		return share.getBoolean(KEY_AUTO_LOGIN_FLAG, false);
	}

	public void setIsAutoLogin(boolean bool) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, bool).commit();
        } else {
            share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, bool).apply();
        }
	}

	/**
	 * Delegates to the shared registry and returns the boolean that ListenerContext reports.
	 */
	public boolean addListener(Listener listener) {
		return listenerContext.attach(listener);
	}

	public boolean removeListener(Listener listener) {
		return listenerContext.detach(listener);
	}

	public void dispatchEvent(Event event) {
		listenerContext.dispatch(event);
	}

	/**
	 * Falls back to 5 when no count has been stored.
	 */
	public int getPerPageCount() {
		return share.getInt(KEY_PERPAGE_COUNT, 5);
	}

	/**
	 * Stores the count as given with no range check, so zero or a negative value comes back
	 * unchanged from getPerPageCount.
	 */
	public void setPerPageCount(int count) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_PERPAGE_COUNT, count).commit();
        } else {
            share.edit().putInt(KEY_PERPAGE_COUNT, count).apply();
        }
	}

	// 清空所有已保存的记录
	public void destroyRecord() {
        // Removes every key in the file, credentials and flags included, so each getter then
        // returns its default, e.g. isFirstLogin() gives true again and getPerPageCount() gives 5.
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().clear().commit();
        } else {
            share.edit().clear().apply();
        }
	}

	/**
	 * 设置侧滑panner打开或者关闭
	 */
	public void setPannerOpenStype(boolean style) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_PANNER_OPEN_KEY, style).commit();
        } else {
            share.edit().putBoolean(KEY_PANNER_OPEN_KEY, style).apply();
        }
	}

	/**
	 * Defaults to true when nothing is stored.
	 */
	public boolean getPannerOpenStyle() {
		return share.getBoolean(KEY_PANNER_OPEN_KEY, true);
	}
    public void setLbsCertCityCode(String code) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_CODE_LBS_CERTCITY, code).commit();
        } else {
            share.edit().putString(KEY_CODE_LBS_CERTCITY, code).apply();
        }
    }

    public String getHeadPhotoPath(){
    	return share.getString(HEAD_PHOTO_PATH_KEY, "");
    }

    public void setHeadPhotoPath(String headPhotoPath) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(HEAD_PHOTO_PATH_KEY, headPhotoPath).commit();
        } else {
            share.edit().putString(HEAD_PHOTO_PATH_KEY, headPhotoPath).apply();
        }
	}

	/**
	 * Unlike the other string getters, returns null rather than an empty string when no id is
	 * stored.
	 */
	public String getWeiXinAppId() {
		return share.getString(KEY_WX_APPID, null);
	}

	public void setWeiXinAppId(String appid){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_WX_APPID, appid).commit();
        } else {
            share.edit().putString(KEY_WX_APPID, appid).apply();
        }
	}

	public String getMessageCache() {
		return share.getString(KEY_MSG_CACHE,"");
	}

	public void setMessageCache(String msgCache){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_MSG_CACHE, msgCache).commit();
        } else {
            share.edit().putString(KEY_MSG_CACHE, msgCache).apply();
        }
	}

	/**
	 * Inverts the stored flag, so it is true until devInfoSubmited runs, and true again after
	 * destroyRecord.
	 */
	public boolean isDevInfoNotSubmited(){
		return !share.getBoolean(KEY_DEVINFO_SUMITTED, false);
	}

	public void devInfoSubmited(){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).apply();
        }
	}

	public boolean isDevBindedUser(){
		return share.getBoolean(KEY_DEVINFO_BINDED, false);
	}

	public void devBindedUser() {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, true).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, true).apply();
        }
	}

	/**
	 * Called only from setUnername's caller path, setUsername, to undo devBindedUser.
	 */
	private void resetDevBindUser(){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).apply();
        }
	}

	public void devBindBaiduPush(){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_BIND_BAIDU_PUSH_SERVICE_KEY, true).commit();
        } else {
            share.edit().putBoolean(KEY_BIND_BAIDU_PUSH_SERVICE_KEY, true).apply();
        }
	}

	/**
	 * Defaults to false until devBindBaiduPush has run.
	 */
	public boolean isDevBindBaiduPush() {
		return share.getBoolean(KEY_BIND_BAIDU_PUSH_SERVICE_KEY, false);
	}

    /** 未录入数据是否过期的标志 */
    public void setUnRecordIsExpireBuf(boolean isExif){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_UNRECORED, isExif).commit();
        } else {
            share.edit().putBoolean(KEY_UNRECORED, isExif).apply();
        }
    }
    /**
     * Defaults to true, so an unset flag counts as expired.
     */
    public boolean isUnRecordIsExpireBuf() {
        return share.getBoolean(KEY_UNRECORED, true);
    }

    /** 第一次读取消息的标志 */
    public void setIsFirstReadMsgFlag(boolean isExif){
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_FIRST_READ_MESSAGE_FLAG,isExif).commit();
        } else {
            share.edit().putBoolean(KEY_FIRST_READ_MESSAGE_FLAG,isExif).apply();
        }
    }

    /**
     * Defaults to true until setIsFirstReadMsgFlag stores a value.
     */
    public boolean isFirstReadMsg() {
        return share.getBoolean(KEY_FIRST_READ_MESSAGE_FLAG,true);
    }
}
