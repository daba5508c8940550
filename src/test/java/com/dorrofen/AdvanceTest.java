/*
 * Drives the salary advance screens end to end under Robolectric through the Journey rule, which
 * logs users in, steps through the activities started with next(), and runs queued work with
 * Journey.run. Store is the in-memory server: tests seed its users and ledgers and then read them
 * back. Each test builds a user with the employee or reviewed helpers and seeds advances with past
 * timestamps to make them overdue. It then checks both the screen texts, as Journey joins them
 * with " | ", and the store's balance and overdue amounts. The helpers at the end open the advance
 * home, the repayment plan and the pay dialog in the order the app requires.
 */
package com.dorrofen;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrofen.arya.ui.activity.advance.AdvanceActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceRepayPayActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceRepayResultActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceReviewActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.base.utils.encrypt.EncryptUtils;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The salary advance (J33) of an employee of company 9001, whose advances are open at half the last net pay (the
 * seed's payroll for 13800000001 last paid 7330.00 on the 10th, so 3665.00 may be advanced and is due on the 10th):
 * the review, applying, repaying what is overdue and the history. Every user's pay password is 111111.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AdvanceTest {

    /**
     * One day in milliseconds. Seeding an advance 70 days back puts its monthly payday in the past
     * whatever day the test runs.
     */
    private static final long DAY = 24L * 3600L * 1000L;

    /**
     * JUnit builds a new test instance for each method, so each test gets its own Journey.
     */
    @Rule
    public final Journey app = new Journey();

    @Test
    public void theReviewFromHomeChecksThePayPasswordAndSavesTheEmergencyContact() throws Exception {
        Store.User user = employee("13800000001");
        Activity main = app.login(user.phone, user.password);
        app.tab(0);
        // The first press comes before any bank card is bound, so the app asks for one before the
        // review can start.
        click(main, R.id.advance_but_tv);
        Journey.run(1000);
        assertTrue(shown(main).contains("您还没绑定银行卡"));
        clickText(ShadowDialog.getLatestDialog(), "取消");
        Journey.card(user, "6214830000000001", "招商银行", "1");
        user.corpId = "9002"; // a company whose advances are closed
        click(main, R.id.advance_but_tv);
        Journey.run(1000);
        assertEquals("您的企业尚未开通此服务", toast());
        user.corpId = "9001";
        click(main, R.id.advance_but_tv);
        Journey.run(1000);

        Activity review = app.next();
        assertEquals(AdvanceReviewActivity.class, review.getClass());
        click(review, R.id.te_next);
        // A wrong password first; the dialog then reports two tries left.
        press(keyboard(review), "123456");
        Journey.run(1000);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("支付密码不正确，你还可以输入2次"));
        clickText(ShadowDialog.getLatestDialog(), "重新输入");
        press(keyboard(review), "111111");
        Journey.run(1000);

        Activity person = app.next();
        type(person, R.id.advance_person_name_et, "李四");
        type(person, R.id.advance_person_phone_et, user.phone);
        // A phone equal to the user's own is refused on the screen itself, so the toast is checked
        // without running queued work.
        click(person, R.id.te_next);
        assertEquals("紧急联系人不能是本人", toast());
        type(person, R.id.advance_person_phone_et, "13900000099");
        click(person, R.id.te_next);
        Journey.run(1000);
        assertEquals("13900000099", user.advanceContactPhone);

        Activity result = app.next();
        Journey.run(1000);
        assertTrue(texts(result), texts(result).contains("开通成功 | 完成 | 3665.0 | 去预支"));
        click(result, R.id.advance_action_tv);
        Activity advance = app.next();
        Journey.run(1000);
        assertEquals(AdvanceActivity.class, advance.getClass());
        assertTrue(texts(advance), texts(advance).contains("3665.0 | 申请预支 | 还款计划 | 0.0 | 当前无待还计划 | 帮助说明"));
    }

    @Test
    public void anAdvanceAppliedForFromThePushGoesIntoTheWalletAndShowsInTheHistory() throws Exception {
        Store.User user = reviewed("13800000001");
        app.login(user.phone, user.password);
        // A push of type 160 addressed to this user's id; the test then opens the notification the
        // app posts for it.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverMessage("{\"msg_id\":\"m1\",\"body\":"
                + "{\"title\":\"预支工资\",\"text\":\"发薪前可先预支\"},\"extra\":{\"type\":\"160\",\"displayType\":\"1\","
                + "\"messageType\":\"4\",\"userId\":\"" + user.userId + "\"}}");
        Journey.run(500);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        app.open(shadowOf(n.contentIntent).getSavedIntent());
        // The notification's intent opens another screen first, which starts the advance screen;
        // this first next() steps past it.
        app.next();
        Activity advance = app.next();
        Journey.run(1000);
        assertEquals(AdvanceActivity.class, advance.getClass());
        assertFalse(advance.isFinishing());

        click(advance, R.id.advance_action_tv);
        Activity apply = app.next();
        assertTrue(texts(apply), texts(apply).contains("可预支额度 3665.0 元 | 还款方式 | 每月10日发薪日自动扣款"));
        // A fractional amount: 3665.0 − 1200.5 leaves the 2464.5 the advance screen shows
        // afterwards.
        type(apply, R.id.advance_apply_money_et, "1200.5");
        click(apply, R.id.te_next);
        press(keyboard(apply), "111111");
        Journey.run(1500);
        click(app.next(), R.id.te_next); // 申请结果 «完成»
        advance = app.next();
        Journey.run(1000);
        assertTrue(texts(advance), texts(advance).contains("2464.5 | 申请预支 | 还款计划 | 1200.5 | 发薪日自动扣款 | 帮助说明"));
        // The expected value has scale 2 because BigDecimal.equals compares scale, and 1200.5
        // would not equal 1200.50.
        assertEquals(new BigDecimal("1200.50"), app.store().balance(user));

        clickText(advance, "历史记录");
        Activity history = app.next();
        Journey.run(1000);
        assertTrue(texts(history), texts(history).contains("预支记录 | 还款记录 | 预支工资 | "));
        assertTrue(texts(history).endsWith(" | +1200.50 | 使用中"));
    }

    @Test
    public void theAvailableAmountIsTheCompanysRateOfTheLastPayLessWhatIsOwedAndAtLeast100() throws Exception {
        Store.User user = reviewed("13800000002"); // last paid 9100.00 by 9001 (on the 25th), then by another company
        // 550 is already owed: half of 9100.00 is 4550.00, less 550 gives the 4000.00 limit the
        // apply screen shows.
        app.store().addAdvance(user, new BigDecimal("550"), System.currentTimeMillis());
        Activity advance = advance(user);
        click(advance, R.id.advance_action_tv);
        Activity apply = app.next();
        assertTrue(texts(apply), texts(apply).contains("可预支额度 4000.0 元 | 还款方式 | 每月25日发薪日自动扣款"));
        // Each amount lies one cent outside a bound: below the 100 minimum, or above the 4000.00
        // limit.
        String[][] refused = {{"99.99", "预支金额不能少于100元"}, {"4000.01", "预支金额不能超过可预支额度"}};
        for (String[] amount : refused) {
            type(apply, R.id.advance_apply_money_et, amount[0]);
            click(apply, R.id.te_next);
            assertEquals(amount[1], toast());
        }
        // Only the seeded advance exists, so neither refused amount reached the store.
        assertEquals(1, user.advances.size());
    }

    @Test
    public void whatIsOverdueIsRepaidInPartFromTheBalanceAndTheRestByCardWithAnSmsCode() throws Exception {
        Store.User user = reviewed("13800000001");
        // One overdue advance of 500 and one current advance of 300: 800 owed in all, 500 of it
        // overdue.
        app.store().addAdvance(user, new BigDecimal("500"), System.currentTimeMillis() - 70 * DAY);
        app.store().addAdvance(user, new BigDecimal("300"), System.currentTimeMillis());
        Activity advance = advance(user);
        assertTrue(texts(advance), texts(advance).contains("逾期了 | 逾期会影响信用，请及时结清 | 去还款"));
        click(advance, R.id.advance_action_tv);
        Activity plan = app.next();
        Journey.run(1000);
        assertTrue(texts(plan), texts(plan).contains("800.00 | 逾期总额：500.0元"));
        assertTrue(texts(plan).contains("您有1笔已经逾期"));

        // Pays 200 from the balance: afterwards the balance is 600 and 300 of the overdue 500
        // remains.
        Activity pay = pay(plan, "200");
        press(keyboard(pay), "111111");
        Journey.run(1500);
        Activity result = app.next();
        assertEquals(AdvanceRepayResultActivity.class, result.getClass());
        assertTrue(texts(result).contains("200.0"));
        assertEquals(new BigDecimal("600.00"), app.store().balance(user));
        click(result, R.id.query_repay_plan_tv);
        plan = app.next();
        Journey.run(1000);
        assertTrue(texts(plan), texts(plan).contains("600.00 | 逾期总额：300.0元"));
        ((RecyclerView) plan.findViewById(R.id.recycler_list)).findViewHolderForAdapterPosition(0).itemView
                .performClick(); // the payday's plan
        Activity day = app.next();
        Journey.run(1000);
        assertTrue(texts(day), texts(day).contains("| 已逾期 | "));
        assertTrue(texts(day).endsWith(" 主动还款 200.00元 | 300.00元"));
        app.back();

        // Null keeps the full overdue amount (300) and stops before confirming, so the card can be
        // chosen in the dialog first.
        pay = pay(plan, null);
        Dialog choose = dialog((FragmentActivity) pay);
        choose(choose, 2); // the card
        assertTrue(texts(choose).contains("招商银行(0001)"));
        click(choose, R.id.btn_confirm_pay);
        press(keyboard(pay), "111111");
        Journey.run(1500);
        Activity code = app.next();
        Journey.run(500);
        String sent = app.store().lastSmsCode(user.phone);
        // Types a code certain to differ from the one sent: 000000, or 111111 if 000000 is what
        // was sent.
        type(code, R.id.homepagenew_pnone_code, "000000".equals(sent) ? "111111" : "000000");
        click(code, R.id.te_next);
        Journey.run(1000);
        assertTrue(shown(code).contains("验证码错误"));
        clickText(ShadowDialog.getLatestDialog(), "确定");
        type(code, R.id.homepagenew_pnone_code, sent);
        click(code, R.id.te_next);
        Journey.run(1000);
        assertTrue(texts(app.next()).contains("300.0"));
        // Nothing is overdue any more, and the balance stays at 600 because the card paid the 300.
        assertEquals(BigDecimal.ZERO.setScale(2), app.store().advanceOverdue(user, System.currentTimeMillis()));
        assertEquals(new BigDecimal("600.00"), app.store().balance(user));
        // Backs out to the advance screen so it reloads; it should then offer applying and no
        // longer offer repaying.
        while (app.top() != advance) {
            app.back();
        }
        Journey.run(1000);
        assertTrue(texts(advance), texts(advance).contains("申请预支"));
        assertFalse(texts(advance).contains("去还款"));
    }

    @Test
    public void aRepaymentWhoseSignDoesNotMatchItsParametersIsRefused() throws Exception {
        Store.User user = reviewed("13800000001");
        Activity pay = overdueRepayment(user);
        // The pay password travels as its MD5 inside an encrypted, URL-encoded parameter string.
        String pwd = MD5Utils.md5("111111");
        String params = URLEncoder.encode(EncryptUtils.encrypt("orderNos=&orderMessage=&repayBankCardId=-1"
                + "&repayBankName=&repayMoney=500.0&repayType=1&password=" + pwd), "UTF-8");
        // The sign hashes the password with -1, 1.0 and 1, while the parameters say 500.0, so the
        // two cannot match. The last argument is AdvanceRepayPayActivity's class hash, and the
        // refusal appears on that screen.
        AdvanceModuleMgr.getInstance().orderPrepareRepay(params, MD5Utils.md5(pwd + "-1" + "1.0" + "1"), "1",
                AdvanceRepayPayActivity.class.hashCode());
        Journey.run(1000);
        assertTrue(shown(pay).contains("签名错误"));
        // Neither the overdue amount nor the balance changed.
        assertEquals(new BigDecimal("500.00"), app.store().advanceOverdue(user, System.currentTimeMillis()));
        assertEquals(new BigDecimal("500.00"), app.store().balance(user));
    }

    @Test
    public void repayingMoreThanIsDueIsRefused() throws Exception {
        Store.User user = reviewed("13800000001");
        Activity pay = overdueRepayment(user);
        click(pay, R.id.change_salary_tv);
        EditText amount = pay.findViewById(R.id.advance_salary_ed);
        amount.setText("");
        // Each key is appended separately so the screen's text checks see every step; 500.01 is
        // one cent over the 500.00 due.
        for (char key : "500.01".toCharArray()) {
            amount.getText().append(String.valueOf(key)); // typed as on the keyboard
        }
        assertEquals("输入金额超限", toast());
        assertFalse(pay.findViewById(R.id.next_tv).isEnabled());
        // A third decimal is rejected and the text stays at 500.01.
        amount.getText().append("1");
        assertEquals("仅支持两位小数", toast());
        assertEquals("500.01", amount.getText().toString());

        // The store takes 100 behind the screen, so the full-repay amount of 500 is now more than
        // the 400 due, and the server refuses it.
        app.store().repayAdvance(user, new BigDecimal("100"), "2"); // deducted on payday meanwhile
        click(pay, R.id.advance_salary_all_repay_tv);
        click(pay, R.id.next_tv);
        Journey.run(1000);
        click(dialog((FragmentActivity) pay), R.id.btn_confirm_pay);
        press(keyboard(pay), "111111");
        Journey.run(1500);
        assertTrue(shown(pay).contains("还款金额不能大于应还金额"));
        assertEquals(new BigDecimal("400.00"), app.store().advanceOverdue(user, System.currentTimeMillis()));
        assertEquals(new BigDecimal("500.00"), app.store().balance(user));
    }

    @Test
    public void theHistoryListsTheAdvancesAndRepaymentsWithTheirDetails() throws Exception {
        Store.User user = reviewed("13800000001");
        // The 500 advance is made overdue, then 200 of it is repaid with type 2 (a payday
        // deduction), then a current advance of 300 is added.
        app.store().addAdvance(user, new BigDecimal("500"), System.currentTimeMillis() - 70 * DAY);
        app.store().repayAdvance(user, new BigDecimal("200"), "2");
        app.store().addAdvance(user, new BigDecimal("300"), System.currentTimeMillis());
        clickText(advance(user), "历史记录");
        Activity history = app.next();
        RecyclerView list = history.findViewById(R.id.list);
        assertTrue(texts(history), texts(list).contains("+300.00 | 使用中"));
        assertTrue(texts(list).contains("+500.00 | 逾期"));

        // Row 1 is the older 500 advance, whose detail shows the 300 still due.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = app.next();
        Journey.run(1500);
        assertTrue(texts(detail), texts(detail).contains("已逾期"));
        assertTrue(texts(detail).contains("300.00元"));
        click(detail, R.id.advance_desc_linear);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("200.00元"));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("系统扣款"));
        ShadowDialog.getLatestDialog().dismiss();
        app.back();

        clickText(history, "还款记录");
        Journey.run(1000);
        list = history.findViewById(R.id.list);
        assertTrue(texts(list), texts(list).contains("-200.00"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity repayment = app.next();
        Journey.run(1000);
        assertTrue(texts(repayment), texts(repayment).contains("还款详情 | 200.00元 | "));
        assertTrue(texts(repayment).contains("还款 | 对应 1笔 预支金额"));
        assertTrue(texts(repayment).endsWith("| 500.00元 | 200.00元"));
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** An employee of 9001 with a real name, the pay password and an open wallet. */
    private Store.User employee(String phone) {
        Store.User user = app.walletUser(phone);
        user.openWalletFlag = true;
        return user;
    }

    /** An employee who passed the advance review earlier (with a card and an emergency contact). */
    @Test
    public void anAlipayRepaymentLeftUnpaidRepaysNothing() throws Exception {
        Store.User user = reviewed("13800000001");
        Activity pay = overdueRepayment(user);
        click(pay, R.id.next_tv);
        Journey.run(1000);
        Dialog choose = dialog((FragmentActivity) pay);
        choose(choose, 1); // Alipay
        click(choose, R.id.btn_confirm_pay);
        Journey.run(3000);
        assertEquals("支付失败，请重新支付", toast()); // the Alipay stand-in answers unpaid
        assertEquals("", shown(pay).trim()); // the wait dialog is closed
        // The overdue amount is still the full 500.
        assertEquals(new BigDecimal("500.00"), app.store().advanceOverdue(user, System.currentTimeMillis()));
    }

    /**
     * A bound card and an emergency contact are what the review saves, so with both set the
     * advance screens open without the review flow.
     */
    private Store.User reviewed(String phone) {
        Store.User user = employee(phone);
        Journey.card(user, "6214830000000001", "招商银行", "1");
        user.advanceContactName = "李四";
        user.advanceContactPhone = "13900000099";
        return user;
    }

    /** Logs in, starts the app again later and opens the advance from the wallet's «预支». */
    private Activity advance(Store.User user) throws Exception {
        click(app.wallet(user), R.id.advance_linear);
        Journey.run(1000);
        Activity advance = app.next();
        Journey.run(1000);
        return advance;
    }

    /** The repay screen of an advance of 500.00 made 70 days ago (now overdue), from the plan's «结清逾期». */
    private Activity overdueRepayment(Store.User user) throws Exception {
        // Going back 70 days makes this single advance of 500 overdue in full.
        app.store().addAdvance(user, new BigDecimal("500"), System.currentTimeMillis() - 70 * DAY);
        click(advance(user), R.id.advance_action_tv);
        Activity plan = app.next();
        Journey.run(1000);
        click(plan, R.id.repay_overdue_but);
        return app.next();
    }

    /** In the pay dialog, «付款方式» and that row of the list: the balance, Alipay, then the cards. */
    private static void choose(Dialog dialog, int row) throws Exception {
        click(dialog, R.id.re_pay_way);
        RecyclerView list = dialog.findViewById(R.id.lv_bank);
        // A RecyclerView binds only the rows it lays out; giving it a large size binds them all,
        // so findViewHolderForAdapterPosition does not return null.
        list.layout(0, 0, 1000, 2000); // every row laid out
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** From the plan, «结清逾期» with that amount (null: all that is overdue) and «下一步»: the pay dialog shows. */
    private Activity pay(Activity plan, String amount) throws Exception {
        click(plan, R.id.repay_overdue_but);
        Activity pay = app.next();
        if (amount != null) {
            click(pay, R.id.change_salary_tv);
            type(pay, R.id.advance_salary_ed, amount);
        }
        click(pay, R.id.next_tv);
        Journey.run(1000);
        // With the full amount, confirming is left to the caller, which may pick a payment row
        // first.
        if (amount != null) {
            click(dialog((FragmentActivity) pay), R.id.btn_confirm_pay);
        }
        return pay;
    }
}
