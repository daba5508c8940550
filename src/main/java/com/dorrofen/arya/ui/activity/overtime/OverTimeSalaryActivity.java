/*
 * Screen for setting the attendance cycle used by overtime. It loads the current cycle from an
 * intent extra and lets the user pick a cycle start on a wheel. The label above the wheel shows
 * the resulting range. On leaving, it compares the selection with the loaded values and asks
 * whether to save only if they differ. Saving posts a config command through OverTimeModuleMgr.
 * The reply arrives as an OtAttCycleResponse on EventBus, which closes the screen on success. The
 * subscription is registered in getLayoutId and removed in onDestroy.
 */
package com.dorrofen.arya.ui.activity.overtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.overtime.api.OverTimeModuleMgr;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtAttCycleResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtRateResponse;
import com.dorrofen.arya.ui.activity.overtime.bean.OverTimeConfigCommandV3;
import com.dorrofen.arya.ui.activity.overtime.util.OverTimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.dlg.bean.OneWheelBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.arya.widget.wheel.OnWheelChangedListener;
import com.dorrofen.arya.widget.wheel.OnWheelScrollListener;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.arya.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加班设置页面界面
 *
 */

public class OverTimeSalaryActivity extends NewBaseActivity  implements View.OnClickListener{

	private Activity mActivity;
	private int requestCodeSalary = 1001;
	private LinearLayout checkLay;
	private TextView checkNumView;
	private OtRateResponse.OtRateResult mOtRateResult;
	private LinearLayout scrollviewLinearlayout;

	private TitleBar mTitleBar;
	private ArrayList<OneWheelBean> mCheckData;
	private WheelView onewheelWheel;
	private WheelAdapter wheelAdapter;
	private String checkFrom = "";
	private String checkTo = "";
	private String timeOld = "";
	/**
	 * Defaults used when no cycle was passed in. With them, leaving with the wheel on an item
	 * whose code is "1" and tag is "999" closes the screen without a prompt.
	 */
	private String checkFromOld = "1";
	private String checkToOld = "999";
	private OtAttCycleResponse otAttCycleResponse;


	@Override
	protected int getLayoutId() {
		// initView later builds the wheel adapter with mActivity, so it depends on this running
		// first. The isRegistered check avoids registering twice, which EventBus rejects.
		mActivity = this;
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_setting_page");
		return R.layout.activity_overtime_salary;
	}

