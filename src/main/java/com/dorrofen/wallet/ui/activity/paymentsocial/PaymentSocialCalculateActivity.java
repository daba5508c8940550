/*
 * Shows a calculation result that another screen passes in as a serialized SoinCalculateBean under
 * the extra "soin_calculate_intent", and closes itself when that extra is missing. onCreate runs
 * initIntent, initView and initUi in that order: the bean is read first, the views are then looked
 * up, and only then are they filled. initUi writes four totals and one house fund total. It then
 * inflates one calculate_item row per rule entry into either sbItemLay or gjjItemLay. Every empty
 * or null string is shown as "/" rather than left blank.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinCalculateResponse;

public class PaymentSocialCalculateActivity extends BaseActivity{

	private TitleBar mTitleBar;
	/**
	 * Holds this activity as a Context for the title bar's back action and for LayoutInflater.
	 */
	private Activity mActivity;
	
	private TextView totalMoneyView;
	private TextView perTotalMoneyView;
	private TextView comTotalMoneyView;
	private TextView sbTotalMoneyView;
	
	private LinearLayout sbItemLay;
	
	private TextView gjjTotalMoneyView;
	private LinearLayout gjjItemLay;
	
	/**
	 * Null until initIntent reads it, and stays null when the extra is absent or of another type.
	 */
	private SoinCalculateResponse.SoinCalculateBean mCalculateBean;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_social_calculate);
		
		mActivity = this;
		
		initIntent();
		initView();
		initUi();
		
	}
	
	private void initIntent(){
		Intent intent = getIntent();
		// Checking hasExtra first keeps a missing extra from reaching the cast; a present extra of
		// another Serializable type would throw ClassCastException here.
		if (intent != null && intent.hasExtra("soin_calculate_intent")) {
			mCalculateBean = (SoinCalculateResponse.SoinCalculateBean) intent.getSerializableExtra("soin_calculate_intent");
		}
		
		if (mCalculateBean == null) {
			// finish() only schedules the close, so initView and initUi still run afterwards;
			// initUi's null check is what stops them from touching a missing bean.
			finish();
		}
	}
	
	/**
	 * Must run after setContentView, since every lookup here searches the
	 * activity_social_calculate layout.
	 */
	private void initView(){
		mTitleBar = (TitleBar) findViewById(R.id.socialcalculate_title);
		mTitleBar.setTitle("计算器");
		mTitleBar.setLeftClickFinish(mActivity);
		
		totalMoneyView = (TextView) findViewById(R.id.socialcalculate_total_money);
		perTotalMoneyView = (TextView) findViewById(R.id.socialcalculate_per_total_money);
		comTotalMoneyView = (TextView) findViewById(R.id.socialcalculate_com_total_money);
		sbTotalMoneyView = (TextView) findViewById(R.id.socialcalculate_sb_total_noney);
		
		sbItemLay = (LinearLayout) findViewById(R.id.socialcalculate_sb_item_lay);
		
		gjjTotalMoneyView = (TextView) findViewById(R.id.socialcalculate_gjj_total_Money);
		gjjItemLay = (LinearLayout) findViewById(R.id.socialcalculate_gjj_item_lay);
	}
	
	private void initUi(){
		
		if (mCalculateBean != null) {
			// StringUtil.isEmpty is treated as true for null as well as "", so a missing field
			// shows "/" instead of "null".
			if (StringUtil.isEmpty(mCalculateBean.total_payment)) {
				totalMoneyView.setText("/");
			}else {
				// Only the overall total gets the yuan suffix, e.g. "1200" renders as "1200元"; the
				// other totals are shown as received.
				totalMoneyView.setText(mCalculateBean.total_payment+"元");
			}
			
			if (StringUtil.isEmpty(mCalculateBean.person_payment)) {
				perTotalMoneyView.setText("/");
			}else {
				perTotalMoneyView.setText(mCalculateBean.person_payment);
			}
			
			if (StringUtil.isEmpty(mCalculateBean.corp_payment)) {
				comTotalMoneyView.setText("/");
			}else {
				comTotalMoneyView.setText(mCalculateBean.corp_payment);
			}
			
			if (StringUtil.isEmpty(mCalculateBean.soin_payment)) {
				sbTotalMoneyView.setText("/");
			}else {
				sbTotalMoneyView.setText(mCalculateBean.soin_payment);
			}
			
			// A null list adds no rows, and an empty list gives the same result.
			if (mCalculateBean.soin_rule_calculate_results != null) {
				for (SoinCalculateResponse.SoinRule rule : mCalculateBean.soin_rule_calculate_results) {
					// Each rule gets a fresh row inflated without a parent; addView below attaches
					// it, so the loop never reuses one view twice.
					View calculateitmeView = LayoutInflater.from(mActivity).inflate(R.layout.calculate_item, null);
					TextView nameView = (TextView) calculateitmeView.findViewById(R.id.socialcalculateitem_sb_name);
					TextView baseView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_base_num);
					TextView moneyView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_per_money);
					TextView ratioView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_per_ratio);
					TextView comMoneyView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_com_money);
					TextView comRatioView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_com_ratio);
					
					if (StringUtil.isEmpty(rule.name)) {
						nameView.setText("/");
					}else {
						nameView.setText(rule.name);
					}
					
					if(StringUtil.isEmpty(rule.base)){
						baseView.setText("/");
					}else {
						baseView.setText(rule.base);
					}
					
					if(StringUtil.isEmpty(rule.person_payment)){
						moneyView.setText("/");
					}else {
						moneyView.setText(rule.person_payment);
					}
					
					if(StringUtil.isEmpty(rule.person_percentage)){
						ratioView.setText("/");
					}else {
						// A percentage of "8" renders as "(8/%)"; the text is inserted unchanged,
						// with no number parsing.
						ratioView.setText("("+rule.person_percentage+"/%)");;
					}
					
					if(StringUtil.isEmpty(rule.corp_payment)){
						comMoneyView.setText("/");
					}else {
						comMoneyView.setText(rule.corp_payment);
					}
					
					if(StringUtil.isEmpty(rule.corp_percentage)){
						comRatioView.setText("/");;
					}else {
						comRatioView.setText("("+rule.corp_percentage+"/%)");;
					}
					
					// Rows are appended in list order; initUi runs once per activity instance, so
					// nothing is cleared beforehand.
					sbItemLay.addView(calculateitmeView);
				}
			}
			
			if (StringUtil.isEmpty(mCalculateBean.house_fund_payment)) {
				gjjTotalMoneyView.setText("/");
			}else {
				gjjTotalMoneyView.setText(mCalculateBean.house_fund_payment);
			}
			
			// The house fund entries use the same SoinRule type and the same row layout and ids as
			// the list above; only the target container differs.
			if (mCalculateBean.house_fund_calculate_results != null) {
				for (SoinCalculateResponse.SoinRule rule : mCalculateBean.house_fund_calculate_results) {
					View calculateitmeView = LayoutInflater.from(mActivity).inflate(R.layout.calculate_item, null);
					TextView nameView = (TextView) calculateitmeView.findViewById(R.id.socialcalculateitem_sb_name);
					TextView baseView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_base_num);
					TextView moneyView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_per_money);
					TextView ratioView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_per_ratio);
					TextView comMoneyView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_com_money);
					TextView comRatioView = (TextView) calculateitmeView.findViewById(R.id.socialcalculate_sb_com_ratio);
					
					if (StringUtil.isEmpty(rule.name)) {
						nameView.setText("/");
					}else {
						nameView.setText(rule.name);
					}
					
					if(StringUtil.isEmpty(rule.base)){
						baseView.setText("/");
					}else {
						baseView.setText(rule.base);
					}
					
					if(StringUtil.isEmpty(rule.person_payment)){
						moneyView.setText("/");
					}else {
						moneyView.setText(rule.person_payment);
					}
					
					if(StringUtil.isEmpty(rule.person_percentage)){
						ratioView.setText("/");
					}else {
						ratioView.setText("("+rule.person_percentage+"/%)");;
					}
					
					if(StringUtil.isEmpty(rule.corp_payment)){
						comMoneyView.setText("/");
					}else {
						comMoneyView.setText(rule.corp_payment);
					}
					
					if(StringUtil.isEmpty(rule.corp_percentage)){
						comRatioView.setText("/");;
					}else {
						comRatioView.setText("("+rule.corp_percentage+"/%)");;
					}
					
					gjjItemLay.addView(calculateitmeView);
				}
			}
		}
	}
}
