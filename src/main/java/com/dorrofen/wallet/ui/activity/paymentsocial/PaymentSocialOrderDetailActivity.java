/*
 * Shows one payment order fetched by id, with its fee breakdown, and lets the user pay, cancel,
 * delete or order it again. onCreate registers the activity on the default EventBus, reads the
 * order id and caller tag from the intent, binds the views and then asks PaymentSocialModuleMgr
 * for the order detail. Every request returns at once; its answer arrives later as an event
 * handled on the main thread, and each handler acts only on events tagged with sourceType "2" and
 * treats code "1000" as success. The fetched DetailOrderResult is kept in mDetail, which drives
 * both the rendering and the button actions. Back navigation either returns to the main screen or
 * reports RESULT_OK when the order was cancelled or deleted here.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.pay.PayTypeActivity;
import com.dorrofen.arya.ui.activity.pay.bean.PayResultEventBean;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.popwin.OrderPropertyPopWin;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.BaseInfoByIDResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.CancelOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DeleteOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DetailOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DetailOrderResult;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderPaymentDetail;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the single click listener for the progress link and all four order buttons; onClick
 * tells them apart by view id.
 */
public class PaymentSocialOrderDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Order id from the "order_id" extra. It is sent with the detail, cancel and delete requests.
	 */
	private String orderId;
	/**
	 * Caller tag from the "source_type" extra. Only the value "PaymentSocialCreateOrder2Activity"
	 * changes what back() does.
	 */
	private String sourceType;
	/**
	 * Alias of this, used as the Context for dialogs and toasts and as the EventBus subscriber.
	 */
	private Activity activity;
	private Handler mhandler = new Handler();

	/**
	 * Root view, used as the anchor when the status popup is shown centred.
	 */
	private View allView;
	private TitleBar titleBar;
	private TextView ordernumView;
	private TextView moneyView;
	private TextView statusView;
	private TextView progressView;
	private TextView cancelButView;
	private TextView payButView;
	private TextView deleteButView;
	private TextView againButView;

	private TextView nameView;
	private TextView idcardnoView;
	private TextView hukouView;
	private TextView hukoutypeView;
	private TextView districtView;
	private TextView typeView;
	private TextView starttimeView;
	private TextView sbbaseView;
	private TextView jjbaseView;
	private TextView agedView;
	private TextView agedAllView;
	private TextView medicalView;
	private TextView medicalAllView;
	private TextView unemploymentView;
	private TextView unemploymentAllView;
	private TextView injuryView;
	private TextView injuryAllView;
	private TextView birthView;
	private TextView birthAllView;
	private TextView sevillView;
	private TextView sevillAllView;
	private TextView injaddView;
	private TextView injaddAllView;
	private TextView disabilityView;
	private TextView disabilityAllView;
	private TextView accumulationView;
	private TextView accumulationAllView;
	private TextView housefundaddView;
	private TextView housefundaddAllView;
	private TextView otherpayView;
	private TextView otherpayAllView;
	private TextView canbaomoneyView;
	private TextView feesView;
	private TextView paymentView;
	private TextView actualView;
	/**
	 * Created lazily on the first tap of the progress link, using the status_msg current at that
	 * moment, and reused on every later tap.
	 */
	private OrderPropertyPopWin propertyPopWin;
	/**
	 * Stays null until the first successful detail event and is replaced on each successful
	 * refresh.
	 */
	private DetailOrderResult mDetail;

	/**
	 * Set when a cancel succeeds, so that back() reports RESULT_OK to the caller.
	 */
	private boolean isCancel2Delete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_social_order_detail);
		activity = this;
		// The guard avoids registering twice. Registration also comes before initData sends its
		// request, so the response event already has a subscriber.
		if (!EventBus.getDefault().isRegistered(activity)) {
			EventBus.getDefault().register(activity);
		}
		// The order matters: orderId must be read before initData uses it, and the views must be
		// bound before a response can render into them. finish() inside initIntentData does not
		// stop onCreate, so the later calls still run.
		initIntentData();
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so that events no longer reach a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// back() runs before super.onBackPressed finishes the activity, because a result set with
		// setResult after finishing would not reach the caller.
		back();
		super.onBackPressed();
	}

	private void back() {
		// When the screen was opened right after creating an order, back starts NewMainActivity
		// with CLEAR_TOP so the activities above it are cleared. In this branch no result is set,
		// even if the order was cancelled.
		if ("PaymentSocialCreateOrder2Activity".equals(sourceType)) {
			Intent intent = new Intent(activity, NewMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (isCancel2Delete) {
			setResult(RESULT_OK, null);
		}
	}

	private void initIntentData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("order_id"))
			orderId = intent.getStringExtra("order_id");
		if (intent != null && intent.hasExtra("source_type"))
			sourceType = intent.getStringExtra("source_type");
		// An id missing from the intent leaves orderId null, and the screen closes.
		if (StringUtil.isEmpty(orderId)) {
			finish();
		}
	}

	private void initView() {
		allView = findViewById(R.id.paymentsocialorderdetail_allView);
		titleBar = (TitleBar) findViewById(R.id.paymentsocialorderdetail_title);
		titleBar.setTitle("订单详情");
		// Routed through onBackPressed so the title bar's back button applies the same back()
		// logic.
		titleBar.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightButton(R.drawable.btn_phone, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the default contact number filled in; the user
				// still has to place the call.
				String contactPhoneDefault = BumuCenterMgr.getContactPhoneDefault();
				Intent dialIntent = new Intent(Intent.ACTION_DIAL);
				dialIntent.setData(Uri.parse("tel:" + contactPhoneDefault));
				startActivity(dialIntent);
			}
		});
		ordernumView = (TextView) findViewById(R.id.paymentsocialorderdetail_ordernum);
		moneyView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_money);
		statusView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_status);
		progressView = (TextView) findViewById(R.id.paymentsocialorderdetail_progress);
		// Hidden until setResponseData decides, from the status code, whether to show it.
		progressView.setVisibility(View.GONE);
		progressView.setOnClickListener(this);
		cancelButView = (TextView) findViewById(R.id.items_order_but_cancel);
		cancelButView.setOnClickListener(this);
		payButView = (TextView) findViewById(R.id.items_order_but_pay);
		payButView.setOnClickListener(this);
		deleteButView = (TextView) findViewById(R.id.items_order_but_delete);
		deleteButView.setOnClickListener(this);
		againButView = (TextView) findViewById(R.id.items_order_but_again);
		againButView.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_name);
		idcardnoView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_idcardno);
		hukouView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_hukou);
		hukoutypeView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_hukoutype);
		districtView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_district);
		typeView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_type);
		starttimeView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_time);
		sbbaseView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_sbbase);
		jjbaseView = (TextView) findViewById(R.id.paymentsocialorderdetail_order_jjbase);
		agedView = (TextView) findViewById(R.id.paymentsocialorderdetail_aged);
		agedAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_aged_all);
		medicalView = (TextView) findViewById(R.id.paymentsocialorderdetail_medical);
		medicalAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_medical_all);
		unemploymentView = (TextView) findViewById(R.id.paymentsocialorderdetail_unemployment);
		unemploymentAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_unemployment_all);
		injuryView = (TextView) findViewById(R.id.paymentsocialorderdetail_injury);
		injuryAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_injury_all);
		birthView = (TextView) findViewById(R.id.paymentsocialorderdetail_birth);
		birthAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_birth_all);
		sevillView = (TextView) findViewById(R.id.paymentsocialorderdetail_sevill);
		sevillAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_sevill_all);
		injaddView = (TextView) findViewById(R.id.paymentsocialorderdetail_injadd);
		injaddAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_injadd_all);
		disabilityView = (TextView) findViewById(R.id.paymentsocialorderdetail_disability);
		disabilityAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_disability_all);
		accumulationView = (TextView) findViewById(R.id.paymentsocialorderdetail_accumulation);
		accumulationAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_accumulation_all);
		housefundaddView = (TextView) findViewById(R.id.paymentsocialorderdetail_housefundadd);
		housefundaddAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_housefundadd_all);
		otherpayView = (TextView) findViewById(R.id.paymentsocialorderdetail_otherpay);
		otherpayAllView = (TextView) findViewById(R.id.paymentsocialorderdetail_otherpay_all);
		canbaomoneyView = (TextView) findViewById(R.id.paymentsocialorderdetail_canbaomoney);
		feesView = (TextView) findViewById(R.id.paymentsocialorderdetail_fees);
		paymentView = (TextView) findViewById(R.id.paymentsocialorderdetail_payment);
		actualView = (TextView) findViewById(R.id.paymentsocialorderdetail_actual);
	}

	private void initData() {
		// When offline, the method shows a toast and returns without sending a request, so the
		// views keep their layout defaults.
		boolean connected = NetWorkUtil.isNetworkConnected(activity);
		if (!connected) {
			UIUtil.showToast(activity, "网络不可用，请检查网络");
			return;
		}
		UIUtil.showWaitDialog(activity);
		// The "2" tag is echoed back in the response event; the handlers below use it to ignore
		// responses to requests that were not tagged "2".
		PaymentSocialModuleMgr.getInstance().detailOrder(orderId, "2");
	}

	/**
	 * The parameter shadows the field of the same name; both callers pass the field.
	 */
	private void deleteOrderHttp(final String orderId) {
		if (StringUtil.isEmpty(orderId))
			return;
		UIUtil.showWaitDialog(activity);
		PaymentSocialModuleMgr.getInstance().deleteOrder(orderId, "2");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeleteOrderResponse event) {
		if (event == null)
			return;
		// Responses to requests not tagged "2" are ignored, and they leave the wait dialog open.
		if ("2".equals(event.sourceType)) {
			UIUtil.dismissDlg();
			String msg = "删除失败";
			// On success, the result is set before finish() so that the caller learns the order is
			// gone. On failure, the server message replaces the default text when it is present.
			if ("1000".equals(event.code)) {
				setResult(RESULT_OK, null);
				finish();
				msg = "删除成功";
			} else if (!StringUtil.isEmpty(event.msg)) {
				msg = event.msg;
			}
			UIUtil.showToast(activity, msg);
		}
	}

	private void cancelOrderHttp(final String orderId) {
		if (StringUtil.isEmpty(orderId))
			return;
		UIUtil.showWaitDialog(activity);
		PaymentSocialModuleMgr.getInstance().cancelOrder(orderId, "2");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CancelOrderResponse event) {
		if (event == null)
			return;
		if ("2".equals(event.sourceType)) {
			UIUtil.dismissDlg();
			String msg = "取消失败";
			if ("1000".equals(event.code)) {
				// The buttons are updated locally instead of refetching the order: cancel and pay
				// are hidden and delete is shown whatever allow_delete said. The buy-again button
				// is left unchanged.
				isCancel2Delete = true;
				cancelButView.setVisibility(View.GONE);
				payButView.setVisibility(View.GONE);
				deleteButView.setVisibility(View.VISIBLE);
				msg = "取消成功";
			} else if (!StringUtil.isEmpty(event.msg)) {
				msg = event.msg;
			}
			UIUtil.showToast(activity, msg);
		}
	}

	/**
	 * Called with mDetail.soin_type_id, which is used as the base-info id for the lookup.
	 */
	private void againOrderBaseInfo(final String basicinfoId) {
		if (StringUtil.isEmpty(basicinfoId))
			return;
		UIUtil.showWaitDialog(activity);
		PaymentSocialModuleMgr.getInstance().getBaseInfoByID(basicinfoId, "2");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseInfoByIDResponse event) {
		if (event == null)
			return;
		if ("2".equals(event.sourceType)) {
			UIUtil.dismissDlg();
			// On success, the reorder screen is seeded from the current order. The person object
			// carries only the insured person id and the last paid month and year, and the
			// CityBean carries only the city name. The inner PersonListResult needs an outer
			// PersonListResponse instance to be created.
			if ("1000".equals(event.code)) {
				PersonListResponse response = new PersonListResponse();
				PersonListResponse.PersonListResult intentPerson = response.new PersonListResult();
				intentPerson.insured_person_id = mDetail.insured_person_id;
				intentPerson.last_payed_month = mDetail.last_payed_month;
				intentPerson.last_payed_year = mDetail.last_payed_year;
				CityBean intentCity = new CityBean();
				intentCity.setSname(mDetail.city);
				Intent intent = new Intent(activity, PaymentSocialCreateOrder2Activity.class);
				intent.putExtra("intent_data_soin_user", intentPerson);
				intent.putExtra("intent_data_soin_info", event.result);
				intent.putExtra("intent_data_soin_add", intentCity);
				startActivity(intent);
			} else {
				String msg = "服务异常";
				if (!StringUtil.isEmpty(event.msg)) {
					msg = event.msg;
				}
				UIUtil.showToast(activity, msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Taps are ignored for status code 1, the same status for which setResponseData hides this
		// link.
		if (id == R.id.paymentsocialorderdetail_progress) {
			if (StringUtil.string2int(mDetail.status_code) == 1)
				return;
			if (propertyPopWin == null) {
				propertyPopWin = new OrderPropertyPopWin(activity, mDetail.status_msg);
			}
			propertyPopWin.showAtLocation(allView, Gravity.CENTER, 0, 0);
		} else if (id == R.id.items_order_but_pay) {
			// Paying requires a loaded detail with both a payment amount and an order number. The
			// amount is passed as the total, and the "orderdetail_sourcetype" tag identifies this
			// screen to the pay flow, whose outcome later arrives as a PayResultEventBean.
			if (mDetail == null || StringUtil.isEmpty(mDetail.payment) || StringUtil.isEmpty(mDetail.order_no)) {
				return;
			}
			Intent intent = new Intent(activity, PayTypeActivity.class);
			intent.putExtra("money_total_intent", mDetail.payment);
			intent.putExtra("order_num_intent", mDetail.order_no);
			intent.putExtra("source_type_intent", "orderdetail_sourcetype");
			startActivity(intent);
		} else if (id == R.id.items_order_but_cancel) {
			// The listener given to ConfirmDialog sends the cancel request for this screen's
			// orderId; the outcome is handled by the CancelOrderResponse handler.
			new ConfirmDialog(activity, "提示", "亲，确定取消订单么", "取消", "确定", R.color.common_color_theme, R.color.text_color_FF999999,
					new OnClickListener() {
						public void onClick(View v) {
							cancelOrderHttp(orderId);
						}
					}).show();
		} else if (id == R.id.items_order_but_delete) {
			// Same pattern as cancel; the DeleteOrderResponse handler closes the screen on
			// success.
			new ConfirmDialog(activity, "提示", "亲，确定删除订单么", "取消", "确定", R.color.common_color_theme, R.color.text_color_FF999999,
					new OnClickListener() {
						public void onClick(View v) {
							deleteOrderHttp(orderId);
						}
					}).show();
		} else if (id == R.id.items_order_but_again) {
			// The buy-again flow first fetches base info; only after that answer arrives does it
			// open the order-creation screen.
			againOrderBaseInfo(mDetail.soin_type_id);// 再次购买
		}
	}

	/**
	 * 显示详情
	 */
	private void setResponseData() {
		if (mDetail == null)
			return;

		// Every text view below receives either a value or "--", so a re-render after a refresh
		// never leaves text from the previous detail.
		OrderPaymentDetail detailFee = mDetail.payment_detail;

		if (StringUtil.isEmpty(mDetail.order_no)) {
			ordernumView.setText("订单编号：--");
		} else {
			ordernumView.setText("订单编号：" + mDetail.order_no);
		}
		// Amounts taken from the order itself get the currency suffix, and an empty value shows
		// "--" with no unit.
		if (StringUtil.isEmpty(mDetail.payment)) {
			moneyView.setText("--");
		} else {
			moneyView.setText(mDetail.payment + "元");
		}

		// Both the label and its colour are looked up from status_code, and the colour span covers
		// the whole label.
		String string = StringUtil.orderStatusStr(mDetail.status_code);
		SpannableStringBuilder builder = StringUtil.getSpannableStringBuilder(activity, string, StringUtil
				.orderStatusColor(mDetail.status_code), 0, string.length());
		statusView.setText(builder);

		if (StringUtil.string2int(mDetail.status_code) == 1) {
			progressView.setVisibility(View.GONE);
		} else {
			progressView.setVisibility(View.VISIBLE);
		}

		// All four buttons are reset before any is shown, because this method runs again after a
		// payment refresh. Without the reset, buttons from the earlier state would stay visible.
		cancelButView.setVisibility(View.GONE);
		payButView.setVisibility(View.GONE);
		deleteButView.setVisibility(View.GONE);
		againButView.setVisibility(View.GONE);

		// Example: status "1" with allow_cancel "1" shows cancel and pay. Any other status with
		// allow_delete "1" and allow_buy_again "0" shows only delete.
		if ("1".equals(mDetail.status_code)) {
			if ("1".equals(mDetail.allow_cancel)) {
				cancelButView.setVisibility(View.VISIBLE);
			}
			payButView.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(mDetail.allow_delete)) {
				deleteButView.setVisibility(View.VISIBLE);
			}
			if ("1".equals(mDetail.allow_buy_again)) {
				againButView.setVisibility(View.VISIBLE);
			}
		}

		if (StringUtil.isEmpty(mDetail.name)) {
			nameView.setText("--");
		} else {
			nameView.setText(mDetail.name);
		}
		if (StringUtil.isEmpty(mDetail.idcard_no)) {
			idcardnoView.setText("--");
		} else {
			idcardnoView.setText(mDetail.idcard_no);
		}
		if (StringUtil.isEmpty(mDetail.hukou)) {
			hukouView.setText("--");
		} else {
			hukouView.setText(mDetail.hukou);
		}
		if (StringUtil.isEmpty(mDetail.hukou_type_name)) {
			hukoutypeView.setText("--");
		} else {
			hukoutypeView.setText(mDetail.hukou_type_name);
		}
		if (StringUtil.isEmpty(mDetail.district)) {
			districtView.setText("--");
		} else {
			districtView.setText(mDetail.district);
		}
		if (StringUtil.isEmpty(mDetail.type)) {
			typeView.setText("--");
		} else {
			typeView.setText(mDetail.type);
		}
		if (StringUtil.isEmpty(mDetail.month_duration)) {
			starttimeView.setText("--");
		} else {
			starttimeView.setText(mDetail.month_duration);
		}

		if (StringUtil.isEmpty(mDetail.soin_base)) {
			sbbaseView.setText("--");
		} else {
			sbbaseView.setText(mDetail.soin_base + "元");
		}
		if (StringUtil.isEmpty(mDetail.house_fund_base)) {
			jjbaseView.setText("--");
		} else {
			jjbaseView.setText(mDetail.house_fund_base + "元");
		}

		if (StringUtil.isEmpty(mDetail.fees)) {
			feesView.setText("--");
		} else {
			feesView.setText(mDetail.fees + "元");
		}
		if (StringUtil.isEmpty(mDetail.payment)) {
			paymentView.setText("--");
		} else {
			paymentView.setText(mDetail.payment + "元");
		}
		if (StringUtil.isEmpty(mDetail.actual_payment)) {
			actualView.setText("--");
		} else {
			actualView.setText(mDetail.actual_payment + "元");
		}

		// Each fee item has a per-item view and a total view, both shown verbatim without a unit;
		// only the grand total at the end gets the currency suffix.
		if (detailFee != null) {
			if (!StringUtil.isEmpty(detailFee.pension)) {
				agedView.setText(detailFee.pension);
			} else {
				agedView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.pension_total)) {
				agedAllView.setText(detailFee.pension_total);
			} else {
				agedAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.medical)) {
				medicalView.setText(detailFee.medical);
			} else {
				medicalView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.medical_total)) {
				medicalAllView.setText(detailFee.medical_total);
			} else {
				medicalAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.unemployment)) {
				unemploymentView.setText(detailFee.unemployment);
			} else {
				unemploymentView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.unemployment_total)) {
				unemploymentAllView.setText(detailFee.unemployment_total);
			} else {
				unemploymentAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.injury)) {
				injuryView.setText(detailFee.injury);
			} else {
				injuryView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.injury_total)) {
				injuryAllView.setText(detailFee.injury_total);
			} else {
				injuryAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.pregnancy)) {
				birthView.setText(detailFee.pregnancy);
			} else {
				birthView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.pregnancy_total)) {
				birthAllView.setText(detailFee.pregnancy_total);
			} else {
				birthAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.severe_illness)) {
				sevillView.setText(detailFee.severe_illness);
			} else {
				sevillView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.severe_illness_total)) {
				sevillAllView.setText(detailFee.severe_illness_total);
			} else {
				sevillAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.injury_addition)) {
				injaddView.setText(detailFee.injury_addition);
			} else {
				injaddView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.injury_addition_total)) {
				injaddAllView.setText(detailFee.injury_addition_total);
			} else {
				injaddAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.disability)) {
				disabilityView.setText(detailFee.disability);
			} else {
				disabilityView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.disability_total)) {
				disabilityAllView.setText(detailFee.disability_total);
			} else {
				disabilityAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.house_fund)) {
				accumulationView.setText(detailFee.house_fund);
			} else {
				accumulationView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.house_fund_total)) {
				accumulationAllView.setText(detailFee.house_fund_total);
			} else {
				accumulationAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.house_fund_addition)) {
				housefundaddView.setText(detailFee.house_fund_addition);
			} else {
				housefundaddView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.house_fund_addition_total)) {
				housefundaddAllView.setText(detailFee.house_fund_addition_total);
			} else {
				housefundaddAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.other_pay)) {
				otherpayView.setText(detailFee.other_pay);
			} else {
				otherpayView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.other_pay_total)) {
				otherpayAllView.setText(detailFee.other_pay_total);
			} else {
				otherpayAllView.setText("--");
			}
			if (!StringUtil.isEmpty(detailFee.total)) {
				canbaomoneyView.setText(detailFee.total + "元");
			} else {
				canbaomoneyView.setText("--");
			}
		} else {
			agedView.setText("--");
			agedAllView.setText("--");
			medicalView.setText("--");
			medicalAllView.setText("--");
			unemploymentView.setText("--");
			unemploymentAllView.setText("--");
			injuryView.setText("--");
			injuryAllView.setText("--");
			birthView.setText("--");
			birthAllView.setText("--");
			sevillView.setText("--");
			sevillAllView.setText("--");
			injaddView.setText("--");
			injaddAllView.setText("--");
			disabilityView.setText("--");
			disabilityAllView.setText("--");
			accumulationView.setText("--");
			accumulationAllView.setText("--");
			housefundaddView.setText("--");
			housefundaddAllView.setText("--");
			otherpayView.setText("--");
			otherpayAllView.setText("--");
			canbaomoneyView.setText("--");
		}
	}

	/**
	 * 订单详情返回
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DetailOrderResponse event) {
		// The wait dialog opened by initData is dismissed for both outcomes. On failure, mDetail
		// and the views keep their previous contents and only a toast is shown.
		if (event == null)
			return;
		if ("2".equals(event.sourceType)) {
			UIUtil.dismissDlg();
			String msg = "亲，订单详情获取失败！";
			if ("1000".equals(event.code)) {
				// Stored before rendering because the click actions read mDetail later.
				mDetail = event.result;
				setResponseData();
			} else {
				if (!StringUtil.isEmpty(event.msg)) {
					msg = event.msg;
				}
				UIUtil.showToast(activity, msg);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayResultEventBean bean) {
		if (bean == null)
			return;
		// This local shadows the field and holds the pay event's own tag, not the intent's caller
		// tag.
		String sourceType = bean.sourceType;
		// A tag of "1" triggers a full refetch through initData, which shows the wait dialog and
		// re-renders when the new detail arrives; other tags are ignored.
		if ("1".equals(sourceType)) {
			// 强制刷新当前页面
			initData();
		}
	}

}
