/*
 * Checks SMS codes through AccountModel in two ways. verityPhoneCode sends a phone and code; on
 * success deleteUserData deletes the stored user through ShareModel and then calls verityStatus.
 * verityOldPhone also sends a session id and calls the view's verityOldPhone on success. A
 * non-success result goes to getError with the server message, or a fixed fallback when that is
 * empty. Network errors give a fixed message.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

/**
 * Presenter for checking SMS codes; like the others, its callbacks null-check the view.
 */
public class VerityPhoneCodePresenter extends MvpBasePresenter<VerityPhoneCodeView> {


    AccountModel accountModel=null;
    public VerityPhoneCodePresenter(Context context) {
        super(context);
        accountModel=new AccountModel();
    }
    public void verityPhoneCode(String phone,String vCode){
        // Raw CommonResult: only the success flag and error message are read, never a body.
        AbsObserver<CommonResult> observer=new AbsObserver<CommonResult>() {
            @Override
            public void onNext(CommonResult result) {

                if(ResponseUtils.isSuccess(result)){
                    // Deletion happens first; verityStatus is called only afterwards, inside
                    // deleteUserData.
                    deleteUserData();
                }else {
                    if(getView()!=null)
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))?"请求异常":ResponseUtils.getErrorMsg(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView()!=null)
                getView().getError("请求异常");
            }
        };
        accountModel.verityPhoneCode(observer,phone,vCode);
    }

    /**
     * The session id is passed through to the model unchanged.
     */
    public void verityOldPhone(String phone,String vCode,String sessionId){
        AbsObserver<CommonResult> observer=new AbsObserver<CommonResult>() {
            @Override
            public void onNext(CommonResult result) {
                if (getView() == null) return;
                if(ResponseUtils.isSuccess(result)){
                    getView().verityOldPhone();
                }else {
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))?"请求异常":ResponseUtils.getErrorMsg(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                getView().getError("请求异常");
            }
        };
        accountModel.verityOldPhone(observer,phone,vCode,sessionId);
    }

    /**
     * Removes the local user (ShareModel record and cache), then tells the view.
     */
    public void deleteUserData(){
        // A new ShareModel is made per call, as this presenter holds no ShareModel field.
        ShareModel shareModel=new ShareModel();
        shareModel.delete();

        getView().verityStatus();
    }
}
