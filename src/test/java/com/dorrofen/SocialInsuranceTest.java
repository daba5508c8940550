package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorrofen.arya.ui.activity.pay.PayTypeActivity;
import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.PaymentSocialCreateOrder2Activity;
import com.dorrofen.wallet.ui.activity.paymentsocial.PaymentSocialSelectTypeActivity;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Buying social insurance from «去缴费» (J36): insured persons with their ID photos, city and type, an order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialInsuranceTest.PhotoCamera.class)
public class SocialInsuranceTest {

    /** A phone whose ID card the seed has (张三), with no insured persons and no orders. */
    private static final String PHONE = "13900000001";
    /** A phone for which the operator registered 周敏 and 周立, and whose card the seed lacks. */
    private static final String REGISTERED = "13900000016";

    @Rule
    public final Journey app = new Journey();

    /** The camera (a device): a picture taken is a small JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Only the jpeg callback is fed, with real JPEG bytes from an 8x8 bitmap at quality 90;
         * shutter and raw are never called. Whether a card is recognised follows the phone's seed
         * card, not the picture: the same image fails for REGISTERED.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @After
    public void alipayUnpaidNoCitiesKept() {
        // The answer is set on PayTask itself, not on this test, so the paid answer of the first
        // test would carry into the next; every test starts from UNPAID.
        PayTask.setAnswerForTest(PayTask.UNPAID);
        // the database session is a process singleton: the cities chosen here would stay the last chosen
        DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getCityCacheBeanDao().deleteAll();
    }

    @Test
    public void aFirstOrderAddsTwoPersonsChoosesCityAndTypeAndIsPaidAndListed() throws Exception {
        Store.User u = app.user(PHONE, "abc12345");
        Activity create = newPersonScreen(PHONE);
        // The number is filled in from the seed's card for PHONE once both sides are photographed.
        photos(create);
        assertEquals("320502199001011234", Journey.textOf(create, R.id.paymentsocialusercreate_cadenum));
        save(create, "张三", "320502199001011234", PHONE);
        Activity list = app.next();

        Journey.click(list, R.id.add_social_tv);
        create = app.next();
        photos(create);
        // An empty name is refused; the phone and its code are still typed and stay in the fields.
        save(create, "", "11010519491231002X", "13800000002");
        assertEquals("请输入姓名", Journey.toast());
        // A null phone types nothing new, so 13800000002 and its code from the attempt above are
        // reused.
        save(create, "李明", "11010519491231002X", null);
        assertEquals("亲，创建成功", Journey.toast());
        // The list reloads on return; the wait lets its rows be laid out, since rows are only
        // found among laid-out children.
        app.returned();
        Journey.run(1000);
        tap(list.findViewById(R.id.paymentsocialuser_listview), "李明");

        Activity info = app.next();
        Journey.run(1000);
        city(info, R.id.paymentsocialinfo_add_lay, "上海市");
        assertTrue(Journey.texts(info).contains("城镇职工（含公积金）"));
        Journey.click(info, R.id.paymentsocialinfo_next_but);
        Activity order = app.next();
        assertTrue(order instanceof PaymentSocialCreateOrder2Activity);
        Journey.run(1000);
        assertTrue(Journey.texts(order), Journey.texts(order).contains("共3个月"));
        Journey.click(order, R.id.paymentsocialcreateorder_base_img);
        // Sets the base in the dialog the base image opened; the fund takes the same base, as the
        // 14% term below shows.
        price("10000");
        // one month: 10000 * (8+16 + 2+10 + 0.5+0.5 + 0.26)% + the fund 10000 * (7+7)% + the fee 50, for the 3
        // months the screen opens with
        assertTrue(Journey.texts(order).contains("总计:￥15528.00"));

        Journey.click(order, R.id.paymentsocialcreateorder_bottom_but_confirm);
        Journey.run(1000);
        Activity pay = app.next();
        assertTrue(pay instanceof PayTypeActivity);
        // 9000 is Alipay's success status; the After method puts UNPAID back.
        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
        Journey.click(pay, R.id.paytype_pay_confirm);
        Journey.run(1500);
        assertEquals("支付成功", Journey.toast());
        u.soinOrders.get(0).statusCode = "2"; // Alipay tells the server the order is paid
        Journey.clickText(ShadowDialog.getLatestDialog(), "返回首页");
        // The dialog's «返回首页» leads to main, from which My «订单管理» is opened again.
        Activity orders = myOrders((FragmentActivity) app.next());
        String shown = Journey.texts(orders);
        assertTrue(shown, shown.contains("参保人：李明") && shown.contains("￥15528.00") && shown.contains("已处理"));
    }

    @Test
    public void aPersonNeedsAValidIdNumberNotInsuredYetAndTheCodeSentToItsPhone() throws Exception {
        app.user(REGISTERED, "abc12345");
        Activity list = newPersonScreen(REGISTERED);
        ListView rows = list.findViewById(R.id.paymentsocialuser_listview);
        // The row's state button deletes 周立 once the dialog is confirmed.
        Journey.click(row(rows, "周立"), R.id.paymentsocialuser_item_state);
        Journey.clickText(ShadowDialog.getLatestDialog(), "确定");
        Journey.run(1000);
        assertEquals("删除成功", Journey.toast());
        assertEquals(2 + 1, rows.getCount()); // 周敏 between the header and the footer

        Journey.click(list, R.id.add_social_tv);
        Activity create = app.next();
        // REGISTERED has no seed card, so recognising the front fails and the number must be
        // typed.
        photo(create, R.id.paymentsocialusercreate_front_card);
        assertEquals("证件识别失败,请重新上传", Journey.toast());
        photo(create, R.id.paymentsocialusercreate_contrary_card);
        // This number differs from the accepted one below only in its last character, the check
        // digit, and is refused.
        save(create, "周婷", "320583198512150028", "13800000003");
        assertEquals("请输入有效的身份证号", Journey.toast());
        save(create, "周婷", "320502199001011234", null); // 周敏's
        assertEquals("该参保人已存在", Journey.toast());
        // The code sent by the save with 13800000003; the save with a null phone sent none.
        String code = app.store().lastSmsCode("13800000003");
        // Same length, wrong first digit: a code 123456 becomes 923456, and one starting with 9
        // gets 0.
        Journey.type(create, R.id.paymentsocialusercreate_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        save(create, "周婷", "320583198512150029", null);
        assertEquals("验证码错误或已过期", Journey.toast());
        Journey.type(create, R.id.paymentsocialusercreate_code, code);
        save(create, "周婷", "320583198512150029", null);
        assertEquals("亲，创建成功", Journey.toast());
        app.returned();
        Journey.run(1000);
        // Header, footer, 周敏 and the new 周婷.
        assertEquals(2 + 2, rows.getCount());
    }

    @Test
    public void theCalculatorSplitsEachInsuranceBetweenPersonAndCompanyAndTakesTheFundOnItsOwnBase() throws Exception {
        app.user(PHONE, "abc12345");
        app.login(PHONE, "abc12345"); // the app started (its city table filled)
        // «算社保»: a screen of the first commit that nothing starts
        Activity calculator = app.open(new Intent(RuntimeEnvironment.getApplication(), PaymentSocialSelectTypeActivity.class));
        Journey.run(1000);
        city(calculator, R.id.socialselecttype_add_lay, "苏州市");
        Journey.click(calculator, R.id.socialselecttype_type_lay);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.popwinsocialinfotype_listview), "城镇职工");
        Journey.click(calculator, R.id.socialselecttype_sbbase_lay);
        price("6000");
        Journey.click(calculator, R.id.socialselecttype_count_but);
        // Counting is refused until the fund base is chosen too, even with the social base set.
        assertEquals("请选择公积金基数", Journey.toast());
        Journey.click(calculator, R.id.socialselecttype_gjjbase_lay);
        price("2280");
        Journey.click(calculator, R.id.socialselecttype_count_but);
        Journey.run(1000);
        Activity result = app.next();
        // the person's 6000 * (8 + 2 + 0.5)% and 2280 * 5%, the company's 6000 * (16 + 7 + 0.5 + 0.4 + 0.8)% and 2280 * 5%
        assertEquals("2340.00元", Journey.textOf(result, R.id.socialcalculate_total_money));
        assertEquals("744.00", Journey.textOf(result, R.id.socialcalculate_per_total_money));
        assertEquals("1596.00", Journey.textOf(result, R.id.socialcalculate_com_total_money));
        assertEquals("228.00", Journey.textOf(result, R.id.socialcalculate_gjj_total_Money));
        // Row: base, person's amount and rate, company's amount and rate; 6000 * 8% = 480, 6000 *
        // 16% = 960.
        assertTrue(Journey.texts(result).contains("养老保险 | 6000.00 | 480.00 | (8/%) | 960.00 | (16/%)"));
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /**
     * Logs in and goes from My «订单管理» (no orders) through «去缴费» and «立即缴纳» to the screen that comes next:
     * a new person's when the user has none, else the persons' list with the new person's screen not yet open.
     */
    private Activity newPersonScreen(String phone) throws Exception {
        // Granted up front so the camera screen and the saved pictures meet no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no orders yet, the list offers «去缴费».
        Activity orders = myOrders(app.login(phone, "abc12345"));
        Journey.clickText(orders, "去缴费");
        Activity intro = app.next();
        Journey.click(intro, R.id.paymentsocialintro_pay_but);
        Journey.run(1000);
        Activity next = app.next();
        Journey.run(1000);
        return next;
    }

