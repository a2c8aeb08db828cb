/*
 * Collects a student evaluation made of typed text, one recorded voice clip and pictures chosen
 * through ImageSelector, then returns them to the caller as result extras. onActivityCreated
 * restores earlier input from the launching intent under the same three RESULTKEY extras that the
 * send button writes, so a caller can reopen the screen with a previous result. Recording runs
 * through the panel's VoicEditControler and the VoiceHelper callbacks, which share saveVoiceName
 * and lastVoiceName; the clip path is rebuilt each time as the save path plus saveVoiceName plus
 * ".wav". Selected pictures arrive in onActivityResult and live in the view's adapter, whose data
 * the send button reads.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.frg.PicPreViewFragment;
import com.quanodex.mingshi.work.inter.VoicEditControler;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.VoiceHelper;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateInputFragmentVu;
import com.quanodex.mingshi.work.widget.EvaluateInputPanle;
import com.quanodex.mingshi.work.widget.XBKeyBordView;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerHelper;

import io.github.lijunguan.imgselector.ImageSelector;
import io.github.lijunguan.imgselector.OnImageSelectorListener;

import java.util.ArrayList;

public class EvaluateInputFragment extends BaseBannerOnePagePresenterFragment<EvaluateInputFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * These keys are used both to read prior input from the launching intent and to write the
     * result intent, so a returned result can be passed back in unchanged.
     */
    public static final String RESULTKEY_FORTEXT = "resultkey_fortext";
    public static final String RESULTKEY_FORVOICEPATH = "resultkey_forvoicepath";
    public static final String RESULTKEY_FORPICPATH = "resultkey_forpicpath";

    @Override
    protected Class<EvaluateInputFragmentVu> getVuClass() {
        return EvaluateInputFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent data = getActivity().getIntent();
        if (data.hasExtra(RESULTKEY_FORTEXT)) {
            vu.edittext.setText(data.getStringExtra(RESULTKEY_FORTEXT));
        }
        if (data.hasExtra(RESULTKEY_FORVOICEPATH)) {
            String voicePath = data.getStringExtra(RESULTKEY_FORVOICEPATH);
            MediaPlayer mp = null;
            // If creating the player or reading its duration throws, the exception is ignored: no
            // voice view is shown and saveVoiceName stays unset, so the send button omits the
            // voice extra.
            try {
                mp = MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                vu.setVoiceView(voicePlayerListener, mp.getDuration());
                // The name is recovered by stripping the save directory and the ".wav" suffix,
                // e.g. savePath + "12345.wav" becomes "12345"; the player and the send button
                // rebuild the full path from this name.
                saveVoiceName = voicePath.replace(VoiceHelper.getInstance().getVoiceSavePath(), "").replace(".wav", "");
            } catch (Exception e) {
            } finally {
                // The player is only used to read the duration, so it is released in finally
                // whether or not that succeeded.
                if (mp != null) mp.release();
            }
        }

        if (data.hasExtra(RESULTKEY_FORPICPATH)) {
            // Holds the LocalFile list that the send button returned earlier under the same key.
            ArrayList<LocalFile> picPaths = (ArrayList<LocalFile>) data.getSerializableExtra(RESULTKEY_FORPICPATH);
            vu.setGalleryView(picPaths);
            // The click listener is attached after each setGalleryView call, here and in
            // onActivityResult, so tapping a thumbnail opens the preview.
            vu.adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
        }

        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctbTitleLabel.setText(getResources().getString(R.string.pop_item_student_dp));
        vu.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vu.btnSend.setOnClickListener(comfirmListener);
        // Initialising the shared VoiceHelper with this fragment's callback routes recognition
        // results and errors here; onDestroy releases it.
        VoiceHelper.getInstance().initVoice(getActivity(), mVoiceReslutCallBack);
        vu.evaluatePanle.setVoicEditControler(voicEditControler);
        vu.evaluatePanle.setOnPanleChooseListener(onPanleChooseListener);
        vu.edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hiding the voice panel on touch lets the keyboard take its place; returning
                // false leaves the touch to the EditText so it still gains focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vu.evaluatePanle.hideVoicePanle();
                }
                return false;
            }
        });
        // The panel is sized to the reported keyboard height, and to 0 when the keyboard hides.
        vu.root.setOnKeyBordListener(new XBKeyBordView.OnKeyBordListener() {
            @Override
            public void onKeyBordShow(int keyBordHeight) {
                vu.evaluatePanle.configureWithKeyBord(keyBordHeight);
            }

            @Override
            public void onKeyBordHide() {
                vu.evaluatePanle.configureWithKeyBord(0);
            }
        });
    }

    private View.OnClickListener voicePlayerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Plays whichever clip saveVoiceName names at the time of the tap, so after a new
            // recording the newest clip plays.
            VoicePlayerHelper.getInstance().playVoiceAt(getContext(), VoiceHelper.getInstance().getVoiceSavePath() + saveVoiceName + ".wav", vu.voicePlayerView, null);
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are handed to ImageSelector, which reports a selection
        // through onImageSelect.
        ImageSelector.getInstance().handleResultPic(requestCode, resultCode, data, new OnImageSelectorListener() {
            @Override
            public void onImageSelect(ArrayList<String> imagesPath) {
                // The selector is opened with the current pictures pre-checked, so the returned
                // paths are wrapped as LocalFile objects and passed to setGalleryView as the full
                // set.
                ArrayList<LocalFile> files = new ArrayList<LocalFile>();
                for (String imagePath : imagesPath) {
                    LocalFile file = new LocalFile();
                    file.setPath(imagePath);
                    files.add(file);
                }
                vu.setGalleryView(files);
                vu.adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
            }

            @Override
            public void onSelectError() {

            }
        });
    }

    @Override
    public void onStop() {
        // Stops any playing clip when the screen goes to the background.
        VoicePlayerHelper.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer set up in onActivityCreated and the shared player.
        VoiceHelper.getInstance().release();
        VoicePlayerHelper.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Timestamp name of the current clip, without directory or ".wav"; null until a clip is
     * recorded or restored. lastVoiceName keeps the previous value so a failed recording can
     * restore it.
     */
    private String saveVoiceName;
    private String lastVoiceName;

    private View.OnClickListener comfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only non-empty parts are added, so an empty submission still returns RESULT_OK with
            // an intent carrying no extras.
            Intent intent = new Intent();
            if (!StringUtils.isEmpty(vu.edittext.getText().toString())) {
                intent.putExtra(RESULTKEY_FORTEXT, vu.edittext.getText().toString());
            }
            if (!StringUtils.isEmpty(saveVoiceName)) {
                intent.putExtra(RESULTKEY_FORVOICEPATH, VoiceHelper.getInstance().getVoiceSavePath() + saveVoiceName + ".wav");
            }
            // The adapter is null until a gallery has been set, so having no pictures means no
            // picture extra.
            if (vu.adapter != null && !CollectionUtils.isEmpty(vu.adapter.getAlbumData())) {
                intent.putExtra(RESULTKEY_FORPICPATH, vu.adapter.getAlbumData());
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Only the final result triggers reading the new clip's duration; if
            // MediaPlayer.create returns null the voice view keeps its previous state.
            if (isLast) {
                MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(VoiceHelper.getInstance().getVoiceSavePath() + saveVoiceName + ".wav"));
                if (mp != null) {
                    vu.setVoiceView(voicePlayerListener, mp.getDuration());
                    mp.release();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // A failed recognition restores the name kept in onStartRecord, so the previous clip
            // stays the one played and sent.
            saveVoiceName = lastVoiceName;
        }
    };

    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // Recording is refused with a toast while a clip is playing.
            if (VoicePlayerHelper.getInstance().isPlaying()) {
                ToastUtil.showMessage("正在播放录音!!");
            } else {
                // The previous name is kept before a fresh millisecond timestamp becomes the file
                // name, e.g. 12345 leads to savePath + "12345.wav"; onResult and onError both rely
                // on this order.
                lastVoiceName = saveVoiceName;
                saveVoiceName = String.valueOf(System.currentTimeMillis());
                VoiceHelper.getInstance().startReconise(false, saveVoiceName, getView());
            }
        }

        @Override
        public void onStopRecord() {
            Log.d("evaluate", "onStopRecord");
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        public void onSubmitRecord(String text) {

        }

    };


    private void printResult(RecognizerResult results) {
        CommonUtil.setEditTextContent(vu.edittext, VoiceHelper.getInstance().getResultText(results).toString());
    }

    private EvaluateInputPanle.OnPanleChooseListener onPanleChooseListener = new EvaluateInputPanle.OnPanleChooseListener() {

        @Override
        public void onVoiceChoose() {

        }

        @Override
        public void onGalleryChoose() {
            ArrayList<String> paths = null;
            // Current picture paths are passed as pre-checked items so they show as selected;
            // paths stays null when there are none.
            if (vu.adapter != null && !CollectionUtils.isEmpty(vu.adapter.getAlbumData())) {
                paths = new ArrayList<>();
                for (LocalFile file : vu.adapter.getAlbumData()) {
                    paths.add(file.getPath());
                }
            }
            // Gallery mode without the camera, at most three checked items in a three-column grid.
            ImageSelector.getInstance().setSelectModel(1).setMaxCount(3).setGridColumns(3).setShowCamera(false).setCheckedItem(paths).setToolbarColor(getResources().getColor(R.color.base_blue)).startSelect(EvaluateInputFragment.this);
        }

        @Override
        public void onCameraChoose() {
            // When the gallery already holds LocalAlbumSetting.MAXCHECKITEMNUM pictures the
            // selector is not opened; otherwise the same selector opens with the camera shown.
            if (vu.adapter != null && vu.adapter.getAlbumData().size() >= LocalAlbumSetting.MAXCHECKITEMNUM) {
                Toast.makeText(getContext(), "选择的图片不能大于3张!", Toast.LENGTH_SHORT).show();
            } else {
                ArrayList<String> paths = null;
                if (vu.adapter != null && !CollectionUtils.isEmpty(vu.adapter.getAlbumData())) {
                    paths = new ArrayList<>();
                    for (LocalFile file : vu.adapter.getAlbumData()) {
                        paths.add(file.getPath());
                    }
                }
                ImageSelector.getInstance().setSelectModel(1).setMaxCount(3).setGridColumns(3).setShowCamera(true).setCheckedItem(paths).setToolbarColor(getResources().getColor(R.color.base_blue)).startSelect(EvaluateInputFragment.this);
            }
        }
    };


    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... obj) {
            // Opens the preview at the tapped index with the full picture list and a fixed status
            // bar color.
            Intent intent = EmptyActivity.newIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.adapter.getAlbumData());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));
            startActivity(intent);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is not checked, so every key delivered here first closes an open voice panel,
        // otherwise finishes; false is returned in both cases.
        if (vu.evaluatePanle.isVoiceInputPanleVisible()) {
            vu.evaluatePanle.hideVoicePanle();
        } else {
            getActivity().finish();
        }
        return false;
    }
}
