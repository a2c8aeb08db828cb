/* Stand-in for the Yuntongxun IM SDK's ECError: the result of an SDK request (200 means success). Called
 * members only. */
package com.yuntongxun.ecsdk;

public class ECError {

    /** The code of a successful request. */
    public static final int SUCCESS = 200;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static ECError success() {
        return new ECError(SUCCESS, "");
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ECError[" + errorCode + (errorMsg == null || errorMsg.length() == 0 ? "" : ", " + errorMsg) + "]";
    }
}
