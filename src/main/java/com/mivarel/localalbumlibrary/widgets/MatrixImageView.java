package com.mivarel.localalbumlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A picture that can be zoomed and moved (pinch, double tap, drag; on PhotoView), for the preview
 * pagers. A single tap is reported to an {@link OnSingleTapListener}.
 */
public class MatrixImageView extends PhotoView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public MatrixImageView(Context context) {
        super(context);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(final OnSingleTapListener listener) {
        if (listener == null) {
            setOnViewTapListener(null);
            return;
        }
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onSingleTap();
            }
        });
    }
}
