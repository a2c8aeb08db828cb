/*
 * Builds server and picture URLs by appending a suffix to a base prefix held in a per-thread
 * StringBuffer. The endpoint methods use the API endpoint from ManagerApi as the base, and the
 * picture methods use the picture URL from ManagerApi. Each method creates its thread's buffer
 * with the base on first use and reads the result string. A finally block then cuts the buffer
 * back to the base, so between calls it always holds only the prefix. Picture names are built from
 * the AttendStyle and PicMode prefixes, an id and usually ".jpg".
 */
package com.quanodex.mingshi.work.network;

/**
 * 保存点各种链接地址
 *
 */
public class AccessServer {
    /**
     * Every member is static, so the constructor is private and the class is never instantiated.
     */
    private AccessServer() {
    }

    /**
     * Returns the API endpoint followed by endpoint, for example base + "user/list". The finally
     * block truncates the buffer to the current endpoint length after the string is taken, so the
     * next call on the same thread starts again from the bare base.
     */
    public static final String append(String endpoint) {
        if (tlsb.get() == null)
            tlsb.set(new StringBuffer(ManagerApi.getEndpoint()));
        try {
            return tlsb.get().append(endpoint).toString();
        } finally {
            tlsb.get().delete(ManagerApi.getEndpoint().length(), tlsb.get().length());
        }
    }

    /**
     * Returns the picture base followed by msgContent unchanged; a null argument is appended by
     * StringBuffer as the text "null".
     */
    public static final String picConversation(String msgContent) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            return tlpicsb.get().append(msgContent).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    /**
     * Small header image URL: base + "MOBILE_HEADER_SMALL_" + mobileUserId + ".jpg", so id 42
     * gives base + "MOBILE_HEADER_SMALL_42.jpg". The mid and big variants below differ only in the
     * prefix.
     */
    public static final String picSmallAppend(String mobileUserId) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            return tlpicsb.get().append(PIC_SMALL).append(mobileUserId).append(JPG).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    public static final String picMIDAppend(String mobileUserId) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            return tlpicsb.get().append(PIC_MID).append(mobileUserId).append(JPG).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    public static final String picBigAppend(String mobileUserId) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            return tlpicsb.get().append(PIC_BIG).append(mobileUserId).append(JPG).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    /**
     * @param attendStyle 签到照片类型(一对一或小班课)
     * @return url
     */
    public static final String picAttend(AttendStyle attendStyle, String courseId) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {

            // Example: OneToOne with course 7 gives base + "ONE_ON_ONE_ATTEND_PIC_7.jpg".
            return tlpicsb.get().append(attendStyle.getValue()).append(courseId).append(JPG).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    public static final String GetCoursePicUrl(String courseId, PicMode mode, AttendStyle attendStyle) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            // The size prefix goes before the attendance prefix: BIG, MiniClass and course 7 give
            // base + "BIG_MINI_CLASS_ATTEND_PIC_7.jpg". ArtworkMaster adds nothing, which gives
            // the same URL as picAttend.
            return tlpicsb.get().append(mode.getValue()).append(attendStyle.getValue()).append(courseId).append(JPG).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    public static final String GetStudentFilesPicUrl(String uuidValue, PicMode mode) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            // Only the size prefix and uuidValue are added; unlike the header and course URLs, no
            // ".jpg" suffix is appended.
            return tlpicsb.get().append(mode.getValue()).append(uuidValue).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    public static final String GetCourseCommentPicUrl(String commentContent) {
        if (tlpicsb.get() == null)
            tlpicsb.set(new StringBuffer(PICASURL));
        try {
            return tlpicsb.get().append(commentContent).toString();
        } finally {
            tlpicsb.get().delete(picPos, tlpicsb.get().length());
        }
    }

    /**
     * Each thread gets its own buffers, so appending and truncating never mix text between threads
     * and need no locking. tlsb holds the endpoint base and tlpicsb holds the picture base.
     */
    private static ThreadLocal<StringBuffer> tlsb = new ThreadLocal<>();
    private static ThreadLocal<StringBuffer> tlpicsb = new ThreadLocal<>();
    private static final String PICASURL = ManagerApi.getPICURL();
    /**
     * Length of the picture base; every picture method deletes from this index to the end to
     * restore tlpicsb to just the base.
     */
    private static final int picPos = ManagerApi.getPICURL().length();
    private static final String PIC_SMALL = "MOBILE_HEADER_SMALL_";
    private static final String PIC_MID = "MOBILE_HEADER_MID_";
    private static final String PIC_BIG = "MOBILE_HEADER_BIG_";
    private static final String JPG = ".jpg";

    public enum AttendStyle {
        OneToOne("ONE_ON_ONE_ATTEND_PIC_"),
        MiniClass("MINI_CLASS_ATTEND_PIC_");

        AttendStyle(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Size prefixes placed before a picture name; ArtworkMaster is the empty prefix, selecting the
     * name without a size marker.
     */
    public enum PicMode {
        ArtworkMaster(""),
        BIG("BIG_"),
        MID("MID_"),
        SMALL("SMALL_");

        private String value;

        PicMode(String pValue) {
            this.value = pValue;
        }

        public String getValue() {
            return value;
        }
    }
}
