/*
 * Runs the forgot-payment-password step where the user proves ownership of a bound bank card. On
 * start it requests the user's bound cards and fills the card label with the first card returned;
 * the card row opens a chooser over that list. A watcher on the number field groups digits by four
 * with spaces, caps the input at 21 digits and greys out or enables the next button. Next strips
 * the spaces, checks the length and that a card is selected, then submits the card id and number.
 * A successful check opens SettingPayPwdActivity with the returned token, and the received jump
 * type is passed through unchanged.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.publiv.SettingPayPwdActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckBankcardResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.ChooseMyCardDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记支付密码-验证银行卡
 */
public class SettingForgetBankCardActivity extends NewArrayBaseActivity implements View.OnClickListener {
    /**
     * Separator inserted between digit groups in the card number field; it is stripped again
     * before the number is validated or submitted.
     */
    private static final char kongge = ' ';

    private Activity mActivity;
    private LinearLayout verificationBankCard;
    private TextView idCardName;
    private EditText idCardNum;
    private TextView teNext;
    private ImageView indexRightIma;
    private TitleBar title;
    /**
     * Bound cards from the last successful card-list response, passed to the chooser dialog, so
     * the chooser is empty until that response has been handled.
     */
    private List<WalletBankCardBean> result = new ArrayList<>();

    /**
     * 银行卡id
     */
    private String bankCardId = "";

    /**
     * 页面跳转类型 设置页面设置密码
     */
    private String activityName = "";

