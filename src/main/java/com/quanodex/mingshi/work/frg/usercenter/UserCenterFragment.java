/*
 * User-center tab that shows the signed-in user's avatar and details from the security context and
 * opens the settings, work diary, QR download and full-size avatar screens inside EmptyActivity.
 * Replacing the avatar runs a dialog, then an EasyImage chooser or camera, then
 * onFragmentActivityResult. From there commitOtmPic rotates, scales and JPEG-compresses the picked
 * file on a worker thread and uploads it as a multipart form on the main thread. After a
 * successful upload, the cached avatar is evicted and the local file is shown at once. The one
 * shared upload task is stopped before each new upload and in onDestroy, so only the latest upload
 * keeps running.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalderia.message.fragment.ConversationImageFragment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.excutor.UploadUserFaceExecutor;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.inter.IViewPagerIndexCallback;
import com.quanodex.mingshi.work.inter.OnUpdateListener;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.vu.usercenter.UserCenterVu;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ContentType;

import pl.aprilapps.easyphotopicker.EasyImage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Picker results reach this fragment through onFragmentActivityResult and are handed on to
 * EasyImage.
 */
public class UserCenterFragment extends BaseBannerOnePagePresenterFragment<UserCenterVu> implements IFragmentOnActivityResult, IViewPagerIndexCallback, OnUpdateListener {
    private static final int REQUEST_CODE_CAMERA = 0x80;
    private static final int REQUEST_CODE_PICTURE = 0x100;
    public static final String TAG = UserCenterFragment.class.getName();

    private String picturePath;

    private File captureFile;
    private Bitmap bitmap;
    /**
     * Holds the current avatar upload. Any earlier task is stopped before this is replaced, and
     * onDestroy stops it too.
     */
    ProgressAsyncTask<Void, Integer, ?> uploadPicTask;


    /**
     * Filled by initImageLoader and used for the header avatar in onActivityCreated.
     */
    private DisplayImageOptions options;
    /**
     * 设置头像
     */
    private View.OnClickListener settingIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
                @Override
                public void onSelectUsePhotoClickListener() {
                    // The chooser and camera return through onFragmentActivityResult, where
                    // EasyImage.handleActivityResult sorts out the result.
                    EasyImage.openChooser(getActivity(), "请选择照片!");
                }

