/*
 * Holds static settings for the album: thumbnail size, the selection limit, the camera save
 * folder, loader queue settings and two Universal Image Loader option sets. It also has helpers
 * that load a LocalFile into a view. Most fields are public and mutable, so a change affects every
 * later call.
 */
package com.mivarel.localalbumlibrary.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivarel.localalbumlibrary.R;

/**
 * 一些全局配置的常量。
 *
 */
public class LocalAlbumSetting {

  /***************************************************************
   ******** 全局配置
   *
   ***************************************************************
   */

  /* 用于数据Model的一些常量 */
  /** 浏览宽度**/
  public static int thumbnailWidth = 120;
  /** 浏览高度**/
  public static int thumbnailHeight = 120;
  /**最大选择数**/
  public static int MAXCHECKITEMNUM = 6;

  /** 文件保存位置**/
  public final static String CAMERASAVEPATH = "/DCIM/Camera/LocalAlbum";

  /**
   * True only when a model exists and fewer than MAXCHECKITEMNUM items are checked; with the
   * default 6, five checked gives true and six gives false.
   */
  public static boolean checkMaxNum() {
    return LocalAlbumContextHolder.getIns().getModel() != null &&
        LocalAlbumContextHolder.getIns().getModel().getCheckedItems().size() < LocalAlbumSetting.MAXCHECKITEMNUM;
  }

  /***************************************************************
   ******** 全局线程池配置
   ***************************************************************
   */
  public static int THRADPOOLSIZE = 1;
  public static QueueProcessingType QUEUETYPE = QueueProcessingType.FIFO;

  /**
   * Thumbnail options: the default background shows while loading, EXIF rotation is applied, the
   * image fades in over 300 ms and decoded bitmaps stay in memory.
   */
  public static DisplayImageOptions localAlbumOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.local_album_defautbg)
      .considerExifParams(true)
      .displayer(new FadeInBitmapDisplayer(300))
      .cacheInMemory(true)
      .build();

  /**
   * Options for full previews: EXIF rotation and the memory cache only, with no placeholder and no
   * fade.
   */
  public static DisplayImageOptions originalAlbumOptions = new DisplayImageOptions.Builder()
      .considerExifParams(true)
      .cacheInMemory(true)
      .build();


  /**
   * 加载缩略图，有压缩图时用压缩图，否则按缩略尺寸加载原图
   *
   * @param item
   * @param imageViewAware
   * @param listener
   */
  public static void displayImage(LocalFile item, ImageViewAware imageViewAware, ImageLoadingListener listener) {
    // A null item is ignored; when the thumbnail path is null or empty, the original file is
    // decoded against the 120 by 120 target instead.
    if (item != null) {//当前不为空
      if(item.getThumbnailFile() != null && item.getThumbnailFile().getThumnailPath() != null && !item.getThumbnailFile().getThumnailPath().isEmpty()){//存在压缩图
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.getThumbnailFile().getThumnailPath()), imageViewAware, localAlbumOptions, null, listener, null);
      }else{//根据view大小加载
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.getPath()), imageViewAware, localAlbumOptions, new ImageSize(thumbnailWidth, thumbnailHeight), listener, null);
      }
    }
  }

  public static void displayOriginalImage(LocalFile item, ImageViewAware imageViewAware, ImageLoadingListener listener) {
    // Loads the original file with no target size; item must not be null.
    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.getPath()), imageViewAware, originalAlbumOptions, null, listener, null);
  }
}
