package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorrofen.arya.ui.activity.bank.bing.BankSalaryBindBankActivity;
import com.dorrofen.arya.ui.activity.bank.history.BankSalaryTransactionHistoryActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.widget.chart.MyLineChart;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Salary slips (J20), the salary trend (J22) and the bank salary card (J23), from the home and my tabs, against the
 * seed's payroll: 13800000001 is paid monthly 2023-01..2025-12 to an ICBC card (the last slip locked),
 * 13800000002 moved company in June 2025 (two slips that month).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SalaryTest {

    @Rule
    public final Journey app = new Journey();

    /** Errors RxJava could not hand to anyone: on a device they end the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void catchCrashes() {
        // RxJava hands errors no subscriber can take to this handler; without one they reach the
        // thread's uncaught-exception handler. Collecting them lets noCrash report every one at
        // the end of the test.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCrash() {
        // Reset before asserting, so a failing assertion cannot leave this test's handler in place
        // for the next test.
        RxJavaPlugins.reset();
        // Compared as a string so that any failure message lists the collected errors.
        assertEquals("[]", crashes.toString());
    }

    // ---- J20 salary slips ----------------------------------------------------------------------------------

    @Test
    public void slipsShowByMonthAndASlipSignedOnItsPageShowsSignedOnReturn() throws Exception {
        FragmentActivity main = loggedIn("13800000002");
        Activity slips = opened(main, R.id.tv_inquire_salary);
        RecyclerView list = slips.findViewById(R.id.recycler);
        // Month headers and slips share one list. Each month row comes before its slips, and June
        // 2025 holds one slip from each company.
        assertEquals("[2025年07月, 2025年07月工资 | 签收 | 昆山多若芬电子有限公司 | 未签收 | 2025.08.08发送, 2025年06月, "
                + "2025年06月工资 | 签收 | 昆山多若芬电子有限公司 | 未签收 | 2025.07.08发送, "
                + "2025年06月离职结算 | 签收 | 苏州多若芬科技有限公司 | 未签收 | 2025.06.20发送, 2025年05月]",
                rows(list, 6).toString());

        // Position 1 is the first slip; position 0 is the July header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Journey.run(300);
        Activity web = app.next();
        String page = Journey.page(web);
        assertTrue(page, page.contains("实发工资</td><td>6840.00"));
        Matcher sign = Pattern.compile("href=\"([^\"]+/sign\\?token=[0-9a-f]+)\"").matcher(page);
        assertTrue(page, sign.find());
        // Fetches the sign link as the page would, so the server marks the slip signed before the
        // list reloads.
        Journey.get("http://127.0.0.1:" + app.server.port() + sign.group(1));
        assertEquals(slips, app.back());
        // The list reloads on return, so wait for its request before reading the row.
        Journey.run(1000);
        assertEquals("2025年07月工资 | 已签收 | 昆山多若芬电子有限公司 | 已签收 | 2025.08.08发送", rows(list, 2).get(1));

        Journey.click(slips, R.id.text_help_tv);
        Activity help = app.next();
        assertEquals(WebSiteActivity.class, help.getClass());
        assertTrue(help.getIntent().getStringExtra("param_wap_url").endsWith("helpInstruction.html?type=salary_info"));
    }

    @Test
    public void aSlipTheEmployerLockedShowsLocked() throws Exception {
        FragmentActivity main = loggedIn("13800000001");
        Activity slips = opened(main, R.id.tv_inquire_salary);
        RecyclerView list = slips.findViewById(R.id.recycler);
        assertEquals("[2025年12月, 2025年12月工资 | 已锁定 | 苏州多若芬科技有限公司 | 已锁定 | 2026.01.05发送, 2025年11月]",
                rows(list, 3).toString());
    }

    @Test
    public void aUserWithoutPayrollSeesNoSlips() throws Exception {
        FragmentActivity main = loggedIn("13800000009");
        Activity slips = opened(main, R.id.tv_inquire_salary);
        assertTrue(slips.findViewById(R.id.not_salary_linear).isShown());
        assertFalse(slips.findViewById(R.id.refresh).isShown());
    }

    // ---- J22 salary trend ----------------------------------------------------------------------------------

    @Test
    public void trendTotalsEachMonthOfTheChosenYearAndTappingAMonthListsItsPayments() throws Exception {
        FragmentActivity main = loggedIn("13800000002");
        Activity trend = opened(main, R.id.salary_trend_tv);
        chooseYear(trend, 2025);
        MyLineChart chart = trend.findViewById(R.id.chart);
        List<Float> wages = new ArrayList<>();
        ILineDataSet line = chart.getLineData().getDataSetByIndex(0);
        for (int i = 0; i < line.getEntryCount(); i++) {
            wages.add(line.getEntryForIndex(i).getY());
        }
        // May pay, then June: the last pay of the old company and the May salary, then the new company's
        assertEquals("[0.0, 0.0, 0.0, 0.0, 5920.0, 14840.0, 2180.0, 6840.0, 0.0, 0.0, 0.0, 0.0]", wages.toString());
        // No month has been tapped yet, so the month list shows its empty note.
        assertEquals("暂无收入记录", Journey.shown(trend, R.id.not_ima_linear));

        // Index 5 is June. Its two payments, 5740 + 9100, add up to the chart's 14840.
        tapPoint(chart, 5);
        assertEquals(" | 2025-06-12收入 | 5740.00元 | 2025-06-25收入 | 9100.00元",
                Journey.texts(trend.findViewById(R.id.month_salary_list_re)));

        // 2022 comes before the first payroll month (2023-01), so every month totals 0 and the
        // highest point is 0.
        chooseYear(trend, 2022);
        assertEquals(0f, chart.getLineData().getYMax(), 0f);
        assertEquals("暂无收入记录", Journey.shown(trend, R.id.not_ima_linear));
    }

    // ---- J23 bank salary card ------------------------------------------------------------------------------

    @Test
    public void bindingTheSalaryCardFromHomeShowsItsLastSalaryThere() throws Exception {
        FragmentActivity main = loggedIn("13800000001");
        assertEquals("您的工资如果是直接发放到银行卡，绑定之后可查询", Journey.shown(main, R.id.text_desc));
        Activity cards = opened(main, R.id.add_salary_bank);
        Journey.click(cards, R.id.bind_bank_tv);
        Activity verify = app.next();
        EditText number = verify.findViewById(R.id.input_card_num);
        // Typing one digit at a time at the cursor runs the formatter after each character. The 19
        // digits come out as groups of 4, 4, 4, 4 and 3.
        for (char digit : "6222021001112223334".toCharArray()) {
            number.getText().insert(number.getSelectionEnd(), String.valueOf(digit));
        }
        assertEquals("6222 0210 0111 2223 334", number.getText().toString());
        Journey.click(verify, R.id.te_next);
        Journey.run(1000);
        Activity bind = app.next();
        assertEquals(" | 返回 | 添加银行卡 | 中国工商银行 | 6222021001112223334 | 确认绑定", Journey.texts(bind));
        Journey.click(bind, R.id.te_next);
        Journey.run(1000);
        assertEquals("绑定成功", Journey.toast());
        // The verify and bind screens both finish, back to the card list.
        assertEquals(cards, app.returned());
        assertEquals(" | 中国工商银行 | 储蓄卡 | 3334 | 解绑", Journey.texts(cards.findViewById(R.id.bank_list)));

        app.back();
        assertEquals("我的银行卡(3334) 最近一次收入：2026-01-10 09:30:00", Journey.shown(main, R.id.text_desc));
        // The amount stays masked until salary_relative is tapped, and a second tap masks it
        // again.
        assertEquals("****", Journey.shown(main, R.id.bank_salary_tv));
        Journey.click(main, R.id.salary_relative);
        assertEquals("+7,330.00", Journey.shown(main, R.id.bank_salary_tv));
        Journey.click(main, R.id.salary_relative);
        assertEquals("****", Journey.shown(main, R.id.bank_salary_tv));

        // bound to another card elsewhere: a refresh shows that card, to which no salary was paid
        app.store().userByPhone("13800000001").salaryBankCardNo = "6217000010009998888";
        Journey.click(main, R.id.refresh_linear);
        Journey.run(1000);
        assertEquals("我的银行卡(8888)", Journey.shown(main, R.id.text_desc));
        assertTrue(main.findViewById(R.id.no_salary_tv).isShown());
    }

    @Test
    public void aCardNumberIsCheckedForLengthThenByTheServersBinTable() throws Exception {
        FragmentActivity main = loggedIn("13800000001");
        Activity cards = opened(main, R.id.add_salary_bank);
        Journey.click(cards, R.id.bind_bank_tv);
        Activity verify = app.next();
        // Twelve digits are refused locally. No request goes out, so there is no wait here.
        Journey.type(verify, R.id.input_card_num, "622202100111");
        Journey.click(verify, R.id.te_next);
        assertEquals("请输入正确的银行卡号", Journey.toast());
        // Sixteen digits pass the length check, but the server's BIN table has no bank for them.
        Journey.type(verify, R.id.input_card_num, "6200000000000000");
        Journey.click(verify, R.id.te_next);
        Journey.run(1000);
        assertEquals("验证银行卡信息异常,请确认后重试", Journey.toast());
        Journey.type(verify, R.id.input_card_num, "6217000010002223334");
        Journey.click(verify, R.id.te_next);
        Journey.run(1000);
        Activity bind = app.next();
        assertEquals(BankSalaryBindBankActivity.class, bind.getClass());
        assertEquals("中国建设银行", Journey.shown(bind, R.id.te_bank_name));
    }

    @Test
    public void theWalletsCardBoundFromMyTabShowsOnHomeAndCanBeUnbound() throws Exception {
        Store.User user = app.user("13800000002", "abc12345");
        // The wallet card is seeded before login, so the card list offers it for reuse.
        Journey.card(user, "6214830000000001", "招商银行", "1");
        FragmentActivity main = app.login("13800000002", "abc12345");
        app.tab(0);
        assertEquals("您的工资如果是直接发放到银行卡，绑定之后可查询", Journey.shown(main, R.id.text_desc));
        app.tab(2);
        Activity cards = opened(main, R.id.bank_salary_lay);
        Journey.clickText(cards, "直接使用钱包已绑定的银行卡 招商银行（0001）");
        Activity bind = app.next();
        Journey.click(bind, R.id.te_next);
        Journey.run(1000);
        assertEquals(cards, app.returned());
        assertEquals("0001", Journey.shown(cards, R.id.bank_card_last_tv));
        assertEquals("6214830000000001", user.salaryBankCardNo);
        app.back();
        app.tab(0);
        assertEquals("我的银行卡(0001)", Journey.shown(main, R.id.text_desc));

        app.tab(2);
        cards = opened(main, R.id.bank_salary_lay);
        Journey.click(cards, R.id.bank_action_tv);
        // Unbinding asks for confirmation first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Journey.click(confirm, R.id.confirm);
        Journey.run(1000);
        assertEquals("解绑成功", Journey.toast());
        assertEquals(null, user.salaryBankCardNo);
        assertFalse(cards.findViewById(R.id.bank_list).isShown());
        assertTrue(cards.findViewById(R.id.bind_bank_tv).isShown());
        app.back();
        app.tab(0);
        assertEquals("您的工资如果是直接发放到银行卡，绑定之后可查询", Journey.shown(main, R.id.text_desc));
    }

    @Test
    public void thePayrollHistoryOfTheCardLoadsItsSecondPageAtTheEnd() throws Exception {
        // Set before login, so the home tab opens with the card and its history link.
        app.user("13800000001", "abc12345").salaryBankCardNo = "6222021001112223334";
        FragmentActivity main = app.login("13800000001", "abc12345");
        app.tab(0);
        Journey.click(main, R.id.go_to_bank_linear);
        Activity history = app.next();
        assertEquals(BankSalaryTransactionHistoryActivity.class, history.getClass());
        Journey.run(1000);
        RecyclerView list = history.findViewById(R.id.cycler_view);
        assertEquals(" | +7330.00 | 苏州多若芬科技有限公司 代发工资 | 订单号: SALA2512 | 创建时间: 2026-01-10 09:30:00",
                Journey.texts(list.getChildAt(0)));
        // Scrolling near the end of the loaded rows triggers the second page.
        list.scrollToPosition(30);
        Journey.run(1000);
        list.scrollToPosition(36);
        Journey.run(500);
        // 36 salaries, 2023-01 to 2025-12 with the newest first, plus the end-of-list footer row.
        assertEquals(36 + 1, list.getAdapter().getItemCount());
        assertEquals(" | 没有更多数据", Journey.texts(list.findViewHolderForAdapterPosition(36).itemView));
        assertEquals(" | +7580.00 | 苏州多若芬科技有限公司 代发工资 | 订单号: SALA2301 | 创建时间: 2023-02-10 09:30:00",
                Journey.texts(list.findViewHolderForAdapterPosition(35).itemView));
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private FragmentActivity loggedIn(String phone) throws Exception {
        app.user(phone, "abc12345");
        FragmentActivity main = app.login(phone, "abc12345");
        app.tab(0);
        return main;
    }

    /** Taps the view and returns the screen it opened, once its requests came back. */
    private Activity opened(Activity from, int id) throws Exception {
        Journey.click(from, id);
        Activity next = app.next();
        Journey.run(1000);
        return next;
    }

    /** The texts of the first n rows of a list, each row's texts joined by " | ". */
    private static List<String> rows(RecyclerView list, int n) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Journey.texts starts with " | ", which substring(3) drops. The field labels are
            // removed so the rows compare by value.
            rows.add(Journey.texts(list.findViewHolderForAdapterPosition(i).itemView).substring(3)
                    .replace("签收状态: ", "").replace("发薪公司: ", ""));
        }
        return rows;
    }

    private static void chooseYear(Activity trend, int year) throws Exception {
        Journey.click(trend, R.id.select_year_index);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.year_wheel)).setCurrentItem(year - 2015);
        Journey.click(wheel, R.id.datewheel_confirm);
        Journey.run(1000);
    }

    /** Draws the chart (which places its values) and taps the point of month index x. */
    private static void tapPoint(MyLineChart chart, int x) throws Exception {
        // The chart computes its point positions while drawing, so it is drawn once off screen
        // before any position is read.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // The y is NaN because only the entry's x is known; the chart gives back the point's
        // screen position.
        float[] at = chart.getMarkerPosition(new Highlight(x, Float.NaN, 0));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        Journey.run(1000);
    }
}
