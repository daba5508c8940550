/*
 * Collects a bank card number, groups it into fours separated by single spaces as it is typed, and
 * sends it for recognition before opening the card-details screen. On load the screen asks which
 * card type may be bound. The reply arrives over EventBus and sets masterType, which the Next
 * button checks before anything else. A Next click strips spaces, checks the length and requests
 * recognition. The recognition reply, also over EventBus, starts
 * NewChannelBindingCardInputInfoActivity with the number, bank data and masterType as extras. The
 * activity registers with EventBus while building its layout and unregisters in onDestroy.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.BindCardTypeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入银行卡号页面
 */
public class NewChannelBindingCardInputActivity extends NewArrayBaseActivity implements View.OnClickListener {
	private TitleBar title;
	private EditText inputCarNum;
	private TextView teNext;
	private View deleteView;
	/**
	 * Number with spaces removed, taken on each Next click once the card-type checks pass, and
	 * sent as the BANK_CARD_NUM extra when recognition succeeds.
	 */
	private String cardNum = "";
	/**
	 * Keys for the extras put on the intent that opens the card-details screen.
	 */
	public final static String BANK_CARD_NUM = "BANK_CARD_NUM";
	public final static String BANK_CARD_NAME = "BANK_CARD_NAME";
	public final static String BANK_CARD_NO = "BANK_CARD_NO";
	public final static String BANK_CARD_TYPE = "BANK_CARD_TYPE";
	public final static String BANK_CARD_NUM_TYPE = "BANK_CARD_NUM_TYPE";
	private Activity mActivity;
	private boolean firstMaster = true;
	/**
	 * Stays "-1" until a card-type reply carries "0" or "1"; any other value makes Next report a
	 * network error.
	 */
	private String masterType = "-1";
	@Override
	protected int getLayoutId() {
		mActivity = this;
		addActivity(mActivity);
		initIntent();
		// The isRegistered check keeps a repeat call from registering twice, which EventBus
		// rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_input_card_page");
		return R.layout.activity_new_channel_binding_card_intput;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActivity(mActivity);
		EventBus.getDefault().unregister(this);
	}

	private void initIntent() {

	}

	@Override
	protected void initView() {
		title = (TitleBar)findViewById(com.arya.db.R.id.title);
		inputCarNum = (EditText)findViewById(R.id.input_card_num);
		teNext = (TextView)findViewById(R.id.te_next);
		deleteView = findViewById(R.id.et_delete);
		deleteView.setOnClickListener(this);
		// The clear button shows only while the field has focus and holds text; afterTextChanged
		// keeps it in step as the text changes.
		inputCarNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!StringUtil.isEmpty(inputCarNum.getText().toString()))
						deleteView.setVisibility(View.VISIBLE);
					else
						deleteView.setVisibility(View.INVISIBLE);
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

