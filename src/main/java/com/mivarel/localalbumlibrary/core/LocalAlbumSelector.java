/*
 * Launches LocalAlbumActivity for a result and turns the returned selection into a listener
 * callback. The caller takes the shared instance, sets the mode, maximum count and earlier
 * selection through the chained setters, and then calls an askFor method. Later it passes the
 * onActivityResult arguments to handleResult. The settings live on the singleton, so they carry
 * over to later requests until they are set again.
 */
package com.mivarel.localalbumlibrary.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mivarel.localalbumlibrary.view.LocalAlbumActivity;

import java.util.ArrayList;

/**
 * 相册选择器。
 *
 * <p>该类负责启动本地相册界面。
 */
public class LocalAlbumSelector {

  /**
   * Request code used for every launch; handleResult ignores results with any other code.
   */
  private final int REQUESTKEY_FORGALLERY = 4;

  private static LocalAlbumSelector localAlbumSelector;

  private LocalAlbumSelector() {

  }

  /**
   * Creates the one shared instance on the first call, under a class lock.
   */
  public static LocalAlbumSelector getInstance() {
    if (localAlbumSelector == null) {
      synchronized (LocalAlbumSelector.class) {
        if (localAlbumSelector == null) {
          localAlbumSelector = new LocalAlbumSelector();
        }
      }
    }

    return localAlbumSelector;
  }

  private AlbumMode mode;
  private int maxPhotoCount;
  private ArrayList<LocalFile> alreadyCheckedItem;

  /**
   * 拿到Intent
   *
   * @param ac
   * @return
   */
  private Intent newIntent(Activity ac) {
    // Only the settings that were given become extras: a null mode, a zero count or a null earlier
    // selection leaves that extra out.
    final Intent intent = new Intent(ac, LocalAlbumActivity.class);
    if (mode != null) {
      intent.putExtra("requestkey_albummode", mode);
    }
    if (maxPhotoCount != 0) {
      intent.putExtra("requestkey_maxselectedcount", maxPhotoCount);
    }
    if (alreadyCheckedItem != null) {
      intent.putExtra("requestkey_selecteditem", alreadyCheckedItem);
    }
    return intent;
  }

  /**
   * 设置相册模式
   */
  public LocalAlbumSelector AlbumMode(AlbumMode mode) {
    this.mode = mode;
    return this;
  }

  /**
   * 设置最大可选数量，<br> 注意，同时已经选中的数量也要被计数。可以保存上次得到的结果。<br> 利用alreadyCheckedItem方法
   */
  public LocalAlbumSelector maxPhotoCount(int maxPhotoCount) {
    this.maxPhotoCount = maxPhotoCount;
    return this;
  }

  /**
   * 用户上次请求所得到的结果，第二次询问照片时会直接显示出来
   */
  public LocalAlbumSelector alreadyCheckedItem(ArrayList<LocalFile> alreadyCheckedItem) {
    this.alreadyCheckedItem = alreadyCheckedItem;
    return this;
  }

  /**
   * Activity调用，选择照片
   *
   * @param ac
   */
  public void askForPhoto(Activity ac) {
    ac.startActivityForResult(newIntent(ac), REQUESTKEY_FORGALLERY);
  }

  /**
   * Fragment调用，选择照片
   *
   * @param fragment
   */
  public void askForPhoto(Fragment fragment) {
    fragment.startActivityForResult(newIntent(fragment.getActivity()), REQUESTKEY_FORGALLERY);
  }

  /**
   * Activity调用，直接打开相机
   */
  public void askForCamera(Activity ac) {
    // Same extras as askForPhoto plus a true requestkey_forcamera flag, with the same request
    // code.
    final Intent intent = newIntent(ac);
    intent.putExtra("requestkey_forcamera", true);
    ac.startActivityForResult(intent, REQUESTKEY_FORGALLERY);
  }

  /**
   * Fragment调用，直接打开相机
   */
  public void askForCamera(Fragment ac) {
    final Intent intent = newIntent(ac.getActivity());
    intent.putExtra("requestkey_forcamera", true);
    ac.startActivityForResult(intent, REQUESTKEY_FORGALLERY);
  }

  /**
   * 处理相册拿到的图片 ，在onActivityResult时进行调用
   *
   * @param requestCode
   * @param resultCode
   * @param data
   */
  public void handleResult(int requestCode, int resultCode, Intent data, OnLocalAlbumListener listener) {
    // Other result codes, such as a cancel, and other request codes give no callback at all.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUESTKEY_FORGALLERY) {
      // Null data or a missing extra gives onPhotoError; a null listener gives no callback.
      if (data != null && data.hasExtra("resultkey_localalbum") && listener != null) {
        final ArrayList<LocalFile> selectedfile = (ArrayList<LocalFile>) data
            .getSerializableExtra("resultkey_localalbum");
        listener.onPhoto(selectedfile);
      } else {
        if (listener != null) {
          listener.onPhotoError();
        }
      }
    }
  }

  public interface OnLocalAlbumListener {
    void onPhoto(ArrayList<LocalFile> photolist);

    void onPhotoError();
  }
}
