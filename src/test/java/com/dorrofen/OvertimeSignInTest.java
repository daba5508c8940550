package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorrofen.Journey.textOf;
import static com.dorrofen.Journey.toast;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorrofen.arya.ui.activity.integral.IntegralDetailsActivity;
import com.dorrofen.arya.ui.activity.integral.SignInActivity;
import com.dorrofen.arya.ui.activity.overtime.OverTimeSalaryActivity;
import com.dorrofen.arya.ui.activity.overtime.OvertimeActivity;
import com.dorrofen.arya.ui.activity.overtime.bean.OvertimeBean;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.widget.dlg.SignInSuccessDialog;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.wallet.R;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Overtime records with the attendance cycle's statistics, daily sign-in and points; logged in and as a guest. */
@RunWith(RobolectricTestRunner.class)
public class OvertimeSignInTest {

    /**
     * Every test uses this user. The Journey rule gives each test a fresh store, so the same
     * number never collides.
     */
    private static final String PHONE = "13900000010";
    private static final String PASSWORD = "abc12345";

    @Rule
    public final Journey app = new Journey();

    @Test
    public void overtimeOfADayIsSavedEditedAndDeletedAndTheTotalsAndMarkFollow() throws Exception {
        app.user(PHONE, PASSWORD);
        Activity overtime = overtime(app.login(PHONE, PASSWORD));
        LocalDate today = LocalDate.now();

        // The hours cell is a grid position, not an hour count. The assertions bind cell 2 to 2 h,
        // 3 to 3 h and 7 to 1.5 h.
        record(overtime, today, "休息日加班", 2);
        assertEquals("保存成功", toast());
        assertEquals("2 | 工作日: 0小时 | 休息日: 2小时 | 节假日: 0小时", totals(overtime));
        assertEquals("2h", mark(overtime, today));

        // A second record on the same day replaces the first: the total is 3, not 5.
        record(overtime, today, "节假日加班", 3);
        assertEquals("3 | 工作日: 0小时 | 休息日: 0小时 | 节假日: 3小时", totals(overtime));

        // Tapping a day that has a record opens its dialog with the delete icon.
        tapDay(overtime, today);
        Journey.click(ShadowDialog.getLatestDialog(), R.id.te_detele_icon);
        Journey.clickText(ShadowDialog.getLatestDialog(), "确定");
        Journey.run(1500);
        assertEquals("删除成功", toast());
        assertEquals("0 | 工作日: 0小时 | 休息日: 0小时 | 节假日: 0小时", totals(overtime));
    }

    @Test
    public void theAttendanceCycleDecidesWhichDaysAMonthCountsEachTypeSummedApart() throws Exception {
        app.user(PHONE, PASSWORD);
        Activity overtime = overtime(app.login(PHONE, PASSWORD));
        Journey.click(overtime, R.id.te_overtime_setting);
        Activity settings = app.next();
        assertEquals(OverTimeSalaryActivity.class, settings.getClass());
        ((WheelView) settings.findViewById(R.id.onewheel_wheel)).setCurrentItem(14);
        // Back on the settings screen asks to save. After 保存 the screen finishes, and returned()
        // pops it back to overtime.
        settings.onBackPressed();
        Journey.clickText(ShadowDialog.getLatestDialog(), "保存");
        Journey.run(1500);
        assertEquals(overtime, app.returned());
        Journey.run(1500);

        // the cycle runs from the 15th to the 14th of the next month
        LocalDate today = LocalDate.now();
        // This is the first day of the current cycle. On the 20th it is this month's 15th; on the
        // 3rd, last month's 15th.
        LocalDate first = today.getDayOfMonth() >= 15 ? today.withDayOfMonth(15) : today.minusMonths(1).withDayOfMonth(15);
        record(overtime, first, "休息日加班", 2);
        // A null type keeps the type shown, which the totals below count as workday hours.
        record(overtime, first.plusDays(1), null, 7);
        Journey.click(overtime, R.id.ima_before_month);
        Journey.run(1500);
        // The 14th falls in the previous cycle, so that cycle shows only its 3 holiday hours.
        record(overtime, first.minusDays(1), "节假日加班", 3);
        assertEquals("3 | 工作日: 0小时 | 休息日: 0小时 | 节假日: 3小时", totals(overtime));

        Journey.click(overtime, R.id.ima_next_month);
        Journey.run(1500);
        // Back in the current cycle, 2 rest-day hours plus 1.5 workday hours make 3.5. The holiday
        // hours of the 14th are not counted here.
        assertEquals("3.5 | 工作日: 1.5小时 | 休息日: 2小时 | 节假日: 0小时", totals(overtime));
    }

