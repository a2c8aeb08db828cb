package com.jalderia.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalderia.message.presentervu.ConversationImageFragmentVu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;

/**
 * Shows one picture full screen: a chat picture or the user's avatar. The host activity's intent
 * carries the picture's address (an http URL, or a file:// or content:// URI for a picture sent from
 * this device) under {@link #EXTRA_IMAGE_URL}. A tap on the picture closes the screen.
 */
public class ConversationImageFragment extends BaseBannerOnePagePresenterFragment<ConversationImageFragmentVu> {

    public static final String EXTRA_IMAGE_URL = "key_image_url";

    private String imageUrl;

    @Override
    protected Class<ConversationImageFragmentVu> getVuClass() {
        return ConversationImageFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (!intent.hasExtra(EXTRA_IMAGE_URL)) {
                throw new IllegalArgumentException("imageUrl is null");
            }
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.img_load)
                .showImageForEmptyUri(R.drawable.img_fail2load)
                .showImageOnFail(R.drawable.img_fail2load)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, vu.getImageView(), options);
    }

    @Override
    public void onDestroyView() {
        // Stops a load still running for this view.
        if (vu != null && vu.getImageView() != null) {
            ImageLoader.getInstance().cancelDisplayTask(vu.getImageView());
        }
        super.onDestroyView();
    }
}
