package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prileria.android.utils.LifeUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.studentmanger.RecordImageFragmentVu;

/**
 * Shows the picture of a student record full screen. The host activity's intent carries it under
 * {@link #EXTRA_IMAGE_URL}: the server address of a saved record (a String, with
 * {@link #EXTRA_PHOTO_TYPE} set) or the Uri of a picture just taken or picked for a new record. A tap
 * closes the screen.
 */
public class RecordImageFragment extends BaseBannerOnePagePresenterFragment<RecordImageFragmentVu> {

    public static final String EXTRA_IMAGE_URL = "key_image_url";
    /**
     * Present when the picture comes from the server; such pictures are also kept on disk.
     */
    public static final String EXTRA_PHOTO_TYPE = "key_mPhotoType";

    private String imageUrl;
    private boolean remote;

    @Override
    protected Class<RecordImageFragmentVu> getVuClass() {
        return RecordImageFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The extra is a String or a Uri depending on the caller; both read as text.
            Object image = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_IMAGE_URL);
            if (image == null) {
                throw new IllegalArgumentException("imageUrl is null");
            }
            imageUrl = image.toString();
            remote = intent.hasExtra(EXTRA_PHOTO_TYPE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnTapListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(remote)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.img_fail2load)
                .showImageForEmptyUri(R.drawable.img_fail2load)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, vu.getPhotoView(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (vu != null) {
                    vu.setLoading(true);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (vu != null) {
                    vu.setLoading(false);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (vu != null) {
                    vu.setLoading(false);
                }
                if (!LifeUtils.isDead(getActivity(), RecordImageFragment.this)) {
                    Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (vu != null && vu.getPhotoView() != null) {
            ImageLoader.getInstance().cancelDisplayTask(vu.getPhotoView());
        }
        super.onDestroyView();
    }
}
