/*
 * Hosts a WebView under a title banner, configured first from the host activity's intent extras
 * and then from fragment arguments, which win when both carry a key. onCreate resolves the URL,
 * banner title and two flags and refuses to continue without a URL. onCreateContentView binds the
 * views, wires MyWebViewClient and starts the load, while onCreateBannerView builds the title bar.
 * During loading the client switches the progress widget between loading and content, may replace
 * the banner text with the page title, and reports each finished URL to an optional UrlObserver.
 */
package com.quanodex.mingshi.work.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.umeng.analytics.MobclickAgent;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IWebLoadStandard;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BannerOnePageFragment implements IWebLoadStandard  {
    private static final String TAG = "WebViewFragment";
    public static final String EXTRA_WEBVIEW_LOAD_URL = "key_webview_loadurl";

    public static final String EXTRA_WEBVIEW_SHARE_KEY = "key_load_web_title";

    public static final String EXTRA_BANNER_TITLE_KEY = "key_bannerTitle";

    public static final String EXTRA_LOAD_WEB_TITLE = "key_load_web_title";
    public static final String EXTRA_LOAD_WEB_BACK = "extra_load_web_back";

    /**
     * The observer is held only in the field, unlike the other four values, which travel in the
     * arguments bundle.
     */
    public static WebViewFragment newFragment(String url,boolean asBack,String bannerTitle,boolean asTitle,UrlObserver urlObserver){
        WebViewFragment wbFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_WEBVIEW_LOAD_URL,url);
        bundle.putBoolean(EXTRA_LOAD_WEB_BACK,asBack);
        bundle.putString(EXTRA_BANNER_TITLE_KEY,bannerTitle);
        bundle.putBoolean(EXTRA_LOAD_WEB_TITLE,asTitle);
        wbFragment.setArguments(bundle);
        wbFragment.urlObserver = urlObserver;
        return wbFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read first so that matching arguments below overwrite them; for
        // example an intent title "A" and an argument title "B" leave bannerTitle as "B".
        Intent intent = getActivity().getIntent();
        if(intent != null) {
            if(intent.hasExtra(EXTRA_BANNER_TITLE_KEY)){
                bannerTitle = intent.getStringExtra(EXTRA_BANNER_TITLE_KEY);
            }
            if(intent.hasExtra(EXTRA_WEBVIEW_LOAD_URL)){
                loadUrl = intent.getStringExtra(EXTRA_WEBVIEW_LOAD_URL);
            }
            if(intent.hasExtra(EXTRA_LOAD_WEB_TITLE)){
                // The default true only matters if the extra is present but not a boolean, since
                // the key is checked first.
                asTitle = intent.getBooleanExtra(EXTRA_LOAD_WEB_TITLE,true);
            }
            if(intent.hasExtra(EXTRA_LOAD_WEB_BACK)){
                asBack = intent.getBooleanExtra(EXTRA_LOAD_WEB_BACK,true);
            }
        }
        if (getArguments() != null && getArguments().containsKey(EXTRA_BANNER_TITLE_KEY)) {
            bannerTitle = getArguments().getString(EXTRA_BANNER_TITLE_KEY, null);
        }
        if (getArguments() != null && getArguments().containsKey(EXTRA_LOAD_WEB_TITLE)) {
            asTitle = getArguments().getBoolean(EXTRA_LOAD_WEB_TITLE, true);
        }
        if(getArguments() != null && getArguments().containsKey(EXTRA_WEBVIEW_LOAD_URL)) {
            loadUrl = getArguments().getString(EXTRA_WEBVIEW_LOAD_URL, null);
        }
        if(getArguments() != null && getArguments().containsKey(EXTRA_LOAD_WEB_BACK)) {
            asBack = getArguments().getBoolean(EXTRA_LOAD_WEB_BACK, true);
        }
        // Neither the intent nor the arguments supplied a non-empty URL, so there is nothing to
        // show.
        if(StringUtils.isEmpty(loadUrl)) {
            throw new RuntimeException("have put EXTRA_WEBVIEW_LOAD_URL");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This page-end name matches the bare TAG passed to
        // onPageStart.
        MobclickAgent.onPageEnd(TAG);
    }

    private TextView titleTV;
    /**
     * Both flags stay true unless the intent or arguments say otherwise.
     */
    private boolean asTitle = true;
    private boolean asBack = true;
     @Bind(R.id.progressActivity) ProgressActivity progressActivity;
     @Bind(R.id.webView1) WebView mWebView;
     IProgressListener mProgressListener;
    private String loadUrl;
    private String bannerTitle;
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.webview);
        // Binding must happen before any use of mWebView or progressActivity below.
        ButterKnife.bind(this, contentStub.inflate());
        // API 19 and above load images at once; older versions start with images off, and
        // onPageFinished turns them on after the first page.
        if(Build.VERSION.SDK_INT > 18) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Created before the client is set, because the client's page callbacks call it.
        mProgressListener = new IProgressListener(progressActivity);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // loadUrl is non-empty whenever onCreate completed, so this starts the first load.
        if(!TextUtils.isEmpty(loadUrl)) mWebView.loadUrl(loadUrl);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the client callbacks check the fragment is still
        // alive before touching them.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerView = bannerStub.inflate();
        titleTV = TextView.class.cast(bannerView.findViewById(R.id.ctb_title_label));
        // bannerTitle may be null here if no source gave one; the page title can replace it later.
        titleTV.setText(bannerTitle);
        if(asBack){
            // The back button closes the whole host activity, not just this fragment.
            bannerView.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else {
            bannerView.findViewById(R.id.ctb_btn_back).setVisibility(View.GONE);
        }
    }
    class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so links load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(!LifeUtils.isDead(getActivity(),WebViewFragment.this)) {
                mProgressListener.showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(!LifeUtils.isDead(getActivity(),WebViewFragment.this)) {
                // Only true on the first finished page under API 18 and below, where image loading
                // was disabled at setup.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                mProgressListener.showContent();
                String title = view.getTitle();
                // A page title replaces the banner text only when asTitle is set, the title is
                // non-empty and the fragment is attached.
                if(asTitle && !TextUtils.isEmpty(title)&&LifeUtils.isAttach(WebViewFragment.this)) {
                    titleTV.setText(title);
                }
                if(urlObserver != null) {
                    // Called for every finished page, including redirects and reloads; the
                    // returned boolean is ignored here.
                    urlObserver.onUrlChanged(url);
                }
            }
        }

    }
    private UrlObserver urlObserver;
    public interface UrlObserver{
        public boolean onUrlChanged(String url);
    }

    @Override
    public void reLoadWeb(String requestUrl) {
        // Empty or null URLs are ignored; otherwise the new URL replaces loadUrl and loads into
        // the existing WebView, which must already be bound.
        if(!StringUtils.isEmpty(requestUrl)){
            loadUrl = requestUrl ;
            LogUtil.d("ReportFormFragment", "reLoadWeb-requestUrl=="+requestUrl);
            mWebView.loadUrl(loadUrl);
        }
    }
}
