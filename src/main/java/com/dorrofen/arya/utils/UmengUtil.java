package com.dorrofen.arya.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.PushActivity;
import com.dorrofen.db.greendao.mgr.PushMsgDbManger;
import com.dorrofen.db.moudle.PushMessageBean;
import com.dorrofen.wallet.R;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * Turns Umeng pushes into stored messages and system notifications.
 * <p>
 * The app fields of a push travel in its "extra" map: "type" (jump target, see
 * BumuPushManger.doJumpByPushBean), "url", "displayType" ("1"/"3" listed in the message centre,
 * "2"/"3" refresh the home page), "messageType" (icon in the message centre) and "userId" (the
 * user the message belongs to; without it the message is for every user, stored as "-1").
 */
public class UmengUtil {

    /**
     * Action the notification opens PushActivity with; NewMainActivity routes it.
     */
    public static final String ACTION_PUSH = "com.dorrofen.arya.action.push";

    /**
     * Intent extra carrying the PushMessageBean (Serializable).
     */
    public static final String EXTRA_PUSH_VALUE = "push.value";

    /**
     * Stored user id of messages meant for every user.
     */
    public static final String ALL_USERS = "-1";

    /**
     * Channel that the channel creation on Android O and later and the builder both use. A new id
     * makes a new channel, and the user's settings for the old channel do not carry over.
     */
    private static final String CHANNEL_ID = "push_message";
    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Builds the message bean of a push: msg_id, title, text as content, the extra fields above,
     * unread ("0") and received now. Returns null for a null message.
     */
    public static PushMessageBean changeUMessage2PushBean(UMessage msg) {
        if (msg == null) {
            return null;
        }
        PushMessageBean bean = new PushMessageBean();
        bean.setMsgId(msg.msg_id);
        bean.setTitle(msg.title);
        bean.setContent(msg.text);
        Map<String, String> extra = msg.extra;
        if (extra != null) {
            bean.setType(extra.get("type"));
            bean.setUrl(extra.get("url"));
            bean.setDisplayType(extra.get("displayType"));
            bean.setMessageType(extra.get("messageType"));
        }
        // Read outside the block above, so a push with no extra map still ends up with ALL_USERS.
        String userId = extra == null ? null : extra.get("userId");
        // An empty "userId" counts as missing, just like a null one.
        bean.setUserId(TextUtils.isEmpty(userId) ? ALL_USERS : userId);
        bean.setIsRead("0");
        bean.setTime(System.currentTimeMillis());
        return bean;
    }

    /**
     * Stores the message for the message centre and shows it as a system notification. A tap
     * opens PushActivity with ACTION_PUSH and the bean in EXTRA_PUSH_VALUE, which hands it on to
     * NewMainActivity and BumuPushManger.doJumpByPushBean.
     */
    public static void createNotification(Context context, PushMessageBean bean) {
        // Stored before the NotificationManager check, so the message still reaches the message
        // centre when no notification can be posted.
        PushMsgDbManger.getInstance().insert(bean);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O. Creating one that already exists on every call is
        // allowed and does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        // Each message gets its own id, so one notification does not replace another.
        int notifyId = (int) System.currentTimeMillis();

        Intent intent = new Intent(context, PushActivity.class);
        intent.setAction(ACTION_PUSH);
        intent.putExtra(EXTRA_PUSH_VALUE, bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notifyId is also the request code. Intents with the same action and component count as
        // equal regardless of extras, so a shared code would let FLAG_UPDATE_CURRENT overwrite the
        // bean of earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // A push without a title is shown under the app's label.
        String title = TextUtils.isEmpty(bean.getTitle())
                ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
                : bean.getTitle();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(bean.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bean.getContent()))
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        manager.notify(notifyId, builder.build());
    }
}
