package com.quanodex.app.communication.http;

/**
 * The request could not be made at all (e.g. the address is not a valid http(s) URL), as opposed
 * to an I/O failure on the way or an error status from the server.
 */
public class HttpClientException extends Exception {

  private static final long serialVersionUID = 1L;

  public HttpClientException(String message, Throwable cause) {
    super(message, cause);
  }
}
