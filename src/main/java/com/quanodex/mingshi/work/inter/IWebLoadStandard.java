/*
 * Single hook that loads a web page again from the given url.
 */
package com.quanodex.mingshi.work.inter;

public interface IWebLoadStandard {
    public void reLoadWeb(String url);

}
