// Stands in for the camera QR scanner (zxing capture screen): the scanned text is typed in or passed as an extra.
package com.dorrofen.arya.widget.zxing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

/**
 * 二维码扫描 — stands in for the camera QR scanner (the camera is a device this build does not
 * drive). The scanned text is handed in instead: typed into the field and confirmed, or passed in
 * the EXTRA_SCAN_TEXT extra, in which case it is returned at once as a camera scan would.
 * Either way the caller gets RESULT_OK with the text in "scan_result_intent", the extra
 * EnterpriseScanActivity reads; leaving without a text returns RESULT_CANCELED.
 */
public class CaptureActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Result extra holding the scanned text.
     */
    public static final String SCAN_RESULT_INTENT = "scan_result_intent";
    /**
     * Optional input extra: text to return as the scan result without showing the input form.
     */
    public static final String EXTRA_SCAN_TEXT = "scan_text_intent";

    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mResultEd;

    @Override
    protected int getLayoutId() {
        // initView and onClick both use mActivity, so it has to be set before they run.
        mActivity = this;
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("扫一扫");
        mTitle.setLeftClickFinish(mActivity);
        mResultEd = (EditText) findViewById(R.id.capture_result_ed);
        findViewById(R.id.capture_confirm_tv).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // A non-empty EXTRA_SCAN_TEXT finishes the screen at once with RESULT_OK; null or ""
        // leaves the input form showing.
        String scanText = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (!TextUtils.isEmpty(scanText)) {
            backResult(scanText);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_confirm_tv) {
            // The text is trimmed, so a field of only blanks counts as empty and gets the toast
            // instead of a result.
            String scanText = mResultEd.getText().toString().trim();
            if (TextUtils.isEmpty(scanText)) {
                UIUtil.showToast(mActivity, "请输入扫描内容");
                return;
            }
            backResult(scanText);
        }
    }

    /**
     * finish() delivers this result to the caller's onActivityResult with RESULT_OK.
     */
    private void backResult(String scanText) {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT_INTENT, scanText);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
