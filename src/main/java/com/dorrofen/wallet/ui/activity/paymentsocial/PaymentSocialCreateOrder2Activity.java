/*
 * Lets the user configure and place a social insurance order for one insured person. The extras
 * read in initIntent fix the base ranges and default values. The user can then change the social
 * insurance base or the housing fund base with two price dialogs, choose whether to include the
 * housing fund, and pick a run of months on the RangeBar. Each change calls countAllMoney, which
 * checks the current inputs and sends a calculation request through PaymentSocialModuleMgr. The
 * EventBus reply fills in the fee breakdown and the payment total. Confirm runs the same checks in
 * bottomButFun, sends a create request that carries that total, and on success opens
 * PayTypeActivity. Shared state lives in baseNum, jijinBaseNum, monthCount, startYear, startMonth
 * and payment.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.pay.PayTypeActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.RangeBar;
import com.dorrofen.arya.widget.dlg.OrderResultDialog;
import com.dorrofen.arya.widget.dlg.SelectPriceDialog;
import com.dorrofen.arya.widget.dlg.bean.OrderResultBean;
import com.dorrofen.arya.widget.popwin.QuestionHelpPopWin;
import com.dorrofen.arya.widget.popwin.bean.PopPriceBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.SoinBaseDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.SoinBase;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.InsuranceTypeBean;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderCalculateResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderCreateResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinBaseInfoBean;
import com.dorrofen.wallet.ui.activity.paymentsocial.bean.CreateOrderRequest;
import com.dorrofen.wallet.ui.activity.paymentsocial.bean.RangeBarBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社保下单页2
 */
public class PaymentSocialCreateOrder2Activity extends BaseActivity implements View.OnClickListener, RangeBar.OnRangeBarBlurListener {
    /**
     * This activity, kept as the Context for dialogs, toasts, inflation and intents, including
     * from the inner listener classes.
     */
    private Activity mActivity;
    /**
     * Required extra: it supplies the base range, the last declaration day, forward and least
     * month counts, type id and name, and the housing fund flags.
     */
    private SoinBaseInfoBean mBaseInfo;
    /**
     * Housing fund settings taken from mBaseInfo. When it is null, minJjBase and maxJjBase keep
     * their zero start values.
     */
    private InsuranceTypeBean houseFund;
    private PersonListResponse.PersonListResult mPersonInfo;
    private CityBean mCityBean;

    private View allView;
    private View moneyDetailLay;
    private TextView baseDetailView;
    private TextView adminDetailView;
    private TextView monthDetailView;
    private View topDetailLayView;

    private TitleBar titleBar;

    private View addLayView;
    private TextView addNameView; //地址 /社保类型名称

    private View jijinLay01View;//公积金是否购买 选择界面
    private View jijinLay02View;//公积金是否购买 后下面的数据界面
    private TextView mSocialBuyTv;
    private TextView mSocialNotBuyTv;
    /**
     * When true, the housing fund base is checked, included in the calculation and sent with the
     * order. When false, an empty housing fund base is sent to the calculation and none is set on
     * the order. Only changeBuySocialStatus sets it.
     */
    private boolean isBuySocial;

    private TextView timeResultView; //社保时间段
    private TextView timeStartView; //社保时间开始日  提示
    private TextView baseExplainView;//最低最高社保  描述
    private TextView baseNumView;//社保 基数
    private ImageView baseImgView;//弹出社保基数按钮
    private TextView jijinNameView;//公积金 名称显示
    private TextView jijinExplainView;//公积金 描述
    private TextView jijinNumView;//公积金 基数
    private ImageView jijinImgView;//弹出公积金基数按钮
    private LinearLayout typeLayView;//社保类型分类列表界面
    private TextView baseMonthView;//每月社保基数
    private TextView adminMonthView;//每月管理费
    private TextView helpView;//社保规则说明

    private View pensionView;//养老  布局
    private TextView agedTextView;
    private TextView agedAllTextView;
    private View injuryView;//工伤
    private TextView injuryTextView;
    private TextView injuryAllTextView;
    private View medicalView;//医疗
    private TextView medicalTextView;
    private TextView medicalAllTextView;
    private View pregnancyView;//生育
    private TextView birthTextView;
    private TextView birthAllTextView;
    private View unemploymentView;//失业
    private TextView unemploymentTextView;
    private TextView unemploymentAllTextView;
    private View severeIllnessView;//大病医疗
    private TextView seIllTextView;
    private TextView seIllAllTextView;
    private View injuryAdditionView;//工伤补充
    private TextView injAddTextView;
    private TextView injAddAllTextView;
    private View disabilityView;//残保金
    private TextView disabilityTextView;
    private TextView disabilityAllTextView;
    private View accumulationLayView;//公积金
    private TextView accumulationTextView;
    private TextView accumulationAllTextView;
    private View houseFundAddLayView;//公积金补充
    private TextView houseFundAddTextView;
    private TextView houseFundAddAllTextView;

    private TextView allMoneyView;//总计金额
    private ImageView detailMoneyView;//下面三角  箭头 按钮
    private TextView confirmView;//确定

    private QuestionHelpPopWin questionHelpPopWin; //社保规则  弹出框
    private SelectPriceDialog dialogBase;//社保基数  弹出框
    private SelectPriceDialog dialogJiJin;//公积金基数  弹出框
    /**
     * Choices for the social insurance base dialog. initSoinBasePriceData fills it once, in the
     * order minimum, stored prices strictly inside the range, then maximum.
     */
    private List<PopPriceBean> popPriceBaseList = new ArrayList<>();
    /**
     * Same layout as popPriceBaseList, but filtered against the housing fund range.
     */
    private List<PopPriceBean> popPriceJiJinList = new ArrayList<>();
    /**
     * Inclusive bounds for the social insurance base. setNum uses them for the min/max labels, and
     * countAllMoney and bottomButFun use them for the range check.
     */
    private BigDecimal minBase = new BigDecimal("0");
    private BigDecimal maxBase = new BigDecimal("0");
    /**
     * Inclusive bounds for the housing fund base, parsed from houseFund. They stay zero when
     * houseFund is absent.
     */
    private BigDecimal minJjBase = new BigDecimal("0");
    private BigDecimal maxJjBase = new BigDecimal("0");
    /**
     * Currently selected bases as strings with scale 2. They start at the minimum of their range
     * and are sent unchanged to the calculate and create requests.
     */
    private String baseNum = "";
    private String jijinBaseNum = "";

