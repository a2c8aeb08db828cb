/*
 * Holds a thumbnail's content uri and file path, both filled by LocalAlbumModel from the thumbnail
 * table. displayImage loads from the path, and the class is Serializable so it travels inside
 * LocalFile.
 */
package com.mivarel.localalbumlibrary.core;

import java.io.Serializable;

/**
 * 缩略图对象<br>
 * 
 */
public class ThumbnailFile implements Serializable{

  private String thumbnailUri;
  private String thumnailPath;

  public ThumbnailFile(String thumbnailUri, String thumnailPath) {
    this.thumbnailUri = thumbnailUri;
    this.thumnailPath = thumnailPath;
  }

  public String getThumbnailUri() {
    return thumbnailUri;
  }

  public void setThumbnailUri(String thumbnailUri) {
    this.thumbnailUri = thumbnailUri;
  }

  public String getThumnailPath() {
    return thumnailPath;
  }

  public void setThumnailPath(String thumnailPath) {
    this.thumnailPath = thumnailPath;
  }

}
