/*
 * Nickname entry screen with a skip action in the title bar. A text watcher shows the clear icon
 * only while the field has text, tapping the icon empties the field, and the next button only
 * shows a toast. The activity is passed to addActivity in initView and to removeActivity in
 * onDestroy; skip calls finishAll and then shows a toast.
 */
package com.dorrofen.arya.ui.activity.user;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.MyEditText;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置昵称  页面
 */
public class UserSetUserInfoNicknameActivity extends NewArrayBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleWhiteBar mTitle;
    private MyEditText mNikeNameEd;
    private ImageView mEtDelete;
    private TextView mNextTv;

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                mEtDelete.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so nothing
                // shifts as the field empties and fills.
                mEtDelete.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        mActivity = this;
        return R.layout.activity_user_set_useer_info_nickname;
    }

    @Override
    protected void initView() {
        addActivity(mActivity);
        mTitle = (TitleWhiteBar) findViewById(com.arya.db.R.id.title);
        mNikeNameEd = (MyEditText) findViewById(R.id.nike_name_ed);
        mEtDelete = (ImageView) findViewById(R.id.et_delete);
        mNextTv = (TextView) findViewById(R.id.next_tv);
        mEtDelete.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        // With the left side hidden, skip is the only action the title bar offers.
        mTitle.setLeftSideVisible(View.GONE);
        mTitle.setRightTextAndBgButton("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAll();
                UIUtil.showToast(mActivity, "跳过了");
            }
        });
        mTitle.setmRightTvSize(16);
        mTitle.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF9B9B9B));

        mNikeNameEd.addTextChangedListener(watcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
        removeActivity(mActivity);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both mEtDelete and mNextTv use this listener, so the view id decides which action runs;
        // any other id does nothing.
        int i = v.getId();
        if (i == R.id.next_tv) {
            UIUtil.showToast(mActivity, "下一步了");

        } else if (i == R.id.et_delete) {
            mNikeNameEd.setText("");
        }
    }
}
