package com.dorrofen;

import static com.dorrofen.Journey.answer;
import static com.dorrofen.Journey.click;
import static com.dorrofen.Journey.clickText;
import static com.dorrofen.Journey.dialog;
import static com.dorrofen.Journey.keyboard;
import static com.dorrofen.Journey.press;
import static com.dorrofen.Journey.shown;
import static com.dorrofen.Journey.texts;
import static com.dorrofen.Journey.toast;
import static com.dorrofen.Journey.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.publiv.GestureVaildPwdActivity;
import com.dorrofen.arya.ui.activity.publiv.SettingPayPwdActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetPhoneCodeActivity;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pay password: set, reset, forgot (SMS and ID number, or a bound card's number), verify with the lock. Gesture
 * password: set, the launch gate, forget, switch account.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Rule
    public final Journey app = new Journey();

    /**
     * A user is created for each test, so the phone numbers only need to differ within one test.
     */
    @Test
    public void aFirstPayPasswordIsSetWithTheSmsCodeThenSixDigitsTwice() throws Exception {
        Store.User user = payUser("13900000001", null);
        Activity settings = walletSettings(user);
        assertTrue(texts(settings).contains("设置支付密码"));
        click(settings, R.id.linear_reset_pay_pwd);
        Activity sms = app.next();
        Journey.run(500);
        // Types whichever of "000000" and "111111" differs from the code sent, so the wrong-code
        // branch is taken every time.
        type(sms, R.id.homepagenew_pnone_code, "000000".equals(code(user)) ? "111111" : "000000"); // not the code sent
        click(sms, R.id.te_next);
        Journey.run(1000);
        assertTrue(shown(sms).contains("验证码输入错误"));
        answer(sms, "确定");
        type(sms, R.id.homepagenew_pnone_code, code(user));
        click(sms, R.id.te_next);
        Journey.run(1000);

        // The set screen opens only after the right code. The wrong one kept the user on the SMS
        // screen.
        Activity set = app.next();
        click(set, R.id.first_pwd);
        press(keyboard(set), "123456");
        click(set, R.id.second_pwd);
        press(keyboard(set), "123457");
        click(set, R.id.te_next);
        assertTrue(shown(set).contains("两次密码不一致"));
        answer(set, "确定");
        click(set, R.id.second_pwd);
        // After this the second box must read 123456, matching the first, or the success toast
        // below would not come.
        press(keyboard(set), "<6");
        click(set, R.id.te_next);
        Journey.run(1000);

        assertEquals("密码设置成功", toast());
        // The store keeps the MD5 of the digits, never the digits themselves.
        assertEquals(MD5Utils.md5("123456"), user.payPassword);
        // Back on settings, the entry now offers a reset instead of a first set.
        assertTrue(texts(app.returned()).contains("重置支付密码"));
    }

    @Test
    public void thePayPasswordIsResetWithTheOldOne() throws Exception {
        Store.User user = payUser("13900000002", "111111");
        click(walletSettings(user), R.id.linear_reset_pay_pwd);
        Activity old = app.next();
        // On the old-password screen the sixth digit moves on by itself, with no confirm button.
        press(old.findViewById(R.id.input), "111111");
        Journey.run(1000);
        setTwice(app.next(), "222222");
        assertEquals("密码设置成功", toast());
        assertEquals(MD5Utils.md5("222222"), user.payPassword);
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainWithTheSmsCodeAndTheIdNumber() throws Exception {
        Store.User user = payUser("13900000003", "111111");
        user.realName = "张三";
        user.idCard = "11010519491231002X";
        click(walletSettings(user), R.id.linear_forget_pay_pwd);
        click(app.next(), R.id.verification_id_card);
        Journey.run(1000);
        Activity sms = app.next();
        type(sms, R.id.homepagenew_pnone_code, code(user));
        click(sms, R.id.te_next);
        Journey.run(1000);
        Activity id = app.next();
        Journey.run(500);
        assertTrue(texts(id).contains("张三"));
        // The rule is exact, down to the check digit.
        type(id, R.id.id_card_num, "110105194912310021"); // its check digit is wrong
        click(id, R.id.te_next);
        // No run before this check, so the refusal is expected at once, without waiting.
        assertEquals("请输入正确的身份证", toast());
        type(id, R.id.id_card_num, "11010519491231002X");
        click(id, R.id.te_next);
        Journey.run(1000);
        setTwice(app.next(), "333333");
        assertEquals(MD5Utils.md5("333333"), user.payPassword);
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainWithABoundCardsNumber() throws Exception {
        Store.User user = payUser("13900000004", "111111");
        Journey.card(user, "6225880137700001", "招商银行", "1");
        Journey.card(user, "6222020200112233445", "工商银行", "1");
        click(walletSettings(user), R.id.linear_forget_pay_pwd);
        click(app.next(), R.id.verification_bank_card);
        Journey.run(1000);
        Activity card = app.next();
        Journey.run(500);
        // The first bound card is preselected and shown with its last four digits: …0001 gives
        // "(0001)".
        assertTrue(texts(card).contains("招商银行(0001)"));
        // This number belongs to the second card, so it fails against the preselected first one.
        type(card, R.id.id_card_num, "6222020200112233445");
        click(card, R.id.te_next);
        Journey.run(1000);
        assertTrue(shown(card).contains("银行卡验证错误"));
        answer(card, "确定");

        click(card, R.id.verification_bank_card);
        Dialog chooser = dialog((FragmentActivity) card);
        clickText(chooser, "工商银行");
        click(chooser, R.id.datewheel_confirm);
        // …3445 gives "(3445)".
        assertTrue(texts(card).contains("工商银行(3445)"));
        // Nothing is typed again: the number from above stays in the field and now matches the
        // chosen card.
        click(card, R.id.te_next);
        Journey.run(1000);
        setTwice(app.next(), "444444");
        assertEquals(MD5Utils.md5("444444"), user.payPassword);
    }

    @Test
    public void threeWrongPayPasswordsInTheDialogLockIt() throws Exception {
        Store.User user = payUser("13900000005", "111111");
        Activity settings = walletSettings(user);
        click(settings, R.id.open_pwd); // the gesture switch asks for the pay password first
        Dialog pay = dialog((FragmentActivity) settings);
        for (String wrong : new String[]{"123456", "123457"}) {
            press(pay.findViewById(R.id.view_keyboard), wrong);
            Journey.run(1000);
            // The count left drops with each miss: "123456" leaves 2 and "123457" leaves 1, so the
            // third miss locks.
            assertTrue(shown(settings).contains("你还可以输入" + ("123456".equals(wrong) ? 2 : 1) + "次"));
            answer(settings, "重新输入");
        }
        press(pay.findViewById(R.id.view_keyboard), "123458");
        Journey.run(1000);
        assertTrue(shown(settings).contains("支付密码已锁定"));
        answer(settings, "确定");

        // Once locked, the right password is refused too, and the reset screen reports the lock as
        // well.
        click(settings, R.id.open_pwd);
        press(keyboard(settings), "111111");
        Journey.run(1000);
        assertTrue("the right one is refused while locked", shown(settings).contains("支付密码已锁定"));
        answer(settings, "确定");
        click(settings, R.id.linear_reset_pay_pwd);
        Activity old = app.next();
        Journey.run(500);
        assertTrue(shown(old).contains("支付密码已锁定"));
    }

    @Test
    public void aGestureIsSetByDrawingItTwiceAfterThePayPasswordAndTheSwitchClosesIt() throws Exception {
        Store.User user = payUser("13900000006", "111111");
        Activity settings = walletSettings(user);
        // The settings screen must be done loading the gesture status before the switch is used.
        assertFalse("the status is in", waiting());
        click(settings, R.id.open_pwd);
        press(keyboard(settings), "111111");
        Journey.run(1000);
        Activity gesture = app.next();
        // Three dots are refused, since a pattern needs at least four.
        draw(gesture, 1, 2, 3);
        assertTrue(texts(gesture).contains("最少连接4个点"));
        draw(gesture, 1, 2, 3, 6);
        // The second drawing must repeat the first. A mismatch starts the setting over.
        draw(gesture, 1, 2, 3, 5);
        assertTrue(texts(gesture).contains("两次绘制不一致"));
        draw(gesture, 1, 2, 3, 6);
        draw(gesture, 1, 2, 3, 6);
        Journey.run(1000);
        // The dots' digits are joined and hashed: 1, 2, 3, 6 gives md5("1236").
        assertEquals(MD5Utils.md5("1236"), user.gesturePwd);
        assertTrue(user.gestureOpen);
        settings = app.returned();
        Journey.run(500);
        assertTrue(texts(settings).contains("开启中"));

        // Closing the switch asks for no pay password.
        click(settings, R.id.open_pwd);
        Journey.run(1000);
        assertFalse(user.gestureOpen);
        assertTrue(texts(settings).contains("关闭中"));
        assertFalse(waiting());
    }

    @Test
    public void theLaunchGateAsksForTheGestureOnlyWhenOneIsSet() throws Exception {
        Store.User user = payUser("13900000007", "111111");
        app.login(user.phone, user.password);
        // With no gesture set, a restart goes straight to the main screen.
        assertTrue(app.restart() instanceof NewMainActivity);

        gesture(user, "1236");
        Activity gate = app.restart();
        assertTrue(gate instanceof GestureVaildPwdActivity);
        draw(gate, 1, 2, 3);
        assertTrue(texts(gate).contains("手势密码至少有4位"));
        // The too-short drawing above cost no try, so this first wrong one still leaves 4 of 5.
        draw(gate, 1, 2, 3, 5);
        assertTrue(texts(gate).contains("手势密码错误，还有4次机会"));
        draw(gate, 1, 2, 3, 6);
        assertTrue(app.next() instanceof NewMainActivity);
    }

    @Test
    public void theGateTakesFiveTriesThenLocksForThirtyMinutes() throws Exception {
        Store.User user = payUser("13900000008", "111111");
        gesture(user, "1236");
        app.login(user.phone, user.password);
        Activity gate = app.restart();
        // Four misses leave one chance, and a right fifth drawing still opens the app.
        for (int i = 0; i < 4; i++) {
            draw(gate, 1, 2, 3, 5);
        }
        assertTrue(texts(gate).contains("还有1次机会"));
        draw(gate, 1, 2, 3, 6);
        assertTrue("the fifth try counts", app.next() instanceof NewMainActivity);

        gate = app.restart();
        // Five misses lock the gate. The right pattern is then refused, the gate stays open, and
        // the lock outlives a restart.
        for (int i = 0; i < 5; i++) {
            draw(gate, 1, 2, 3, 5);
        }
        draw(gate, 1, 2, 3, 6);
        assertTrue(texts(gate).contains("已锁定，请30分钟后重试"));
        assertFalse(gate.isFinishing());
        assertTrue(texts(app.restart()).contains("已锁定"));
    }

    @Test
    public void aForgottenGestureIsClosedWithThePayPassword() throws Exception {
        Store.User user = payUser("13900000009", "111111");
        gesture(user, "1236");
        app.login(user.phone, user.password);
        Activity gate = app.restart();
        click(gate, R.id.forget_button);
        answer(gate, "支付密码验证");
        Activity pay = app.next();
        press(pay.findViewById(R.id.input), "111111");
        Journey.run(1000);
        // Verifying the pay password turns the gesture off in the store, not just for this start.
        assertTrue(shown(pay).contains("您的手势密码已关闭"));
        assertFalse(user.gestureOpen);
        answer(pay, "不了,谢谢");
        assertTrue(app.next() instanceof NewMainActivity);
        // The gate is gone. The next start shows main directly and starts no further screen.
        assertTrue(gate.isFinishing());
        Activity main = app.restart();
        assertTrue(main instanceof NewMainActivity);
        assertFalse("no gate on the next start", main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void switchingAccountAtTheGateLogsOutToTheLoginScreen() throws Exception {
        Store.User user = payUser("13900000010", "111111");
        gesture(user, "1236");
        app.login(user.phone, user.password);
        Activity gate = app.restart();
        click(gate, R.id.switch_button);
        answer(gate, "确定");
        // The first screen started after logging out is not the login one. The login screen
        // follows it.
        app.next();
        assertTrue(app.next() instanceof UserLoginActivity);
        // Switching account also removes the stored user row.
        assertNull(UserDbManger.getInstance().select());
    }

    @Test
    public void aPayPasswordStepsTokenIsNeededAndGoodOnce() throws Exception {
        Store.User user = payUser("13900000011", null);
        app.login(user.phone, user.password);
        // Opens the SMS step on its own, outside the settings screens, so the set screen gets a
        // fresh token.
        Activity sms = app.open(new Intent(RuntimeEnvironment.getApplication(), SettingForgetPhoneCodeActivity.class)
                .putExtra("JUMP_TYPE", 1));
        type(sms, R.id.homepagenew_pnone_code, code(user));
        click(sms, R.id.te_next);
        Journey.run(1000);
        Activity set = app.next();
        setTwice(set, "123456");
        assertEquals(MD5Utils.md5("123456"), user.payPassword);

        // A token that was already used and a made-up one are both refused, and the password stays
        // unchanged.
        for (String token : new String[]{set.getIntent().getStringExtra("WAGE_TOKEN"), "made-up"}) {
            Activity again = app.open(new Intent(RuntimeEnvironment.getApplication(), SettingPayPwdActivity.class)
                    .putExtra("WAGE_TOKEN", token));
            setTwice(again, "654321");
            assertTrue(shown(again).contains("验证已失效"));
            assertEquals(MD5Utils.md5("123456"), user.payPassword);
        }
        // With no token at all, the screen finishes at once.
        Activity none = app.open(new Intent(RuntimeEnvironment.getApplication(), SettingPayPwdActivity.class));
        assertTrue(none.isFinishing());
        assertEquals("非法的请求", toast());
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** A user of the store, with that pay password already set (null: none yet). */
    private Store.User payUser(String phone, String payDigits) throws Exception {
        Store.User user = app.user(phone, "abc12345");
        // Stored as the app stores it, so the screens compare the same MD5 form.
        user.payPassword = payDigits == null ? null : MD5Utils.md5(payDigits);
        return user;
    }

    /** A gesture the user set and opened before (the dots' digits, as the app encrypts them). */
    private static void gesture(Store.User user, String dots) throws Exception {
        user.gesturePwd = MD5Utils.md5(dots);
        user.gestureOpen = true;
    }

    /** Logs the user in, starts the app again later (as users do) and opens «钱包设置» from the My tab. */
    private Activity walletSettings(Store.User user) throws Exception {
        app.login(user.phone, user.password);
        Activity main = app.restart();
        app.tab(2);
        click(main, R.id.linear_pay_setting);
        return app.next();
    }

    /** Whether a wait dialog («加载中...») is up. */
    private static boolean waiting() {
        // Only the latest dialog is looked at. An earlier wait dialog still showing would be
        // missed.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof ProgressDialog && latest.isShowing();
    }

    private String code(Store.User user) {
        return app.store().lastSmsCode(user.phone);
    }

    /** Types the digits into both boxes of the set-password screen and confirms. */
    private static void setTwice(Activity set, String digits) throws Exception {
        for (int box : new int[]{R.id.first_pwd, R.id.second_pwd}) {
            click(set, box);
            press(keyboard(set), digits);
        }
        click(set, R.id.te_next);
        Journey.run(1000);
    }

    /** Draws a pattern through the dots (1 to 9, row by row) of the screen's gesture grid. */
    private static void draw(Activity screen, int... dots) throws InterruptedException {
        ViewGroup grid = screen.findViewById(R.id.id_gestureLockViewGroup);
        for (int i = 0; i < dots.length; i++) {
            // The grid's dots are looked up by ids 1 to 9, the same numbers the pattern is written
            // in.
            View dot = grid.findViewById(dots[i]);
            // The first dot gets DOWN, later dots get MOVE, and the last also gets UP. A single
            // dot gets DOWN then UP.
            int[] actions = i == 0 ? new int[]{MotionEvent.ACTION_DOWN} : new int[]{MotionEvent.ACTION_MOVE};
            if (i == dots.length - 1) {
                actions = new int[]{actions[0], MotionEvent.ACTION_UP};
            }
            for (int action : actions) {
                // Touches land on each dot's centre, taken from its bounds in the grid.
                MotionEvent e = MotionEvent.obtain(0, 0, action,
                        (dot.getLeft() + dot.getRight()) / 2f, (dot.getTop() + dot.getBottom()) / 2f, 0);
                grid.dispatchTouchEvent(e);
                // The event goes back to the pool and is not used after this.
                e.recycle();
            }
        }
        Journey.run(300);
    }
}
