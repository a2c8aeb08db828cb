/*
 * Keeps an in-memory index of the device's images and videos read from MediaStore. init starts a
 * worker thread that fills two structures and then sends a message to the given Handler. paths is
 * the all-items list, and its index 0 is a take-photo placeholder. categoryFolders maps category
 * names to lists, with the mode's all-items key first and then one list per parent folder. The
 * selection lives in checkedItems. For a camera shot, getNowCameraImgPath must run first to fix
 * the file path, and updateFromCamera later adds that file to paths, its folder and the selection,
 * then tells the single listener.
 */
package com.mivarel.localalbumlibrary.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.mivarel.localalbumlibrary.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地相册的Model，内存里保存数据。<br>
 *
 * 数据在子线程加载，加载完成后通过Handler通知。<br>
 */
public class LocalAlbumModel implements ClearAble {
  /**
   * Category key for the video list; in MODEVIDEO it is also the value given to ALL.
   */
  public static final String ALLVIDEOS = "所有视频";
  /**
   * Key of the all-items category, static and so shared by every instance; the worker thread in
   * init sets it from the album mode just before using it as a key.
   */
  public static String ALL;
  /**
   * Current selection; addCheckedItem keeps out items whose path is already present, since
   * LocalFile.equals compares paths, but updateFromCamera appends without that check.
   */
  final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
  /**
   * All loaded items, newest first by DATE_TAKEN, with images before videos; the placeholder from
   * init sits at index 0, which updateFromCamera relies on when it inserts at index 1.
   */
  final List<LocalFile> paths = new ArrayList<LocalFile>();
  /**
   * LinkedHashMap keeps insertion order, so the all-items key comes first, then the videos key,
   * then each folder in the order its newest image appears.
   */
  final Map<String, List<LocalFile>> categoryFolders = new LinkedHashMap<String, List<LocalFile>>();
  private final Context context;
  private AlbumMode albumMode;
  /**
   * Column order fixes the cursor indexes used below: 0 id, 1 file path, 2 orientation, 3 size.
   */
  private static final String[] STORE_IMAGES = { MediaStore.Images.Media._ID,
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.ORIENTATION,
      MediaStore.Images.Media.SIZE, };
  /**
   * Cursor indexes for videos: 0 id, 1 file path, 2 size.
   */
  private static final String[] STORE_VIDEOS = { MediaStore.Video.Media._ID,
      MediaStore.Video.Media.DATA,
      MediaStore.Video.Media.SIZE, };

  private static final String[] THUMBNAIL_STORE_IMAGE = {
      MediaStore.Images.Thumbnails._ID,
      MediaStore.Images.Thumbnails.DATA };

  public LocalAlbumModel(Context context, AlbumMode albumMode) {
    this.context = context;
    this.albumMode = albumMode;
  }

  /**
   * Defaults to MODEALL, which loads images and videos together.
   */
  public LocalAlbumModel(Context context) {
    this(context, AlbumMode.MODEALL);
  }

  public int getCurrentSize() {
    return checkedItems.size();
  }

  /**
   * Returns false when an item with the same path is already selected, leaving the list unchanged.
   */
  public boolean addCheckedItem(LocalFile item) {
    boolean sucess = false;
    if (!checkedItems.contains(item)) {
      sucess = checkedItems.add(item);
    }
    return sucess;
  }

  /**
   * Returns true whenever the list is non-empty, even if every item was already selected and none
   * was added; a null or empty list gives false.
   */
  public boolean addCheckedItem(ArrayList<LocalFile> checkedItem) {
    boolean sucess = false;

    if (checkedItem != null && !checkedItem.isEmpty()) {
      for (final LocalFile localFile : checkedItem) {
        addCheckedItem(localFile);
      }
      sucess = true;
    }

    return sucess;
  }

  public boolean removeCheckedItem(LocalFile item) {
    return checkedItems.remove(item);
  }

  private String cameraImgPath;

  public String getLastCameraImgPath() {
    return cameraImgPath;
  }

