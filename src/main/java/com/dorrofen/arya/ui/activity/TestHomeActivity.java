/*
 * Screen that turns onPointChangeListener callbacks into prompt text on tvPrompt.
 */
package com.dorrofen.arya.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.widget.dot.onPointChangeListener;
import com.dorrofen.wallet.R;

public class TestHomeActivity extends BaseActivity implements onPointChangeListener {
    private TextView tvPrompt;
    private boolean isDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_home);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
    }

    @Override
    public void onPointChange(String number) {
        // A non-empty number is formatted into prompt_password. An empty one shows prompt_error
        // with 5 only if a touch-down was reported since the last change, and prompt_default
        // otherwise. Example: onActionDown(true) followed by onPointChange("") shows the error,
        // and a second empty change then shows the default.
        if (!TextUtils.isEmpty(number)) {
            tvPrompt.setText(getResources().getString(R.string.prompt_password, number));
        } else {
            if (isDown) {
                tvPrompt.setText(getResources().getString(R.string.prompt_error, 5));
            } else {
                tvPrompt.setText(R.string.prompt_default);
            }
        }
        // Cleared after every change, so one touch-down affects only the next callback.
        isDown = false;
    }

    @Override
    public void onActionDown(boolean actionDown) {
        this.isDown = actionDown;
    }
}
