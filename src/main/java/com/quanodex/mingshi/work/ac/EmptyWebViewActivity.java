/*
 * Hosts a web page and lets its scripts call native code through a bridge object named android,
 * which can close the screen, play and record voice, and share links. Nothing loads until login:
 * onCreate attaches a login listener and starts authentication. When the login event arrives, the
 * listener detaches itself, turns the relative URL into an absolute one with login query
 * parameters, and configures and loads the web view on the UI thread. File inputs open an image
 * selector or a photo dialog, and picked images return to the page as base64 JPEG data URIs.
 * Recordings are renamed per item id, measured and sent back as JSON; onDestroy releases the
 * player and recognizer and deletes the voice directory.
 */
package com.quanodex.mingshi.work.ac;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ShareEntity;
import com.quanodex.mingshi.work.entity.ShareEnum;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.SubscriberImp;
import com.quanodex.mingshi.work.security.AuthenticationUser;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.IOUtils;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.utils.VoiceHelper;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;

import io.github.lijunguan.imgselector.ImageSelector;
import io.github.lijunguan.imgselector.OnImageSelectorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.aprilapps.easyphotopicker.EasyImage;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ActivityTransition(2)
public class EmptyWebViewActivity extends ECFragmentActivity {

    /**
     * Intent extra keys; when both extras are present, setWebView loads the URL and ignores the
     * HTML data.
     */
    public static final String EXTRA_WEBVIEW_LOAD_DATA = "extra_webview_load_data";
    public static final String EXTRA_WEBVIEW_LOAD_URL = "key_webview_loadurl";
    /**
     * Relative path from the intent, rewritten by the login listener into an absolute URL carrying
     * token, contact and password parameters before it is loaded.
     */
    private String loadUrl;
    private String loadData;

    private IProgressListener iProgressListener;

