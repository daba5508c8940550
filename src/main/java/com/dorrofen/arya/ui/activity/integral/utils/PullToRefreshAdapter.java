/*
 * Fills each row of the points-detail list from a PointDetail, showing its type text, a signed
 * point amount and a formatted date.
 */
package com.dorrofen.arya.ui.activity.integral.utils;

import com.dorrofen.arya.ui.activity.integral.api.bean.PointDetail;
import com.dorrofen.wallet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshAdapter extends BaseQuickAdapter<PointDetail, BaseViewHolder> {
    /**
     * One formatter is shared by all rows, giving zero-padded year-month-day text.
     */
    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

    public PullToRefreshAdapter() {
        // Starts with no data list; rows are supplied later through the adapter.
        super(R.layout.item_integral_detal, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointDetail item) {
        helper.setText(R.id.name, item.getTypeStringFormat());
        String getOrPay = item.getGetOrPay();
        // "0" = points gained, "1" = points spent
        if (getOrPay.equals("0"))
            helper.setText(R.id.number, "+" + item.getPoint());
        else if (getOrPay.equals("1"))
            helper.setText(R.id.number, "-" + item.getPoint());
        // getTime is taken as milliseconds since the epoch and formatted in the device's default
        // time zone.
        helper.setText(com.arya.db.R.id.time, ft.format(new Date(item.getTime())));
    }
}
