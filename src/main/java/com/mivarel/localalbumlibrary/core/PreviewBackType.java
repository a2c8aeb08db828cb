package com.mivarel.localalbumlibrary.core;

/**
 * 预览页面按下返回，区分成返回发送和返回更新本地相册<br>
 */
public enum PreviewBackType {
  /**
   * 返回并更新本地相册
   */
  UPDATE,
  /**
   * 直接发送某一照片并更新本地相册
   */
  SEND;
}
