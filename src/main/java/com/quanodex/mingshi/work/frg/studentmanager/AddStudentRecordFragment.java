/*
 * Lets a user build one student record from three inputs and upload it as a multipart request: a
 * file type chosen in a dialog, a description returned by a describe screen, and a photo from the
 * camera or the gallery. Click listeners set up in onActivityCreated start the pickers through the
 * host activity. Their results come back through the delegate registered in onAttach, which fills
 * mDocDescription, mPhotoIs, mPhotoType and outputFileUri. The save button checks that the type,
 * description and photo are set before commitImpl builds a SaveStudentFileExecutor from those
 * fields and runs it. A successful upload finishes the activity with RESULT_OK.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.excutor.SaveStudentFileExecutor;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.FileManager;
import com.quanodex.mingshi.work.utils.PhotoType;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.vu.studentmanger.AddStudentRecordFragmentVu;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;
import com.quanodex.mingshi.work.widget.SelectStudentFileTypeDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;

public class AddStudentRecordFragment extends BaseBannerOnePagePresenterFragment<AddStudentRecordFragmentVu> {

    /**
     * Builds a new executor from the current field values on every call, so both the first upload
     * and any restart after a token error send whatever description, type, photo and token are set
     * at that moment. Text parts are declared as text/plain in UTF-8, so a description in any
     * script is sent in UTF-8.
     */
    private IExecutor<Void> getIExecutor() {
        MimeJsonParams param = new MimeJsonParams();
        param.setStringContentType(ContentType.create("text/plain", org.apache.http.Consts.UTF_8));
        // The params are asked to close mPhotoIs once it has been sent, so each upload rewinds the
        // in-memory stream of the picked image to its start.
        param.setAutoCloseInputStreams(true);
        param.put("docDescription", mDocDescription);
        if (mPhotoIs instanceof ByteArrayInputStream) ((ByteArrayInputStream) mPhotoIs).reset();
        // The photo part always carries the fixed file name "sss" and a multipart/form-data
        // content type, whichever source the image came from.
        param.put("myfile", mPhotoIs, "sss", ContentType.MULTIPART_FORM_DATA);
        param.put("studentFileType", mStudentFileTypeKey);
        param.put("studentId", mStudentId);
        param.put("token", AppHelper.getIUser().getToken());

        ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
        return new SaveStudentFileExecutor(param, progressHandler);
    }

    /**
     * Keeps the running upload in its task field, and onDestroy passes this object to
     * TaskUtils.onDestroy.
     */
    private ICommit.ICommitImpl2<Void> commitImpl = new ICommit.ICommitImpl2<Void>() {

        @Override
        public void commit() {
            // Validate.isTrue(false, ...) always throws IllegalArgumentException, so commit()
            // cannot go on without a chosen file type.
            if (mStudentFileTypeKey == null) {
                Validate.isTrue(false, "mStudentFileType is null");
            }
            IDataPopulate<Void> ipopulate = new IDataPopulate<Void>() {
                @Override
                public void onData(IExecutor<Void> provider, Void result) {
                    // Skips the toast, setResult and finish when LifeUtils.isDead reports the
                    // activity or fragment as dead, because the upload can end after the user has
                    // left the screen.
                    if (!LifeUtils.isDead(getActivity(), AddStudentRecordFragment.this)) {
                        Toast.makeText(getActivity(), getString(R.string.add_succeed), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the screen that launched this one that a record was
                        // added.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            };
            // Stops any upload that is still running before a new task replaces it in the shared
            // task field, so repeated taps do not leave two requests attached to this commit
            // object.
            TaskUtils.stop(task, "ICommitImpl2");
            task = new StandarJsonServiceAsyncTask<Void>(getIExecutor(), ipopulate, getActivity(), "ICommitImpl2") {
                @Override
                protected void onError(ExecuteException e) {
                    // Hands errors to the application's tokenExection with a callback. When that
                    // callback calls restartExecutor, the upload is rebuilt from the current
                    // fields and run again as a SilentAsyncTaskImpl with the same populate
                    // callback, so a retry that succeeds still shows the toast and finishes the
                    // activity.
                    ManagerApplication managerApplication = ManagerApplication.class.cast(getActivity().getApplication());
                    managerApplication.tokenExection(e, getActivity(), new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            TaskUtils.stop(task, "ICommitImpl2");
                            task = new SilentAsyncTaskImpl<Void>(getIExecutor(), ipopulate, "ICommitImpl2");
                            task.execute();
                        }
                    });
                }
            };
            task.execute();
        }
    };
    private String mDocDescription;
    private String mStudentId;
    private String mStudentFileTypeKey;
    /**
     * The three request codes are distinct (1024, 128, 256), so the result delegate can tell the
     * describe screen, the camera and the gallery apart.
     */
    private static final int REQUESTCODE_FILEDOCDESCRIBE = 0x400;
    private static final int REQUEST_CODE_CAMERA = 0x80;
    private static final int REQUEST_CODE_PICTURE = 0x100;
    /**
     * Appended to a random UUID, so each capture gets a new file name.
     */
    private static final String PIC_NAME = "studen_file_capture.jpg";
    private Bitmap cameraBitmap;
    private SelectPhotowayDialog mPhotowayDialog;
    private File captureFile;

    private SelectStudentFileTypeDialog mStudentFileTypeDialog;
    private PhotoType mPhotoType;
    private Bitmap photoBitmap;
    /**
     * Filled by the gallery handler and decoded again at HEAD_SIZE to build the thumbnail.
     */
    private String picturePath;
    /**
     * The image the preview screen opens: the capture file's URI for camera photos, the picked
     * content URI for gallery photos.
     */
    private Uri outputFileUri;
    /**
     * JPEG bytes held in memory for upload; the save button refuses to commit while this is null.
     */
    private InputStream mPhotoIs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera's target file, because the activity can be recreated while the
        // camera is in front, and the result handler needs this path to read the photo.
        if (savedInstanceState != null && savedInstanceState.containsKey("capture_file")) {
            captureFile = new File(savedInstanceState.getString("capture_file"));
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("Key_Student_Id")) {
                mStudentId = intent.getStringExtra("Key_Student_Id");
            } else {
                // Validate.isTrue(false, ...) throws, so an intent without "Key_Student_Id" stops
                // creation; a null intent passes this block with mStudentId left null.
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the capture path survives recreation; the photo stream, the bitmaps, the type and
        // the description are not saved.
        if (captureFile != null) {
            outState.putString("capture_file", captureFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setDocDesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentFileDocDescribeFragment.class.getName());
                // Started on the activity rather than on the fragment, so the result goes to the
                // activity's delegate set in onAttach, which matches REQUESTCODE_FILEDOCDESCRIBE
                // and reads the "Return_content" extra.
                getActivity().startActivityForResult(intent, REQUESTCODE_FILEDOCDESCRIBE);
            }
        });
        vu.setPicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the dialog once and reuses it on later taps; its two callbacks start the
                // gallery or the camera for a result through the activity.
                if (mPhotowayDialog == null) {
                    mPhotowayDialog = new SelectPhotowayDialog(getActivity(), new SelectPhotowayDialog.ISelectPhotowayListener() {
                        @Override
                        public void onSelectUsePhotoClickListener() {
                            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(picture, REQUEST_CODE_PICTURE);
                        }

                        @Override
                        public void onSelectUseCameraClickListener() {
                            //将拍照后的数据，保存到该文件中
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A new target file for each capture; onSaveInstanceState keeps its
                            // path and handleCapture reads the photo from it.
                            captureFile = new File(FileManager.get().getCaptureFile(), UUID.randomUUID().toString() + PIC_NAME);
                            // The preview takes this file's URI only once the camera returns a photo.
                            Uri captureUri = Uri.fromFile(captureFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                            getActivity().startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }
                    });
                }
                // Avoids calling show() again on a dialog that is already visible.
                if (!mPhotowayDialog.isShowing()) {
                    mPhotowayDialog.show();
                }

            }
        });
        vu.setPictureOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only after a photo has been loaded and its source recorded,
                // which is also when outputFileUri has been set.
                if (mPhotoIs == null || null == mPhotoType)
                    return;
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                // 开始跳转到图片预览页面

                intent.putExtra("cls", RecordImageFragment.class.getName());
                // For camera photos this opens the full capture file, not the 640-pixel copy that
                // is uploaded.
                intent.putExtra("key_image_url", outputFileUri);
                startActivity(intent);
            }
        });
        vu.setSaveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order type, description, photo; the first missing one shows
                // its toast and returns, so each tap reports only one gap.
                if (StringUtils.isBlank(mStudentFileTypeKey)) {
                    Toast.makeText(getActivity(), "请先选择文件类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isBlank(mDocDescription)) {
                    Toast.makeText(getActivity(), "请填写档案描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPhotoIs == null) {
                    Toast.makeText(getActivity(), "请上传档案图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                commitImpl.commit();
            }
        });
        vu.setTypeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStudentFileTypeDialog == null) {
                    // Created once; the chosen key is kept for the upload and the chosen value is
                    // only shown on screen.
                    mStudentFileTypeDialog = new SelectStudentFileTypeDialog(getActivity(), new SelectStudentFileTypeDialog.ISelectDataListener() {
                        @Override
                        public void onSureBtnClickListener(String key, String value) {
                            vu.setTypeValue(value);
                            mStudentFileTypeKey = key;
                        }
                    });
                }
                mStudentFileTypeDialog.show();
            }
        });
    }

    @Override
    protected Class<AddStudentRecordFragmentVu> getVuClass() {
        return AddStudentRecordFragmentVu.class;
    }

    /**
     * 处理拍照态返回的数据 , 进行一些处理,图片旋转缩放等
     */
    private InputStream handleCapture() {
        // Reads the photo the camera wrote to captureFile, scales it to fit 640 by 640, turns it
        // upright using the EXIF rotation, and re-encodes it as JPEG in memory.
        InputStream ins = null;
        ByteArrayOutputStream baos = null;
        try {
            int degree;
            try {
                // A null captureFile is replaced by a new file name under the capture directory,
                // and the rotation is read again from that path.
                degree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
            } catch (NullPointerException e) {
                captureFile = new File(FileManager.get().getCaptureFile(), UUID.randomUUID() + PIC_NAME);
                degree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
            }
            // A result equal to ImageDegreeFlag counts as a failed read: a toast is shown and
            // Validate throws.
            if (degree == UserFaceHelper.ImageDegreeFlag) {
                Toast.makeText(getParentFragment().getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                Validate.isTrue(false, "get pic failed");
            }

            cameraBitmap = CommonUtil.getProperBitmap(captureFile.getAbsolutePath(), 640, 640);
           /**
             * 把这个图片的依据exif的旋转度数 , 还原成正着放
             */
            cameraBitmap = CommonUtil.rotateBitmap(degree, cameraBitmap);

            baos = new ByteArrayOutputStream();

            // Uses quality 85, while the gallery path uses 95.
            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            ins = new ByteArrayInputStream(baos.toByteArray());
            return ins;

        } finally {

            // Closing a ByteArrayInputStream or ByteArrayOutputStream has no effect, so the stream
            // returned above still reads from its start.
            TaskUtils.closeSafe(ins);
            TaskUtils.closeSafe(baos);

        }
    }

    /**
     * 处理从本地相册返回的数据
     *
     * @param data Intent data
     */
    private InputStream handlePictureFromGallary(Intent data) {
        // Finds the picked image's file path through the MediaStore DATA column, scales the image
        // to fit 640 by 640, crops it with cutBmp, and encodes it as JPEG at quality 95. It
        // returns null after a toast when the path cannot be read, and the caller then returns
        // before it updates the thumbnail or mPhotoType.
        ByteArrayOutputStream baos = null;
        InputStream inStream = null;
        try {
            // Let's read picture data
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = null;
            try {
                c = vu.getView().getContext().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            } catch (NullPointerException ignore) {
            }
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            // moveToFirst() is false when the query returns no rows, and getColumnIndex gives -1
            // when the DATA column is missing.
            if (!c.moveToFirst() || columnIndex < 0) {
                c.close();
                Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                return null;
            }
            picturePath = c.getString(columnIndex);
            c.close();
            baos = new ByteArrayOutputStream();
            photoBitmap = CommonUtil.getProperBitmap(picturePath, 640, 640);
            photoBitmap = CommonUtil.cutBmp(photoBitmap);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
            inStream = new ByteArrayInputStream(baos.toByteArray());
            return inStream;
        } finally {
            TaskUtils.closeSafe(inStream);
            TaskUtils.closeSafe(baos);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Results are routed through EmptyActivity's delegate because every picker here is started
        // with getActivity().startActivityForResult, so the results reach the activity and not the
        // fragment.
        if (activity instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The description changes only on RESULT_OK with the extra present; a cancel
                    // leaves the previous text in place.
                    if (requestCode == REQUESTCODE_FILEDOCDESCRIBE && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Return_content")) {
                        mDocDescription = data.getStringExtra("Return_content");
                        vu.setDocDesValue(mDocDescription);
                    }
                    //相机
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Order matters: handleCapture sets cameraBitmap, which updateHead
                            // then shows.
                            mPhotoIs = handleCapture();
                            //显示照片
                            updateHead(cameraBitmap);
                            mPhotoType = PhotoType.CAMERA;
                            outputFileUri = Uri.fromFile(captureFile);
                        }
                    } else if (requestCode == REQUEST_CODE_PICTURE) {// 从相册中选择的
                        if (resultCode == Activity.RESULT_OK) {
                            // Set before the image is decoded, so it changes even when the decode
                            // then fails and returns null.
                            outputFileUri = data.getData();

                            mPhotoIs = handlePictureFromGallary(data);
                            if (mPhotoIs == null) {
                                return true;
                            }
                            // 显示图片
                            updateHead(CommonUtil.getProperBitmap(picturePath, UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE));
                            mPhotoType = PhotoType.GALLARY;
                        }
                    }
                    // Returns true for every request code, including ones not handled above.
                    return true;

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops the upload task and closes the held photo stream when the fragment is destroyed.
        TaskUtils.onDestroy(commitImpl);
        TaskUtils.closeSafe(mPhotoIs);
        super.onDestroy();
    }

    /**
     * 显示选中的图片
     *
     * @param bitmap 要显示的图片
     */
    private void updateHead(Bitmap bitmap) {
        // When vu is null, shows a toast and returns without setting the bitmap.
        if (vu == null) {
            Toast.makeText(getActivity(), "vu ==null ...error", Toast.LENGTH_SHORT).show();
            return;
        }
        vu.getPic().getView().setImageBitmap(bitmap);

    }
}
