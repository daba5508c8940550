/*
 * Shows one web address in an embedded WebView. The launching intent's extras supply the URL, an
 * optional fixed title and a share flag, and they are read inside getLayoutId, before any view
 * exists. initView then sets up the title bar, the WebView settings, a WebViewClient that swaps in
 * a bundled error page when loading fails, and a WebChromeClient that drives the progress bar and
 * the title. Pull-to-refresh reloads the URL for a logged-in user and sets isRef, so that the next
 * completion or error shows one result toast and then clears the flag.
 */
package com.dorrofen.arya.ui.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.share.ShareManager;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.WebView4Scroll;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

public class WebSiteActivity extends NewBaseActivity {

    private TitleBar titleBar;
    private String url;
    private ProgressBar pBar;
    private WebView4Scroll webView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mTitle;
    /**
     * True only when the extras contain a "title" key; while it is true, page titles never replace
     * mTitle.
     */
    private boolean isChangeTile = false;
    private boolean isLoadingError;
    private String imgUrl;
    private Activity mActivity;
    private View mView;
    private boolean mIsShare = false;

    private String type = "GET";
    /**
     * Set by refresh(); cleared by the first progress report above 95 or by the first load error,
     * so each pull produces at most one toast.
     */
    private boolean isRef = false;


    /**
     * The intent is read here because this runs before initView, so url, mTitle and mIsShare are
     * already set when the views are wired; when finish() is called the layout id is still
     * returned.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        initIntent();
        return R.layout.activity_website;
    }


    private void initIntent() {
        // When there are no extras, url stays null and the emptiness check below ends the
        // activity.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            url = b.getString("param_wap_url");
            imgUrl = b.getString("");
            // Only the key's presence matters: a caller that passes a null title still switches
            // off title replacement.
            if (b.containsKey("title")) {
                mTitle = getIntent().getStringExtra("title");
                isChangeTile = true;
            } else {
                mTitle = "示例应用";
            }

            // Only the exact string "1" turns sharing on; a missing value or any other value turns
            // it off.
            String isShare = b.getString("param_wap_is_share");
            if ("1".equals(isShare)) {
                mIsShare = true;
            } else {
                mIsShare = false;
            }

        }
        if (StringUtil.isEmpty(url)) {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {

        mView = findViewById(R.id.website_contenter);

        titleBar = (TitleBar) findViewById(R.id.website_title);
        titleBar.setLeftClickFinish(this);

        // The share button is added only when sharing is on, and it reads mTitle at click time, so
        // it shares whatever title the page has set by then.
        if (mIsShare) {
            titleBar.setRightButton(R.drawable.btn_share_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.share(mActivity, mView, "示例应用", mTitle, url, imgUrl);
                }
            });
        }

        pBar = (ProgressBar) findViewById(R.id.website_progressBar);
        webView = (WebView4Scroll) findViewById(R.id.website_webView);

        // The interface is registered before the first loadUrl, so scripts on the first page can
        // already reach "jsApi".
        webView.addJavascriptInterface(new JSInterface(this), "jsApi");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportMultipleWindows(false);
        // With LOAD_NO_CACHE, every load, including a refresh, goes to the network instead of the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);

        WebViewClient wc = new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                // The field url is left unchanged while the bundled error page is shown, so a
                // later refresh retries the address that failed.
                isLoadingError = true;
                webView.loadUrl("file:///android_asset/error.html");
                pBar.setVisibility(View.GONE);

                // A refresh that ends in an error reports failure and clears the flag, so the
                // success toast will not follow.
                if (isRef) {
                    UIUtil.showToast(mActivity, "刷新失败");
                    isRef = false;
                }

            }

            @Override
            public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                pBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                pBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            // Every certificate error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };


        webView.setWebViewClient(wc);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Above 95 counts as finished: 96 hides the bar and stops the spinner, while 95
                // still shows the bar at 95.
                if (newProgress > 95) {
                    // mSwipeRefreshLayout is assigned only after loadUrl has been issued in
                    // initView, hence the null guard.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    if (isRef) {
                        UIUtil.showToast(mActivity, "刷新成功");
                        isRef = false;
                    }

                    pBar.setVisibility(View.GONE);
                } else {
                    pBar.setVisibility(View.VISIBLE);
                    pBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Null or blank titles are ignored, and a title the caller supplied always takes
                // precedence over the page's title.
                if (title != null && !"".equals(title.trim())) {
                    if (!isChangeTile) {
                        mTitle = title;
                        titleBar.setTitle(mTitle);
                    }
                }

                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin,
                    GeolocationPermissions.Callback callback) {
                // The prompt and its callback are handed to UIUtil, which must answer the callback
                // to grant or deny the origin.
                UIUtil.askGeolocation(mActivity, origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });

        // initTitleBar runs after this call and shows mTitle first; onReceivedTitle may replace it
        // later.
        webView.loadUrl(url);
        initTitleBar();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(39, 119, 206));
        mSwipeRefreshLayout.setRefreshing(false);

        initRefreshLayout();


        webView.setSwipeRefreshLayout(mSwipeRefreshLayout);

    }


    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No load starts for a logged-out user, so the spinner has to be stopped here by
                // hand.
                if (!UserManger.getInstance().isLogin()) {
                    UIUtil.showNotLogin(mActivity);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                refresh();
            }
        });

    }


    /**
     * loadUrl only queues the load, so isRef is already set when the progress and error callbacks
     * for this load run on the main thread.
     */
    private void refresh() {
        if (webView != null) {
            webView.loadUrl(url);
            isRef = true;
        }

    }

    private void initTitleBar() {
        titleBar.setTitle(mTitle);
    }

    public void jumpToSettings() {
        // The post moves the start of the settings screen onto the WebView's UI thread, so this
        // method can be called from any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Unlike refresh(), this method skips the login check and never sets isRef, so no toast
     * follows the reload.
     */
    public void refreshRequest() {
        if (!StringUtil.isEmpty(url)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }
}
