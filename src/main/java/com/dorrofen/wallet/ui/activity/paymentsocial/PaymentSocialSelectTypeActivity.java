/*
 * Collects a city, an insurance type and two base amounts (social insurance and housing fund),
 * then asks for a contribution calculation and opens the result screen. Every network request goes
 * through PaymentSocialModuleMgr, and replies arrive as EventBus events handled on the main
 * thread, so the activity registers in onCreate and unregisters in onDestroy. Choosing a city
 * clears the type and both bases, then fetches that city's type list. Choosing a type builds two
 * price dialogs from stored SoinBase prices that fall within the type's ranges. The calculate
 * button fires only once a type and both bases are set.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.SelectPriceDialog;
import com.dorrofen.arya.widget.dlg.SocialinfoDialog;
import com.dorrofen.arya.widget.popwin.bean.PopPriceBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityCacheDbManger;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.greendao.mgr.SoinBaseDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CityCacheBean;
import com.dorrofen.db.moudle.SoinBase;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.BaseInfoAnyResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.InsuranceTypeBean;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinBaseInfoBean;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinCalculateResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentSocialSelectTypeActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity;

    private TitleBar mTitleBar;

    private View allView;

    private View addLay;
    private TextView addNameView;
    private View typeLay;
    private TextView typeNameView;
    private View sbbaseLay;
    private TextView sbbaseNumView;
    private View gjjbaseLay;
    private TextView gjjbaseNumView;

    private TextView countButView;

    /**
     * The current city. It stays null when the cache is empty and the lookup of the fallback id
     * also returns nothing, and getSoinTypeBaseInfoList then sends no request.
     */
    private CityBean mCityBean;
    /**
     * Stays null until a type-list reply is handled, and onClick treats null as "this city is not
     * supported".
     */
    private SocialinfoDialog socialinfoDialog;

    private LinearLayout mDownInfoLinear;

    /**
     * The chosen insurance type, whose type_id is sent for calculation. Null means no type is
     * chosen, and it is reset whenever the city changes.
     */
    private SoinBaseInfoBean mSoinTypeBaseInfo;

    /**
     * Both price dialogs stay null until a type is chosen, and onClick shows the "choose a type"
     * toast while they are null.
     */
    private SelectPriceDialog dialogBase;
    /**
     * These lists are reused: initSoinBasePriceData clears them and then hands the same instances
     * to the newly built dialogs.
     */
    private List<PopPriceBean> popPriceBaseList = new ArrayList<>();
    private SelectPriceDialog dialogJiJin;
    private List<PopPriceBean> popPriceJiJinList = new ArrayList<>();

    private int requestCodeSelectAdd = 1001;

    /**
     * Both bases hold two-decimal strings, and an empty string means "not chosen yet", which
     * countButFun checks.
     */
    private String baseNum = "";
    private String jijinBaseNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_select_type);
        // The isRegistered guard keeps EventBus from registering this instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = this;

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies that arrive after destruction from reaching views that no
        // longer exist.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        allView = findViewById(R.id.socialselecttype_content_lay);

        mTitleBar = (TitleBar) findViewById(R.id.socialselecttype_title);
        mTitleBar.setTitle("算社保");
        mTitleBar.setLeftClickFinish(mActivity);

        addLay = (View) findViewById(R.id.socialselecttype_add_lay);
        addLay.setOnClickListener(this);
        addNameView = (TextView) findViewById(R.id.socialselecttype_add_name);

        typeLay = (View) findViewById(R.id.socialselecttype_type_lay);
        typeLay.setOnClickListener(this);
        typeNameView = (TextView) findViewById(R.id.socialselecttype_type_name);

        sbbaseLay = (View) findViewById(R.id.socialselecttype_sbbase_lay);
        sbbaseLay.setOnClickListener(this);
        sbbaseNumView = (TextView) findViewById(R.id.socialselecttype_sbbase_num);

        gjjbaseLay = (View) findViewById(R.id.socialselecttype_gjjbase_lay);
        gjjbaseLay.setOnClickListener(this);
        gjjbaseNumView = (TextView) findViewById(R.id.socialselecttype_gjjbase_num);

        countButView = (TextView) findViewById(R.id.socialselecttype_count_but);
        countButView.setOnClickListener(this);

        mDownInfoLinear = (LinearLayout) findViewById(R.id.down_info_linear);
        // The base rows stay hidden until an insurance type is picked.
        mDownInfoLinear.setVisibility(View.GONE);
    }

    private void initData() {
        // The first cached city is preferred, copied field by field (id, name, sname) into a new
        // CityBean; otherwise the city with id 320500 is loaded from the city database.
        CityCacheBean firstCacheCity = CityCacheDbManger.getInstance().getFirstCacheCity();
        if (firstCacheCity != null) {
            mCityBean = new CityBean();
            mCityBean.setId(firstCacheCity.getId());
            mCityBean.setName(firstCacheCity.getName());
            mCityBean.setSname(firstCacheCity.getSname());
        } else {
            mCityBean = CityDbManger.getInstance().getCityById(320500L);
        }

        PaymentSocialModuleMgr.getInstance().getSoinBaseList(0);

        // The reply comes back as a BaseInfoAnyResponse, and the handler acts only when its
        // sourceType is "2", the same value passed as the last argument of this request.
        getSoinTypeBaseInfoList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.socialselecttype_add_lay) {
            Intent intent = new Intent(mActivity, PaymentSocialAddr2Activity.class);
            intent.putExtra("api_flag_intent", 0);
            startActivityForResult(intent, requestCodeSelectAdd);
        } else if (id == R.id.socialselecttype_type_lay) {
            // A null dialog means no type list has been loaded for the current city.
            if (socialinfoDialog == null) {
                UIUtil.showToast(mActivity, "当前城市尚未开通社保代缴");
            } else {
                socialinfoDialog.show();
            }
        } else if (id == R.id.socialselecttype_sbbase_lay) {
            if (dialogBase == null) {
                UIUtil.showToast(mActivity, "请选择参保类型");
            } else {
                dialogBase.show();
            }
        } else if (id == R.id.socialselecttype_gjjbase_lay) {
            if (dialogJiJin == null) {
                UIUtil.showToast(mActivity, "请选择参保类型");
            } else {
                dialogJiJin.show();
            }
        } else if (id == R.id.socialselecttype_count_but) {
            countButFun();
        }
    }

    private void countButFun() {
        // The checks run in the same order the user fills the form: type, then social base, then
        // fund base. The first missing one shows its toast and stops the request.
        if (mSoinTypeBaseInfo == null) {
            UIUtil.showToast(mActivity, "请选择参保类型");
            return;
        }
        if (StringUtil.isEmpty(baseNum)) {
            UIUtil.showToast(mActivity, "请选择社保基数");
            return;
        }
        if (StringUtil.isEmpty(jijinBaseNum)) {
            UIUtil.showToast(mActivity, "请选择公积金基数");
            return;
        }
        // The wait dialog opened here is dismissed by the SoinCalculateResponse handler.
        UIUtil.showWaitDialog(mActivity);
        PaymentSocialModuleMgr.getInstance().getSoinCalculate(mSoinTypeBaseInfo.type_id, baseNum, jijinBaseNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled address picker leaves every current selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == requestCodeSelectAdd) {
            if (data != null && data.hasExtra("intent_put_extra_add")) {
                CityBean cityInfo = (CityBean) data.getSerializableExtra("intent_put_extra_add");
                if (cityInfo == null) {
                    return;
                }
                // Picking the same city again (its Long id compares equal) returns early, so the
                // type and bases already entered are kept.
                if (mCityBean != null && cityInfo.getId().compareTo(mCityBean.getId()) == 0) {
                    return;
                }
                // Types and base ranges belong to one city, so all dependent state is cleared
                // below. Without this, the old dialogs would still offer the previous city's
                // ranges.
                mCityBean = cityInfo;
                setAddInfo();
                socialinfoDialog = null;
                mSoinTypeBaseInfo = null;
                typeNameView.setText("请选择参保类型");
                dialogBase = null;
                baseNum = "";
                sbbaseNumView.setText("");
                dialogJiJin = null;
                jijinBaseNum = "";
                gjjbaseNumView.setText("");

                // Fetches the new city's type list, which rebuilds or refills the type dialog in
                // the event handler.
                getSoinTypeBaseInfoList();
            }
        }
    }

    private void setAddInfo() {
        // Shows the short name. The caller must make sure mCityBean is not null.
        addNameView.setText(mCityBean.getSname());
    }

    //获取社保基数各类
    private void getSoinTypeBaseInfoList() {
        // With no city, no request is sent and no wait dialog is shown, so nothing is left
        // spinning.
        if (mCityBean != null) {
            UIUtil.showWaitDialog(mActivity);
            PaymentSocialModuleMgr.getInstance().getSocialBaseInfo(0, "" + mCityBean.getId(), "2");
        }
    }

    private void initPopWin(List<SoinBaseInfoBean> list) {
        // An existing dialog is refilled instead of recreated, so it keeps its listener.
        if (socialinfoDialog == null) {
            socialinfoDialog = new SocialinfoDialog(mActivity, list, new MySocialOnItemClickListener());
        } else {
            socialinfoDialog.setData(list);
        }
    }

    class MySocialOnItemClickListener implements SocialinfoDialog.SocialOnItemClickListener {

        @Override
        public void onItemClick(SoinBaseInfoBean soinBaseInfoBean) {
            // Tapping the type that is already selected (same type_id) is ignored, so the bases
            // entered for it survive.
            if (soinBaseInfoBean != null) {
                if (mSoinTypeBaseInfo != null
                        && soinBaseInfoBean.type_id.equals(mSoinTypeBaseInfo.type_id)) {
                    return;
                }
                mSoinTypeBaseInfo = soinBaseInfoBean;
                initSoinBasePriceData();
                mDownInfoLinear.setVisibility(View.VISIBLE);
                // Switches the calculate button to its active background once a type exists.
                countButView.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_gradient);
            }
        }
    }

    private void initSoinBasePriceData() {
        // Both lists are cleared even when no type is set, so stale prices never carry over.
        popPriceBaseList.clear();
        popPriceJiJinList.clear();
        if (mSoinTypeBaseInfo != null) {
            typeNameView.setText(mSoinTypeBaseInfo.type_name);
            dialogBase = null;
            baseNum = "";
            sbbaseNumView.setText("");
            dialogJiJin = null;
            jijinBaseNum = "";
            gjjbaseNumView.setText("");

            BigDecimal min_min_base = StringUtil.string2BigDecimal(mSoinTypeBaseInfo.min_min_base);
            BigDecimal min_max_base = StringUtil.string2BigDecimal(mSoinTypeBaseInfo.min_max_base);

            // Without a house_fund entry, both fund bounds stay 0. The strict comparisons below
            // then admit no stored price, and the fund list holds only "0.00" as minimum and
            // maximum.
            BigDecimal house_min_base = new BigDecimal("0");
            BigDecimal house_max_base = new BigDecimal("0");
            InsuranceTypeBean house_fund = mSoinTypeBaseInfo.house_fund;
            if (house_fund != null) {
                house_min_base = StringUtil.string2BigDecimal(house_fund.min_base);
                house_max_base = StringUtil.string2BigDecimal(house_fund.max_base);
            }

            PopPriceBean bean;

            // Each list is built as: the minimum, labelled as lowest base; then stored prices
            // strictly inside the range; then the maximum, labelled as highest base. Example: min
            // 3000, max 20000, stored 2500, 3000, 5000 and 25000 give 3000.00, 5000.00 and
            // 20000.00. The stored 3000 is excluded, so the endpoint does not appear twice.
            bean = new PopPriceBean();
            bean.price = StringUtil.getScaleFloatString(2, min_min_base);
            bean.typePrice = "最低基数";
            popPriceBaseList.add(bean);
            bean = new PopPriceBean();
            bean.price = StringUtil.getScaleFloatString(2, house_min_base);
            bean.typePrice = "最低基数";
            popPriceJiJinList.add(bean);

            List<SoinBase> list = SoinBaseDbManger.getInstance().retrieverByPrice();
            if (list != null) {
                for (SoinBase item : list) {
                    try {
                        // A stored price that cannot be parsed throws, and the empty catch skips
                        // only that item, not the rest of the loop.
                        BigDecimal tempPrice = new BigDecimal(item.getPrice());
                        if (min_min_base.compareTo(tempPrice) < 0
                                && min_max_base.compareTo(tempPrice) > 0) {
                            bean = new PopPriceBean();
                            bean.price = StringUtil.getScaleFloatString(2, tempPrice);
                            popPriceBaseList.add(bean);
                        }
                        if (house_min_base.compareTo(tempPrice) < 0
                                && house_max_base.compareTo(tempPrice) > 0) {
                            bean = new PopPriceBean();
                            bean.price = StringUtil.getScaleFloatString(2, tempPrice);
                            popPriceJiJinList.add(bean);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            bean = new PopPriceBean();
            bean.price = StringUtil.getScaleFloatString(2, min_max_base);
            bean.typePrice = "最高基数";
            popPriceBaseList.add(bean);
            bean = new PopPriceBean();
            bean.price = StringUtil.getScaleFloatString(2, house_max_base);
            bean.typePrice = "最高基数";
            popPriceJiJinList.add(bean);

            // Both dialogs are rebuilt for each new type, each with its own prompt and
            // out-of-range message, over the lists filled above.
            dialogBase = new SelectPriceDialog(mActivity, popPriceBaseList, "请输入社保基数", "社保基数不在范围内", new MyBaseSelectPriceDialogListener());
            dialogJiJin = new SelectPriceDialog(mActivity, popPriceJiJinList, "请输入公积金基数", "公积金基数不在范围内", new MyJiJinSelectPriceDialogListener());
        }
    }

    class MyBaseSelectPriceDialogListener implements SelectPriceDialog.SelectPriceDialogListener {
        @Override
        public void onItemClickListener(String price) {
            setNum(price);
        }

        @Override
        public void onConfirmListener(String price) {
            setNum(price);
        }

        /**
         * Empty input is ignored, and non-numeric input throws and is swallowed, leaving the
         * previous value. Example: "4500" becomes "4500.00" and is shown as "￥4500.00". When
         * base_accordant is "1", the fund base is set to the same value.
         */
        private void setNum(String price) {
            if (StringUtil.isEmpty(price)) {
                return;
            }
            try {
                BigDecimal numb = new BigDecimal(price);
                baseNum = StringUtil.getScaleFloatString(2, numb);
                sbbaseNumView.setText("￥" + baseNum);
                if (mSoinTypeBaseInfo != null && "1".equals(mSoinTypeBaseInfo.base_accordant)) {
                    jijinBaseNum = baseNum;
                    gjjbaseNumView.setText("￥" + jijinBaseNum);
                }
            } catch (Exception e) {
                //不处理
            }
        }
    }

    class MyJiJinSelectPriceDialogListener implements SelectPriceDialog.SelectPriceDialogListener {
        @Override
        public void onItemClickListener(String price) {
            setNum(price);
        }

        @Override
        public void onConfirmListener(String price) {
            setNum(price);
        }


        /**
         * Mirrors the social-base listener: the fund value is normalised to two decimals, and when
         * base_accordant is "1" it is copied into the social base as well.
         */
        private void setNum(String price) {
            if (StringUtil.isEmpty(price)) {
                return;
            }
            try {
                BigDecimal numb = new BigDecimal(price);
                jijinBaseNum = StringUtil.getScaleFloatString(2, numb);
                gjjbaseNumView.setText("￥" + jijinBaseNum);
                if (mSoinTypeBaseInfo != null && "1".equals(mSoinTypeBaseInfo.base_accordant)) {
                    baseNum = jijinBaseNum;
                    sbbaseNumView.setText("￥" + baseNum);
                }
            } catch (Exception e) {
                //不处理
            }

        }
    }

    //获取社保基数各类
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseInfoAnyResponse response) {
        if (response != null) {
            // Only the type-list reply (sourceType "2") is handled, and the wait dialog is
            // dismissed before any branch.
            if ("2".equals(response.sourceType)) {
                UIUtil.dismissDlg();
                if (!StringUtil.isEmpty(response.code)) {
                    // Code "1000" means success: the returned types fill the type dialog and the
                    // city name is shown.
                    if ("1000".equals(response.code)) {
                        initPopWin(response.result);
                        setAddInfo();
                    } else if (320500L != mCityBean.getId()) {
                        mCityBean = CityDbManger.getInstance().getCityById(320500L);
                        if (mCityBean != null) {
                            getSoinTypeBaseInfoList();
                        }
                    } else {
                        // The type dialog is still created, with a null list, so later taps open
                        // the dialog instead of showing the "not supported" toast.
                        initPopWin(null);
                        setAddInfo();
                        UIUtil.showToast(mActivity, "当前城市尚未开通社保代缴");
                    }
                } else {
                    // An empty code is reported as a network error, and the existing dialogs and
                    // selections are left untouched.
                    UIUtil.showToast(mActivity, "网络异常");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SoinCalculateResponse response) {
        if (response != null) {
            // Dismisses the wait dialog shown by countButFun, whatever the outcome.
            UIUtil.dismissDlg();
            if ("1000".equals(response.code)) {
                if (response.result != null) {
                    // The calculation result travels to the result screen as the
                    // "soin_calculate_intent" extra. A success reply with no result opens nothing.
                    Intent intent = new Intent(mActivity, PaymentSocialCalculateActivity.class);
                    intent.putExtra("soin_calculate_intent",
                            response.result);
                    startActivity(intent);
                }
            } else {
                // The server's msg is shown when present, otherwise a generic "calculation failed"
                // text.
                String showToastStr = "";
                if (!StringUtil.isEmpty(response.msg)) {
                    showToastStr = response.msg;
                } else {
                    showToastStr = "计算失败";
                }
                UIUtil.showToast(mActivity, showToastStr);
            }
        }
    }
}
