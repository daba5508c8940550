/*
 * Lets the user type a company code or fill it in from a QR scan, then asks EnterpriseModuleMgr
 * for that company's details with the source tag "02". The return value of that call is not used;
 * the reply arrives as an EmployeCorpInfoResponse on EventBus, which onEventMainThread handles on
 * the main thread. A code of "1000" with a result opens EnterpriseActivity. Responses can reach
 * the activity only between the EventBus register in getLayoutId and the unregister in onDestroy.
 */
package com.dorrofen.arya.ui.activity.enterprise;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.enterprise.api.EnterpriseModuleMgr;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeCorpInfoResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.arya.widget.zxing.CaptureActivity;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterpriseScanActivity extends NewBaseActivity implements View.OnClickListener {
    private Activity mActivity;

    private TitleBar mTitle;
    private EditText mEnterpriseCodeEd;
    private ImageView mEnterpriseScanCodeClickImg;
    private TextView mAdvanceActionTv;
    /**
     * This is the request code for the scanner. onActivityResult reads it as this.requestCode
     * because its own parameter has the same name.
     */
    private int requestCode = 1001;
    private ImageView deleteView;


    @Override
    protected int getLayoutId() {
        mActivity = this;
        // The isRegistered check means a second call of getLayoutId does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        addActivity(mActivity);
        return R.layout.activity_enterprise_scan;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivtiy(mActivity);
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("绑定企业");
        mTitle.setRightButton(R.drawable.icon_company_search, v -> startActivity(new Intent(mActivity, SearchCompanyActivity.class)));
        mTitle.setLeftClickFinish(mActivity);
        mEnterpriseCodeEd = findViewById(R.id.enterprise_code_ed);
        // The watcher keeps the action button's background and the delete icon in step with
        // whether the field holds any text.
        mEnterpriseCodeEd.addTextChangedListener(new MyPhoneTextWatcher());
        mEnterpriseScanCodeClickImg = findViewById(R.id.enterprise_scan_code_click_img);
        mEnterpriseScanCodeClickImg.setOnClickListener(this);
        mAdvanceActionTv = findViewById(R.id.advance_action_tv);
        mAdvanceActionTv.setOnClickListener(this);

        //初始化删除按钮
        deleteView = (ImageView) findViewById(R.id.et_delete);
        // Clearing the text fires afterTextChanged, which hides this icon again and switches the
        // button to its inactive background.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnterpriseCodeEd.setText("");
            }
        });
        // The delete icon shows only while the field has focus and is not empty. When focus is
        // lost it is hidden whatever the text, and the next edit shows it again through the
        // watcher.
        mEnterpriseCodeEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isEmpty(mEnterpriseCodeEd.getText().toString())) {
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        deleteView.setVisibility(View.INVISIBLE);
                    }
                } else
                    deleteView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Only the background drawable differs between the two states; the text colour is the same in
     * both branches. The button stays clickable either way, so onClick still checks for an empty
     * code.
     */
    private void setButColor(boolean flag) {
        if (flag) {
            mAdvanceActionTv.setTextColor(getResources().getColor(com.arya.base.R.color.common_color_white));
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_gradient);
        } else {
            mAdvanceActionTv.setTextColor(getResources().getColor(com.arya.base.R.color.common_color_white));
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_65);
        }

    }

    @Override
    protected void initPermission() {
        MyPermissionUtils mInstance = MyPermissionUtils.getInstance();
        if (null == mInstance) {
            mInstance = MyPermissionUtils.getInstance();
        }
        // When checkPermissionUtil does not report all three permissions as held, they are
        // requested together, and the outcome goes only to permissionCallback.
        if (!mInstance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mInstance.permission(permissionCallback, Manifest.permission.CAMERA
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.enterprise_scan_code_click_img:
                MyPermissionUtils mInstance = MyPermissionUtils.getInstance();
                if (!mInstance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    mInstance.permission(permissionCallback, Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Returning here means a first tap without permissions only triggers the
                    // request. Because getSuccess does nothing, the user must tap again after
                    // granting to open the scanner.
                    return;
                }
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "V3_wage_bind_company_qr_click");
                // 打开二维码扫描界面
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                intent.putExtra("source_type_intent", "1");
                startActivityForResult(intent, requestCode);
                break;
            case R.id.advance_action_tv:
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "V3_wage_bind_company_code_click");
                String enterpriseCode = mEnterpriseCodeEd.getText().toString().trim();
                if (TextUtils.isEmpty(enterpriseCode)) {
                    UIUtil.showToast(mActivity, "请输入企业码");
                    return;
                }
                // The wait dialog stays up until onEventMainThread gets a response. The "02" tag
                // sent next is matched there against event.sourceType, and responses with any
                // other tag are ignored.
                UIUtil.showWaitDialog(mActivity);
                // 输入后，拉取公司信息列表
                EnterpriseModuleMgr.getInstance().employeeCorpInfo(enterpriseCode, "02");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results for other request codes are ignored without a message; only
        // a successful return from this screen's scanner is examined.
        if (Activity.RESULT_OK == resultCode && this.requestCode == requestCode) {
            if (null != data && data.hasExtra("scan_result_intent")) {
                String codeStr = data.getStringExtra("scan_result_intent");

                if (TextUtils.isEmpty(codeStr)) {
                    UIUtil.showToast(mActivity, "未识别出该码");
                    return;
                }

                try {
                    // Long.parseLong only checks that the scanned text is a whole decimal number
                    // that fits in a long, and its value is discarded. For example, "123456"
                    // passes and goes into the field, while "AB12" or a 20-digit number throws and
                    // shows the wrong-code toast.
                    Long.parseLong(codeStr);
                    mEnterpriseCodeEd.setText(codeStr);
                    // The cursor is moved to the end only for codes of at most six characters. A
                    // longer code still fills the field, but the selection stays where setText
                    // leaves it.
                    if (codeStr.length() <= 6) {
                        mEnterpriseCodeEd.setSelection(codeStr.length());
                    }
                } catch (Exception e) {
                    UIUtil.showToast(mActivity, "请扫描正确的企业码");
                }
            } else {
                UIUtil.showToast(mActivity, "未识别出该码");
            }
        }
    }

    /**
     * Both permission requests share this callback. A grant needs no action because the scan
     * button re-checks on every tap, and a refusal only shows a toast.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmployeCorpInfoResponse event) {
        // The dialog is dismissed before any check, so every EmployeCorpInfoResponse delivered
        // here closes it, including ones with another sourceType.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, event)) {
            return;
        }

        if (null != event && "02".equals(event.sourceType)) {
            if ("1000".equals(event.code)) {
                if (event.result != null) {
                    Intent intent = new Intent(mActivity, EnterpriseActivity.class);
                    // The cast requires event.result to implement Parcelable; the result is handed
                    // over under the employe_info_intent key.
                    intent.putExtra("employe_info_intent", (Parcelable) event.result);
                    startActivity(intent);
                    return;
                }
            }
            // This is reached for any code other than "1000", or for "1000" with no result. It
            // shows the response's msg, or a fixed fallback when msg is empty.
            String strMsg = StringUtil.isEmpty(event.msg) ? "加载失败" : event.msg;
            UIUtil.showToast(mActivity, strMsg);
        }

    }

    class MyPhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This tests the untrimmed text, so a field holding only spaces counts as non-empty
            // and activates the button, even though onClick trims it and rejects it.
            if (StringUtil.isEmpty(s.toString())) {
                setButColor(false);
                deleteView.setVisibility(View.INVISIBLE);

            } else {
                setButColor(true);
                deleteView.setVisibility(View.VISIBLE);
            }

        }
    }
}
