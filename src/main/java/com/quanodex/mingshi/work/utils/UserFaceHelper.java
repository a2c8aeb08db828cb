/*
 * Turns a picked gallery image or a camera capture into an in-memory JPEG stream for upload or
 * display. Gallery handlers resolve the file path through the MediaStore DATA column. They may
 * report that path to a callback, then scale and pass the image through CommonUtil helpers.
 * Capture handlers read the EXIF orientation with getImageDegree and rotate the decoded bitmap to
 * match. Every handler recycles or replaces the bitmap it is given, so callers must stop using the
 * one they passed in.
 */
package com.quanodex.mingshi.work.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.prileria.android.utils.TaskUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class UserFaceHelper {

	/**
	 * Suffix for the fallback capture file name, appended to a random UUID.
	 */
	private static final String PIC_NAME = "_capture.jpg";

	public interface INotityDataUpdate {

		void onUpdateGallaryPicturePath(String picturePath);
	}

	/** 异常返回值 */
	public static int ImageDegreeFlag = -1;

	/**
	 * The avatar path decodes at up to twice this size (300×300), then zooms the result to this
	 * size.
	 */
	public static int HEAD_SIZE = 150;

	/**
	 * 获取图片的角度
	 * */
	public static int getImageDegree(String picPath) {

		// Starts at 0 so any orientation the switch does not list, including undefined, gives 0
		// degrees.
		int ori = 0;
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(picPath);
			if (exif != null) {
				ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			} else {
				return ori;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// A file that cannot be read yields -1 (ImageDegreeFlag), which the capture handlers
			// turn into an IllegalArgumentException.
			return ImageDegreeFlag;
		}

		// Only the three pure rotations map to angles. For example, ORIENTATION_ROTATE_90 gives 90
		// and a flipped orientation gives 0.
		switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
		}

		return degree;
	}

	/** The picked picture's file path from the MediaStore DATA column; the cursor is closed on every path. */
	private static String galleryPicturePath(Context ctx, Uri selectedImage) {
		String[] filePathColumns = {MediaStore.Images.Media.DATA};
		Cursor c = ctx.getContentResolver().query(selectedImage, filePathColumns,
				null, null, null);
		try {
			// Reads only the first row, the single row expected for one picked image URI.
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			return c.getString(columnIndex);
		} finally {
			// The finally block closes the cursor on both the return and the exception path.
			c.close();
		}
	}

	/**
	 * 处理从相册选择的头像，返回压缩后的图片流
	 */
	public static InputStream handlePictureFromGallary(Intent data, Context ctx,
			Bitmap bitmap) throws IOException {
		ByteArrayOutputStream baos = null;
		try {
			Uri selectedImage = data.getData();
			String picturePath = galleryPicturePath(ctx, selectedImage);

			// The caller's bitmap is recycled before decoding so two full images are not held in
			// memory at once.
			TaskUtils.recycle(bitmap);
			baos = new ByteArrayOutputStream();
			// Decodes at up to 300×300 and zooms to 150 before cutBmp, giving a small avatar
			// image.
			Bitmap cutBmp = CommonUtil.cutBmp(CommonUtil.zoomImage(
					CommonUtil.getProperBitmap(picturePath, HEAD_SIZE * 2, HEAD_SIZE * 2),
					HEAD_SIZE, false));
			cutBmp.compress(Bitmap.CompressFormat.JPEG, 95, baos);
			// Closing a ByteArrayInputStream or ByteArrayOutputStream has no effect, so the stream
			// returned here stays readable after the finally block.
			return new ByteArrayInputStream(baos.toByteArray());
		} finally {
			TaskUtils.closeSafe(baos);
		}
	}

	/**
	 * 处理从相册选择的图片，并回调图片路径
	 */
	public static InputStream handlePictureFromGallaryNotityUpdate(Intent data,
			Context ctx,
			Bitmap bitmap, INotityDataUpdate notity) throws IOException {
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {
			Uri selectedImage = data.getData();
			String picturePath = galleryPicturePath(ctx, selectedImage);
			// The callback gets the path before decoding, so it is told even if decoding later
			// fails.
			notity.onUpdateGallaryPicturePath(picturePath);
			TaskUtils.recycle(bitmap);
			baos = new ByteArrayOutputStream();
			// Unlike the avatar path, this decodes at up to 640×640 with no zoom step.
			Bitmap cutBmp = CommonUtil.cutBmp(CommonUtil.getProperBitmap(picturePath, 640, 640));
			cutBmp.compress(Bitmap.CompressFormat.JPEG, 95, baos);
			return (bais = new ByteArrayInputStream(baos.toByteArray()));
		} finally {
			TaskUtils.closeSafe(bais);
			TaskUtils.closeSafe(baos);
		}
	}

	/**
	 * 处理从相册选择的图片，并回调图片路径
	 */
	public static InputStream handlePictureFromGallaryNotityUpdate(Intent data,
			Context ctx,
			Bitmap bitmap, INotityDataUpdate notity, int width, int height) throws IOException {
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {
			Uri selectedImage = data.getData();
			String picturePath = galleryPicturePath(ctx, selectedImage);
			notity.onUpdateGallaryPicturePath(picturePath);
			baos = new ByteArrayOutputStream();
			// Decodes again only when both sizes differ. A 640×480 bitmap asked for as 640×640 is
			// kept, because its width already matches.
			if (width != bitmap.getWidth() && height != bitmap.getHeight()) {
				TaskUtils.recycle(bitmap);
				bitmap = CommonUtil.getProperBitmap(picturePath, width, height);
			}
			bitmap = CommonUtil.cutBmp(bitmap);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
			return (bais = new ByteArrayInputStream(baos.toByteArray()));
		} finally {
			TaskUtils.closeSafe(bais);
			TaskUtils.closeSafe(baos);
		}
	}

	/** 处理拍照得到的头像 **/
	public static InputStream handleCapture(File captureFile, Context ctx,
			Bitmap bitmap) throws IOException,
			IllegalArgumentException {
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {
			int degree = 0;
			try {
				// A null captureFile throws here; the handler then tries a new random file name in
				// the capture directory.
				degree = getImageDegree(captureFile.getAbsolutePath());

			} catch (NullPointerException e) {
				captureFile = new File(FileManager.get().getCaptureFile(), UUID.randomUUID() + PIC_NAME);
				degree = getImageDegree(captureFile.getAbsolutePath());
			}
			// An unreadable file stops processing before the passed bitmap is recycled.
			if (degree == ImageDegreeFlag) {
				throw new IllegalArgumentException();
			}
			TaskUtils.recycle(bitmap);
			bitmap = CommonUtil.getProperBitmap(captureFile.getAbsolutePath(), 640, 640);
			// Turns the decoded image by the EXIF angle so it displays upright.
			bitmap = CommonUtil.rotateBitmap(degree, bitmap);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
			return (bais = new ByteArrayInputStream(baos.toByteArray()));
		} finally {
			TaskUtils.closeSafe(bais);
			TaskUtils.closeSafe(baos);
		}
	}

	/** 处理拍照得到的头像 **/
	public static InputStream handleCapture(File captureFile, Context ctx,
			Bitmap bitmap, int width, int height)
			throws IOException,
			IllegalArgumentException {
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {
			int degree = 0;
			try {
				degree = getImageDegree(captureFile.getAbsolutePath());

			} catch (NullPointerException e) {
				captureFile = new File(FileManager.get().getCaptureFile(), UUID.randomUUID() + PIC_NAME);
				degree = getImageDegree(captureFile.getAbsolutePath());
			}
			if (degree == ImageDegreeFlag) {
				throw new IllegalArgumentException();
			}
			// Same reuse rule as the gallery variant: the given bitmap is replaced only when both
			// width and height differ from the request.
			if (width != bitmap.getWidth() && height != bitmap.getHeight()) {
				TaskUtils.recycle(bitmap);
				bitmap = CommonUtil.getProperBitmap(captureFile.getAbsolutePath(), width, height);
			}
			bitmap = CommonUtil.rotateBitmap(degree, bitmap);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
			return (bais = new ByteArrayInputStream(baos.toByteArray()));
		} finally {
			TaskUtils.closeSafe(bais);
			TaskUtils.closeSafe(baos);
		}
	}

}
