package com.dorrofen.arya.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.fragment.home.bean.RefreshHomeBean;
import com.dorrofen.arya.utils.UmengUtil;
import com.dorrofen.base.utils.file.FileUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.db.moudle.PushMessageBean;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Umeng pushes in the background. Each one is logged to a file, acknowledged, turned into
 * a local notification and, for some display types, triggers a home refresh.
 */
public class PushIntentService extends UmengMessageService {

    public static final String TAG = "PushIntentService";
    @Override
    public void onMessage(Context context, Intent intent) {
        // Pushes without a "body" extra are ignored.
        if(!intent.hasExtra("body")){
            return;
        }
        String message = intent.getStringExtra("body");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date());
        FileUtil.writePustMessage(context, String.format("%s\t\t%s  ", time, message));
        MyLog.e(message);
        try {
            JSONObject object = new JSONObject(message);
            final UMessage msg = new UMessage(object);
            // The click is tracked on arrival, before any user interaction.
            UTrack.getInstance(context).trackMsgClick(msg);

            final PushMessageBean pushBean = UmengUtil.changeUMessage2PushBean(msg);
            String msgtime = format.format(new Date());
            // A null pushBean throws here. The exception is swallowed, so the log line and the "1"
            // receipt feedback are skipped for it.
            try {
                FileUtil.writePustMessage(context, String.format("%s\t\t消息id    %s ", msgtime, TextUtils.isEmpty(pushBean.getMsgId()) ? "" : pushBean.getMsgId()));
                UserModuleMgr.getInstance().getNotificationFeedBack(pushBean.getMsgId(), "1");
            } catch (Exception e) {

            }
            if (pushBean != null) {
               UmengUtil.createNotification(context, pushBean);
                FileUtil.writePustMessage(context, String.format("%s\t\t消息id    %s  显示成功", format.format(new Date()), msg.msg_id));

                // Display types "2" and "3" also tell the home screen to refresh.
                if ("2".equals(pushBean.getDisplayType()) || "3".equals(pushBean.getDisplayType())) {
                    EventBus.getDefault().post(new RefreshHomeBean());
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
