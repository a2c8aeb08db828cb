/*
 * Implements both progress callbacks as no-ops, so it can be passed where a handler is required
 * but no reporting is wanted.
 */
package com.quanodex.app.communication.http;

import org.apache.http.Header;

public class SimpleProgressHandlerInterface implements ProgressHandlerInterface {

    @Override
    public void sendProgressMessage(int bytesWritten, int bytesTotal) {

    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] header, byte[] responseBody, Throwable error) {

    }
}
