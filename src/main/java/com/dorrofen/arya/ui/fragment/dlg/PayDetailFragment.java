/*
 * Shows a bottom-sheet payment dialog where the user confirms an order amount, picks a payment
 * source (wallet balance, Alipay or a bank card list passed in the arguments) and types a
 * six-digit password on a custom keypad. One layout holds three panels: order detail,
 * payment-method list and password entry. The shared click listener swaps between them by showing
 * one panel, hiding the others and playing slide animations. initData reads the arguments once,
 * when the dialog is built, so they must be set before it is shown. The encrypted password and the
 * chosen bankId go to the host through VerifyPwdListener, and the host reports the outcome back
 * through setVerifyStatus. When the balance cannot cover the amount, the confirm button instead
 * requests the card list over EventBus and opens the recharge or card-binding screen.
 */
package com.dorrofen.arya.ui.fragment.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.RechargeActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetVerifiWayActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.PswInputView;
import com.dorrofen.arya.widget.StatusBarManager;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目说明 支付弹窗
 */
public class PayDetailFragment extends DialogFragment {
	/**
	 * Argument keys read by initData; ALL_MONEY must hold a float, BALANCE a numeric string and
	 * BANKLIST a parcelable list of WalletBankCardBean.
	 */
	public static final String ALL_MONEY = "allMoney";
	public static final String BALANCE = "balance";
	public static final String BANKLIST = "bank_list";
	public static final String IS_USER_CARD = "is_user_card";
	private LinearLayout LinPayWay;
	private RecyclerViewNotHeadFootAdapter commonAdapter;
	private TextView payTypeTv;
	private TextView allMoneyTv;
	private TextView btnPay;
	private LinearLayout linPass;
	private String orderInfo;
	private PswInputView secondPwd;
	private NumberKeyboardView viewKeyboard;
	private RelativeLayout dlgnumkeyboardContainer;
	private LinearLayout dlgnumkeyboardChildview;
	private RecyclerView lv;
	private TextView repaymentTypeTv;
	private RelativeLayout rePayDetail;
	private RelativeLayout rePayWay;
	private ImageView closeOne;
	private String balance;
	private boolean isCanUserCard = false;
	Animation slideLeftToLeft;
	Animation slideLeftToLeftIn;
	Animation slideRightToLeft;
	Animation slideLeftToRight;
	/**
	 * Backing list for the adapter; initData replaces it with the argument list, then puts the
	 * balance entry at index 0 and Alipay at index 1 ahead of the passed cards.
	 */
	List<WalletBankCardBean> result = new ArrayList<>();
	private Dialog dialog;
	private Activity mActivity;
	private TextView rightButton;
	private TextView forgetButton;
	private TextView leftCancel;
	private LinearLayout waitLinear;
	private RelativeLayout inputLinear;
	private TextView payDesc;
	private NewConfirmDialog newConfirmDialog;

	public String getOrderInfo() {
		return orderInfo;
	}

	/**
	 * Must be called before the dialog is created, because initView copies orderInfo into the
	 * title once and falls back to a default label when it is empty.
	 */
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setVeriftPwdListener(VerifyPwdListener veriftPwdListener) {
		this.veriftPwdListener = veriftPwdListener;
	}

