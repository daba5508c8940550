/*
 * Shows the signed-in user's company name, company code and a QR code for that code, and can save
 * the whole card to an image file. initData takes the code from the cached user, shows a wait
 * dialog and requests company info tagged "02". The answer arrives on the main thread as an
 * EmployeCorpInfoResponse through EventBus, and only responses tagged "02" are used. The text
 * fields are then filled, and the QR bitmap is built from the code and handed to mHandler, which
 * sets it as the image view's background. Storage permissions are requested at start and checked
 * again on each save tap.
 */
package com.dorrofen.arya.ui.activity.enterprise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.ui.activity.enterprise.api.EnterpriseModuleMgr;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeCorpInfoResponse;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.utils.CodeUtils;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.library.CardView;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.view.ViewUtils;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.google.zxing.WriterException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：公司的二维码
 */
public class CompanyErCodeActivity extends NewBaseActivity {

    /**
     * Message code for mHandler; the message carries the generated QR bitmap in msg.obj.
     */
    private final int ER_CODE_CODE = 1;

    private Activity mActivity;
    private TitleBar mTitle;

    private CardView erCardView;

    private TextView mCompanyNameTx;
    private TextView mCompanyCodeTx;
    private ImageView mErCodeIma;

    private TextView mSaveErImaTx;

    MyPermissionUtils instance;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == ER_CODE_CODE) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), (Bitmap) msg.obj);
                mErCodeIma.setBackground(drawable);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Both results are ignored; the save button checks the permissions again on each tap instead.
     */
    MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {
        @Override
        public void getSuccess() {

        }

        @Override
        public void fail() {

        }
    };

    @Override
    protected int getLayoutId() {
        mActivity = this;

        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // calls; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }

        return R.layout.activity_company_er_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initPermission() {
        super.initPermission();

        instance = MyPermissionUtils.getInstance();

        // Asks for both storage permissions at start when the check fails, before the user first
        // taps save.
        if (!instance.checkPermissionUtil(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            instance.permission(permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    protected void initView() {
        mTitle = findViewById(com.arya.db.R.id.title);

        mTitle.setTitle("企业码").setLeftClickFinish(mActivity);

        erCardView = findViewById(R.id.er_card_view);

        mCompanyNameTx = findViewById(R.id.cpmpany_name_tx);
        mCompanyCodeTx = findViewById(R.id.company_code_tx);

        mErCodeIma = findViewById(R.id.er_code_ima);

        mSaveErImaTx = findViewById(R.id.save_er_ima_tx);

        mSaveErImaTx.setOnClickListener(view -> {

            // Created here as well in case initPermission has not set it.
            if (instance == null) {
                instance = MyPermissionUtils.getInstance();
            }
            if (instance.checkPermissionUtil(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Renders the whole card view, not only the code image, to a file; an empty path
                // is treated as failure, and a non-empty one is shown to the user.
                String file = ViewUtils.viewSaveToImage(erCardView);
                if (TextUtils.isEmpty(file)) {
                    ToastUtil.showShortToast("图片保存失败,请稍后再试");
                } else {
                    ToastUtil.showShortToast(String.format("图片保存相册 :  %s", file));
                }
            } else {
                instance.permission(permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        });

    }

    @Override
    protected void initData() {
        // With no cached user, or no company code on it, no request is sent and only a toast is
        // shown.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String corpId = userBean.getCorpCheckinCode();
            if (!TextUtils.isEmpty(corpId)) {
                // The wait dialog is dismissed in onEventMainThread when the response arrives.
                UIUtil.showWaitDialog(mActivity);
                //02表示员工的企业码显示界面
                EnterpriseModuleMgr.getInstance().employeeCorpInfo(corpId, "02");
            } else {
                ToastUtil.showShortToast("企业二维码获取失败请手动输入企业码");
            }
        } else {
            ToastUtil.showShortToast("您还未登录,请重新登录后重试¬");
        }
    }

    private void setCompanyText(EmployeInfoBean bean) {
        //公司名称
        if (!StringUtil.isEmpty(bean.corpName)) {
            mCompanyNameTx.setText(bean.corpName);
        } else {
            mCompanyNameTx.setText("--");
        }
        mCompanyCodeTx.setText(String.format("企业码: %s", KtStringUtils.isBank(bean.checkinCode)));
    }

    private void createErCodeIma(String checkinCode, String logo) {

        try {
            //要是二维码为空
            if (TextUtils.isEmpty(checkinCode)) {
                ToastUtil.showShortToast("获取企业二维码失败");
                return;
            }
            // A WriterException from CodeUtils.createCode is only logged, so the image stays
            // empty.
            Bitmap mbitmap = CodeUtils.createCode(mActivity, checkinCode);
            // Handed to mHandler instead of being set directly; the handler applies it on the main
            // thread.
            mHandler.obtainMessage(ER_CODE_CODE, mbitmap).sendToTarget();
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmployeCorpInfoResponse response) {

        // The dialog is hidden before the sourceType check, so a response tagged for another
        // screen also closes it.
        UIUtil.dismissDlg();//隐藏Dialog
        // When showHttpException returns true, the response is not read any further here.
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }

        // Only responses tagged "02", matching the request in initData, are handled;
        // EnterpriseActivity handles those tagged "01". Code "1000" with a result counts as
        // success.
        if (response != null && "02".equals(response.sourceType)) {
            if ("1000".equals(response.code) && response.result != null) {
                //数据
                EmployeInfoBean bean = response.result;

                if (bean == null) {
                    ToastUtil.showShortToast("获取企业二维码失败");
                    return;
                }
                setCompanyText(bean);
                createErCodeIma(bean.checkinCode, bean.logo);
            } else {
                String errorMsg = StringUtil.isEmpty(response.msg) ? "获取二维码失败" : response.msg;
                UIUtil.showToast(mActivity, errorMsg);
            }
        }

    }
}
