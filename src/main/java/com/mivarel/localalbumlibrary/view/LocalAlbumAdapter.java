/*
 * Binds a LocalAlbumModel's files to a grid of square cells, showing either the model's full path
 * list (setModel) or one category's list (setDatas). Picture cells load their image
 * asynchronously, and only after loading do they show and allow the checked state. A checkbox
 * change writes to the model's checked set, reports through OnUpdateCountListener and rebinds the
 * cell. Take-photo cells and image taps just forward the adapter position to the
 * OnRecyclerItemCLickLIstener.
 */
package com.mivarel.localalbumlibrary.view;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;
import com.mivarel.localalbumlibrary.widgets.FilterImageView;

import java.util.List;

public class LocalAlbumAdapter extends RecyclerView.Adapter {

    private List<LocalFile> datas;
    private LocalAlbumModel model;
    private int height;
    private OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;
    private OnUpdateCountListener onUpdateCountListener;
    /**
     * Each checkbox's tag holds its bound position, which maps it back to a LocalFile in the
     * current datas. When the limit check fails, unchecking the box fires this listener again with
     * isChecked false and runs the remove branch. In every case the counts are refreshed and the
     * cell is rebound, which reapplies the image filter.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                //选中
                if (LocalAlbumSetting.checkMaxNum()) {
                    //选中当前Item
                    model.addCheckedItem(datas.get((Integer) buttonView.getTag()));
                } else {
                    buttonView.setChecked(false);
                    Toast.makeText(buttonView.getContext(), "选择的图片不能大于" + LocalAlbumSetting.MAXCHECKITEMNUM + "张!", Toast.LENGTH_SHORT).show();
                }
            } else {
                model.removeCheckedItem(datas.get((Integer) buttonView.getTag()));
            }
            if (null != onUpdateCountListener) {
                onUpdateCountListener.onUpdateCount();
            }
            notifyItemChanged((Integer) buttonView.getTag());
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cell height is worked out once as a third of the screen width, to match the three-column
        // grid: a 1080-pixel screen gives 360-pixel cells.
        if (height == 0) {
            height = parent.getResources().getDisplayMetrics().widthPixels / 3;
        }
        RecyclerView.ViewHolder holder = null;
        // View type 0 inflates the picture cell and 1 the take-photo cell, as chosen in
        // getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_album_item, parent, false);
            view.getLayoutParams().height = height;
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_album_item2, parent, false);
            view.getLayoutParams().height = height;
            holder = new MyTakePhotoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyTakePhotoViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemCLickLIstener != null)
                        onRecyclerItemCLickLIstener.onItemClick(holder.itemView, position);
                }
            });
        } else {
            MyViewHolder.class.cast(holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemCLickLIstener != null)
                        onRecyclerItemCLickLIstener.onItemClick(holder.itemView, position);
                }
            });
            ((MyViewHolder) holder).iv_player.setVisibility(View.GONE);
            ((MyViewHolder) holder).checkBox.setTag(position);//设置tag,为了对应相应的数据对象
            // Until onLoadingComplete runs, the cell stays unchecked and disabled, so a cell whose
            // image never loads can't be toggled.
            setChecked(false, (MyViewHolder) holder);//设置选择的button图片,默认没选中,然后由回调函数，来设置是否真的选中
            ((MyViewHolder) holder).checkBox.setEnabled(false);//设置button不可点击，当加载图片完成之后才设置是否可点击
            // The list is captured at bind time, so the completion callback looks up the same list
            // even if setDatas replaces datas before loading ends.
            final List<LocalFile> files = datas;
            LocalAlbumSetting.displayImage(datas.get(position), new ImageViewAware(((MyViewHolder) holder).imageView), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setChecked(model.getCheckedItems().contains(files.get(position)), (MyViewHolder) holder);
                    // The extension is the text after the last dot of the image URI: file.mp4
                    // gives mp4, whose video/mp4 type shows the play icon. Without a dot the whole
                    // URI is taken.
                    String extension = imageUri.substring(imageUri.lastIndexOf(".") + 1);
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (mime != null && mime.startsWith("video/")) {
                        ((MyViewHolder) holder).iv_player.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * checkbox 的两种状态切换
     *
     * @param ischeck
     * @param myViewHolder
     */
    private void setChecked(boolean ischeck, MyViewHolder myViewHolder) {
        // Enabling here is what makes a loaded cell selectable. The image filter then follows the
        // checked state.
        myViewHolder.checkBox.setEnabled(true);
        myViewHolder.checkBox.setOnCheckedChangeListener(null);//删除之前checkbox的回调函数，因为之前设置过回调函数，会因为布局文件的复用而将之前的回调函数带过来这样就会产生混乱，所以先删除后添加
        if (ischeck) {
            myViewHolder.checkBox.setChecked(true);
            //选中模式下ImageView显示模式
            myViewHolder.imageView.setFilter(true);
        } else {
            myViewHolder.checkBox.setChecked(false);
            //选择模式下ImageView显示模式
            myViewHolder.imageView.setFilter(false);

        }
        myViewHolder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);//添加回调函数
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // PICTURE, and any type other than TAKEPHOTO, maps to 0. Only TAKEPHOTO maps to 1.
        return PhotoTypeEnum.PICTURE == datas.get(position).getPhotoType() ? 0 : (PhotoTypeEnum.TAKEPHOTO == datas.get(position).getPhotoType() ? 1 : 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        FilterImageView imageView;
        CheckBox checkBox;
        ImageView iv_player;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (FilterImageView) itemView.findViewById(R.id.filter_image_view);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            iv_player = (ImageView) itemView.findViewById(R.id.iv_player);
        }
    }

    public class MyTakePhotoViewHolder extends RecyclerView.ViewHolder {

        public MyTakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the model and shows its full path list. This must be called before setDatas or any
     * bind, since both read model.
     */
    public void setModel(LocalAlbumModel model) {
        this.model = model;
        datas = model.getPaths();
        notifyDataSetChanged();
    }

    public void setDatas(String fileName) {
        // Shows one category's list from the model, and getItemCount treats a null list as empty.
        datas = model.getCategory().get(fileName);
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
    }

    public void setOnUpdateCountListener(OnUpdateCountListener onUpdateCountListener) {
        this.onUpdateCountListener = onUpdateCountListener;
    }

    /**
     * Implemented by the activity to refresh the button labels after each checkbox change.
     */
    public interface OnUpdateCountListener {
        void onUpdateCount();
    }

}
