/*
 * Declares three album modes as enum constants: MODEALL, MODEIMAGE, MODEVIDEO.
 */
package com.mivarel.localalbumlibrary.core;

public enum AlbumMode {
    MODEALL, MODEIMAGE, MODEVIDEO
}
