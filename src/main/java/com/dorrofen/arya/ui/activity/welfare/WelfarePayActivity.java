/*
 * Drives the order-confirmation step of a welfare goods purchase: it reads a CreateOrderBean and a
 * balance string from the launching Intent, shows receiver, goods and price, and lets the user
 * change the quantity within 1 and an optional limit. Every quantity change goes through
 * changePayPrice, which recomputes the total and the displayed deductible amount from the cached
 * user balance. The pay button checks the bean, fills count, payment and use_balance, and submits
 * it through WelfareModuleMgr. The reply arrives as a WelfareOrderCommitResponse on the EventBus
 * and opens a payment screen or the result screen. The payment screen's outcome returns through
 * onActivityResult.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.pay.PayActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.WelfareModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderCommitResponse;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.JustifyTextView;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Quantity, unit price, limit and the wage/coupon flags are fields shared by the click handler,
 * the text watcher and the event callback, and each of them recomputes the price from these
 * fields.
 */
public class WelfarePayActivity extends BaseActivity implements View.OnClickListener {
	private Activity mActivity ;
	private TitleBar mTitleBar;
	private TextView payPriceView ; //应付款
	private TextView payButView ; //支付按钮

	//收货信息
	private TextView receiptNameView; //收货人姓名
	private TextView receiptPhoneView; //收货人手机号
	private JustifyTextView receiptAddView ; //收货人地址


	//商品详情
	private ImageView goodImgView;
	private TextView goodNameView ;//商品名称
	private TextView dealPriceView ; //商品价格
	private TextView markedPriceView ; //商品老价格
	private ImageView subImgView ; //减少商品
	private EditText numView ;//商品数量
	private ImageView addImgView ;//添加商品

	private RadioGroup gp;
	private RadioButton gb1, gb2;
	private CheckBox chooseCoupon;
	private TextView couponMoneyTv;

	/**
	 * One request code serves both WelfareCommitOrderActivity and PayActivity, so onActivityResult
	 * handles their results the same way.
	 */
	private int REQUEST_CODE = 1001;
	public static final String ORDER_NO = "ORDER_NO";
	public static final String ORDER_ID = "ORDER_ID";
	public static final String MONEY = "MONEY"; //需要支付的金额

	/**
	 * Built by the previous screen; the pay button writes count, payment and use_balance into it
	 * before it is submitted.
	 */
	private CreateOrderBean createOrderIntent ;
	private String userBlance;

	/**
	 * Parsed once in initData from createOrderIntent.dealPrice; changePayPrice multiplies it by
	 * payNum.
	 */
	private BigDecimal dealPriceBig = new BigDecimal("0");//商品的单价
	private int payNum = 0 ; // 商品数量
	/**
	 * Holds the undeducted total from changePayPrice, and that value is sent as the order payment
	 * even when a coupon deduction lowers the displayed price.
	 */
	private String payPrice = "" ; //应支付的总价 ;

	private boolean useConupon = false ; //是否使用余额
	private boolean useWage = true ; //是否使用工资

