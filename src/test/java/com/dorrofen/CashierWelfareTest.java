package com.dorrofen;

import static com.dorrofen.Journey.answer;
import static com.dorrofen.Journey.click;
import static com.dorrofen.Journey.keyboard;
import static com.dorrofen.Journey.press;
import static com.dorrofen.Journey.run;
import static com.dorrofen.Journey.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.activity.pay.PayCollectionActivity;
import com.dorrofen.arya.ui.activity.pay.PayPhoneCodeActivity;
import com.dorrofen.arya.ui.activity.web.CommentJsInterface;
import com.dorrofen.arya.ui.activity.welfare.WelfareCommitOrderActivity;
import com.dorrofen.arya.ui.activity.welfare.WelfareResultActivity;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 cashier (J34): a page's jsApi.onlinePay pays an order its merchant registered with the pay platform, and the
 * page hears {code, msg}. The welfare shop (J35): goods, detail, receiver, order, paid from the wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CashierWelfareTest.PageCalls.class)
public class CashierWelfareTest {

    /** Keeps every URL a web view loads: the page's callback comes just before its pageIsShow(). */
    @Implements(WebView.class)
    public static class PageCalls extends ShadowWebView {
        /**
         * Static because Robolectric makes one shadow per web view; this collects the URLs of
         * every web view in the process, so onlinePay clears it before each payment.
         */
        static final List<String> URLS = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Recorded before the real load, so a URL is kept even if loading it does nothing in
            // the test.
            URLS.add(url);
            super.loadUrl(url);
        }
    }

    @Rule
    public final Journey app = new Journey();

    private Activity web;

    @Test
    public void aPagesOrderIsPaidFromTheBalanceWithThePayPasswordAndThePageHearsHowItWent() throws Exception {
        // Each cashier user starts with 300.00, so a 99.00 order leaves 201.00.
        Store.User user = cashier("13900000021");
        Store.PayOrder order = app.store().addPayOrder("HEALTHMALL", "H5-3001", "体检套餐", "99.00");

        Activity pay = onlinePay(order);
        assertTrue(texts(pay).contains("¥99.00 | 支付项目: HEALTHMALL | 订单号: H5-3001 | 余额支付 | 300.00元"));
        // With this method chosen, the pay button asks for no password, and the page hears 6001
        // with the order left unpaid.
        click(pay, R.id.alipay_pay_linear);
        click(pay, R.id.te_recharge);
        run(1000);
        assertEquals("{\"code\":\"6001\",\"msg\":\"123\"}", pageHeard()); // the Alipay stand-in: unpaid

        // The same order can be paid again because the earlier attempt did not pay it.
        pay = onlinePay(order);
        click(pay, R.id.te_recharge);
        press(keyboard(pay), "111111");
        run(1000);
        assertEquals("{\"code\":\"9000\",\"msg\":\"123\"}", pageHeard());
        // 300.00 - 99.00 = 201.00, posted as one "pay" ledger entry with the order's title and a
        // negative amount.
        assertEquals(new BigDecimal("201.00"), app.store().balance(user));
        Store.LedgerEntry paid = user.ledger.get(user.ledger.size() - 1);
        assertEquals("pay 体检套餐 -99.00", paid.type + " " + paid.title + " " + paid.amount);
        assertEquals("wallet " + user.userId, order.paidBy + " " + order.payerId);

        Store.PayOrder other = app.store().addPayOrder("HEALTHMALL", "H5-3002", "洁牙", "150.00");
        onlinePay(other);
        // Leaving the cashier without paying gives the page code -1 and leaves the order unpaid.
        app.back();
        assertEquals("{\"code\":\"-1\",\"msg\":\"123\"}", pageHeard());
        assertNull(other.paidBy);
    }

    @Test
    public void aWrongPayPasswordPaysNothingAndAnOrderIsPaidOnlyOnce() throws Exception {
        Store.User user = cashier("13900000022");
        Store.PayOrder order = app.store().addPayOrder("HEALTHMALL", "H5-3003", "体检套餐", "99.00");
        Activity pay = onlinePay(order);
        click(pay, R.id.te_recharge);
        press(keyboard(pay), "222222");
        run(1000);
        Dialog wrong = ShadowDialog.getLatestDialog();
        // A wrong password shows the remaining tries and takes nothing from the balance.
        assertTrue(texts(wrong).contains("支付密码不正确，你还可以输入2次"));
        assertEquals(new BigDecimal("300.00"), app.store().balance(user));
        assertNull(order.paidBy);
        Journey.clickText(wrong, "重新输入");
        press(keyboard(pay), "111111");
        run(1000);
        assertEquals("9000", pageHeard().replaceAll(".*\"code\":\"(\\w+)\".*", "$1"));

        pay = onlinePay(order);
        click(pay, R.id.te_recharge);
        press(keyboard(pay), "111111");
        run(1000);
        // A second payment of an order already paid is refused with "订单已支付".
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("订单已支付"));
        app.back();
        // "-?" is needed here because \w does not match the minus sign in "-1".
        assertEquals("-1", pageHeard().replaceAll(".*\"code\":\"(-?\\w+)\".*", "$1"));
        // Still 201.00: only the first payment was deducted.
        assertEquals(new BigDecimal("201.00"), app.store().balance(user));
    }

    @Test
    public void theWelfareShopSellsTheChosenSpecAndQuantityToTheReceiverPaidFromTheWallet() throws Exception {
        Store.User user = app.walletUser("13900000023");
        app.store().post(user, "charge", new BigDecimal("300.00"), "充值");
        // Push type "80" opens the welfare goods list.
        BumuPushManger.getInstance().doJumpByPushBean(app.login(user.phone, "abc12345"), "80", null, null);
        Activity list = app.next();
        run(1000);
        assertTrue(texts(list).contains("五常稻花香大米 | 89.9 | 129 | 压榨花生油 5L | 128 | 168 | 保温杯 500ml | 99"));
        Activity detail = goods(list, 0, R.id.itemwelfare_frame_lay_01);
        Journey.clickText(detail, "10kg");
        click(detail, R.id.welfaredetail_add_img);
        // Two units of the 10kg spec: 2 × 89.90 = 179.80.
        assertTrue(texts(detail).endsWith("| 2 | 179.80 | 立即购买"));
        click(detail, R.id.welfaredetail_pay_but);
        Activity person = app.next();
        run(1000);
        assertTrue(texts(person).contains("苏州多若芬科技有限公司 | 张三 | 13900000023 | 下一步"));
        click(person, R.id.welfareperson_confirm);
        // The department field must be filled before the receiver screen moves on.
        assertEquals("请填写部门", Journey.toast());
        Journey.type(person, R.id.welfareperson_dep_edit, "生产部");
        click(person, R.id.welfareperson_com_lay);
        Dialog companies = ShadowDialog.getLatestDialog();
        ListView rows = companies.findViewById(R.id.popwinwelfarecom_listview);
        // Position 1 is the second company in the popup; the address and corpId 9002 below come
        // from this choice.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        click(companies, R.id.popwinwelfarecom_confirm);
        click(person, R.id.welfareperson_confirm);
        Activity confirm = app.next();
        assertTrue(texts(confirm).contains("收货地址：苏州多若芬物流有限公司生产部 | 收货人：张三"));
        click(confirm, R.id.welfarepay_pay_but);
        run(1000);
        assertEquals("交易成功", Journey.toast());
        Activity result = app.next();
        assertTrue(result instanceof WelfareResultActivity);
        assertTrue(texts(result).contains("下单后7个工作日内送达"));

        Store.WelfareOrder order = user.welfareOrders.get(0);
        // Goods 801, count 2, spec 81 set to 812, company 9002, and the whole 179.80 paid from the
        // balance: 300.00 - 179.80 = 120.20.
        assertEquals("801 2 {81=812} 9002 生产部 179.80 179.80 2", order.goodsId + " " + order.count + " " + order.specs
                + " " + order.corpId + " " + order.departmentName + " " + order.payment + " " + order.payBalance + " "
                + order.statusCode);
        assertEquals(new BigDecimal("120.20"), app.store().balance(user));
        app.back();
        // Reopening the same goods shows the 10kg spec's stock as 18 after this purchase.
        assertTrue(texts(goods(app.next(), 0, R.id.itemwelfare_frame_lay_01)).contains("10kg | 18 |"));
    }

    @Test
    public void whatTheWalletDidNotCoverIsPaidFromItLaterWithThePayPassword() throws Exception {
        Store.User user = app.walletUser("13900000024");
        app.store().post(user, "charge", new BigDecimal("100.00"), "充值");
        // A bound card is what lets the recharge below go through.
        Journey.card(user, "6214830000000001", "招商银行", "1");
        app.login(user.phone, "abc12345");
        BumuPushManger.getInstance().doJumpByPushBean(app.restart(), "80", null, null);
        Activity list = app.next();
        run(1000);
        click(goods(list, 0, R.id.itemwelfare_frame_lay_02), R.id.welfaredetail_pay_but);
        Activity person = app.next();
        run(1000);
        Journey.type(person, R.id.welfareperson_dep_edit, "仓储部");
        click(person, R.id.welfareperson_confirm);
        click(app.next(), R.id.welfarepay_pay_but);
        run(1000);
        Activity commit = app.next();
        run(1000);
        assertTrue(commit instanceof WelfareCommitOrderActivity);
        // The order costs 128.00 and the 100.00 balance covered the rest: 128.00 - 100.00 = 28.00
        // is still owed, and the balance is now 0.00.
        assertTrue(texts(commit).contains("￥28.00"));
        assertTrue(texts(commit).contains("钱包余额：0.00"));
        click(commit, R.id.welfare_commit_pay_but);
        // With nothing in the wallet, paying first asks to recharge.
        answer(commit, "去充值");
        run(1000);
        Activity recharge = app.next();
        // Recharges 50.00, confirmed with the pay password and then the SMS code.
        press(recharge.findViewById(R.id.view_keyboard), "50");
        click(recharge, R.id.te_recharge);
        press(keyboard(recharge), "111111");
        run(1000);
        Activity code = app.next();
        Journey.type(code, R.id.homepagenew_pnone_code, app.store().lastSmsCode(user.phone));
        click(code, R.id.te_next);
        run(1000);
        app.next();
        // Backs out of the recharge screens until the commit screen is on top, which re-reads the
        // balance.
        while (app.top() != commit) {
            app.back();
        }
        run(1000);
        assertTrue(texts(commit).contains("钱包余额：50.00"));

        click(commit, R.id.welfare_commit_pay_but);
        press(keyboard(commit), "111111");
        run(1000);
        app.returned();
        Activity result = app.next();
        assertTrue(result instanceof WelfareResultActivity);
        assertTrue(texts(result).contains("下单后5个工作日内送达"));
        Store.WelfareOrder order = user.welfareOrders.get(0);
        // 100.00 came from the balance first and 28.00 later from the recharged wallet, so 50.00 -
        // 28.00 = 22.00 remains.
        assertEquals("100.00 28.00 2", order.payBalance + " " + order.payOnline + " " + order.statusCode);
        assertEquals(new BigDecimal("22.00"), app.store().balance(user));
    }

    @Test
    public void aBoundCardPaysOnceTheCodeSentToItsPhoneIsRight() throws Exception {
        Store.User user = cashier("13900000025");
        Journey.card(user, "6214830000000001", "招商银行", "1");
        Journey.card(user, "6222020000000002", "工商银行", "1");
        Store.PayOrder order = app.store().addPayOrder("HEALTHMALL", "H5-3004", "体检套餐", "99.00");
        Activity pay = onlinePay(order);
        RecyclerView cards = pay.findViewById(R.id.balance_recycler);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // The recycler binds no view holders until it is laid out, so without this
        // findViewHolderForAdapterPosition returns null.
        cards.layout(0, 0, 1000, 2000);
        // Position 1 is the second bound card.
        assertEquals(" | 工商银行", texts(cards.findViewHolderForAdapterPosition(1).itemView));
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(pay, R.id.te_recharge);
        press(keyboard(pay), "111111");
        run(1000);
        Activity code = app.next();
        assertTrue(code instanceof PayPhoneCodeActivity);
        String sent = app.store().lastSmsCode(user.phone);
        // Any code other than the sent one; picking between two fixed codes guarantees it differs.
        Journey.type(code, R.id.homepagenew_pnone_code, "000000".equals(sent) ? "111111" : "000000");
        click(code, R.id.te_next);
        run(1000);
        assertNull(order.paidBy);
        Journey.type(code, R.id.homepagenew_pnone_code, sent);
        click(code, R.id.te_next);
        run(1000);
        assertEquals("9000", pageHeard().replaceAll(".*\"code\":\"(\\w+)\".*", "$1"));
        assertEquals("bankcardpay", order.paidBy);
        // Paid by card, so the 300.00 balance is untouched.
        assertEquals(new BigDecimal("300.00"), app.store().balance(user));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    /** A wallet user with 300.00 logged in on a later start (pay password known), on the home's first banner page. */
    private Store.User cashier(String phone) throws Exception {
        Store.User user = app.walletUser(phone);
        app.store().post(user, "charge", new BigDecimal("300.00"), "充值");
        app.login(phone, "abc12345");
        app.restart();
        // The first banner page opens the web page whose jsApi is called in onlinePay.
        ViewPager banners = app.tab(0).getView().findViewById(R.id.banner_view_pager);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        // Kept so later onlinePay calls go to the same page.
        web = app.next();
        return user;
    }

    /** The page's own call with the pay parameters its server got for the order; the cashier it opens. */
    private Activity onlinePay(Store.PayOrder order) throws Exception {
        // Without this, pageHeard could return a callback from an earlier payment.
        PageCalls.URLS.clear();
        WebView view = web.findViewById(R.id.website_webView);
        ((CommentJsInterface) shadowOf(view).getJavascriptInterface("jsApi"))
                .onlinePay("{\"methodName\":\"onPaid\",\"msg\":" + new Gson().toJson(order.payParams()) + "}");
        // Lets the page's call start the cashier before it is taken from the stack.
        run(300);
        Activity pay = app.next();
        assertTrue(pay instanceof PayCollectionActivity);
        run(1000);
        return pay;
    }

    /** What the page's onPaid callback got once the cashier closed. */
    private String pageHeard() throws Exception {
        // Finishing the cashier returns to the page, which then loads its onPaid callback URL.
        app.returned();
        run(300);
        for (String url : PageCalls.URLS) {
            if (url.startsWith("javascript:onPaid('")) {
                // Strips the "javascript:onPaid('" prefix and the closing "')" (two characters),
                // leaving the JSON the page got.
                return url.substring("javascript:onPaid('".length(), url.length() - 2);
            }
        }
        // Null when the page was never called back.
        return null;
    }

    /** Taps goods in the list's row (slot lay_01 or lay_02); returns its detail screen. */
    private Activity goods(Activity list, int row, int slot) throws Exception {
        // getChildAt counts only rows laid out on screen, so row must be one of those.
        click(((ListView) list.findViewById(R.id.welfarelist_listview)).getChildAt(row), slot);
        run(1000);
        return app.next();
    }
}