	private void initIntent() {
		Intent intent = getIntent();
		if(intent.hasExtra(OvertimeActivity.OVERTIME_SETTING)){
			otAttCycleResponse = intent.getParcelableExtra(OvertimeActivity.OVERTIME_SETTING);
			if(otAttCycleResponse != null){
				// These replace the defaults and may be null if the response has a null start or
				// end; backClick then treats them as unequal to the selection.
				checkFromOld = otAttCycleResponse.getResult().getAttendanceCycleStart();
				checkToOld = otAttCycleResponse.getResult().getAttendanceCycleEnd();
			}
		}

		// Without the extra, an empty response object is used instead, so later code can call
		// getResult on it without a null check on the response itself.
		if(otAttCycleResponse == null){
			otAttCycleResponse = new OtAttCycleResponse();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		backClick();
	}

	@Override
	protected void initView() {
		// Must run before getSelect, which reads otAttCycleResponse.
		initIntent();
		mCheckData = OverTimeUtil.getWorkCheckData();
		mTitleBar = (TitleBar) findViewById(R.id.overtimesalary_title);
		mTitleBar.setTitle("记加班设置");
		mTitleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_setting_back");
				backClick();
			}
		});

		checkLay = (LinearLayout) findViewById(R.id.overtimesalary_check_lay);
		checkLay.setOnClickListener(this);
		checkNumView = (TextView) findViewById(R.id.overtimesalary_check_num);

		onewheelWheel= (WheelView) findViewById(R.id.onewheel_wheel);
		onewheelWheel.setOnClickListener(this);
		scrollviewLinearlayout= (LinearLayout) findViewById(R.id.scrollview_linearlayout);
		scrollviewLinearlayout.setOnClickListener(this);

		onewheelWheel= (WheelView) findViewById(R.id.onewheel_wheel);
		//考勤周期初始加载
		int select = getSelect();

		// The sizes 21 and 14 match the ones setTextviewSize applies to the selected row and to
		// the other rows.
		wheelAdapter=new WheelAdapter(mActivity,mCheckData,select,21,14);
		onewheelWheel.setVisibleItems(5);
		onewheelWheel.setViewAdapter(wheelAdapter);


		onewheelWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Runs for every step of the wheel. It resizes the row texts and rewrites the
				// range label from the bean at the new position.
				String currentText = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, wheelAdapter);
				OneWheelBean checkNum = mCheckData.get(onewheelWheel.getCurrentItem());
				String code = checkNum.code;
				String tag = checkNum.tag;
				String checkNum1 = "";
				// A tag of "999" means the cycle ends at the end of this month. For example, code
				// "1" with tag "999" gives "1号-本月月底", while code "5" with tag "4" gives "5号-下月4号".
				if(tag.equals("999")){
					checkNum1 = String.format("%s号-本月月底", code);
				}else{
					checkNum1 = String.format("%s号-下月%s号", code, tag);
				}
				checkNumView .setText(checkNum1);
			}
		});

		onewheelWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, wheelAdapter);
			}
		});
		onewheelWheel.setCurrentItem(select);
	}

	/**
	 * Maps the loaded cycle start to a wheel index by subtracting one, so a start of "5" selects
	 * index 4. A null start becomes the string "null" and fails parseInt, as does an out-of-range
	 * index. Any such exception is reported to Bugly and leaves the selection at 0.
	 */
	private int getSelect() {
		int select = 0;
		try {
			String cycleStart = "" + otAttCycleResponse.getResult().getAttendanceCycleStart();
			if (!StringUtil.isBlank("" + cycleStart)) {
				int currents = Integer.parseInt(cycleStart);

				select = currents - 1;

				OneWheelBean checkNum = mCheckData.get(select);
				String code = checkNum.code;
				String tag = checkNum.tag;
				String checkNum1 = "";
				if (tag.equals("999")) {
					checkNum1 = String.format("%s号-本月月底", code);
				} else {
					checkNum1 = String.format("%s号-下月%s号", code, tag);
				}
				checkNumView.setText(checkNum1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
		return select;
	}

	private void backClick(){
		// Reads the selection from the wheel at the moment of leaving. saveFun later sends
		// checkFrom and checkTo.
		OneWheelBean bean = mCheckData.get(onewheelWheel.getCurrentItem());
		checkFrom = bean.code;
		checkTo = bean.tag;
		//如果考勤周期跟开始一样 不显示
		if(TextUtils.equals(checkFromOld, checkFrom) && TextUtils.equals(checkToOld, checkTo)){
			finish();
		}else{
			ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, "提示", "您修改了考勤周期是否需要保存?",
					"不保存", "保存", R.color.text_color_FF999999, R.color.text_color_FF2777CE,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_setting_back_dlg_no");
							finish();
						}
					},new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_setting_back_dlg_ok");
					saveFun();
				}
			});
			confirmDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void settingView(FrameLayout.LayoutParams layoutParams, LinearLayout scrollviewLinearlayout, int margin){
		layoutParams.topMargin = margin;
		scrollviewLinearlayout.requestLayout();
	}

	/**
	 * Both values must parse as longs, or Long.valueOf throws. The id and txVersion are copied
	 * only when a loaded result exists.
	 */
	private void saveFun(){
		final String from = checkFrom;
		String to = checkTo;

		if(StringUtil.isEmpty(from) || StringUtil.isEmpty(to)){
			UIUtil.showToast(mActivity, "请选择考勤周期");
			return;
		}
		OverTimeConfigCommandV3 configCommand = new OverTimeConfigCommandV3();
		OtAttCycleResponse.ResultBean resultBean = otAttCycleResponse.getResult();

		if(resultBean !=  null){
			configCommand.setId(resultBean.getId());
			configCommand.setTxVersion(resultBean.getTxVersion());
		}

		configCommand.setAttendanceCycleStart(Long.valueOf(from));
		configCommand.setAttendanceCycleEnd(Long.valueOf(to));

		UIUtil.showWaitDialog(mActivity, "保存中");
		// The wait dialog stays up until onEventMainThread receives the reply and dismisses it.
		OverTimeModuleMgr.getInstance().setAttendanceCycleV3(mActivity, configCommand);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OtAttCycleResponse otAttCycleResponse) {
		MyLog.e(OverTimeSalaryActivity.class.getSimpleName() + " 接收加班设置内容");
		UIUtil.dismissDlg();

		if (UIUtil.showHttpException(mActivity, otAttCycleResponse)) {
			return;
		}
		if (otAttCycleResponse != null) {
			if ("1000".equals(otAttCycleResponse.code)) {
				finish();
			} else {
				String msg = "保存失败,请检查网络";
				if (!StringUtil.isEmpty(otAttCycleResponse.msg)) {
					msg = otAttCycleResponse.msg;
				}
				UIUtil.showToast(mActivity, msg);
			}
		}
	}

	/**
	 * Compares each row's text with the selected text. The matching row gets size 21 and every
	 * other row gets size 14.
	 */
	public void setTextviewSize(String currentText,   WheelAdapter wheelAdapter) {
		ArrayList<View> arrayList = wheelAdapter.getTestViews();
		int size = arrayList.size();
		String currentText2;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText2 = textvew.getText().toString();
			if (currentText.equals(currentText2)) {
				textvew.setTextSize(21);
			} else {
				textvew.setTextSize(14);
			}
		}
	}

	@Override
	protected void initData() {

	}


	/**
	 * Wheel adapter over the cycle beans. Each row's text comes from the bean's name.
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter {
		ArrayList<OneWheelBean> list;

		protected WheelAdapter(Context context, ArrayList<OneWheelBean> data, int currentIndex, int sizeNormal, int sizeSmall) {
			super(context, R.layout.item_wheel_txt, 0, currentIndex, sizeNormal, sizeSmall);
			this.list = data;
			setItemTextResource(R.id.itemwheel_txt);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}


		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with "" turns a null name into the text "null" instead of throwing.
			return  ""+ list.get(index).name;
		}
	}
}
