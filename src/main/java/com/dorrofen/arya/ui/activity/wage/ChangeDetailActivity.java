/*
 * Shows the detail of one wallet order. The order ID from the launching intent drives a detail
 * query, and the reply arrives through EventBus on the main thread. onEventMainThread turns the
 * reply's flow list into StepInfoBean rows held in stepList, and the adapter built in initAdapter
 * reads those rows by position. changUI then sets the title, the signed amount and the order
 * number. When any step has failed, the failure notice is filled with the amount and a
 * customer-service number read from preferences in initData, and tapping the notice places a call
 * to that number.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletUserOrderResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.stepview.bean.StepInfoBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 交易明细
 */
public class ChangeDetailActivity extends NewBaseActivity implements View.OnClickListener {

    private TitleBar title;
    private TextView name;
    private TextView info;
    private TextView time;
    private RecyclerView recycler;
    /**
     * Timeline rows shared with the adapter. They are rebuilt only when a reply carries a
     * non-empty flow list.
     */
    private List<StepInfoBean> stepList = new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * error is the failure notice. It is hidden when every step succeeded, and it also acts as the
     * call button.
     */
    private TextView tvOrderId, error;
    /**
     * Template with two placeholders, amount first and phone second. changUI overwrites it with
     * the formatted text, which settingFont then colors.
     */
    private String te = "您发起的%s元提现金额,将原路返回到您的钱包余额中,如有任何疑问,请致电%s联系我们.";

    private String phone = "";// 客服电话
    /**
     * Assigned in getLayoutId and used by initView and the adapter, so getLayoutId has to run
     * before them.
     */
    private Activity mActivity;
    /**
     * Required. A blank ID makes initIntent finish the activity.
     */
    private String orderId;

    /**
     * Reads the order ID before registering for EventBus replies. Registration still happens when
     * initIntent finishes the activity, and onDestroy undoes it.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        initIntent();
        if(!EventBus.getDefault().isRegistered(mActivity)){
            EventBus.getDefault().register(mActivity);
        }
        return R.layout.activity_change_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    /**
     * finish() only schedules the close, so getLayoutId keeps running and still returns the layout
     * when no order ID was passed.
     */
    private void initIntent(){
        Intent intent = getIntent();
        if (intent.hasExtra("ORDER_ID")) {
            orderId = intent.getStringExtra("ORDER_ID");
        }
        if(StringUtil.isBlank(orderId)){
            finish();
        }
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setTitle("钱包明细");
        title.setLeftClickFinish(mActivity);
        name = (TextView) findViewById(R.id.name);
        info = (TextView) findViewById(com.arya.db.R.id.info);
        time = (TextView) findViewById(com.arya.db.R.id.time);
        tvOrderId = (TextView) findViewById(R.id.order_id);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        error = (TextView) findViewById(R.id.te_fail);
        error.setOnClickListener(this);
        initAdapter();
    }

