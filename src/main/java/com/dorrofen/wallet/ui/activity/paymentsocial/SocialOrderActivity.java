/*
 * Shows the user's social-insurance orders as a paged, pull-to-refresh list and lets each row be
 * cancelled, paid, deleted or bought again. Requests go out through the PaymentSocialModuleMgr
 * singleton, and their answers come back as EventBus events handled on the main thread, so the
 * activity registers in onCreate and unregisters in onDestroy. pageIndex is the shared cursor:
 * every full reload sets it to 0 before asking for page 0, load-more increments it, and the
 * OrderListResponse handler reads it to decide whether to replace the list or append to it.
 * Buy-again is a two-step chain: a detail request stores tempOrderDetail, then a base-info request
 * by the order's insurance type id, whose answer opens the create-order screen.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.pay.PayTypeActivity;
import com.dorrofen.arya.ui.activity.pay.bean.PayResultEventBean;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.BaseInfoByIDResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.CancelOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DeleteOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DetailOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DetailOrderResult;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialOrderActivity extends BaseActivity {
    private Activity mActivity;
    private TitleBar mTitle;
    private SmartRefreshLayout mRefreshLayout;/*上下拉刷新加载*/

    private View noLay;
    private TextView payButView;/*去缴费按钮*/

    private RecyclerView listView;
    /**
     * Backing list for the adapter; the OrderListResponse handler either appends a later page to
     * it or replaces it with the first page's result list, then passes it to the adapter again.
     */
    private List<OrderListResponse.OrderListResult> datas=new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter adapter;

    /**
     * Zero-based page number sent with every getOrderList call alongside pageSize; it is reset to
     * 0 before each full reload and changed otherwise only by load-more.
     */
    private int pageIndex=0;
    private int pageSize=15;
    /**
     * Keeps the detail of the order being bought again between the detail response and the
     * base-info response; it is cleared at the start of each buy-again request.
     */
    private DetailOrderResult tempOrderDetail;//订单详情

    /**
     * Request code for the detail screen; onActivityResult reloads the list only when a RESULT_OK
     * result comes back under this code.
     */
    private int requesCode=1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setContentView(R.layout.activity_payment_social_order_v2);
        initView();
        initData();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops response events from reaching this activity and its views after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        mTitle= (TitleBar)findViewById(R.id.title);
        mTitle.setTitle("社保订单");
        mTitle.setLeftClickFinish(mActivity);

        noLay=findViewById(R.id.paymentsocialorder_no_lay);
        payButView=(TextView) findViewById(R.id.paymentsocialorder_no_pay_but);
        payButView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,PaymentSocialIntroActivity.class));
            }
        });
        listView=(RecyclerView)findViewById(R.id.paymentsocialorder_have_listview);

        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.paymentsocialorder_have_lay);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down always restarts at page 0, so the response handler replaces the list
                // instead of appending.
                pageIndex=0;
                PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves the cursor before requesting; with pageIndex at 2 this asks for
                // page 3, and its rows are appended to those already shown.
                pageIndex++;
                PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);
            }
        });

        setAdapter();
    }
    private void setAdapter(){
        // Each row binds one order from datas; the action buttons are all hidden first and then
        // reshown by status, because a recycled holder keeps the visibility and listeners set for
        // the order it showed before.
        adapter=new RecyclerViewNotHeadFootAdapter<OrderListResponse.OrderListResult>(datas,mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity,LayoutInflater.from(mActivity).inflate(R.layout.items_payment_social_order,parent,false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                final OrderListResponse.OrderListResult order=datas.get(position);
                TextView nameView=(TextView) holder.getView(R.id.items_order_name);
                TextView moneyView=(TextView) holder.getView(R.id.items_order_money);
                TextView statusView=(TextView) holder.getView(R.id.items_order_status);
                TextView typeView=(TextView) holder.getView(R.id.items_order_type);
                TextView timeView=(TextView) holder.getView(R.id.items_order_time);

                TextView cancelView=(TextView) holder.getView(R.id.items_order_but_cancel);
                TextView payView=(TextView) holder.getView(R.id.items_order_but_pay);
                TextView deleteView=(TextView) holder.getView(R.id.items_order_but_delete);
                TextView againView=(TextView) holder.getView(R.id.items_order_but_again);
                // Missing fields show "--" after their label rather than an empty value.
                if(StringUtil.isEmpty(order.name))
                    nameView.setText("参保人："+"--");
                else
                    nameView.setText("参保人："+order.name);

                if(StringUtil.isEmpty(order.payment))
                    moneyView.setText("--");
                else
                    moneyView.setText("￥"+order.payment);

                // Both the status text and its colour resource come from StringUtil helpers keyed
                // by status_code.
                statusView.setText(StringUtil.orderStatusStr(order.status_code));
                statusView.setTextColor(getResources().getColor(StringUtil.orderStatusColor(order.status_code)));

                if(StringUtil.isEmpty(order.district_and_type))
                    typeView.setText("参保类型："+"--");
                else
                    typeView.setText("参保类型："+order.district_and_type);
                if(StringUtil.isEmpty(order.month_duration))
                    timeView.setText("起止时间："+"--");
                else
                    timeView.setText("起止时间："+order.month_duration);

                cancelView.setVisibility(View.GONE);
                payView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                againView.setVisibility(View.GONE);
                // Status "1" offers pay and, when allow_cancel is "1", cancel; any other status
                // offers delete and buy-again, each shown only when its own flag is "1".
                if("1".equals(order.status_code)){
                    if("1".equals(order.allow_cancel)){//取消
                        cancelView.setVisibility(View.VISIBLE);;
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewConfirmDialog dialog=new NewConfirmDialog(mActivity, "提示",
                                        "亲，确定取消订单么","取消","确定",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the second button's listener acts; it sends the
                                        // cancel request for this row's order_id.
                                        cancelOrderHttp(order.order_id);
                                    }
                                });
                                dialog.show();

                            }
                        });
                    }
                    if(true) {//支付
                        payView.setVisibility(View.VISIBLE);
                        payView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pay is skipped when the amount or the order number is empty,
                                // since PayTypeActivity receives both as extras.
                                if(order==null||StringUtil.isEmpty(order.payment)||StringUtil.isEmpty(order.order_no))
                                    return;

                                Intent intent = new Intent(mActivity, PayTypeActivity.class);
                                intent.putExtra("money_total_intent",order.payment);
                                intent.putExtra("order_num_intent",order.order_no);
                                intent.putExtra("source_type_intent","orderlist_sourcetype");
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    // Delete follows the same confirm-dialog pattern as cancel and sends
                    // deleteOrderHttp on the second button.
                    if("1".equals(order.allow_delete)){//删除
                        deleteView.setVisibility(View.VISIBLE);
                        deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewConfirmDialog dialog=new NewConfirmDialog(mActivity, "提示",
                                        "亲，确定删除订单么","取消","确定",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteOrderHttp(order.order_id);
                                    }
                                });
                                dialog.show();


                            }
                        });

                    }

                    if("1".equals(order.allow_buy_again)) {//再次购买
                        againView.setVisibility(View.VISIBLE);
                        againView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Buy-again does not act here: it fetches the order detail first,
                                // and the detail and base-info handlers finish the job.
                                againOrderDetailHttp(order.order_id);
                            }
                        });

                    }

                }

            }
        };
        // Tapping a row opens the detail screen for its order_id and waits for a result, so a
        // change made there can trigger a reload.
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderListResponse.OrderListResult bean=datas.get(position);
                Intent intentDetail=new Intent(mActivity,PaymentSocialOrderDetailActivity.class);
                intentDetail.putExtra("order_id",bean.order_id);

                startActivityForResult(intentDetail,requesCode);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out of the detail screen, leaves the
        // list unchanged.
        if (resultCode != RESULT_OK){
            return;
        }
        if(requestCode==requesCode){//详情页返回刷新数据
            pageIndex=0;

            PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);
        }
    }

    public void initData(){
        pageIndex=0;
        // When offline at start, only a toast is shown and no request is sent, so the list stays
        // as laid out until another reload is triggered.
        if(!NetWorkUtil.isNetworkConnected(mActivity)){
            UIUtil.showToast(mActivity,"网络不可用，请检查网络");
            return;
        }
        // The wait dialog is dismissed in the OrderListResponse handler when the list answer
        // arrives.
        UIUtil.showWaitDialog(mActivity);
        PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);

    }

    /**
     * Same reload as initData, without the network check and without the wait dialog.
     */
    public void initData0(){
        pageIndex=0;
        PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);

    }


    /*取消订单*/
    private void cancelOrderHttp(String OrderId){

        if(StringUtil.isEmpty(OrderId)){

        }else{
            UIUtil.showWaitDialog(mActivity);
            // The "1" passed here is the source type that the CancelOrderResponse handler checks,
            // so answers carrying another tag are ignored by this screen.
            PaymentSocialModuleMgr.getInstance().cancelOrder(OrderId,"1");
        }

    }

    /*删除订单*/
    private void deleteOrderHttp(String OrderId){
        if(StringUtil.isEmpty(OrderId)){


        }else{
            UIUtil.showWaitDialog(mActivity);
            PaymentSocialModuleMgr.getInstance().deleteOrder(OrderId,"1");
        }
    }

    /*id获取订单详情*/
    private void againOrderDetailHttp(String OrderId){
        // Cleared first so a detail kept from an earlier buy-again is not reused for this order.
        tempOrderDetail=null;
        if(StringUtil.isEmpty(OrderId)){
            return;
        }else{
            UIUtil.showWaitDialog(mActivity);
            PaymentSocialModuleMgr.getInstance().detailOrder(OrderId,"1");
        }
    }

    /*按参保类型id获取基础信息*/
    private void againOrderBaseInfo(String BaseId){
        if(StringUtil.isEmpty(BaseId)){
            return;
        }else{
            PaymentSocialModuleMgr.getInstance().getBaseInfoByID(BaseId,"1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (DetailOrderResponse dataResponse){
        /*订单详情,再次购买*/
        if(dataResponse!=null&& "1".equals(dataResponse.sourceType)){
            if("1000".equals(dataResponse.code)){
                // Only a detail that carries a soin_type_id continues; it is stored for the
                // base-info step, which keeps the wait dialog opened by againOrderDetailHttp on
                // screen.
                if(dataResponse.result!=null&&!StringUtil.isEmpty(dataResponse.result.soin_type_id)){
                    tempOrderDetail=dataResponse.result;
                    againOrderBaseInfo(dataResponse.result.soin_type_id);
                }
            }else{
                UIUtil.dismissDlg();
                String str="服务异常";
                if(!StringUtil.isEmpty(dataResponse.msg)){
                    str=dataResponse.msg;
                }
                UIUtil.showToast(mActivity,str);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (BaseInfoByIDResponse dataResponse){
        /*获取信息，再次购买*/
        if(dataResponse!=null&& "1".equals(dataResponse.sourceType)){
            // The wait dialog from the detail step is closed here, on both success and failure.
            UIUtil.dismissDlg();
            if("1000".equals(dataResponse.code)){
                PersonListResponse temp=new PersonListResponse();
                // PersonListResult is an inner class, so it is created through a
                // PersonListResponse instance.
                PersonListResponse.PersonListResult person=temp.new PersonListResult();
                // Copies the insured person and the last paid year and month from the stored order
                // detail, so the create-order screen starts from that order's data; the city is
                // passed as a CityBean holding only its name.
                person.insured_person_id=tempOrderDetail.insured_person_id;
                person.last_payed_month=tempOrderDetail.last_payed_month;
                person.last_payed_year=tempOrderDetail.last_payed_year;

                CityBean cityBean=new CityBean();
                cityBean.setSname(tempOrderDetail.city);
                Intent intent0=new Intent(mActivity,PaymentSocialCreateOrder2Activity.class);
                intent0.putExtra("intent_data_soin_user",person);
                intent0.putExtra("intent_data_soin_info",dataResponse.result);
                intent0.putExtra("intent_data_soin_add",cityBean);
                startActivity(intent0);
            }else{
                String str="服务异常";
                if(!StringUtil.isEmpty(dataResponse.msg)){
                    str=dataResponse.msg;
                }
                UIUtil.showToast(mActivity,str);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (CancelOrderResponse dataResponse){
        /*取消订单返回*/
        if(dataResponse!=null&& "1".equals(dataResponse.sourceType)){
            UIUtil.dismissDlg();

            String str="取消失败";
            // Code "1000" counts as success and reloads from page 0 so the cancelled order shows
            // its new status; otherwise the server's message, when present, replaces the default
            // failure text.
            if("1000".equals(dataResponse.code)){
                str="取消成功";
                pageIndex=0;
                PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);
            }else if(!StringUtil.isEmpty(dataResponse.msg)) {
                str = dataResponse.msg;
            }
            UIUtil.showToast(mActivity,str);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (DeleteOrderResponse dataResponse){
        /*删除订单返回*/
        if(dataResponse!=null&& "1".equals(dataResponse.sourceType)){
            // Deletion answers follow the cancel pattern, and a success reload from page 0 drops
            // the removed order from the list.
            UIUtil.dismissDlg();
            String str="删除失败";
            if("1000".equals(dataResponse.code)){
                str="删除成功";
                pageIndex=0;
                PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);
            }else if(!StringUtil.isEmpty(dataResponse.msg)) {
                str = dataResponse.msg;
            }
            UIUtil.showToast(mActivity,str);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (UserBean user){
        /*登录成功后*/
        if(UserManger.getInstance().isLogin()){
            // Any UserBean event reloads page 0 when UserManger reports a login.
            pageIndex=0;
            PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (PayResultEventBean dataResponse){
        /*支付结果返回后刷新订单状态*/
        if(dataResponse!=null&&"1".equals(dataResponse.sourceType)){
            // A payment result tagged "1" reloads page 0 so paid orders show their new status.
            pageIndex=0;
            PaymentSocialModuleMgr.getInstance().getOrderList(pageIndex,pageSize);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (OrderListResponse dataResponse){
        // Both spinners are stopped first, whatever the answer, so neither refresh nor load-more
        // stays running.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if(dataResponse!=null){
            UIUtil.dismissDlg();
            String str="加载失败";
            if("1000".equals(dataResponse.code)){
                if(dataResponse.result!=null&&dataResponse.result.size()>0){
                    // For example, after load-more sets pageIndex to 1, its 15 rows are appended
                    // to the 15 from page 0, giving 30; with pageIndex 0 the list field is
                    // replaced by the response's list, dropping every older row.
                    if(pageIndex>0){
                        datas.addAll(dataResponse.result);
                    }else{
                        datas=dataResponse.result;
                    }
                    // The whole list goes to the adapter through addList, and the empty-state
                    // layout is hidden in favour of the list.
                    adapter.addList(datas);
                    noLay.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    return;
                }else if(pageIndex==0){
                    /*第一页没数据*/
                    noLay.setVisibility(View.VISIBLE);
                    // An empty first page swaps the list for the empty-state layout, whose button
                    // opens the intro screen.
                    mRefreshLayout.setVisibility(View.GONE);
                    return;
                }else{
                    // An empty later page keeps the rows already shown and only reports that there
                    // is no more data.
                    str="没有更多数据";
                }
            }else if(!StringUtil.isEmpty(dataResponse.msg)) {
                str = dataResponse.msg;
            }
            // Reached only on failure or on an empty later page; both success branches above
            // return before any toast.
            UIUtil.showToast(mActivity,str);
        }
    }






}
