package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.dorrofen.arya.ui.activity.setting.MultiColorEggActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.account.UserNewAndOldPhoneActivity;
import com.dorrofen.arya.ui.activity.user.account.VerityIdCardActivity;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.activity.web.CommentJsInterface;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.baidu.BaiduUpdateDialoigActivity;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings and the account jobs it leads to (change password, change phone, log out), session expiry, share, customer service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final Journey app = new Journey();

    private FragmentActivity main;

    private Activity settings() throws Exception {
        app.tab(2);
        Journey.clickText(main, "设置");
        return app.next();
    }

    @Test
    public void changePasswordVerifiesThePhoneBySmsAndTheTokenServesOnce() throws Exception {
        Store.User user = app.user("13900000001", "old12345");
        main = app.login("13900000001", "old12345");
        Activity change = open(settings(), R.id.setting_change_pwd_lay);
        assertTrue(Journey.texts(change).contains("当前绑定手机号：139****0001"));
        Journey.click(change, R.id.change_pwd_code_btn);
        Journey.run(1000);

        // Pick a code that is sure to differ from the one sent, so this always takes the
        // wrong-code path.
        Journey.type(change, R.id.change_pwd_code_et, "000000".equals(app.store().lastSmsCode("13900000001")) ? "111111" : "000000");
        Journey.click(change, R.id.change_pwd_next_btn);
        Journey.run(1000);
        assertEquals("验证码错误或已过期", Journey.toast());
        Journey.type(change, R.id.change_pwd_code_et, app.store().lastSmsCode("13900000001"));
        Journey.click(change, R.id.change_pwd_next_btn);
        Journey.run(1000);
        assertTrue(Journey.texts(change).contains("设置新密码"));

        Journey.type(change, R.id.change_pwd_new_et, "new12345");
        Journey.type(change, R.id.change_pwd_confirm_et, "new12345");
        Journey.click(change, R.id.change_pwd_submit_btn);
        Journey.run(1000);
        assertEquals("密码修改成功", Journey.toast());
        // The screen is finishing but its views still respond, which lets the retry below run.
        assertTrue(change.isFinishing());
        assertEquals("new12345", user.password);

        // a second tap on the way out sends the same token again: refused
        Journey.type(change, R.id.change_pwd_new_et, "again123");
        Journey.type(change, R.id.change_pwd_confirm_et, "again123");
        Journey.click(change, R.id.change_pwd_submit_btn);
        Journey.run(1000);
        assertEquals("new12345", user.password);
    }

    @Test
    public void logOutClearsTheLocalUserAndMyAsksToLogInAgain() throws Exception {
        app.user("13900000001", "old12345");
        main = app.login("13900000001", "old12345");
        // Set to true here. It is read back below with true as the default, so only a stored false
        // passes.
        SimplePreference.getPreference(main).saveBoolean("sp_pay_pwd", true);
        Activity settings = settings();
        Journey.click(settings, R.id.setting_loginout_but);
        assertEquals(UserLoginActivity.class, app.next().getClass());
        assertNull(UserCacheUtils.getUser("user_bean_key"));
        assertNull(UserDbManger.getInstance().select());
        assertFalse(SimplePreference.getPreference(main).getBoolean("sp_pay_pwd", true));

        app.back();
        assertEquals(main, app.returned());
        assertTrue(Journey.texts(app.tab(2).getView()).contains("请登录"));
    }

    @Test
    public void anExpiredSessionOnARetrofitCallClosesTheScreenAndPromptsOnceToLogInAgain() throws Exception {
        app.user("13900000001", "old12345");
        main = app.login("13900000001", "old12345");
        // The session expires after login, so the first call from Settings receives the expired
        // reply.
        app.store().expireSession(UserCacheUtils.getUser("user_bean_key").getSessionId());
        Activity settings = settings(); // asks R32 whether the phone change needs the ID check
        Journey.run(1500);
        assertTrue(settings.isFinishing());
        assertEquals(main, app.returned());
        Journey.run(1000);
        // Requires exactly one prompt on main, even though every open screen saw the expiry.
        Dialog prompt = reloginPrompt();

        Journey.clickText(prompt, "重新登录");
        assertEquals(UserLoginActivity.class, app.next().getClass());
        assertNull(UserCacheUtils.getUser("user_bean_key"));
    }

    @Test
    public void anExpiredSessionOnOkHttpManagerCallsPromptsOnceToLogInAgain() throws Exception {
        app.user("13900000001", "old12345");
        main = app.login("13900000001", "old12345");
        app.tab(2);
        app.store().expireSession(UserCacheUtils.getUser("user_bean_key").getSessionId());
        Journey.click(main, R.id.sign_in_card_view); // asks visitor/util/ask through OkHttpManager
        Journey.run(1500);
        // A second expired reply must not add a second prompt.
        Journey.click(main, R.id.sign_in_card_view);
        Journey.run(1500);
        reloginPrompt();
    }

    /** The one «重新登录» prompt showing on main (screens of earlier tests stay subscribed to the events). */
    private Dialog reloginPrompt() {
        Dialog prompt = null;
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwrap the dialog's context until it reaches main or is no longer a wrapper, to find
            // the screen that owns the dialog.
            while (c instanceof ContextWrapper && c != main) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == main && Journey.texts(d).contains("登录信息过期")) {
                prompt = d;
                shown++;
            }
        }
        assertEquals(1, shown);
        return prompt;
    }

    @Test
    public void changePhoneChecksTheIdThenTheCodeSentToTheNewPhoneAndLogsInAgainWithIt() throws Exception {
        Store.User user = app.user("13900000001", "old12345");
        user.realName = "张三";
        user.idCard = "32050019900101123X";
        app.user("13900000002", "other999");
        main = app.login("13900000001", "old12345");
        Activity settings = settings();
        // Wait for R32's answer, which decides whether changing the phone goes through the ID
        // check.
        Journey.run(500);
        Activity id = open(settings, R.id.setting_binding_new_phone_lay);
        assertEquals(VerityIdCardActivity.class, id.getClass());
        Journey.type(id, R.id.id_card_name, "张三");
        // Lowercase x against the stored uppercase X: the check must ignore the case of that last
        // character.
        Journey.type(id, R.id.id_card_num, "32050019900101123x");
        Journey.click(id, R.id.te_next);
        Journey.run(1000);

        Activity phones = app.next();
        assertEquals(UserNewAndOldPhoneActivity.class, phones.getClass());
        Journey.type(phones, R.id.old_phone_ed, "13900000001");
        Journey.type(phones, R.id.new_phone_ed, "13900000002");
        Journey.click(phones, R.id.te_next);
        Journey.run(1000);
        // 13900000002 was registered above.
        assertEquals("该手机号已注册", Journey.toast());
        Journey.type(phones, R.id.new_phone_ed, "13900000003");
        Journey.click(phones, R.id.te_next);
        Journey.run(1000);

        Activity code = app.next();
        assertTrue(Journey.texts(code).contains("验证码已通过短信发送至：139****0003"));
        // Let the 60-second resend countdown run out so the button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Journey.click(code, R.id.homepagenew_phone_code_btn); // resend
        Journey.run(1000);
        // Uses the code from the resend, the last one sent.
        Journey.type(code, R.id.homepagenew_pnone_code, app.store().lastSmsCode("13900000003"));
        Journey.click(code, R.id.te_next);
        Journey.run(1000);
        assertEquals("13900000003", user.phone);
        assertNull(UserCacheUtils.getUser("user_bean_key"));
        assertTrue(settings.isFinishing());

        Activity login = app.next();
        assertEquals(UserLoginActivity.class, login.getClass());
        Journey.type(login, R.id.login_phone_et, "13900000001");
        // Login is refused for the old phone, and the password field keeps old12345 for the next
        // try.
        Journey.type(login, R.id.login_pwd_et, "old12345");
        Journey.click(login, R.id.login_btn);
        Journey.run(1000);
        assertNull(UserDbManger.getInstance().select()); // the old phone is unknown now
        Journey.type(login, R.id.login_phone_et, "13900000003");
        Journey.click(login, R.id.login_btn);
        Journey.run(1000);
        assertEquals("13900000003", UserDbManger.getInstance().select().getPhone());
    }

    @Test
    public void settingsShowsThePhoneClearsTheCacheChecksForUpdatesAndHidesTheEgg() throws Exception {
        app.user("13900000001", "old12345");
        // With a minimum above the build's version, the update screen cannot be cancelled.
        app.store().setParam("min_app_version_code", "5"); // above this build's versionCode 1
        main = app.login("13900000001", "old12345");
        File cached = new File(main.getExternalCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        // 300 × 1024 bytes shows as 300.00K.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        Activity settings = settings();
        assertTrue(Journey.texts(settings).contains("139****0001 | "));
        assertTrue(Journey.texts(settings).contains("300.00K"));
        Journey.click(settings, R.id.setting_cache_lay);
        Journey.clickText(ShadowDialog.getLatestDialog(), "确定");
        Journey.run(2500);
        assertTrue(Journey.texts(settings).contains("0K"));

        Journey.click(settings, R.id.setting_update_lay);
        Journey.run(500);
        assertEquals(settings, app.top()); // nothing newer
        // 3145728 bytes is 3 × 1024 × 1024, shown as 3.00MB. The finally block clears this so
        // later tests find no update.
        BDAutoUpdateSDK.setUpdateForTest(new AppUpdateInfo("2.0.1", "修复若干问题", 3145728L, null), null);
        try {
            Journey.click(settings, R.id.setting_update_lay);
            Journey.run(500);
            Activity update = app.next();
            assertEquals(BaiduUpdateDialoigActivity.class, update.getClass());
            assertTrue(Journey.texts(update).contains("2.0.1 ---> 3.00MB | 修复若干问题"));
            // Back closes the update screen, and it closes Settings too.
            app.back(); // no «取消» below the minimum version: back closes it, and Settings with it
        } finally {
            BDAutoUpdateSDK.setUpdateForTest(null, null);
        }
        assertTrue(settings.isFinishing());
        assertEquals(main, app.returned());

        View titleRight = settings().findViewById(R.id.tv_fctitlebar_right);
        // Ten taps on the title bar's right view open the egg screen.
        for (int i = 0; i < 10; i++) {
            titleRight.performClick();
        }
        assertEquals(MultiColorEggActivity.class, app.next().getClass());
    }

    @Test
    public void shareFallsBackToTheDefaultLinkAndAPageSharesItsOwn() throws Exception {
        app.user("13900000001", "old12345");
        main = app.login("13900000001", "old12345");
        app.tab(2);
        Journey.clickText(main, "分享给好友");
        Journey.click(ShadowDialog.getLatestDialog(), R.id.share_wechat_lay);
        assertEquals("微信没有安装", Journey.toast());
        Journey.clickText(main, "分享给好友");
        Journey.click(ShadowDialog.getLatestDialog(), R.id.share_sms_lay);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // With no page supplying its own text, the default share text and image link are used.
        assertEquals("专业的企业员工生活OA云平台http://127.0.0.1:" + app.server.port() + "/bumu-api/res/img/share.png",
                sms.getStringExtra("sms_body"));

        Journey.clickText(main, "联系客服");
        Activity page = app.next();
        CommentJsInterface jsApi = (CommentJsInterface) shadowOf((WebView) page.findViewById(R.id.website_webView))
                .getJavascriptInterface("jsApi");
        // This is the call the page's script would make. The SMS body joins content and url.
        jsApi.shareButClick("{\"msg\":{\"title\":\"客服\",\"content\":\"在线客服 \",\"url\":\"http://h5.example/kefu\"}}");
        Journey.run(300);
        Journey.click(ShadowDialog.getLatestDialog(), R.id.share_sms_lay);
        sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("在线客服 http://h5.example/kefu", sms.getStringExtra("sms_body"));
    }

    @Test
    public void customerServiceOpensTheKefuPageAndAboutUsDialsTheServicePhone() throws Exception {
        // Granted before login, so the device id that the customer-service link depends on is
        // available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.user("13900000001", "old12345");
        main = app.login("13900000001", "old12345");
        String deviceId = SimplePreference.getPreference(main).getString("sp_devices_id", "");
        app.tab(2);
        Journey.clickText(main, "联系客服");
        Activity page = app.next();
        assertEquals(JsWebSiteActivity.class, page.getClass());
        String userId = app.store().userByPhone("13900000001").userId;
        assertEquals("http://127.0.0.1:" + app.server.port() + "/arya/cs/private/" + deviceId + "/crm/imui?appCode=arya_android&userId=" + userId,
                shadowOf((WebView) page.findViewById(R.id.website_webView)).getLastLoadedUrl());
        app.back();

        Journey.clickText(main, "关于我们");
        Activity about = app.next();
        Journey.click(about, R.id.about_kefu_lay);
        Journey.click(ShadowDialog.getLatestDialog(), R.id.popwincallcentre_call);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    private Activity open(Activity screen, int id) throws Exception {
        Journey.click(screen, id);
        return app.next();
    }
}
