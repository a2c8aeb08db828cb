/*
 * Callback contract for reporting bytes written against a total, and for reporting a failed
 * request with its status code, headers, body and error. The nested implementation ignores both
 * calls.
 */
package com.quanodex.app.communication.http;

import org.apache.http.Header;

public interface ProgressHandlerInterface {

  public void sendProgressMessage(int bytesWritten, int bytesTotal);

  public void sendFailureMessage(int statusCode, Header[] header, byte[] responseBody, Throwable error);


  public static class ProgressHandlerImpl implements ProgressHandlerInterface {
    @Override
    public void sendProgressMessage(int bytesWritten, int bytesTotal) {

    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] header, byte[] responseBody, Throwable error) {

    }
  }
}