    @Test
    public void keptGuestOvertimeMovesToTheAccount() throws Exception {
        Activity overtime = guestOvertimeThenLogIn("保留数据");
        assertEquals("2 | 工作日: 0小时 | 休息日: 2小时 | 节假日: 0小时", totals(overtime));
    }

    @Test
    public void droppedGuestOvertimeIsGoneAndNotAskedAgain() throws Exception {
        Activity overtime = guestOvertimeThenLogIn("放弃数据");
        assertEquals("0 | 工作日: 0小时 | 休息日: 0小时 | 节假日: 0小时", totals(overtime));
        app.back();
        // Opening overtime again must not ask the keep/discard question a second time.
        overtime(app.top());
        assertFalse(Journey.texts(ShadowDialog.getLatestDialog()).contains("保留数据"));
    }

    @Test
    public void signingInFromMyTabGivesTheSeedsPointsShownInMyPoints() throws Exception {
        app.user(PHONE, PASSWORD);
        FragmentActivity main = app.login(PHONE, PASSWORD);
        Journey.click(main, R.id.sign_in_card_view);
        Journey.run(1000);
        Activity signIn = app.next();
        Journey.run(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInSuccessDialog);
        assertTrue(Journey.texts(ShadowDialog.getLatestDialog()).contains("+5"));
        assertEquals("今日已签到   积分+5", textOf(signIn, R.id.today_status));
        assertTrue(signedIn(signIn, LocalDate.now()));

        Journey.clickText(signIn, "参与抽奖");
        Activity lottery = app.next();
        assertEquals(JsWebSiteActivity.class, lottery.getClass());
        assertTrue(lottery.getIntent().getStringExtra("param_wap_url").endsWith("/bumu-api/res/img/lottery.png"));
        app.back();
        // Two backs close the lottery page and the sign-in screen, back to main's My tab.
        app.back();
        assertTrue(Journey.texts(main).contains(" | 5分 |"));
        assertTrue(Journey.texts(main).contains(" | 1天 |"));

        Journey.click(main, R.id.integral_card_view);
        Activity points = app.next();
        Journey.run(1500);
        assertEquals(IntegralDetailsActivity.class, points.getClass());
        assertTrue(Journey.texts(points), Journey.texts(points).endsWith(" | 我的积分 | 5 | 获取: 5 | 支出: 0 | 每日签到 | +5 | "
                + LocalDate.now() + " | 没有更多数据"));
    }

