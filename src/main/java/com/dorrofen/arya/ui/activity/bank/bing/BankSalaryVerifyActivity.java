/*
 * Screen where the user types a bank card number and submits it for recognition before binding. A
 * TextWatcher groups the digits into blocks of four separated by spaces and caps input at 21
 * non-space characters. It also keeps the cursor in place and switches the clear icon and the next
 * button's style. Tapping next strips the spaces, checks the length and asks
 * BankSalaryBindBankPresenter to recognize the card, which answers through getBankInfoSuccess or
 * getBankInfoFail. On success, the card number saved in onClick and the returned bank name go to
 * BankSalaryBindBankActivity, and this screen closes.
 */
package com.dorrofen.arya.ui.activity.bank.bing;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arya.db.R;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.bank.bing.mvp.BankSalaryBindBankPresenter;
import com.dorrofen.arya.ui.activity.bank.bing.mvp.BankSalaryBindBankView;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;

/**
 * 描述：银行卡绑定
 */
public class BankSalaryVerifyActivity extends BaseMvpActivity<BankSalaryBindBankView, BankSalaryBindBankPresenter> implements BankSalaryBindBankView , View.OnClickListener {

    private TitleBar title;
    private EditText inputCarNum;
    private TextView teNext;
    private View deleteView;
    /**
     * Card number without spaces, set in onClick and read again in getBankInfoSuccess, so it holds
     * the submitted number when the response arrives.
     */
    private String cardNum = "";
    /**
     * Intent extra keys under which the next screen receives the card number and the bank name.
     */
    public static final String BANK_CARD_NUM ="BANK_CARD_NUM" ;
    public static final String BANK_CARD_NAME ="BANK_CARD_NAME" ;

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        inputCarNum = findViewById(com.dorrofen.wallet.R.id.input_card_num);
        teNext = findViewById(com.dorrofen.wallet.R.id.te_next);
        deleteView = findViewById(com.dorrofen.wallet.R.id.et_delete);
        deleteView.setOnClickListener(this);
        // The clear icon shows only while the field has focus and holds text; afterTextChanged can
        // also show it on any edit.
        inputCarNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isEmpty(inputCarNum.getText().toString())) {
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        deleteView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    deleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        title.setTitle("绑定银行卡");

        title.setLeftClickFinish(mActivity);
        initListener();

    }
    private void initListener() {
        inputCarNum.addTextChangedListener(edt);
        teNext.setOnClickListener(this);
    }

    /**
     * beforeTextChanged and onTextChanged copy the capped text into buffer and set isChanged to
     * decide whether afterTextChanged must reformat; konggeNumberB carries the space count of the
     * latest text from one callback to the next.
     */
    private TextWatcher  edt = new TextWatcher() {

        private CharSequence beforeChar;
        private char[] tempChar;
        int beforeTextLength=0;
        int onTextLength=0;
        boolean isChanged = false;
        int location=0;//记录光标的位置
        private StringBuffer buffer=new StringBuffer();
        int konggeNumberB=0;//输入字符串中空格数计数器
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            CharSequence checkNum = s;
            // Only non-space characters count toward the 21 limit, using the space count saved by
            // the previous onTextChanged.
            if(s.length()-konggeNumberB>21){

                checkNum = s.subSequence(0, konggeNumberB+21);
            }


            beforeTextLength = checkNum.length();

            // Cleared so that onTextChanged appends the new text to an empty buffer.
            if(buffer.length()>0){
                buffer.delete(0, buffer.length());
            }
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            konggeNumberB=0;
            for(int i=0;i<s.length();i++){
                if(s.charAt(i)==kongge){
                    konggeNumberB++;
                }
            }
            if(s.length()-konggeNumberB>21){

                s = s.subSequence(0, konggeNumberB+21);
            }

            onTextLength = s.length();
            buffer.append(s.toString());
            // Reformat only when the length changed and there are more than three characters. If
            // isChanged is already true, this call comes from the setText inside afterTextChanged,
            // so the flag is cleared and the formatted text is left alone.
            if(onTextLength==beforeTextLength|| onTextLength<=3||isChanged){
                isChanged = false;
                return;
            }
            isChanged = true;
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().replace(" ","").length() > 0) {
                deleteView.setVisibility(View.VISIBLE);
                setButColor(true);
            } else {
                setButColor(false);
                deleteView.setVisibility(View.INVISIBLE);

            }

            if(isChanged){
                location = inputCarNum.getSelectionEnd();//返回光标的位置
                int index = 0;
                // Strip every space; deleteCharAt shifts the rest left, so index advances only
                // past non-space characters.
                while(index<buffer.length()){
                    if(buffer.charAt(index)==kongge){
                        buffer.deleteCharAt(index);
                    }else{
                        index++;
                    }
                }
                index = 0;
                int konggeNumberC = 0;
                //每4位数字后插入一个空格
                while(index<buffer.length()){
                    // Inserting at 4, 9, 14 and 19 of the growing string gives groups of four,
                    // e.g. 12345678 becomes 1234 5678 with konggeNumberC at 1.
                    if(index==4 || index==9 || index==14 || index==19){
                        buffer.insert(index, kongge);
                        konggeNumberC++;
                    }
                    index++;
                }

                // Example: typing 5 after 1234 gives buffer 12345, formatted as 1234 5; one new
                // space against none before moves the cursor from 5 to 6.
                if(konggeNumberC>konggeNumberB){
                    location+=(konggeNumberC-konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String BankCardString = buffer.toString();

                // Keeps the cursor inside the text, e.g. deleting the 5 from 1234 5 leaves 1234
                // with the cursor at 5, clamped to 4.
                if(location>BankCardString.length()){
                    location=BankCardString.length();
                }else if(location<0){
                    location=0;
                }

                // Re-enters this watcher; because isChanged is still true, the nested pass skips
                // reformatting.
                inputCarNum.setText(BankCardString);
                Editable charSequence = inputCarNum.getText();
                Selection.setSelection(charSequence, location);
                isChanged = false;
            }


            // If more than 21 non-space characters remain, the text is cut to that length and the
            // cursor moves to the end.
            if(s.length()-konggeNumberB>21){
                CharSequence sequence = s.subSequence(0, konggeNumberB+21);
                inputCarNum.setText(sequence);
                Editable charSequence = inputCarNum.getText();
                Selection.setSelection(charSequence, sequence.length());
            }


        }
    };


    private static final char kongge = ' ';

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (com.dorrofen.wallet.R.id.te_next == id) {
            // Spaces added by formatting are removed before validation; only 13 to 21 characters
            // are sent for recognition.
            cardNum = inputCarNum.getText().toString().trim().replace(" ", "");
            if(cardNum.length()<=0){
                UIUtil.showToast(mActivity,"请输入银行卡号");
                return;
            }
            if (cardNum.length() > 12 && cardNum.length() <= 21) {
                getPresenter().walletBankcardCardRecognition(cardNum);
            }else {
                UIUtil.showToast(mActivity,"请输入正确的银行卡号");
            }
        } else if (com.dorrofen.wallet.R.id.et_delete == id) {
            // Clearing the text runs afterTextChanged, which hides this icon and greys the button.
            inputCarNum.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return com.dorrofen.wallet.R.layout.activity_bank_salary_verify;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void getError(String errorMsg) {
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    public BankSalaryBindBankPresenter createPresenter() {
        return new BankSalaryBindBankPresenter(mActivity);
    }
    /**
     * Only restyles the next button as active or inactive; clicks still reach onClick, which does
     * its own validation.
     */
    private void setButColor(boolean color) {
        if (color) {
            //可编辑样式
            teNext.setTextColor(getResources().getColor(com.dorrofen.wallet.R.color.white));
            teNext.setBackgroundResource(com.dorrofen.wallet.R.drawable.common_round_rectangle_bg_theme_gradient);
        } else {
            //不可编辑
            teNext.setTextColor(getResources().getColor(com.dorrofen.wallet.R.color.text_color_FFBABABA));
            teNext.setBackgroundResource(com.dorrofen.wallet.R.drawable.common_round_rectangle_bg_65);
        }
    }

    @Override
    public void getBankInfoSuccess(WalletBankInfoBean bean) {
        // An isSuccess of 1 means the card was recognized; any other value shows the same message
        // as getBankInfoFail.
        if(1==bean.getIsSuccess()){
            Intent intent = new Intent(mActivity,BankSalaryBindBankActivity.class);
            intent.putExtra(BANK_CARD_NUM,cardNum);
            intent.putExtra(BANK_CARD_NAME,bean.getBankName());
            startActivity(intent);
            finish();
        }else {
            ToastUtil.showShortToast("验证银行卡信息异常,请确认后重试");
        }

    }

    @Override
    public void getBankInfoFail() {
        ToastUtil.showShortToast("验证银行卡信息异常,请确认后重试");
    }

    @Override
    public void bankEditBankResult(String res, boolean isSuccess) {

    }
}
