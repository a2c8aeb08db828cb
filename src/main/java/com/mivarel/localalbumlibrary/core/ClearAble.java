/*
 * Declares a single no-argument clear() method, which LocalAlbumContextHolder implements.
 */
package com.mivarel.localalbumlibrary.core;

public interface ClearAble {
    void clear();
}
