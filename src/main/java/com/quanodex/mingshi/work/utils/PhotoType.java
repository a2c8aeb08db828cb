/*
 * Lists where a photo can come from: the camera or the gallery.
 */
package com.quanodex.mingshi.work.utils;

public enum PhotoType {

    //相机、相册
    CAMERA, GALLARY

}
