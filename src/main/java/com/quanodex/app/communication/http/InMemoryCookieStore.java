package com.quanodex.app.communication.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 客户端保持session
 */
public class InMemoryCookieStore implements CookieStore {

  /**
   * Cookies live only in this unsynchronized list, so they last only as long as this object.
   */
  private ArrayList<Cookie> cookies = new ArrayList<Cookie>();

  @Override
  public void addCookie(Cookie cookie) {
    cookies.add(cookie);
  }

  @Override
  public void clear() {
    cookies.clear();
  }

  @Override
  public boolean clearExpired(Date date) {
    if (cookies.isEmpty()) {
      return false;
    }

    // Expired cookies are collected first and removed afterwards, because removing during the
    // for-each loop would throw ConcurrentModificationException.
    ArrayList<Cookie> remove = new ArrayList<Cookie>(cookies.size());
    for (Cookie cookie : cookies) {
      if (cookie.isExpired(date)) {
        remove.add(cookie);
      }
    }

    for (Cookie cookie : remove) {
      cookies.remove(cookie);
    }

    // Returns true whenever the list was non-empty, even if no cookie had expired.
    return true;
  }

  @Override
  public List<Cookie> getCookies() {
    // This is the store's own list, so changes made by the caller change the store.
    return cookies;
  }
}
