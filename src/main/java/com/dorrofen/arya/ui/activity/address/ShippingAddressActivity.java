/*
 * Shows the signed-in user's shipping addresses in a list and lets the user add, edit, delete or
 * make one the default. Every request goes through the AddressModuleMgr singleton, and the results
 * come back as EventBus events that four main-thread subscribers handle. A successful add, change,
 * delete or default response triggers a new list fetch, and the list response hands fresh data to
 * the adapter. getListAddress shows a wait dialog that the list handler closes. The activity
 * registers with EventBus when getLayoutId runs and unregisters in onDestroy.
 */
package com.dorrofen.arya.ui.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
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
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 地址列表
*
* */

public class ShippingAddressActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * View references are looked up in initView and are null before it runs.
     */
    TitleBar mTitle;
    RecyclerView mRecyclerContext;
    TextView mAddAddressTv;

    private Activity mActivity;
    /**
     * Starts empty and is passed to the adapter; the list handler later reassigns it, and
     * myBindViewHolder reads rows from this field by position, so each reassignment must be
     * followed by adapter.addList with the same list.
     */
    private List<AddressBean> listBean = new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Set in initData, so getListAddress must not be called before initData.
     */
    private AddressModuleMgr instance;

    /**
     * Extra key under which an AddressBean is passed to AddShippingAddressActivity for editing.
     */
    public static final String ADDRESS_INTENT = "address_intent";

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this stores the activity reference and registers for
        // events; the isRegistered check keeps a second call from registering twice, which
        // EventBus rejects with an exception.
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        // Records a page-view tracking event for the address list.
        UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_list_page");
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, events posted by requests still in flight are no longer delivered
        // to this activity.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        // The title view's id comes from the com.arya.db R class, not the app's own R.
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mRecyclerContext = (RecyclerView) findViewById(R.id.recycler_context);
        mAddAddressTv = (TextView) findViewById(R.id.add_address_tv);

        adapter = new RecyclerViewNotHeadFootAdapter<AddressBean>(listBean, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_shipping_address, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {

                // The position indexes the listBean field, which must match the list the adapter
                // was given.
                final AddressBean addressBean = listBean.get(position);
                // Null or empty name and mobile become "" so setText never receives null.
                String name = TextUtils.isEmpty(addressBean.getName()) ? "" : addressBean.getName();
                String mobile = TextUtils.isEmpty(addressBean.getMobile()) ? "" : addressBean.getMobile();
                String street = TextUtils.isEmpty(addressBean.getDetailed()) ? "" : addressBean.getDetailed();
                String address = TextUtils.isEmpty(addressBean.getAddress()) ? "" : addressBean.getAddress();

                holder.setText(R.id.name_tv, name);
                holder.setText(R.id.phone_tv, mobile);

                // The four parts are joined with no separator, for example "A", "B", "C", "D"
                // gives "ABCD"; a null part prints as "null".
                String addressStr = String.format("%s%s%s%s", addressBean.getProvince(), addressBean.getCity(), addressBean.getDistrict(), addressBean.getDetailed());

                holder.setText(R.id.address_tv, addressStr);

                final View view = holder.getView(R.id.is_default_ima);
                // Only the exact string "0" counts as not default; any other value, including
                // null, shows the default icon.
                if ("0".equals(addressBean.getIsDefault())) {
                    view.setBackgroundResource(R.drawable.icon_not_is_default);
                } else {
                    view.setBackgroundResource(R.drawable.icon_is_default);
                }

                //设置默认地址
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on an address that is already default do nothing; the server's
                        // answer arrives later as a DefaultResponse.
                        if ("0".equals(addressBean.getIsDefault())) {
                            UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_default_click");
                            setdefaultAddress(addressBean.getId());
                        }
                    }
                });

                //编辑地址
                holder.setClickListener(R.id.edit_address_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_change_address_click");

                        Intent intent = new Intent(mActivity, AddShippingAddressActivity.class);
                        // The bean is cast to Parcelable for the extra, so AddressBean must
                        // implement Parcelable or this cast throws.
                        intent.putExtra(ADDRESS_INTENT, (Parcelable) addressBean);
                        startActivity(intent);
                    }
                });

                //删除地址
                holder.setClickListener(R.id.del_address_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_del_address_click");
                        // Deletion runs only after the user confirms in the dialog.
                        showDialog(addressBean.getId());
                    }
                });


            }
        };

        // The title's left button closes this activity.
        mTitle.setLeftClickFinish(mActivity);
        mTitle.setTitle("收货地址");
        mRecyclerContext.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerContext.setAdapter(adapter);

        mAddAddressTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The manager is assigned before the first fetch, because getListAddress uses it.
        this.instance = AddressModuleMgr.getInstance();
        getListAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add button uses this activity as its click listener; the row buttons have
            // their own listeners.
            case R.id.add_address_tv:
                UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_add_address_click");
                startActivity(new Intent(mActivity, AddShippingAddressActivity.class));
                break;
        }
    }


    /**
     * 获取收货地址列表
     */
    private void getListAddress() {
        // The dialog closes in the AddressListResponse handler, or in the manager when no user is
        // cached.
        UIUtil.showWaitDialog(mActivity);
        instance.getAddressList();
    }

    /**
     * 删除收货地址
     */
    private void delAddress(String addressId) {
        // No wait dialog is shown for deletes; the result arrives as a DelAddressResponse event.
        instance.delAddress(addressId);
    }

    /**
     * 设置默认收货地址
     */
    private void setdefaultAddress(String addressId) {
        instance.setDefaultAddress(addressId);
    }

    /*
    * 地址相关回调
    *
    * */

    //    更新收货成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeAddressResponse changeAddressResponse) {
        // When showHttpException returns true, the handler stops and neither refreshes nor shows a
        // toast.
        if (UIUtil.showHttpException(mActivity, changeAddressResponse)) {
            return;
        }

        // This event is also posted when an address is added from another screen, so a successful
        // add refreshes this list while the activity is registered.
        if (changeAddressResponse != null && "1000".equals(changeAddressResponse.code)) {
            getListAddress();
        } else {
            // A failed request is posted as an empty response, so its msg is usually empty and
            // this fallback message is shown.
            String deatil = "网络请求异常,请稍后再试";
            if (!TextUtils.isEmpty(changeAddressResponse.msg)) {
                deatil = changeAddressResponse.msg;
            }
            UIUtil.showToast(mActivity, deatil);
        }
    }


    //    设置默认收货地址回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefaultResponse defaultResponse) {
        if (UIUtil.showHttpException(mActivity, defaultResponse)) {
            return;
        }

        // A successful default change reloads the whole list so each row's default icon is redrawn
        // from server data.
        if (defaultResponse != null && "1000".equals(defaultResponse.code)) {
            getListAddress();
        } else {
            String deatil = "网络请求异常,请稍后再试";
            if (!TextUtils.isEmpty(defaultResponse.msg)) {
                deatil = defaultResponse.msg;
            }
            UIUtil.showToast(mActivity, deatil);
        }
    }

    //    删除收货成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelAddressResponse delAddressResponse) {
        if (UIUtil.showHttpException(mActivity, delAddressResponse)) {
            return;
        }

        // After a successful delete, the list is refetched rather than the row being removed
        // locally.
        if (delAddressResponse != null && "1000".equals(delAddressResponse.code)) {
            getListAddress();
        } else {
            String deatil = "网络请求异常,请稍后再试";
            if (!TextUtils.isEmpty(delAddressResponse.msg)) {
                deatil = delAddressResponse.msg;
            }
            UIUtil.showToast(mActivity, deatil);
        }
    }


    //    获取收货列表回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressListResponse addressResponse) {

        // The dialog is closed first, so it disappears whatever the outcome, including when
        // showHttpException ends the handler.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, addressResponse)) {
            return;
        }

        if (addressResponse != null && "1000".equals(addressResponse.code)) {
            List<AddressBean> list = addressResponse.getResult();
            // A successful response with no result list clears the display rather than keeping the
            // old rows.
            if (list != null) {
                listBean = list;
            } else {
                listBean = new ArrayList<>();
            }
            adapter.addList(listBean);
        } else {
            String deatil = "网络请求异常,请稍后再试";
            if (!TextUtils.isEmpty(addressResponse.msg)) {
                deatil = addressResponse.msg;
            }
            UIUtil.showToast(mActivity, deatil);
        }
    }


    private void showDialog(final String addressId) {

        // The confirm listener starts the delete; the cancel listener is empty, so cancelling only
        // closes the dialog.
        ConfirmDialog ConfirmDialog =
                new ConfirmDialog(mActivity, 40, true, true, false, "", "您确定删除该条收货地址吗", "确定", "取消",
                        R.color.text_color_FF999999, R.color.common_color_theme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAddress(addressId);
                    }
                }
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        ConfirmDialog.show();
    }
}