    @Test
    public void aGuestSignsInOnceADay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FragmentActivity main = app.launch();
        Journey.click(main, R.id.sign_in_tv);
        Journey.clickText(ShadowDialog.getLatestDialog(), "游客模式");
        // The second opening is the same day. The dialog count covers the whole test, so the
        // success dialog showed only once and the points stay 5.
        for (int open = 1; open <= 2; open++) {
            Journey.click(main, R.id.sign_in_tv);
            Activity signIn = app.next();
            Journey.run(1500);
            assertEquals(SignInActivity.class, signIn.getClass());
            assertEquals("今日已签到   积分+5", textOf(signIn, R.id.today_status));
            assertEquals(1, successDialogs());
            if (open == 2) {
                Journey.clickText(signIn, "积分明细");
                Activity points = app.next();
                Journey.run(1500);
                assertTrue(Journey.texts(points), Journey.texts(points).endsWith(" | 我的积分 | 5 | 获取: 5 | 支出: 0 | 每日签到 | +5 | "
                        + LocalDate.now() + " | 没有更多数据"));
            }
            app.back();
        }
    }

    // ---- steps --------------------------------------------------------------------------------------------------

    /** On this device a guest records 2 h of rest-day overtime today, logs in and answers the keep/discard question. */
    private Activity guestOvertimeThenLogIn(String answer) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.user(PHONE, PASSWORD);
        FragmentActivity main = app.launch();
        Activity overtime = overtime(main);
        LocalDate today = LocalDate.now();
        tapDay(overtime, today);
        Journey.clickText(ShadowDialog.getLatestDialog(), "游客模式");
        Journey.run(1500);
        record(overtime, today, "休息日加班", 2);
        assertEquals("2 | 工作日: 0小时 | 休息日: 2小时 | 节假日: 0小时", totals(overtime));

        app.back();
        app.tab(2);
        Journey.click(main, R.id.user_info_linear);
        Activity login = app.next();
        Journey.type(login, R.id.login_phone_et, PHONE);
        Journey.type(login, R.id.login_pwd_et, PASSWORD);
        Journey.click(login, R.id.login_btn);
        Journey.run(1500);
        // Logging in must bring main itself back, not a new main screen.
        assertEquals(main, app.next());
        Journey.run(1500);

        overtime = overtime(main);
        // The keep/discard question shows on the first opening of overtime after login.
        Journey.clickText(ShadowDialog.getLatestDialog(), answer);
        Journey.run(1500);
        return overtime;
    }

    /** Company tab «记加班». */
    private Activity overtime(Activity main) throws Exception {
        app.tab(1);
        Journey.click(main, R.id.overtime_tv);
        Activity overtime = app.next();
        Journey.run(1500);
        assertEquals(OvertimeActivity.class, overtime.getClass());
        return overtime;
    }

    /** Taps the day, picks the type in its popup (null keeps the shown one) and the hours cell, and saves. */
    private static void record(Activity overtime, LocalDate day, String type, int hoursCell) throws Exception {
        tapDay(overtime, day);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (type != null) {
            Journey.click(dialog, R.id.overtime_dlg_type_linear);
            Journey.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), type);
        }
        GridView hours = dialog.findViewById(R.id.overtimedlg_time_grid);
        // There is no item view here; position and id are both the cell.
        hours.performItemClick(null, hoursCell, hoursCell);
        Journey.click(dialog, R.id.overtimedlg_save);
        Journey.run(1500);
    }

    private static void tapDay(Activity overtime, LocalDate day) throws InterruptedException {
        GridView days = overtime.findViewById(R.id.grid_calendar);
        // The day is found by date, not position. It fails when the shown month has no cell for
        // it.
        int cell = cell(days.getAdapter(), day);
        days.performItemClick(null, cell, cell);
        Journey.run(500);
    }

    private static int cell(ListAdapter days, LocalDate day) {
        for (int i = 0; i < days.getCount(); i++) {
            OvertimeBean d = (OvertimeBean) days.getItem(i);
            if (d.getYear() == day.getYear() && d.getMonth() == day.getMonthValue() && d.getDay() == day.getDayOfMonth()) {
                return i;
            }
        }
        throw new AssertionError("the calendar has no " + day);
    }

    /** The hours a day's cell shows. */
    private static String mark(Activity overtime, LocalDate day) {
        GridView days = overtime.findViewById(R.id.grid_calendar);
        // The adapter builds a fresh cell, so this reads what the adapter would show for that day.
        View cell = days.getAdapter().getView(cell(days.getAdapter(), day), null, days);
        return ((TextView) cell.findViewById(R.id.te_item_overtime_count)).getText().toString();
    }

    private static boolean signedIn(Activity signIn, LocalDate day) {
        GridView days = signIn.findViewById(R.id.grid_calendar);
        View cell = days.getAdapter().getView(cell(days.getAdapter(), day), null, days);
        // A signed day shows its ima_item_overtime_type mark.
        return cell.findViewById(R.id.ima_item_overtime_type).getVisibility() == View.VISIBLE;
    }

    private static String totals(Activity overtime) {
        return textOf(overtime, R.id.overtime_time) + " | " + textOf(overtime, R.id.te_statistics_work) + " | "
                + textOf(overtime, R.id.te_statistics_rest) + " | " + textOf(overtime, R.id.te_statistics_holiday);
    }

    private static int successDialogs() {
        int n = 0;
        // This counts every success dialog shown in the test, dismissed ones included.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof SignInSuccessDialog ? 1 : 0;
        }
        return n;
    }
}
