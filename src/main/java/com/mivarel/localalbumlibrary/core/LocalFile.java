/*
 * Describes one album item: its file path, content uri, size, rotation, optional thumbnail and a
 * type that marks the take-photo placeholder. It is Serializable so lists of items can travel in
 * Intent extras. Equality and hashing use only the path, and the selection's contains and remove
 * depend on that.
 */
package com.mivarel.localalbumlibrary.core;

import java.io.Serializable;

/**
 *
 * 封装文件数据<br>
 *
 * @see ThumbnailFile
 *
 *
 */
public class LocalFile implements Serializable {
  private int size;
  private int orientation;// 文件的旋转角，用于原图预览
  private PhotoTypeEnum photoType;
  private ThumbnailFile thumbnailFile;
  private String originalUri;
  private String path;

  public LocalFile() {
    this(PhotoTypeEnum.PICTURE);
  }

  public LocalFile(PhotoTypeEnum photoType) {
    this.photoType = photoType;
  }

  public String getOriginalUri() {
    return originalUri;
  }

  public void setOriginalUri(String originalUri) {
    this.originalUri = originalUri;
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * LocalAlbumModel passes in 360 minus its adjusted MediaStore rotation, not the raw value.
   */
  public void setOrientation(int exifOrientation) {
    this.orientation = exifOrientation;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public ThumbnailFile getThumbnailFile() {
    return thumbnailFile;
  }

  public void setThumbnailFile(ThumbnailFile thumbnailFile) {
    this.thumbnailFile = thumbnailFile;
  }

  public PhotoTypeEnum getPhotoType() {
    return photoType;
  }

  public void setPhotoType(PhotoTypeEnum photoType) {
    this.photoType = photoType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final LocalFile localFile = (LocalFile) o;

    // Both items need a path; two items with the same path but different uris count as equal.
    if (!path.equals(localFile.path)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }
}
