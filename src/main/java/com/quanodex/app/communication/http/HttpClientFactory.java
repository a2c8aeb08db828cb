package com.quanodex.app.communication.http;

/**
 * Hands out the {@link HttpServiceAgent}s the executors call the back-end with.
 */
public class HttpClientFactory {

  /** Connect timeout in ms. */
  private static final int CONNECT_TIMEOUT = 15 * 1000;
  /** Read timeout in ms; uploads of pictures and voice may take a while. */
  private static final int READ_TIMEOUT = 60 * 1000;

  private static final HttpClientFactory INSTANCE = new HttpClientFactory();

  private HttpClientFactory() {
  }

  public static HttpClientFactory get() {
    return INSTANCE;
  }

  /** A new agent; agents keep no state between calls. */
  public HttpServiceAgent create() {
    return new HttpServiceAgent(CONNECT_TIMEOUT, READ_TIMEOUT);
  }
}