    /**
     * Switches main to the My tab (index 2), opens «订单管理» and waits for its orders to load.
     */
    private Activity myOrders(FragmentActivity main) throws Exception {
        app.tab(2);
        Journey.click(main, R.id.myfragmentnew_order_mgr_lay);
        Activity orders = app.next();
        Journey.run(1000);
        return orders;
    }

    /** Photographs both sides of the ID card. */
    private void photos(Activity create) throws Exception {
        photo(create, R.id.paymentsocialusercreate_front_card);
        photo(create, R.id.paymentsocialusercreate_contrary_card);
    }

    /** Taps a side of the ID card, takes its picture on the camera screen and keeps it. */
    private void photo(Activity create, int side) throws Exception {
        Journey.click(create, side);
        Activity camera = app.next();
        Journey.click(camera, R.id.paymentsocialcamera_but);
        // Lets the picture callback finish before the preview's confirm is tapped.
        Journey.run(500);
        Journey.click(camera, R.id.paymentsocialcamera_picture_bar_yes);
        // The camera screen closes back onto the person's screen; the wait lets the recognition
        // result arrive, which fills the ID number or toasts a failure.
        app.returned();
        Journey.run(1000);
    }

    /** Fills the person (a phone: the code sent to it too) and taps «保存». */
    private void save(Activity create, String name, String idNumber, String phone) throws Exception {
        Journey.type(create, R.id.paymentsocialusercreate_name, name);
        Journey.type(create, R.id.paymentsocialusercreate_cadenum, idNumber);
        if (phone != null) {
            Journey.type(create, R.id.paymentsocialusercreate_phone, phone);
            // Asks for the code; the stub server records it and it is read back from there.
            Journey.click(create, R.id.paymentsocialusercreate_phone_but);
            Journey.run(1000);
            Journey.type(create, R.id.paymentsocialusercreate_code, app.store().lastSmsCode(phone));
        }
        Journey.click(create, R.id.paymentsocialaddr_next_but);
        Journey.run(1000);
    }

