/* Stand-in for the iFlytek MSC speech SDK's ErrorCode: the result codes the app compares against. */
package com.iflytek.cloud;

public class ErrorCode {
    /** The call succeeded. */
    public static final int SUCCESS = 0;
    /** Listening ended without any speech (the app shows "您没有说话"). */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** A listening session is already running. */
    public static final int ERROR_ENGINE_BUSY = 20017;
}
