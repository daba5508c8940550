package com.dorrofen;

import static com.dorrofen.Journey.answer;
import static com.dorrofen.Journey.click;
import static com.dorrofen.Journey.clickText;
import static com.dorrofen.Journey.dialog;
import static com.dorrofen.Journey.keyboard;
import static com.dorrofen.Journey.press;
import static com.dorrofen.Journey.shown;
import static com.dorrofen.Journey.textOf;
import static com.dorrofen.Journey.texts;
import static com.dorrofen.Journey.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.wage.ChangeDetailsActivity;
import com.dorrofen.arya.ui.activity.wage.RechargeResultActivity;
import com.dorrofen.arya.ui.activity.wage.WageActivity;
import com.dorrofen.arya.ui.activity.wage.WithdrawResultActivity;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wallet (J24-J29, J32) of a user who is logged in, real-name checked and bound to a company, opened from the home
 * tab's wallet tile: balance, bank cards, recharge, withdrawal, bills and the wallet settings, all on the stand-in's
 * ledger. Every user's pay password is 111111.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WalletTest {

    @Rule
    public final Journey app = new Journey();

    @Test
    public void theWalletFromTheHomeTileHidesTheBalanceUntilAskedAndNeedsACompanyForTheCards() throws Exception {
        Store.User user = app.walletUser("13900000001");
        // Clearing the company makes My Cards ask for a company binding instead of opening the
        // list, while the balance and the web links still work without one.
        user.corpId = null;
        // The amount has one decimal, but the revealed balance shows two decimals and a thousands
        // separator: 8650.5 reads 8,650.50.
        app.store().post(user, "salary", new BigDecimal("8650.5"), "工资");
        Activity wallet = app.wallet(user);
        // The balance starts masked and only the eye toggle reveals it.
        assertEquals("****", textOf(wallet, R.id.te_balance));
        click(wallet, R.id.userlogin_pwd_show_linear);
        assertEquals("8,650.50", textOf(wallet, R.id.te_balance));

        click(wallet, R.id.linear_help);
        // page() also goes back, so the next click lands on the wallet again.
        assertTrue(page(WebSiteActivity.class).endsWith("/arya/webPage/html/app/salary/helpInstruction.html"));
        click(wallet, R.id.linear_receipt_setting);
        assertTrue(page(JsWebSiteActivity.class).endsWith("/arya-weixin/html/accountHistoryData/index.html"));

        click(wallet, R.id.linear_my_car);
        assertTrue(shown(wallet).contains("请先绑定企业"));
        answer(wallet, "立即绑定");
        assertEquals(EnterpriseScanActivity.class, app.next().getClass());
    }

    @Test
    public void aCardIsBoundInTheHoldersNameAndShowsInMyCards() throws Exception {
        Store.User user = app.walletUser("13900000002");
        click(app.wallet(user), R.id.linear_my_car);
        Activity cards = app.next();
        // Lets the card list load before checking for its empty state.
        Journey.run(500);
        assertTrue(texts(cards).contains("暂无银行卡"));
        click(cards, R.id.not_bank_list_linear);
        Activity number = app.next();
        type(number, R.id.input_card_num, "6229990000000001"); // a bank the BIN table doesn't know
        click(number, R.id.te_next);
        Journey.run(1000);
        assertTrue(shown(number).contains("暂不支持该银行的卡"));
        // After the refusal is dismissed, the same screen takes a second number, and the known one
        // moves on to the holder screen.
        answer(number, "确定");
        type(number, R.id.input_card_num, "6222020200112233445");
        click(number, R.id.te_next);
        Journey.run(1000);

        Activity info = app.next();
        Journey.run(1000);
        // The holder's name and ID number fill themselves from the real-name record, so the test
        // only checks them.
        assertTrue(texts(info).contains("中国工商银行 | 6222020200112233445 | "));
        assertEquals("张三", textOf(info, R.id.et_user_name));
        assertEquals("11010519491231002X", textOf(info, R.id.et_user_id_card));
        // Without the agreement ticked, next only toasts and stays on the screen.
        click(info, R.id.te_next);
        assertEquals("请选择用户协议", Journey.toast());
        click(info, R.id.checked_allow);
        click(info, R.id.te_next);
        Journey.run(1500);
        assertEquals("银行卡绑定成功", Journey.toast());
        // Binding returns to My Cards, which reloads and lists the new card as the main card.
        assertEquals(cards, app.returned());
        Journey.run(500);
        assertTrue(texts(cards), texts(cards).contains("中国工商银行 | 储蓄卡 | 解绑 | 3445 | 主卡"));
        // The bound card records the phone it was bound with, which is the user's own.
        assertEquals(user.phone, user.walletCards.get(0).get("phone"));
    }

    @Test
    public void myCardsDeletesACardTheBankRefusedAndUnbindsOneWithThePayPassword() throws Exception {
        Store.User user = app.walletUser("13900000003");
        // The last argument is the card's status: "1" shows 解绑 and "3" shows 审核失败 with 删除, as the
        // list below asserts.
        Journey.card(user, "6214830000000001", "招商银行", "1");
        Journey.card(user, "6217000000000002", "中国建设银行", "3");
        click(app.wallet(user), R.id.linear_my_car);
        Activity cards = app.next();
        Journey.run(500);
        // Rows follow the order the cards were added, and the first card is the main card.
        assertTrue(texts(cards), texts(cards).contains("招商银行 | 储蓄卡 | 解绑 | 0001 | 主卡 | 中国建设银行 | 储蓄卡 | 审核失败 | 删除 | 0002 | 副卡"));

        // Deleting asks to confirm and then reports success in a second dialog, which must be
        // dismissed before the list reloads.
        clickText(cards, "删除");
        answer(cards, "确定");
        Journey.run(1000);
        answer(cards, "确定"); // 操作成功
        Journey.run(1000);
        assertFalse(texts(cards).contains("0002"));

        clickText(cards, "解绑");
        // Unbinding goes through a confirm dialog and then the pay-password keyboard.
        click(dialog((FragmentActivity) cards), R.id.confirm);
        press(keyboard(cards), "111111");
        Journey.run(1000);
        assertTrue(shown(cards).contains("操作成功"));
        answer(cards, "确定");
        Journey.run(1000);
        assertTrue(texts(cards).contains("暂无银行卡"));
        // Both cards are gone from the user's record, not only from the list.
        assertTrue(user.walletCards.isEmpty());
    }

    @Test
    public void aRechargeRaisesTheBalanceOnlyWithTheRightSmsCode() throws Exception {
        Store.User user = app.walletUser("13900000004");
        Journey.card(user, "6214830000000001", "招商银行", "1");
        Activity wallet = app.wallet(user);
        click(wallet, R.id.te_recharge);
        Journey.run(1000);
        Activity recharge = app.next();
        // 20000 is over the card's single-day limit, so the check fires before any password is
        // asked.
        press(recharge.findViewById(R.id.view_keyboard), "20000");
        click(recharge, R.id.te_recharge);
        assertTrue(shown(recharge).contains("充值金额不能大于银行卡单日交易限额"));
        answer(recharge, "确定");
        // The five < keys clear the five digits of 20000 before 150.5 is entered.
        press(recharge.findViewById(R.id.view_keyboard), "<<<<<150.5");
        click(recharge, R.id.te_recharge);
        press(keyboard(recharge), "111111");
        Journey.run(1000);

        Activity code = app.next();
        assertTrue(texts(code).contains("请输入139****0004收到的短信验证码"));
        String sent = app.store().lastSmsCode(user.phone);
        // Picks a code certain to differ from the one sent: 000000, or 111111 if 000000 was sent.
        type(code, R.id.homepagenew_pnone_code, "000000".equals(sent) ? "111111" : "000000");
        click(code, R.id.te_next);
        Journey.run(1000);
        assertTrue(shown(code).contains("验证码错误"));
        answer(code, "确定");
        // A wrong code leaves the balance at 0.00 and posts nothing to the ledger.
        assertEquals(BigDecimal.ZERO.setScale(2), app.store().balance(user));
        assertTrue(user.ledger.isEmpty());

        type(code, R.id.homepagenew_pnone_code, sent);
        click(code, R.id.te_next);
        Journey.run(1000);
        Activity result = app.next();
        assertEquals(RechargeResultActivity.class, result.getClass());
        // The result shows the amount as typed (150.5), while the balance is kept at two decimals
        // (150.50).
        assertTrue(texts(result).contains("招商银行 0001 | 150.5元"));
        assertEquals(new BigDecimal("150.50"), app.store().balance(user));
        // The wallet under the result screen is still open, and revealing it shows the new
        // balance.
        click(wallet, R.id.userlogin_pwd_show_linear);
        assertEquals("150.50", textOf(wallet, R.id.te_balance));
    }

    @Test
    public void aRechargeToACardWhosePhoneChangedResetsTheCardsPhoneFirst() throws Exception {
        Store.User user = app.walletUser("13900000005");
        // A card phone that differs from the user's makes the first recharge stop and ask for an
        // update.
        Journey.card(user, "6214830000000001", "招商银行", "1").put("phone", "13700000005"); // the user's phone before
        click(app.wallet(user), R.id.te_recharge);
        Journey.run(1000);
        Activity recharge = app.next();
        press(recharge.findViewById(R.id.view_keyboard), "10");
        click(recharge, R.id.te_recharge);
        press(keyboard(recharge), "111111");
        Journey.run(1000);
        assertTrue(shown(recharge).contains("预留手机号已发生变更"));
        answer(recharge, "马上更新");

        Activity info = app.next();
        Journey.run(1000);
        assertTrue(texts(info).contains("招商银行 | 6214830000000001"));
        click(info, R.id.checked_allow);
        click(info, R.id.te_next);
        Journey.run(1000);
        Activity code = app.next();
        assertTrue(texts(code).contains("请输入139****0005收到的短信验证码"));
        // The code goes to the user's current phone, not to the card's old one.
        type(code, R.id.homepagenew_pnone_code, app.store().lastSmsCode(user.phone));
        click(code, R.id.te_next);
        Journey.run(1000);
        assertEquals("修改预留手机号成功", Journey.toast());
        // Updating returns to the recharge screen, not to the wallet.
        assertEquals(recharge, app.returned());
        assertEquals(user.phone, user.walletCards.get(0).get("phone"));

        // The amount is still entered, and with the phones now matching the password leads
        // straight to the code screen.
        click(recharge, R.id.te_recharge);
        press(keyboard(recharge), "111111");
        Journey.run(1000);
        assertTrue(texts(app.next()).contains("请输入139****0005收到的短信验证码"));
    }

    @Test
    public void aWithdrawalToTheCardLowersTheBalance() throws Exception {
        Store.User user = app.walletUser("13900000006");
        Journey.card(user, "6214830000000001", "招商银行", "1");
        app.store().post(user, "charge", new BigDecimal("300"), "充值");
        click(app.wallet(user), R.id.te_withdraw);
        Journey.run(1000);
        Activity withdraw = app.next();
        // The 300 posted as a charge counts as withdrawable.
        assertTrue(texts(withdraw).contains("可转出到卡300.00元"));
        type(withdraw, R.id.et_recharge, "120.25");
        click(withdraw, R.id.te_recharge);
        press(keyboard(withdraw), "111111");
        Journey.run(1000);
        Activity result = app.next();
        assertEquals(WithdrawResultActivity.class, result.getClass());
        // 300 - 120.25 = 179.75.
        assertEquals(new BigDecimal("179.75"), app.store().balance(user));
        // Leaving the result opens a fresh wallet screen, so the wallet is fetched again and its
        // class checked.
        click(result, R.id.success_tv);
        Activity wallet = app.next();
        Journey.run(1000);
        assertEquals(WageActivity.class, wallet.getClass());
        click(wallet, R.id.userlogin_pwd_show_linear);
        assertEquals("179.75", textOf(wallet, R.id.te_balance));
    }

    @Test
    public void aWithdrawalIsAboveZeroAtMostFiftyThousandAndAtMostTheBalance() throws Exception {
        Store.User user = app.walletUser("13900000007");
        Journey.card(user, "6214830000000001", "招商银行", "1");
        app.store().post(user, "salary", new BigDecimal("50000"), "工资");
        Activity wallet = app.wallet(user);
        click(wallet, R.id.te_withdraw);
        Journey.run(1000);
        Activity withdraw = app.next();
        // Both limits are checked before the password: 0 is not above zero, and 50000.01 is one
        // cent over the single limit.
        String[][] refused = {{"0", "提现金额需要大于0元"}, {"50000.01", "单次提现最大限额50000.00元"}};
        for (String[] amount : refused) {
            type(withdraw, R.id.et_recharge, amount[0]);
            click(withdraw, R.id.te_recharge);
            assertTrue(shown(withdraw).contains(amount[1]));
            answer(withdraw, "确定");
        }
        // Exactly 50000 passes because the limit is inclusive. It is also the whole balance, so
        // 0.00 is left.
        type(withdraw, R.id.et_recharge, "50000");
        click(withdraw, R.id.te_recharge);
        press(keyboard(withdraw), "111111");
        Journey.run(1000);
        Activity result = app.next();
        assertEquals(WithdrawResultActivity.class, result.getClass());
        assertEquals(BigDecimal.ZERO.setScale(2), app.store().balance(user));

        click(result, R.id.success_tv);
        wallet = app.next();
        Journey.run(1000);
        click(wallet, R.id.te_withdraw);
        Journey.run(1000);
        withdraw = app.next();
        // With nothing left, even one cent is refused by the balance check.
        type(withdraw, R.id.et_recharge, "0.01");
        click(withdraw, R.id.te_recharge);
        assertTrue(shown(withdraw).contains("提现额度超过账户余额"));
    }

    @Test
    public void theBillsListEveryMovementAndAReturnedWithdrawalOffersACallToSupport() throws Exception {
        Store.User user = app.walletUser("13900000008");
        app.store().post(user, "charge", new BigDecimal("300"), "充值-招商银行(0001)");
        Store.LedgerEntry out = app.store().post(user, "withdraw", new BigDecimal("-100"), "提现-招商银行(0001)");
        app.store().post(user, "pay", new BigDecimal("-20"), "福利商城");
        // The returned withdrawal keeps its place in the bills, and its detail shows the bank's
        // reason.
        app.store().returnEntry(user, out.orderNo, "银行退回：该卡已注销");
        // Logs in again and restarts, so the bills are reached from the third tab of a fresh main
        // screen.
        app.login(user.phone, user.password);
        Activity main = app.restart();
        app.tab(2);
        click(main, R.id.historical_trans_lay);
        Activity bills = app.next();
        Journey.run(1000);
        assertEquals(ChangeDetailsActivity.class, bills.getClass());
        // Newest first: ledger index 0, the first posting, is listed last, with signed two-decimal
        // amounts.
        assertTrue(texts(bills), texts(bills).contains("-20.00 | " + date(user, 2) + " | 福利商城 | -100.00 | "
                + date(user, 1) + " | 提现-招商银行(0001) | +300.00 | " + date(user, 0) + " | 充值-招商银行(0001)"));

        // Row 1 is the withdrawal. This list reacts to touch events rather than performClick,
        // hence tap().
        tap(bills.findViewById(R.id.cycler_view), 1);
        Activity detail = app.next();
        Journey.run(1000);
        assertTrue(texts(detail), texts(detail).contains("提现明细 | -100.00 | 提现-招商银行(0001) | 交易流水号：" + out.orderNo
                + " | 创建时间: "));
        // A returned withdrawal still shows its submitted step alongside the return reason.
        assertTrue(texts(detail).contains("| 交易已提交 | "));
        assertTrue(texts(detail).contains("银行退回：该卡已注销"));
        // The fail button places the call directly (ACTION_CALL) instead of opening the dialler.
        click(detail, R.id.te_fail);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void theBalanceIsTheSumOfTheLedgersStandingEntries() throws Exception {
        Store.User user = app.walletUser("13900000009");
        app.store().post(user, "salary", new BigDecimal("300"), "工资");
        Store.LedgerEntry out = app.store().post(user, "withdraw", new BigDecimal("-100"), "提现");
        app.store().post(user, "pay", new BigDecimal("-20.5"), "福利商城");
        // 300 - 100 - 20.5 = 179.50, so a payment of 179.51 is refused: post returns null and
        // nothing is added.
        assertNull("more than the balance can't go out",
                app.store().post(user, "pay", new BigDecimal("-179.51"), "福利商城"));
        Activity wallet = app.wallet(user);
        click(wallet, R.id.userlogin_pwd_show_linear);
        assertEquals("179.50", textOf(wallet, R.id.te_balance));

        // A returned withdrawal stops counting against the balance: 179.50 + 100 = 279.50.
        app.store().returnEntry(user, out.orderNo, "银行退回");
        click(wallet, R.id.te_withdraw);
        Journey.run(1000);
        assertTrue(texts(app.next()).contains("可转出到卡279.50元"));
    }

    @Test
    public void walletSettingsShowThePasswordsAndChooseTheSalaryWalletAmongThePersonsWallets() throws Exception {
        Store.User user = app.walletUser("13900000010");
        // The shared ID card makes both users one person, so both wallets are listed.
        Store.User other = app.user("13900000011", "abc12345"); // the same person's wallet under another phone
        other.idCard = user.idCard;
        click(app.wallet(user), R.id.linear_pay_setting);
        Activity settings = app.next();
        Journey.run(1000);
        // Only the logged-in phone is marked 当前登录.
        assertTrue(texts(settings), texts(settings).contains("登录手机号: 139****0010 | 当前登录 | 设为默认 | W10001 | "
                + "登录手机号: 139****0011 | 设为默认 | W10002 | 支付密码 | 重置支付密码 | 忘记支付密码 | 关闭中  (点击开启)"));
        assertTrue(texts(settings).contains("重置支付密码"));

        RecyclerView list = settings.findViewById(R.id.account_list);
        // Choosing the other phone's wallet warns first, and confirming makes it the salary
        // wallet.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shown(settings).contains("该钱包账号非当前登录手机号的钱包账号"));
        answer(settings, "确定");
        Journey.run(1000);
        assertTrue(other.salaryWallet);
        assertTrue(texts(settings), texts(settings).contains("登录手机号: 139****0011 | W10002 | 工资专有账户"));
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** The URL of the web screen the app opened last (of that class), which is then closed again. */
    private String page(Class<? extends Activity> type) throws Exception {
        // The started screen must be of the given class. Its URL comes from the intent extra, and
        // the screen is then closed so the caller's screen is current again.
        Activity web = app.next();
        assertEquals(type, web.getClass());
        String url = web.getIntent().getStringExtra("param_wap_url");
        app.back();
        return url;
    }

    /** Taps a row of a list that reports taps through an item-touch listener. */
    private static void tap(RecyclerView list, int position) throws Exception {
        // Sends down then up at the row's centre, so an item-touch listener sees a tap that
        // performClick would not reach.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The row's left and top are relative to the list, and so are the coordinates the list
            // expects.
            MotionEvent e = MotionEvent.obtain(0, 0, action, (row.getLeft() + row.getRight()) / 2f,
                    (row.getTop() + row.getBottom()) / 2f, 0);
            list.dispatchTouchEvent(e);
            // Returns the event to the pool once the list has handled it.
            e.recycle();
        }
        // Lets whatever the tap opens start before the caller looks.
        Journey.run(300);
    }

    /** The bills' time of the user's ledger entry at that index. */
    private static String date(Store.User user, int index) {
        // Uses the bills' pattern and the default time zone, so the string matches what the list
        // shows.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(user.ledger.get(index).time));
    }
}
