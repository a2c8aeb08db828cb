package com.quanodex.app.communication.http;

/**
 * The server answered with an error status. errorcode is the HTTP status (e.g. 500) and errmsg
 * the response body as text; the back-end puts a JSON {"resultCode": "...", "resultMessage": "..."}
 * there, which the tasks read to show the server's own message.
 */
public class HttpResponseException extends Exception {

  private static final long serialVersionUID = 1L;

  private final int errorcode;
  private final String errmsg;

  public HttpResponseException(int errorcode, String errmsg) {
    super("HTTP " + errorcode + (errmsg == null ? "" : ": " + errmsg));
    this.errorcode = errorcode;
    this.errmsg = errmsg;
  }

  public int getErrorcode() {
    return errorcode;
  }

  public String getErrmsg() {
    return errmsg;
  }
}
