/*
 * Collects the phone number reserved with a bank card, checks it, and passes it to
 * VerificationPhoneCodeActivity under the PHONE_FLAGS extra key. A TextWatcher recolors the next
 * button as soon as the field holds non-blank text. The button stays clickable either way, so
 * onClick repeats the emptiness check and adds a mobile-number format check. Only the next and
 * protocol views act on click; the protocol view just shows a toast.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 预留手机号
 */
public class VerificationPhoneByCardActivity extends NewBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar title;
    private EditText etWritePhone;
    private TextView teBankName, teNext, teUserProtocol;

    /**
     * Extra key under which the entered number is sent to VerificationPhoneCodeActivity.
     */
    public static final String PHONE_FLAGS="PHONE";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        return R.layout.activity_verification_phone_card;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setOnClickListener(this);
        teBankName = (TextView) findViewById(R.id.te_bank_name);
        teBankName.setOnClickListener(this);
        etWritePhone = (EditText) findViewById(R.id.et_write_phone);
        etWritePhone.setOnClickListener(this);
        teUserProtocol = (TextView) findViewById(R.id.te_user_protocol);
        teUserProtocol.setOnClickListener(this);
        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);
        title.setTitle("验证预留手机号");
        title.setLeftClickFinish(mActivity);
        initListener();
    }

    private void initListener() {
        etWritePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input counts as empty, so "  " keeps the button
                // grey.
                if (s.toString().trim().length() > 0) {
                    setButColor(true);
                } else {
                    setButColor(false);
                }

            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.te_next) {
            // The number is trimmed before both checks. An empty value gets a prompt, and a
            // non-empty value that fails isMobileNumber gets an invalid-number toast.
            String phone = etWritePhone.getText().toString().trim();
            if (phone.length() > 0) {
                if (!StringUtil.isMobileNumber(phone)) {
                    UIUtil.showToast(mActivity, "请输入有效的手机号");
                    return;
                }
                Intent intent = new Intent(mActivity, VerificationPhoneCodeActivity.class);
                intent.putExtra(VerificationPhoneByCardActivity.PHONE_FLAGS,phone);
                startActivity(intent);
            } else {
                UIUtil.showToast(mActivity, "请输入手机号码");
            }
        } else if (id == R.id.te_user_protocol) {
            UIUtil.showToast(mActivity, "跳转到用户协议");
        }
    }

    /**
     * Changes only colours, not the enabled state: true gives white text on the blue background,
     * and false gives grey text on the grey background.
     */
    private void setButColor(boolean value) {
        if (value) {
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        } else {
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }

    }


}