    private RangeBar rangebar;//月份 横向排列bar
    /**
     * Day of the month from last_day. If today is on or before it, the current month can still be
     * chosen; otherwise the first choice moves to next month.
     */
    private int lastDay = 0;//社保申报时间
    /**
     * First selectable month as a 1-12 value. After initTimeMonthLay it always equals the month of
     * rangeList's first entry, so it stays correct when forward_month pushes it past December.
     */
    private int firstMonth = 0;//根据日期和/或政策判断  可选时间的第一个月
    /**
     * One entry per RangeBar slot, in the same order. The bar's start and end indices are used
     * directly as indices into this list.
     */
    private List<RangeBarBean> rangeList = new ArrayList<>();
    /**
     * Number of months in the current RangeBar selection. Only values from 1 to 12 let a
     * calculation or an order go out.
     */
    private int monthCount = 0;//时间轴 操作过后 选中月份数量
    /**
     * Year and month of the first selected slot. They are zero until the RangeBar first reports a
     * selection.
     */
    private int startYear = 0;
    private int startMonth = 0;

    /**
     * Half-turn rotations of the detail arrow. fillAfter keeps the end angle, and the reverse turn
     * runs from 180 to 360 so the arrow ends the same way up as before the flip.
     */
    private Animation flipAnimation;
    private Animation reverseFlipAnimation;
    /**
     * Order total formatted from the last successful calculation, or "--" when the server total
     * could not be parsed. It is null until a calculation succeeds, and it is sent with the order
     * and to PayTypeActivity.
     */
    private String payment;//订单总额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered before any request can be sent from this screen, so the calculate
        // and create replies reach the @Subscribe handlers. The isRegistered guard matters because
        // EventBus throws when the same subscriber registers twice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_create_order_2);
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initIntent must run before initView, because initView reads mBaseInfo, mCityBean, the
        // parsed bounds and the default base strings.
        initIntent();
        initView();
        UmengManger.getInstance().onEvent("PAY_SOCIAL_EVENT", "pay_social_create_order");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so replies that arrive later are
        // not delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //设置数据
    private void initIntent() {
        // Reads the three Serializable extras: base info, insured person and city. When all three
        // are present it derives the base ranges, the declaration day and the default bases from
        // them.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_data_soin_info")) {
                mBaseInfo = (SoinBaseInfoBean) intent.getSerializableExtra("intent_data_soin_info");
                if (mBaseInfo != null) {
                    houseFund = mBaseInfo.house_fund;
                }
            }
            if (intent.hasExtra("intent_data_soin_user")) {
                mPersonInfo = (PersonListResponse.PersonListResult) intent.getSerializableExtra("intent_data_soin_user");
            }
            if (intent.hasExtra("intent_data_soin_add")) {
                mCityBean = (CityBean) intent.getSerializableExtra("intent_data_soin_add");
            }
        }
        // All three extras are required. If any one is missing the activity is finished and none
        // of the derived values are computed.
        if (mBaseInfo == null || mPersonInfo == null || mCityBean == null) {
            finish();
        } else {
            // The social insurance range comes from min_min_base and min_max_base, and the housing
            // fund range comes from houseFund's min_base and max_base.
            minBase = StringUtil.string2BigDecimal(mBaseInfo.min_min_base);
            maxBase = StringUtil.string2BigDecimal(mBaseInfo.min_max_base);
            if (houseFund != null) {
                minJjBase = StringUtil.string2BigDecimal(houseFund.min_base);
                maxJjBase = StringUtil.string2BigDecimal(houseFund.max_base);
            }
            lastDay = StringUtil.string2int(mBaseInfo.last_day);
            // Both bases default to the minimum of their range, so the first calculation can pass
            // the range check with no user input. For example, a minimum of 3000 yields the base
            // string for 3000 at scale 2.
            baseNum = StringUtil.getScaleFloatString(2, minBase);
            jijinBaseNum = StringUtil.getScaleFloatString(2, minJjBase);
        }
    }

    private void initView() {
        // Both animations pivot on the arrow's centre (0.5, 0.5 relative to itself) and run for
        // 250 ms at a linear rate.
        flipAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);

        allView = findViewById(R.id.paymentsocialcreateorder_all_lay);

        moneyDetailLay = findViewById(R.id.paymentsocialcreateorder_money_detail);
        baseDetailView = (TextView) findViewById(R.id.paymentsocialcreateorder_money_basemoney);
        adminDetailView = (TextView) findViewById(R.id.paymentsocialcreateorder_money_adminmoney);
        monthDetailView = (TextView) findViewById(R.id.paymentsocialcreateorder_money_monthnum);
        topDetailLayView = findViewById(R.id.paymentsocialcreateorder_money_top_lay);
        topDetailLayView.setOnClickListener(this);

        titleBar = (TitleBar) findViewById(R.id.paymentsocialcreateorder_title);
        titleBar.setTitle("订单");
        titleBar.setLeftClickFinish(mActivity);

        mSocialBuyTv = (TextView) findViewById(R.id.social_buy_but);
        mSocialNotBuyTv = (TextView) findViewById(R.id.social_not_buy_but);
        mSocialBuyTv.setOnClickListener(this);
        mSocialNotBuyTv.setOnClickListener(this);


        allMoneyView = (TextView) findViewById(R.id.paymentsocialcreateorder_bottom_all_money);
        detailMoneyView = (ImageView) findViewById(R.id.paymentsocialcreateorder_bottom_detail_money);
        detailMoneyView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.paymentsocialcreateorder_bottom_but_confirm);
        confirmView.setOnClickListener(this);

        addLayView = findViewById(R.id.paymentsocialcreateorder_add_lay); //地址
        addLayView.setOnClickListener(this);
        addNameView = (TextView) findViewById(R.id.paymentsocialcreateorder_add_name);
        // The header shows the city short name and the insurance type name joined by a space.
        addNameView.setText(mCityBean.getSname() + " " + mBaseInfo.type_name); //地址 /社保类型名称
        timeResultView = (TextView) findViewById(R.id.paymentsocialcreateorder_time_result);
        timeStartView = (TextView) findViewById(R.id.paymentsocialcreateorder_time_start);
        baseExplainView = (TextView) findViewById(R.id.paymentsocialcreateorder_base_explain);
        baseNumView = (TextView) findViewById(R.id.paymentsocialcreateorder_base_num);
        // Shows the default bases from initIntent before any dialog has been used.
        baseNumView.setText("￥" + baseNum);
        baseImgView = (ImageView) findViewById(R.id.paymentsocialcreateorder_base_img);
        baseImgView.setOnClickListener(this);

        jijinLay01View = findViewById(R.id.paymentsocialcreateorder_jijin_lay_01);//公积金是否购买
        jijinLay02View = findViewById(R.id.paymentsocialcreateorder_jijin_lay_02);//公积金信息布局
        jijinNameView = (TextView) findViewById(R.id.paymentsocialcreateorder_jijin_name);
        jijinExplainView = (TextView) findViewById(R.id.paymentsocialcreateorder_jijin_explain);
        jijinNumView = (TextView) findViewById(R.id.paymentsocialcreateorder_jijin_num);
        jijinNumView.setText("￥" + jijinBaseNum);
        jijinImgView = (ImageView) findViewById(R.id.paymentsocialcreateorder_jijin_img);
        jijinImgView.setOnClickListener(this);
        // house_fund_must 为 1 时公积金必须购买
        if ("1".equals(mBaseInfo.house_fund_must)) {
            changeBuySocialStatus(true);
            jijinLay01View.setVisibility(View.GONE);
            jijinNameView.setVisibility(View.VISIBLE);
        } else {
            changeBuySocialStatus(false);
            jijinLay01View.setVisibility(View.VISIBLE);
            jijinNameView.setVisibility(View.GONE);
        }

        // The breakdown rows have to exist before a calculation reply arrives, because
        // changeTypeLay writes straight into the row views stored by initTypeLay.
        typeLayView = (LinearLayout) findViewById(R.id.paymentsocialcreateorder_type_lay);
        initTypeLay();//社保类型分类列表界面
        baseMonthView = (TextView) findViewById(R.id.paymentsocialcreateorder_base_month);
        adminMonthView = (TextView) findViewById(R.id.paymentsocialcreateorder_admin_month);
        helpView = (TextView) findViewById(R.id.paymentsocialcreateorder_help);
        helpView.setOnClickListener(this);

        // Builds both dialog lists before either dialog can be opened. The dialogs are created
        // later with references to these lists.
        initSoinBasePriceData();
        // The RangeBar has to be looked up before initTimeMonthLay, because that method hands it
        // the month labels.
        rangebar = (RangeBar) findViewById(R.id.paymentsocialcreateorder_rangebar);
        initTimeMonthLay();
        rangebar.setOnRangeBarBlurListener(this);
        // A non-zero least_month is passed to the bar as its minimum span. A missing or zero value
        // leaves the bar's default in place.
        int leastMonth = StringUtil.string2int(mBaseInfo.least_month);
        if (leastMonth != 0) {
            rangebar.setMinIndice(leastMonth);
        }
        // The initial selection covers slots 0 to 2, the first three selectable months.
        // setLeftMove(false) is then called on the bar.
        rangebar.setThumbIndices(0, 2);
        rangebar.setLeftMove(false);
        // firstMonth has already been reset to the month of the first slot, so the hint shows a
        // real calendar month even when forward_month pushed the start into the next year.
        timeStartView.setText("根据政策，您当前可以从" + firstMonth + "月开始办理社保");
    }

    /**
     * Dispatches every click on this screen by view id. Dialogs and the help popup are created on
     * first use and then reused, and every path that hides the detail panel also plays the reverse
     * arrow flip.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paymentsocialcreateorder_add_lay) {
            // Tapping the address row closes this screen and goes back to the previous step.
            finish();

        } else if (id == R.id.paymentsocialcreateorder_base_img) {//社保基数
            if (dialogBase == null) {
                dialogBase = new SelectPriceDialog(mActivity, popPriceBaseList, "请输入社保基数", "社保基数不在范围内",
                        new MyBaseSelectPriceDialogListener());
            }
            dialogBase.show();

        } else if (id == R.id.paymentsocialcreateorder_jijin_img) {//公积金基数
            if (dialogJiJin == null) {
                dialogJiJin = new SelectPriceDialog(mActivity, popPriceJiJinList, "请输入公积金基数", "公积金基数不在范围内",
                        new MyJiJinSelectPriceDialogListener());
            }
            dialogJiJin.show();

        } else if (id == R.id.paymentsocialcreateorder_help) {
            if (questionHelpPopWin == null) {
                questionHelpPopWin = new QuestionHelpPopWin(mActivity, "社保规则说明", mBaseInfo.type_hit);
            }
            questionHelpPopWin.showAtLocation(allView, Gravity.CENTER, 0, 0);
        } else if (id == R.id.paymentsocialcreateorder_bottom_but_confirm) {
            // Confirm collapses an open detail panel first, then runs the same checks as
            // countAllMoney before sending the order.
            if (moneyDetailLay.getVisibility() == View.VISIBLE) {
                moneyDetailLay.setVisibility(View.GONE);
                detailMoneyView.clearAnimation();
                detailMoneyView.startAnimation(reverseFlipAnimation);
            }
            bottomButFun();

        } else if (id == R.id.paymentsocialcreateorder_bottom_detail_money) {
            if (moneyDetailLay.getVisibility() == View.VISIBLE) {
                moneyDetailLay.setVisibility(View.GONE);
                detailMoneyView.clearAnimation();
                detailMoneyView.startAnimation(reverseFlipAnimation);

            } else {
                moneyDetailLay.setVisibility(View.VISIBLE);
                detailMoneyView.clearAnimation();
                detailMoneyView.startAnimation(flipAnimation);
            }
        } else if (id == R.id.paymentsocialcreateorder_money_top_lay) {
            // Tapping the panel header only closes it; it never opens it.
            if (moneyDetailLay.getVisibility() == View.VISIBLE) {
                moneyDetailLay.setVisibility(View.GONE);
                detailMoneyView.clearAnimation();
                detailMoneyView.startAnimation(reverseFlipAnimation);
            }

        } else if (R.id.social_buy_but == id) {
            // Turning the housing fund on or off changes whether jjNum is sent, so the total is
            // recalculated right away.
            changeBuySocialStatus(true);
            allView.postInvalidate();
            countAllMoney();
        } else if (R.id.social_not_buy_but == id) {
            changeBuySocialStatus(false);
            allView.postInvalidate();
            countAllMoney();
        }
    }

    /**
     * Stores the housing fund choice, shows or hides the fund detail layout, and swaps the
     * highlighted style between the two buttons so that the active option uses the theme colour.
     */
    private void changeBuySocialStatus(boolean isSocial) {
        isBuySocial = isSocial;
        if (isBuySocial) {
            jijinLay02View.setVisibility(View.VISIBLE);
            mSocialBuyTv.setTextColor(getResources().getColor(R.color.common_color_theme_1));
            mSocialBuyTv.setBackgroundResource(R.drawable.common_selector_c6e1fa_radius_5);

            mSocialNotBuyTv.setTextColor(getResources().getColor(R.color.text_color_FF9B9B9B));
            mSocialNotBuyTv.setBackgroundResource(R.drawable.common_selector_c2c2c2_radius_5);
        } else {
            jijinLay02View.setVisibility(View.GONE);

            mSocialNotBuyTv.setTextColor(getResources().getColor(R.color.common_color_theme_1));
            mSocialNotBuyTv.setBackgroundResource(R.drawable.common_selector_c6e1fa_radius_5);

            mSocialBuyTv.setTextColor(getResources().getColor(R.color.text_color_FF9B9B9B));
            mSocialBuyTv.setBackgroundResource(R.drawable.common_selector_c2c2c2_radius_5);
        }
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure with a toast: social base
     * empty, social base out of range, then (with the fund on) fund base empty, fund base out of
     * range, then month count outside 1 to 12. Only when every check passes does it build a
     * CreateOrderRequest. The reply is handled by onEventMainThread(OrderCreateResponse).
     */
    private void bottomButFun() {
        BigDecimal sbBase = StringUtil.string2BigDecimal(baseNum);
        BigDecimal jijinBase = StringUtil.string2BigDecimal(jijinBaseNum);

        if (StringUtil.isEmpty(baseNum)) {//社保基数
            UIUtil.showToast(mActivity, "请填写社保基数");

        } else if (sbBase.compareTo(minBase) == -1 || sbBase.compareTo(maxBase) == 1) {
            UIUtil.showToast(mActivity, "社保基数不在范围内");
        } else {
            if (isBuySocial) {
                if (StringUtil.isEmpty(jijinBaseNum)) {//公积金基数
                    UIUtil.showToast(mActivity, "请填写公积金基数");
                } else if (jijinBase.compareTo(minJjBase) == -1 || jijinBase.compareTo(maxJjBase) == 1) {
                    UIUtil.showToast(mActivity, "公积金基数不在范围内");
                } else {
                    // The month count must be between 1 and 12. A count of 0 also covers the case
                    // where the RangeBar has not yet reported a selection.
                    if (monthCount == 0 || monthCount > 12) {
                        UIUtil.showToast(mActivity, "月份时间不在范围内");
                    } else {//月份数量
                        UIUtil.showWaitDialog(mActivity);
                        CreateOrderRequest request = new CreateOrderRequest();
                        request.personId = mPersonInfo.insured_person_id;
                        request.typeId = mBaseInfo.type_id;
                        request.startYear = startYear;
                        request.startMonth = startMonth;
                        request.count = monthCount;
                        request.sbBase = baseNum;
                        if (isBuySocial) {
                            request.houseFundBase = jijinBaseNum;
                        }
                        // The payment sent is the total from the last successful calculation, not
                        // a value computed here.
                        request.payment = payment;
                        UIUtil.showWaitDialog(mActivity);
                        PaymentSocialModuleMgr.getInstance().createOrder(request);
                    }
                }
            } else {
                if (monthCount == 0 || monthCount > 12) {
                    UIUtil.showToast(mActivity, "月份时间不在范围内");
                } else {//月份数量
                    UIUtil.showWaitDialog(mActivity);
                    CreateOrderRequest request = new CreateOrderRequest();
                    request.personId = mPersonInfo.insured_person_id;
                    request.typeId = mBaseInfo.type_id;
                    request.startYear = startYear;
                    request.startMonth = startMonth;
                    request.count = monthCount;
                    request.sbBase = baseNum;
                    if (isBuySocial) {
                        request.houseFundBase = jijinBaseNum;
                    }
                    request.payment = payment;
                    UIUtil.showWaitDialog(mActivity);
                    PaymentSocialModuleMgr.getInstance().createOrder(request);
                }
            }
        }
    }

    /**
     * Handles the social insurance base dialog. Tapping a list item and confirming typed input go
     * through the same setNum.
     */
    class MyBaseSelectPriceDialogListener implements SelectPriceDialog.SelectPriceDialogListener {
        @Override
        public void onItemClickListener(String priceStr) {
            setNum(priceStr);
        }

        @Override
        public void onConfirmListener(String priceStr) {
            setNum(priceStr);
        }

        /**
         * Parses the chosen price, stores it with scale 2 and updates the min/max label. When
         * base_accordant is "1" it copies the same value into the housing fund base and relabels
         * that too. Input that BigDecimal cannot parse throws, and the catch leaves every field
         * unchanged. The range is not checked here; countAllMoney checks it and shows a toast.
         */
        private void setNum(String priceStr) {
            if (!StringUtil.isEmpty(priceStr)) {
                try {
                    BigDecimal newPrice = new BigDecimal(priceStr);
                    baseNum = StringUtil.getScaleFloatString(2, newPrice);
                    baseNumView.setText("￥" + baseNum);
                    // compareTo ignores scale, so typing "3000" still matches a minimum of 3000.00
                    // and shows the minimum label. The else branch uses INVISIBLE so the label
                    // keeps its space in the layout.
                    if (newPrice.compareTo(minBase) == 0) {
                        baseExplainView.setText("最低基数");
                        baseExplainView.setVisibility(View.VISIBLE);
                    } else if (newPrice.compareTo(maxBase) == 0) {
                        baseExplainView.setText("最高基数");
                        baseExplainView.setVisibility(View.VISIBLE);
                    } else {
                        baseExplainView.setText(" ");
                        baseExplainView.setVisibility(View.INVISIBLE);
                    }
                    if ("1".equals(mBaseInfo.base_accordant)) {
                        jijinBaseNum = baseNum;
                        jijinNumView.setText("￥" + jijinBaseNum);
                        // The mirrored value is compared against the housing fund bounds, which
                        // can differ from the social bounds. It can therefore get no label, or a
                        // different one, than the social base.
                        if (newPrice.compareTo(minJjBase) == 0) {
                            jijinExplainView.setText("最低基数");
                            jijinExplainView.setVisibility(View.VISIBLE);
                        } else if (newPrice.compareTo(maxJjBase) == 0) {
                            jijinExplainView.setText("最高基数");
                            jijinExplainView.setVisibility(View.VISIBLE);
                        } else {
                            jijinExplainView.setText(" ");
                            jijinExplainView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Every accepted change triggers a new calculation, so the totals follow the
                    // selected base.
                    countAllMoney();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Handles the housing fund dialog in the same way as the social base listener. With
     * base_accordant "1", the mirroring runs the other way, from the fund base to the social base.
     */
    class MyJiJinSelectPriceDialogListener implements SelectPriceDialog.SelectPriceDialogListener {
        @Override
        public void onItemClickListener(String priceStr) {
            setNum(priceStr);
        }

        @Override
        public void onConfirmListener(String priceStr) {
            setNum(priceStr);
        }

        private void setNum(String priceStr) {
            if (!StringUtil.isEmpty(priceStr)) {
                try {
                    BigDecimal newPrice = new BigDecimal(priceStr);
                    jijinBaseNum = StringUtil.getScaleFloatString(2, newPrice);
                    jijinNumView.setText("￥" + jijinBaseNum);
                    if (newPrice.compareTo(minJjBase) == 0) {
                        jijinExplainView.setText("最低基数");
                        jijinExplainView.setVisibility(View.VISIBLE);
                    } else if (newPrice.compareTo(maxJjBase) == 0) {
                        jijinExplainView.setText("最高基数");
                        jijinExplainView.setVisibility(View.VISIBLE);
                    } else {
                        jijinExplainView.setText(" ");
                        jijinExplainView.setVisibility(View.INVISIBLE);
                    }
                    // Keeps the two bases equal when base_accordant is "1". The copied value is
                    // then labelled against minBase and maxBase.
                    if ("1".equals(mBaseInfo.base_accordant)) {
                        baseNum = jijinBaseNum;
                        baseNumView.setText("￥" + baseNum);
                        if (newPrice.compareTo(minBase) == 0) {
                            baseExplainView.setText("最低基数");
                            baseExplainView.setVisibility(View.VISIBLE);
                        } else if (newPrice.compareTo(maxBase) == 0) {
                            baseExplainView.setText("最高基数");
                            baseExplainView.setVisibility(View.VISIBLE);
                        } else {
                            baseExplainView.setText(" ");
                            baseExplainView.setVisibility(View.INVISIBLE);
                        }
                    }
                    countAllMoney();
                } catch (Exception e) {
                }
            }
        }
    }

    // 基数选择列表：最低基数、数据库中落在范围内的价格、最高基数
    private void initSoinBasePriceData() {
        // The minimum entry always goes first and carries the minimum label, so the dialog shows
        // the lowest allowed value at the top.
        PopPriceBean entity = new PopPriceBean();
        entity.price = StringUtil.getScaleFloatString(2, minBase);
        entity.typePrice = "最低基数";
        popPriceBaseList.add(entity);

        PopPriceBean entityJiJin = new PopPriceBean();
        entityJiJin.price = StringUtil.getScaleFloatString(2, minJjBase);
        entityJiJin.typePrice = "最低基数";
        popPriceJiJinList.add(entityJiJin);

        // Stored prices are added in the order the database manager returns them. A null list adds
        // nothing, so the dialog then offers only the minimum and the maximum.
        List<SoinBase> list = SoinBaseDbManger.getInstance().retrieverByPrice();
        if (list != null) {
            for (SoinBase bean : list) {
                try {
                    BigDecimal priceDecimal = new BigDecimal(bean.getPrice());
                    // Only prices strictly between the bounds are kept, so the bounds themselves
                    // never appear twice. For example, with a range of 3000 to 15000 and stored
                    // prices 3000, 5000 and 20000, the list becomes 3000 (minimum), 5000, 15000
                    // (maximum).
                    if (minBase.compareTo(priceDecimal) < 0 && maxBase.compareTo(priceDecimal) > 0) {
                        PopPriceBean entity1 = new PopPriceBean();
                        entity1.price = StringUtil.getScaleFloatString(2, priceDecimal);
                        popPriceBaseList.add(entity1);
                    }
                    // Each stored price is checked against each range separately, so one price can
                    // land in one list, both lists or neither. A price BigDecimal cannot parse is
                    // skipped by the catch.
                    if (minJjBase.compareTo(priceDecimal) < 0 && maxJjBase.compareTo(priceDecimal) > 0) {
                        PopPriceBean entity2 = new PopPriceBean();
                        entity2.price = StringUtil.getScaleFloatString(2, priceDecimal);
                        popPriceJiJinList.add(entity2);
                    }
                } catch (Exception e) {
                }
            }
        }

        // The maximum entry always goes last and carries the maximum label.
        PopPriceBean entity3 = new PopPriceBean();
        entity3.price = StringUtil.getScaleFloatString(2, maxBase);
        entity3.typePrice = "最高基数";
        popPriceBaseList.add(entity3);

        PopPriceBean entityJiJin2 = new PopPriceBean();
        entityJiJin2.price = StringUtil.getScaleFloatString(2, maxJjBase);
        entityJiJin2.typePrice = "最高基数";
        popPriceJiJinList.add(entityJiJin2);
    }

    /**
     * Called by the RangeBar when a selection is settled. It turns the slot indices into a month
     * count, records the start year and month for the requests, shows the span as text and
     * recalculates. For example, a start of 0 and an end of 2 gives monthCount 3 and a span from
     * rangeList[0] to rangeList[2].
     */
    @Override
    public void onIndexBlurChangeListener(RangeBar rangeBar, int startIndex, int endIndex) {
        monthCount = endIndex - startIndex + 1;
        RangeBarBean startBean = rangeList.get(startIndex);
        RangeBarBean endBean = rangeList.get(endIndex);

        startYear = startBean.year;
        startMonth = startBean.month;
        String startY = startBean.year + "年";
        String startM = startBean.month + "月";
        String endY = endBean.year + "年";
        String endM = endBean.month + "月";
        String text = "，共" + monthCount + "个月";

        timeResultView.setText(startY + startM + "-" + endY + endM + text);
        countAllMoney();
    }

    /**
     * Runs the same checks in the same order as bottomButFun. When they pass it shows a
     * "calculating" wait dialog and asks for the fee calculation, and
     * onEventMainThread(OrderCalculateResponse) closes that dialog. Failed checks only show a
     * toast, and the earlier figures stay on screen.
     */
    private void countAllMoney() {
        // Stays empty unless the housing fund is on and its base passes the checks. When the fund
        // is off, the calculation is therefore asked for with an empty fund base.
        String jjNum = "";
        BigDecimal sbBaseDecimal = StringUtil.string2BigDecimal(baseNum);
        BigDecimal jijinDecimal = StringUtil.string2BigDecimal(jijinBaseNum);
        if (StringUtil.isEmpty(baseNum)) {//社保基数
            UIUtil.showToast(mActivity, "请填写社保基数");
        } else if (sbBaseDecimal.compareTo(minBase) == -1 || sbBaseDecimal.compareTo(maxBase) == 1) {
            UIUtil.showToast(mActivity, "社保基数不在范围内");
        } else {
            if (isBuySocial) {
                if (StringUtil.isEmpty(jijinBaseNum)) {//公积金基数
                    UIUtil.showToast(mActivity, "请填写公积金基数");
                } else if (jijinDecimal.compareTo(minJjBase) == -1 || jijinDecimal.compareTo(maxJjBase) == 1) {
                    UIUtil.showToast(mActivity, "公积金基数不在范围内");
                } else {
                    jjNum = jijinBaseNum;
                    if (monthCount == 0 || monthCount > 12) {
                        UIUtil.showToast(mActivity, "月份时间不在范围内");
                    } else {//月份数量
                        UIUtil.showWaitDialog(mActivity, "计算中");
                        PaymentSocialModuleMgr.getInstance().getOrderCalculate(mPersonInfo.insured_person_id, mBaseInfo.type_id, startYear + "", startMonth + "", monthCount + "", baseNum, jjNum);
                    }
                }
            } else {
                if (monthCount == 0 || monthCount > 12) {
                    UIUtil.showToast(mActivity, "月份时间不在范围内");
                } else {//月份数量
                    UIUtil.showWaitDialog(mActivity, "计算中");
                    PaymentSocialModuleMgr.getInstance().getOrderCalculate(mPersonInfo.insured_person_id, mBaseInfo.type_id, startYear + "", startMonth + "", monthCount + "", baseNum, jjNum);
                }
            }
        }

    }

    /**
     * Inflates one row per fee category from the same item layout, sets its name, and stores its
     * two value views for changeTypeLay. All rows start hidden, and removeAllViews makes sure a
     * second call does not add duplicates. The order of the addView calls sets the on-screen
     * order.
     */
    private void initTypeLay() {
        typeLayView.removeAllViews();
        pensionView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);
        pensionView.setVisibility(View.GONE);
        TextView pensionNameView = (TextView) pensionView.findViewById(R.id.itempaymentsocialcreateorder_name);//养老
        pensionNameView.setText("养老");
        agedTextView = (TextView) pensionView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        agedAllTextView = (TextView) pensionView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(pensionView);

        injuryView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//工伤
        injuryView.setVisibility(View.GONE);
        TextView injuryNameView = (TextView) injuryView.findViewById(R.id.itempaymentsocialcreateorder_name);
        injuryNameView.setText("工伤");
        injuryTextView = (TextView) injuryView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        injuryAllTextView = (TextView) injuryView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(injuryView);

        medicalView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//医疗
        medicalView.setVisibility(View.GONE);
        TextView medicalNameView = (TextView) medicalView.findViewById(R.id.itempaymentsocialcreateorder_name);
        medicalNameView.setText("医疗");
        medicalTextView = (TextView) medicalView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        medicalAllTextView = (TextView) medicalView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(medicalView);

        pregnancyView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//生育
        pregnancyView.setVisibility(View.GONE);
        TextView pregnancyNameView = (TextView) pregnancyView.findViewById(R.id.itempaymentsocialcreateorder_name);
        pregnancyNameView.setText("生育");
        birthTextView = (TextView) pregnancyView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        birthAllTextView = (TextView) pregnancyView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(pregnancyView);

        unemploymentView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//失业
        unemploymentView.setVisibility(View.GONE);
        TextView unemploymentNameView = (TextView) unemploymentView.findViewById(R.id.itempaymentsocialcreateorder_name);
        unemploymentNameView.setText("失业");
        unemploymentTextView = (TextView) unemploymentView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        unemploymentAllTextView = (TextView) unemploymentView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(unemploymentView);

        severeIllnessView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//大病医疗
        severeIllnessView.setVisibility(View.GONE);
        TextView severeIllnessNameView = (TextView) severeIllnessView.findViewById(R.id.itempaymentsocialcreateorder_name);
        severeIllnessNameView.setText("大病医疗");
        seIllTextView = (TextView) severeIllnessView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        seIllAllTextView = (TextView) severeIllnessView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(severeIllnessView);

        injuryAdditionView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//工伤补充
        injuryAdditionView.setVisibility(View.GONE);
        TextView injuryAdditionNameView = (TextView) injuryAdditionView.findViewById(R.id.itempaymentsocialcreateorder_name);
        injuryAdditionNameView.setText("工伤补充");
        injAddTextView = (TextView) injuryAdditionView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        injAddAllTextView = (TextView) injuryAdditionView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(injuryAdditionView);

        disabilityView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//残保
        disabilityView.setVisibility(View.GONE);
        TextView disabilityNameView = (TextView) disabilityView.findViewById(R.id.itempaymentsocialcreateorder_name);
        disabilityNameView.setText("残保");
        disabilityTextView = (TextView) disabilityView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        disabilityAllTextView = (TextView) disabilityView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(disabilityView);

        accumulationLayView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//公积金
        accumulationLayView.setVisibility(View.GONE);
        TextView accumulationNameView = (TextView) accumulationLayView.findViewById(R.id.itempaymentsocialcreateorder_name);
        accumulationNameView.setText("公积金");
        accumulationTextView = (TextView) accumulationLayView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        accumulationAllTextView = (TextView) accumulationLayView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(accumulationLayView);

        houseFundAddLayView = View.inflate(mActivity, R.layout.item_payment_social_create_order, null);//公积金补充
        houseFundAddLayView.setVisibility(View.GONE);
        TextView houseFundAddNameView = (TextView) houseFundAddLayView.findViewById(R.id.itempaymentsocialcreateorder_name);
        houseFundAddNameView.setText("公积金补充");
        houseFundAddTextView = (TextView) houseFundAddLayView.findViewById(R.id.itempaymentsocialcreateorder_detail);
        houseFundAddAllTextView = (TextView) houseFundAddLayView.findViewById(R.id.itempaymentsocialcreateorder_detail_all);
        typeLayView.addView(houseFundAddLayView);
    }

    /**
     * Builds twelve consecutive month slots starting at firstMonth and gives them to the RangeBar.
     * The start is the current month if today is on or before lastDay, otherwise next month, moved
     * forward by forward_month. For example, on day 20 of month 11 with lastDay 15, the start is
     * 12. With forward_month 1 it becomes 13, so the slots run from month 1 to 12 of the next
     * year.
     */
    private void initTimeMonthLay() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12 that can be
        // compared with the RangeBarBean months.
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 1);
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (lastDay >= nowDay) {//天数>=日期
            firstMonth = month;
        } else {
            firstMonth = month + 1;//第一个月
        }

        int forwardMonth = StringUtil.string2int(mBaseInfo.forward_month);
        if (forwardMonth != 0) {
            firstMonth += forwardMonth;
        }

        // A start past December is moved into the following year. Months firstMonth-12 through 12
        // fall in year+1, and months 1 through firstMonth-13 fall in year+2. For a firstMonth
        // between 13 and 24, that still gives twelve slots.
        if (firstMonth > 12) {
            for (int i = firstMonth - 12; i <= 12; i++) {
                RangeBarBean bean = new RangeBarBean();
                bean.year = year + 1;
                bean.month = i;
                rangeList.add(bean);
            }
            for (int i = 1; i < firstMonth - 12; i++) {
                RangeBarBean bean = new RangeBarBean();
                bean.year = year + 2;
                bean.month = i;
                rangeList.add(bean);
            }
        } else {
            // Otherwise months firstMonth through 12 stay in this year and the remaining months,
            // from 1 up to firstMonth-1, wrap into the next year. For example, a start of 5 gives
            // 5 to 12 this year and 1 to 4 next year, twelve slots in all.
            for (int i = firstMonth; i <= 12; i++) {
                RangeBarBean bean = new RangeBarBean();
                bean.year = year;
                bean.month = i;
                rangeList.add(bean);
            }
            for (int i = 1; i < firstMonth; i++) {
                RangeBarBean bean = new RangeBarBean();
                bean.year = year + 1;
                bean.month = i;
                rangeList.add(bean);
            }
        }
        rangebar.setBarText(rangeList);
        RangeBarBean bean = rangeList.get(0);
        // Puts firstMonth back in the 1-12 range by taking it from the first slot, because the
        // hint text in initView shows it as a month.
        firstMonth = bean.month;
    }

    /**
     * Handles the reply to the create request. It closes the wait dialog, and a code other than
     * "1000" shows a dialog that cannot be cancelled, with the server message or a default one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderCreateResponse response) {
        if (response != null) {
            UIUtil.dismissDlg();
            if (StringUtil.isEmpty(response.code) || !"1000".equals(response.code)) {//错误显示错误信息
                OrderResultBean bean = new OrderResultBean();
                bean.titleMsg = "亲，创建订单失败！请稍后尝试！";
                if (!StringUtil.isEmpty(response.msg)) {
                    bean.titleMsg = response.msg;
                }
                bean.payCode = -1;
                OrderResultDialog dialog = new OrderResultDialog(mActivity, bean);
                dialog.setCanceled(false);
                dialog.show();
                return;
            }
            // On success with an order number, it opens the payment-type screen, passing the
            // calculated total, the order id, the order number and a fixed source tag. This
            // activity stays open beneath it.
            if (response.result != null && !StringUtil.isEmpty(response.result.order_no)) {//成功跳会购买界面
                Intent intent = new Intent(mActivity, PayTypeActivity.class);
                intent.putExtra("money_total_intent", payment);
                intent.putExtra("order_id_intent", response.result.order_id);
                intent.putExtra("order_num_intent", response.result.order_no);
                intent.putExtra("source_type_intent", "createorder_sourcetype");
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the summary and the breakdown from a calculation result. The social payment and fee go
     * into both the monthly line and the detail panel, with "--" where the value cannot be turned
     * into a BigDecimal. The payment total is stored for the order.
     */
    private void changeTypeLay(OrderCalculateResponse.OrderCalculateResult resultData) {
        if (resultData != null) {
            BigDecimal sbBaseDecimal = StringUtil.string2BigDecimalNull(resultData.soin_payment);
            if (sbBaseDecimal != null) {
                baseMonthView.setText("￥" + StringUtil.getScaleFloatString(2, sbBaseDecimal));
                baseDetailView.setText("￥" + StringUtil.getScaleFloatString(2, sbBaseDecimal));
            } else {
                baseMonthView.setText("--");
                baseDetailView.setText("--");
            }
            BigDecimal feesDecimal = StringUtil.string2BigDecimalNull(resultData.fees);
            if (feesDecimal != null) {
                adminMonthView.setText("￥" + StringUtil.getScaleFloatString(2, feesDecimal));
                adminDetailView.setText("￥" + StringUtil.getScaleFloatString(2, feesDecimal));
            } else {
                adminMonthView.setText("--");
                adminDetailView.setText("--");
            }
            BigDecimal paymentDecimal = StringUtil.string2BigDecimalNull(resultData.payment);
            if (paymentDecimal != null) {
                payment = StringUtil.getScaleFloatString(2, paymentDecimal);
            } else {
                payment = "--";
            }
            // payment is written here and nowhere else, so the total on screen and the total later
            // sent with the order always come from the same reply.
            allMoneyView.setText("总计:￥" + payment);
            monthDetailView.setText(monthCount + "个月");

            // Each category starts as an empty string, so a missing payment_detail, or a missing
            // field in it, hides that row instead of showing stale text.
            String pension = "";
            String pension_total = "";
            String medical = "";
            String medical_total = "";
            String unemployment = "";
            String unemployment_total = "";
            String injury = "";
            String injury_total = "";
            String pregnancy = "";
            String pregnancy_total = "";
            String disability = "";
            String disability_total = "";
            String severe_illness = "";
            String severe_illness_total = "";
            String injury_additon = "";
            String injury_additon_total = "";
            String house_fund_addition = "";
            String house_fund_addition_total = "";
            String house_fund = "";
            String house_fund_total = "";

            OrderCalculateResponse.OrderCalculatePaymentDetail payment_detail = resultData.payment_detail;
            if (payment_detail != null) {
                if (!StringUtil.isEmpty(payment_detail.pension)) {
                    pension = payment_detail.pension;
                }
                if (!StringUtil.isEmpty(payment_detail.pension_total)) {
                    pension_total = payment_detail.pension_total;
                }
                if (!StringUtil.isEmpty(payment_detail.medical)) {
                    medical = payment_detail.medical;
                }
                if (!StringUtil.isEmpty(payment_detail.medical_total)) {
                    medical_total = payment_detail.medical_total;
                }
                if (!StringUtil.isEmpty(payment_detail.unemployment)) {
                    unemployment = payment_detail.unemployment;
                }
                if (!StringUtil.isEmpty(payment_detail.unemployment_total)) {
                    unemployment_total = payment_detail.unemployment_total;
                }
                if (!StringUtil.isEmpty(payment_detail.injury)) {
                    injury = payment_detail.injury;
                }
                if (!StringUtil.isEmpty(payment_detail.injury_total)) {
                    injury_total = payment_detail.injury_total;
                }
                if (!StringUtil.isEmpty(payment_detail.pregnancy)) {
                    pregnancy = payment_detail.pregnancy;
                }
                if (!StringUtil.isEmpty(payment_detail.pregnancy_total)) {
                    pregnancy_total = payment_detail.pregnancy_total;
                }
                if (!StringUtil.isEmpty(payment_detail.disability)) {
                    disability = payment_detail.disability;
                }
                if (!StringUtil.isEmpty(payment_detail.disability_total)) {
                    disability_total = payment_detail.disability_total;
                }
                if (!StringUtil.isEmpty(payment_detail.severe_illness)) {
                    severe_illness = payment_detail.severe_illness;
                }
                if (!StringUtil.isEmpty(payment_detail.severe_illness_total)) {
                    severe_illness_total = payment_detail.severe_illness_total;
                }
                if (!StringUtil.isEmpty(payment_detail.injury_additon)) {
                    injury_additon = payment_detail.injury_additon;
                }
                if (!StringUtil.isEmpty(payment_detail.injury_additon_total)) {
                    injury_additon_total = payment_detail.injury_additon_total;
                }
                if (!StringUtil.isEmpty(payment_detail.house_fund_addition)) {
                    house_fund_addition = payment_detail.house_fund_addition;
                }
                if (!StringUtil.isEmpty(payment_detail.house_fund_addition_total)) {
                    house_fund_addition_total = payment_detail.house_fund_addition_total;
                }
                if (!StringUtil.isEmpty(payment_detail.house_fund)) {
                    house_fund = payment_detail.house_fund;
                }
                if (!StringUtil.isEmpty(payment_detail.house_fund_total)) {
                    house_fund_total = payment_detail.house_fund_total;
                }
            }

            // A row is shown when either its per-month value or its total is non-empty. It is
            // hidden only when both are empty. The same rule applies to every category below.
            if (StringUtil.isEmpty(pension) && StringUtil.isEmpty(pension_total)) {//养老
                pensionView.setVisibility(View.GONE);
            } else {
                pensionView.setVisibility(View.VISIBLE);
                agedTextView.setText(pension);
                agedAllTextView.setText(pension_total);
            }
            if (StringUtil.isEmpty(medical) && StringUtil.isEmpty(medical_total)) {//医疗
                medicalView.setVisibility(View.GONE);
            } else {
                medicalView.setVisibility(View.VISIBLE);
                medicalTextView.setText(medical);
                medicalAllTextView.setText(medical_total);
            }
            if (StringUtil.isEmpty(unemployment) && StringUtil.isEmpty(unemployment_total)) {//失业
                unemploymentView.setVisibility(View.GONE);
            } else {
                unemploymentView.setVisibility(View.VISIBLE);
                unemploymentTextView.setText(unemployment);
                unemploymentAllTextView.setText(unemployment_total);
            }
            if (StringUtil.isEmpty(injury) && StringUtil.isEmpty(injury_total)) {//工伤
                injuryView.setVisibility(View.GONE);
            } else {
                injuryView.setVisibility(View.VISIBLE);
                injuryTextView.setText(injury);
                injuryAllTextView.setText(injury_total);
            }
            if (StringUtil.isEmpty(pregnancy) && StringUtil.isEmpty(pregnancy_total)) {//生育
                pregnancyView.setVisibility(View.GONE);
            } else {
                pregnancyView.setVisibility(View.VISIBLE);
                birthTextView.setText(pregnancy);
                birthAllTextView.setText(pregnancy_total);
            }
            if (StringUtil.isEmpty(disability) && StringUtil.isEmpty(disability_total)) {//残保金
                disabilityView.setVisibility(View.GONE);
            } else {
                disabilityView.setVisibility(View.VISIBLE);
                disabilityTextView.setText(disability);
                disabilityAllTextView.setText(disability_total);
            }
            if (StringUtil.isEmpty(severe_illness) && StringUtil.isEmpty(severe_illness_total)) {//大病医疗保险
                severeIllnessView.setVisibility(View.GONE);
            } else {
                severeIllnessView.setVisibility(View.VISIBLE);
                seIllTextView.setText(severe_illness);
                seIllAllTextView.setText(severe_illness_total);
            }
            if (StringUtil.isEmpty(injury_additon) && StringUtil.isEmpty(injury_additon_total)) {//工伤补充
                injuryAdditionView.setVisibility(View.GONE);
            } else {
                injuryAdditionView.setVisibility(View.VISIBLE);
                injAddTextView.setText(injury_additon);
                injAddAllTextView.setText(injury_additon_total);
            }
            if (StringUtil.isEmpty(house_fund_addition) && StringUtil.isEmpty(house_fund_addition_total)) {//公积金补充
                houseFundAddLayView.setVisibility(View.GONE);
            } else {
                houseFundAddLayView.setVisibility(View.VISIBLE);
                houseFundAddTextView.setText(house_fund_addition);
                houseFundAddAllTextView.setText(house_fund_addition_total);
            }
            if (StringUtil.isEmpty(house_fund) && StringUtil.isEmpty(house_fund_total)) {//公积金
                accumulationLayView.setVisibility(View.GONE);
            } else {
                accumulationLayView.setVisibility(View.VISIBLE);
                accumulationTextView.setText(house_fund);
                accumulationAllTextView.setText(house_fund_total);
            }
        }
    }

    /**
     * Handles the reply to the calculate request. It always closes the wait dialog, applies the
     * result only when the code is "1000" and the result is present, and otherwise shows the
     * server message or a default failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderCalculateResponse response) {
        if (response != null) {
            UIUtil.dismissDlg();
            if ("1000".equals(response.code) && response.result != null) {
                changeTypeLay(response.result);
            } else {
                String msg = "计算失败";
                if (!StringUtil.isEmpty(response.msg)) {
                    msg = response.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }
}
