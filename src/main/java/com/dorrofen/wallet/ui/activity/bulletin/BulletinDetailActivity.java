/*
 * Displays one announcement passed in by Intent: its title, its formatted time and its HTML
 * content rendered in a WebView. getLayoutId initialises the RichText cache and logs a page event.
 * initView binds the views and configures the WebView, and initData then reads the BulletinBean
 * extra and fills them. onDestroy recycles RichText.
 */
package com.dorrofen.wallet.ui.activity.bulletin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.bulletin.bean.BulletinBean;
import com.zzhoujay.richtext.RichText;

public class BulletinDetailActivity extends NewBaseActivity {


    /**
     * Intent extra key for the Parcelable BulletinBean; BulletinActivity writes it and initData
     * requires it.
     */
    public static final String BULLETIN_DETAIL = "BULLETIN_DETAIL";

    private TitleBar mTitle;
    private TextView annonTitleTv;
    private TextView annonTimeTv;
    private WebView mWebView;
    private String html;

    private Activity mActivity;


    @Override
    protected int getLayoutId() {
        mActivity = this;
        RichText.initCacheDir(this);
        UmengManger.getInstance().onEvent("V3_BULLETIN_EVENT","v3_bulletin_detail_page");
        return R.layout.activity_bulletin_detail;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("企业公告详情").setLeftClickFinish(mActivity);

        annonTitleTv = findViewById(R.id.annon_title_tv);
        annonTimeTv = findViewById(R.id.annon_time_tv);
        mWebView = findViewById(R.id.text);
        initWebView();
    }

    private void initRichText(String content) {
        String html = getHtmlData(content);
        // The wrapped page is loaded from a string with a null base URL and utf-8 encoding, not
        // fetched from a URL.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void initData() {
        Intent it = getIntent();
        // Without the extra, only a toast is shown; the views stay empty and the activity stays
        // open.
        if (!it.hasExtra(BULLETIN_DETAIL)) {
            ToastUtil.showShortToast("非法的请求");
            return;
        }
        BulletinBean item = it.getParcelableExtra(BULLETIN_DETAIL);
        annonTitleTv.setText(KtStringUtils.isBank(item.getTitle()));
        // Unlike the list screen, the detail always uses getYMD06, whatever the year.
        String date = TimeUtil.getYMD06(item.getTime());
        annonTimeTv.setText(String.format("公告时间: %s",date));
        // Any exception while building or loading the content is only printed, which leaves the
        // WebView blank.
        try {
            String content = KtStringUtils.isBank(item.getContent());
            initRichText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getHtmlData(String bodyHTML) {
        // Wraps the body in a page that fixes the viewport to the device width with no user
        // scaling, stretches images to full width and removes default margins.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    private void initWebView () {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // JavaScript alerts appear as a native, non-cancelable dialog with one button;
        // result.confirm() runs at once, so the script continues without waiting for the tap, and
        // returning true marks the alert as handled.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setMessage(message).setPositiveButton("确定", null);
                b.setCancelable(false);
                b.create().show();
                result.confirm();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RichText resources set up by initCacheDir in getLayoutId.
        RichText.recycle();
    }
}
