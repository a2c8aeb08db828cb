package com.quanodex.mingshi.work.inter;

import android.app.Activity;

/**
 * Token 异常处理
 * 
 * @param <EX>
 * @param <CallBack>
 */
public interface IEduTokenListener<EX, CallBack> {

    /**
     * Handles a token exception for the activity; the callback type is chosen by the caller.
     */
    void tokenExection(EX exp, Activity activity, CallBack buidCallBackFunc);

}