                @Override
                public void onSelectUseCameraClickListener() {
                    EasyImage.openCamera(getActivity());
                }
            };
            SelectPhotowayDialog dialog = new SelectPhotowayDialog(getActivity(), selectPhotowayListener);
            dialog.show();
        }

    };

    @Override
    protected Class<UserCenterVu> getVuClass() {
        return UserCenterVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The display options must exist before the avatar load below uses them.
        initImageLoader();
        // A NullPointerException while showing the user is swallowed, for example when there is
        // no principal. The listeners below are attached either way.
        try {
            //设置用户信息
            ManagerUser user = (ManagerUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            // Loads the avatar from the address AccessServer.picMIDAppend builds from the user id,
            // the same key that is evicted from the disk cache after a successful upload.
            ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(user.getUserId()), vu.getUserCenterVuListenerImpl().getHeadImageView(), options);
            vu.getUserCenterVuListenerImpl().setEntity(user);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //工作日志
        vu.getUserCenterVuListenerImpl().setWorkDiaryClickListener(workDiaryClickListener);
        //扫码下载
        vu.getUserCenterVuListenerImpl().setCodeScanningClickListener(codeScanningClickListener);
        //系统设置
        vu.getUserCenterVuListenerImpl().setSettingOnclickListener(settingClickListener);
        //设置头像
        vu.getUserCenterVuListenerImpl().setHeadItemClickListener(settingIconClickListener);
        //open imgageActivity
        vu.getUserCenterVuListenerImpl().getHeadImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", ConversationImageFragment.class.getName());
                // The full-size viewer gets the picBigAppend address for the current user under
                // key_image_url.
                intent.putExtra("key_image_url", AccessServer.picBigAppend(AppHelper.getIUser().getUserId()));
                startActivity(intent);
            }
        });
    }

    private void initImageLoader() {
        BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();
        // inPurgeable lets the system reclaim decoded pixel memory under pressure; it has no
        // effect from Android 5.0 onwards.
        bmFactoryOptions.inPurgeable = true;

        // Disk caching matters for the upload flow: a successful upload deletes this cached entry
        // so later loads fetch the new picture.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .decodingOptions(bmFactoryOptions)
                .showImageForEmptyUri(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load)
                .showImageOnLoading(R.drawable.img_load)
                .build();
    }

    @Override
    public int inViewPagerIndex() {
        // Position of this page in the host ViewPager.
        return 1;
    }

    @Override
    public void onDestroy() {
        // Stopping the upload here keeps its callbacks from running against a destroyed fragment.
        TaskUtils.stop(uploadPicTask, TAG);
        super.onDestroy();
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                IDataPopulate<String> populate = new IDataPopulate<String>() {
                    @Override
                    public void onData(IExecutor<String> provider, String result) {
                        // Skips all UI work once the activity or fragment is dead, which can
                        // happen while the upload is still running.
                        if (!LifeUtils.isDead(getActivity(), UserCenterFragment.this)) {
                            // A null result counts as success. Any non-null result falls through
                            // with no message and no change to the avatar.
                            if (result == null) {
                                Toast.makeText(getContext(), "上传图片成功", Toast.LENGTH_LONG).show();
                                // Evicting the picMIDAppend entry makes the next server load fetch
                                // the new avatar rather than the cached old one.
                                ImageLoader.getInstance().getDiskCache().remove(AccessServer.picMIDAppend(AppHelper.getIUser().getUserId()));
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .considerExifParams(true)
                                        .displayer(new FadeInBitmapDisplayer(300))
                                        .build();
                                // Shows the uploaded local file right away as a file-scheme URI,
                                // decoded to HEAD_SIZE by HEAD_SIZE, EXIF-rotated and faded in
                                // over 300 ms.
                                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageFile.getPath()),
                                        new ImageViewAware(vu.getUserCenterVuListenerImpl().getHeadImageView()), options, new ImageSize(UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE), null, null);
                            }
                        }
                    }


                };
                commitOtmPic(imageFile.getAbsolutePath(), populate);
            }


            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                //Cancel handling, remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    public void commitOtmPic(String fileAbs, IDataPopulate<String> populate) {

        // The path enters Observable.just. subscribeOn(newThread) runs the decode and compress in
        // map on a worker thread, and observeOn(mainThread) delivers onNext there so it can show
        // toasts and start the task.
        Observable.just(fileAbs)
                .map(new Func1<String, InputStream>() {
                    @Override
                    public InputStream call(String s) {
                        ByteArrayOutputStream baos = null;
                        ByteArrayInputStream bais = null;
                        try {
                            // The rotation is read from the file at s and applied to the bitmap
                            // decoded within 640 by 640, so the uploaded image comes out upright.
                            int degree = UserFaceHelper.getImageDegree(s);
                            Bitmap cameraBitmap = CommonUtil.getProperBitmap(s, 640, 640);
                            cameraBitmap = CommonUtil.rotateBitmap(degree, cameraBitmap);

                            /*
                             * 保存压缩后的照片
                             */
                            baos = new ByteArrayOutputStream();
                            // A null or recycled bitmap writes nothing, so an empty stream, not
                            // null, is returned and still goes to the upload step.
                            if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
                                cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                            }
                            bais = new ByteArrayInputStream(baos.toByteArray());
                            return bais;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            // Closing the output stream is harmless: toByteArray already copied
                            // its bytes into the returned input stream.
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached only after an exception. onNext treats null as failure and shows
                        // the retry toast.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<InputStream>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessage("获取图片失败,请重试!");
                    }

                    @Override
                    public void onNext(InputStream inputStream) {

                        if (inputStream == null) {
                            ToastUtil.showMessage("获取图片失败,请重试!");
                        } else {
                            final MimeJsonParams jsonParams = new MimeJsonParams();
                            // The form carries the JPEG as part image1 plus the current user's
                            // token and mobileUserId.
                            jsonParams.setStringContentType(ContentType.MULTIPART_FORM_DATA);
                            jsonParams.put("image1", inputStream, "sss", ContentType.MULTIPART_FORM_DATA);
                            jsonParams.put("token", AppHelper.getIUser().getToken());
                            jsonParams.put("mobileUserId", AppHelper.getIUser().getUserId());
                            final ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
                            UploadUserFaceExecutor exec = new UploadUserFaceExecutor(jsonParams, progressHandler);
                            // Any upload still running is stopped before uploadPicTask is
                            // reassigned.
                            TaskUtils.stop(uploadPicTask, UserCenterFragment.TAG);
                            uploadPicTask = new StandarJsonServiceAsyncTask<String>(exec, populate, getActivity(), UserCenterFragment.TAG) {
                                @Override
                                protected void onError(ExecuteException e) {
                                    // Upload errors go to the application's tokenExection. When it
                                    // calls restartExecutor, a new executor with the same params
                                    // and progress handler runs in a SilentAsyncTaskImpl without
                                    // the activity argument and reports to the same populate
                                    // callback.
                                    ManagerApplication.class.cast(UserCenterFragment.this.getActivity().getApplication()).
                                            tokenExection(e, UserCenterFragment.this.getActivity(), new INotityCallBack() {
                                                @Override
                                                public void restartExecutor() {
                                                    UploadUserFaceExecutor exec = new UploadUserFaceExecutor(jsonParams, progressHandler);
                                                    TaskUtils.stop(uploadPicTask, UserCenterFragment.TAG);
                                                    uploadPicTask = new SilentAsyncTaskImpl<String>(exec, populate, UserCenterFragment.TAG);
                                                    uploadPicTask.execute();
                                                }
                                            });
                                }
                            };
                            uploadPicTask.execute();
                        }
                    }
                });

    }

    /**
     * 系统设置
     */
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SettingFragment.class.getName());
            startActivity(intent);
        }
    };
    /**
     * 工作日志
     */
    private View.OnClickListener workDiaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WorkDiaryFragment.class.getName());
            startActivity(intent);
        }
    };
    /**
     * 扫码下载
     */
    private View.OnClickListener codeScanningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", QrCodeDownLoadIngFragment.class.getName());
            startActivity(intent);
        }
    };


    @Override
    public void setUpdateNoticePoint() {
        // Delegates the notice-point refresh to the view only when it exists.
        if (this.vu != null) {
            vu.setUpdateNoticePoint();
        }
    }
}
