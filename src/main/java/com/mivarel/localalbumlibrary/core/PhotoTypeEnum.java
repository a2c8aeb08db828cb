/*
 * Item kinds: TAKEPHOTO marks the camera placeholder at index 0 of paths, and PICTURE is the
 * default.
 */
package com.mivarel.localalbumlibrary.core;

public enum PhotoTypeEnum {
    TAKEPHOTO, PICTURE;
}
