package com.quanodex.app.communication.jsonclient;

/**
 * An executor's call failed; the cause tells why (an I/O failure, an HTTP error status as
 * HttpResponseException, an unparsable reply as a Gson JsonParseException, ...).
 */
public class ExecuteException extends Exception {

  private static final long serialVersionUID = 1L;

  public ExecuteException(Throwable cause) {
    super(cause);
  }
}
