/*
 * Shows the signed-in user's verified identity details read-only: name, card number, validity
 * range and both card images, all from the cached user under "user_bean_key". getLayoutId calls
 * initIntent, which shows a toast and finishes when no user is cached or the user is not verified.
 * initView reads the same cache again to fill the views.
 */
package com.dorrofen.arya.ui.activity.user;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

public class RealNameActivity extends NewBaseActivity {

    private ImageView mIdFrontCardIma, mIdBackCardIma;
    private TextView mNameTv, mIdCardTv, mIdCardExpirationDateTv;
    private TitleBar title;
    private Activity mActivity;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        initIntent();
        return R.layout.activity_real_name;
    }

    private void initIntent() {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (user == null) {
            ToastUtil.showShortToast("您还未登录");
            finish();
            return;
        }
        // Counts as unverified if any one holds: the flag is not 1, the real name is empty, or the
        // card number is empty.
        if (user.getRealNameFlag() != 1 || TextUtils.isEmpty(user.getRealName()) || TextUtils.isEmpty(user.getRealCardNum())) {
            ToastUtil.showShortToast("您还未实名认证");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setTitle("实名认证");
        title.setLeftClickFinish(mActivity);
        // Reads the cache again; if getUser returns null here, the fields are left unfilled.
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (user == null) {
            return;
        }
        mIdFrontCardIma = (ImageView) findViewById(R.id.id_front_card_ima);
        mIdBackCardIma = (ImageView) findViewById(R.id.id_back_card_ima);

        mNameTv = (TextView) findViewById(R.id.name_tv);
        mIdCardTv = (TextView) findViewById(R.id.id_card_tv);
        mIdCardExpirationDateTv = (TextView) findViewById(R.id.id_card_expiration_date_tv);
        mNameTv.setText(KtStringUtils.isBank(user.getRealName()));
        mIdCardTv.setText(KtStringUtils.isBank(user.getRealCardNum()));
        String mIdCardExpirationDate = user.getStartDate();
        String mIdCardExpirationDate1 = user.getExpiresDate();
        // The non-short-circuit & gives the same result as && here, because both isEmpty calls
        // have no side effects. The range is shown only when both dates are present.
        if (!TextUtils.isEmpty(mIdCardExpirationDate) & !TextUtils.isEmpty(mIdCardExpirationDate1)) {
            mIdCardExpirationDateTv.setText(String.format("%s - %s", mIdCardExpirationDate, mIdCardExpirationDate1));
        }
        // Both images are loaded even when a URL is empty, with the card cover and back drawables
        // passed as the fallback images.
        ImageLoaderProxy.getInstance().displayImage(mActivity, user.getIdCardFrontUrl(), mIdFrontCardIma, R.drawable.id_card_cover_image);
        ImageLoaderProxy.getInstance().displayImage(mActivity, user.getIdCardBackUrl(), mIdBackCardIma, R.drawable.id_card_back_image);
    }
}
