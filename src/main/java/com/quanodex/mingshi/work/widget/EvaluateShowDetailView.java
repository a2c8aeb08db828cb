/*
 * Shows one comment record: the teacher's text, an optional voice clip and a horizontal strip of
 * pictures, inflated from evaluate_show_detail_view into this RelativeLayout. Every constructor
 * runs initView, so all viewHolder fields are bound before any setter is called. setPics turns an
 * entity's uploaded paths into LocalFile items and passes them to setGalleryView, which creates
 * the adapter lazily. The item-click listener is kept here so it reaches the adapter whether it is
 * set before or after that adapter exists. The remaining methods read or toggle single bound
 * views.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderLinearLayout;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateInputGallaryAdapter;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;

/**
 * 学生点评详情
 */
public class EvaluateShowDetailView extends RelativeLayout {

    public EvaluateShowDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluateShowDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public EvaluateShowDetailView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Holds the bound child views. It is filled once in initView and never replaced.
     */
    EvaluateShowDetailViewHolder viewHolder;

    private void initView(Context context) {
        viewHolder = new EvaluateShowDetailViewHolder();
        // Passing this as the root attaches the inflated children to this view and returns this
        // view, so the holder binds against this view itself.
        viewHolder.bind(inflate(context, R.layout.evaluate_show_detail_view, this));

    }

    /**
     * This only hides the bottom bar. Passing true leaves it unchanged; setBottomVisibility is the
     * way to show it again.
     */
    public void enableView(boolean enable) {
        if (!enable) {
            viewHolder.bottom.setVisibility(GONE);
        }
    }

    /**
     * Created on the first setGalleryView call. Until then it is null, which getAlbumData returns
     * as null.
     */
    private EvaluateInputGallaryAdapter adapter;

    public void setGalleryView(ArrayList<LocalFile> albumData) {
        if (adapter == null) {
            // A span count of 1 with HORIZONTAL orientation lays the pictures out side by side in
            // a single scrolling row.
            viewHolder.recyclerview.setLayoutManager(new GridLayoutManager(this.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            adapter = new EvaluateInputGallaryAdapter((GridLayoutManager) viewHolder.recyclerview.getLayoutManager());
            // Picks up a listener that was stored before the adapter existed; later changes go
            // through setOnRecyclerItemCLickLIstener.
            adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
            viewHolder.recyclerview.setAdapter(adapter);
        }
        // These lines run on every call. Repeated calls replace the album data on the same
        // adapter, and deletion is switched off each time.
        adapter.setAlbumData(albumData);
        adapter.setEnableDelete(false);
        viewHolder.recyclerview.setVisibility(VISIBLE);
    }

    public void setPics(EvaluateHistoryEntity entity) {
        // A null or empty path array returns early and leaves the gallery as it was, including
        // pictures shown for an earlier entity.
        if (entity.getUploadPicsPaths() == null || entity.getUploadPicsPaths().length <= 0) {
            return;
        }
        ArrayList<LocalFile> localFiles = new ArrayList<>();
        LocalFile localFile;
        // Each path becomes one LocalFile with only its path set. For example, two paths give a
        // two-item list in the same order.
        for (int i = 0; i < entity.getUploadPicsPaths().length; ++i) {
            localFile = new LocalFile();
            localFile.setPath(entity.getUploadPicsPaths()[i]);
            localFiles.add(localFile);
        }
        setGalleryView(localFiles);
    }

    public void setVoiceView(OnClickListener voicePlayerListener, long voiceLengthMillis) {
        // Formats the length in milliseconds with CommonUtil.formatVoiceTime, then delegates to
        // the String overload.
        setVoiceView(voicePlayerListener, CommonUtil.formatVoiceTime(voiceLengthMillis));
    }

    public void setVoiceView(OnClickListener voicePlayerListener, String voiceLength) {
        // Each call makes the player visible. Clicks go to the caller's listener only.
        viewHolder.voicePlayerView.setVisibility(VISIBLE);
        viewHolder.voicePlayerView.setOnVoiceClickListener(voicePlayerListener);
        viewHolder.voicePlayerView.setText(voiceLength);
    }


    public void setEntity(EvaluateHistoryEntity entity) {
        // The null_homework_remind string is passed to StringUtils.nullStrToDefault as the default
        // for the teacher comment.
        viewHolder.commentText.setText(StringUtils.nullStrToDefault(entity.getTeacherComments(), this.getResources().getString(R.string.null_homework_remind)));
    }

    public String getText() {
        return viewHolder.commentText.getText().toString();
    }

    public VoicePlayerView getVoicePlayerView() {
        return viewHolder.voicePlayerView;
    }

    public ArrayList<LocalFile> getAlbumData() {
        // Returns null until a gallery has been shown; after that it returns the adapter's current
        // album list.
        return adapter == null ? null : adapter.getAlbumData();
    }


    public void setText(String text) {
        viewHolder.commentText.setText(text);
    }

    public void setVoiceViewVisibility(int visibility) {
        viewHolder.voicePlayerView.setVisibility(visibility);
    }

    public void setGallaryVisibility(int visibility) {
        viewHolder.recyclerview.setVisibility(visibility);
    }

    public String getVoiceLength() {
        return viewHolder.voicePlayerView.getText();
    }

    public void setBottomVisibility(int visibility) {
        viewHolder.bottom.setVisibility(visibility);
    }

    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;

    /**
     * The listener is stored so setGalleryView can hand it to an adapter created later. If the
     * adapter already exists, it is forwarded at once.
     */
    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
        if (adapter != null) {
            adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
        }
    }

    public class EvaluateShowDetailViewHolder {
        @Bind(R.id.edit_query)
        TextView commentText;

        @Bind(R.id.id_voice_player_layout)
        VoicePlayerView voicePlayerView;

        @Bind(R.id.recyclerview)
        RecyclerView recyclerview;

        @Bind(R.id.bottom)
        BorderLinearLayout bottom;

        @Bind(R.id.container)
        BorderLinearLayout container;

        void bind(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
