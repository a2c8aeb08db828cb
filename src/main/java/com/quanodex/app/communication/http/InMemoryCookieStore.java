/*
 * Stores cookies in an in-memory list and serves as the HTTP client's CookieStore. Adding a cookie
 * first removes any stored cookie with the same identity, then keeps the new one only if it has
 * not expired. Nothing is saved anywhere else, so the cookies last only as long as this object.
 */
package com.quanodex.app.communication.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

/**
 * 客户端保持session
 */
public class InMemoryCookieStore implements CookieStore {

  private ArrayList<Cookie> cookies = new ArrayList<Cookie>();

  @Override
  public void addCookie(Cookie cookie) {
    CookieIdentityComparator comparator = new CookieIdentityComparator();
    // Removal goes through the iterator, because removing from the list inside a for-each loop
    // would throw ConcurrentModificationException.
    Iterator<Cookie> it = cookies.iterator();
    while (it.hasNext()) {
      if (comparator.compare(it.next(), cookie) == 0) {
        it.remove();
      }
    }
    if (!cookie.isExpired(new Date())) {
      cookies.add(cookie);
    }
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

    ArrayList<Cookie> remove = new ArrayList<Cookie>(cookies.size());
    for (Cookie cookie : cookies) {
      if (cookie.isExpired(date)) {
        remove.add(cookie);
      }
    }

    for (Cookie cookie : remove) {
      cookies.remove(cookie);
    }

    // Returns true only if at least one expired cookie was removed.
    return !remove.isEmpty();
  }

  @Override
  public List<Cookie> getCookies() {
    // Returns the field itself, so any change a caller makes to this list changes the store.
    return cookies;
  }
}
