/*
 * Process-wide store for login and app state, kept in the private SharedPreferences file "data".
 * It holds credentials, the institution, the user info as Gson JSON, cache times, picture keys and
 * various flags. The single instance comes from an enum holder. onCreate must run with a Context
 * before any accessor is used, because share is null until then. Storing the username, institution
 * or user info also resets the device-bound flag. The class also owns a ListenerContext for
 * attaching listeners and dispatching events.
 */
package com.quanodex.mingshi.work.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

public class RememberMe {
    private static final String KEY_MID_PIC_KEY = "KEY_MID_PIC";
    private static final String KEY_BIG_PIC_KEY = "KEY_BIG_PIC";
    private static final String KEY_DEVINFO_SUMITTED = "devSubmited";
    private static final String KEY_DEVINFO_BINDED = "devBinded";
    private static final String KEY_AUTO_LOGIN_FLAG = "auto_login_key";
    private static final String KEY_USER_IS_FIRST_LAUCHER = "firstlaucher";
    private static final String PREF_NAME = "data";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_JIGOU = "jigou";
    private static final String KEY_USERINFO = "key_userinfo";
    private static final String KEY_UPDATETIME = "key_updatetime";
    private static final String KEY_INSTITUTION_PIC = "key_institution_pic";
    private static final String KEY_INSTITUTION_CACHTIME = "key_institution_cachtime";
    private static final String FIRSTLOGIN = "firstLogin";
    private static final String BUF_GETALLDEPTUSER_KEY = "buf_getalldeptuser_key";
    private static final String BUF_GETALLJOBSER_KEY = "buf_getalljobser_key";

    /**
     * Paging defaults shared with callers; nothing in this class reads them.
     */
    public static final int PAGESIZE = 20;
    public static final int PAGENUM = 0;
    public static final int MAXPAGSIZE = 999;

    private SharedPreferences share;
    private ListenerContext listenerContext;

    public static final DisplayImageOptions UserCenteroptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .build();

