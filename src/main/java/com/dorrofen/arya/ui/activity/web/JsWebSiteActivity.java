/*
 * Hosts a web page in a WebView and links it to native features through a JavaScript interface
 * registered as "jsApi". Page scripts call into CommentJsInterface, whose three callbacks move
 * each request onto the UI thread; the general callback then dispatches by handle type to the
 * user-info, version, share, refresh-toggle, push-jump and close handlers, while the other two
 * handle titles and payment. Replies go back through getJSMethod, which loads a "javascript:" URL
 * that calls a function the page named. File inputs open a photo/video dialog, and the chosen file
 * reaches the page through a pending ValueCallback that onActivityResult or the dialog's dismissal
 * answers. Lifecycle and screen events notify the page through its pageIsShow and pageIsHide
 * functions.
 */
package com.dorrofen.arya.ui.activity.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.share.ShareManagerCallBack;
import com.dorrofen.arya.ui.activity.pay.PayCollectionActivity;
import com.dorrofen.arya.ui.activity.pay.bean.PayBean;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.web.bean.CallBackBean;
import com.dorrofen.arya.ui.activity.web.bean.JsDateBean;
import com.dorrofen.arya.ui.activity.web.bean.JsMsgBean;
import com.dorrofen.arya.ui.activity.web.bean.JsSettingTitleBean;
import com.dorrofen.arya.ui.activity.web.bean.PayJsBean;
import com.dorrofen.arya.ui.activity.web.bean.VersionBean;
import com.dorrofen.arya.ui.activity.web.constant.JsHandleType;
import com.dorrofen.arya.ui.activity.web.listener.ScreenListener;
import com.dorrofen.arya.utils.PhotoPickHelperUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.WebView4Scroll;
import com.dorrofen.arya.widget.dlg.SelectPhotoDialog;
import com.dorrofen.arya.widget.dlg.ShareDialog;
import com.dorrofen.arya.widget.title.TitleWebWhiteBar;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.encrypt.DesUtil;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.umeng.socialize.UMShareAPI;

/**
 * 有JS交互的网页
 */
@Route(path = "/a/page//js/web")
public class JsWebSiteActivity extends NewArrayBaseActivity {
    private final static int FILECHOOSER_RESULTCODE = 2;
    public static final int REQUEST_SELECT_FILE = 100;
    // 启动支付页面时对应的requestCode
    public static final int INTENT_REQUEST_PAY_CODE = 1010;
    /**
     * Injected under "param_wap_url" and read again from the extras in initIntent. onPageStarted
     * later overwrites it with each started URL except the local error page, so refresh,
     * back-to-reload and share() use the page currently shown.
     */
    @Autowired(name = "param_wap_url")
    private String url;
    /**
     * Holds the title-bar text at start (the "title" extra or the app name) and is later replaced
     * by the share description that setShareDate receives.
     */
    private String mContext;
    /**
     * Share title used by the title-bar share button; setShareDate replaces it only with a
     * non-blank page value.
     */
    private String mTitle = "不木钱包";
    /**
     * Share image URL; setShareDate replaces it only when the page sends a non-blank one.
     */
    private String imgUrl;
    private boolean isChangeTile = false;
    /**
     * True only when the "param_wap_is_share" extra equals "1"; initView then shows the share
     * button before the page asks for it.
     */
    private boolean mIsShare = false;
    private String type = "GET";

    /**
     * Defaults to true when the extra is absent. It decides whether pull-to-refresh is attached in
     * initView, and onProgressChanged restores the layout's enabled state to this value after each
     * load.
     */
    private boolean isRefresh = true;
    /**
     * When true, back() closes the page at once instead of walking the WebView history.
     */
    private boolean isReturnDirectly;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set only by pull-to-refresh, so only a refresh reports "刷新成功" or "刷新失败"; whichever of those
     * fires first clears it.
     */
    private boolean isRef = false;
    /**
     * Only ever set to true, so after one failed load back() always closes the page rather than
     * going back in history.
     */
    private boolean isLoadingError = false;