    /**
     * On success the notice is simply hidden. Otherwise this relies on changUI having already
     * formatted phone into te, so that indexOf finds where the number starts and only that run of
     * characters is colored.
     */
    private void settingFont(boolean isSuccess) {
        if (isSuccess) {
            error.setVisibility(View.GONE);
        } else {
            SpannableString style = new SpannableString(te);
            int startIndex = te.indexOf(phone);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_FF4990E2)), startIndex, startIndex + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            error.setText(style);
        }
    }

    @Override
    protected void initAdapter() {
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // Binding reads stepList directly by position.
        adapter = new RecyclerViewNotHeadFootAdapter<StepInfoBean>(stepList, mContext) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_step_view, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Index of the last step. The last row's connector is hidden, and that row has no
                // following step to take a color from.
                int key = stepList.size() - 1;
                final StepInfoBean bean = stepList.get(position);
                if (position == (stepList.size() - 1)) {
                    holder.getView(R.id.index_line).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.index_line).setVisibility(View.VISIBLE);
                }

                holder.setText(com.arya.db.R.id.info, bean.getOnCol());
                TextView textView = holder.getTextView(com.arya.db.R.id.info);
                String str = bean.getTwoCol();
                TextView times = holder.getTextView(com.arya.db.R.id.time);
                // A blank date hides the time view with INVISIBLE rather than GONE, so the view
                // keeps its space in the row.
                if (StringUtil.isBlank(str)) {
                    times.setVisibility(View.INVISIBLE);
                } else {
                    times.setVisibility(View.VISIBLE);
                    times.setText(str);
                }

                Resources resources = mActivity.getResources();
                // A successful step gets the finished or unfinished icon according to isFinish. A
                // failed step gets the error icon and a different text color, whatever isFinish
                // says.
                if (bean.isSuccess()) {
                    textView.setTextColor(resources.getColor(R.color.text_color_FF292C4C));
                    if (bean.isFinish()) {
                        holder.getView(R.id.icon_ima).setBackgroundResource(R.drawable.complted);
                    } else {
                        holder.getView(R.id.icon_ima).setBackgroundResource(R.drawable.complted_not_select);
                    }
                } else {
                    holder.getView(R.id.icon_ima).setBackgroundResource(R.drawable.complted_error_select);
                    textView.setTextColor(resources.getColor(R.color.text_color_FFFD586C));
                }

                // 连接线颜色取决于下一步是否完成
                int pos = position + 1;
                // Example with three steps (key is 2): row 0 checks step 1 and row 1 checks step
                // 2. Row 2 skips this block because 3 is greater than 2.
                if (pos <= key) {
                    StepInfoBean bean2 = stepList.get(pos);
                    if (bean2 != null) {
                        if (bean2.isFinish()) {
                            holder.getView(R.id.index_line).setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_theme));
                        } else {
                            holder.getView(R.id.index_line).setBackgroundColor(mActivity.getResources().getColor(R.color.common_page_bg));
                        }
                    }
                }
            }
        };
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The number is read before the query so that changUI can format it into te. When no value
        // is stored under the key, the fixed default is used.
        phone = SimplePreference.getPreference(MyApplication.getInstances()).getString("default_kefu_phone", "13000000000");
        UIUtil.showWaitDialog(mActivity);
        // The reply is handled in onEventMainThread, which also dismisses this wait dialog.
        WageModuleMgr.getInstance().queryOrdersDetail(orderId);
    }

    /**
     * Charge, salary and gift orders get a plus sign, and withdraw and pay orders get a minus
     * sign. Any other type falls back to payStatus, where "1" gives a minus. For example, a
     * withdraw order with amount 50.00 shows -50.00.
     */
    private void changUI(WalletUserOrderResponse.ResultBean bean, boolean isSuccess) {
        name.setText(bean.getOrderTypeName());
        time.setText(String.format("创建时间: %s", bean.getOrderDateString()));
        tvOrderId.setText(String.format("交易流水号：%s", bean.getOrderNo()));
        StringBuffer buffer = new StringBuffer();
        if ("charge".equals(bean.getOrderType())) {
            title.setTitle("充值明细");
            buffer.append("+");
        } else if ("withdraw".equals(bean.getOrderType())) {
            title.setTitle("提现明细");
            buffer.append("-");
        } else if ("pay".equals(bean.getOrderType())) {
            title.setTitle("在线支付");
            buffer.append("-");
        } else if ("salary".equals(bean.getOrderType())) {
            title.setTitle("薪资发放");
            buffer.append("+");
        } else if ("gift".equals(bean.getOrderType())) {
            title.setTitle("红包到账");
            buffer.append("+");
        } else {
            title.setTitle("钱包明细");
            if ("1".equals(bean.getPayStatus())) {
                buffer.append("-");
            } else {
                buffer.append("+");
            }
        }
        String amount = bean.getOrderAmount();
        // Fills te once with the amount and the phone number. settingFont, called next, depends on
        // this.
        te = String.format(te, amount, phone);
        buffer.append(amount);
        info.setText(buffer.toString());
        settingFont(isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletUserOrderResponse event){
        UIUtil.dismissDlg();
        // When showHttpException returns true, the handler stops here and leaves the views
        // unchanged.
        if (UIUtil.showHttpException(mActivity, event)) {
            return;
        }

        // Only code "1000" counts as success. Any other code shows the server's message, or the
        // generic network message when none is sent.
        if(event != null && "1000".equals(event.code)){
            WalletUserOrderResponse.ResultBean resultBean = event.getResult();
            if (resultBean != null) {
                List<WalletUserOrderResponse.ResultBean.OrderFlowResultListBean> flowResultLit = resultBean.getOrderFlowResultList();
                // Stays true when the flow list is null or empty, in which case the failure notice
                // is hidden.
                boolean isSuccess = true;
                if (flowResultLit != null && flowResultLit.size() > 0) {
                    stepList.clear();
                    for (WalletUserOrderResponse.ResultBean.OrderFlowResultListBean bean : flowResultLit) {
                        // getIsFinsh equal to 1 means finished. 0 and every other value, for
                        // example 2, mean not finished.
                        boolean isFinish = bean.getIsFinsh() == 0 ? false : (1 == (bean.getIsFinsh()) ? true : false);
                        // Only the string "1" counts as success. Null or any other text marks this
                        // step as failed, and with it the whole order.
                        boolean success = "1".equals(bean.getIsSuccess()) ? true : false;
                        if (!success) {
                            isSuccess = false;
                        }
                        stepList.add(new StepInfoBean(bean.getFlowInfo(), bean.getFlowDate(), isFinish, success));
                    }
                    adapter.addList(stepList);
                }
                changUI(resultBean, isSuccess);
            }
        }else{
            String msg;
            if (!StringUtil.isBlank(event.msg)) {
                msg = event.msg;
            } else {
                msg = "网络异常,请检查网络";
            }
            UIUtil.showToast(mActivity, msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.te_fail == v.getId()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }
}