	/**
	 * Zero means no cap: both the watcher and the add button check limit != 0 before clamping.
	 */
	private int limit; //最大购买数 ;
	/**
	 * If initIntent found no order bean, the method returns before initView and initData, because
	 * both dereference createOrderIntent and the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_pay);
		mActivity = this ;
		// The guard avoids a duplicate-registration error. onDestroy unregisters in every case,
		// including the early-return path, since registration happens before that check.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_confirm_page");
		initIntent();
		if(createOrderIntent == null){
			return ;
		}
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initIntent(){
		Intent intent = getIntent();  
		if(intent != null && intent.hasExtra("create_order_intent")){
			createOrderIntent = (CreateOrderBean)intent.getSerializableExtra("create_order_intent");
		}
		if(intent != null && intent.hasExtra("create_order_intent_balance")){
			userBlance = intent.getStringExtra("create_order_intent_balance");
		}
		// The activity finishes whenever the order extra is missing, and onCreate then stops
		// before initData, which reads createOrderIntent fields.
		if(createOrderIntent == null){
			finish();
			UIUtil.showToast(mActivity, "网络异常，请稍后再试");
			return ;
		}
	}

	private void initView(){
		mTitleBar = (TitleBar)findViewById(R.id.welfarepay_title);
		mTitleBar.setTitle("确认订单");
		mTitleBar.setLeftClickFinish(mActivity);

		payPriceView = (TextView)findViewById(R.id.welfarepay_pay_price);
		payButView = (TextView)findViewById(R.id.welfarepay_pay_but);
		payButView.setOnClickListener(this);

		receiptNameView = (TextView)findViewById(R.id.welfarepay_receipt_name);
		receiptPhoneView = (TextView)findViewById(R.id.welfarepay_receipt_phone);
		receiptAddView = (JustifyTextView)findViewById(R.id.welfarepay_receipt_address);

		goodImgView = (ImageView)findViewById(R.id.welfarepay_good_img);
		goodNameView = (TextView)findViewById(R.id.welfarepay_good_name);
		dealPriceView = (TextView)findViewById(R.id.welfarepay_deal_price);
		markedPriceView = (TextView)findViewById(R.id.welfarepay_marked_price);
		markedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		subImgView = (ImageView)findViewById(R.id.welfarepay_sub_img);
		subImgView.setOnClickListener(this);
		numView = (EditText)findViewById(R.id.welfaredetail_num);
		numView.addTextChangedListener(new NumViewTeXtWatch());
		addImgView = (ImageView)findViewById(R.id.welfarepay_add_img);
		addImgView.setOnClickListener(this);

		gp = (RadioGroup) findViewById(R.id.radio_choose_pay_way);
		gb1 = (RadioButton) findViewById(R.id.radio_choose_pay_way_b1);
		gb2 = (RadioButton) findViewById(R.id.radio_choose_pay_way_b2);
		chooseCoupon = (CheckBox)findViewById(R.id.welfarepay_choose_coupon_checkbox);
		couponMoneyTv = (TextView)findViewById(R.id.welfarepay_coupon_all_money);

		// The checkbox is enabled only when the balance parses to a value above zero. Both
		// branches show the raw balance string, which initData later replaces with the deductible
		// amount.
		if(isBalance(userBlance)){
			chooseCoupon.setChecked(true);
			chooseCoupon.setEnabled(true);
			couponMoneyTv.setText(userBlance);
		}else{
			chooseCoupon.setEnabled(false);
			couponMoneyTv.setText(userBlance);
		}


		// gb1 selects wage payment and gb2 the online PayActivity route. useWage starts true, so
		// gb1 is assumed when nothing is changed.
		gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == gb1.getId()){
					useWage = true ;
				}else if(checkedId == gb2.getId()){
					useWage = false ;
				}
			}
		});

	}

	private void initData(){
		// limit, payNum and dealPriceBig must be set before numView.setText below, because that
		// call fires the text watcher, which reads limit and calls changePayPrice.
		limit = createOrderIntent.limit ;
		payNum = createOrderIntent.count;

		dealPriceBig = StringUtil.string2BigDecimal(createOrderIntent.dealPrice);

		if(StringUtil.isEmpty(createOrderIntent.receiver_name)){
			receiptNameView.setText("收货人：--");
		}else{
			receiptNameView.setText("收货人：" + createOrderIntent.receiver_name);
		}

		if(StringUtil.isEmpty(createOrderIntent.receiver_phone)){
			receiptPhoneView.setText("--");
		}else{
			receiptPhoneView.setText(createOrderIntent.receiver_phone);
		} 
		receiptAddView.setText("收货地址：" + createOrderIntent.corpName+ createOrderIntent.department_name);

		ImageLoaderProxy.getInstance().displayImage(mActivity, createOrderIntent.goodImg,
				goodImgView,R.drawable.welf_address);

		if(StringUtil.isEmpty(createOrderIntent.goodName)){
			goodNameView.setText("--");
		}else{
			goodNameView.setText(createOrderIntent.goodName);
		}

		if(StringUtil.isEmpty(createOrderIntent.dealPrice)){
			dealPriceView.setText("--");
		}else{
			dealPriceView.setText(createOrderIntent.dealPrice);
		}

		if(StringUtil.isEmpty(createOrderIntent.markedPrice)){
			markedPriceView.setText("--");
		}else{
			markedPriceView.setText(createOrderIntent.markedPrice);
		}


		numView.setText(payNum + "");

		//最多使用多少瓦豆
		String maxCoupon = computeDeductibleCoupon(createOrderIntent.dealPrice);
		// This value is based on the unit price only. changePayPrice on the next line replaces it
		// with one computed from the whole total.
		couponMoneyTv.setText(maxCoupon);
		changePayPrice(useConupon);
	}

	//修改应付款
	private void changePayPrice(boolean isUseConupon){
		// Example: unit price 12.5 and payNum 3 give a total of 37.5. That total is stored in the
		// payPrice field before any deduction.
		BigDecimal val = new BigDecimal(payNum);
		BigDecimal priceTrue = dealPriceBig.multiply(val);
		payPrice = StringUtil.getScaleFloatString(2, priceTrue);

		String maxCouponVal = computeDeductibleCoupon(priceTrue.toString()); //最多使用瓦豆金额
		couponMoneyTv.setText(maxCouponVal); 

		String oldPayPrice = payPrice ;

		// With a balance of 20, computeDeductibleCoupon returns "20", and the shown price becomes
		// 37.5 - 20 = 17.5.
		if(isUseConupon){
			priceTrue = priceTrue.subtract(new BigDecimal(maxCouponVal));
		}
		// This local shadows the payPrice field, so the deducted figure is only displayed and
		// never submitted.
		String payPrice = StringUtil.getScaleFloatString(2, priceTrue);
		// If the deduction reaches or passes the total, the display is clamped to "0.00" rather
		// than showing a negative amount.
		if(priceTrue.compareTo(new BigDecimal(0)) <= 0){
			payPrice = "0.00";
		}
		payPriceView.setText(payPrice);

	}


	//金额是否大于0
	private boolean isBalance(String userBlance){
		// Null or empty gives false. A non-numeric string makes the BigDecimal constructor throw
		// NumberFormatException.
		if(!StringUtil.isEmpty(userBlance)){
			BigDecimal isBalance = new BigDecimal(userBlance);
			return isBalance.compareTo(new BigDecimal("0")) > 0 ;
		}
		return false;
	}

	private void changeCommodityNum(int num){
		numView.setText(num + "");
	}

	/**
	 * Calling numView.setText inside onTextChanged runs this watcher again on the corrected text.
	 * That nested run takes the else branch, because the new value is 1 or equal to limit, so the
	 * recursion stops after one level.
	 */
	private class NumViewTeXtWatch implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//最大购买数可能已经小于数字
			int intNum = StringUtil.string2int(s.toString());
			// Covers text that parses to zero or less, such as a count of 0 from the bean. The
			// field is forced to 1 and the user is told so.
			if(intNum <= 0 ){
				numView.setText("1");
				UIUtil.showToast(mActivity, "商品数量需要大于 1 件");
				numView.setSelection(numView.getText().length());
				payNum = 1 ;
			}else if(limit != 0 && intNum > limit){
				numView.setText(limit + "");
				UIUtil.showToast(mActivity, "已超过最大购买数量");
				payNum = limit ;
			}else{
				// In range: the parsed number becomes payNum directly. With limit 5, typing 8
				// takes the branch above, shows 5 and sets payNum to 5.
				payNum = StringUtil.string2int(s.toString());
			}
			// Puts the cursor at the end after any correction, so the user keeps typing after the
			// existing digits.
			numView.setSelection(numView.getText().toString().trim().length());
			changePayPrice(useConupon);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * The three buttons share one handler: the pay button, and the minus and plus buttons.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.welfarepay_pay_but) {
			UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_confirm_settle_click");
			//		goods_id ；corp_id ；department_name
			if(StringUtil.isEmpty(createOrderIntent.goods_id)){
				UIUtil.showToast(mActivity, "请选择商品");
				return ;
			}
			if(StringUtil.isEmpty(createOrderIntent.corp_id)){
				UIUtil.showToast(mActivity, "请选择公司");
				return ;
			}
			if(StringUtil.isEmpty(createOrderIntent.department_name)){
				UIUtil.showToast(mActivity, "请填写部门");
				return ;
			}
			//receiver_name ； receiver_phone
			if(StringUtil.isEmpty(createOrderIntent.receiver_name)){
				UIUtil.showToast(mActivity, "请填写收货人姓名");
				return ;
			}
			if(StringUtil.isEmpty(createOrderIntent.receiver_phone)){
				UIUtil.showToast(mActivity, "请填写收货人手机号");
				return ;
			}
			// count
			if(payNum == 0){
				UIUtil.showToast(mActivity, "请选择购买数量");
				return ;
			}else{
				// payNum is normally at least 1 because of the watcher and the minus guard. The
				// zero check only matters if that state is bypassed.
				createOrderIntent.count = payNum ; 
			}
			//payment 应支付的总价
			if(StringUtil.isEmpty(payPrice)){
				UIUtil.showToast(mActivity, "商品价格不能为空");
				return ;
			}
			// Sends the undeducted total held in the field, not the text shown in payPriceView.
			createOrderIntent.payment = payPrice ;
			//categories
			if(createOrderIntent.isHaveCategorie){
				if(createOrderIntent.categories == null || createOrderIntent.categories.size() == 0 ){
					UIUtil.showToast(mActivity, "请选择商品属性");
					return ;
				}
			}
			// use_balance is "2" for wage payment and "0" for the other route. useWage is read
			// again when the reply decides which screen to open.
			if(useWage){
				createOrderIntent.use_balance = "2" ;
			}else{
				createOrderIntent.use_balance = "0" ;
			}
			UIUtil.showWaitDialog(mActivity, "订单提交中");
			WelfareModuleMgr.getInstance().welfareOrderCommit(createOrderIntent);
		} else if (id == R.id.welfarepay_sub_img) {
			// Stops at 1 instead of going below. The price is recomputed either way, and
			// changeCommodityNum then fires the watcher, which recomputes it a second time.
			if(payNum == 1){
				UIUtil.showToast(mActivity, "商品数量需要大于 1 件");
			}else{
				payNum = payNum - 1;
			}
			changePayPrice(useConupon);
			changeCommodityNum(payNum);
		} else if (id == R.id.welfarepay_add_img) {
			// The count is raised first and rolled back when it passes a non-zero limit, so payNum
			// never ends above limit.
			payNum = payNum+1 ;
			if(limit != 0){
				if(payNum > limit){
					payNum = payNum -1 ;
					UIUtil.showToast(mActivity, "已超过最大购买数量");
				}
			}
			changePayPrice(useConupon);
			changeCommodityNum(payNum);
		}
	}

	/**
	 * Handles only RESULT_OK with the shared request code and a pay_result_flag extra. Any other
	 * result leaves the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CODE){
				if(data != null && data.hasExtra("pay_result_flag")){
					String resultFlag = data.getStringExtra("pay_result_flag");
					// Flags "1" and "2" both count as success and open the result screen with the
					// delivery time passed through. This screen stays on the back stack.
					if("1".equals(resultFlag) || "2".equals(resultFlag)){
						Intent intent = new Intent(mActivity, WelfareResultActivity.class);
						intent.putExtra("welfare_delivery_time", data.getStringExtra("welfare_delivery_time"));
						startActivity(intent);
					}else{
						// Any other flag counts as failure. The balance is reloaded from the user
						// cache, coupon use is switched off and its checkbox disabled, and the
						// price is recomputed before the error toast.
						userBlance = getBalance();
						couponMoneyTv.setText(userBlance);
						
						useConupon = false ;
						chooseCoupon.setEnabled(false);
						changePayPrice(useConupon);
						
						String errorMsg = "支付失败，请重新支付";
						if(data.hasExtra("pay_result_msg")){
							String intentError = data.getStringExtra("pay_result_msg");
							if(!StringUtil.isEmpty(intentError)){
								errorMsg = intentError ;
							}
						}
						UIUtil.showToast(mActivity, errorMsg);
					} 
				}
			}
		}
	}
	
	/** 
	 * 计算可抵扣的瓦当
	 *   return  最大可抵扣的瓦当
	 */
	private String computeDeductibleCoupon(String deductibleCoupon){
		// An empty amount is treated as "0.00". The result is the amount itself when the balance
		// is strictly greater, otherwise the balance string. Example: amount "30" with balance
		// "100" returns "30.00", while amount "30" with balance "30" or "20" returns the balance
		// as it is.
		if(StringUtil.isEmpty(deductibleCoupon)){
			deductibleCoupon = "0.00" ;
		}
		BigDecimal deductibleCouponInt = new BigDecimal(deductibleCoupon);
		String userBalance = getBalance();
		// Only in this branch is ".00" added to an amount written without a decimal point. A value
		// taken from the balance is returned exactly as cached.
		if(new BigDecimal(userBalance).subtract(deductibleCouponInt).compareTo(new BigDecimal(0)) >0){
			if(!deductibleCoupon.contains(".")){
				deductibleCoupon = deductibleCoupon + ".00";
			}
		}else{
			//订单内工资不足
			deductibleCoupon = userBalance ;
		}
		return deductibleCoupon;
	}

	private String getBalance(){
		// Reads the cached user stored under "user_bean_key". The balance string is parsed as a
		// BigDecimal by every caller.
		String isBalance = UserCacheUtils.getUser("user_bean_key").getBalance() ;
		return isBalance ;
	}

	/**
	 * Runs on the main thread, so it can update views and start activities directly. It receives
	 * every WelfareOrderCommitResponse posted while this activity is registered.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(WelfareOrderCommitResponse response){
		if(response != null ){
			UIUtil.dismissDlg();
			// Success needs code "1000", a result object and a non-empty order number. Any other
			// reply shows the server message, or a default text when that message is empty.
			if("1000".equals(response.code) && response.result != null && !StringUtil.isEmpty(response.result.order_no)){
				// A pay_online amount above zero still has to be paid: wage mode opens
				// WelfareCommitOrderActivity and the other mode opens PayActivity, both with
				// REQUEST_CODE. Zero or empty means the order is already settled, and the result
				// screen opens directly.
				if(isBalance(response.result.pay_online)){
					if(useWage){
						Intent intent = new Intent(mActivity,WelfareCommitOrderActivity.class);
						intent.putExtra(ORDER_NO, response.result.order_no);
						intent.putExtra(ORDER_ID, response.result.order_id);
						intent.putExtra(MONEY, response.result.pay_online);
						intent.putExtra("welfare_delivery_time", response.result.delivery_time_desc);
						startActivityForResult(intent, REQUEST_CODE);
					}else{
						Intent intent = new Intent(mActivity,PayActivity.class);
						intent.putExtra("money_total_intent", response.result.pay_online);
						intent.putExtra("order_num_intent", response.result.order_no);
						intent.putExtra("welfare_delivery_time", response.result.delivery_time_desc);
						startActivityForResult(intent, REQUEST_CODE);
					} 
				}else{
					UIUtil.showToast(mActivity, "交易成功");
					Intent intent = new Intent(mActivity, WelfareResultActivity.class);
					intent.putExtra("welfare_delivery_time", response.result.delivery_time_desc);
					startActivity(intent);
				}
				// Runs on every successful reply, whether or not a payment screen follows. It
				// requests a fresh balance and records the refresh time in preferences.
				UserModuleMgr.getInstance().userCheckBalances();
				
				// 标记用户余额最近一次被刷新的时间
				SimplePreference.getPreference(MyApplication.getAppContext()).saveLong(
						"sp_refresh_balance_flag", System.currentTimeMillis());
				
			}else{
				String msg = "订单提交失败";
				if(!StringUtil.isEmpty(response.msg)){
					msg = response.msg ;
				}
				UIUtil.showToast(mActivity, msg);
			} 
		} 
	}

}
