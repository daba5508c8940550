/*
 * Wraps one PaymentSocialApi in a process-wide singleton and adds the current user's credentials
 * to each request. Most methods ask UserManger whether someone is logged in, read the user id and
 * session id from the current UserBean, and forward them with the caller's arguments. When no one
 * is logged in, they send nothing and report nothing. Methods taking loginType choose between the
 * credentialed and the anonymous api overloads, and getSoinCalculate never sends credentials.
 * Every method returns void, so no result comes back through this class.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.paymentsocial.bean.CreateOrderRequest;

public class PaymentSocialModuleMgr{

    /**
     * Built eagerly during class initialization, so every caller of getInstance shares this one
     * object and its api.
     */
    private static PaymentSocialModuleMgr mgr=new PaymentSocialModuleMgr();

    /**
     * Set only in the private constructor and used by every method; there is no other instance
     * state.
     */
    private PaymentSocialApi api;

    private PaymentSocialModuleMgr(){
        // The context is read only once, when the class is first initialized, so first access
        // should come after the application has set that context up.
        api=new PaymentSocialApi(MyApplication.getAppContext());
    }

    public static PaymentSocialModuleMgr getInstance(){
        return mgr;
    }

    public void createAccountUser(String name,String idcard_no,String phone_no,String hukou,String hukou_type,String last_payed_year,String last_payed_month){
        // The current user is read afresh on each call, so a login or logout between calls affects
        // the next call. With no login, the call is dropped without any error.
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.createAccountUser(userId,sessionId,name,idcard_no,phone_no,hukou,hukou_type,last_payed_year,last_payed_month);
        }
    }

    /**
     * insuredPersonId is forwarded as given; nothing here checks it for null or empty.
     */
    public void deleteAccountUser(String insuredPersonId){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.deleteAccountUser(userId,sessionId,insuredPersonId);
        }
    }

    /**
     * page and limit are not range-checked here; for example, page 0 or a negative limit is sent
     * as is.
     */
    public void getPaymentSocialUserList(int page,int limit,String insuredPersonId){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.getPaymentSocialUserList(userId,sessionId,page,limit,insuredPersonId);
        }
    }

    /**
     * loginType 1 selects the credentialed overload and then needs a login. Any other value, such
     * as 0, uses the anonymous overload even when a user is logged in.
     */
    public void getSocialBaseInfo(int loginType,String cityId,String soinTypeId){
        // With loginType 1 and no login, nothing is sent; there is no fallback to the anonymous
        // call.
        if (1==loginType){
            if(UserManger.getInstance().isLogin()){
                UserBean user=UserManger.getInstance().getCurrentUser();
                String userId=user.getUserId();
                String sessionId=user.getSessionId();
                api.getSocialBaseInfo(userId,sessionId,cityId,soinTypeId);
            }
        }else{
            api.getSocialBaseInfo(cityId,soinTypeId);
        }

    }

    public void getOrderList(int page, int limit){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.getOrderList(userId,sessionId,page,limit);
        }
    }

    /**
     * The request object goes to the api with the credentials and is not validated here.
     */
    public void createOrder(CreateOrderRequest createOrder){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.createOrder(userId,sessionId,createOrder);
        }
    }

    /**
     * Both orderId and orderNo are forwarded; neither is required to be non-null by this method.
     */
    public void cancelOrder(String orderId, String orderNo){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.cancelOrder(userId,sessionId,orderId,orderNo);
        }
    }

    public void deleteOrder(String orderId, String orderNo){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.deleteOrder(userId,sessionId,orderId,orderNo);
        }
    }

    public void detailOrder(String orderId, String orderNo){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.detailOrder(userId,sessionId,orderId,orderNo);
        }
    }

    public void getBaseInfoByID(String type,String id){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.getBaseInfoByID(userId,sessionId,type,id);
        }
    }

    /**
     * filePath is passed on as a string; this method does not check that the file exists.
     */
    public void uploadFile(String fileName, String sourceType, String filePath){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.uploadFile(userId,sessionId,fileName,sourceType,filePath);
        }
    }

    /**
     * All seven inputs are strings forwarded unparsed, so a monthDuration of "abc" is not rejected
     * here.
     */
    public void getOrderCalculate(String cityId,String soinTypeId, String year, String month,String monthDuration,String hukouType,String soinBase){
        if(UserManger.getInstance().isLogin()){
            UserBean user=UserManger.getInstance().getCurrentUser();
            String userId=user.getUserId();
            String sessionId=user.getSessionId();
            api.getOrderCalculate(userId,sessionId,cityId,soinTypeId,year,month,monthDuration,hukouType,soinBase);
        }
    }

    /**
     * Same loginType rule as getSocialBaseInfo: 1 needs a login and sends credentials, and any
     * other value goes out anonymously.
     */
    public void getSoinCityList(int loginType){
        if (1==loginType){
            if(UserManger.getInstance().isLogin()){
                UserBean user=UserManger.getInstance().getCurrentUser();
                String userId=user.getUserId();
                String sessionId=user.getSessionId();
                api.getSoinCityList(userId,sessionId);
            }
        }else{
            api.getSoinCityList();
        }

    }

    /**
     * On the logged-in path, only the session id is sent, not the user id.
     */
    public void getSoinBaseList(int loginType){
        // The version defaults to 0 when the key was never stored. It is read before the login
        // check, so it is read even when nothing is sent. Nothing in this class writes the key.
        int preVersion=SimplePreference.getPreference(MyApplication.getAppContext()).getInt("soin_base_version",0);
        if (1 == loginType) {
            if (UserManger.getInstance().isLogin()) {
                UserBean user = UserManger.getInstance().getCurrentUser();
                String sessionId = user.getSessionId();
                api.getSoinBaseList(sessionId, preVersion);
            }
        }else{
            api.getSoinBaseList(preVersion);
        }
    }

    /**
     * Needs no login and sends no user credentials; the three strings go straight to the api.
     */
    public void getSoinCalculate(String cityId,String type,String fee){
        api.getSoinCalculate(cityId,type,fee);
    }



}
