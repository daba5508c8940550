package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.ui.activity.pay.PayTypeActivity;
import com.dorrofen.arya.ui.activity.salary.mvp.salarylist.SalaryV3Activity;
import com.dorrofen.arya.ui.activity.setting.NewSettingActivity;
import com.dorrofen.arya.widget.RangeBar;
import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.mgr.PushMsgDbManger;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.PaymentSocialCreateOrder2Activity;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Social-insurance orders from My «订单管理» (J36); push messages, their notifications and the message centre (J38). */
@RunWith(RobolectricTestRunner.class)
public class SocialMessageTest {

    /** An insured person and two insurance types the seed registers for this phone. */
    private static final String PHONE = "13900000016";

    @Rule
    public final Journey app = new Journey();

    @Before
    public void noStoredMessages() {
        // the database session is a process singleton: messages of an earlier test would stay
        DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getPushMessageBeanDao().deleteAll();
    }

    @Test
    public void buyingAgainCalculatesCreatesTheOrderAndAlipayLeavesItUnpaid() throws Exception {
        Store.User u = app.user(PHONE, "abc12345");
        // No fund base (null), so the totals below have no fund part.
        app.store().addSoinOrder(u, "5001", "3205001", 2026, 1, 3, "5000", null).statusCode = "3";
        Activity list = myOrders();
        assertTrue(Journey.texts(list).contains("参保人：周敏"));
        Journey.clickText(list, "再次购买");
        Journey.run(1000);
        Activity create = app.next();
        assertTrue(create instanceof PaymentSocialCreateOrder2Activity);

        // 4494 * (8+16 + 2+7 + 0.5+0.5 + 0.4 + 0.8)% a month, plus the fee 35, for the 3 months it opens with
        assertTrue(Journey.texts(create).contains("总计:￥4850.67"));
        // Tick i is i + 1 months: from tick 2 (3 months) to tick 5 (6 months).
        dragMonths(create, 2, 5);
        // The month is rounded before multiplying: 1616.89 * 6 = 9701.34, where the unrounded
        // 1616.888 would give 9701.33.
        Journey.run(1000);
        // the same, for 6 months
        assertTrue(Journey.texts(create).contains("总计:￥9701.34"));
        // 6000 * 35.2% + 35 = 2147 a month, 12882.00 for 6: the months dragged to stay.
        Journey.click(create, R.id.paymentsocialcreateorder_base_img);
        SocialInsuranceTest.price("6000");
        assertTrue(Journey.texts(create).contains("总计:￥12882.00"));

        Journey.click(create, R.id.paymentsocialcreateorder_bottom_but_confirm);
        Journey.run(1000);
        Activity pay = app.next();
        assertTrue(pay instanceof PayTypeActivity);
        assertTrue(Journey.texts(pay).contains("￥12882.00"));
        // No Alipay answer is set in this class; payment fails and the order stays with status 1.
        Journey.click(pay, R.id.paytype_pay_confirm);
        Journey.run(1500);
        assertEquals("支付失败，请重新支付", Journey.toast());
        // Index 1: the order added above is index 0.
        Store.SoinOrder placed = u.soinOrders.get(1);
        assertEquals("1", placed.statusCode);
        assertEquals("12882.00", placed.quote.get("payment"));
        assertEquals(6, placed.count);
    }

    @Test
    public void theAmountTakesTheHousingFundOnTheSharedBaseAndRefusesABaseOutOfRange() throws Exception {
        Store.User u = app.user(PHONE, "abc12345");
        // The old fund base 8000 is not kept: the fund follows the base chosen below, shown as
        // 10000.
        app.store().addSoinOrder(u, "5002", "3101001", 2026, 2, 2, "8000", "8000").statusCode = "4";
        Activity list = myOrders();
        Journey.clickText(list, "再次购买");
        Journey.run(1000);
        Activity create = app.next();
        Journey.click(create, R.id.paymentsocialcreateorder_base_img);
        // 40000 is outside the allowed base range; the dialog stays open and takes another value.
        Dialog prices = ShadowDialog.getLatestDialog();
        ((EditText) prices.findViewById(R.id.popwinselectprice_base_num)).setText("40000");
        Journey.click(prices, R.id.popwinselectprice_confirm);
        assertEquals("社保基数不在范围内", Journey.toast());
        ((EditText) prices.findViewById(R.id.popwinselectprice_base_num)).setText("10000");
        Journey.click(prices, R.id.popwinselectprice_confirm);
        Journey.run(1000);
        // one month: 10000 * (8+16 + 2+10 + 0.5+0.5 + 0.26)% + the fund 10000 * (7+7)% + the fee 50, for 3 months
        assertEquals("￥10000.00", ((TextView) create.findViewById(R.id.paymentsocialcreateorder_jijin_num)).getText());
        assertTrue(Journey.texts(create).contains("总计:￥15528.00"));
    }

