package com.quanodex.mingshi.work.config;

/**
 * Addresses of the school's back-end. The server is a setting: the system property
 * {@code mingshi.server} (e.g. {@code http://127.0.0.1:8686/}), this machine by default.
 */
public class Constants {

    public static final String SERVER_PROPERTY = "mingshi.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8686/";

    /** Key of the published app on the update service. */
    public static final String appupdateId = "mingshi-work";

    /**
     * The back-end environments with the build type of this app for each: a release (store) build
     * of UAT checks for no update.
     */
    public enum IpServerce {
        PRE("debug"), UAT("debug");

        public final String buildType;

        IpServerce(String buildType) {
            this.buildType = buildType;
        }
    }

    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    public static String getUrl() {
        return getServer() + "MobileInterface/";
    }

    public static String getPicUrl() {
        return getServer() + "pic/";
    }

    /**
     * Prefix of the IM ids of users of the other (student) app; it ends with '#', which
     * UserInfoFragment strips with the prefix to look the student up by the account after it.
     */
    public static String getCrossAppImKey() {
        return "mingshi#";
    }
}
