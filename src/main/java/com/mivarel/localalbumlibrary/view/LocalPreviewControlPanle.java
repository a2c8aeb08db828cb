/*
 * Drives the preview pager. It keeps its own copy of the files to show, builds one zoomable image
 * page per file, and keeps the header index, size label, checkbox and send button in step with the
 * page in view and the model's checked set. setPreviewItems must run first, because it sets the
 * model that the listeners and notifySelectedChange read. Checkbox toggles write to the model and
 * raise updateFlag, which the hosting activity reads on back. A single tap on an image slides both
 * bars out or back in.
 */
package com.mivarel.localalbumlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;
import com.mivarel.localalbumlibrary.utils.StorageUtils;
import com.mivarel.localalbumlibrary.widgets.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

public class LocalPreviewControlPanle {

    /**
     * Looks up each control once from the container passed to the panel. If an id is absent from
     * that layout, findViewById leaves the field null.
     */
    public class ControlPanleViewHolder {
        View controlPanle;
        ImageView backward;
        TextView currentIndex;
        TextView sendButton;
        ViewPager vp;
        CheckBox checkBox;
        TextView tv_size;
        View topbar_container;
        View bottombar_container;

        public ControlPanleViewHolder(View controlPanle) {
            this.controlPanle = controlPanle;
            backward = (ImageView) controlPanle.findViewById(R.id.backward);
            currentIndex = (TextView) controlPanle.findViewById(R.id.currentIndex);
            sendButton = (TextView) controlPanle.findViewById(R.id.sendButton);
            vp = (ViewPager) controlPanle.findViewById(R.id.vp);
            checkBox = (CheckBox) controlPanle.findViewById(R.id.checkBox);
            tv_size = (TextView) controlPanle.findViewById(R.id.tv_size);
            topbar_container = controlPanle.findViewById(R.id.topbar_container);
            bottombar_container = controlPanle.findViewById(R.id.bottombar_container);
        }
    }

    /**
     * Set on any user toggle of the checkbox and never cleared, so it stays true for the rest of
     * the panel's life.
     */
    private boolean updateFlag;
    private LocalAlbumModel model;
    /**
     * The panel's own copy of the caller's list, so removing the camera entry leaves the caller's
     * list untouched.
     */
    private List<LocalFile> previewItems = new ArrayList<>();
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
                // When the cap is reached, the box is unchecked again. The listener is still
                // attached, so that setChecked(false) re-enters this method with isChecked false
                // and calls removeCheckedItem for the current item.
                if (LocalAlbumSetting.checkMaxNum()) {
                    model.addCheckedItem(previewItems.get(viewHolder.vp.getCurrentItem()));
                } else {
                    buttonView.setChecked(false);
                    Toast.makeText(context, "选择的图片不能大于" + LocalAlbumSetting.MAXCHECKITEMNUM + "张!", Toast.LENGTH_SHORT).show();
                }
            } else {
                model.removeCheckedItem(previewItems.get(viewHolder.vp.getCurrentItem()));
            }
            // Runs after both branches, so it is raised even when a check was refused.
            updateFlag = true;
            notifySelectedChange();
        }
    };
    private MyPagerAdapter adapter;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentInfo(position);
            setCheckBox(model.getCheckedItems().contains(previewItems.get(position)));
        }
    };
    private MatrixImageView.OnSingleTapListener singleTapListener = new MatrixImageView.OnSingleTapListener() {
        @Override
        public void onSingleTap() {
            toggleControllerBar();
        }
    };
    private boolean visible = true;
    private Context context;
    private ControlPanleViewHolder viewHolder;

    public LocalPreviewControlPanle(View controlPanle) {
        viewHolder = new ControlPanleViewHolder(controlPanle);
        this.context = controlPanle.getContext();
    }

    /**
     * Hides each bar by moving it by its own height. A 120 px bottom bar goes to translationY 120,
     * and the top bar goes to its negative height, both over 300 ms. Showing returns both bars to
     * 0.
     */
    private void toggleControllerBar() {
        if (visible == false) {
            visible = true;
            viewHolder.bottombar_container.animate().translationY(0).setDuration(300).start();
            viewHolder.topbar_container.animate().translationY(0).setDuration(300).start();
        } else {
            visible = false;
            viewHolder.bottombar_container.animate().translationY(viewHolder.bottombar_container.getHeight()).setDuration(300).start();
            viewHolder.topbar_container.animate().translationY(-viewHolder.topbar_container.getHeight()).setDuration(300).start();
        }
    }

    /**
     * The list must be non-empty, because its first element is read. Position indexes the list
     * after the camera entry is removed: given [camera, a, b] and position 1, b is shown.
     */
    public void setPreviewItems(LocalAlbumModel model, List<LocalFile> previewItems, int position) {
        this.previewItems.clear();
        this.previewItems.addAll(previewItems);
        if(PhotoTypeEnum.TAKEPHOTO.equals(previewItems.get(0).getPhotoType())) {
            this.previewItems.remove(0);
        }
        // The model must be set before the calls that follow, since each of them reads it.
        this.model = model;
        // Fills in the labels and the checkbox for the starting page directly instead of waiting
        // for a page-change callback.
        setCurrentInfo(position);
        notifySelectedChange();
        setCheckBox(model.getCheckedItems().contains(this.previewItems.get(position)));
        adapter = new MyPagerAdapter();
        // The listener is attached before setCurrentItem, so every later page move updates the
        // labels and the checkbox.
        viewHolder.vp.setOnPageChangeListener(onPageChangeListener);
        viewHolder.vp.setAdapter(adapter);
        viewHolder.vp.setCurrentItem(position);
    }

    private void notifySelectedChange() {
        // With 3 checked and a cap of 9, the label reads the send text followed by (3/9). With
        // none checked, it shows the plain text and the button is disabled.
        if (model.getCheckedItems().size() == 0) {
            viewHolder.sendButton.setText("发送");
            viewHolder.sendButton.setEnabled(false);
        } else {
            viewHolder.sendButton.setText("发送" + "(" + model.getCheckedItems().size() + "/" + LocalAlbumSetting.MAXCHECKITEMNUM + ")");
            viewHolder.sendButton.setEnabled(true);
        }
    }

    public class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return previewItems == null ? 0 : previewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a new MatrixImageView that serves as both the page view and its key object,
         * which matches the identity check in isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final MatrixImageView imageView = new MatrixImageView(context);
            imageView.setOnSingleTapListener(singleTapListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            // Loads in two steps: once the first image arrives it is shown, and then the original
            // image is requested into the same view.
            LocalAlbumSetting.displayImage(previewItems.get(position), new ImageViewAware(imageView), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    LocalAlbumSetting.displayOriginalImage(previewItems.get(position), new ImageViewAware(imageView), null);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The index is 1-based, so position 0 of 5 files shows 1/5. The size label formats the file's
     * size through StorageUtils.getFitUnitSize.
     */
    private void setCurrentInfo(int position) {
        viewHolder.currentIndex.setText((position + 1) + "/" + previewItems.size());
        viewHolder.tv_size.setText("原图(" + StorageUtils.getFitUnitSize(previewItems.get(position).getSize()) + ")");
    }

    private void setCheckBox(boolean contains) {
        // Removes the listener while the state is set, so syncing the box to a page neither adds
        // nor removes an item and does not raise updateFlag.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (contains) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnCheckedChangeListener(onCheckChangeListener);
    }

    /**
     * Read by the hosting activity on back to decide whether to report UPDATE.
     */
    public boolean isUpdateFlag() {
        return updateFlag;
    }
}