	@Override
	protected void initData() {
		UIUtil.showWaitDialog(mActivity);
		// The class hash code tags the request; the BindCardTypeResponse handler ignores replies
		// whose _type differs.
		WageModuleMgr.getInstance().getBindCardType(NewChannelBindingCardInputActivity.class.hashCode());
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(R.id.te_next == viewId){
			// A value other than "0" or "1" means the card-type reply has not arrived or did not
			// succeed.
			if(!"0".equals(masterType) && !"1".equals(masterType)){
				UIUtil.showToast(mActivity,"网络异常请稍后再试");
				return;
			}
			// "0" stops here with a one-card message; only "1" goes on to validation.
			if(!"1".equals(masterType)){
				UIUtil.showToast(mActivity,"暂时只支持绑定1张银行卡");
				return;
			}
			cardNum = inputCarNum.getText().toString().trim().replace(" ","");

			if(cardNum.length() <= 0){
                UIUtil.showToast(mActivity, "请输入银行卡号");
                return;
            }
            // Accepts 13 to 21 characters after spaces are removed. For example, "6222 0200 1234
            // 5678" becomes 16 characters and passes, while 12 characters fail.
            if(cardNum.length() <= 12 || cardNum.length() > 21){
                UIUtil.showToast(mActivity, "请输入正确的银行卡号");
                return;
            }
			UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_input_card_next_click");
			UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().bankCardRecognition(cardNum);
		}else if(R.id.et_delete == viewId){
			inputCarNum.setText("");
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WalletBankInfoResponse response) {
		// Unlike the card-type handler, this one has no _type check, so it acts on any
		// WalletBankInfoResponse posted while registered.
		UIUtil.dismissDlg();
		if (UIUtil.showHttpException(mActivity, response)){
			return;
		}
		// Success needs code "1000", a result and isSuccess equal to 1. Otherwise the fail reason
		// is shown, or a default message when it is empty.
		if (response != null && "1000".equals(response.code)&& response.getResult() != null) {
			WalletBankInfoBean walletBankInfoBean = response.getResult();
			if(walletBankInfoBean.getIsSuccess() == 1) {
				Intent intent = new Intent(mActivity, NewChannelBindingCardInputInfoActivity.class);
				intent.putExtra(BANK_CARD_NUM, cardNum);
				intent.putExtra(BANK_CARD_NAME, walletBankInfoBean.getBankName());
				intent.putExtra(BANK_CARD_NO, walletBankInfoBean.getBankNo());
				intent.putExtra(BANK_CARD_TYPE, masterType);
				startActivity(intent);
			}else{
				UIUtil.showErrorPop(mActivity, TextUtils.isEmpty(walletBankInfoBean.getFailReason())?"不支持此银行卡":walletBankInfoBean.getFailReason());
			}
		}else {
			if (StringUtil.isBlank(response.msg))
			{
				UIUtil.showToast(mActivity,"网络异常,请检查网络");
			} else
				UIUtil.showErrorPop(mActivity, response.msg);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BindCardTypeResponse response) {
		if (NewChannelBindingCardInputActivity.class.hashCode() == response._type) {
			UIUtil.dismissDlg();
			if (UIUtil.showHttpException(mActivity, response)){
				return;
			}
			if (response != null && "1000".equals(response.code)&& response.getResult() != null) {
				BindCardTypeResponse.ResultBean result = response.getResult();
				// Only the two known card types change masterType; any other value leaves it
				// unchanged.
				if("0".equals(result.getCardType())){
					masterType = "0";
				}else if("1".equals(result.getCardType())){
					masterType = "1";
				}
			}else {
				if (StringUtil.isBlank(response.msg))
				{
					UIUtil.showToast(mActivity,"网络异常,请检查网络");
				} else
					UIUtil.showErrorPop(mActivity, response.msg);
			}
		}

	}

	private static final char kongge = ' ';

	/**
	 * true gives the highlighted gradient style, false the grey one.
	 */
	private void setButColor(boolean showing){
		if(showing){
			teNext.setTextColor(getResources().getColor(R.color.white));
			teNext.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_gradient);
		}else{
			teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
			teNext.setBackgroundResource(R.drawable.common_round_rectangle_bg_65);
		}

	}

	/**为EditText设置Text变化监听*/
	private TextWatcher edt =new TextWatcher() {

		// Spaces in the text, counted by onTextChanged and used by the other callbacks to turn a
		// raw length into a digit count.
		int konggeNumberB = 0;

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			beforeTextLength = s.length() - konggeNumberB;
			if(beforeTextLength >= 21)
				s = s.subSequence(0, konggeNumberB + 21);
			beforeTextLength = s.length();
			// Emptied here so onTextChanged can fill the buffer with the text produced by this
			// change.
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}

		}

		private char[] tempChar;

		private StringBuffer buffer = new StringBuffer();
		int beforeTextLength = 0;// 改变之前EditText里面的字符数量
		int onTextLength = 0;// 改变之后EditText里面的字符数量
		private CharSequence beforeChar;
		boolean isChanged = false;// 是否需要重新插入空格格式化
		int location = 0;

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == kongge) {
					konggeNumberB++;
				}
			}
			if(s.length() - konggeNumberB <= 21 ){
				onTextLength = s.length();
			}else{
				s = s.subSequence(0,konggeNumberB + 21);
				onTextLength = s.length();
			}
			buffer.append(s.toString());

			// The flag also stops recursion. The setText in afterTextChanged fires this method
			// again while the flag is still true, so the nested call clears it and its
			// afterTextChanged skips reformatting. Changes that keep the length, or leave three or
			// fewer characters, are not reformatted.
			if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		public void afterTextChanged(Editable s) {
			if(s.toString().replace(" ","").length() > 0){
				deleteView.setVisibility(View.VISIBLE);
				setButColor(true);
			}else{
				setButColor(false);
				deleteView.setVisibility(View.INVISIBLE);
			}
			if (isChanged) {
				// Cursor position before reformatting, shifted below for spaces the reformat adds.
				location = inputCarNum.getSelectionEnd();
				int index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == kongge) {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				// Indices are checked against the growing buffer, so a space lands after every
				// four digits. Sixteen digits become "1234 5678 9012 3456" through inserts at 4, 9
				// and 14; index 19 is reached only from seventeen digits on.
				for (int i = 0; i < buffer.length(); i++) {
					if (i == 4 || i == 9 || i==14 || i==19) {
						buffer.insert(i, kongge);
						konggeNumberC++;
					}
				}

				// Typing a fifth digit after "1234" yields one space against none before, so the
				// cursor moves from 5 to 6 and stays after that digit.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String carNum = buffer.toString();
				// Clamped so setSelection gets an index inside the new text.
				if (location > carNum.length()) {
					location = carNum.length();
				} else if (location < 0) {
					location = 0;
				}

				inputCarNum.setText(carNum);
				Selection.setSelection(inputCarNum.getText(), location);
				isChanged = false;
			}
			// Text holding more than 21 non-space characters is cut back to 21 plus the counted
			// spaces, with the cursor placed at the end.
			if(s.length() - konggeNumberB > 21){
				CharSequence csq = s.subSequence(0,konggeNumberB + 21);
				inputCarNum.setText(csq);
				Selection.setSelection(inputCarNum.getText(),csq.length());
			}
		}
	};
}
