/*
 * Shows an electronic contract page in a WebView, driven by a serialized sign-parameter entity
 * passed in the intent. When that entity carries a parameter map, the page is loaded by a form
 * POST. Otherwise a background thread downloads the page with Jsoup, strips its meta elements and
 * loads the resulting HTML. The WebView and chrome clients drive the progress bar and the error
 * page. The actionType extra decides whether leaving the screen returns to the contract manager
 * and posts an EContractResponse event. A JavaScript bridge named JsBridge lets the page open
 * system settings or reload the URL.
 */
package com.dorrofen.wallet.ui.activity.e_contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.share.ShareManager;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.EContractResponse;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class EContractWebActivity extends BaseActivity {

    private String url;
    private String mTitle;
    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar pBar;
    private View mView;
    private Activity mActivity;
    /**
     * Set from the "intent_contract_key" extra. It supplies the URL, the title and the optional
     * POST parameters, and initView reads it again to choose between POST and the Jsoup path.
     */
    private SignContractResult.ResultEntity signParam;

    /**
     * True once a sign entity is read. It keeps the contract type name as the title instead of the
     * page's own title.
     */
    private boolean isChangeTile = false;
    private boolean mIsShare = false;
    private String type = "GET";
    /**
     * Value of the "actionType" extra: "0" is a preview and "1" is a signing. Both the title bar
     * back button and onBackPressed branch on it.
     */
    private String preViewOrSign;
    /**
     * Cleared when a page finishes loading and by the Jsoup thread; set again when a new page
     * starts.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        mActivity = this;
        initIntent();
    }

    /**
     * Reads the extras and either finishes or builds the view. The url is only ever assigned from
     * a non-null sign entity, so a missing "intent_contract_key" leaves url null and ends in the
     * toast and finish branch.
     */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("intent_contract_key")) {
            signParam = (SignContractResult.ResultEntity) bundle.getSerializable("intent_contract_key");
            if (signParam == null) {
                finish();
                // The return skips the empty-url check, so the activity finishes without a toast
                // in this case.
                return;
            }
            url = signParam.getUrl();
            mTitle = signParam.getContractTypeName();
            isChangeTile = true;
            // Sharing is enabled only for the exact string "1"; a missing extra or any other value
            // leaves the share button hidden.
            if ("1".equals(bundle.getString("param_wap_is_share"))) {
                mIsShare = true;
            } else {
                mIsShare = false;
            }
        }

        if (bundle != null && bundle.containsKey("actionType")) {
            preViewOrSign = bundle.getString("actionType");
        }

        if (StringUtil.isEmpty(url)) {
            UIUtil.showToast(mActivity, "合同页面打开失败请稍后重试");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // Pull-to-refresh is turned off, so the layout's refresh gesture never reloads the page.
        swipeRefreshLayout.setEnabled(false);

        mView = findViewById(R.id.website_contenter);
        titleBar = (TitleBar) findViewById(R.id.website_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preview ("0") only finishes. After a signing ("1"), CLEAR_TOP brings an
                // existing manager screen forward and closes the activities above it, and the
                // posted event lets subscribers react to the finished signing.
                if ("0".equals(preViewOrSign)) {
                } else if ("1".equals(preViewOrSign)) {//合同签署完
                    Intent intent = new Intent(mActivity, EContractManagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//这一句重要
                    startActivity(intent);
                    EventBus.getDefault().post(new EContractResponse());
                }
                finish();
            }
        });
        if (mIsShare) {
            titleBar.setRightButton(R.drawable.btn_share_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.share(mActivity, mView, "不木钱包", mTitle, url);
                }
            });
        }
        pBar = (ProgressBar) findViewById(R.id.website_progressBar);
        webView = (WebView) findViewById(R.id.website_webView);
        /**
         * 设置支持Js
         */
        //只有注册了才能让JavaScript调用Android
        //第一个参数是Android里要和JavaScript交互的类的对象
        //第二个参数是JavaScript
        // 中访问这个对象时的一个名字
        webView.addJavascriptInterface(new JSInterface(this), "JsBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);  //设置可以访问文件
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webView.getSettings().setUseWideViewPort(true);//使用宽视口
        webView.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码格式

        WebViewClient client = new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled asset error page and hides the
                // progress bar.
                webView.loadUrl("file:///android_asset/error.html");
                pBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pBar.setVisibility(View.VISIBLE);
                if (!isFirst)
                    isFirst = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pBar.setVisibility(View.GONE);
                isFirst = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();   //证书错误时停止加载
            }
        };


        webView.setWebViewClient(client);
        webView.requestFocus();
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress above 95 counts as done and hides the bar. For example, 60 shows the
                // bar at 60 and 96 hides it, even before onPageFinished runs.
                if (newProgress > 95) {
                    pBar.setVisibility(View.GONE);
                } else {
                    pBar.setVisibility(View.VISIBLE);
                    pBar.setProgress(newProgress);
                }
            }

            // 获取Web页中的title用来设置自己界面中的title
            //当加载出错的時候，比如无网络，这时onReceiveTitle中的title可能是
            // 404、505等等，这时就要根据需求做处理了
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // initView only runs when a sign entity supplied the URL, and that also sets
                // isChangeTile. In practice this branch is therefore skipped, and the contract
                // type name stays as the title.
                if (title != null && !"".equals(title.trim()) && !isChangeTile) {//title为空时不替换界面标题
                    mTitle = title;
                    titleBar.setTitle(mTitle);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            //配置权限（同样在WebChromeClient中实现）
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                // The user decides for each request, and the decision is not retained.
                UIUtil.askGeolocation(mActivity, origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, final String url, String message, JsResult result) {
                // The page's alert text is shown in a native dialog whose button only closes it.
                new NewConfirmDialog(mActivity, message, "",
                        "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                // Cancelling right away lets the script continue without waiting for the dialog
                // button. Returning true suppresses the WebView's own alert.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }
        };
        webView.setWebChromeClient(wvcc);

        // A parameter map means the page expects a POST. Without it the page is fetched through
        // changeHtml.
        if (signParam != null) {
            if (signParam.getMap() != null) {
                // Builds key=value pairs joined by "&", each key and value URL-encoded as UTF-8. For example, {a=1,
                // b=2} becomes "a=1&b=2". The index check leaves no trailing "&". Order follows
                // the map's iteration order.
                StringBuffer postData = new StringBuffer();
                Map<String, String> tempParam = signParam.getMap();
                Set s = tempParam.keySet();

                int index = 0;
                for (Iterator it = s.iterator(); it.hasNext(); ) {
                    index++;
                    String key = (String) it.next();
                    postData.append(encodeFormValue(key) + "=" + encodeFormValue(String.valueOf(tempParam.get(key))));
                    if (index != s.size()) {
                        postData.append("&");
                    }
                }
                // The encoded body contains only ASCII, so the default charset of getBytes yields
                // the same bytes as UTF-8.
                webView.postUrl(url, postData.toString().getBytes());
            } else {
                changeHtml(url);
            }
        } else {
            changeHtml(url);

        }
        initTitleBar();
    }

    /**
     * Network I/O runs on a new thread because it cannot run on the main thread. WebView calls go
     * back through runOnUiThread because WebView must be used on the UI thread. The connection
     * times out after 5000 ms and validates TLS certificates.
     */
    private void changeHtml(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection con = Jsoup.connect(url)
                            .timeout(5000);
                    con.validateTLSCertificates(true);
                    Document doc = Jsoup.parse(con.get().toString());
                    org.jsoup.select.Elements elements = doc.getElementsByTag("meta");
                    // tagName renames every matched meta element to "viewport", and remove then
                    // deletes them all. As a result every meta element is dropped, not only the
                    // viewport one.
                    elements.tagName("viewport").remove();
                    isFirst = false;
                    final String html = doc.toString();
                    Log.e("html", html);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a null base URL the HTML is loaded as data rather than from the
                            // contract address.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("file:///android_asset/error.html");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Wraps URLEncoder's checked exception. UTF-8 is a charset every Java platform must support,
     * so the RuntimeException is not expected in practice. Spaces become "+", so "a b" encodes as
     * "a+b".
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /*
    * 设置默认的标题栏
    * */
    private void initTitleBar() {
        // Runs after all loads are started, so the title comes from mTitle, which is the contract
        // type name.
        titleBar.setTitle(mTitle);
    }

    @Override
    public void onBackPressed() {
        // Follows the same rules as the title bar's back button, then adds a slide-out animation.
        if ("0".equals(preViewOrSign)) {
        } else if ("1".equals(preViewOrSign)) {//合同签署完
            Intent intent = new Intent(mActivity, EContractManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//这一句重要
            startActivity(intent);
            EventBus.getDefault().post(new EContractResponse());
        }
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * WebView calls these methods on a background thread, so each one posts its work to the
     * WebView's UI thread. The constructor argument is not used.
     */
    public class JSInterface {

        public JSInterface(Activity activity) {

        }

        /**
         * @JavascriptInterface仍然必不可少
         */
        @JavascriptInterface
        public void jumpToSetting() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the device's main system settings screen.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        public void refreshRequest() {
            // Reloads the original url with a plain GET, so POST parameters from the sign entity
            // are not sent again, and the Jsoup rewrite is not applied.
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
}
