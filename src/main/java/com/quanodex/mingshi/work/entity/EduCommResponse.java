package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * The common reply envelope of the back-end: resultCode (0 = done), resultMessage, an optional
 * success flag and businessCode (0 = done, other values are the operation's own outcome codes).
 * Replies that carry data extend it.
 */
public class EduCommResponse implements Serializable {

    private int resultCode;
    private String resultMessage;
    private Boolean success;
    private int businessCode;

    /**
     * The reply's success flag when it has one, otherwise whether resultCode is 0.
     */
    public boolean isSuccess() {
        return success != null ? success : resultCode == 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getBusinessCode() {
        return businessCode;
    }
}
