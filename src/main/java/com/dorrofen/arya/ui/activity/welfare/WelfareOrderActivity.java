/*
 * Shows the user's welfare orders as a paged pull-to-refresh list and lets them pay, cancel,
 * request a refund or return an order from each row. List pages are requested through
 * WelfareModuleMgr, and results come back as EventBus events handled on the main thread. Each
 * WelfareOrderListResponse either replaces or appends to both the adapter's rows and allOrders,
 * depending on pageIndex at the time the response is handled, so the two lists stay in the same
 * order. A cancel is confirmed in a dialog and sent by order id. A successful
 * WelfareOpenBalanceResponse then marks the row remembered in itemIndex as status "6" and triggers
 * a balance check. pageIndex and itemIndex are shared by the click callbacks and the event
 * handlers.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.WelfareModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOpenBalanceResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderListResponse;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.PullListView;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Activity mActivity;
    private TitleBar mTitleBar;
    private TextView noOrderBtn;
    private PullListView pullListView;
    private MyListAdapter adapter;
    private View noView, callView;

    /**
     * Zero-based page last requested. The list handler reads it to choose between replacing and
     * appending, so it must keep its value between a request and its response.
     */
    private int pageIndex = 0;
    /**
     * Also the end-of-list test: a page of 15 rows calls setHasMore, while a page of 7 calls
     * setNoMore.
     */
    private int pageSize = 15;

    /**
     * Index in allOrders of the row a pay or cancel action was started from, or -1 when there is
     * none. It is set by clicks on status "1" rows and cleared on a page-0 load or a successful
     * cancel.
     */
    private int itemIndex = -1;

    /**
     * Holds only the most recently received page; allOrders is what clicks and cancels index into.
     */
    List<WelfareOrderListResponse.OrdersBean> orders = new ArrayList<>();
    /**
     * Every row loaded so far, in the same order as the adapter's rows, so adapter positions can
     * be used as indexes here.
     */
    List<WelfareOrderListResponse.OrdersBean> allOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_order);
        mActivity = this;
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initView must run before initData so the list, adapter and empty view exist when the
        // first response event arrives.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops list and cancel responses from reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of allOrders: list position 1 reads allOrders.get(0).
        WelfareOrderListResponse.OrdersBean info = allOrders.get(position - 1);
        if (info != null) {
            if ("1".equals(info.order_status)) {  //待支付
                // Only unpaid orders record itemIndex, because only they can later be cancelled
                // and marked by the cancel handler.
                itemIndex = position - 1;
                Intent intent = new Intent(mActivity, WelfareOrderDetailActivity.class);
                intent.putExtra("orderID", info.id);
                intent.putExtra("orderNO", info.order_no);
                startActivity(intent);
            } else if ("2".equals(info.order_status)) {  //已支付
                Intent intent = new Intent(mActivity, WelfareOrderResultActivity.class);
                // The result screen gets "1" for paid orders and "2" for shipped ones, the same
                // values the row's second button sends.
                intent.putExtra("order_courseType", "1");
                startActivity(intent);
            } else if ("3".equals(info.order_status)) {  //已发货
                Intent intent = new Intent(mActivity, WelfareOrderResultActivity.class);
                intent.putExtra("order_courseType", "2");
                startActivity(intent);
            }
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.welfareorder_title);
        mTitleBar.setTitle("福库订单");
        mTitleBar.setLeftClickFinish(mActivity);

        noOrderBtn = (TextView) findViewById(R.id.welfareorder_no_button);
        noOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WelfareListActivity.class);
                startActivity(intent);
                // The empty-state button opens the welfare list and closes this screen, so it is
                // not left on the back stack.
                finish();
            }
        });

        pullListView = (PullListView) findViewById(R.id.welfareorder_have_lay);
        adapter = new MyListAdapter();
        pullListView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 0, so the response replaces all rows instead of
                // appending.
                pageIndex = 0;
                WelfareModuleMgr.getInstance().getWelfareOrderList(pageIndex, pageSize);
            }
        });

        pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // The index is advanced before the request so the response handler sees a non-zero
                // page and appends.
                pageIndex++;
                WelfareModuleMgr.getInstance().getWelfareOrderList(pageIndex, pageSize);
            }
        });

        pullListView.setOnItemClickListener(this);

        noView = findViewById(R.id.welfareorder_no_lay);
        // Both the list and the empty view start hidden; the first list response decides which one
        // to show.
        noView.setVisibility(View.GONE);
        pullListView.setVisibility(View.GONE);
    }

    private void initData() {
        // Without a network only a toast is shown: no request is made and no wait dialog is
        // opened, so both views stay hidden.
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            UIUtil.showToast(mActivity, "网络不可用，请检查网络");
            return;
        }
        // The wait dialog is closed by whichever response handler runs next.
        UIUtil.showWaitDialog(mActivity);
        pageIndex = 0;
        WelfareModuleMgr.getInstance().getWelfareOrderList(pageIndex, pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareOrderListResponse resp){
        // The dialog is dismissed before any check so it closes on the error path as well as on
        // success.
        UIUtil.dismissDlg();
        // When the response carries an HTTP error, it is shown, the list's refresh and load-more
        // states are completed, and handling stops here.
        if (UIUtil.showHttpException(mActivity, resp)) {
            pullListView.refreshComplete();
            pullListView.getMoreComplete();
            return;
        }
        if (resp != null) {
            // Only code "1000" with a non-null result counts as success; any other reply goes to
            // the else branch below.
            if ("1000".equals(resp.code) && resp.result != null) {
                // An empty orders list on the first page hides the list and shows the empty view;
                // an empty later page keeps the rows already loaded.
                if (resp.result != null && resp.result.orders.size() > 0) {//有订单
                    pullListView.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    // On page 0, adapter rows and allOrders are both rebuilt. itemIndex is reset
                    // because positions from the old list no longer match.
                    orders = resp.result.orders;
                    if (pageIndex == 0) {
                        adapter.setDatas(orders, true);
                        itemIndex = -1;
                        allOrders.clear();
                        allOrders.addAll(orders);
                    } else {
                        // A later page is appended to both lists, keeping adapter position n equal
                        // to allOrders index n.
                        adapter.setDatas(orders, false);
                        allOrders.addAll(orders);
                    }
                } else if (pageIndex == 0) {//无订单
                    pullListView.setVisibility(View.GONE);
                    noView.setVisibility(View.VISIBLE);
                }

                // Example: with pageSize 15, a page of 15 orders allows another load-more, while
                // 14 or fewer ends paging. An empty page also ends paging.
                if (resp.result.orders.size() < pageSize) {
                    pullListView.setNoMore();
                } else {
                    pullListView.setHasMore();
                }
            } else {
                // A non-success reply shows the empty view and hides the list on any page,
                // including load-more, and turns load-more off.
                noView.setVisibility(View.VISIBLE);
                pullListView.setVisibility(View.GONE);
                pullListView.setNoMore();
            }
            // Both completions are called because either gesture, refresh or load-more, may have
            // started this request.
            pullListView.refreshComplete();
            pullListView.getMoreComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareOpenBalanceResponse resp){
        // Closes any wait dialog before the result is checked.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, resp)) {
            return;
        }
        if (resp != null) {
            // Default toast text, used when the server sends an empty msg.
            String errorMsg = "操作失败，请重试";
            if ("1000".equals(resp.code) && resp.result != null) {
                // Relies on itemIndex still pointing at the row the cancel dialog or detail screen
                // was opened for; at -1, or outside allOrders, no row is marked.
                if (itemIndex >= 0 && itemIndex < allOrders.size()) {
                    allOrders.get(itemIndex).order_status = "6";//已取消
                    // The adapter is rebuilt from allOrders so the changed status is redrawn; the
                    // row then shows "已取消" with both buttons hidden.
                    adapter.setDatas(allOrders, true);
                }
                itemIndex = -1;
                // The balance is re-queried after a successful cancel, alongside the success
                // toast.
                UserModuleMgr.getInstance().userCheckBalances();
                UIUtil.showToast(mActivity, "订单取消成功");
            } else {
                if (!StringUtil.isEmpty(resp.msg)) {
                    errorMsg = resp.msg;
                }
                UIUtil.showToast(mActivity, errorMsg);
            }
        }
    }

    /**
     * Keeps its own row list, filled only through setDatas, and renders each order with buttons
     * chosen by order_status.
     */
    class MyListAdapter extends BaseAdapter {

        private List<WelfareOrderListResponse.OrdersBean> datas = new ArrayList<>();

        /**
         * A clear value of true replaces the rows and false appends them. Null or empty data adds
         * nothing, so with clear set the list ends up empty. The list view is notified in every
         * case.
         */
        public void setDatas(List<WelfareOrderListResponse.OrdersBean> data, boolean clear) {
            if (clear)
                datas.clear();
            if (data != null && data.size() > 0)
                datas.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when rows are replaced.
            return position;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses a ViewHolder stored in the view's tag, so the lookups below run once per
            // inflated row and recycled rows reuse them.
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_welfare_order, null);
                viewHolder = new ViewHolder();
                viewHolder.commodityImg = (ImageView) convertView.findViewById(R.id.welfare_commodity_img);
                viewHolder.commodityName = (TextView) convertView.findViewById(R.id.welfare_commodity_name);
                viewHolder.actualPayment = (TextView) convertView.findViewById(R.id.welfare_actual_payment);
                viewHolder.shouldPayment = (TextView) convertView.findViewById(R.id.welfare_should_payment);
                viewHolder.commodityNum = (TextView) convertView.findViewById(R.id.welfare_commodity_num);
                viewHolder.orderTotalMoney = (TextView) convertView.findViewById(R.id.welfare_order_total_money);
                viewHolder.orderState = (TextView) convertView.findViewById(R.id.welfare_order_total_state);
                viewHolder.commitBtn = (TextView) convertView.findViewById(R.id.welfare_comimit_btn);
                viewHolder.cannalBtn = (TextView) convertView.findViewById(R.id.welfare_cannal_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final WelfareOrderListResponse.OrdersBean info = datas.get(position);
            ImageLoaderProxy.getInstance().displayImage(mActivity, info.thumb_url, viewHolder.commodityImg);
            viewHolder.commodityName.setText(info.goods_name);
            viewHolder.actualPayment.setText("￥ " + info.deal_price);
            viewHolder.shouldPayment.setText("￥ " + info.marked_price);
            viewHolder.shouldPayment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加横线
            viewHolder.commodityNum.setText("x" + info.count);
            viewHolder.orderTotalMoney.setText("￥ " + info.payment);
            // Each status branch sets the label, its color and the visibility of both buttons,
            // because a recycled row keeps whatever the previous row set.
            if ("1".equals(info.order_status)) {  //待支付
                viewHolder.cannalBtn.setVisibility(View.VISIBLE);
                viewHolder.commitBtn.setVisibility(View.VISIBLE);
                viewHolder.orderState.setText("待支付");
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.common_bg_FFFF6815));
                viewHolder.cannalBtn.setEnabled(true);
                viewHolder.cannalBtn.setText("取消订单");
                viewHolder.commitBtn.setText("立即付款");
                // position is an adapter index, and it also indexes allOrders because the two
                // lists are filled in step.
                viewHolder.commitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemIndex = position;
                        Intent intent = new Intent(mActivity, WelfareOrderDetailActivity.class);
                        intent.putExtra("orderID", info.id);
                        intent.putExtra("orderNO", info.order_no);
                        startActivity(intent);
                    }
                });
            } else if ("2".equals(info.order_status)) {  //已支付
                viewHolder.commitBtn.setVisibility(View.GONE);
                viewHolder.orderState.setText("已付款");
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.common_color_theme));
                viewHolder.cannalBtn.setVisibility(View.VISIBLE);
                viewHolder.cannalBtn.setEnabled(true);
                viewHolder.cannalBtn.setText("申请退款");
            } else if ("3".equals(info.order_status)) {  //已发货
                viewHolder.commitBtn.setVisibility(View.GONE);
                viewHolder.orderState.setText("已发货");
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.common_color_theme));
                viewHolder.cannalBtn.setEnabled(true);
                viewHolder.cannalBtn.setVisibility(View.VISIBLE);
                viewHolder.cannalBtn.setText("退/换货");
            } else if ("4".equals(info.order_status)) {  //已退款
                viewHolder.commitBtn.setVisibility(View.GONE);
                viewHolder.orderState.setText("已退款");
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.common_color_theme));
                viewHolder.cannalBtn.setEnabled(false);
                viewHolder.cannalBtn.setVisibility(View.GONE);
            } else if ("5".equals(info.order_status)) {  //已退货
                viewHolder.commitBtn.setVisibility(View.GONE);
                viewHolder.orderState.setText("已退货");
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.common_color_theme));
                viewHolder.cannalBtn.setEnabled(false);
                viewHolder.cannalBtn.setVisibility(View.GONE);
            } else if ("6".equals(info.order_status)) {  //已取消
                viewHolder.commitBtn.setVisibility(View.GONE);
                viewHolder.orderState.setTextColor(getResources().getColor(R.color.common_color_theme));
                viewHolder.orderState.setText("已取消");
                viewHolder.cannalBtn.setEnabled(false);
                viewHolder.cannalBtn.setVisibility(View.GONE);
            }
            // One listener serves every row and acts on statuses "1" to "3" only; for "4" to "6"
            // the button is hidden anyway.
            viewHolder.cannalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.order_status)) {  //待支付
                        // Recorded before the dialog opens, so the cancel response handler knows
                        // which row to mark.
                        itemIndex = position;
                        UmengManger.getInstance().onEvent("V3_WELFARE_EVENT","v3_welfare_cancel_order_click");

                        // Only the listener passed here sends the cancel request, and the dialog
                        // is built with "取消" and "确定" as its two button labels.
                        ConfirmDialog dialog = new ConfirmDialog(mActivity, "提示", "亲，确定取消订单么", "取消", "确定", R.color.common_color_theme, R.color.text_color_FF999999, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the id from datas at confirm time, using the position
                                // captured when this row was bound.
                                WelfareModuleMgr.getInstance().cannalWelfareOrder(datas.get(position).id);
                            }
                        });
                        dialog.show();
                    } else if ("2".equals(info.order_status)) {  //申请退款
                        Intent intent = new Intent(mActivity, WelfareOrderResultActivity.class);
                        intent.putExtra("order_courseType", "1");
                        UmengManger.getInstance().onEvent("V3_WELFARE_EVENT","v3_welfare_apply_refund_clicl");

                        // Paid orders open the result screen with course type "1", after the
                        // refund click is logged.
                        startActivity(intent);
                    } else if ("3".equals(info.order_status)) {  //退/换货
                        Intent intent = new Intent(mActivity, WelfareOrderResultActivity.class);
                        intent.putExtra("order_courseType", "2");
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }


        /**
         * Holds the row's views so getView can rebind a recycled row without searching it again.
         */
        class ViewHolder {
            ImageView commodityImg;
            TextView commodityName;
            TextView actualPayment;
            TextView shouldPayment;
            TextView commodityNum;
            TextView orderTotalMoney;
            TextView orderState;
            TextView commitBtn, cannalBtn;
        }
    }
}
