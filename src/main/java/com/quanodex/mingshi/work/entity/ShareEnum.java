/*
 * Maps share-type strings to Umeng SHARE_MEDIA platforms through one lazily created shared
 * instance. getIns builds the four-entry map on its first call, and getShareType looks types up in
 * it.
 */
package com.quanodex.mingshi.work.entity;

import com.prileria.android.utils.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 分享类型映射
 */
public class ShareEnum {
    private static ShareEnum shareEnum;
    private Map<String, SHARE_MEDIA> map = new HashMap<>();

    private ShareEnum() {
        map.put("shareType_wx", SHARE_MEDIA.WEIXIN);
        map.put("shareType_qq", SHARE_MEDIA.QQ);
        map.put("shareType_qzone", SHARE_MEDIA.QZONE);
        map.put("shareType_pyq", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * The null test runs once outside and again inside the class lock, so only the first caller
     * that finds it null builds the instance, and later calls skip locking.
     */
    public static ShareEnum getIns() {
        if (shareEnum == null) {
            synchronized (ShareEnum.class) {
                if (shareEnum == null) {
                    shareEnum = new ShareEnum();
                }
            }
        }
        return shareEnum;
    }

    /**
     * Returns null when StringUtils.isEmpty accepts the type, and for any string outside the four
     * keys. For example, "shareType_pyq" gives WEIXIN_CIRCLE, while "shareType_wb" gives null.
     */
    public SHARE_MEDIA getShareType(String type) {
        return StringUtils.isEmpty(type) ? null : map.get(type);
    }

}