    /**
     * Setup runs here, before the layout is inflated: the isRegistered guard keeps EventBus from
     * being registered twice, which it would reject, and the jump type is read before any response
     * can need it.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initIntent();
        addActivity(this);
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_vaild_bank_page");
        return R.layout.activity_setting_forget_bank_card;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
        // Pairs with the registration in getLayoutId so a destroyed page stops receiving response
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        verificationBankCard = (LinearLayout) findViewById(R.id.verification_bank_card);
        idCardName = (TextView) findViewById(R.id.id_card_name);
        idCardNum = (EditText) findViewById(R.id.id_card_num);
        teNext = (TextView) findViewById(R.id.te_next);
        indexRightIma = (ImageView) findViewById(R.id.index_right_ima);
        teNext.setOnClickListener(this);
        verificationBankCard.setOnClickListener(this);
        // The edt watcher does both jobs for this field: it reformats the number and toggles the
        // next button's look.
        idCardNum.addTextChangedListener(edt);
        title.setTitle("验证银行卡号");
        title.setLeftClickFinish(mActivity);
    }

    private void initListener(){
        idCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text.toString().trim().length() > 0) {
                    setButColor(true);
                } else {
                    setButColor(false);
                }
            }

        });
    }
    /**
     * Formats the card number as groups of four digits. beforeTextChanged records the old length,
     * onTextChanged counts spaces and copies the new text into buffer, and afterTextChanged, only
     * when isChanged is set, strips the spaces, reinserts them, writes the result back and moves
     * the cursor past any added separators.
     */
    private TextWatcher edt = new TextWatcher() {
        private char[] tempChar;
        private CharSequence c;
        int beforeTextLength = 0; //修改之前的长度
        int onTextLength = 0; //修改之后的长度
        boolean isChanged = false; //修改标记位
        int location = 0;//卡号光标位置
        // Working copy of the new text; it is cleared in beforeTextChanged so each edit starts
        // from the current text alone.
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;//卡号的空格数

        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
            //s is old text，修改修之前的长度
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //s is new text ，修改之后的长度
            konggeNumberB = 0;

            // konggeNumberB is the number of spaces in the text as it stands after the edit,
            // before reformatting; later steps compare against it.
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == kongge) {
                    konggeNumberB++;
                }
            }
            //粘贴大于21位
            if (s.length() - konggeNumberB > 21) {
                // Only the local copy is cut, to 21 characters plus the space count, so the buffer
                // is bounded; the field itself is trimmed in step three of afterTextChanged.
                c = s.subSequence(0, 21 + konggeNumberB);
                s = c;
            }

            onTextLength = s.length();
            buffer.append(s.toString());
            //长度有变化且大于3，并且未在修改中，修改标记位才为true
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                // The flag also prevents endless reformatting: setText in afterTextChanged runs
                // this watcher again while isChanged is still true, so the nested call resets it
                // to false and the nested afterTextChanged skips step two.
                isChanged = true;
            } else {
                isChanged = false;
            }

        }

        @Override
        public void afterTextChanged(Editable etable) {
            //第一步：编辑文本内容变化显示切换按钮
            if (etable.toString().replace(" ", "").length() > 0) {
                setButColor(true);
            } else {
                setButColor(false);
            }
            //第二步：响应卡号格式变化
            String str = null;
            if (isChanged) {
                // The cursor position is taken before the text is rewritten, because setText would
                // otherwise reset it.
                location = idCardNum.getSelectionEnd();
                int index = 0;
                // Removes every space so the digits can be regrouped from scratch; the index
                // advances only when nothing was deleted.
                while (index < buffer.length()) {

                    if (buffer.charAt(index) == kongge) {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Indices are checked after earlier insertions have shifted the text, so
                    // spaces fall after every four digits: "1234567890" becomes "1234 5678 90".
                    // Only four positions are listed, so at most four separators are inserted.
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, kongge);
                        konggeNumberC++;
                    }
                    index++;
                }

                // Moves the cursor past newly added separators: typing a fifth digit gives "12345"
                // with the cursor at 5, konggeNumberB 0 and konggeNumberC 1, so the cursor goes to
                // 6, after the new space.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                str = buffer.toString();
                // Keeps the cursor within the rewritten text so setSelection gets a valid
                // position.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                idCardNum.setText(str);
                Editable etable2 = idCardNum.getText();
                Selection.setSelection(etable2, location);
                isChanged = false;
            }

            //第三步：设置总数量上限，此外设置卡号最多21位
            if (etable.length() - konggeNumberB > 21) {
                c = etable.subSequence(0, 21 + konggeNumberB);
                idCardNum.setText(c);
                Editable te3 = idCardNum.getText();
                Selection.setSelection(te3, c.length());
            }
        }
    };

    private void initIntent() {
        activityName = getIntent().getStringExtra("JUMP_TYPE");
    }

    @Override
    protected void initData() {
        //从服务端拉取用户绑定银行卡
        UIUtil.showWaitDialog(mActivity);
        // The wait dialog shown here is closed in the WalletBankCardResponse handler below.
        WageModuleMgr.getInstance().getBankCardInfo(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.te_next == id) {
            String numStr = idCardNum.getText().toString().trim().replace(" ", "");
            // Counts only digits after removing spaces: 1 to 12 or more than 21 are rejected as
            // wrong, 0 asks for input, so a 16-digit number passes this check and still needs a
            // chosen card.
            if ((numStr.length() > 0 && numStr.length() <= 12) || numStr.length() > 21) {
                UIUtil.showToast(mActivity, "请输入正确的银行卡号");
            } else if (numStr.length() <= 0) {
                UIUtil.showToast(mActivity, "请输银行卡号");
            } else if (StringUtil.isBlank(bankCardId)) {
                UIUtil.showToast(mActivity, "请选择银行卡");
            } else {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_vaild_bank_next_click");
                String bankNum = numStr.replace(" ", "");
                // The class hash code is the tag that the WalletCheckBankcardResponse handler
                // compares with _type to pick out the reply to this request.
                UIUtil.showWaitDialog(mActivity);
                //进行校验银行卡号
                WageModuleMgr.getInstance().checkCardNumber(bankCardId, bankNum, SettingForgetBankCardActivity.class.hashCode());
            }
        } else if (R.id.verification_bank_card == id) {
            // Shows the list from the last card-list response; bankCardId is passed so the dialog
            // knows the current choice.
            showDialog(result);
        }
    }

    /**
     * 设置按钮颜色
     *
     * @param btnType true 可以使用, false 不能使用
     */
    private void setButColor(boolean btnType) {
        if (btnType) {
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        } else {
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }

    private void showDialog(List<WalletBankCardBean> results) {
        ChooseMyCardDialog chooseMyCardDialog = new ChooseMyCardDialog(mActivity, bankCardId, results, new ChooseMyCardDialog.CallBack() {
            @Override
            public void getSelectCard(WalletBankCardBean bean) {
                String lastNum = bean.getBankCardNo();
                // Expects a card number of at least four characters; "6222001234" yields "1234",
                // shown as "BankName(1234)".
                String num = lastNum.substring(lastNum.length() - 4, lastNum.length());
                idCardName.setText(String.format("%s(%s)", bean.getBanKName(), num));
                // The chosen card's id is what the next button submits, and a blank id blocks
                // submission.
                bankCardId = bean.getId();
                indexRightIma.setVisibility(View.GONE);
            }
        });
        chooseMyCardDialog.show();
    }



    /**
     * 跳转到设置密码activity
     *
     * @param token token
     */
    private void jumpSeeting(String token) {
        Intent intent = new Intent(mActivity, SettingPayPwdActivity.class);
        intent.putExtra("JUMP_TYPE", activityName);
        intent.putExtra("WAGE_TOKEN", token);
        startActivity(intent);
        // The page is closed so Back from the password page does not return to this step.
        finish();
    }

    /**
     * 收到服务端的拉取银行卡结果响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse walletBankCardResponse) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, walletBankCardResponse)) {
            return;
        }
        // "1000" is the success code; anything else falls through to the error branch.
        if ((walletBankCardResponse != null && "1000".equals(walletBankCardResponse.getCode()) && walletBankCardResponse.getResult() != null)) {
            result = walletBankCardResponse.getResult();
            if (result != null && result.size() > 0) {
                // The first card is preselected so the user can continue without opening the
                // chooser.
                WalletBankCardBean walletBankCardBean = result.get(0);
                String lastNum = walletBankCardBean.getBankCardNo();
                String numStr = lastNum.substring(lastNum.length() - 4, lastNum.length());
                idCardName.setText(String.format("%s(%s)", walletBankCardBean.getBanKName(), numStr));
                bankCardId = walletBankCardBean.getId();
                indexRightIma.setVisibility(View.GONE);
            } else {
                ToastUtil.showShortToast("还没有绑定银行卡,请先绑定一张银行卡");
            }
        } else {
            // A blank server message falls back to a generic network toast; otherwise the server's
            // message is shown in an error pop.
            if (StringUtil.isBlank(walletBankCardResponse.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, walletBankCardResponse.msg);
            }
        }
    }

    /**
     * 收到服务端检查银行卡的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckBankcardResponse walletCheckBankcardResponse) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, walletCheckBankcardResponse)) {
            return;
        }

        // Ignores check responses whose tag does not match the one sent from onClick.
        if (SettingForgetBankCardActivity.class.hashCode() == walletCheckBankcardResponse._type) {
            if (walletCheckBankcardResponse != null && "1000".equals(walletCheckBankcardResponse.getCode()) && walletCheckBankcardResponse.getResult() != null) {
                WalletCheckBankcardResponse.ResultBean resultBean = walletCheckBankcardResponse.getResult();
                if (resultBean.isSuccess()) {
                    // The token from a successful check is required by the password page and is
                    // passed on as WAGE_TOKEN.
                    jumpSeeting(resultBean.getToken());
                } else {
                    UIUtil.showErrorPop(mActivity, "银行卡验证错误");
                }
            } else {
                if (StringUtil.isBlank(walletCheckBankcardResponse.msg)) {
                    UIUtil.showToast(mActivity, "网络异常,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, walletCheckBankcardResponse.msg);
                }
            }
        }
    }

    /**
     * 收到刷新标记后重新拉取银行卡信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagBean flagBean) {
        // Flag 11 triggers a fresh card list request, which replaces result and the preselected
        // card.
        if (flagBean.getFlag() == 11) {
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBankCardInfo(0, 0);
        }

    }
}
