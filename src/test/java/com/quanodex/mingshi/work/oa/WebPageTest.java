/*
 * Tests the class page shown in a WebView. It checks the page's URL, which carries the token and
 * the login fields, and the progress view switching to content. It also calls the page's "android"
 * script bridge for sharing, closing, picking pictures and voice recording. Answers to the page
 * are seen as "javascript:" URLs through loaded. js calls bridge methods by reflection, as the
 * page's script would. pick answers the screen's pending picker request with a generated JPEG.
 * Every test starts from myClass, logged in as the second account; fetch and loaded are shared
 * with ReportTest.
 */
package com.quanodex.mingshi.work.oa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.cloud.SpeechRecognizer;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.VoiceHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends OaSteps {

    /**
     * Fails unless the status is 200, then reads the whole body as UTF-8; readAllBytes needs Java
     * 9 or later.
     */
    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The last URL the WebView was told to load, so "javascript:" callbacks to the page show up
     * here too.
     */
    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Calls a method of the page's "android" object, as the page's script does. */
    private static void js(WebView web, String method, Object... args) throws Exception {
        // The bridge is looked up under the name "android", the same name the page's script uses.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // Only methods declared on the bridge's own class are searched. The first one with a
        // matching name is invoked whatever its parameters, and setAccessible allows non-public
        // members.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // An unknown method name fails the test with that name as the message.
        throw new AssertionError(method);
    }

    private static Activity myClass() throws Exception {
        Activity main = mainAs("13800000002", "654321");
        return openRow(main, "我的班级");
    }

    @Test
    public void myClassLoadsTheTeachersPageAndSharesIt() throws Exception {
        Activity page = myClass();
        WebView web = (WebView) page.findViewById(R.id.webView1);
        waitUntil(() -> loaded(web) != null);
        // Besides the token, the URL carries the contact and a passwordMd5 parameter. Here that
        // parameter equals the password given at login.
        assertEquals(backend.baseUrl() + "web/myclass?token=" + AppHelper.getIUser().getToken()
                + "&contact=13800000002&passwordMd5=654321", loaded(web));
        String html = fetch(loaded(web));
        assertTrue(html, html.contains("李娜老师的班级") && html.contains("初二英语提高班(周六)"));
        ProgressActivity progress = (ProgressActivity) page.findViewById(R.id.progressActivity);
        // Robolectric never calls onPageFinished itself; once the test calls it, the progress view
        // shows its content.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
        assertTrue(progress.isContent());

        // "shareType_pyq" selects WEIXIN_CIRCLE, and the JSON supplies the shared title and URL;
        // the thumbnail is the app icon.
        js(web, "nativeSharePlatform", "shareType_pyq", "{\"shareTitle\":\"我的班级\",\"descrString\":\"本周课程\",\"shareUrl\":\"http://x/class/7\"}");
        ShareAction shared = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals("http://x/class/7", shared.getMedia().getUrl());
        assertEquals("我的班级", shared.getMedia().getTitle());
        assertEquals(R.drawable.appicon, shared.getMedia().getThumb().getResId());
        // A share with no platform named is not made.
        js(web, "nativeSharePlatform", "", "{\"shareUrl\":\"http://x/other\"}");
        // assertSame proves no newer share was made.
        assertSame(shared, ShareAction.getLastShare());

        js(web, "back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePagesPickersHandItAPictureAndARecording() throws Exception {
        Activity page = myClass();
        WebView web = (WebView) page.findViewById(R.id.webView1);
        waitUntil(() -> loaded(web) != null);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // One picture: the dialog offers the album, whose pick comes back to the page.
        chrome.onShowFileChooser(web, uris -> { }, params(WebChromeClient.FileChooserParams.MODE_OPEN));
        Dialog way = ShadowDialog.getLatestDialog();
        way.findViewById(R.id.dialog_use_photo).performClick();
        pick(page, "one.jpg");
        // The picked JPEG is sent back inline as base64 through nativeImgPickerForAndroid.
        waitUntil(() -> loaded(web).startsWith("javascript:nativeImgPickerForAndroid('data:image/jpeg;base64,"));
        // Several pictures: the selector, each of its picks sent to the page.
        web.loadUrl("about:blank");
        // Multiple mode goes straight to a picker request, with no dialog to answer.
        chrome.onShowFileChooser(web, uris -> { }, params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        pick(page, "two.jpg");
        waitUntil(() -> loaded(web).startsWith("javascript:nativeImgPickerForAndroid('data:image/jpeg;base64,"));

        // A recording with no speech in it is not sent; a spoken one comes back with its length.
        js(web, "nativeVoiceBegin");
        // No recognized text was queued, so ending the recording only toasts "您没有说话".
        js(web, "nativeVoiceEnd", "c1");
        waitUntil(() -> "您没有说话".equals(ShadowToast.getTextOfLatestToast()));
        // The last load is still the picture callback, so nothing was sent for the recording.
        assertTrue(loaded(web).startsWith("javascript:nativeImgPickerForAndroid"));

        String voice = VoiceHelper.getInstance().getVoiceSavePath() + "c2.wav";
        // Media info gives the recording a duration of 2500 ms, which reaches the page as longTime
        // "2.5" (2500 / 1000).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2500, 0));
        SpeechRecognizer.queueRecognizedText("很好");
        js(web, "nativeVoiceBegin");
        js(web, "nativeVoiceEnd", "c2");
        waitUntil(() -> loaded(web).startsWith("javascript:nativeVoiceDataCallback("));
        assertTrue(loaded(web), loaded(web).contains("\"longTime\":\"2.5\",\"itemId\":\"c2\""));
        // The recording's file is left at the voice save path.
        assertTrue(new File(voice).exists());
    }

    @Test
    public void aRecordingThatCannotBeOpenedIsReportedAndNotSent() throws Exception {
        Activity page = myClass();
        WebView web = (WebView) page.findViewById(R.id.webView1);
        waitUntil(() -> loaded(web) != null);
        String first = loaded(web);

        // Text is recognized but no media info exists for "c3", so the file cannot be opened; that
        // case toasts "无法录音" instead of "您没有说话".
        SpeechRecognizer.queueRecognizedText("很好");
        js(web, "nativeVoiceBegin");
        js(web, "nativeVoiceEnd", "c3");
        waitUntil(() -> "无法录音".equals(ShadowToast.getTextOfLatestToast()));
        // The page's last URL is unchanged, so no voice callback was sent and the page stays open.
        assertEquals(first, loaded(web));
        assertFalse(page.isFinishing());
    }

    /**
     * Only the mode varies; images are accepted, capture is off, and the other fields are null.
     */
    private static WebChromeClient.FileChooserParams params(int mode) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** The system picker answers the screen's request with a picture file. */
    private static void pick(Activity page, String name) throws Exception {
        // Taking the request consumes it, so each pick answers the screen's next pending request.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        File picture = new File(page.getCacheDir(), name);
        // Headless mode lets ImageIO write the image without a display.
        System.setProperty("java.awt.headless", "true");
        // A 40×30 RGB image is written as a JPEG into the activity's cache directory.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The pick comes back as RESULT_OK with the file's Uri as the intent data, as a system
        // picker would return it.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
