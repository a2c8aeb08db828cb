/*
 * Declares one run of a task, returning a typed result or throwing ExecuteException.
 */
package com.quanodex.app.communication.jsonclient;

public interface IExecutor<T> {
    T execute()throws ExecuteException;
}
