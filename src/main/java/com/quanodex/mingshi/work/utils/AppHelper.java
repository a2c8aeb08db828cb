/*
 * Static helpers around the logged-in ManagerUser. getIUser returns the principal from the
 * security context. When no authentication is set, it rebuilds a user from the RememberMe data
 * instead. Every other method goes through getIUser, often several times per call, so each call
 * may repeat that restore path. updateInstitutionPic compares the picture URL and time cached in
 * RememberMe with the user's current values. When either differs, it removes the old image from
 * the ImageLoader disk cache and stores the new pair.
 */
package com.quanodex.mingshi.work.utils;

import com.google.gson.reflect.TypeToken;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.security.AuthenticationUser;
import com.quanodex.mingshi.work.security.RememberMe;

public class AppHelper {


    public static boolean imIsCanUse() {
        // True only when a user exists and both its IM account and IM password are non-blank;
        // getIUser may be called up to three times here.
        return !(getIUser() == null || StringUtils.isBlank(getIUser().getCcpAccount()) || StringUtils.isBlank(getIUser().getCcpPwd()));
    }


    public static boolean imIsactive() {
        boolean imIsActive = false;

        try {
            if (getIUser() != null) {
                // Status "0" means active and "1" inactive, and any other value leaves false; a
                // null status throws inside equals, which the empty catch turns into false.
                if (getIUser().getCcpStatus().equals("0")) {
                    imIsActive = true;
                } else if (getIUser().getCcpStatus().equals("1")) {
                    imIsActive = false;
                }
            }
        } catch (Exception e) {

        }
        return imIsActive;
    }

    /**
     * 获取当前登录用户，未登录时从保存的用户信息中恢复
     */

    public static final ManagerUser getIUser() throws NullPointerException {
        ManagerUser iUser;
        IAuthentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            // No authentication in the context, so one is rebuilt from the remembered name and
            // password, given the saved ManagerUser as principal, and passed to
            // AuthenticateManager to fill in before its principal is returned.
            AuthenticationUser authenticationUser = new AuthenticationUser(RememberMe.get().getUsername(), RememberMe.get().getPasswd());
            ManagerUser userInfo = RememberMe.get().getUserInfo(new TypeToken<ManagerUser>() {
            });
            authenticationUser.setPrincipal(userInfo);
            AuthenticateManager.get().populateUserInfo(authenticationUser);
            iUser = authenticationUser.getPrincipal();
        } else {
            // The cast assumes whatever principal is in the context is a ManagerUser.
            iUser = (ManagerUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        }
        return iUser;
    }

    public static synchronized void updateInstitutionPic() {
        String submitLaunchViewUrl = RememberMe.get().getInstitutionPicCachUrl();
        String currentLaunchViewUrl = AppHelper.getIUser().getPhLanuchViewUrl();
        String submitCachtime = RememberMe.get().getInstitutionPicCachtime();
        String currentCachtime = AppHelper.getIUser().getInstitutionModifyDate();
        // A change in either the time or the URL triggers invalidation; both stored values must be
        // non-null here or equals throws.
        if (!submitCachtime.equals(currentCachtime) || !submitLaunchViewUrl.equals(currentLaunchViewUrl)) {
            if (!StringUtils.isEmpty(submitLaunchViewUrl))
                ImageLoader.getInstance().getDiskCache().remove(submitLaunchViewUrl);

            // The current values are stored through nullStrToDefault with "" as the default, so
            // the next run compares against these.
            RememberMe.get().setInstitutionPicCachUrl(StringUtils.nullStrToDefault(currentLaunchViewUrl, ""));
            RememberMe.get().setInstitutionPicCachtime(StringUtils.nullStrToDefault(currentCachtime, ""));
        }
    }
}