  /**
   * Builds a name from an underscore, the 14-digit yyyyMMddHHmmss stamp and .jpg in the camera
   * folder, and stores it for updateFromCamera; two calls in the same second give the same path.
   */
  public String getNowCameraImgPath() {
    final String foloder = StorageUtils.getCameraSavePath(context);
    final SimpleDateFormat timeStampFormat = new SimpleDateFormat(
        "yyyyMMddHHmmss");
    final String timestamp = timeStampFormat.format(new Date());
    final String filename = "_" + timestamp + ".jpg";
    cameraImgPath = new File(foloder, filename).getAbsolutePath();
    return cameraImgPath;
  }

  /**
   * Returns the live map, not a copy, so changes made through it reach the model.
   */
  public Map<String, List<LocalFile>> getCategory() {
    return categoryFolders;
  }

  public List<LocalFile> getCheckedItems() {
    return checkedItems;
  }

  public List<LocalFile> getPaths() {
    return paths;
  }

  // 设置相册模式，默认为全部
  public void setAlbumMode(AlbumMode albumMode) {
    this.albumMode = albumMode;
  }

  /**
   * Guards init so that the loading thread starts at most once per instance.
   */
  private AtomicBoolean isInited = new AtomicBoolean(false);

  public boolean isInited() {
    return isInited.get();
  }

  /**
   * Message codes for the handler, letting the caller tell a first load from a reload.
   */
  public static final int REINITSECCUS = 0;

  public static final int INITSECCUS = 1;

  public void init(Handler handler) {
    init(handler, INITSECCUS);
  }

