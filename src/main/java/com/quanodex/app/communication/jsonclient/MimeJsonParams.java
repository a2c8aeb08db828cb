package com.quanodex.app.communication.jsonclient;

import com.quanodex.app.communication.http.MimeParams;

/**
 * Multipart fields that also take non-text values: a String is sent as it is, any other value as
 * its JSON form (so 3.5 goes out as "3.5", a list as a JSON array); null is left out.
 */
public class MimeJsonParams extends MimeParams {

  public void put(String name, Object value) {
    if (value == null) {
      return;
    }
    put(name, value instanceof String ? (String) value : GsonFactory.SingleTon.create().toJson(value));
  }
}
