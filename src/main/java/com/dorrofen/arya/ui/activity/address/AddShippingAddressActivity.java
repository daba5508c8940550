/*
 * A form screen that creates a new shipping address, or edits one passed in under the
 * "address_intent" extra, and submits either one through AddressModuleMgr.setNewAddress. initData
 * picks the mode: an extra holding a bean with a non-empty id switches to edit mode and pre-fills
 * the form through changeUI; otherwise the form starts empty. The region values proCode, cityCode
 * and couCode are shared by the pre-fill, the city wheel dialog callback and summit. summit checks
 * the fields in order, shows a wait dialog and sends the request. The result comes back as a
 * ChangeAddressResponse event on the EventBus, which closes the dialog and, on success, finishes
 * the screen.
 */
package com.dorrofen.arya.ui.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.address.api.AddressModuleMgr;
import com.dorrofen.arya.ui.activity.address.api.bean.ChangeAddressResponse;
import com.dorrofen.arya.ui.activity.address.bean.AddressBean;
import com.dorrofen.arya.ui.activity.address.bean.AddressRequest;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.SelectCityWheelDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddShippingAddressActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * 确定后的提交
     */
    TextView mCommitTv;
    /**
     * 收货人姓名
     */
    EditText mReceiptNameTv;
    /**
     * 收货人手机号码
     */
    EditText mReceiptPhoneTv;
    /**
     * 收货地址
     */
    TextView mReceiptAddressTv;
    /**
     * 收货详细地址
     */
    EditText mReceiptAddressDetailTv;
    /**
     * 将某地址设为默认
     */
    CheckBox mAddressChooseCouponCheckbox;
    TitleBar mTitle;
    private Activity mActivity;
    /**
     * Region values start empty, so summit refuses to submit until the city dialog or the edit
     * pre-fill has set all three.
     */
    private String proCode = "";
    private String cityCode = "";
    private String couCode = "";
    /**
     * Stays true when there is no "address_intent" extra, when the bean is null, or when its id is
     * empty.
     */
    private boolean isAdd = true;//true添加 else修改
    /**
     * Set only from the intent; whenever isAdd is false it is non-null and has an id, which
     * changeUI and summit rely on.
     */
    private AddressBean addressBean = null;

    /**
     * Besides returning the layout, this registers the screen for EventBus events and records a
     * page event. The isRegistered guard matters because EventBus throws if the same subscriber
     * registers twice.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_change_address_page");
        return R.layout.activity_add_shipping_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in getLayoutId, so that ChangeAddressResponse events stop
        // reaching a destroyed screen.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mReceiptNameTv = (EditText) findViewById(R.id.receipt_name_tv);
        mReceiptPhoneTv = (EditText) findViewById(R.id.receipt_phone_tv);
        mReceiptAddressTv = (TextView) findViewById(R.id.receipt_address_tv);
        mReceiptAddressDetailTv = (EditText) findViewById(R.id.receipt_address_detail_tv);
        mAddressChooseCouponCheckbox = (CheckBox) findViewById(R.id.address_choose_coupon_checkbox);
        mCommitTv = (TextView) findViewById(R.id.commit_tv);

        mReceiptPhoneTv.setOnClickListener(this);
        mReceiptAddressTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        mTitle.setTitle("添加地址");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Puts the cursor in the name field and forces the soft keyboard to show when the screen
        // opens.
        mReceiptNameTv.requestFocus();//请求焦点    //获取监听的焦点
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("address_intent")) {
            addressBean = intent.getParcelableExtra("address_intent");
            if (addressBean == null || TextUtils.isEmpty(addressBean.getId())) {
                isAdd = true;
            } else {
                isAdd = false;
            }
        }
        // Passes isAdd, so true leaves the form empty and false fills it from addressBean.
        changeUI(isAdd);
    }

    /**
     * The wait dialog opened here is closed in onEventMainThread. Adding and editing use the same
     * manager call; only the id set in summit tells them apart.
     */
    private void addAddress(AddressRequest addressRequest) {
        UIUtil.showWaitDialog(mActivity);
        AddressModuleMgr.getInstance().setNewAddress(addressRequest);
    }

    /**
     * 添加 ：true 修改 ：false
     *
     * @param isChanges
     */
    private void changeUI(boolean isChanges) {
        if (!isChanges) {
            //修改
            mReceiptNameTv.setText(TextUtils.isEmpty(addressBean.getName()) ? "" : addressBean.getName());
            mReceiptPhoneTv.setText(TextUtils.isEmpty(addressBean.getMobile()) ? "" : addressBean.getMobile());
            proCode = addressBean.getProvince();
            cityCode = addressBean.getCity();
            couCode = addressBean.getDistrict();
            // Builds the region label the same way the dialog callback does, for example province
            // "A", city "B" and district "C" give "A/B/C".
            mReceiptAddressTv.setText(String.format("%s/%s/%s", (proCode), (cityCode), (couCode)));
            mReceiptAddressDetailTv.setText(TextUtils.isEmpty(addressBean.getDetailed()) ? "" : addressBean.getDetailed());
            // Only the value "1" checks the box; any other value leaves it as the layout sets it.
            if ("1".equals(addressBean.getIsDefault())) {
                mAddressChooseCouponCheckbox.setChecked(true);
            }
            mReceiptAddressDetailTv.setText(TextUtils.isEmpty(addressBean.getDetailed()) ? "" : addressBean.getDetailed());
        }
    }

    private void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.receipt_address_tv:
                //选择地址
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard, which was forced visible in initView, so it does not
                // cover the wheel dialog.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog receives the current region values so it can start from the earlier
                // choice.
                SelectCityWheelDialog dialog = new SelectCityWheelDialog(mActivity, proCode, cityCode, couCode, new SelectCityWheelDialog.CityAdressClickListener() {
                    @Override
                    public void onClick(String province, String city, String town, String adr) {
                        // The dialog's address text has its spaces turned into "/", so "A B C" is
                        // shown as "A/B/C", the same format changeUI uses.
                        mReceiptAddressTv.setText(adr.replace(" ", "/"));
                        // Joining with "" always stores a String object, even when an argument is
                        // null.
                        proCode = province + "";
                        cityCode = city + "";
                        couCode = town + "";
                    }
                });

                dialog.show();

                break;
            case R.id.commit_tv:
                UmengManger.getInstance().onEvent("ADDRESS_MODULE_EVENT", "address_change_add_address_click");
                summit();
                break;
        }
    }

    /**
     * Checks the fields in this order: name, phone present, phone format through
     * StringUtil.isMobileNumber, detail text, and then the three region values. The first check
     * that fails shows a toast and returns, so no request is sent.
     */
    private void summit() {
        AddressRequest addressRequest = new AddressRequest();
        String name = mReceiptNameTv.getText().toString();
        String phone = mReceiptPhoneTv.getText().toString();
        String address = mReceiptAddressDetailTv.getText().toString();

        if (TextUtils.isEmpty(name)) {
            UIUtil.showToast(mActivity, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            UIUtil.showToast(mActivity, "请输入手机号码");
            return;
        }
        if (!StringUtil.isMobileNumber(phone)) {
            UIUtil.showToast(mActivity, "请输入正确手机号码");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            UIUtil.showToast(mActivity, "请选择街道名称");
            return;
        }
        addressRequest.setName(name);
        addressRequest.setMobile(phone);
        addressRequest.setDetailed(address);
        if (TextUtils.isEmpty(proCode)||TextUtils.isEmpty(cityCode)||TextUtils.isEmpty(couCode)){
            UIUtil.showToast(mActivity, "请选择 省市区");
            return;
        }
        addressRequest.setProvince(proCode);
        addressRequest.setCity(cityCode);
        addressRequest.setDistrict(couCode);
        // The default flag is sent as the string "1" or "0", the same form changeUI reads.
        if (mAddressChooseCouponCheckbox.isChecked()) {
            addressRequest.setIsDefault("1");
        } else {
            addressRequest.setIsDefault("0");
        }

        // The request carries the existing id only in edit mode; in add mode the id is never set.
        if (!isAdd){
            addressRequest.setId(addressBean.getId());
        }
        addAddress(addressRequest);
    }


    /**
     * Runs on the main thread. It closes the wait dialog, then stops if showHttpException returns
     * true. Any code other than "1000" shows the server message, or a generic network error when
     * that message is empty. Code "1000" finishes the screen. ListShippingAddressActivity also
     * receives this event and reloads its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeAddressResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (response == null || !"1000".equals(response.code)) {
            String text = TextUtils.isEmpty(response.msg) ? "网络请求异常,请稍后再试" : response.msg;
            UIUtil.showToast(mActivity, text);
        } else {
            finish();
        }
    }

}
