/*
 * A screen that lists the user's shipping addresses and returns the tapped one to its caller as a
 * JSON string. initData fetches the list through AddressModuleMgr, and the AddressListResponse
 * event fills the adapter. ChangeAddressResponse, DefaultResponse and DelAddressResponse events
 * each start a fresh load, so changes made on the add or manage screens appear on return. The
 * title's right button opens ShippingAddressActivity, and the add button opens
 * AddShippingAddressActivity. A tap returns RESULT_OK with the address under INTENT_KEY; back also
 * returns RESULT_OK but without that extra.
 */
package com.dorrofen.arya.ui.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.address.api.AddressModuleMgr;
import com.dorrofen.arya.ui.activity.address.api.bean.AddressListResponse;
import com.dorrofen.arya.ui.activity.address.api.bean.ChangeAddressResponse;
import com.dorrofen.arya.ui.activity.address.api.bean.DefaultResponse;
import com.dorrofen.arya.ui.activity.address.api.bean.DelAddressResponse;
import com.dorrofen.arya.ui.activity.address.bean.AddressBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListShippingAddressActivity extends NewBaseActivity implements RecyclerViewNotHeadFootAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Extra key under which onItemClick returns the chosen address as a JSON string.
     */
    public static final String INTENT_KEY = "address_list";
    /**
     * 列表
     */
    RecyclerView mRecyclerContext;
    /**
     * 添加地址
     */
    TextView mAddAddressTv;
    public Activity mActivity;
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Backs the adapter rows and the position lookups in onItemClick; each successful load
     * replaces it with the response result.
     */
    private List<AddressBean> listBean = new ArrayList<>();
    /**
     * Cached in initData; getListAddress depends on it having been set.
     */
    private AddressModuleMgr instance;
    TitleBar mTitle;

    /**
     * Registers for EventBus once, with the same guard against duplicate registration, and records
     * a page event.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_list_web_page");
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mRecyclerContext = (RecyclerView) findViewById(R.id.recycler_context);
        mAddAddressTv = (TextView) findViewById(R.id.add_address_tv);
        mAddAddressTv.setOnClickListener(this);

        mTitle.setTitle("选择收获地址");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mTitle.setRightTextAndBgButton("管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_manager_click");
                Intent intent = new Intent(mActivity, ShippingAddressActivity.class);
                mActivity.startActivity(intent);
            }
        });
        // The adapter is built around the initial empty listBean, and each row reads its bean from
        // listBean by position.
        adapter = new RecyclerViewNotHeadFootAdapter<AddressBean>(listBean, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity,
                        LayoutInflater.from(mActivity).inflate(R.layout.item_list_shipping_address, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                AddressBean addressBean = listBean.get(position);
                // Null or empty fields are shown as blank text instead of the literal "null".
                String name= TextUtils.isEmpty(addressBean.getName()) ? "" : addressBean.getName();
                String mobile= TextUtils.isEmpty(addressBean.getMobile()) ? "" : addressBean.getMobile();
                String detailed= TextUtils.isEmpty(addressBean.getDetailed()) ? "" : addressBean.getDetailed();
                String address= TextUtils.isEmpty(addressBean.getAddress()) ? "" : addressBean.getAddress();
                holder.setText(R.id.name_tv, name);
                holder.setText(R.id.phone_tv, mobile);
                // Address and detail are joined with no separator, for example "X" and "Y" give
                // "XY".
                holder.setText(R.id.address_tv, address+detailed);
            }
        };
        mRecyclerContext.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerContext.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        instance = AddressModuleMgr.getInstance();
        getListAddress();
    }

    /**
     * Shows a wait dialog that only the AddressListResponse handler closes.
     */
    private void getListAddress() {
        UIUtil.showWaitDialog(mActivity);
        instance.getAddressList();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_tv:
                UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_add_web_page");
                Intent intent = new Intent(mActivity, AddShippingAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The same code "1000" rule applies as on the other screens. A null result on success leaves
     * both the adapter and listBean unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressListResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (response == null || !"1000".equals(response.code)) {
            String text = TextUtils.isEmpty(response.msg) ? "网络请求异常,请稍后再试" : response.msg;
            UIUtil.showToast(mActivity, text);
        } else {
            List<AddressBean> result = response.getResult();
            if (result != null) {
                adapter.addList(result);
                // listBean then points at the result, so onItemClick reads from the latest loaded
                // list.
                listBean = result;
            }
        }
    }

    /**
     * Closes no dialog itself; on success it reloads, and getListAddress opens a dialog that the
     * list handler closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeAddressResponse response) {
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (response == null || !"1000".equals(response.code)) {
            String text = TextUtils.isEmpty(response.msg) ? "网络请求异常,请稍后再试" : response.msg;
            UIUtil.showToast(mActivity, text);
        } else {
            getListAddress();
        }
    }

    /**
     * Same pattern for setting a default address: show the error, or reload on "1000".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefaultResponse response) {
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (response == null || !"1000".equals(response.code)) {
            String text = TextUtils.isEmpty(response.msg) ? "网络请求异常,请稍后再试" : response.msg;
            UIUtil.showToast(mActivity, text);
        } else {
            getListAddress();
        }
    }

    /**
     * Same pattern for deleting an address: show the error, or reload on "1000".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelAddressResponse response) {
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (response == null || !"1000".equals(response.code)) {
            String text = TextUtils.isEmpty(response.msg) ? "网络请求异常,请稍后再试" : response.msg;
            UIUtil.showToast(mActivity, text);
        } else {
            getListAddress();
        }
    }

    /**
     * Turns the tapped bean into JSON with GsonUtil and returns it under INTENT_KEY with
     * RESULT_OK.
     */
    @Override
    public void onItemClick(View view, int position) {
        String s = GsonUtil.GsonString(listBean.get(position));
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY,s);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Returns RESULT_OK with an empty intent, so callers must check for INTENT_KEY to tell a
     * selection from a plain exit.
     */
    private void back() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        finish();
    }

    /**
     * The system back key goes through back(), so it gives the same result as the title's back
     * button.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
