/*
 * Builds the view for entering an evaluation. It inflates the input layout into the content stub
 * and a title bar with a text on each side into the banner stub, then binds its widgets with
 * ButterKnife. onCreateContentView has to run before the setters, because setGalleryView and
 * setVoiceView use the bound fields and the inflated view. setGalleryView builds the horizontal
 * image strip on its first call and only refreshes the data on later calls. setVoiceView shows the
 * voice player with a click handler and a formatted duration.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mivarel.localalbumlibrary.core.LocalFile;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateInputGallaryAdapter;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.EvaluateInputPanle;
import com.quanodex.mingshi.work.widget.XBKeyBordView;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;

public class EvaluateInputFragmentVu extends BannerOnePageVu {

    @Bind(R.id.root)
    public XBKeyBordView root;
    @Bind(R.id.edittext)
    public EditText edittext;
    @Bind(R.id.sendButton)
    public TextView btnSend;
    @Bind(R.id.title)
    public TextView btnTitleLabel;
    @Bind(R.id.cancelBtn)
    public TextView btnCancel;
    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;
    /*
      语音面板
     */
    @Bind(R.id.id_voice_player_layout)
    public VoicePlayerView voicePlayerView;

    /*
        图片面板
     */
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;

    /*
     底部面板
     */
    @Bind(R.id.text_panel_ll)
    public EvaluateInputPanle evaluatePanle;

    /**
     * Stays null until the first setGalleryView call, which creates it; later calls reuse the same
     * instance.
     */
    public EvaluateInputGallaryAdapter adapter;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.evaluate_input_layout);
        contentStub.inflate();
        // Binding runs after inflate so that the content views are in the hierarchy to be found;
        // binding earlier would fail on the required lookups.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    public void setGalleryView(ArrayList<LocalFile> fileArrayList) {
        // The layout manager and adapter are set up once. The adapter receives the same
        // GridLayoutManager that the RecyclerView uses.
        if (adapter == null) {
            // A span count of 1 with HORIZONTAL orientation lays the images out as one row that
            // scrolls sideways.
            recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            adapter = new EvaluateInputGallaryAdapter((GridLayoutManager) recyclerview.getLayoutManager());
            recyclerview.setAdapter(adapter);
        }
        // Each call replaces the album data with the given list and then makes the strip visible.
        adapter.setAlbumData(fileArrayList);
        recyclerview.setVisibility(View.VISIBLE);
    }

    public void setVoiceView(View.OnClickListener onClickListener,long time){
        voicePlayerView.setVisibility(View.VISIBLE);
        voicePlayerView.setOnVoiceClickListener(onClickListener);
        // The time argument is shown only through CommonUtil.formatVoiceTime, so its unit is
        // whatever that formatter expects.
        voicePlayerView.setText(CommonUtil.formatVoiceTime(time));
    }

}
