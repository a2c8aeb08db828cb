/*
 * Shows a grid of picked images in a RecyclerView, each row with a thumbnail and an optional
 * delete button. The albumData list is the single source of rows: setAlbumData and addAlbumData
 * fill it, getItemCount reads its size, and a delete tap removes an entry and notifies the
 * removal. Paths starting with "http" load through the shared ImageLoader, and every other path
 * loads through LocalAlbumSetting. The GridLayoutManager passed to the constructor is used only to
 * turn a tapped delete button back into a position.
 */
package com.quanodex.mingshi.work.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.mingshi.work.R;

import java.util.ArrayList;

public class EvaluateInputGallaryAdapter extends RecyclerView.Adapter<EvaluateInputGallaryAdapter.MyViewHolder> {

    /**
     * The adapter owns this list, but getAlbumData hands out the same list, so edits made through
     * it skip the notify calls.
     */
    private ArrayList<LocalFile> albumData = new ArrayList<>();
    DisplayImageOptions options;
    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;
    private boolean enableDelete = true;
    private GridLayoutManager manager;

    public EvaluateInputGallaryAdapter(GridLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_input_gallary_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (!StringUtils.isEmpty(albumData.get(position).getPath()) && albumData.get(position).getPath().startsWith("http")) {
            // The options are built once, when the first remote image is bound, and then reused;
            // they turn the disk cache on and the memory cache off.
            if (options == null) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.img_load)
                        .showImageOnFail(R.drawable.img_fail2load)
                        .cacheOnDisk(true)
                        .cacheInMemory(false)
                        .build();
            }
            ImageLoader.getInstance().displayImage(albumData.get(position).getPath(), new ImageViewAware(holder.pic), options);
        } else {
            // Empty or non-http paths, such as files on the device, take this branch and pass no
            // display options.
            LocalAlbumSetting.displayImage(albumData.get(position), new ImageViewAware(holder.pic), null);
        }
        // Reports this holder's current adapter position at tap time. Taps do nothing until a
        // listener is set.
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onRecyclerItemCLickLIstener != null && pos != RecyclerView.NO_POSITION) {
                    onRecyclerItemCLickLIstener.onItemClick(v, pos);
                }
            }
        });
        // The flag is read on every bind, so setEnableDelete changes a row only when that row is
        // bound again. Both branches set visibility so that a reused holder does not keep its
        // earlier state.
        if (enableDelete) {
            holder.deletButton.setVisibility(View.VISIBLE);
            holder.deletButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position comes from the button's parent view through the layout manager,
                    // not from the bound position, because earlier removals shift rows. For
                    // example, deleting row 0 of three moves the other two rows down by one.
                    int pos = manager.getPosition((View) v.getParent());
                    albumData.remove(pos);
                    notifyItemRangeRemoved(pos, 1);
                }
            });
        } else {
            holder.deletButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return albumData.size();
    }

    /**
     * Clears without notifying and then relies on the full refresh in addAlbumData.
     */
    public void setAlbumData(ArrayList<LocalFile> albumData) {
        this.albumData.clear();
        addAlbumData(albumData);

    }

    public void addAlbumData(ArrayList<LocalFile> albumData) {
        this.albumData.addAll(albumData);
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView pic;
        @Bind(R.id.auto_del)
        ImageView deletButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ArrayList<LocalFile> getAlbumData() {
        return albumData;
    }
}