    @Bind(R.id.webView1)
    WebView mWebView;

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the two bound views can be found.
        setContentView(R.layout.webview);
        onActivityCreate();
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Built from the bound progress layout, so it has to follow the bind call.
        iProgressListener = new IProgressListener(progressActivity);
        if (getIntent().hasExtra(EXTRA_WEBVIEW_LOAD_URL)) {
            loadUrl = getIntent().getStringExtra(EXTRA_WEBVIEW_LOAD_URL);
        }
        if (getIntent().hasExtra(EXTRA_WEBVIEW_LOAD_DATA)) {
            loadData = getIntent().getStringExtra(EXTRA_WEBVIEW_LOAD_DATA);
        }
        // 显示加载进度条
        iProgressListener.showLoading();
        // The listener is attached before authentication starts so the login event can reach it;
        // the page is loaded only from that listener, not from here.
        AuthenticateManager.get().attach(loginedListener);
        AuthenticateManager.get().authenticate(new AuthenticationUser(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), this);
    }

    /**
     * Configures the web view and starts loading; it is called only from the login listener, after
     * loadUrl has been made absolute.
     */
    private void setWebView() {
        // On API 19 and above images load with the page; below it they are deferred, and
        // onPageFinished turns automatic loading on once the page itself is done.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Exposes MyJavaScriptInterface to page scripts as the global object android, so a script
        // call like android.back() reaches the methods below; JavaScript was enabled just above.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        // A URL takes priority over HTML data; the HTML is loaded with a null base URL. If both
        // are empty, nothing loads and the progress view stays in its loading state.
        if (!TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
        } else if (!TextUtils.isEmpty(loadData)) {
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.loadDataWithBaseURL(null, loadData, "text/html", "UTF-8", null);
        }
    }


    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (LifeUtils.isDead(EmptyWebViewActivity.this)) {
                return;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 隐藏加载进度条
            iProgressListener.showContent();
            if (LifeUtils.isDead(EmptyWebViewActivity.this)) {
                return;
            }
            //获得WebView的 WebSettings设置对象
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                //将自动显示开启
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileChooserParams.getMode() == 1) {
                ImageSelector.getInstance().setSelectModel(1).setMaxCount(20).setGridColumns(3).setShowCamera(true).setToolbarColor(getResources().getColor(R.color.base_blue)).startSelect(EmptyWebViewActivity.this);
            } else {
                // The dialog is created on first use and reused afterwards; the isShowing check
                // keeps a second request from showing it again.
                if (dialog == null) {
                    dialog = new SelectPhotowayDialog(EmptyWebViewActivity.this, selectPhotowayListener);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            filePathCallback.onReceiveValue(null);
            return true;
        }

        /**
         * Entry point that older WebView versions look up by name for file inputs; it always takes
         * the dialog path and answers the callback with null.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (dialog == null) {
                dialog = new SelectPhotowayDialog(EmptyWebViewActivity.this, selectPhotowayListener);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            uploadMsg.onReceiveValue(null);
        }
    }


    /**
     * The WebView calls these methods on a background thread, not the UI thread, which is why
     * several of them post their work with runOnUiThread.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void back() {
            finish();
        }

        @JavascriptInterface
        public void nativeVoicePlay(final String voiceLocalPath) {
            // The first call creates a player for the given file, prepares it synchronously and
            // starts it from onPrepared. While a player exists, later calls ignore the path and
            // only resume it if it is paused, so a different file plays only after stop or
            // completion.
            try {
                if (player == null) {
                    player = new MediaPlayer();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            player.start();
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(final MediaPlayer mp) {
                            // Completion is handled on the UI thread, where nativeVoiceStop also
                            // changes the player field. The identity check skips a player that was
                            // already released or replaced before the page is notified.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (player == mp) {
                                        player.release();
                                        player = null;
                                        // 回调播放完成
                                        mWebView.loadUrl("javascript:nativeVoiceFinishCallbackForAndoid()");
                                    }
                                }
                            });
                        }
                    });
                    player.setDataSource(EmptyWebViewActivity.this, Uri.fromFile(new File(voiceLocalPath)));
                    player.prepare();
                } else {
                    if (!player.isPlaying()) {
                        player.start();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a load failure the half-built player is released and cleared, so the next
                // call starts over with a new one.
                if (player != null) {
                    player.release();
                    player = null;
                }
                ToastUtil.showMessage(R.string.voice_player_failed);
            }
        }

        @JavascriptInterface
        public void nativeVoicePause() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                }
            });
        }

        @JavascriptInterface
        public void nativeVoiceStop() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stop releases the player completely, so the next nativeVoicePlay builds a
                    // fresh one, possibly for another file.
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.stop();
                        }
                        player.release();
                        player = null;
                    }
                }
            });
        }

        @JavascriptInterface
        public void nativeVoiceBegin() {
            // compareAndSet makes the recognizer initialisation run only once per activity
            // instance, however often recording is started.
            if (recorderInited.compareAndSet(false, true)) {
                VoiceHelper.getInstance().initVoice(EmptyWebViewActivity.this, mVoiceReslutCallBack);
            }
            // Recording is refused while a clip is playing.
            if (player != null && player.isPlaying()) {
                ToastUtil.showMessage("正在播放录音!!");
                return;
            }
            // Before recording under the fixed temp name, any previous take at that path is
            // deleted.
            if (!VoiceHelper.getInstance().isRecording()) {
                File saveVoiceFile = new File(getTempVoicePath());
                if (saveVoiceFile.exists()) {
                    saveVoiceFile.delete();
                }
                VoiceHelper.getInstance().startReconise(false, saveVoiceName);
            }
        }

        @JavascriptInterface
        public void nativeVoiceEnd(final String entityId) {
            // The id chosen here names the final file. An empty id keeps the temp name, so
            // onResult skips the rename; an id of 42 turns the recording into 42.wav in the voice
            // directory.
            if (StringUtils.isEmpty(entityId)) {
                voiceItemId = saveVoiceName;
            } else {
                voiceItemId = entityId;
            }
            // voiceItemId must be set before listening stops, because the final result callback
            // reads it to choose the file name.
            VoiceHelper.getInstance().stopListening();
        }

        @JavascriptInterface
        public void removeAllVoiceFile() {
            try {
                // Failures are only logged; the page gets no result either way.
                CommonUtil.deleteDir(VoiceHelper.getInstance().getVoiceSavePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void nativeSharePlatform(String platformName, String shareJson) {
            // Both arguments must be non-empty. The JSON becomes a ShareEntity that is shared as a
            // web link with the app icon as thumbnail, on the platform ShareEnum maps from the
            // given name.
            if (StringUtils.isEmpty(platformName) || StringUtils.isEmpty(shareJson)) {
                return;
            }
            ShareEntity shareEntity = new Gson().fromJson(shareJson, new TypeToken<ShareEntity>() {
            }.getType());
            if (shareEntity != null) {
                UMWeb web = new UMWeb(shareEntity.getShareUrl());
                web.setTitle(shareEntity.getShareTitle());//标题
                web.setThumb(new UMImage(EmptyWebViewActivity.this, R.drawable.appicon));  //缩略图
                web.setDescription(shareEntity.getDescrString());//描述
                new ShareAction(EmptyWebViewActivity.this).setPlatform(ShareEnum.getIns().getShareType(platformName)).withMedia(web).share();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired with the activity's own resume and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is detached here as well, because the login event may never have arrived
        // and the listener would otherwise keep a reference to this activity.
        AuthenticateManager.get().detach(loginedListener);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        // Releases the recognizer and deletes the whole voice directory, so recordings do not
        // outlive this screen.
        VoiceHelper.getInstance().release();
        try {
            CommonUtil.deleteDir(VoiceHelper.getInstance().getVoiceSavePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the single-image and the multi-image handler, and each library
        // decides from the request code whether the result is its own.
        handleSinglePicResult(requestCode, resultCode, data);
        handleMultiPicResult(requestCode, resultCode, data);
    }

    /**
     * Off the main thread, the image is downsampled within 640×640 bounds, rotated by the degree
     * read from the file and compressed to JPEG at quality 85. On the main thread the bytes are
     * base64-encoded into a data URI for the page's nativeImgPickerForAndroid. An exception yields
     * null and a toast; a null bitmap yields an empty array instead, which still reaches the page.
     */
    private void translatePicBase64(final String fileAbs) {
        Observable.just(fileAbs).map(new Func1<String, byte[]>() {
            @Override
            public byte[] call(String filePath) {
                ByteArrayOutputStream baos = null;
                try {
                    //图片旋转角度
                    int degree = UserFaceHelper.getImageDegree(filePath);
                    //二次采样
                    Bitmap cameraBitmap = CommonUtil.getProperBitmap(filePath, 640, 640);
                    cameraBitmap = CommonUtil.rotateBitmap(degree, cameraBitmap);
                    baos = new ByteArrayOutputStream();
                    if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
                        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    }
                    return baos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new SubscriberImp<byte[]>() {
            @Override
            public void onNext(byte[] bytes) {
                super.onNext(bytes);
                if (bytes == null) {
                    ToastUtil.showMessage("获取图片失败,请重试!");
                    return;
                }
                mWebView.loadUrl("javascript:nativeImgPickerForAndroid('data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT) + "')");
            }
        });
    }


    /**
     * Fixed path the recorder writes to: the voice directory plus courseCommentRecorder.wav.
     */
    private String getTempVoicePath() {
        return VoiceHelper.getInstance().getVoiceSavePath() + saveVoiceName + ".wav";
    }

    /**
     * Final path named by voiceItemId; it equals the temp path when nativeVoiceEnd received an
     * empty id.
     */
    private String getVoicePath() {
        return VoiceHelper.getInstance().getVoiceSavePath() + voiceItemId + ".wav";
    }


    //-----------------------private---fields----------------------------

    private SelectPhotowayDialog dialog;

    /**
     * Ensures the recognizer is initialised only once.
     */
    private AtomicBoolean recorderInited = new AtomicBoolean(false);
    private final String saveVoiceName = "courseCommentRecorder";
    /**
     * Current playback player, null when idle; nativeVoicePlay creates it, and stop, completion, a
     * load failure and onDestroy release and clear it.
     */
    private MediaPlayer player;
    /**
     * Names the final recording; nativeVoiceEnd sets it and onResult reads it.
     */
    private String voiceItemId;

    //-----------------------private---fields----------------------------


    private FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {
        @Override
        protected void handleTypedEvent(LoginEvent e) {
            // Detaching on the first event makes sure the URL is rewritten and the page loaded
            // only once.
            AuthenticateManager.get().detach(loginedListener);
            if (!LifeUtils.isDead(EmptyWebViewActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 添加token/contact/passwordMd5
                        if (!StringUtils.isEmpty(loadUrl)) {
                            // The base is the API endpoint with its MobileInterface/ segment
                            // removed. With path a/b.html the result is that base +
                            // a/b.html?token=T&contact=U&passwordMd5=P, taking the values from the
                            // current user and the remembered login.
                            StringBuffer stringBuffer = new StringBuffer(ManagerApi.getEndpoint().replace("MobileInterface/", ""));
                            stringBuffer.append(loadUrl).append("?token=").append(AppHelper.getIUser().getToken()).append("&contact=").append(RememberMe.get().getUsername()).append("&passwordMd5=").append(RememberMe.get().getPasswd());
                            loadUrl = stringBuffer.toString();
                        }
                        // An empty loadUrl stays empty, so setWebView falls back to the HTML data.
                        setWebView();
                    }
                });
            }
        }
    };

    private SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
        @Override
        public void onSelectUsePhotoClickListener() {
            // Gallery and camera picks come back through onActivityResult into
            // handleSinglePicResult.
            EasyImage.openChooser(EmptyWebViewActivity.this, "请选择照片!");
        }

        @Override
        public void onSelectUseCameraClickListener() {
            EasyImage.openCamera(EmptyWebViewActivity.this);
        }
    };

    private void handleSinglePicResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                // Each picked file goes through translatePicBase64 to reach the page.
                translatePicBase64(imageFile.getAbsolutePath());
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                // Remove the photo taken by the camera when it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(EmptyWebViewActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    private void handleMultiPicResult(int requestCode, int resultCode, Intent data) {
        ImageSelector.getInstance().handleResultPic(requestCode, resultCode, data, new OnImageSelectorListener() {
            @Override
            public void onImageSelect(ArrayList<String> images) {
                // Each path is converted on its own new thread, so the page callback runs once per
                // image, in whatever order the conversions finish.
                if (!CollectionUtils.isEmpty(images)) {
                    for (String imgPath : images) {
                        translatePicBase64(imgPath);
                    }
                }
            }

            @Override
            public void onSelectError() {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }
        });
    }


    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onError(SpeechError error) {
            // Error code 10118 is left without a toast; every other recognizer error shows the
            // failure message.
            if (error.getErrorCode() != 10118) {
                ToastUtil.showMessage(R.string.voice_recorder_failed);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Only the last result acts. The temp file is renamed to the item-id path unless the
            // two paths are equal, its duration is read through a temporary MediaPlayer, and the
            // page's nativeVoiceDataCallback receives a JSON VoiceObj.
            if (isLast) {
                File saveVoiceFile = new File(getTempVoicePath());
                if (saveVoiceFile.exists() && !getTempVoicePath().equals(getVoicePath())) {
                    saveVoiceFile.renameTo(new File(getVoicePath()));
                }
                //读取音频时长
                MediaPlayer mp = MediaPlayer.create(EmptyWebViewActivity.this, Uri.parse(getVoicePath()));
                // MediaPlayer.create returns null when the file cannot be opened, and then no
                // callback reaches the page.
                if (mp == null) {
                    ToastUtil.showMessage(R.string.voice_recorder_failed);
                    return;
                }
                // Duration in seconds with at most two decimals: 12340 ms gives "12.34" and 3000
                // ms gives "3".
                String voiceTimeLong = new DecimalFormat("#.##").format(mp.getDuration() / 1000.00d);
                mp.release();
                // The final file is read and base64-encoded into the JSON, along with its path,
                // duration text and item id.
                mWebView.loadUrl("javascript:nativeVoiceDataCallback(" + new Gson().toJson(new VoiceObj(Base64.encodeToString(IOUtils.getByteArray(getVoicePath()), Base64.DEFAULT), getVoicePath(), voiceTimeLong, voiceItemId), new TypeToken<VoiceObj>() {
                }.getType()) + ")");
            }
        }
    };

    /**
     * Gson writes these field names as the JSON keys the page script reads, so renaming a field
     * changes what the script receives.
     */
    class VoiceObj {
        String voiceBase64Data;
        String voiceLocalPath;
        String longTime;
        String itemId;

        public VoiceObj(String voiceBase64Data, String voiceLocalPath, String longTime, String itemId) {
            this.voiceBase64Data = voiceBase64Data;
            this.voiceLocalPath = voiceLocalPath;
            this.longTime = longTime;
            this.itemId = itemId;
        }
    }

}
