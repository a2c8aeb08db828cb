package com.quanodex.app.communication.http;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Ordered request parameters (a name may repeat). toString() gives the UTF-8 URL-encoded query
 * string, e.g. "token=abc&studentId=12".
 */
public class RequestParams {

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final List<NameValuePair> params = new ArrayList<NameValuePair>();

  public void put(String name, String value) {
    params.add(new BasicNameValuePair(name, value));
  }

  /** The parameters themselves (not a copy), in the order they were put. */
  public List<NameValuePair> getParamsList() {
    return params;
  }

  @Override
  public String toString() {
    return URLEncodedUtils.format(params, UTF_8);
  }
}
