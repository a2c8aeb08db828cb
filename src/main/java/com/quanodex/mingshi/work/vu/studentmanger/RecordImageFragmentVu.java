package com.quanodex.mingshi.work.vu.studentmanger;

import android.view.View;
import android.view.ViewStub;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen, zoomable picture of a student record, with no banner. A spinner shows while the
 * picture loads.
 */
public class RecordImageFragmentVu extends BannerOnePageVu {
    private PhotoView photoView;
    private View progress;

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_record_image);
        View content = contentStub.inflate();
        photoView = (PhotoView) content.findViewById(R.id.record_photoview);
        progress = content.findViewById(R.id.record_image_progress);
    }

    /**
     * Null until onCreateContentView has run.
     */
    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * A tap anywhere on the picture area.
     */
    public void setOnTapListener(final View.OnClickListener listener) {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onClick(view);
            }
        });
    }
}
