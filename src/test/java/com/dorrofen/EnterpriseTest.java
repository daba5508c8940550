/*
 * Robolectric journey tests for the Company tab, driven through the Journey rule and a seeded stub
 * server whose Store they read and change directly. Each test taps views by id, lets the app's
 * requests finish with run(ms), and takes each new screen in order with app.next(). It then checks
 * both the text on screen and the Store record: the user's corpId, the announcement readers and
 * the signed contract fields. Most tests start with companyTab, which creates the user and sets
 * its company before login. The contract tests open the manager from a push notification and fill
 * the write screen's fields in order.
 */
package com.dorrofen;

import static com.dorrofen.Journey.answer;
import static com.dorrofen.Journey.click;
import static com.dorrofen.Journey.clickText;
import static com.dorrofen.Journey.dialog;
import static com.dorrofen.Journey.run;
import static com.dorrofen.Journey.texts;
import static com.dorrofen.Journey.toast;
import static com.dorrofen.Journey.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrofen.arya.ui.activity.user.account.UserPropertyActivity;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.EConstant.EConstantActivity;
import com.dorrofen.wallet.ui.activity.e_contract.EContractManagerActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Enterprise jobs from the Company tab: join or switch a company, its QR code, announcements, e-contracts. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    /** The phone the seed's employer sent its contracts to. */
    private static final String PHONE = "13800000001";

    /**
     * JUnit only applies a rule held in a public field; the rule supplies the app, the server and
     * the screen stepping.
     */
    @Rule
    public final Journey app = new Journey();

    /**
     * Set by companyTab or walletUser, and read after UI actions: the assertions expect the
     * server's changes, such as corpId, to show on this object.
     */
    private Store.User user;

    /** Logs the user in, checked in to the seed company with that id (or none), and shows the Company tab. */
    private Fragment companyTab(String corpId) throws Exception {
        user = app.user(PHONE, "abc12345");
        // Set before logging in, so the session starts bound to that company. Null leaves the user
        // with no company, which is why the join tests find the bind button.
        user.corpId = corpId;
        app.login(PHONE, "abc12345");
        return app.tab(1);
    }

    @Test
    public void joinsACompanyByItsCodeThenSwitchesToOneFoundByNameOnOneMainScreen() throws Exception {
        Fragment company = companyTab(null);
        // With no company the tab offers the bind button, which opens the code entry screen.
        click(company.getView(), R.id.binding_company_but);
        Activity scan = app.next();
        type(scan, R.id.enterprise_code_ed, "680001");
        click(scan, R.id.advance_action_tv);
        // The code lookup is asynchronous; without the wait, next() would not yet find the confirm
        // screen.
        run(1500);
        Activity confirm = app.next();
        assertTrue(texts(confirm).contains("苏州多若芬科技有限公司"));
        click(confirm, R.id.enterpriseentry_confirm_btn);
        run(1500);
        // Confirming returns to main, and this next() takes that screen so later next() calls
        // reach new ones.
        app.next();
        // The code 680001 maps to company 9001, and the join is stored on the user record.
        assertEquals("9001", user.corpId);
        assertTrue(texts(app.tab(1).getView()).contains("苏州多若芬科技有限公司"));
        // Tab 2 is the My tab, and it also shows the new company's name.
        assertTrue(texts(app.tab(2).getView()).contains("苏州多若芬科技有限公司"));

        click(app.tab(2).getView(), R.id.binding_company_linear);
        Activity profile = app.next();
        run(1000);
        assertTrue(profile instanceof UserPropertyActivity);
        assertTrue(texts(profile).contains("苏州多若芬科技有限公司"));
        click(profile, R.id.linear_my_company);
        // The switch prompt is confirmed here, and the title bar's right button on the next screen
        // opens the search.
        answer(profile, "确定切换");
        click(app.next(), R.id.ib_fctitlebar_right);
        Activity search = app.next();
        type(search, R.id.search_text_ed, "物流");
        // The search by keyword returns asynchronously, so the result row only exists after the
        // wait.
        run(2000);
        clickText(search, "苏州多若芬物流有限公司");
        run(1500);
        click(app.next(), R.id.enterpriseentry_confirm_btn);
        run(1500);
        app.next();
        // Switching replaces the company: the user's corpId becomes 9002, the one whose code is
        // 680002 below.
        assertEquals("9002", user.corpId);
        assertTrue(texts(app.tab(1).getView()).contains("苏州多若芬物流有限公司"));

        // each return to main closed the screens above it: the QR opens alone, back twice leaves the app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Empties the queue of started screens so the peek below sees only what the QR screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(app.tab(1).getView(), R.id.er_linear);
        Activity qr = app.next();
        run(1000);
        assertTrue(texts(qr).contains("企业码: 680002"));
        // The QR screen starts nothing further, so it opened on its own.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        app.back();
        app.back();
        app.back();
        // After three backs, returned() holds nothing, so no earlier join or switch screen was
        // left to come back to.
        assertNull(app.returned());
    }

    @Test
    public void theScanScreenRejectsANonNumericScanAndAnUnknownCode() throws Exception {
        // The camera permission lets the scan icon open the capture screen, and storage is granted
        // with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(companyTab(null).getView(), R.id.binding_company_but);
        Activity scan = app.next();
        EditText code = scan.findViewById(R.id.enterprise_code_ed);
        click(scan, R.id.enterprise_scan_code_click_img);
        Activity capture = app.next();
        // Typed into the capture screen's result field as if scanned. The value is not all digits,
        // so it must be rejected.
        type(capture, R.id.capture_result_ed, "http://680001");
        click(capture, R.id.capture_confirm_tv);
        // Delivers the capture screen's result back to the scan screen.
        app.returned();
        assertEquals("请扫描正确的企业码", toast());
        // The rejected scan leaves the code field empty.
        assertEquals("", code.getText().toString());

        click(scan, R.id.enterprise_scan_code_click_img);
        capture = app.next();
        // All digits, so the scan screen accepts it into the field, but no company has this code.
        type(capture, R.id.capture_result_ed, "680009");
        click(capture, R.id.capture_confirm_tv);
        app.returned();
        assertEquals("680009", code.getText().toString());
        click(scan, R.id.advance_action_tv);
        run(1500);
        assertEquals("企业码不存在,请核对后重新输入", toast());
        // The failed lookup keeps the user on the scan screen with no company set.
        assertEquals(scan, app.top());
        assertNull(user.corpId);
    }

    @Test
    public void companyQrEncodesTheUsersCodeAndIsSavedToPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user's company 9002 has code 680002.
        click(companyTab("9002").getView(), R.id.er_linear);
        Activity qr = app.next();
        run(1000);
        assertTrue(texts(qr).contains("企业码: 680002"));
        // The QR image is read from the image view's background drawable.
        Bitmap image = ((BitmapDrawable) qr.findViewById(R.id.er_code_ima).getBackground()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Copies the bitmap's ARGB pixels row by row, using the width as the row stride, for the
        // decoder.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // Decoding with the QR library, not just reading the label, proves the image itself
        // encodes the code.
        assertEquals("680002", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());

        click(qr, R.id.save_er_ima_tx);
        String saved = toast();
        // The toast starts with the saved-to-album text and then carries the file path.
        assertTrue(saved, saved.startsWith("图片保存相册"));
        // The path is taken from the first '/' in the toast. A non-empty file there shows the
        // image was written; a toast with no '/' would make substring throw.
        assertTrue(new File(saved.substring(saved.indexOf('/'))).length() > 0);
    }

    @Test
    public void anAnnouncementSignedForReadOpensAndThenShowsReadInTheList() throws Exception {
        click(companyTab("9001").getView(), R.id.company_announcement_tv);
        Activity list = app.next();
        run(1000);
        // The company's list shows the first title and leaves out the second.
        assertTrue(texts(list).contains("春节放假通知"));
        assertFalse(texts(list).contains("仓库安全培训"));
        clickText(list, "工资发放日调整");
        // Tapping an unread announcement asks to sign for it, and confirming records the read
        // before the detail opens.
        answer(list, "确认");
        run(1500);
        Activity detail = app.next();
        assertTrue(texts(detail).contains("工资发放日调整"));
        // The detail body reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // data holds the text.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data.contains("10日发放"));
        app.back();
        // Returning lets the list reload, so the new read state can show.
        run(1000);
        String shown = texts(list);
        // indexOf equal to lastIndexOf means the read marker appears once. If it were absent, both
        // would be -1, and the next assertion would fail because no title index is below -1.
        assertEquals(shown, shown.indexOf("已签收"), shown.lastIndexOf("已签收"));
        assertTrue(shown, shown.indexOf("工资发放日调整") < shown.indexOf("已签收"));
        // The marker lies between the read title and the next one, so only that row is marked.
        assertTrue(shown, shown.indexOf("已签收") < shown.indexOf("春节放假通知"));
    }

    @Test
    public void signingForReadRecordsTheSignedInUserOnly() throws Exception {
        Store.User colleague = app.user("13800000002", "abc12345");
        // A colleague's read is put straight into the Store before this user opens the list.
        app.store().readAnnouncement("5001", colleague.userId);
        click(companyTab("9001").getView(), R.id.company_announcement_tv);
        Activity list = app.next();
        run(1000);
        // Another user's read does not mark the list for this user.
        assertFalse(texts(list).contains("已签收"));
        clickText(list, "春节放假通知");
        answer(list, "确认");
        run(1500);
        // Two readers, the colleague and this user, so signing adds a reader and keeps the earlier
        // one.
        assertEquals(2, app.store().announcementReaders("5001").size());
        assertTrue(app.store().announcementReaders("5001").contains(user.userId));
    }

    @Test
    public void aRealNamedUserAgreesAndChecksTheRealPersonOnceThenFillsAndSignsAContractFromTheList() throws Exception {
        // Unlike companyTab, this user is made real-named, which the contract path requires.
        user = app.walletUser(PHONE); // real-named through My
        FragmentActivity main = app.login(PHONE, "abc12345");
        Fragment company = app.tab(1);
        click(company.getView(), R.id.contract_tv);
        run(1500);
        // The first tap on contracts shows the agreement dialog; its link line opens the agreement
        // page.
        click(dialog(main), R.id.agreement_dialog_line_tv);
        assertTrue(Journey.page(app.next()).contains("电子合同补充协议"));
        app.back();
        click(company.getView(), R.id.contract_tv);
        run(1500);
        // Ticking the box and pressing the button accepts the agreement and starts the real-person
        // check.
        click(dialog(main), R.id.agreement_dialog_check_cb);
        click(dialog(main), R.id.agreement_dialog_btn_tv);
        run(2000);
        // The acceptance is stored as the user config contractpopups set to "1". The later
        // contract tap then goes straight to the list, so the dialog appears once.
        assertEquals("1", user.configs.get("contractpopups"));
        assertTrue(Journey.page(app.next()).contains("认证完成"));
        app.back();
        click(company.getView(), R.id.switch_company_tv);
        assertTrue(texts(dialog(main)).contains("确定切换"));
        // Cancelling the switch prompt keeps the current company for the contract steps below.
        answer(main, "取消");

        click(company.getView(), R.id.contract_tv);
        run(2000);
        Activity contracts = app.next();
        run(1000);
        // With the agreement done, the tap opens the contract list instead of the dialog.
        assertTrue(contracts instanceof EConstantActivity);
        assertTrue(texts(contracts).contains("《劳动合同》"));
        assertTrue(texts(contracts).contains("《保密协议》"));
        clickText(contracts, "《劳动合同》");
        run(1500);
        Activity web = app.next();
        // A blank value counts as missing, so the page answers with the incomplete-content
        // message.
        assertTrue(submit(web, "张三", " ", "李四").contains("内容填写不全"));
        String page = submit(web, "张三", "苏州市姑苏区人民路1号", "李四 13900000000");
        assertTrue(page, page.contains("签署成功") && page.contains("住址: 苏州市姑苏区人民路1号") && page.contains("已签署"));
        app.back();
        run(1000);
        String shown = texts(contracts);
        // texts joins each row's texts with " | ", so a title and its state read "title | state".
        assertTrue(shown, shown.contains("《劳动合同》 | 已签署") && shown.contains("《保密协议》 | 待签署"));
        // The server stores the submitted fields by name; contact is the third value given to
        // submit.
        assertEquals("李四 13900000000", app.store().signedContract(user.userId, "7001").get("contact"));
    }

    /** Fills the contract page's form with the values in order and sends it, as the web view would; the page shown. */
    private String submit(Activity web, String... values) throws Exception {
        String page = Journey.page(web);
        // Only the first form's action is used, and it must exist or the test fails with the page
        // as its message.
        Matcher form = Pattern.compile("<form action=\"([^\"]+)\">").matcher(page);
        assertTrue(page, form.find());
        // The action path is joined to the local stub server's port, so the request reaches the
        // same server the WebView used.
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + app.server.port() + form.group(1) + "?");
        // Matches plain inputs and hidden ones with a fixed value. The regex only sees inputs
        // written in exactly this attribute order.
        Matcher input = Pattern.compile("<input (?:type=\"hidden\" )?name=\"(\\w+)\"(?: value=\"([^\"]*)\")?>").matcher(page);
        for (int next = 0; input.find(); ) {
            // A fixed value is kept, and each other input takes the next given value in page
            // order. A hidden input with a value followed by a plain one gives
            // "?a=fixed&b=first&". Fewer values than plain inputs throws ArrayIndexOutOfBounds.
            String value = input.group(2) != null ? input.group(2) : values[next++];
            url.append(input.group(1)).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        }
        ((WebView) web.findViewById(R.id.website_webView)).loadUrl(url.toString());
        return Journey.page(web);
    }

    /** Push 110 (a new contract) tapped in the notification list opens the contract manager. */
    private Activity contractsFromPush() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Delivers a push of type 110, which posts a notification, as arriving from the push
        // service would.
        PushAgent.getInstance(context).deliverMessage("{\"msg_id\":\"m110\",\"body\":{\"title\":\"电子合同\","
                + "\"text\":\"您有新的合同待签署\"},\"extra\":{\"type\":\"110\"}}");
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Opens the intent saved in the latest notification's content intent, which the tap on the
        // notification sends.
        app.open(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        // The notification opens one screen first, which starts the contract manager; this next()
        // takes that first screen.
        app.next();
        Activity manager = app.next();
        run(1000);
        assertTrue(manager instanceof EContractManagerActivity);
        return manager;
    }

    /** Taps the manager's contract at that row and returns the write screen it opens. */
    private Activity write(Activity manager, int row) throws Exception {
        ListView list = manager.findViewById(R.id.e_contract_manager_list);
        // The row index is also passed as the item id. getChildAt only reaches rows currently laid
        // out.
        list.performItemClick(list.getChildAt(row), row, row);
        Activity write = app.next();
        run(1000);
        return write;
    }

    /**
     * Puts the given values, in order, into each row of the write screen that has a value field.
     * Rows without one are skipped. Extra values are ignored, and too few throws
     * ArrayIndexOutOfBounds.
     */
    private static void fill(Activity write, String... values) {
        LinearLayout fields = write.findViewById(R.id.write_info_linear);
        int next = 0;
        for (int i = 0; i < fields.getChildCount(); i++) {
            View value = fields.getChildAt(i).findViewById(R.id.item_write_value);
            if (value != null) {
                ((EditText) value).setText(values[next++]);
            }
        }
    }

    /**
     * The contract pages here come through loadDataWithBaseURL, so their text is the shadow's last
     * loaded data, not a URL.
     */
    private static String webPage(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.website_webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aPushedContractIsFilledPreviewedAndSignedThenShowsSigned() throws Exception {
        companyTab("9001");
        // Row 0 of the pushed manager is the first contract, 7001.
        Activity write = write(contractsFromPush(), 0);
        fill(write, "张三", "苏州市姑苏区人民路1号", "李四 13900000000");
        click(write, R.id.preview_contract_linear);
        run(1500);
        Activity preview = app.next();
        run(1500);
        // The preview shows the filled contract still marked as awaiting signature.
        assertTrue(webPage(preview).contains("待签署"));
        app.back();
        click(write, R.id.sign_te);
        run(1500);
        Activity web = app.next();
        run(1500);
        // After signing, the page carries the filled address and the signed state.
        assertTrue(webPage(web).contains("住址: 苏州市姑苏区人民路1号"));
        assertTrue(webPage(web).contains("已签署"));
        // Pressing back on the signed page returns to a fresh contract manager, which next() then
        // takes.
        web.onBackPressed();
        run(300);
        Activity manager = app.next();
        run(1500);
        String shown = texts(manager);
        // The signed marker falls between the first and second titles, so only the first row is
        // signed.
        assertTrue(shown, shown.indexOf("劳动合同") < shown.indexOf("已签署") && shown.indexOf("已签署") < shown.indexOf("保密协议"));
        assertEquals("张三", app.store().signedContract(user.userId, "7001").get("name"));
    }

    @Test
    public void aContractSignedTwiceIsRefusedAndKeepsTheFirstSignature() throws Exception {
        companyTab("9001");
        // Row 1 is contract 7002.
        Activity write = write(contractsFromPush(), 1);
        // The Store signs the contract after the write screen has opened, so the screen still
        // offers signing.
        app.store().signContract(user.userId, "7002", Collections.singletonMap("name", "张三"));
        // A single value: fill would throw if this screen had more than one value field.
        fill(write, "王五");
        click(write, R.id.sign_te);
        run(1500);
        assertEquals("该合同已签署,请勿重复签署", toast());
        // The refused signature keeps the user on the write screen.
        assertEquals(write, app.top());
        // The first signature's name stays; the second submission changed nothing.
        assertEquals("张三", app.store().signedContract(user.userId, "7002").get("name"));
    }
}
