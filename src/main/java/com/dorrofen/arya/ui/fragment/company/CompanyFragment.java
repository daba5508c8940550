/*
 * Shows the user's bound-company card and its entry points: overtime, contracts, announcements,
 * the company QR screen and company switching. Network results arrive as EventBus events on the
 * main thread. A UserInfoEntryResponse chooses the bound or unbound layout. The contract button
 * starts a chain: a real-name status request, then an agreement dialog shown until it is accepted,
 * a config save and an identity-token request before the contract screen opens. realNameFlag and
 * numcertFlag are shared across those handlers, so a status response must be handled before the
 * config and token handlers read them.
 */
package com.dorrofen.arya.ui.fragment.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BaseFragment;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.enterprise.CompanyErCodeActivity;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.enterprise.api.EnterpriseModuleMgr;
import com.dorrofen.arya.ui.activity.enterprise.bean.UserInfoEntryResponse;
import com.dorrofen.arya.ui.activity.overtime.OvertimeActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.user.api.bean.RealNameStatusBean;
import com.dorrofen.arya.ui.activity.user.api.bean.RealNameStatusResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.RealNameTokenResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.SetConfigResponse;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.fragment.dlg.AgreementFragmentDialog;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.VpSwipeRefreshLayout;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.EConstant.EConstantActivity;
import com.dorrofen.wallet.ui.activity.bulletin.BulletinActivity;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in getLayoutId. initView, the dialogs and every screen launch use it, so it is null
     * until getLayoutId has run.
     */
    private Activity     mActivity;
    private TextView     bindingCompanyBut;
    /**
     * Stored into companyName when the returned corp has a blank name. That case also leaves
     * isBingCompany false, so the unbound layout shows its own placeholder text instead.
     */
    private String       unBingCompany  = "未绑定企业";
    /**
     * True only after a logged-in, successful user-info response with a non-blank corp name. Each
     * such response first resets it to false, so a failed refresh falls back to the unbound
     * layout.
     */
    private boolean      isBingCompany  = false;
    private TextView     bindCompanyStatusTv;
    private TextView     bindCompanyNameTv;
    private TextView     switchCompanyTv;
    private TextView     mOvertimeTv;
    private TextView     mContractTv;
    private TextView     companyAnnouncementTv;
    private LinearLayout erLinear;

    /**
     * Displayed by bindingCompany; it keeps the last non-blank corp name from the server.
     */
    String  companyName    = "";
    private VpSwipeRefreshLayout swipeLayout;
    /**
     * Set by a CompanyRefreshBean event and cleared in onResume, which defers the reload until the
     * fragment resumes.
     */
    private boolean isRefrash = false;
    /**
     * Copied from the last successful RealNameStatusResponse. judgmentStatus, the
     * SetConfigResponse handler and the RealNameTokenResponse handler all read it, so their
     * outcome depends on a status response having been handled first.
     */
    boolean realNameFlag = false;
    boolean numcertFlag = false;

    /**
     * Holds the agreement dialog built in judgmentStatus so that its own callbacks and later
     * handlers can dismiss it. It stays null until that dialog has been created.
     */
    AgreementFragmentDialog fragmentDialog = null;

    private String idAuthUrl;

    /**
     * Registration uses an isRegistered guard because this hook can run again when the view is
     * rebuilt, and EventBus throws on a second register call. It is undone only in onDestroy. A
     * tab analytics event is also logged here.
     */
    @Override protected int getLayoutId() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mActivity = getActivity();
        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "V3_company_activity");
        return R.layout.fragment_company;
    }

    /**
     * Initializes RPSDK with the host activity, binds the views, routes all six clickable views to
     * onClick and starts in the unbound layout.
     */
    @Override protected void initView(View view) {
        RPSDK.initialize(mActivity);
        swipeLayout = (VpSwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeLayout.setRefreshing(false);
        initRefreshLayout();

        bindCompanyNameTv = (TextView)findViewById(R.id.bind_company_name_tv);
        bindCompanyStatusTv = (TextView)findViewById(R.id.bind_company_status_tv);

        bindingCompanyBut = (TextView)findViewById(R.id.binding_company_but);
        erLinear = (LinearLayout) findViewById(R.id.er_linear);
        mOvertimeTv = (TextView)findViewById(R.id.overtime_tv);
        companyAnnouncementTv = (TextView)findViewById(R.id.company_announcement_tv);
        switchCompanyTv = (TextView)findViewById(R.id.switch_company_tv);
        mContractTv = (TextView)findViewById(R.id.contract_tv);

        bindingCompanyBut.setOnClickListener(this);
        erLinear.setOnClickListener(this);
        switchCompanyTv.setOnClickListener(this);
        mOvertimeTv.setOnClickListener(this);
        mContractTv.setOnClickListener(this);
        companyAnnouncementTv.setOnClickListener(this);

        // Default state before any server data arrives; the user-info handler later switches it
        // through changeUi.
        unbindingCompany();

    }

    /**
     * The wait dialog shown here is dismissed by the UserInfoEntryResponse handler.
     */
    @Override protected void initData() {
        UIUtil.showWaitDialog(mActivity);
        requestUserInfo();
    }

    /**
     * Picks the layout from isBingCompany; it runs at the end of every user-info response.
     */
    private void changeUi() {
        if (isBingCompany) {
            bindingCompany();
        } else {
            unbindingCompany();
        }
    }

    /**
     * Hides the switch link (INVISIBLE keeps its space), the status label and the QR row. It shows
     * the bind button and a fixed grey placeholder name.
     */
    private void unbindingCompany() {
        switchCompanyTv.setVisibility(View.INVISIBLE);
        bindCompanyStatusTv.setVisibility(View.GONE);
        erLinear.setVisibility(View.GONE);
        bindingCompanyBut.setVisibility(View.VISIBLE);
        bindCompanyNameTv.setText("未绑定任何企业");
        bindCompanyNameTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFC2C2C2));
    }

    /**
     * Inverse of unbindingCompany: shows companyName in the dark text colour, with the switch
     * link, status label and QR row visible and the bind button gone.
     */
    private void bindingCompany() {
        switchCompanyTv.setVisibility(View.VISIBLE);
        bindCompanyStatusTv.setVisibility(View.VISIBLE);
        bindingCompanyBut.setVisibility(View.GONE);
        erLinear.setVisibility(View.VISIBLE);
        bindCompanyNameTv.setText(companyName);
        bindCompanyNameTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF424242));
    }

    /**
     * Pull-to-refresh re-requests user info; the response handler stops the spinner.
     */
    private void initRefreshLayout() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();
            }
        });
    }

    private void refresh(){
        requestUserInfo();
    }

    /**
     * Only fires the request, passing its arguments as they stand. The result comes back as a
     * UserInfoEntryResponse event handled further down.
     */
    private void requestUserInfo() {
        EnterpriseModuleMgr.getInstance().getUserInfoEntry("320000:320500", 2);
    }

    /**
     * Acts on the stale flag: it reloads when logged in and otherwise shows the unbound layout.
     * The flag is cleared either way, so one refresh event gives one reload.
     */
    @Override public void onResume() {
        super.onResume();
        if (isRefrash) {
            if (UserManger.getInstance().isLogin()) {
                requestUserInfo();
            } else {
                unbindingCompany();

            }
            isRefrash = false;
        }
    }

    /**
     * Dispatches by view id. Binding, contracts and announcements require login and otherwise
     * offer a login dialog. Overtime and the QR row open without a login check. Switching asks for
     * confirmation only while a company is bound.
     */
    @Override public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.binding_company_but == viewId) {
            if (UserManger.getInstance().isLogin()) {
                UmengManger.getInstance().onEvent("V3_COMPANY_EVENT", "wallet_bind_company_click");
                jumpEnterpriseScanActivity();
            } else {
                showLogin("还未登录,请先登录");
            }
        }  else if (R.id.overtime_tv == viewId) {
            UmengManger.getInstance().onEvent("V3_COMPANY_EVENT", "wallet_overtime_click");
            startActivity(new Intent(mActivity, OvertimeActivity.class));
        } else if (R.id.switch_company_tv == viewId) {
            UmengManger.getInstance().onEvent("V3_COMPANY_EVENT", "wallet_switch_company_click");
            if (isBingCompany){
                showBingDialog("切换项目后，会影响到您的薪资发放哦，确定切换吗？");
            }else {
                jumpEnterpriseScanActivity();
            }

        } else if (R.id.contract_tv == viewId) {
            // Starts the contract chain. The RealNameStatusResponse handler closes this wait
            // dialog and continues in judgmentStatus.
            if (UserManger.getInstance().isLogin()) {
                WaitUtil.showWaitDialog();
                UserModuleMgr.getInstance().getRealName();
            } else {
                showLogin("还未登录,请先登录");
            }

        } else if (R.id.company_announcement_tv == viewId) {
            //公告列表
            UmengManger.getInstance().onEvent("V3_BULLETIN_EVENT", "v3_bulletin_entrance");

            if (UserManger.getInstance().isLogin()) {
                startActivity(new Intent(mActivity, BulletinActivity.class));
            } else {
                showLogin("还未登录,请先登录");
            }
        } else if (R.id.er_linear == viewId) {
            startActivity(new Intent(mActivity, CompanyErCodeActivity.class));
        }
    }

    private void jumpEnterpriseScanActivity() {
        Intent intent = new Intent(mActivity, EnterpriseScanActivity.class);
        startActivity(intent);
    }

    /**
     * Pairs with the registration in getLayoutId so that events stop reaching this fragment once
     * it is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The cancel action does nothing itself; confirming opens the scan screen to bind another
     * company.
     */
    private void showBingDialog(String content) {
        NewConfirmDialog confirmDialog = new NewConfirmDialog(mActivity, content, "取消", "确定切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {
                jumpEnterpriseScanActivity();
            }
        });
        confirmDialog.show();
    }

    /**
     * Same two-button pattern; confirming opens the login screen.
     */
    private void showLogin(String content) {
        NewConfirmDialog confirmDialog = new NewConfirmDialog(mActivity, content, "取消", "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
            }
        });
        confirmDialog.show();
    }

    private void showWarning(String content) {
        NewConfirmDialog confirmDialog = new NewConfirmDialog(mActivity, content, "", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {

            }
        });
        confirmDialog.show();
    }

    /**
     * Only sets the flag. The reload waits for onResume so that it runs when the fragment becomes
     * visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyRefreshBean companyRefreshBean) {
        isRefrash = true;
    }

    /**
     * Handles the status reply for the contract button. On code "1000" with a result it stores
     * both flags and the URL, then continues in judgmentStatus. Otherwise it toasts the server
     * message, or a fixed fallback when the message is empty or the response is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RealNameStatusResponse rep) {
        UIUtil.dismissDlg();
        if (rep != null && "1000".equals(rep.code)  && rep.getResult() != null) {
            RealNameStatusBean result = rep.getResult();
            realNameFlag = result.isRealNameFlag();
            numcertFlag = result.isNumcertFlag();
            idAuthUrl = result.getIdAuthUrl();
            judgmentStatus();
        } else {
            String msg = rep == null ? null : rep.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "获取电子合同失败,请稍后重试";
            }
            ToastUtil.showShortToast(msg);
        }
    }

    /**
     * Reads the cached "contractpopups" value. When it is "1": both flags true opens the
     * contracts, no real-name requests an identity token, and real-name without numcert shows a
     * pending toast. Any other value, including a missing key, shows the agreement dialog, whose
     * button text depends on realNameFlag.
     */
    private void judgmentStatus() {
        Map stringStringMap = UserCacheUtils.getConfig();
        String isOneShow = (String) stringStringMap.get("contractpopups");

        if ("1".equals(isOneShow)) {
            if (realNameFlag && numcertFlag) {
                gotoEConstant();
            } else if (!realNameFlag) {
                WaitUtil.showWaitDialog();
                UserModuleMgr.getInstance().getALiRealPerson();
                if (fragmentDialog != null) {
                    fragmentDialog.dismiss();
                }
            } else {
                if (!numcertFlag) {
                    ToastUtil.showShortToast("认证审核中");
                }
            }
        } else {
           fragmentDialog = AgreementFragmentDialog.newInstance("用户告知", !realNameFlag
                   ? "开始验证"
                   : "确定", new AgreementFragmentDialog.OnClickCallBack() {
               @Override
               public void clickLine() {
                   // The link opens the agreement page in the web screen and then closes the
                   // dialog.
                   Intent intent = new Intent(getActivity(), JsWebSiteActivity.class);
                   intent.putExtra("param_wap_url", BaseApi.E_CONSTANT_ARGENMENT_URL);
                   startActivity(intent);
                   fragmentDialog.dismiss();
               }

               @Override
               public void clickBtn(boolean isCommit) {
                   // Accepting saves "contractpopups" on the server, and the SetConfigResponse
                   // handler then continues the flow. Declining leaves the dialog open and shows a
                   // toast.
                   if (isCommit) {
                       //设置不显示
                       UserModuleMgr.getInstance().setConfig("contractpopups", "1");
                       fragmentDialog.dismiss();
                   } else {
                       ToastUtil.showShortToast("请先同意协议");
                   }
               }
           });
            if (fragmentDialog != null) {
                fragmentDialog.show(getChildFragmentManager(), "e_constant");
            }
        }
    }

    /**
     * 跳转到电子合同
     */
    private void gotoEConstant(){
        startActivity(new Intent(mActivity, EConstantActivity.class));
    }

    /**
     * Clears isBingCompany before parsing, so every failure path ends in the unbound layout. Data
     * is applied only on code "1000" with a result while logged in, because it is written into the
     * current user's record. The corp check-in code and the employee offer and check-in state are
     * copied in and saved to the database. Bound status needs a non-blank corp name, and a result
     * with no corp leaves the fragment unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEntryResponse rep) {
        UIUtil.dismissDlg();
        swipeLayout.setRefreshing(false);
        isBingCompany = false;

        if (UIUtil.showHttpException(mActivity, rep)) {
            unbindingCompany();
            return;
        }

        if (rep != null && "1000".equals(rep.code) && rep.result != null && UserManger.getInstance().isLogin()) {
            UserBean userBean = UserManger.getInstance().getCurrentUser();
            if (rep.result.corp != null) {
                userBean.setCorpCheckinCode(rep.result.corp.corpCheckinCode);
                if (!StringUtil.isBlank(rep.result.corp.corpName)) {
                    companyName = rep.result.corp.corpName;
                    isBingCompany = true;
                }else {
                    isBingCompany = false;
                    companyName = unBingCompany;
                }
            }
            if (rep.result.employee != null) {
                userBean.setAcceptOffer(rep.result.employee.acceptOffer);
                userBean.setCheckinComplete(rep.result.employee.checkinComplete);
            }
            UserDbManger.getInstance().update(userBean);
        }
        changeUi();
    }

    /**
     * Handles the identity-token reply. Code "1000" with a non-empty URL opens that URL in the web
     * screen. "2002" skips verification: it opens the contracts when numcertFlag is set and
     * otherwise shows a pending toast. Any other code shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RealNameTokenResponse rep) {
        UIUtil.dismissDlg();
        swipeLayout.setRefreshing(false);

        if (UIUtil.showHttpException(mActivity, rep)) {
            return;
        }

        if ((rep != null && "1000".equals(rep.code)) || "2002".equals(rep.code)) {

            if (rep.getResult() != null && "1000".equals(rep.code)) {

                String idAuthUrl = rep.getResult().getIdAuthUrl();

                if (TextUtils.isEmpty(idAuthUrl)) {
                    ToastUtil.showShortToast("实名认证模块加载失败请稍后重试");
                } else {
                    gotoRealName(idAuthUrl);
                }
            } else if ("2002".equals(rep.code)) {
                if (numcertFlag) {
                    gotoEConstant();
                }else {
                    ToastUtil.showShortToast("认证审核中");
                }

            }

        } else {
            ToastUtil.showShortToast("请求认证服务器失败请求稍后重试");
        }
    }

    // 保存到db
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetConfigResponse responese) {
        UIUtil.dismissDlg();
        if ((responese != null && "1000".equals(responese.code))) {
            Map<String, String> map = new TreeMap<>();
            map.put("contractpopups", "1");
            UserCacheUtils.set("user_bean_config_key", map);/*保存到数据库中*/


            if (realNameFlag && numcertFlag) {
                gotoEConstant();
            } else if (!realNameFlag) {
                WaitUtil.showWaitDialog();
                UserModuleMgr.getInstance().getALiRealPerson();
                fragmentDialog.dismiss();
            } else {
                if (!numcertFlag) {
                    ToastUtil.showShortToast("认证审核中");
                }
            }

        } else {
            ToastUtil.showShortToast("网络异常");
        }
    }

    /**
     * Opens the given verification URL in the web screen, launched through the host activity
     * rather than the fragment.
     */
    private void gotoRealName(String idAuthUrl) {
        Intent realnameIntent = new Intent(mActivity, JsWebSiteActivity.class);
        realnameIntent.putExtra("param_wap_url", idAuthUrl);
        mActivity.startActivity(realnameIntent);
    }


}
