/*
 * Binds bank-card salary transaction records to rows built from
 * item_banksalary_transaction_history. Each row shows the order type name, the amount, a
 * reformatted creation time and the order number.
 */
package com.dorrofen.arya.ui.activity.wage.utitls;

import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardOrderListResult;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

/**
 * @Description: 银行卡流水
 */
public class BankPullToRefreshAdapter extends BaseQuickAdapter<SalaryBankCardOrderListResult, BaseViewHolder> {

    public BankPullToRefreshAdapter() {
        // Passing null data makes BaseQuickAdapter start with an empty list. Rows appear once data
        // is set or added later.
        super(R.layout.item_banksalary_transaction_history,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalaryBankCardOrderListResult bean) {
        helper.setText(R.id.name,bean.getOrderTypeName());
        // Every row gets a leading "+" whatever the record's type. An amount of 100 shows as
        // "+100".
        helper.setText(com.arya.db.R.id.info,"+"+bean.getOrderAmount());
        // getOrderDateString is parsed with the Date(String) constructor, which throws
        // IllegalArgumentException on text it cannot parse, and is then reformatted to yyyy-MM-dd
        // HH:mm:ss.
        String strcreatTime = TimeUtil.getDateStringByFormat(new Date(bean.getOrderDateString()), "yyyy-MM-dd HH:mm:ss");
        helper.setText(com.arya.db.R.id.time,"创建时间: "+ KtStringUtils.isBank(strcreatTime));
        helper.setText(R.id.order_id,"订单号: "+KtStringUtils.isBank(bean.getOrderNo()));
    }
}
