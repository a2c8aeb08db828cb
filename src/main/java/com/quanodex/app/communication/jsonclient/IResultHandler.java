/*
 * Receives either the executor together with its result, or an exception.
 */
package com.quanodex.app.communication.jsonclient;

public interface IResultHandler<R> {
    void onResult(IExecutor<R> executor, R result);
    void onError(Exception ex);
}
