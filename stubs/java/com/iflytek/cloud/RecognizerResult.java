/* Stand-in for the iFlytek MSC speech SDK's RecognizerResult: one piece of recognised text as the
 * SDK's JSON, e.g. {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"今天"}]}]}. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
