/*
 * Lists the model's categories as rows that show a name, an item count and a cover image, with a
 * non-interactive check box marking the selected category. The constructor copies the row titles
 * once from the category map's keys, so rows follow the map's key order. A row tap records that
 * title as selected, rebinds every row so only that row shows a check, then passes the title to
 * the listener. The cover is the category's first PICTURE-type file. A play icon appears when the
 * loaded URI's extension maps to a video MIME type.
 */
package com.mivarel.localalbumlibrary.view;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;

public class CategoryAdapter extends RecyclerView.Adapter {


    /**
     * Starts on LocalAlbumModel.ALL, so that category is checked before any tap. It is compared
     * with titles using equals.
     */
    private String currentFolderName = LocalAlbumModel.ALL;

    private LocalAlbumModel model;
    private String[] titles;
    /**
     * This is the scan cursor shared by the recursive calls of getProperPicForCategory. It is
     * reset to 0 before each return, so every search begins at the first file.
     */
    private int photoIndex;

    private OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;

    public CategoryAdapter(LocalAlbumModel model) {
        this.model = model;
        titles = new String[model.getCategory().size()];
        model.getCategory().keySet().toArray(titles);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_album_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder) holder).checkBox.setEnabled(true);
        // Each bound row sets both visibility and checked state, since a recycled holder keeps
        // whatever an earlier row left.
        if (currentFolderName != null && currentFolderName.equals(titles[position])) {
            ((MyViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).checkBox.setChecked(true);
        } else {
            ((MyViewHolder) holder).checkBox.setVisibility(View.GONE);
            ((MyViewHolder) holder).checkBox.setChecked(false);
        }

        ((MyViewHolder) holder).checkBox.setEnabled(false);

        ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only when a listener is set. notifyDataSetChanged rebinds
                // all rows so the previous check disappears.
                if (onRecyclerItemCLickLIstener != null) {
                    currentFolderName = titles[position];
                    notifyDataSetChanged();
                    onRecyclerItemCLickLIstener.onItemClick(((MyViewHolder) holder).itemView, position, titles[position]);
                }
            }
        });

        ((MyViewHolder) holder).categoryTitle.setText(titles[position]);
        // The ALL row shows its list size minus one; every other row shows the full size.
        if (titles[position].equals(LocalAlbumModel.ALL)) {
            ((MyViewHolder) holder).categoryCount.setText(model.getCategory().get(titles[position]).size() - 1 + "张");
        } else {
            ((MyViewHolder) holder).categoryCount.setText(model.getCategory().get(titles[position]).size() + "张");
        }

        // When the category has no PICTURE file, the cover is null and is handed on to
        // displayImage as it is.
        LocalAlbumSetting.displayImage(getProperPicForCategory(position), new ImageViewAware(((MyViewHolder) holder).categoryPic), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                // Takes the text after the last dot as the extension. With no dot, lastIndexOf
                // returns -1 and the whole URI is looked up.
                String mimetype = myMime.getMimeTypeFromExtension(imageUri.substring((imageUri.lastIndexOf(".") + 1)));
                if (mimetype != null && mimetype.startsWith("video/")) {
                    ((MyViewHolder) holder).iv_player.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).iv_player.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return model == null ? 0 : model.getCategory().size();
    }

    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
    }

    /**
     * Returns the first file in the category whose type is PICTURE, or null when there is none.
     * For example, with [video, video, picture] the calls step photoIndex through 0, 1 and 2, then
     * return the third file and reset the cursor. Recursion depth grows with the number of leading
     * non-picture files.
     */
    private LocalFile getProperPicForCategory(int position) {
        if (photoIndex >= model.getCategory().get(titles[position]).size()) {
            photoIndex = 0;
            return null;
        } else {
            if (PhotoTypeEnum.PICTURE != model.getCategory().get(titles[position]).get(photoIndex).getPhotoType()) {
                photoIndex++;
                return getProperPicForCategory(position);
            } else {
                // The index is saved and the cursor reset, so the next row's search starts at 0.
                int currentIndex = photoIndex;
                photoIndex = 0;

                return model.getCategory().get(titles[position]).get(currentIndex);
            }
        }
    }

    /**
     * Holds the row's child views, each looked up once by id when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView categoryCount;
        TextView categoryTitle;
        ImageView categoryPic;
        ImageView iv_player;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoryCount = (TextView) itemView.findViewById(R.id.category_count);
            categoryTitle = (TextView) itemView.findViewById(R.id.category_name);
            categoryPic = (ImageView) itemView.findViewById(R.id.category_pic);
            iv_player = (ImageView) itemView.findViewById(R.id.iv_player);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }

    }

}
