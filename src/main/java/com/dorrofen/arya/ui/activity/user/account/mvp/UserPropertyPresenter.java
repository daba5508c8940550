/*
 * Backs the user profile screen: it loads the user's company entry info, uploads a new avatar and
 * changes the nickname, each through an AccountModel request with an AbsObserver callback. When an
 * avatar or nickname request succeeds, the stored UserBean from ShareModel is changed, cached with
 * UserCacheUtils under "user_bean_key", inserted again, and the insert result goes to the view.
 * Failures go to getError as the server message or a fixed fallback. Callbacks return early when
 * no view is attached.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserEntryCompanyInfoResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserInfoUpdateResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserInfoUploadAvatarResponse;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

public class UserPropertyPresenter  extends MvpBasePresenter<UserPropertyView> {

    /**
     * Created in the constructor and used for all three network requests.
     */
    AccountModel accountModel=null;

    /**
     * Source of the stored UserBean for updateUserUrl, getUserBean and updateUser.
     */
    ShareModel shareModel=null;
    public UserPropertyPresenter(Context context) {
        super(context);

        accountModel=new AccountModel();
        shareModel=new ShareModel();
    }



    /**
     * 获取用户入驻信息
     * @param bumuId
     */
    public void getUserEntryCompanyInfo( String bumuId){


        // Only a successful result reaches the view; a non-success result makes no view call at
        // all.
        AbsObserver<CommonResult<UserEntryCompanyInfoResponse>> observer=new AbsObserver<CommonResult<UserEntryCompanyInfoResponse>>() {
            @Override
            public void onNext(CommonResult<UserEntryCompanyInfoResponse> result) {

                if(getView()==null) return;

                if(ResponseUtils.isSuccess(result)){
                    UserEntryCompanyInfoResponse response=result.getResult();
                    getView().userEntryCompanyInfo(response);
                }

            }

            @Override
            public void onError(Throwable e) {

                if(getView()==null) return;

                getView().getError("请求异常,请稍后再试");


            }
        };
        // The current platform from BumuCenterMgr is sent along with the id.
        accountModel.getUserEntryCompanyInfo(observer,bumuId, BumuCenterMgr.getPlatform());
    }

    /**
     * 修改头像
     * @param path
     */
    public void updateUserHeadIma( String path){

        AbsObserver<CommonResult<UserInfoUploadAvatarResponse>> observer=new AbsObserver<CommonResult<UserInfoUploadAvatarResponse>>() {
            @Override
            public void onNext(CommonResult<UserInfoUploadAvatarResponse> commonResult) {
                if(getView()==null) return;
                // On success the returned avatar URL is read straight from getResult() and written
                // into the stored user.
                if(ResponseUtils.isSuccessNotResult(commonResult)){

                    updateUserUrl(commonResult.getResult().getAvatarUrl());

                }else {
                    // The server's error text is used when present, otherwise a fixed message.
                    String msg= ResponseUtils.getErrorMsg(commonResult);
                    if(TextUtils.isEmpty(msg)){
                        msg="上传成功,重新登录后查看";
                    }
                    getView().getError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView()==null) return;
                getView().getError("上传成功,重新登录后查看");
            }
        };
        accountModel.updateUserHeadIma(observer,path);
    }

    /**
     * 修改昵称
     * @param nikeName 昵称
     */
    public void updateUserNike(final String nikeName){

        AbsObserver<CommonResult<UserInfoUpdateResponse>> observer=new AbsObserver<CommonResult<UserInfoUpdateResponse>>() {
            @Override
            public void onNext(CommonResult<UserInfoUpdateResponse> result) {
                if(getView()==null) return;
                if(ResponseUtils.isSuccess(result)){
                    updateUserNikeName(nikeName);
                }else {

                    // Same fallback rule as the avatar path: server text if non-empty, else a
                    // fixed message.
                    String msg=ResponseUtils.getErrorMsg(result);
                    if(TextUtils.isEmpty(msg)){
                        msg="昵称修改成功,重新登录后查看";
                    }
                    getView().getError(msg);

                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView()==null) return;
                getView().getError("昵称修改成功,重新登录后查看");
            }
        };


        // With no stored user the id stays empty and the request is still sent.
        String userId="";
        UserBean bean=getUserBean();
        if(bean!=null){
            userId=bean.getUserId();
        }

        accountModel.updateUserNike(observer,nikeName,userId);

    }

    /**
     * Reads the stored user from a new ShareModel, not the field. With no stored user it reports
     * false and leaves the cache alone. Otherwise it sets the nickname, caches the bean and
     * reports whether the insert succeeded.
     */
    public  void updateUserNikeName(String nikeName) {
        ShareModel model = new ShareModel();
        UserBean userBean = model.getUserBean();
        if (getView() == null) return;
        if (userBean == null) {
            getView().updateUserNike(false);
            return;
        }

        userBean.setNickName(nikeName);
        // Same cache key as updateUserUrl and UserRegisterPresenter.saveUserData, so all three
        // write one shared entry.
        UserCacheUtils.set("user_bean_key",userBean);

        getView().updateUserNike(model.insert(userBean));
    }


    /**
     * Works like updateUserNikeName but sets the avatar URL and uses the shareModel field; reports
     * through updateHeadIma.
     */
    public  void updateUserUrl(String avatarUrl) {

        UserBean userBean = shareModel.getUserBean();
        if (getView() == null) return;

        if (userBean == null) {
            getView().updateHeadIma(false);
            return;

        }

        userBean.setAvatarUrl(avatarUrl);
        UserCacheUtils.set("user_bean_key",userBean);

       getView().updateHeadIma(shareModel.insert(userBean));

    }
    public UserBean getUserBean(){
        return shareModel.getUserBean();
    }

    /**
     * Calls update rather than insert and returns its result unchanged; the profile flows above do
     * not call it.
     */
    public boolean updateUser(UserBean user){
        return  shareModel.update(user);
    }


}