    @Test
    public void anUnpaidOrderIsCancelledThenDeletedFromItsDetail() throws Exception {
        Store.User u = app.user(PHONE, "abc12345");
        app.store().addSoinOrder(u, "5001", "3205001", 2026, 1, 3, "5000", null);
        Activity list = myOrders();
        RecyclerView rows = list.findViewById(R.id.paymentsocialorder_have_listview);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Journey.run(300);
        Activity detail = app.next();
        Journey.run(1000);
        // 5000 * 35.2% + 35 = 1795 a month, 5385.00 for 3 months.
        assertTrue(Journey.texts(detail).contains("5385.00元"));
        Journey.click(detail, R.id.ib_fctitlebar_right);
        // The title bar's right button dials the service number.
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        Journey.click(detail, R.id.items_order_but_cancel);
        Journey.clickText(ShadowDialog.getLatestDialog(), "确定");
        Journey.run(1000);
        assertEquals("取消成功", Journey.toast());
        // Cancelling sets status 4, after which the delete button shows.
        assertEquals("4", u.soinOrders.get(0).statusCode);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.items_order_but_delete).getVisibility());
        Journey.click(detail, R.id.items_order_but_delete);
        Journey.clickText(ShadowDialog.getLatestDialog(), "确定");
        Journey.run(1000);
        // Deleting closes the detail back onto the list, which then shows its empty layout.
        assertEquals(list, app.returned());
        Journey.run(1000);
        assertTrue(u.soinOrders.isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.paymentsocialorder_no_lay).getVisibility());
    }

    @Test
    public void aPushIsAcknowledgedNotifiedOpensItsScreenAndIsListedRead() throws Exception {
        Store.User u = app.user(PHONE, "abc12345");
        FragmentActivity main = app.login(PHONE, "abc12345");
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // The agent's alias of type bumu is the user id, so pushes can target this user.
        assertEquals(u.userId, agent.aliasForTest("bumu"));
        agent.deliverMessage(push("m1", "工资已发放", "40", "1", u.userId));
        Journey.run(500);
        // Delivery is acknowledged as :1 against the message id.
        assertEquals("[" + u.userId + ":1]", app.store().notificationFeedback("m1").toString());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("工资已发放", shadowOf(n).getContentTitle().toString());
        app.open(shadowOf(n.contentIntent).getSavedIntent());
        // One screen opens before the salary screen; it is passed over.
        app.next();
        assertTrue(app.next() instanceof SalaryV3Activity);
        Journey.run(500);
        // Opening adds :2 to the same message's feedback.
        assertEquals("[" + u.userId + ":1, " + u.userId + ":2]", app.store().notificationFeedback("m1").toString());

        // Backs out of every opened screen to main.
        while (app.top() != main) {
            app.back();
        }
        app.tab(0);
        Journey.click(main, R.id.msg_center_tv);
        Activity center = app.next();
        ListView rows = center.findViewById(R.id.msgcenter_listview);
        assertEquals(1, rows.getCount());
        // The read mark is hidden because the message was opened from its notification.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.itemmsgcenter_read_icon).getVisibility());
        // The row menu removes the message from the list and from the database.
        Journey.click(rows.getChildAt(0), R.id.itemmsgcenter_menu);
        assertEquals(0, rows.getCount());
        assertTrue(PushMsgDbManger.getInstance().retriever(u.userId).isEmpty());
    }

    @Test
    public void eachDisplayTypeIsListedOrNotJumpsWhereItsTypeSaysAndStaysRead() throws Exception {
        Store.User u = app.user(PHONE, "abc12345");
        FragmentActivity main = app.login(PHONE, "abc12345");
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        agent.deliverMessage(push("m1", "设置提醒", "2", "1", u.userId));
        agent.deliverMessage(push("m2", "首页刷新", "1", "2", u.userId));
        // An empty userId reaches every user.
        agent.deliverMessage(push("m3", "全员公告", "3", "3", ""));
        Journey.run(500);
        app.tab(0);
        ImageView icon = main.findViewById(R.id.msg_center_tv);
        // Unread messages switch the home icon to its «have» drawable.
        assertEquals(R.drawable.homepage_msg_icon_have, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Journey.click(main, R.id.msg_center_tv);
        Activity center = app.next();
        ListView rows = center.findViewById(R.id.msgcenter_listview);
        // displayType 1 and 3 are listed; m2 with displayType 2 is not, so the centre has 2 rows.
        assertEquals(2, rows.getCount());
        // displayType 3 shows its text in a popup rather than opening a screen.
        tap(rows, "全员公告");
        assertTrue(Journey.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .contains("全员公告的内容"));
        // type 2 opens the settings screen.
        tap(rows, "设置提醒");
        assertTrue(app.next() instanceof NewSettingActivity);
        app.back();
        // Once for settings, once for the centre; with both listed messages read, the icon goes
        // back to «no».
        app.back();
        assertEquals(R.drawable.homepage_msg_icon_no, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Journey.click(main, R.id.msg_center_tv);
        rows = app.next().findViewById(R.id.msgcenter_listview);
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.itemmsgcenter_read_icon).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.itemmsgcenter_read_icon).getVisibility());
        // m3 was opened (:2); m2, never listed, was only acknowledged (:1).
        assertEquals("[" + u.userId + ":1, " + u.userId + ":2]", app.store().notificationFeedback("m3").toString());
        assertEquals("[" + u.userId + ":1]", app.store().notificationFeedback("m2").toString());
    }

    /** Taps the message centre's row of that title. */
    private static void tap(ListView rows, String title) throws InterruptedException {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Journey.texts(rows.getChildAt(i)).contains(title)) {
                // Position i assumes the list is scrolled to the top.
                rows.performItemClick(rows.getChildAt(i), i, i);
                Journey.run(300);
                return;
            }
        }
        throw new AssertionError("no message " + title);
    }

    /** Logs in and opens My «订单管理». */
    private Activity myOrders() throws Exception {
        FragmentActivity main = app.login(PHONE, "abc12345");
        app.tab(2);
        Journey.click(main, R.id.myfragmentnew_order_mgr_lay);
        Activity list = app.next();
        Journey.run(1000);
        return list;
    }

    /** Umeng's message JSON; the app's fields ride in extra. userId "" is a message for every user. */
    private static String push(String id, String title, String type, String displayType, String userId) {
        // messageType is always 4; the text is the title with 的内容 appended.
        return "{\"msg_id\":\"" + id + "\",\"body\":{\"title\":\"" + title + "\",\"text\":\"" + title + "的内容\"},"
                + "\"extra\":{\"type\":\"" + type + "\",\"displayType\":\"" + displayType + "\",\"messageType\":\"4\","
                + "\"userId\":\"" + userId + "\"}}";
    }

    /** Drags the month bar's right thumb from one month tick to another, as a finger would. */
    static void dragMonths(Activity create, int from, int to) {
        RangeBar bar = create.findViewById(R.id.paymentsocialcreateorder_rangebar);
        float density = bar.getResources().getDisplayMetrics().density;
        // 10dp but at least 40px: density 1 or 3 gives 40, density 5 gives 50.
        float margin = Math.max(10 * density, 40f);
        float left = bar.getPaddingLeft() + margin;
        // 12 month ticks, so 11 gaps across the width inside padding and both margins.
        float step = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * margin) / 11;
        float y = bar.getHeight() - bar.getPaddingBottom() - 14 * density;
        // Down, move and up at increasing event times; the move lands on the target tick.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + from * step, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, left + to * step, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, left + to * step, y, 0));
    }
}