    /**
     * Only the first call opens the preferences; later calls with another Context reuse the same
     * instance.
     */
    public static void onCreate(Context context) {
        if (SingletonHolder.INSTANCE.instance.share == null) {
            SingletonHolder.INSTANCE.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static RememberMe get() {
        return SingletonHolder.INSTANCE.instance;
    }

    private RememberMe() {
        this.listenerContext = new ListenerContext();
    }

    public String getJigou() {
        return share.getString(KEY_JIGOU, "");
    }

    public String getUsername() {
        return share.getString(KEY_USERNAME, "");
    }

    public String getPasswd() {
        return share.getString(KEY_PASSWORD, "");
    }

    /**
     * A null argument writes nothing. Otherwise the object is stored as Gson JSON and devBinded is
     * then reset to false.
     */
    public <T> void seUserInfo(T t) {
        if (t == null)
            return;
        // SharedPreferences.Editor.apply exists from API 9 (Gingerbread). Older devices fall back
        // to the synchronous commit, and every writer in this class uses the same branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putString(KEY_USERINFO, new Gson().toJson(t)).commit();
        } else {
            share.edit().putString(KEY_USERINFO, new Gson().toJson(t)).apply();
        }
        resetDevBindUser();
    }

    /**
     * A null token returns null. If no user info has been stored, Gson receives "" and returns
     * null.
     */
    public <T> T getUserInfo(TypeToken<T> typeToken) {
        return typeToken == null ? null : new Gson().fromJson(share.getString(KEY_USERINFO, ""), typeToken.getType());

    }

    public void seJigou(String className) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putString(KEY_JIGOU, className).commit();
        } else {
            share.edit().putString(KEY_JIGOU, className).apply();
        }
        resetDevBindUser();
    }

    public void setUpdateTime(Date date) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putLong(KEY_UPDATETIME, date.getTime()).commit();
        } else {
            share.edit().putLong(KEY_UPDATETIME, date.getTime()).apply();
        }

    }

    /**
     * Returns -1 when no update time has been stored.
     */
    public Long getUpdateTime() {
        return share.getLong(KEY_UPDATETIME, -1L);
    }

    public void removeUpdateTime() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().remove(KEY_UPDATETIME).commit();
        } else {
            share.edit().remove(KEY_UPDATETIME).apply();
        }

    }

    public void setInstitutionPicCachUrl(String institutionPic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putString(KEY_INSTITUTION_PIC, institutionPic).commit();
        } else {
            share.edit().putString(KEY_INSTITUTION_PIC, institutionPic).apply();
        }

    }

    public String getInstitutionPicCachUrl() {
        return share.getString(KEY_INSTITUTION_PIC, "");
    }

    public void setInstitutionPicCachtime(String institutionPic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putString(KEY_INSTITUTION_CACHTIME, institutionPic).commit();
        } else {
            share.edit().putString(KEY_INSTITUTION_CACHTIME, institutionPic).apply();
        }

    }

    public String getInstitutionPicCachtime() {
        return share.getString(KEY_INSTITUTION_CACHTIME, "");
    }

    public void setUsername(String username) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putString(KEY_USERNAME, username).commit();
        } else {
            share.edit().putString(KEY_USERNAME, username).apply();
        }
        resetDevBindUser();
    }

    public void setPasswd(String password) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putString(KEY_PASSWORD, password).commit();
        } else {
            share.edit().putString(KEY_PASSWORD, password).apply();
        }
    }

    /**
     * True if either the username or the password is non-blank. For example, username "a" with
     * password "" gives true, and only both blank gives false.
     */
    public boolean isRememberMe() {
        return !(StringUtils.isBlank(getUsername()) && StringUtils.isBlank(getPasswd()));
    }

    /**
     * Clears every key in the file, including the first-login, device and buffer flags, not only
     * the credentials.
     */
    public void destroyRecord() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().clear().commit();
        } else {
            share.edit().clear().apply();
        }
    }

    /**
     * Reads true until setIsFirstLogin stores a value.
     */
    public boolean isFirstLogin() {
        return share.getBoolean(FIRSTLOGIN, true);
    }

    public void setIsFirstLogin(boolean isTrue) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(FIRSTLOGIN, isTrue).commit();
        } else {
            share.edit().putBoolean(FIRSTLOGIN, isTrue).apply();
        }
    }

    /**
     * Removes both credentials in one edit, and writes nothing when neither is set.
     */
    public void forget() {
        if (isRememberMe()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
            } else {
                share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).apply();
            }
        }
    }

    public void firstLaunched() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, true).commit();
        } else {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, true).apply();
        }
    }

    /**
     * Reads true until devInfoSubmited has run once.
     */
    public boolean isDevInfoNotSubmited() {
        return !share.getBoolean(KEY_DEVINFO_SUMITTED, false);
    }

    public void devInfoSubmited() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).apply();
        }
    }

    public boolean isFirstLaunch() {
        return share.getBoolean(KEY_USER_IS_FIRST_LAUCHER, true);
    }

    /**
     * Looks only at the password, unlike isRememberMe, which also accepts a username alone.
     */
    public boolean isRememerPwd() {
        return !StringUtils.isBlank(getPasswd());
    }

    public boolean isAutoLogin() {
        return share.getBoolean(KEY_AUTO_LOGIN_FLAG, false);
    }

    public void setIsAutoLogin(boolean isAher) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, isAher).commit();
        } else {
            share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, isAher).apply();
        }
    }

    public boolean addListener(Listener listener) {
        return this.listenerContext.attach(listener);
    }

    public boolean removeListener(Listener listener) {

        return this.listenerContext.detach(listener);
    }

    public void dispatchEvent(Event event) {
        this.listenerContext.dispatch(event);
    }

    /**
     * Writes false under devBinded. This class has no getter for that key.
     */
    private void resetDevBindUser() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).apply();
        }
    }

    public void setBigPicKey(long key) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putLong(KEY_BIG_PIC_KEY, key).commit();
        } else {
            share.edit().putLong(KEY_BIG_PIC_KEY, key).apply();
        }
    }

    /**
     * Returns 0 when no key has been stored; getMidPicKey does the same.
     */
    public long getBigPicKey() {
        return share.getLong(KEY_BIG_PIC_KEY, 0);

    }

    public void setMidPicKey(long key) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putLong(KEY_MID_PIC_KEY, key).commit();
        } else {
            share.edit().putLong(KEY_MID_PIC_KEY, key).apply();
        }
    }

    public long getMidPicKey() {
        return share.getLong(KEY_MID_PIC_KEY, 0);

    }

    public void setBufGetAllDeptUser(Boolean bufGetAllDeptUser) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(BUF_GETALLDEPTUSER_KEY, bufGetAllDeptUser).commit();
        } else {
            share.edit().putBoolean(BUF_GETALLDEPTUSER_KEY, bufGetAllDeptUser).apply();
        }
    }

    /**
     * Defaults to true until set; getBufGetAllJobUser does the same.
     */
    public boolean getBufGetAllDeptUser() {
        return share.getBoolean(BUF_GETALLDEPTUSER_KEY, true);

    }

    public void setBufGetAllJobUser(Boolean bufGetAllJobUser) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            share.edit().putBoolean(BUF_GETALLJOBSER_KEY, bufGetAllJobUser).commit();
        } else {
            share.edit().putBoolean(BUF_GETALLJOBSER_KEY, bufGetAllJobUser).apply();
        }
    }

    public boolean getBufGetAllJobUser() {
        return share.getBoolean(BUF_GETALLJOBSER_KEY, true);

    }

    /**
     * The JVM creates INSTANCE once, when SingletonHolder is first used. Class initialisation
     * makes this lazy and gives every thread the same RememberMe.
     */
    enum SingletonHolder {
        INSTANCE;
        RememberMe instance;

        SingletonHolder() {
            instance = new RememberMe();
        }
    }

}
