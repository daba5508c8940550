/*
 * Confirms binding the user to a company passed in through the intent extra "employe_info_intent",
 * and closes at once when that extra is missing. changeUi shows the company's name, logo and code,
 * and sets the button label from entryText. Tapping confirm either goes straight to the main page
 * when isEnterInformation is 1, or sends a check-in request tagged "01" and waits for the answer.
 * On success, the EventBus subscriber updates the stored user in the database and the cache, opens
 * the main page, posts refresh events and finishes. A second subscriber replaces the shown company
 * when an info response tagged "01" arrives.
 */
package com.dorrofen.arya.ui.activity.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.enterprise.api.EnterpriseModuleMgr;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeCorpInfoResponse;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeeCheckInResponse;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.RefreshWageBean;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.fragment.company.CompanyRefreshBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定企业
 */
public class EnterpriseActivity extends NewBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitleBar;

    /**
     * Company being confirmed; it is read from the intent and can be replaced by an info response
     * tagged "01". confirmFun and the check-in success path take corpId and checkinCode from it.
     */
    private EmployeInfoBean mInfoBean;

    //控件
    private TextView nameView;
    private ImageView circleImageView;
    private TextView companyCodeTV;
    private TextView confirmView;

    //返回的码值
    private final int ENTRY_PROCESS_FLAG = 0;//进入流程
    private final int CONFIRM_BINDING_FLAG = 1;//确认绑定
    private final int ALREADY_BOUND_FLAG = 2;//已经绑定

    @Override
    protected int getLayoutId() {

        // The isRegistered check avoids the EventBus error on a second registration; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = this;
        // Paired with removeActivtiy in onDestroy.
        addActivity(mActivity);
        //上报信息
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_company_confirm_page");

        //初始化数据
        initIntent();

        return R.layout.activity_enterprise_entry;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        removeActivtiy(mActivity);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化传递的数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("employe_info_intent")) {
            mInfoBean = intent.getParcelableExtra("employe_info_intent");
        }
        if (mInfoBean == null) {
            // finish does not stop the rest of setup, which is why changeUi checks mInfoBean for
            // null.
            finish();
            ToastUtil.showShortToast("非法的页面请求");
        }
    }

    @Override
    protected void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.enterpriseentry_title);
        mTitleBar.setLeftClickFinish(mActivity);
        mTitleBar.setTitle("企业确认");

        nameView = (TextView) findViewById(R.id.enterpriseentry_info_name);
        circleImageView = (ImageView) findViewById(R.id.enterpriseentry_info_logo);

        companyCodeTV = (TextView) findViewById(R.id.company_code_tx);

        confirmView = (TextView) findViewById(R.id.enterpriseentry_confirm_btn);
        confirmView.setOnClickListener(this);

        //改变UI
        changeUi();
    }

    /**
     * 改变用户界面
     */
    private void changeUi() {
        if(mInfoBean != null){
            //公司的名称
            if(!StringUtil.isEmpty(mInfoBean.corpName)){
                nameView.setText(mInfoBean.corpName);
            }else {
                nameView.setText("--");
            }
            if(StringUtil.isEmpty(mInfoBean.logo)){
                // A missing logo is passed to the image loader as an empty string.
                mInfoBean.logo = "";
            }
            ImageLoaderProxy.getInstance().displayImage(mActivity,mInfoBean.logo,circleImageView,R.drawable.img_loading);
            companyCodeTV.setText(String.format("企业码: %s", KtStringUtils.isBank(mInfoBean.checkinCode)));
            //控件
            confirmView.setText("确认绑定");
            // Only the label changes when entryText begins with this phrase; the click still goes
            // to confirmFun.
            if(mInfoBean.entryText.startsWith("已经绑定")){
                confirmView.setText("已经绑定");
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterpriseentry_confirm_btn:
                //上报事件
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_company_confirm_click");
                confirmFun();
                break;
        }
    }

    /**
     * 确定绑定
     */
    private void confirmFun() {
        //回到首页
        if(1 == mInfoBean.isEnterInformation){
            // When isEnterInformation is 1, no request is sent: an empty UserBean is posted, the
            // main page is opened and this page is closed. Otherwise a check-in request for
            // mInfoBean.corpId is sent, and the EmployeeCheckInResponse subscriber handles the
            // answer.
            EventBus.getDefault().post(new UserBean());
            Intent intent = new Intent(mActivity, NewMainActivity.class);
            startActivity(intent);
            mActivity.finish();
        } else {
            //确认绑定
            //等待
            UIUtil.showWaitDialog(mActivity);
            //01员工确认绑定界面
            EnterpriseModuleMgr.getInstance().employeeCheckIn(mInfoBean.corpId, "01");
        }
    }

    /**
     * 一个码值获取公司信息回调
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmployeCorpInfoResponse bean) {

        //针对界面的
        if(bean == null || !"01".equals(bean.sourceType)){
            // Only responses tagged "01" belong to this page, and CompanyErCodeActivity requests
            // with "02"; unlike there, the dialog is dismissed only after this check.
            return;
        }
        //隐藏Dialog
        UIUtil.dismissDlg();
        //请求成功
        if("1000".equals(bean.code) && bean.result!=null){
            // Replacing mInfoBean means a later confirm uses the new corpId and checkinCode.
            mInfoBean = bean.result;
            //界面的更新
            changeUi();
        }else {
            String errorMsg = StringUtil.isEmpty(bean.msg) ? "加载失败" : bean.msg;
            UIUtil.showToast(mActivity,errorMsg);
        }
    }

    /**
     * 绑定企业的回传值
     * @param checkInResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmployeeCheckInResponse checkInResponse) {
        //针对界面的
        if(checkInResponse == null || !"01".equals(checkInResponse.type)){
            // Matches the "01" tag sent by employeeCheckIn in confirmFun; check-in responses
            // tagged otherwise are ignored.
            return;
        }
        //隐藏Dialog
        UIUtil.dismissDlg();
        //请求成功
        if("1000".equals(checkInResponse.code) && checkInResponse.result!=null){
            // The cached user gets the new flags and the bound company code from mInfoBean, then
            // is written to the database and back into the cache so both hold the same values.
            // With no cached user this step is skipped, but navigation still happens.
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            if(userBean != null){
                //修改本地数据
                userBean.setAcceptOffer("1");
                userBean.setCheckinComplete("0");
                userBean.setCorpCheckinCode(mInfoBean.checkinCode);
                //更新本地数据
                UserDbManger.getInstance().update(userBean);
                //更新到内存中
                UserCacheUtils.set("user_bean_key", userBean);
            }
            //退出到首页
            Intent intent = new Intent(mActivity, NewMainActivity.class);
            // The main page is started before the three refresh events are posted, and this page
            // finishes last.
            startActivity(intent);
            //刷新工资的首页
            EventBus.getDefault().post(new RefreshWageBean());
            //刷新公司的首页
            EventBus.getDefault().post(new CompanyRefreshBean());
            //刷新首页
            EventBus.getDefault().post(new UserBean());
            finish();
        }else {
            String errorMsg = StringUtil.isEmpty(checkInResponse.msg) ? "加载失败" : checkInResponse.msg;
            UIUtil.showToast(mActivity,errorMsg);
        }
    }
}
