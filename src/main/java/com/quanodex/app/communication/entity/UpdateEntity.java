package com.quanodex.app.communication.entity;

import java.util.List;

/**
 * The reply of the update check (the pgyer "viewGroup" call): code "0" when it worked, and data,
 * the published builds, the newest last.
 */
public class UpdateEntity {

    private String code;
    private List<Entity> data;

    public String getCode() {
        return code;
    }

    public List<Entity> getData() {
        return data;
    }

    /** One published build. */
    public static class Entity {
        /** Version name, e.g. "1.3.0". */
        private String appVersion;
        private String appUpdateDescription;
        /** The build's short download path, appended to the distribution service's address and "app/". */
        private String appShortcutUrl;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppUpdateDescription() {
            return appUpdateDescription;
        }

        public String getAppShortcutUrl() {
            return appShortcutUrl;
        }
    }
}
