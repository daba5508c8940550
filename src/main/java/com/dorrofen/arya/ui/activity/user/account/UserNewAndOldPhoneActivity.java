/*
 * Collects an old and a new phone number, checks them locally, then asks the presenter to verify
 * the old number. When the presenter answers through verityOldPhone, both numbers go to
 * VerityPhoneCodeActivity under the NEW_PHONE and OLD_PHONE extras, and this screen closes. The
 * email, code-sending and submit callbacks do nothing here. Presenter errors appear as short
 * toasts.
 */
package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.binding.UserBindingNewPhonePresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.binding.UserBindingNewPhoneView;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.wallet.R;

public class UserNewAndOldPhoneActivity extends BaseMvpActivity<UserBindingNewPhoneView, UserBindingNewPhonePresenter> implements UserBindingNewPhoneView, View.OnClickListener {
    /**
     * Intent extra keys that verityOldPhone uses to pass the two numbers on to
     * VerityPhoneCodeActivity.
     */
    public static final String NEW_PHONE = "new_Phone";
    public static final String OLD_PHONE = "old_Phone";
    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mOldPhoneEd, mNewPhoneEd;
    private TextView mTeNext;

    /**
     * Filled in by onClick, so the later verityOldPhone callback forwards exactly the values that
     * passed validation.
     */
    private String oldPhone;
    private String newPhone;

    @Override
    protected int getLayoutId() {
        // mActivity is assigned here, and initView and createPresenter read it, so any of them
        // running before this method would see null.
        mActivity = this;
        return R.layout.activity_user_new_and_old_phone;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(com.arya.db.R.id.title);
        mOldPhoneEd = findViewById(R.id.old_phone_ed);
        mNewPhoneEd = findViewById(R.id.new_phone_ed);
        mTeNext = findViewById(R.id.te_next);
        mTitle.setTitle("验证手机号").setLeftClickFinish(mActivity);
        mTeNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public UserBindingNewPhonePresenter createPresenter() {
        return new UserBindingNewPhonePresenter(mActivity);
    }

    @Override
    public void bindingEmailStatus(boolean status) {

    }

    @Override
    public void verityOldPhone() {
        // Closes the wait dialog that onClick opened before the request, then hands off to the
        // next screen.
        WaitUtil.dismissDlg();
        Intent intent = new Intent(mActivity, VerityPhoneCodeActivity.class);
        intent.putExtra(NEW_PHONE, newPhone);
        intent.putExtra(OLD_PHONE, oldPhone);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so returning from the code screen
        // skips re-entry of the numbers.
        finish();
    }

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void sendCode(SmsCaptchaResponse mBaseBean, boolean isSuccess) {

    }

    @Override
    public void submitStatus() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.te_next == id) {
            // Trimming makes input of only spaces count as empty for the checks below.
            oldPhone = mOldPhoneEd.getText().toString().trim();
            newPhone = mNewPhoneEd.getText().toString().trim();

            // The checks run in a fixed order: empty old number, empty new number, equal numbers,
            // then format. For example, entering "123" in both fields gives the "must differ"
            // toast, not the format toast.
            if (TextUtils.isEmpty(oldPhone)) {
                ToastUtil.showShortToast("请输入旧的手机号");
                return;
            }
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.showShortToast("请输入新的手机号");
                return;
            }
            if (oldPhone.equals(newPhone)) {
                ToastUtil.showShortToast("新旧手机号需要不一样");
                return;
            }
            if (!StringUtil.isMobileNumber(oldPhone) || !StringUtil.isMobileNumber(newPhone)) {
                ToastUtil.showShortToast("请输入正确的手机号");
                return;
            }

            WaitUtil.showWaitDialog();
            // The presenter receives the new number first and the old number second.
            getPresenter().verityOldPhone(newPhone,oldPhone,"0");
        }
    }
}
