/*
 * Full-screen preview for swiping through local or remote pictures passed in the activity intent.
 * onCreate reads the picture list. onCreateView wires up the views, hides the size label, the send
 * button, the check box and the bottom bar, and moves to the start position. The pager adapter
 * builds one zoomable image view per page. A single tap on a page slides the top bar out or back,
 * and each page change updates the "n/total" counter.
 */
package com.quanodex.mingshi.work.frg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.widgets.MatrixImageView;
import com.quanodex.mingshi.work.R;

import java.util.ArrayList;

public class PicPreViewFragment extends Fragment{
    private ArrayList<LocalFile> previewItems;
    /**
     * Tracks whether the top bar is shown; it starts true and flips on every single tap.
     */
    private boolean visible=true;
    ImageView backward;
    TextView currentIndex;
    TextView sendButton;
    ViewPager vp;
    CheckBox checkBox;
    TextView tv_size;
    View topbar_container;
    View bottombar_container;
    public static final String KEY_POS = "key_pos";
    public static final String KEY_PICS= "key_pics";
    private MatrixImageView.OnSingleTapListener singleTapListener=new MatrixImageView.OnSingleTapListener() {
        @Override
        public void onSingleTap() {
            toggleControllerBar();
        }
    };
    private void setCurrentInfo(int position){
        // Positions start at 0, so position 0 of five items reads "1/5".
        currentIndex.setText(position+1+"/"+previewItems.size());
    }

    private void toggleControllerBar() {
        if(!visible){
            visible=true;
            topbar_container.animate().translationY(0).setDuration(300).start();
        }else{
            visible=false;
            // Hiding moves the bar up by its own height over 300 ms, which places it just above
            // where it started. Showing moves it back to offset 0.
            topbar_container.animate().translationY(-topbar_container.getHeight()).setDuration(300).start();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without KEY_PICS, previewItems stays null and the adapter reports no pages.
        if(getActivity().getIntent().hasExtra(KEY_PICS)){
            previewItems=(ArrayList<LocalFile>)getActivity().getIntent().getSerializableExtra(KEY_PICS);
        }

    }

        @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.local_preview_layout, container, false);
        backward= (ImageView) inflate.findViewById(R.id.backward);
        currentIndex= (TextView) inflate.findViewById(R.id.currentIndex);
        sendButton= (TextView) inflate.findViewById(R.id.sendButton);
        vp= (ViewPager) inflate.findViewById(R.id.vp);
        checkBox= (CheckBox) inflate.findViewById(R.id.checkBox);
        tv_size= (TextView) inflate.findViewById(R.id.tv_size);
        topbar_container=inflate.findViewById(R.id.topbar_container);
        bottombar_container=inflate.findViewById(R.id.bottombar_container);
        tv_size.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        bottombar_container.setVisibility(View.GONE);
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vp.setOnPageChangeListener(onPageChangeListener);
        vp.setAdapter(new MyPagerAdapter());
        // The counter is set directly as well as by moving the pager, and both read KEY_POS with 0
        // as the default.
        if(getActivity().getIntent().hasExtra(KEY_POS)) {
            setCurrentInfo(getActivity().getIntent().getIntExtra(KEY_POS,0));
            vp.setCurrentItem(getActivity().getIntent().getIntExtra(KEY_POS,0));
        }
        return inflate;
    }
    private android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            setCurrentInfo(position);
        }
    };
    public class MyPagerAdapter extends PagerAdapter {

        private DisplayImageOptions options;

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page after a data change
            // instead of keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return previewItems == null ? 0 : previewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the image view itself: the same object instantiateItem
            // returns and destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final MatrixImageView imageView = new MatrixImageView(getContext());
            imageView.setOnSingleTapListener(singleTapListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            // Paths that start with "http" count as remote and go through the shared ImageLoader.
            // Empty paths and all others go to LocalAlbumSetting.
            if (!StringUtils.isEmpty(previewItems.get(position).getPath()) && previewItems.get(position).getPath().startsWith("http")) {
                // The options are built once per adapter. They show the loading and failure images
                // and cache on disk but not in memory.
                if (options == null) {
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.img_load)
                            .showImageOnFail(R.drawable.img_fail2load)
                            .cacheOnDisk(true)
                            .cacheInMemory(false).build();
                }
                ImageLoader.getInstance().displayImage(previewItems.get(position).getPath(), new ImageViewAware(imageView), options);
            }else{
                // A local picture first shows an image, and once that load completes, the original
                // image is requested into the same view.
                LocalAlbumSetting.displayImage(previewItems.get(position), new ImageViewAware(imageView), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        LocalAlbumSetting.displayOriginalImage(previewItems.get(position), new ImageViewAware(imageView), null);
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here balances the addView in instantiateItem, so only the pages
            // the pager keeps stay attached to the container.
            container.removeView((View) object);
        }
    }

}
