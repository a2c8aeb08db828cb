/*
 * Shows one course image on its own screen with a caption under it. onCreate reads the title, the
 * image URL and the real course hours from the activity intent. The base class then inflates the
 * content layout, and onResume loads the image into the zoomable view through the shared
 * ImageLoader. The loading listener writes the caption once loading completes, and tapping the
 * image finishes the activity.
 */
package com.quanodex.mingshi.work.frg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.mingshi.work.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看图片的界面
 */
public class CourseImageFragment extends BannerOnePageFragment {

    public static final String EXTRA_TITLE_NAME = "key_title_name";
    public static final String EXTRA_IMAGE_URL = "key_image_url"; // 传入的字符串参数
    public static final String EXTRA_REAL_COURSE = "key_real_course"; // 传入的字符串参数
    public static final String EXTRA_SECOND_LINE = "Key_Second_line"; // 传入的字符串参数

    private String imageUrl;
    private String realCourse;
    private String mSecondLine;
    private String titleName;
    private TextView tv_info;
    private PhotoView imageView;

    /**
     * No title bar is inflated, so its stub is left as it is.
     */
    @Override
    protected void onCreateBannerView(final ViewStub viewStub) {
    }

    private ImageLoadingListener listener = new ImageLoadingListener() {
        // The placeholder is put on the view passed in, which is the PhotoView that displayImage
        // receives.
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ((PhotoView) view).setImageResource(R.drawable.img_load);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Without real course hours the caption is only the title; with them, the hours follow
            // the "实际课时：" label.
            if (StringUtils.isEmpty(realCourse)) {
                tv_info.setText(titleName);
            } else {
                tv_info.setText(titleName + " 实际课时： " + realCourse);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    protected void onCreateContentView(final ViewStub viewStub) {
        // This runs from the base onActivityCreated, before onResume, so tv_info and imageView are
        // already set when displayImage first uses them.
        viewStub.setLayoutResource(R.layout.rotate_fragment_layout);
        final View view = viewStub.inflate();
        tv_info = (TextView) view.findViewById(R.id.tv_course_info);
        imageView = (PhotoView) view.findViewById(R.id.photoview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getActivity().finish();
            }
        });
    }

    public void displayImage(String uri, ImageLoadingListener listener) {
        // With disk caching on, a later resume can reload the image from the disk cache instead of
        // downloading it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The title, image URL and real course extras are required, and a missing one throws
        // IllegalArgumentException during creation. The second-line extra is optional.
        if (intent != null) {
            if (!intent.hasExtra(EXTRA_TITLE_NAME)) {
                throw new IllegalArgumentException("title name is empty");
            }
            titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
            if (!intent.hasExtra(EXTRA_IMAGE_URL)) {
                throw new IllegalArgumentException("imageUrl is null");
            }
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);


            if (!intent.hasExtra(EXTRA_REAL_COURSE)) {
                throw new IllegalArgumentException("imageUrl is null");
            }
            realCourse = intent.getStringExtra(EXTRA_REAL_COURSE);

            if (intent.hasExtra(EXTRA_SECOND_LINE)) {
                mSecondLine = intent.getStringExtra(EXTRA_SECOND_LINE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, and completing the load writes the caption again.
        displayImage(imageUrl, listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
