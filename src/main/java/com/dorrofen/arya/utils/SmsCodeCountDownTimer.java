package com.dorrofen.arya.utils;

import android.widget.TextView;

import com.dorrofen.wallet.R;

/**
 * The 60 s countdown of a «获取验证码» button (UserRegisterActivity,
 * UserChangePwdVerityPhoneCodeActivity, SalaryPwdUpdateActivity): with 1 s ticks the button shows
 * "重新获取 N" in grey and stays disabled; when the time is up, or through stopAndReset, it shows
 * "获取验证码" in the theme colour and can be tapped again.
 */
public class SmsCodeCountDownTimer extends CountDownTimer {

    private final TextView codeBtn;

    public SmsCodeCountDownTimer(TextView codeBtn) {
        super(60000, 1000);
        this.codeBtn = codeBtn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeBtn.setText("重新获取 " + millisUntilFinished / 1000);
        codeBtn.setTextColor(codeBtn.getResources().getColor(R.color.text_color_FF999999));
        codeBtn.setEnabled(false);
    }

    @Override
    public void onFinish() {
        resetCodeButton();
    }

    /**
     * Stops the countdown and frees the button at once, e.g. when the SMS request failed.
     */
    public void stopAndReset() {
        cancel();
        resetCodeButton();
    }

    private void resetCodeButton() {
        codeBtn.setText("获取验证码");
        codeBtn.setTextColor(codeBtn.getResources().getColor(R.color.common_color_theme));
        codeBtn.setEnabled(true);
    }
}
