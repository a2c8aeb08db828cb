/*
 * Holds the headers and entity of one HTTP response in final fields. Its constructors are
 * package-private, so only this package builds it, and the HttpResponse form reads both values
 * straight from a response that must not be null.
 */
package com.quanodex.app.communication.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * http相应结果对象
 */
public class HttpResponseResult {

  //相应头
  private final Header[] header;
  //相应实体
  private final HttpEntity entity;

  //构造函数
  HttpResponseResult(Header[] header, HttpEntity entity) {
    this.header = header;
    this.entity = entity;
  }

  /**
   * HttpResponse != null
   * @param response
   */
  HttpResponseResult(HttpResponse response) {
    this(response.getAllHeaders(), response.getEntity());
  }

  public Header[] getHeader() {
    return header;
  }

  public HttpEntity getEntity() {
    return entity;
  }
}