    private WebView4Scroll webView;
    private ProgressBar pBar;
    private View mView;
    private Activity mActivity;
    private TitleWebWhiteBar titleBar;
    private String title = "不木钱包";
    /**
     * Pending single-Uri callback from the openFileChooser path; it must be answered once, with a
     * Uri or null, and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; it is answered with the picked file or null
     * and then cleared so a later chooser can start.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * When true, onPageFinished puts the document title of each loaded page into the title bar.
     */
    private boolean isAutoChangeTitle = true;
    private PhotoPickHelperUtil mPhotoPick;
    private ScreenListener listener;
    /**
     * Name of the page function that receives status events for title-bar shares; while it is
     * empty, getJSMethod sends nothing.
     */
    private String titleShareMethod = "";
    /**
     * Name of the page function that receives status events for shares the page starts with
     * "SHARE_BUT".
     */
    private String butShareMethod = "";

    private JsDateBean resultData;
    /**
     * Kept so that onActivityResult can find the JS method to call when the payment screen
     * returns.
     */
    private PayJsBean payResult;

    /**
     * Set in onPause so onResume tells the page it is visible only after a real pause, not on the
     * first resume.
     */
    private boolean isOnResume=false;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here means each pause produces at most one pageIsShow call.
        if (isOnResume)
        {
            getJSMethod(PAGE_IS_SHOW, "");
            isOnResume=false;
        }

    }

    /**
     * Names of page functions called with no arguments when the page is hidden or shown.
     */
    private final String PAGE_IS_HIDE = "pageIsHide";
    private final String PAGE_IS_SHOW = "pageIsShow";
    private final String SAVE_FLAG = "save_flag";

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume=true;
    }

    /**
     * A message whose isAllowRefresh is "0" disables pull-to-refresh and detaches the layout from
     * the WebView; any other value, null included, enables and attaches it. A null bean or message
     * changes nothing. isRefresh is not touched, so when the page enables refresh while isRefresh
     * is false, the next load that passes 95% sets it back to disabled.
     */
    private void isAllowRefresh(JsDateBean dateBean) {
        if (dateBean != null) {
            JsMsgBean msg = dateBean.getMsg();
            if (msg != null) {
                if ("0".equals(msg.getIsAllowRefresh())) {
                    mSwipeRefreshLayout.setEnabled(false);
                    if (webView!=null){
                        webView.setSwipeRefreshLayout(null);
                    }
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                    if (webView!=null){
                        webView.setSwipeRefreshLayout(mSwipeRefreshLayout);
                    }
                }
            }
        }
    }

    /**
     * Runs when the page asks for an immediate share. A missing bean or message shows "分享失败"; a
     * blank method name keeps the previously stored one, so status events go to the last function
     * the page named.
     */
    private void openShareActivity(JsDateBean resultData) {
        if (resultData == null || resultData.getMsg() == null) {
            UIUtil.showToast(mActivity, "分享失败");
        } else {
            String methodName = resultData.getMethodName();
            if (!TextUtils.isEmpty(methodName)) {
                butShareMethod = methodName;
            }
            JsMsgBean msg = resultData.getMsg();
            ShareManagerCallBack.share(mActivity, mView, msg.getTitle(), msg.getContent(), msg.getUrl(),
                    msg.getShareImageUrl(),butCallCancal);
        }
    }

    /**
     * Sends each share stage to butShareMethod as a CallBackBean JSON whose code is the matching
     * JsHandleType value turned into a string, e.g. the success constant for onResult.
     */
    ShareDialog.ShareCalCancal butCallCancal = new ShareDialog.ShareCalCancal() {
        CallBackBean callBackBean=null;

        @Override
        public void onResult() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_SUCCESS+"");
            String json=beanToJson(callBackBean);
            getJSMethod(butShareMethod, json);
        }

        // Swallows serialisation errors and returns "", and getJSMethod then calls the page
        // function with no argument.
        private String beanToJson(CallBackBean callBackBean)
        {
            try {
               return  GsonUtil.GsonString(callBackBean);
            }
            catch (Exception e)
            {
            }
            return "";
        }

        @Override
        public void onError() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_ERROR+"");
            String json=beanToJson(callBackBean);
            getJSMethod(butShareMethod, json);
        }

        @Override
        public void onCancel() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_CANCEL+"");
            String json=beanToJson(callBackBean);
            getJSMethod(butShareMethod, json);
        }

        @Override
        public void onStart() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_START+"");
            String json=beanToJson(callBackBean);
            getJSMethod(butShareMethod, json);
        }
    };

    /**
     * Same reporting as butCallCancal, but aimed at titleShareMethod, for shares started from the
     * title-bar button or share().
     */
    ShareDialog.ShareCalCancal titleShareCalCancal = new ShareDialog.ShareCalCancal() {
        CallBackBean callBackBean=null;

        @Override
        public void onResult() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_SUCCESS+"");
            String json=beanToJson(callBackBean);
            getJSMethod(titleShareMethod, json);
        }

        @Override
        public void onError() {
callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_ERROR+"");
            String json=beanToJson(callBackBean);
            getJSMethod(titleShareMethod, json);
        }

        @Override
        public void onCancel() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_CANCEL+"");
            String json=beanToJson(callBackBean);
            getJSMethod(titleShareMethod, json);
        }

        @Override
        public void onStart() {
            callBackBean=new CallBackBean();
            callBackBean.setCode(JsHandleType.SHARE_START+"");
            String json=beanToJson(callBackBean);
            getJSMethod(titleShareMethod, json);
        }

        private String beanToJson(CallBackBean callBackBean)
        {
            try {
                return  GsonUtil.GsonString(callBackBean);
            }
            catch (Exception e)
            {
            }
            return "";
        }
    };

    /**
     * Besides returning the layout, it sets the keyboard mode, reads the intent and asks for
     * permissions; url, mIsShare and the share fields must be set here before initView reads them.
     */
    @Override
    protected int getLayoutId() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens so page inputs stay visible;
        // STATE_HIDDEN keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mActivity = this;
        initIntent();
        getPermission();
        return R.layout.activity_white_website;
    }

    /**
     * Extras override the injected fields when a bundle exists. With no URL the activity finishes,
     * but the method still runs to the end, so mPhotoPick is created in every case.
     */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            url = bundle.getString("param_wap_url");
            imgUrl = bundle.getString("");
            isRefresh = bundle.getBoolean("param_wap_refresh_flag", true);
            isReturnDirectly = bundle.getBoolean("param_wap_isreturn_directly");
            // The "title" key only has to be present; its value, even null, becomes the title, and
            // without the key the app name is used.
            if(bundle.containsKey("title")){
                mContext = getIntent().getStringExtra("title");
                isChangeTile = true;
            }else{
                mContext = getString(com.arya.db.R.string.app_name);
            }

            isShareFlag = bundle.getString("param_wap_is_share");
            if ("1".equals(isShareFlag)) {
                mIsShare = true;
            } else {
                mIsShare = false;
            }
        }
        // An empty URL has no page to load, so the activity is closed.
        if (StringUtil.isEmpty(url)) {
            finish();
        }
        mPhotoPick = new PhotoPickHelperUtil(this);
    }

    private void setJsDateBean(JsDateBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Bridge object exposed as "jsApi". Bridge calls arrive on a WebView background thread, so
     * every callback posts its work to the UI thread before touching views or the WebView.
     */
    CommentJsInterface object = new CommentJsInterface(this, new CommentJsInterface.BackCall() {
        @Override
        public void callResult(JsDateBean result) {
            setJsDateBean(result);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Handle types: "1" user info, "js_handle_version" version, "-1" jump by
                        // push type and close, "SHARE" set up title sharing, "SHARE_BUT" share
                        // now, "dis_enable_refresh" toggle refresh, "js_handle_finish_page" close
                        // with a result. Any other type is ignored.
                        if ("1".equals(result.getHandleType())) {
                            callJsUserInfo(result);
                        } else if ("js_handle_version".equals(result.getHandleType())) {
                            callJsVersionName(result);

                        } else if ("-1".equals(result.getHandleType())) {
                            BumuPushManger.getInstance().doJumpByPushBean(mActivity, result.getMsg().getType(), null, null);
                            finish();
                        } else if ("SHARE".equals(result.getHandleType())) {
                            setShareDate(result);
                        } else if ("SHARE_BUT".equals(result.getHandleType())) {
                            openShareActivity(result);
                        } else if ("dis_enable_refresh".equals(result.getHandleType())) {
                            isAllowRefresh(result);
                        } else if ("js_handle_finish_page".equals(result.getHandleType())) {
                            pageFinish();
                        }
                    } catch (Exception e) {

                    }
                }
            });

        }
    }, new CommentJsInterface.BackTitleCall() {
        @Override
        public void callResult(JsSettingTitleBean result) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Title updates go through JsMsg, which gets the title bar, the handle type
                    // and the title bean.
                    JsMsg.getInstance().setWebTitle(titleBar, result.getHandleType(), result.getJsTitleMsgBean(), mActivity);
                }
            });
        }
    },new CommentJsInterface.PayCall()
    {
        @Override
        public void callResult(PayJsBean result) {

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // A payment needs a logged-in user. Otherwise the login screen opens and the
                    // request is dropped, so the page has to send it again after login.
                    if(UserManger.getInstance().isLogin()){
                        // Only "pay_type" requests open the payment screen; payResult is stored
                        // first so the reply in onActivityResult can find its method name.
                        if( "pay_type".equals(result.getHandleType())) {
                            payResult = result;
                            PayBean msg = result.getMsg();
                            Intent intent = new Intent(mActivity, PayCollectionActivity.class);
                            intent.putExtra("param_all_collection", msg);
                            startActivityForResult(intent,INTENT_REQUEST_PAY_CODE);
                        }
                    }else{
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivity(intent);
                    }

                }
            });

        }
    });

    /**
     * Result code 9876 tells the caller the page closed through back handling or at the page's
     * request; the "关闭" text button calls finish() directly and sets no result.
     */
    private void pageFinish() {
        setResult(9876);
        finish();
    }

    /**
     * With isShare "1" it shows the share button and replaces each share field only with a
     * non-blank value; any other value hides the button. The click handler reads the fields when
     * it is clicked, so later updates still apply.
     */
    private void setShareDate(JsDateBean resultData) {
        if (resultData != null && resultData.getMsg() != null) {
            String methodName = resultData.getMethodName();
            if (!TextUtils.isEmpty(methodName)) {
                titleShareMethod = methodName;
            }
            JsMsgBean msg = resultData.getMsg();
            if ("1".equals(msg.getIsShare())) {
                titleBar.setRightButton(R.drawable.btn_share_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareManagerCallBack.share(mActivity, mView, mTitle,
                                mContext, shareTitleUrl, imgUrl,titleShareCalCancal);
                    }
                });
                if (!StringUtil.isBlank(msg.getTitle())) {
                    mTitle = msg.getTitle();
                }

                if (!StringUtil.isBlank(msg.getContent())) {
                    mContext = msg.getContent();
                }

                if (!StringUtil.isBlank(msg.getUrl())) {
                    shareTitleUrl = msg.getUrl();
                }

                if (!StringUtil.isBlank(msg.getShareImageUrl())) {
                    imgUrl = msg.getShareImageUrl();
                }

            } else {
                titleBar.rightButtonHide();
            }
        }
    }

    @Override
    public void initView() {

        mView = findViewById(R.id.website_contenter);
        titleBar = (TitleWebWhiteBar) findViewById(R.id.website_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // The close text ends the activity without going through pageFinish, so no result code is
        // set.
        titleBar.leftTextListener("关闭",v-> finish());

        if (mIsShare) {
            titleBar.setRightButton(R.drawable.btn_share_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManagerCallBack.share(mActivity, mView, mTitle,
                            mContext, shareTitleUrl, imgUrl,titleShareCalCancal);
                }
            });
        }
        pBar = (ProgressBar) findViewById(R.id.website_progressBar);
        webView = (WebView4Scroll) findViewById(R.id.website_webView);
        // Every page loaded in this WebView, including pages it navigates to, can call the bridge
        // methods.
        webView.addJavascriptInterface(object, "jsApi");
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of the page is allowed only in debuggable builds.
            WebView4Scroll.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮

        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportMultipleWindows(false);
        // Each load goes to the network instead of the cache, so a refresh always fetches fresh
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);// 是否允许通过 file url 加载的 Javascript 读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);// 是否允许通过 file url 加载的 Javascript 读取全部资源(包括文件,http,https)
        // The added tokens let pages tell that they run inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";arya_android;arya_a_v3");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String u, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pBar.setVisibility(View.VISIBLE);
                if (!u.contains("android_asset/error.html")) {
                    url = u;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pBar.setVisibility(View.GONE);
                if (isAutoChangeTitle) {
                    if (!StringUtil.isBlank(view.getTitle())) {
                        title = view.getTitle();
                    }
                    titleBar.setTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadingError = true;
                webView.loadUrl("file:///android_asset/error.html");
                pBar.setVisibility(View.GONE);
                if (isRef) {
                    UIUtil.showToast(mActivity, "刷新失败");
                    isRef = false;
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不再继续加载
                handler.cancel();
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.requestFocus();

        webView.setWebChromeClient(webChromeClient);

        // The page starts loading before the refresh layout is set up, and onProgressChanged
        // checks for a null layout for that reason.
        webView.loadUrl(url);

        initTitleBar();

        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(39, 119, 206));
        mSwipeRefreshLayout.setRefreshing(false);
        initRefreshLayout();
        if (isRefresh) {
            webView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        }
        // The title-bar share link starts as the first URL; setShareDate replaces it only with a
        // non-blank page value.
        shareTitleUrl = url;

        webView.setDownloadListener(downloadlistener);
        // The final enabled state follows the intent flag; the page can change it later through
        // "dis_enable_refresh".
        mSwipeRefreshLayout.setEnabled(isRefresh);
    }




    /**
     * Every download the page starts goes to the system download manager instead of the WebView.
     */
    private DownloadListener downloadlistener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            downloadBySystem(url, contentDisposition, mimetype);

        }

    };

    /**
     * 使用系统下载管理器下载
     *
     * @param url                下载链接
     * @param contentDisposition ContentDisposition
     * @param mimeType           资源的媒体类型
     */
    private void downloadBySystem(String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // On API 16 and up metered networks are excluded as well, in addition to the Wi-Fi-only
        // rule below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            request.setAllowedOverMetered(false);
        }
        // 是否在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(false);
        // 漫游网络是否可以下载
        request.setAllowedOverRoaming(true);
        // 只允许在WiFi下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        // 设置文件存放目录
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // guessFileName takes the name from Content-Disposition or the URL, e.g. a URL ending in
        // "/report.pdf" is saved as report.pdf in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is not kept, so this activity does not track progress or completion.
        downloadManager.enqueue(request);

    }

    /**
     * Starts the chosen camera or gallery action; its result comes back through onActivityResult,
     * matched by request code.
     */
    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.selectpop_take_photo) {
                cameraPhoto();
                dialogHeader.setIsDismiss(1);
            } else if (i == R.id.selectpop_pick_photo) {
                choosePhoto();
                dialogHeader.setIsDismiss(1);
            }
        }
    };

    private SelectPhotoDialog dialogHeader = null;
    /**
     * Returns whether all three permissions were held when checked and asks for them otherwise.
     * getLayoutId ignores the return value, so the page loads whether or not they are granted.
     */
    protected boolean getPermission() {
        MyPermissionUtils permissionUtil=MyPermissionUtils.getInstance();
        boolean isSuccess = permissionUtil.checkPermissionUtil(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!isSuccess)
            permissionUtil.permission(permissionCallback,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        return isSuccess;
    }

    /**
     * Granting needs no follow-up; a refusal only shows a toast, and later camera or gallery
     * actions may fail.
     */
    MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {
        @Override
        public void getSuccess() {
        }

        @Override
        public void fail() {
            ToastUtil.showShortToast("拒绝权限将导致某些功能不能使用");
        }
    };

    /**
     * The gallery picker needs mounted external storage; otherwise a toast is shown and the
     * pending file callback stays open until the dialog is dismissed or another result arrives.
     */
    private void choosePhoto() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, requestCodePick);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    /**
     * The camera capture goes through PhotoPickHelperUtil, which keeps the target file that
     * onActivityResult later reads with getPhotoFile.
     */
    private void cameraPhoto() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * Video capture uses the same helper and file lookup as photo capture, under its own request
     * code.
     */
    private void cameraVideo() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mPhotoPick.getVideoFromCapture(requestCodeVideo);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法进行录像！！");
        }
    }

    /**
     * Request codes for the three file sources; they must differ from INTENT_REQUEST_PAY_CODE
     * (1010) and from 10, which onActivityResult handles separately.
     */
    private int requestCodePick = 2001;
    private int requestCodeCamera = 2002;
    private int requestCodeVideo = 2003;

    @Override
    protected void initData() {
        // Screen-off tells the page it is hidden and unlocking tells it it is shown; screen-on
        // alone sends nothing. onDestroy unregisters the listener.
        listener=new ScreenListener(this);
        listener.register(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                MyLog.e(" onScreenOn--> ");
            }

            @Override
            public void onScreenOff() {
                getJSMethod(PAGE_IS_HIDE, "");
                MyLog.e(" onScreenOff--> ");
            }

            @Override
            public void onUserPresent() {
                getJSMethod(PAGE_IS_SHOW, "");
                MyLog.e(" onUserPresent--> ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (listener!=null)
        {
            listener.unregister();
        }
        super.onDestroy();
    }

    /**
     * Unlike the title-bar button, this shares the current url and not shareTitleUrl.
     */
    public void share() {
        ShareManagerCallBack.share(mActivity, mView, mTitle,
                mContext, url, imgUrl,titleShareCalCancal);
    }

    /**
     * Link for title-bar shares; it starts as the first URL and setShareDate replaces it only with
     * a non-blank page value.
     */
    private String shareTitleUrl = "";

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Reloads the last real page URL and sets isRef, so the end of the load shows a refresh toast.
     */
    private void refresh() {
        if (webView != null) {
            isRef = true;
            webView.loadUrl(url);
        }
    }

    public void setAutoChangeTitle(boolean isAutoChangeTitle) {
        this.isAutoChangeTitle = isAutoChangeTitle;
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            MyLog.e("acceptTypes----->   " + acceptTypes.toString());
            boolean isVideo = false;
            for (String type : acceptTypes) {
                if (type.contains("video")) {
                    isVideo = true;
                }
            }
            // An older callback still pending is answered with null before it is replaced, so each
            // callback is answered exactly once.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            dialogHeader = new SelectPhotoDialog(mActivity, itemsOnClickFront,
                    videoOnClickListener,
                    dissMissInterface, isVideo);
            dialogHeader.show();
            // Returning true keeps filePathCallback with this activity, which must answer it later
            // through onActivityResult or the dialog's dismissal.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {

            UIUtil.askGeolocation(mActivity, origin, callback);
        }

        // Older WebView versions call openFileChooser by name; it is not public API, so it has no
        // override annotation, and this overload just forwards to the two-argument one.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            openFileChooser(valueCallback, s);

        }

        protected void openFileChooser(@SuppressWarnings("rawtypes") ValueCallback uploadMsg, String acceptType) {
            MyLog.e("acceptTypes----->   " + acceptType);
            boolean isVideo = acceptType.contains("video");
            mUploadMessage = (ValueCallback<Uri>) uploadMsg;
            dialogHeader = new SelectPhotoDialog(mActivity, itemsOnClickFront,
                    videoOnClickListener,
                    dissMissInterface, isVideo);
            dialogHeader.show();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values above 95 count as loaded, e.g. 96 hides the bar and ends a pull-to-refresh;
            // at 95 or less the bar shows the progress.
            if (newProgress > 95) {
                if (isRef) {
                    UIUtil.showToast(mActivity, "刷新成功");
                    isRef = false;
                }
                // Only an enabled layout is stopped and reset to the intent flag, so a layout the
                // page disabled stays disabled.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(isRefresh);
                }
                pBar.setVisibility(View.GONE);
            } else {
                pBar.setVisibility(View.VISIBLE);
                pBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String titles) {
            super.onReceivedTitle(view, titles);
        }

    };

    private SelectPhotoDialog.VideoOnClickListener videoOnClickListener = new SelectPhotoDialog.VideoOnClickListener() {

        @Override
        public void onClick(View v) {
            cameraVideo();
        }
    };

    // 选择框关闭且未选择文件时，取消等待中的文件回调
    SelectPhotoDialog.DissMissInterface dissMissInterface = new SelectPhotoDialog.DissMissInterface() {
        // Only a real cancel answers both callbacks with null; other dismissals leave the answer
        // to onActivityResult.
        @Override
        public void diss(boolean isCancel) {
            if (isCancel) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }
    };

    private void initTitleBar() {
        // Shows the intent title or app name until onPageFinished puts in the document title.
        titleBar.setTitle(mContext);
    }

    public void jumpToSettings() {
        // Posting to the WebView queue runs the settings intent on the UI thread, whichever thread
        // calls this.
        webView.post(new Runnable() {

            @Override
            public void run() {
                Intent resultIntent = new Intent(
                        android.provider.Settings.ACTION_SETTINGS);
                startActivity(resultIntent);
            }
        });
    }

    public void refreshRequest() {
        // An empty URL skips the reload; the load is posted so it runs on the UI thread.
        if (!StringUtil.isEmpty(url)) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Builds a "javascript:" URL and loads it to call a page function. For example, method "onPay"
     * with params {"code":"0"} gives javascript:onPay('{"code":"0"}'); blank params give
     * javascript:onPay(); an empty method name sends nothing.
     */
    private void getJSMethod(String methodName, String params) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        String format;
        if (StringUtil.isBlank(params)) {
            format = String.format("javascript:%s()", methodName);
            MyLog.e("js回调   " + format);
        } else {
            // 转义反斜杠和单引号，避免参数破坏JS字符串字面量
            String escaped = params.replace("\\", "\\\\").replace("'", "\\'");
            format = String.format("javascript:%s('%s')", methodName, escaped);
            MyLog.e("js回调   " + format);
        }
        webView.loadUrl(format);
    }





    /**
     * Sends the cached user as JSON only when the current URL passes BaseApi.isOwnPage; the
     * session id is first replaced with its DesUtil-encrypted form, and any parameters from the
     * request are added. Other pages get "{}", and a null request gets no reply.
     */
    private void callJsUserInfo(JsDateBean resultData) throws Exception {
        if (resultData != null) {
            UserBean user = UserCacheUtils.getUser("user_bean_key");
            if (user != null && BaseApi.isOwnPage(url)) {
                user.setSessionId(DesUtil.desBankInfo(user.getSessionId(),DesUtil.getKey()));
                JsMsgBean msg = resultData.getMsg();
                if (msg!=null) {
                    user.setParameters(msg.getParameters());
                }
                String s = GsonUtil.GsonString(user);
                getJSMethod(resultData.getMethodName(), s);
            } else {
                getJSMethod(resultData.getMethodName(), "{}");
            }
        }
    }

    /**
     * Replies with the app's version name and version code, the code as a string, plus any
     * parameters from the request.
     */
    private void callJsVersionName(JsDateBean resultData) {
        if (resultData != null) {
            String currentVersion = BumuCenterMgr.getCurrentVersion(MyApplication.getInstances());
            int currentCode = BumuCenterMgr.getCurrentCode(MyApplication.getInstances());
            VersionBean versionBean=new VersionBean();
            versionBean.setVersionName(currentVersion);
            versionBean.setVersionCode(currentCode+"");
            JsMsgBean msg = resultData.getMsg();
            if (msg!=null) {
                versionBean.setParameters(msg.getParameters());
            }
            getJSMethod(resultData.getMethodName(), GsonUtil.GsonString(versionBean));
        } else {
            getJSMethod(resultData.getMethodName(), "{}");
        }
    }

    @Autowired(name = "param_wap_is_share")
    private String isShareFlag;

    /**
     * Answers at most one pending callback with null, the single-Uri one first; onActivityResult
     * calls it last so no chooser is left waiting.
     */
    private void cancelFilePathCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library gets every result first so share flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Result code 11 or request code 10 reloads the current page.
        if (11 == resultCode||10==requestCode) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
            }
        }

        if (dialogHeader != null) {
            dialogHeader.dismiss();
        }

        // A gallery result with data answers whichever callback is pending with the picked Uri;
        // with no data, e.g. when the picker was cancelled, the callback stays open until
        // cancelFilePathCallback answers it.
        if (requestCode == requestCodePick) {
            if (null != data) {
                Uri result = data.getData();
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(new Uri[]{result});
                    uploadMessage = null;
                }
            }
        } else if (requestCode == requestCodeCamera || requestCode == requestCodeVideo) {
            try {
                // Camera and video results take the file that PhotoPickHelperUtil recorded for the
                // capture; any failure shows a toast suggesting the gallery.
                Uri uri = Uri.fromFile(mPhotoPick.getPhotoFile());
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(new Uri[]{uri});
                    uploadMessage = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
            } catch (Exception e) {
                UIUtil.showToast(mActivity, "拍照异常, 请选择相册上传");
            }
        }

        // Runs for every result, including payment and unrelated ones, so a chooser still pending
        // at this point gets null.
        cancelFilePathCallback();
        // If the payment screen returns no extras, the page gets code "-1" and msg "123"; the
        // reply goes to the method saved in payResult.
        if (requestCode ==INTENT_REQUEST_PAY_CODE && RESULT_OK == resultCode) {
            String code="-1";
            String msg="123";
            if (data != null) {
                if (data.hasExtra("PAY_PARAM_CODE")) {
                    code = data.getStringExtra("PAY_PARAM_CODE");
                }

                if (data.hasExtra("PAY_PARAM_MSG")) {
                    msg = data.getStringExtra("PAY_PARAM_MSG");
                }

            }
            if (payResult!=null)
            {
                String methodName = payResult.getMethodName();
                CallBackBean callBackBean=new CallBackBean();
                callBackBean.setCode(code);
                callBackBean.setMsg(msg);
                String s = GsonUtil.GsonString(callBackBean);
                getJSMethod(methodName, s);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //点击返回键
    private void back() {
        // Checks run in order: direct return, then load error, then WebView history; when no
        // earlier page exists, the page closes with result 9876.
        if (isReturnDirectly) {
            pageFinish();
            return;
        }
        if (!isLoadingError) {
            if (webView != null && webView.canGoBack()) {
                // The no-cache mode is set again before going back so the earlier page is fetched
                // anew.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
            } else {
                pageFinish();
            }
        } else {
            pageFinish();
        }
    }

    /**
     * The hardware back key follows the same rules as the title bar's left button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

}