  /**
   * model初始化数据<br>
   * 子线程进行具体的加载数据
   *
   * @param handler
   */
  public void init(final Handler handler, final int MESSAGECODE) {
    // Only the first call passes; later calls return at once and send no message, even with
    // another handler or code.
    if (isInited.compareAndSet(false, true)) {
      // Added on the calling thread before loading starts, so the placeholder sits at index 0 of
      // paths.
      paths.add(new LocalFile(PhotoTypeEnum.TAKEPHOTO));

      // The lists are filled on this thread without locking, so readers should wait for the
      // handler message before using paths or categoryFolders.
      final Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
          if (AlbumMode.MODEALL == albumMode) {
            ALL = "图片和视频";
            // ALL maps to paths itself, so every image and video appended to paths also shows in
            // this category.
            categoryFolders.put(ALL, paths);
            // The video list must exist before initVidoes runs, because it adds to the list by
            // key.
            categoryFolders.put(ALLVIDEOS, new ArrayList<LocalFile>());
            initImage();
            initVidoes();
          } else if (AlbumMode.MODEIMAGE == albumMode) {
            ALL = "所有图片";
            categoryFolders.put(ALL, paths);
            initImage();
          } else if (AlbumMode.MODEVIDEO == albumMode) {
            // In video mode the all-items key is the video key, and its list is a fresh one
            // without the placeholder, not paths.
            ALL = ALLVIDEOS;
            categoryFolders.put(ALLVIDEOS, new ArrayList<LocalFile>());
            initVidoes();
          }
          // Sent after loading in every mode, telling the handler's thread that the data is ready.
          handler.sendEmptyMessage(MESSAGECODE);
        }
      });
      thread.start();
    }
  }

  /**
   * Walks the image rows newest first and skips rows whose file no longer exists. Each kept row is
   * appended to paths and to the list keyed by its parent folder's name, and that list is created
   * on first use.
   */
  private synchronized void initImage() {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null,
          null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
      // With no image rows, ALL is removed from the categories, but paths still holds the
      // placeholder. In MODEALL it stays, for the videos added after the images.
      if (null != cursor && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          final int id = cursor.getInt(0);
          final String path = cursor.getString(1);
          final File file = new File(path);
          if (file.exists()) {// 可能存在多媒体数据库里有，而实际文件没存在的图片

            final ThumbnailFile originThumbnailUri = getThumbnail(id, path);
            final String originUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                .buildUpon().appendPath(Integer.toString(id)).build()
                .toString();
            if (null == originUri || originUri.length() == 0) {
              continue;
            }

            // 文件夹
            final String folderName = file.getParentFile().getName();
            final LocalFile localFile = new LocalFile();
            localFile.setOriginalUri(originUri);
            localFile.setThumbnailFile(originThumbnailUri);
            localFile.setPath(path);
            localFile.setSize(cursor.getInt(3));
            // Turns the stored rotation into the value kept on LocalFile: 0 gives 360, 90 becomes
            // 270 then 90, 180 becomes 360 then 0, and 270 becomes 450 then -90.
            int tmpExifOrientation = cursor.getInt(2);
            if (tmpExifOrientation != 0) {
              tmpExifOrientation += 180;
            }
            localFile.setOrientation(360 - tmpExifOrientation);
            paths.add(localFile);// 先添加到所有图片

            // Folders are keyed by the last path segment only, so same-named directories in
            // different places share one list.
            if (categoryFolders.containsKey(folderName)) {
              categoryFolders.get(folderName).add(localFile);
            } else {
              // 没有这个分类，新建然后存入map
              final List<LocalFile> folder = new ArrayList<LocalFile>();
              folder.add(localFile);
              categoryFolders.put(folderName, folder);
            }
          }
        }
      } else if (AlbumMode.MODEALL != albumMode) {// 如果用户没存图片

        categoryFolders.remove(ALL);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Same walk as initImage but for videos, with no thumbnail or orientation; each kept video goes
   * to paths and to the ALLVIDEOS list that init created.
   */
  private synchronized void initVidoes() {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI, STORE_VIDEOS,
          null,
          null,
          MediaStore.Video.Media.DATE_TAKEN + " DESC");
      if (null != cursor && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          final int id = cursor.getInt(0);
          final String path = cursor.getString(1);
          final File file = new File(path);
          if (file.exists()) {// 可能存在多媒体数据库里有，而实际文件没存在的视频
            final String originUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                .buildUpon().appendPath(Integer.toString(id)).build()
                .toString();
            if (null == originUri || originUri.length() == 0) {
              continue;
            }

            final LocalFile localFile = new LocalFile();
            localFile.setOriginalUri(originUri);
            localFile.setPath(path);
            localFile.setSize(cursor.getInt(2));
            paths.add(localFile);// 先添加到所有文件

            categoryFolders.get(ALLVIDEOS).add(localFile);
          }
        }
      } else {// 如果用户没存视频
        // Runs in every mode when there are no video rows; in MODEVIDEO this removes the only
        // category and leaves categoryFolders empty.
        categoryFolders.remove(ALLVIDEOS);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Reads the first thumbnail row whose IMAGE_ID matches the image id and returns its content uri
   * and file path, or null when there is none; displayImage then loads the original file.
   */
  private ThumbnailFile getThumbnail(int id, String path) {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
          THUMBNAIL_STORE_IMAGE,
          MediaStore.Images.Thumbnails.IMAGE_ID + " = ?",
          new String[] { "" + id }, null);

      if (cursor.getCount() <= 0) {
        return null;
      }

      cursor.moveToFirst();
      final int imageId = cursor.getInt(0);
      final String savePath = cursor.getString(1);

      final String originThumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
          .buildUpon().appendPath(Integer.toString(imageId)).build()
          .toString();
      cursor.close();
      return new ThumbnailFile(originThumbnailUri, savePath);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 拍照后更新数据源。<br>
   * 通知媒体库扫描新照片，延时后更新本Model里的paths、checkedItems和category <br>
   */
  public void updateFromCamera() {
    // The media scanner is asked to index the file at cameraImgPath, so getNowCameraImgPath must
    // have run first.
    context.sendBroadcast(new Intent(
        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
        + cameraImgPath)));
    // 等图库更新好并且拿到了缩略图和原图的uri
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        // Runs 1000 ms later on the calling thread, which must have a Looper because new Handler()
        // binds to it.
        Cursor cursor = null;
        try {
          Log.d("localAlbum", "cameraImgPath==" + cameraImgPath);
          cursor = context.getContentResolver()
              .query(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  STORE_IMAGES,
                  MediaStore.Images.Media.DATA + "=?",
                  new String[] { cameraImgPath }, null);
          // Filled by either branch below. The item then goes to index 1 of paths, just after the
          // placeholder, and into checkedItems with no duplicate check and no count limit.
          String folderName;
          LocalFile localFile;
          // When the scanner has not added the row yet, the else branch builds an item with only
          // the path: no uri, thumbnail, size or orientation.
          if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            final int id = cursor.getInt(0);
            final String path = cursor.getString(1);

            final ThumbnailFile originThumbnailUri = getThumbnail(id,
                path);
            final String originUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                .buildUpon().appendPath(Integer.toString(id))
                .build().toString();

            final File file = new File(path);
            folderName = file.getParentFile().getName();
            localFile = new LocalFile();
            localFile.setOriginalUri(originUri);
            localFile.setThumbnailFile(originThumbnailUri);
            localFile.setPath(path);
            localFile.setSize(cursor.getInt(3));

            int tmpExifOrientation = cursor.getInt(2);
            if (tmpExifOrientation != 0) {
              tmpExifOrientation += 180;
            }
            localFile.setOrientation(360 - tmpExifOrientation);
          } else {
            Log.d("localAlbum", "cursor==null");
            final File file = new File(cameraImgPath);
            folderName = file.getParentFile().getName();
            localFile = new LocalFile();
            localFile.setPath(cameraImgPath);
          }

          // 添加到所有图片
          paths.add(1, localFile);
          // 添加到默认已选中图片
          checkedItems.add(localFile);

          // 添加到分类列表
          if (categoryFolders.containsKey(folderName)) {
            // New shots go to the front of their folder's list, matching the newest-first order of
            // the first load.
            categoryFolders.get(folderName).add(0, localFile);
          } else {
            // 没有这个分类，新建然后存入map
            final List<LocalFile> folder = new ArrayList<LocalFile>();
            folder.add(localFile);
            categoryFolders.put(folderName, folder);
          }

          if (localAlbumDataListener != null) {// 通知dataListener有更新
            localAlbumDataListener.onUpdate();
          }
        } catch (final Exception e) {
          // Any failure, such as index 1 being out of range because init never ran, goes to the
          // listener instead of being thrown.
          e.printStackTrace();
          if (localAlbumDataListener != null) {
            localAlbumDataListener.onUpdateError(e);
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }, 1000L);
  }

  /**
   * Returns null for an unknown name, and also for a category removed because it had no rows.
   */
  public List<LocalFile> getFolder(String folderName) {
    return categoryFolders.get(folderName);
  }

  /** 清空结果 **/
  @Override
  public void clear() {
    // Only the selection is emptied; paths and categories stay loaded.
    if (checkedItems != null) {
      checkedItems.clear();
    }
  }

  /**
   * 删除文件夹或者目录
   *
   * @param file
   */
  public void deleteFile(File file) {
    // Walks directories recursively and deletes each plain file it finds; a path that does not
    // exist is ignored.
    if (file.exists()) {
      if (file.isFile()) {
        file.delete();
      } else if (file.isDirectory()) {
        final File files[] = file.listFiles();
        for (int i = 0; i < files.length; i++) {
          deleteFile(files[i]);
        }
      }
    }
  }

  /**
   * 接受Model变化的监听接口，注意。只能有一个。
   *
   */
  public interface LocalAlbumDataListener {
    /**
     * 拍照后通知更新图库
     */
    void onUpdate();

    /**
     * Called from updateFromCamera when adding the new photo fails.
     */
    void onUpdateError(Exception e);

    void onInitComplete();
  }

  /**
   * Only one listener is held, and setting a new one replaces the old one.
   */
  private LocalAlbumDataListener localAlbumDataListener;

  public void setLocalAlbumDataListener(
      LocalAlbumDataListener localAlbumDataListener) {
    this.localAlbumDataListener = localAlbumDataListener;
  }

  /**
   * After init, paths holds at least the placeholder, so in practice an empty categoryFolders
   * makes this true, as in video mode with no videos.
   */
  public boolean isDataRecycled() {
    return !isInited.get() || paths == null || categoryFolders == null ||
        paths.isEmpty() || categoryFolders.isEmpty();
  }

}
