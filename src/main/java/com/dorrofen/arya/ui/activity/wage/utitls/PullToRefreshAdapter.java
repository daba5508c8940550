/*
 * Binds wallet order entries to rows built from item_change_detailstemp. Each row shows the order
 * type name, the amount with a sign chosen from the order type or pay status, and the date string
 * exactly as received.
 */
package com.dorrofen.arya.ui.activity.wage.utitls;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletUserOrderListResponse;
import com.dorrofen.wallet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PullToRefreshAdapter extends BaseQuickAdapter<WalletUserOrderListResponse.ResultBeanX.ResultBean, BaseViewHolder> {

    public PullToRefreshAdapter() {
        super(R.layout.item_change_detailstemp, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletUserOrderListResponse.ResultBeanX.ResultBean bean) {
        // 按订单类型确定金额正负号，其余类型按支付状态判断
        StringBuffer stringBuffer = new StringBuffer();
        String orderType = bean.getOrderType();
        // charge, salary and gift give "+"; withdraw and pay give "-". equals is called on the
        // literal, so a null orderType does not throw and falls through to the payStatus check.
        if ("charge".equals(orderType)){
            stringBuffer.append("+");
        }else if ("withdraw".equals(orderType)){
            stringBuffer.append("-");
        }else if ("pay".equals(orderType)){
            stringBuffer.append("-");
        }else if ("salary".equals(orderType)){
            stringBuffer.append("+");
        }else if ("gift".equals(orderType)){
            stringBuffer.append("+");
        }else if ("1".equals(bean.getPayStatus())){
            stringBuffer.append("-");
        }else{
            stringBuffer.append("+");
        }

        helper.setText(R.id.title_name, bean.getOrderTypeName());
        helper.setText(R.id.detail,  stringBuffer.toString()+bean.getOrderAmount());
        // The date string is shown raw, with no reformatting.
        helper.setText(R.id.send_time, bean.getOrderDateString());
    }
}