    /** Chooses the city on the cities' screen that the screen's row (row) opens, and comes back. */
    private void city(Activity screen, int row, String name) throws Exception {
        Journey.click(screen, row);
        Activity cities = app.next();
        Journey.run(1000);
        tap(cities.findViewById(R.id.paymentsocialaddr2_listview), name);
        app.returned();
        Journey.run(1000);
    }

    /** Types a base into the price dialog shown last and confirms it. */
    static void price(String base) throws InterruptedException {
        Dialog prices = ShadowDialog.getLatestDialog();
        ((EditText) prices.findViewById(R.id.popwinselectprice_base_num)).setText(base);
        Journey.click(prices, R.id.popwinselectprice_confirm);
        Journey.run(1000);
    }

    /** Taps the list's row that shows the text. */
    private static void tap(ListView rows, String text) throws InterruptedException {
        View row = row(rows, text);
        // indexOfChild counts laid-out children only, so the adapter position adds the first
        // visible position.
        int index = rows.indexOfChild(row);
        rows.performItemClick(row, rows.getFirstVisiblePosition() + index, index);
        Journey.run(300);
    }

    /**
     * Searches only the laid-out children, so a row scrolled out of view is not found and the test
     * fails.
     */
    private static View row(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Journey.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in" + Journey.texts(rows));
    }
}
