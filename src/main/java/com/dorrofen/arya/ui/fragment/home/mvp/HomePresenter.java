/*
 * Drives the home screen: each public method builds an observer or callback, hands it to
 * HomeModel, and on response checks that a HomeView is still attached before passing it data or an
 * error message. Two pieces of state are shared across calls. One is the time of the last resource
 * download, which lets getResourceList skip the network while cached resources are recent. The
 * other is the logged-in user, read from UserCacheUtils under "user_bean_key" and written back
 * through ShareModel. getBlance and getUserRealStatus store what they receive before telling the
 * view, and getUserRealStatus also posts a MyFragmentRefresh event.
 */
package com.dorrofen.arya.ui.fragment.home.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.resource.ResourceBean;
import com.dorrofen.arya.resource.ResourceFactory;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpVisitorAskResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpWalletQueryBalanceResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.WalletAccountWarnResponse;
import com.dorrofen.arya.ui.fragment.home.bean.HomePageAuthorityResult;
import com.dorrofen.arya.ui.fragment.home.bean.RealUserInfoBean;
import com.dorrofen.arya.ui.fragment.my.MyFragmentRefresh;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends MvpBasePresenter<HomeView> {
    /**
     * Created once in the constructor; the model keeps no state, so one instance serves every
     * request.
     */
    private HomeModel homeModel = null;
    /**
     * Reads and writes the stored user record for saveBalance and updateUser.
     */
    private ShareModel shareModel = null;
    /**
     * Time in milliseconds of the last resource list that reached an attached view. It stays 0
     * until then, so the first call with cached data still goes to the network.
     */
    private long time = 0;

    public HomePresenter(Context context) {
        super(context);
        homeModel = new HomeModel();
        shareModel = new ShareModel();
    }

    public void ifExistOfflineSignData() {
        AbsObserver<CommonResult<MvpVisitorAskResponse>> observer = new AbsObserver<CommonResult<MvpVisitorAskResponse>>() {
            @Override
            public void onNext(CommonResult<MvpVisitorAskResponse> data) {
                if (getView() == null) {
                    return;
                }
                if (ResponseUtils.isSuccess(data)) {
                    // A success flag with a missing result is dropped without telling the view.
                    if (data == null || data.getResult() == null) return;
                    getView().ifExistOfflineSignData(data.getResult());
                } else {
                    getView().getError(ResponseUtils.getErrorMsg(data));
                }
            }

            // Network errors are ignored here and the view gets no call.
            @Override
            public void onError(Throwable e) {
            }
        };
        homeModel.ifExistOfflineSignData(observer);
    }

    /**
     * 获取首页资源列表
     */
    public void getResourceList(String machineAttr) {
        // With no view attached, neither the cache nor the network is used.
        if (getView() == null) {
            return;
        }
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        LinkedHashMap<String, List<ResourceBean>> lastResource = resourceFactory.getCacheResources();
        // Cached resources are shown at once, before any request; with no cache the method always
        // goes to the network.
        if (lastResource != null) {
            getView().setResourceData(lastResource);
            // Elapsed milliseconds are divided by 3600 with integer division, and a result of 5 or
            // less skips the request. For example, 21599 ms gives 5 and stops here, while 21600 ms
            // gives 6 and fetches again. While time is still 0 the quotient is very large, so the
            // fetch goes ahead.
            long mis = (System.currentTimeMillis() - time) / 3600;
            if (mis <= 5) {
                return;
            }
        }
        AbsObserver<String> observer = new AbsObserver<String>() {
            @Override
            public void onNext(String data) {
                if (getView() == null) {
                    return;
                }
                // Stamped only once a response reaches an attached view, so if the view was gone
                // the next call fetches again.
                time = System.currentTimeMillis();
                // The factory parses the raw response text, and the LinkedHashMap keeps the group
                // order it gives.
                LinkedHashMap<String, List<ResourceBean>> list = resourceFactory.getResources(data);
                getView().setResourceData(list);
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        homeModel.getResourceList(observer, machineAttr);
    }

    public void getWalletAccountWarn() {
        AbsObserver<CommonResult<WalletAccountWarnResponse>> observer = new AbsObserver<CommonResult<WalletAccountWarnResponse>>() {
            @Override
            public void onNext(CommonResult<WalletAccountWarnResponse> data) {
                if (getView() == null) {
                    return;
                }
                // Uses isSuccessNotResult rather than isSuccess; when it does not hold, the view
                // is not told at all.
                if (ResponseUtils.isSuccessNotResult(data)) {
                    getView().walletWarn(data.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        homeModel.getWalletAccountWarn(observer);
    }

    public void getBlance() {
        AbsObserver<CommonResult<MvpWalletQueryBalanceResponse>> observer = new AbsObserver<CommonResult<MvpWalletQueryBalanceResponse>>() {
            @Override
            public void onNext(CommonResult<MvpWalletQueryBalanceResponse> commonResult) {
                if (getView() == null) {
                    return;
                }

                if (ResponseUtils.isSuccess(commonResult)) {
                    // Defaults shown when the result is missing: a zero balance, the server flag
                    // off and a fixed retry message.
                    String balance = "0.00";
                    boolean walletServerFlag = false;
                    String walletServerText = "查询异常，稍后重试";
                    if (commonResult != null) {
                        MvpWalletQueryBalanceResponse mvpWalletQueryBalanceResponse = commonResult.getResult();
                        if (mvpWalletQueryBalanceResponse != null) {
                            // A blank balance is stored and shown as 0.00 rather than as an empty
                            // string.
                            if (StringUtil.isBlank(mvpWalletQueryBalanceResponse.getBalance())) {
                                balance = "0.00";
                            } else {
                                balance = mvpWalletQueryBalanceResponse.getBalance();
                            }
                            // The balance is saved to the stored user only when a result is
                            // present, and before the view is updated.
                            saveBalance(balance);
                            walletServerFlag = mvpWalletQueryBalanceResponse.isWalletServerFlag();
                            // The server text replaces the default message only when it is
                            // non-empty; the flag is taken as given.
                            if (!TextUtils.isEmpty(mvpWalletQueryBalanceResponse.getWalletServerText())) {
                                walletServerText = mvpWalletQueryBalanceResponse.getWalletServerText();
                            }
                        }
                    }
                    getView().getBalance(balance, walletServerFlag, walletServerText);
                } else {
                    getView().getBalanceError(ResponseUtils.getErrorMsg(commonResult));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors are only logged and the view is not told, unlike a rejected
                // response, which goes to getBalanceError.
                e.printStackTrace();
            }
        };
        homeModel.getBalance(observer);
    }

    /**
     * 查询预支工资授权状态
     */
    public void authorizationQuery() {
        AbsObserver<CommonResult<MvpAdvanceSalaryUserAuthResponse>> myObserver = new AbsObserver<CommonResult<MvpAdvanceSalaryUserAuthResponse>>() {
            @Override
            public void onNext(CommonResult<MvpAdvanceSalaryUserAuthResponse> data) {
                if (getView() == null) {
                    return;
                }
                if (ResponseUtils.isSuccess(data)) {
                    getView().authorizationStatus(data.getResult());
                } else {
                    // An empty server message falls back to a fixed authorization-status message.
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(data)) ? "获取预支工资授权状态失败" : ResponseUtils.getErrorMsg(data));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors also reach the view, with the same fixed message.
                if (getView() == null) {
                    return;
                }
                getView().getError("获取预支工资授权状态失败");
            }
        };
        homeModel.authorizationQuery(myObserver);
    }

    /**
     * 访客数据合并
     */
    public void getVisitorMerge(String isMerge) {
        // Both handlers return early when no view is attached.
        AbsObserver<CommonResult> observer = new AbsObserver<CommonResult>() {
            @Override
            public void onNext(CommonResult commonResult) {
                if (getView() == null) {
                    return;
                }
                if (ResponseUtils.isSuccess(commonResult)) {
                    getView().mergeDataStatus();
                } else {
                    // An empty server message is replaced by a fixed merge-failure message.
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(commonResult)) ? "数据合并异常请稍后重试" : ResponseUtils.getErrorMsg(commonResult));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                getView().getError("数据合并异常请稍后重试");
            }
        };
        homeModel.getVisitorMerge(observer, isMerge);
    }

    /**
     * 保存钱包余额
     */
    private void saveBalance(String balance) {
        // Reads the stored user, sets the balance string and writes the whole record back through
        // ShareModel.
        UserBean userBean = shareModel.getUserBean();
        userBean.setBalance(balance);
        shareModel.update(userBean);
    }

    /**
     * 获取实名认证开户信息
     */
    public void getUserRealStatus() {
        // The cached user supplies the id sent to the server; with no user or an empty id, nothing
        // is requested.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (null == userBean || TextUtils.isEmpty(userBean.getUserId())) {
            return;
        }
        homeModel.getUserRealStatus(userBean.getUserId(), new ObserverCallback<RealUserInfoBean>() {
            @Override
            public void success(RealUserInfoBean realUserInfoBean) {
                // A null result leaves the stored user, the cache and the view unchanged.
                if (null == realUserInfoBean) return;
                String idCardNo = realUserInfoBean.getIdCard();
                String userName = realUserInfoBean.getUserName();
                // The stored record keeps both flags as ints: 1 for true and 0 for false.
                int openWalletFlag = (realUserInfoBean.isOpenWalletFlag() ? 1 : 0);
                int realNameFlag = (realUserInfoBean.isRealNameFlag() ? 1 : 0);
                //根据最新的身份证信息存储数据库
                userBean.setRealName(userName);
                userBean.setRealCardNum(idCardNo);
                userBean.setOpenWalletFlag(openWalletFlag);
                userBean.setRealNameFlag(realNameFlag);
                userBean.setIdCardBackUrl(realUserInfoBean.getIdCardBackUrl());
                userBean.setIdCardFrontUrl(realUserInfoBean.getIdCardFrontUrl());
                userBean.setStartDate(realUserInfoBean.getStartDate());
                userBean.setExpiresDate(realUserInfoBean.getExpiresDate());
                // The database copy and the cache are both written before MyFragmentRefresh is
                // posted and before the view is updated, so both stores already hold the new
                // values when the event goes out.
                updateUser(userBean);
                UserCacheUtils.set("user_bean_key", userBean);
                EventBus.getDefault().post(new MyFragmentRefresh());
                // A push's home refresh can ask while the home tab's view is gone.
                if (getView() != null) {
                    getView().realUserStatus(userBean);
                }
            }

            // Failures are dropped; the model calls this with a fixed message and nothing here
            // reacts to it.
            @Override
            public void fail(String message) {

            }
        });
    }

    /**
     * Null guard, so a missing user is never passed to ShareModel.update.
     */
    private void updateUser(UserBean userBean) {
        if (null != userBean) {
            shareModel.update(userBean);
        }
    }

    /**
     * 开户
     */
    public void openAccount() {
        // Needs the cached user's id and returns without a request when it is missing.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (null == userBean || TextUtils.isEmpty(userBean.getUserId())) {
            return;
        }
        homeModel.openAccount(userBean.getUserId(), new ObserverCallback<RealUserInfoBean>() {
            @Override
            public void success(RealUserInfoBean realUserInfoBean) {
                if (getView() == null) {
                    return;
                }
                // A null result ends here with no view call, while a false open flag reports
                // openWalletFail.
                if (null == realUserInfoBean) return;
                if (realUserInfoBean.isOpenWalletFlag()) {
                    getView().openWalletFlagIsTrue();
                } else {
                    getView().openWalletFail();
                }
            }

            @Override
            public void fail(String message) {
                if (getView() == null) {
                    return;
                }
                getView().openWalletFail();
            }
        });
    }

    /**
     * 首页认证权限查询
     */
    public void homePageAuthorityStatus() {
        // Both a failed request and a success with a null result end in
        // homePageAuthorityStatusFail.
        homeModel.homePageAuthorityStatus(new ObserverCallback<HomePageAuthorityResult>() {
            @Override
            public void success(HomePageAuthorityResult homePageAuthorityResult) {
                if (getView() == null) {
                    return;
                }
                if (null != homePageAuthorityResult) {
                    getView().homePageAuthorityStatusSuccess(homePageAuthorityResult);
                } else {
                    getView().homePageAuthorityStatusFail();
                }
            }

            @Override
            public void fail(String message) {
                if (getView() == null) {
                    return;
                }
                getView().homePageAuthorityStatusFail();
            }
        });
    }
}