	private VerifyPwdListener veriftPwdListener;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard keeps a second register call from failing if onCreate runs again on an
		// instance that is already registered; onDestroy undoes this.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@NonNull

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mActivity = getActivity();
		// initView must run before initData, because initBankList writes into allMoneyTv,
		// payTypeTv and commonAdapter, which initView creates.
		dialog = new Dialog(getActivity(), R.style.DialogAnimBottom);
		Window window = dialog.getWindow();
		StatusBarManager.getInstance()
				.setDialogWindowStyle(window, getResources().getColor(R.color.common_title_bg));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_pay_detail);
		dialog.setCanceledOnTouchOutside(true);// 外部点击取消
		window.setWindowAnimations(R.style.AnimBottom); //设置窗口弹出动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The sheet takes three fifths of the display height; on a 1920-pixel screen that is 1920
		// * 3 / 5 = 1152 pixels.
		lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
		window.setAttributes(lp);
		initView(dialog);
		initData();
		UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_page");
		return dialog;
	}

	private void initView(Dialog dialog) {
		slideLeftToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_slide_left_to_left);
		slideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_slide_right_to_left);
		slideLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_slide_left_to_right);
		slideLeftToLeftIn = AnimationUtils
				.loadAnimation(getActivity(), R.anim.dialog_slide_left_to_left_in);
		rePayWay = (RelativeLayout) dialog.findViewById(R.id.re_pay_way);
		rePayDetail = (RelativeLayout) dialog.findViewById(R.id.re_pay_detail);
		LinPayWay = (LinearLayout) dialog.findViewById(R.id.lin_pay_way);
		lv = (RecyclerView) dialog.findViewById(R.id.lv_bank);
		btnPay = (TextView) dialog.findViewById(R.id.btn_confirm_pay);
		linPass = (LinearLayout) dialog.findViewById(R.id.lin_pass);

		rePayWay.setOnClickListener(listener);
		btnPay.setOnClickListener(listener);

		repaymentTypeTv = (TextView) dialog.findViewById(R.id.repayment_type_tv);
		payTypeTv = (TextView) dialog.findViewById(R.id.pay_type_bank_card);
		allMoneyTv = (TextView) dialog.findViewById(R.id.all_money_tv);
		closeOne = (ImageView) dialog.findViewById(R.id.close_one);
		closeOne.setOnClickListener(listener);
		dialog.findViewById(R.id.close_click_ima).setOnClickListener(listener);
		// Start on the detail panel, with the method list and password panel hidden.
		rePayDetail.setVisibility(View.VISIBLE);
		linPass.setVisibility(View.GONE);
		LinPayWay.setVisibility(View.GONE);
		viewKeyboard = (NumberKeyboardView) dialog.findViewById(R.id.view_keyboard);
		secondPwd = (PswInputView) dialog.findViewById(R.id.second_pwd);
		rightButton = (TextView) dialog.findViewById(R.id.right_button);
		forgetButton = (TextView) dialog.findViewById(R.id.forget_button);
		leftCancel = (TextView) dialog.findViewById(R.id.left_cancel);
		waitLinear = (LinearLayout) dialog.findViewById(R.id.wait_linear);
		inputLinear = (RelativeLayout) dialog.findViewById(R.id.input_linear);
		payDesc = (TextView) dialog.findViewById(R.id.pay_desc);
		initListener();
		repaymentTypeTv.setText(TextUtils.isEmpty(orderInfo) ? "钱包订单" : orderInfo);
		lv.setLayoutManager(new LinearLayoutManager(mActivity));
		// The adapter is built over the list that exists now, but the bind code reads the result
		// field, so it sees whatever list initData puts there later.
		commonAdapter = new RecyclerViewNotHeadFootAdapter<WalletBankCardBean>(result,
				mActivity) {

			@Override
			protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
				// View types 1 and 2 both use the footer layout; every other type uses the card
				// row layout.
				if (viewType == 1) {
					return new RecyclerViewHolder(mActivity,
							LayoutInflater.from(mActivity).inflate(R.layout.item_bind_foot, parent, false));
				} else if (viewType == 2) {
					return new RecyclerViewHolder(mActivity,
							LayoutInflater.from(mActivity).inflate(R.layout.item_bind_foot, parent, false));
				} else {
					return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity)
							.inflate(R.layout.item_dialog_choose_card, parent, false));
				}
			}

			@Override
			protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
				WalletBankCardBean bean = result.get(position);
				// Flag -1 rows show the bank name, card number, icon and a check mark when
				// selected; flag 2 is the Alipay row, which gets a fixed logo and label.
				if (bean.get_flag() == -1) {
					holder.setText(R.id.bank_name, bean.getBanKName());
					holder.setText(R.id.bank_name_type, bean.getBankCardNo());
					if (bean.isSelect()) holder.getView(R.id.bank_select).setVisibility(View.VISIBLE);
					else holder.getView(R.id.bank_select).setVisibility(View.GONE);
					ImageView v = (ImageView) holder.getView(R.id.bank_icon);
					// The icon URL is the payment image base URL with the bank code appended.
					String url = BaseApi.URL_PAY_IMG + bean.getBankCode();
					ImageLoaderProxy.getInstance().displayImage(mActivity, url, v);
				} else if (bean.get_flag() == 2) {
					holder.getImageView(R.id.bank_icon).setBackgroundResource(R.drawable.icon_circular_alipay_logo);
					holder.setText(R.id.bank_name, "支付宝");
					if (bean.isSelect()) {
						holder.getView(R.id.bank_select).setVisibility(View.VISIBLE);
					} else {
						holder.getView(R.id.bank_select).setVisibility(View.GONE);
					}
				}
			}
		};
		lv.setAdapter(commonAdapter);
		commonAdapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Flag 1 marks the bind-card entry; picking it opens card binding and closes this
				// dialog rather than selecting a method.
				if (result.get(position).get_flag() == 1) {
					Intent intent = new Intent();
					//绑定银行卡
					intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
					startActivity(intent);
					dialog.dismiss();
				} else {
					// Index 0 is always the wallet-balance entry. It is refused when balance is at
					// or below the amount: balance "30" with allMoney 30.0 is refused here, even
					// though initBankList accepts an equal balance as the default.
					if (position == 0 && Float.parseFloat(balance) <= allMoney) {
						UIUtil.showToast(BaseApplication.getApplication().mActivity, "当前余额不足,请选择其他方式进行支付");
						return;
					}
					WalletBankCardBean bean = result.get(position);
					bankId = bean.getId();
					myBankCode = bean.getBankCode();
					setPayType(bean);
					// After a valid pick, the detail panel slides back in and the list slides out,
					// so the new method shows in payTypeTv.
					rePayDetail.startAnimation(slideLeftToLeftIn);
					rePayDetail.setVisibility(View.VISIBLE);
					LinPayWay.startAnimation(slideLeftToRight);
					LinPayWay.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initListener() {
		leftCancel.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
		forgetButton.setOnClickListener(listener);
		secondPwd.setInputCallBack(new PswInputView.InputCallBack() {
			@Override
			public void onInputFinish(String result) {
				// Runs when the input view reports it is full. The typed digits live in pwd, and
				// encryption and submission happen only when pwd holds exactly six digits.
				if (pwd != null && pwd.length() == pwdLength) {
					// isPaying stops a second submit while one verification is still pending;
					// setVerifyStatus clears it.
					if (!isPaying) {
						// Switch to the waiting state before calling the host, so the keypad area
						// is hidden while the password is checked.
						changUi(false);
						try {
							callBack(PwdEncrypt.encrypt(pwd.toString()));
						} catch (Exception e) {
							e.printStackTrace();
							// An encryption failure is rethrown unchecked, so the callback never
							// receives an unencrypted password.
							throw new RuntimeException("password  加密错误");
						}
					}
					isPaying = true;
				}
			}
		});

		viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
			@Override
			public void onInsertKeyEvent(String text) {
				// This is the same as pwd.length() < pwdLength: with 5 digits typed, 6 < 7 accepts
				// a sixth digit, and with 6 typed, 7 < 7 refuses it and shows the limit toast.
				if ((pwd.length() + 1) < pwdLength + 1) {
					pwd.append(text);
					secondPwd.add(text);
				} else {
					UIUtil.showToast(mActivity, "\u652f\u4ed8\u5bc6\u7801\u6700\u591a\u8f93\u51656\u4f4d\u6570\u5b57\uff01");
				}
			}

			@Override
			public void onDeleteKeyEvent() {
				// pwd and the input view are changed together, so the digit buffer and the shown
				// dots stay the same length.
				if (pwd.length() > 0) {
					pwd.deleteCharAt(pwd.length() - 1);
					secondPwd.del();
				}
			}
		});
	}

	private void callBack(String pwdMD5) {
		// The host must set the listener before the user can pay. Without it both the password
		// path and the Alipay path throw here.
		if (veriftPwdListener == null) {
			throw new RuntimeException("密码验证回调没有初始化");
		}
		// For Alipay the password argument is an empty string, and bankId is "alipay".
		veriftPwdListener.pwd(pwdMD5, bankId);
	}

	private void jumpWeb(String url) {
		Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
		intent.putExtra("param_wap_url", url);
		mActivity.startActivity(intent);
	}

	private void jumpSettingPayWayActivity() {
		Intent intent = new Intent(mActivity, SettingForgetVerifiWayActivity.class);
		// The JUMP_TYPE extra tells the settings screen which entry point opened it.
		intent.putExtra("JUMP_TYPE", "INPUTPWDRWDIALOG");
		mActivity.startActivity(intent);
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			balance = bundle.getString(BALANCE);
			// Missing keys come back as 0, false or null. A null balance makes the later
			// Float.parseFloat calls throw, so callers must always supply it.
			allMoney = bundle.getFloat(ALL_MONEY);
			isCanUserCard = bundle.getBoolean(IS_USER_CARD);
			result = bundle.getParcelableArrayList(BANKLIST);
			// A missing card list becomes an empty list, so only the balance and Alipay rows are
			// shown.
			if (result == null) result = new ArrayList<>();
			initBankList();
		}
	}

	private void initBankList() {
		allMoneyTv.setText("¥ " + allMoney);
		// The wallet-balance entry uses blanceId "-1" for its id, bank number and code, which is
		// the value setPayType and the selection check compare against.
		WalletBankCardBean b = new WalletBankCardBean();
		b.setPayType("1");
		b.setBankNo(blanceId);
		b.setId(blanceId);
		b.setBanKName("钱包余额");
		b.setBankCode(blanceId);
		// Picks the default method. With balance "50" and allMoney 30.0, the balance becomes the
		// preselected source with bankId "-1". With balance "10", the entry reads as insufficient,
		// no source is chosen and isCanPay is false, so confirm leads to recharge.
		if (Float.parseFloat(balance) >= allMoney) {
			payType = 0;
			payTypeTv.setText("钱包余额");
			myBankCode = blanceId;
			bankId = blanceId;
		} else {
			b.setBankNo("余额不足");
			payTypeTv.setText("请选择付款方式");
			isCanPay = false;
		}
		result.add(0, b);
		//添加支付宝
		WalletBankCardBean alipay = new WalletBankCardBean();
		alipay.set_flag(2);
		alipay.setPayType("2");
		alipay.setBankCardNo(ALIPAY);
		alipay.setId(ALIPAY);
		alipay.setBankCode(ALIPAY);
		result.add(1, alipay);
		// Hands the rebuilt list, with balance first, Alipay second and then the argument cards,
		// to the adapter.
		commonAdapter.addList(result);
	}

	private void setPayType(WalletBankCardBean bean) {
		// In card mode the label uses the card's last four digits: a card number ending "4321"
		// shows as bank name plus "(4321)". The card number must have at least four characters, or
		// substring throws.
		if (isCanUserCard) {
			isCanPay = true;
			if (!"-1".equals(bean.getBankCode())) {
				String cardNo = bean.getBankCardNo();
				String bankCardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
				payTypeTv.setText(String.format(bean.getBanKName() + "(%s)", bankCardNo));
				bankId = bean.getId();
			} else {
				payTypeTv.setText(bean.getBanKName());
				bankId = blanceId;
			}
		} else {
			// Without card use, only the balance is checked, and a balance at or below the amount
			// disables paying.
			if (Float.parseFloat(balance) <= allMoney) {
				btnPay.setText("余额不足,请充值后支付");
				payTypeTv.setText("当前余额不足");
				isCanPay = false;
			} else {
				btnPay.setText("立即付款");
				payTypeTv.setText("余额");
				isCanPay = true;
			}
		}
		//如果添加支付宝之后
		if ("2".equals(bean.getPayType())) {
			btnPay.setText("立即付款");
			payTypeTv.setText("支付宝");
			isCanPay = true;
		}
	}

	/**
	 * 设置当前选中的付款方式
	 */
	private void isSelect() {
		// Marks only the entry whose id equals bankId, so the method list shows one check mark, or
		// none when nothing was chosen.
		for (WalletBankCardBean b : result) {
			if (b.getId() != null && b.getId().equals(bankId)) b.setSelect(true);
			else b.setSelect(false);
		}
		commonAdapter.addList(result);
	}

	/**
	 * bankId is what the host receives. It is "-1" for the wallet balance, "alipay" for Alipay, a
	 * card id otherwise, and empty until a method is picked.
	 */
	private String bankId = "";
	private float allMoney;
	private int payType = 0;
	String blanceId = "-1";
	private String myBankCode = "-1";
	private boolean isCanPay = true;

	private int pwdLength = 6;
	/**
	 * Holds the plain digits typed on the keypad until they are encrypted. verifyFaild replaces it
	 * with a new buffer to reset the entry.
	 */
	private StringBuffer pwd = new StringBuffer();
	private String pwdMD5 = "";
	private boolean isPaying = false;
	private final String ALIPAY = "alipay";

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_confirm_pay: //立即付款
					// isCanPay decides the path: false sends the user to recharge; true either
					// pays by Alipay at once or opens the password panel.
					if (isCanPay) {
						if (ALIPAY.equals(bankId)) {
							callBack("");
						} else {
							UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_sure_to_pay_click");
							rePayDetail.startAnimation(slideLeftToLeft);
							linPass.startAnimation(slideRightToLeft);
							rePayDetail.setVisibility(View.GONE);
							LinPayWay.setVisibility(View.GONE);
							linPass.setVisibility(View.VISIBLE);
							UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_choose_input_pwd_click");
							// Shows the password prompt, hides the waiting area and clears the
							// right-hand button text.
							changUi(true);
						}
					} else {
						UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_insufficient_balance_to_recharge");
						rechargeOfBankCard();
					}
					break;
				case R.id.right_button: //右上角按钮
					// The help link responds only while the button shows its help text, which
					// changUi(false) sets during verification.
					if ("支付有问题？".equals(rightButton.getText().toString().trim())) {
						jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION);
						UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_forget_pwd_click");
					}
					break;
				case R.id.forget_button: //忘记密码
					jumpSettingPayWayActivity();
					UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_quersion_click");
					break;
				case R.id.re_pay_way:
					UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_choose_bank_card_click");
					// Refreshes the check marks before the method list slides in, so the current
					// choice is visible.
					isSelect();
					rePayDetail.startAnimation(slideLeftToLeft);
					LinPayWay.startAnimation(slideRightToLeft);
					rePayDetail.setVisibility(View.GONE);
					LinPayWay.setVisibility(View.VISIBLE);
					linPass.setVisibility(View.GONE);
					UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_choose_bank_card_page");
					break;
				case R.id.close_one: //关闭2界面 打开1界面
					rePayDetail.startAnimation(slideLeftToLeftIn);
					LinPayWay.startAnimation(slideLeftToRight);
					rePayDetail.setVisibility(View.VISIBLE);
					LinPayWay.setVisibility(View.GONE);
					linPass.setVisibility(View.GONE);
					break;
				case R.id.left_cancel:
				case R.id.close_click_ima: //关闭
					UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_pay_cancal_click");
					dialog.dismiss();
					break;
			}
		}
	};

	public void rechargeOfBankCard() {
		UIUtil.showWaitDialog(mActivity);
		// The class hash code is sent as the request type and comes back in the response's _type,
		// which onEventMainThread checks to tell this dialog's card list apart from other
		// requests.
		WageModuleMgr.getInstance().getBankCardInfo(1, PayDetailFragment.class.hashCode());
	}

	public void setVerifyStatus(boolean mIsSuccess, WalletVeriResponse mResponse) {
		// Clears the in-flight guard so a new six-digit entry can submit again.
		isPaying = false;
		if (!mIsSuccess) {
			verifyFaild(mResponse);
		} else {
			// On success mIsSuccess is true, so this passes false and the panel stays in the
			// waiting state with the help button shown.
			changUi(!mIsSuccess);
		}
	}

	public void verifyFaild(WalletVeriResponse mResponse) {
		// A null response only resets the typed digits and the input dots, with no prompt.
		if (mResponse == null) {
			pwd = new StringBuffer();
			secondPwd.clearResult();
			return;
		}
		// remaining = 3 - errorTimes. With errorTimes 1 the user is told 2 tries are left. If the
		// account is locked or remaining is 0 or less, the lock dialog shows instead.
		if (mResponse.getIsLock() == 0 && 3 - mResponse.getErrorTimes() > 0) {
			new NewConfirmDialog(mActivity, String.format("支付密码不正确，你还可以输入%s次", 3 - mResponse.getErrorTimes()), "找回密码", "重新输入",
					R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//找回密码
					pwd = new StringBuffer();
					jumpSettingPayWayActivity();
					dialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry path: clears the digits and dots and brings back the input panel.
					pwd = new StringBuffer();
					secondPwd.clearResult();
					waitDialogHide(true);
					changUi(true);
				}
			}, new NewConfirmDialog.BackCall() {
				@Override
				public void call() {
					dialog.dismiss();
				}
			}).show();
		} else {
			new NewConfirmDialog(mActivity, "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试！", "确定", "找回密码",
					R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pwd = new StringBuffer();
					secondPwd.clearResult();
					dialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pwd = new StringBuffer();
					jumpSettingPayWayActivity();
					dialog.dismiss();
				}
			}, new NewConfirmDialog.BackCall() {
				@Override
				public void call() {
					dismiss();
				}
			}).show();
		}
	}

	/**
	 * true shows the password input and prompt; false shows the waiting view, the verifying text
	 * and the help button.
	 */
	private void changUi(boolean mIsTrue) {
		if (mIsTrue) {
			payDesc.setText("请输入支付密码");
			rightButton.setText("");
			waitDialogHide(true);
		} else {
			waitDialogHide(false);
			payDesc.setText("正在验证密码");
			rightButton.setText("支付有问题？");
		}
	}

	private void waitDialogHide(boolean isHide) {
		if (isHide) {
			// INVISIBLE rather than GONE keeps each area's space, so switching does not move the
			// layout.
			waitLinear.setVisibility(View.INVISIBLE);
			inputLinear.setVisibility(View.VISIBLE);
		} else {
			waitLinear.setVisibility(View.VISIBLE);
			inputLinear.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Delivered on the main thread by EventBus, so the view calls here run on the UI thread. The
	 * wait dialog from rechargeOfBankCard is closed first on every path.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WalletBankCardResponse mResponse) {
		UIUtil.dismissDlg();
		if (UIUtil.showHttpException(mActivity, mResponse)) {
			return;
		}
		// "1000" is the success code checked here. Other codes, a null response and HTTP errors
		// that showHttpException reports do nothing further.
		if (mResponse != null && "1000".equals(mResponse.code)) {
			if (mResponse._type == PayDetailFragment.class.hashCode()) {
				// With at least one bound card, recharge opens with that list and this dialog
				// closes. With none, the user is offered card binding.
				if (mResponse.getResult() != null && mResponse.getResult().size() > 0) {
					List<WalletBankCardBean> cardList = mResponse.getResult();
					Intent intent = new Intent();
					intent.setClass(mActivity, RechargeActivity.class);
					intent.putParcelableArrayListExtra("CARD_LIST", (ArrayList<? extends Parcelable>) cardList);
					startActivity(intent);
					dismiss();
				} else {
					showDialog("绑定一张新银行卡即可充值");
				}
			} else {
				// A success response whose _type differs shows its msg, or a network toast when
				// msg is blank.
				if (StringUtil.isBlank(mResponse.msg)) {
					UIUtil.showToast(mActivity, "网络异常,请检查网络");
				} else {
					UIUtil.showErrorPop(mActivity, mResponse.msg);
				}
			}

		}

	}

	private void showDialog(String showText) {
		new NewConfirmDialog(mActivity, showText, "取消", "立即绑卡", R.color.text_color_FF999999,
				R.color.text_color_FF0076FF, new View.OnClickListener() {
			// The cancel button only closes the prompt.
			@Override
			public void onClick(View v) {
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The WAGE_BIND_CARD extra tells the binding screen which entry point opened it.
				intent.putExtra("WAGE_BIND_CARD", "WageFragment");
				intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
				startActivity(intent);
			}
		}).show();
	}

	/**
	 * Implemented by the host; it receives the encrypted password (empty for Alipay) and the
	 * chosen bankId.
	 */
	public interface VerifyPwdListener {
		void pwd(String pwd, String bankId);
	}
}
