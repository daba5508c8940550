/*
 * Process-wide singleton that routes overtime requests to one OverTimeApi built from the
 * application context. Each V3 method takes the logged-in user's session id, or an empty string
 * when logged out, and calls getDevicesId, which opens the login screen if neither a session nor a
 * stored device id exists. It then sends the request anyway. The deprecated visitor methods
 * instead send nothing when logged out and just dismiss the dialog. The request methods return
 * nothing.
 */
package com.dorrofen.arya.ui.activity.overtime.api;

import android.app.Activity;
import android.content.Intent;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OvertimeCommand;
import com.dorrofen.arya.ui.activity.overtime.bean.OverTimeConfigCommandV3;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.db.UserManger;

public class OverTimeModuleMgr {
	
	/**
	 * Created eagerly when the class loads, so the api is ready before the first getInstance call.
	 */
	private static OverTimeModuleMgr mgr = new OverTimeModuleMgr();
	private OverTimeApi api;
	
	private OverTimeModuleMgr(){
		// The application context is held for the life of this static instance.
		this.api = new OverTimeApi(MyApplication.getAppContext());
	}
	
	public static OverTimeModuleMgr getInstance(){
		return mgr;
	}

	/**
	 * 创建/更新打卡记录信息
	 * @param at ：OvertimeCommand model
	 * @param handleName : 接口参数
	 */
	public void createOvertimeV3(Activity activity, OvertimeCommand at, String handleName) {
		String sid = "";
		if(UserManger.getInstance().isLogin()){
            sid = UserManger.getInstance().getCurrentUser().getSessionId();
		}
		// Runs before the request only to open the login screen when needed; the request is still
		// sent afterwards, even with an empty sid.
		getDevicesId(activity, sid);
        // A blank id means the record is new, so it is created; any other id updates the existing
        // record.
        if (StringUtil.isBlank(at.getId())) {
			api.createOvertimeV3(sid, at, handleName);
		} else {
			api.overtimeUpdateV3(sid, at, handleName);
		}
	}

	/**
	 * 删除加班信息
	 */
	public void overtimeDeleteV3(Activity activity, String id, String handleName, boolean deleteEncrypt) {
        String sid = "";
		if(UserManger.getInstance().isLogin()){
            sid = UserManger.getInstance().getCurrentUser().getSessionId();
		}
		getDevicesId(activity, sid);
        api.overtimeDeleteV3(sid, id, handleName, deleteEncrypt);
	}
	
	/**
	 * 获取加班设置初始化信息
	 * 加班基础数据，包括周期和时薪设置
	 */
	public void getOverTimeBaseDataV3(Activity activity) {
        String sid = "";
		if(UserManger.getInstance().isLogin()){
            sid = UserManger.getInstance().getCurrentUser().getSessionId();
		}
		getDevicesId(activity, sid);
        api.getOverTimeBaseDataV3(sid);
	}
	/**
	 * 设置考勤周期
	 */
	public void setAttendanceCycleV3(Activity activity, OverTimeConfigCommandV3 at) {
        String sid = "";
		if(UserManger.getInstance().isLogin()){
            sid = UserManger.getInstance().getCurrentUser().getSessionId();
		}
		getDevicesId(activity, sid);
        api.setAttendanceCycleV3(sid, at);
	}
	/**
	 * 获取月度汇总数据
	 */
	public void getStatisticV3(Activity activity, String attendanceCycleStart, String attendanceCycleEnd) {
        String sid = "";
		if(UserManger.getInstance().isLogin()){
            sid = UserManger.getInstance().getCurrentUser().getSessionId();
		}
		getDevicesId(activity, sid);
        api.getStatisticV3(sid, attendanceCycleStart, attendanceCycleEnd);
	}


	/**
	 * 读取设备编号；既无会话也无设备编号时跳转登录页
	 */
	public String getDevicesId(Activity activity, String sid){
        String devicesId = SimplePreference.getPreference(MyApplication.getAppContext()).getString
                ("sp_devices_id", "");
        // Login is shown only when both values are blank; either a session or a stored device id
        // is enough to go on. A null activity skips the redirect but still returns the device id.
        if (StringUtil.isBlank(sid)
                && StringUtil.isBlank(devicesId)) {
            if (activity != null) {
                Intent login = new Intent(activity, UserLoginActivity.class);
                activity.startActivity(login);
            }
        }
        return devicesId;
    }


//------- 旧接口先保留 ↓ ----------

    /**
	 * 拜访者咨询情况
	 */
    @Deprecated
	public void getVisitorAsk(int page) {
		// When logged out, no request is made and any showing dialog is dismissed.
		if (UserManger.getInstance().isLogin()) {
			String sid = UserManger.getInstance().getCurrentUser().getSessionId();
			api.getVisitorAsk(sid, page);
		} else {
			UIUtil.dismissDlg();
		}
	}
	
	/**
	 * 修改拜访者信息
	 */
    @Deprecated
	public void getVisitorMerge(String visitorId, int type) {
		if (UserManger.getInstance().isLogin()) {
			String sid = UserManger.getInstance().getCurrentUser().getSessionId();
			api.getVisitorMerge(sid, visitorId, type);
		} else {
			UIUtil.dismissDlg();
		}
	}
}
