/* Stands in for the school's back-end (not part of the app): an error answer of the stand-in server. */
package com.quanodex.mingshi.work.backend;

/**
 * Thrown by a handler to answer HTTP 500 with {"resultMessage": message}, or, for an unknown or
 * expired token, with {"resultCode": "13", "resultMessage": ...} as the app's ObserverImpl reads it.
 */
public class Fail extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** The resultCode the app takes for "token no longer valid, log in again". */
    public static final String TOKEN_CODE = "13";

    public final String resultCode;

    public Fail(String message) {
        this(null, message);
    }

    public Fail(String resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public static Fail token() {
        return new Fail(TOKEN_CODE, "登录已过期,请重新登录");
    }
}
