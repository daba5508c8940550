package com.dorrofen.arya.utils;

import android.widget.TextView;

import com.dorrofen.wallet.R;

/**
 * The 60 s countdown of a «获取验证码» button (UserRegisterActivity, FindPwdActivity,
 * UserChangePwdVerityPhoneCodeActivity, SalaryPwdUpdateActivity): with 1 s ticks the button shows
 * "重新获取 N" in grey and stays disabled; when the time is up, or through stopAndReset, it shows
 * "获取验证码" in the theme colour and can be tapped again.
 */
public class SmsCodeCountDownTimer extends CountDownTimer {

    private final TextView codeBtn;
    /**
     * True from send() until the reply of that SMS request, so that failed() frees the button for
     * a failed SMS request only, not for another request of the screen.
     */
    private boolean sending;

    public SmsCodeCountDownTimer(TextView codeBtn) {
        // The total is 60000 ms with a 1000 ms interval, which gives about 60 ticks.
        super(60000, 1000);
        this.codeBtn = codeBtn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 59,990 ms left shows "重新获取 59".
        codeBtn.setText("重新获取 " + millisUntilFinished / 1000);
        codeBtn.setTextColor(codeBtn.getResources().getColor(R.color.text_color_FF999999));
        // The button is disabled again on every tick, so it stays disabled for the whole
        // countdown.
        codeBtn.setEnabled(false);
    }

    @Override
    public void onFinish() {
        resetCodeButton();
    }

    /**
     * Starts the countdown with an SMS request, so the button cannot be tapped twice.
     */
    public void send() {
        // start() on a running countdown restarts it from 60 s.
        sending = true;
        start();
    }

    /**
     * The SMS request was answered: the countdown runs on.
     */
    public void sent() {
        sending = false;
    }

    /**
     * A request of the screen failed: when it was the SMS request, the button is freed at once.
     */
    public void failed() {
        if (sending) {
            sending = false;
            stopAndReset();
        }
    }

    /**
     * Stops the countdown and frees the button at once, e.g. when the SMS request failed.
     */
    public void stopAndReset() {
        // cancel() runs first, so no tick that is already queued can grey the button again after
        // the reset.
        cancel();
        resetCodeButton();
    }

    private void resetCodeButton() {
        codeBtn.setText("获取验证码");
        codeBtn.setTextColor(codeBtn.getResources().getColor(R.color.common_color_theme));
        codeBtn.setEnabled(true);
    }
}
