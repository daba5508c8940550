/*
 * Robolectric journey tests for home taps, web pages and the page bridge. A page's call on the
 * bridge is made by taking the "jsApi" object registered on the WebView and calling its methods
 * with the JSON a page would pass. The app answers by loading javascript:method('json'), which
 * callback reads back from the last loaded URL. jump empties the started-screen queue, runs one
 * push jump type and returns the simple name of the screen it started; the tests compare that name
 * across logged-in and guest users. userPage does what a page's script does: it asks the bridge
 * for the session, then reloads the page with that sessionId.
 */
package com.dorrofen;

import static com.dorrofen.Journey.click;
import static com.dorrofen.Journey.page;
import static com.dorrofen.Journey.run;
import static com.dorrofen.Journey.shown;
import static com.dorrofen.Journey.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.pay.PayCollectionActivity;
import com.dorrofen.arya.ui.activity.pay.bean.PayBean;
import com.dorrofen.arya.ui.activity.salary.mvp.salarylist.SalaryV3Activity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.wage.WageActivity;
import com.dorrofen.arya.ui.activity.web.CommentJsInterface;
import com.dorrofen.arya.ui.activity.web.JSInterface;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.encrypt.DesUtil;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home taps (banners, tiles, pop-up ad, pull to refresh), web pages and their JS bridge, offer letters and receipts.
 * Under Robolectric a web view runs no script: the test makes the page's call on the bridge object.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * JUnit only applies a rule held in a public field.
     */
    @Rule
    public final Journey app = new Journey();

    /**
     * Creates the user, logs in and returns main.
     */
    private FragmentActivity login(String phone) throws Exception {
        app.user(phone, "abc12345");
        return app.login(phone, "abc12345");
    }

    @Test
    public void homeBannersAndTilesOpenTheirScreenOrPageThePopUpAdShowsOnceAndAPullReloads() throws Exception {
        // The user is kept so its salary card can be set later, before the pull.
        Store.User user = app.user("13800000001", "abc12345");
        app.login("13800000001", "abc12345");
        View home = app.tab(0).getView();
        // The pop-up ad is shown once after login.
        assertEquals(1, adsShown());

        ViewPager banners = home.findViewById(R.id.banner_view_pager);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Activity web = app.next();
        assertTrue(web instanceof JsWebSiteActivity);
        assertTrue(page(web).contains("企业通过本应用向员工发放工资"));
        // The first banner's page has no share button in its title bar.
        assertFalse(web.findViewById(R.id.ib_fctitlebar_right).isShown());
        app.back();
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        web = app.next();
        assertTrue(page(web).contains("邀请同事下载本应用"));
        assertTrue(web.findViewById(R.id.ib_fctitlebar_right).isShown()); // meno 10: a page to share
        app.back();

        // Journey.tiles finds the home tiles; the second and fifth are not tapped here.
        List<ImageView> tiles = Journey.tiles(home);
        assertEquals(5, tiles.size());
        tiles.get(0).performClick();
        assertTrue(app.next() instanceof SalaryV3Activity);
        app.back();
        tiles.get(2).performClick();
        // The third tile opens a web page of tax content, not a native screen.
        assertTrue(page(app.next()).contains("应纳税所得额"));
        app.back();
        tiles.get(3).performClick();
        assertTrue(app.next() instanceof WageActivity);
        app.back();

        // Before a salary card is bound, the description asks the user to bind one.
        assertEquals("您的工资如果是直接发放到银行卡，绑定之后可查询", shown(home, R.id.text_desc));
        user.salaryBankCardNo = "6222021001112223334";
        // The pull makes home reload with the card now set on the Store user.
        pull(home.findViewById(R.id.swipeLayout));
        run(1500);
        // The card number is cut to its last four digits, 3334, next to the latest income time.
        assertEquals("我的银行卡(3334) 最近一次收入：2026-01-10 09:30:00", shown(home, R.id.text_desc));
        app.tab(2);
        app.tab(0);
        // getShownDialogs keeps every dialog shown in the test, so a count still at 1 after
        // switching tabs means the ad did not appear again.
        assertEquals(1, adsShown());
    }

    @Test
    public void aPageCallsTheAppThroughTheBridge() throws Exception {
        login("13800000003");
        ViewPager banners = app.tab(0).getView().findViewById(R.id.banner_view_pager);
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        Activity web = app.next();
        WebView view = web.findViewById(R.id.website_webView);
        // The app appends its own marker to the user agent, which pages can use to spot the app.
        assertTrue(view.getSettings().getUserAgentString().endsWith(";arya_android;arya_a_v3"));
        // Pull to refresh starts enabled, until the page turns it off below.
        assertTrue(web.findViewById(R.id.swipeLayout).isEnabled());
        CommentJsInterface js = bridge(web);
        // Kept so the refresh below can be shown to reload this same URL.
        String url = shadowOf(view).getLastLoadedUrl();

        // methodName names the page function to call back, and msg.parameters is echoed into the
        // reply beside the version code.
        js.getVersionName("{\"methodName\":\"onVersion\",\"msg\":{\"parameters\":\"p1\"}}");
        JsonObject version = callback(view, "onVersion");
        assertEquals("1", version.get("versionCode").getAsString());
        assertEquals("p1", version.get("parameters").getAsString());

        js.setTitleSytle("{\"jsTitleMsgBean\":{\"titleText\":\"邀请有礼\",\"titleRightText\":\"规则\"}}");
        run(300);
        // The title bar shows the page's title and right-button text, joined by texts as "| title
        // | right".
        assertTrue(texts(web).contains("| 邀请有礼 | 规则"));
        // isShare "1" makes the title bar's right button open a share dialog for this title, text
        // and link.
        js.setShareDate("{\"methodName\":\"onShare\",\"msg\":{\"isShare\":\"1\",\"title\":\"来领工资\","
                + "\"content\":\"一起用\",\"url\":\"http://share.example/invite\"}}");
        run(300);
        click(web, R.id.ib_fctitlebar_right);
        Dialog share = ShadowDialog.getLatestDialog();
        click(share, R.id.share_qzone_lay);
        assertEquals("3", callback(view, "onShare").get("code").getAsString()); // start, then the stand-in's cancel
        // This call opens the share dialog at once, with no title-bar tap, and answers on its own
        // callback.
        js.shareButClick("{\"methodName\":\"onButton\",\"msg\":{\"title\":\"T\",\"content\":\"C\",\"url\":\"http://share.example/b\"}}");
        run(300);
        click(ShadowDialog.getLatestDialog(), R.id.share_qzone_lay);
        assertEquals("3", callback(view, "onButton").get("code").getAsString());

        js.isAllowRefresh("{\"msg\":{\"isAllowRefresh\":\"0\"}}");
        run(300);
        // isAllowRefresh "0" turns pull to refresh off on the page's layout.
        assertFalse(web.findViewById(R.id.swipeLayout).isEnabled());

        // The page's order becomes a PayBean handed to the pay screen under param_all_collection.
        js.onlinePay("{\"methodName\":\"onPaid\",\"msg\":{\"partnerOrderNo\":\"H5-1001\",\"subject\":\"体检套餐\",\"totalFee\":\"99.00\"}}");
        run(300);
        Activity pay = app.next();
        assertTrue(pay instanceof PayCollectionActivity);
        PayBean order = pay.getIntent().getParcelableExtra("param_all_collection");
        assertEquals("H5-1001", order.getPartnerOrderNo());
        assertEquals("99.00", order.getTotalFee());
        app.back();

        js.refreshRequest();
        run(300);
        // refreshRequest reloads the page's current URL.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Type 40 both closes the page and opens the salary list, the screen jump type 40 opens
        // for a logged-in user.
        js.setPageJump("{\"msg\":{\"type\":\"40\"}}");
        run(300);
        assertTrue(web.isFinishing());
        assertTrue(app.next() instanceof SalaryV3Activity);
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhoseButtonsReloadOrOpenTheSettings() throws Exception {
        login("13800000001");
        click(app.tab(0).getView(), R.id.tv_inquire_salary);
        // The salary screen's help link opens a plain WebSiteActivity page.
        click(app.next(), R.id.text_help_tv);
        Activity help = app.next();
        assertTrue(help instanceof WebSiteActivity);
        assertTrue(page(help).contains("工资条由企业发放"));
        WebView view = help.findViewById(R.id.website_webView);
        String url = shadowOf(view).getLastLoadedUrl();

        // Code -2 is WebViewClient's host-lookup failure, sent as the client would send it for an
        // unresolved host.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("file:///android_asset/error.html", shadowOf(view).getLastLoadedUrl());
        // The \A delimiter makes the Scanner read the whole asset as one token.
        String error = new java.util.Scanner(help.getAssets().open("error.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(error.contains("jsApi.refreshRequest()") && error.contains("jsApi.jumpToSetting()"));
        // The error page's bridge is a JSInterface, not the CommentJsInterface found by bridge().
        JSInterface js = (JSInterface) shadowOf(view).getJavascriptInterface("jsApi");
        assertEquals("{\"status\":\"1\",\"message\":\"接口调用成功\"}", js.refreshRequest());
        run(300);
        // The reload returns to the page that failed, not to the error asset.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        js.jumpToSetting();
        run(300);
        // jumpToSetting starts the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theFirstStartsAgreementsAndAboutsCompanyIntroAndAgreementsShowTheOperatorsPages() throws Exception {
        // The first start shows the privacy dialog, whose text links the two agreements.
        FragmentActivity main = app.firstStart();
        assertTrue(page(link(main, "《服务协议》")).contains("妥善保管账号"));
        app.back();
        assertTrue(page(link(main, "《隐私政策》")).contains("未经您同意不会向第三方提供"));
        app.back();
        // Agreeing lets the app go on to its tabs for the about screen checks.
        app.agree(main);
        click(app.tab(2).getView(), R.id.setting_company_introduce_lay);
        Activity about = app.next();
        click(about, R.id.about_company_intro_lay);
        // The about screen opens the same agreement pages as the first-start dialog.
        assertTrue(page(app.next()).contains("工资代发"));
        app.back();
        click(about, R.id.about_user_agreement_lay);
        assertTrue(page(app.next()).contains("妥善保管账号"));
        app.back();
        click(about, R.id.about_privacy_lay);
        assertTrue(page(app.next()).contains("未经您同意不会向第三方提供"));
    }

    @Test
    public void offerLettersAndTheReceiptAreTheLoggedInUsers() throws Exception {
        // Show-bank "0" hides the home bank module checked below.
        app.store().setShowBank("0");
        FragmentActivity main = login("13800000002");
        View home = app.tab(0).getView();
        // The offer count belongs to this user, who has one letter.
        assertEquals("您收到1份信息收集函", shown(home, R.id.offer_desc));
        assertFalse(home.findViewById(R.id.bank_model).isShown());
        click(home, R.id.offer_model);
        Activity offers = app.next();
        // The offer page turns pull to refresh off.
        assertFalse(offers.findViewById(R.id.swipeLayout).isEnabled());
        // The page asks for its user through the bridge, so userPage can do the same.
        assertTrue(page(offers).contains("jsApi.getUserInfo"));
        String letters = userPage(offers);
        assertTrue(letters.contains("昆山多若芬电子有限公司 装配工 入职日期 2025-06-01"));
        assertTrue(letters.contains("共1份"));
        app.back();

        click(app.tab(2).getView(), R.id.flow_print_lay);
        String receipt = userPage(app.next());
        // Each receipt row shows date, company, amount and card tail; the totals cover this user's
        // five payments.
        assertTrue(receipt.contains("<tr><td>2025-08-15 10:00</td><td>昆山多若芬电子有限公司</td><td>6840.00</td><td>尾号8912</td></tr>"));
        assertTrue(receipt.contains("共5笔 合计 29780.00"));
        app.back();

        // Push type 60 opens the wallet, whose receipt setting opens the same receipt page.
        BumuPushManger.getInstance().doJumpByPushBean(main, "60", null, null);
        click(app.next(), R.id.linear_receipt_setting);
        Activity fromWallet = app.next();
        // The wallet opens the receipt address from BaseApi as it stands.
        assertEquals(BaseApi.RECEIPT_URL, shadowOf((WebView) fromWallet.findViewById(R.id.website_webView)).getLastLoadedUrl());
        assertTrue(userPage(fromWallet).contains("共5笔 合计 29780.00"));
    }

    @Test
    public void theBridgesSessionIsEncryptedAndIdentifiesItsUserToThePage() throws Exception {
        login("13800000003");
        click(app.tab(2).getView(), R.id.flow_print_lay);
        Activity web = app.next();
        WebView view = web.findViewById(R.id.website_webView);
        String base = shadowOf(view).getLastLoadedUrl();
        bridge(web).getUserInfo("{\"methodName\":\"onUser\"}");
        String session = callback(view, "onUser").get("sessionId").getAsString();
        // The session handed to the page differs from the cached raw session, so the bridge sends
        // it encrypted.
        assertFalse(session.equals(UserCacheUtils.getUser("user_bean_key").getSessionId()));

        // The offers address is the receipt address with its path segment swapped and the session
        // appended.
        String offers = base.replace("accountHistoryData", "entry") + "?sessionId=";
        assertTrue(load(web, offers + URLEncoder.encode(session, "UTF-8")).contains("苏州多若芬物流有限公司 仓储管理员 入职日期 2026-03-02"));
        Store.User other = app.user("13800000002", "abc12345");
        // A session for another user, encrypted the way the bridge does it, gets that user's
        // offers.
        String otherSession = DesUtil.desBankInfo(app.store().newSession(other.userId), DesUtil.getKey());
        assertTrue(load(web, offers + URLEncoder.encode(otherSession, "UTF-8")).contains("装配工"));
        // A raw session without the encryption is refused with the expired-login message.
        assertTrue(load(web, offers + app.store().newSession(other.userId)).contains("登录信息过期"));
    }

    @Test
    public void onlyTheAppsOwnPagesOpenFromALinkAndGetTheUser() throws Exception {
        FragmentActivity main = login("13800000003");
        // A deep link to an outside page opens no web page.
        main.startActivity(deepLink("http://page.example/a"));
        app.next();
        main.startActivity(deepLink(BaseApi.RECEIPT_URL));
        app.next();
        List<String> opened = new ArrayList<>();
        // Empties every started intent, keeping only the URLs of those that open a web page.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.hasExtra("param_wap_url")) {
                opened.add(i.getStringExtra("param_wap_url"));
            }
        }
        // Only the receipt page, the app's own, was opened from a link.
        assertEquals("[" + BaseApi.RECEIPT_URL + "]", opened.toString());

        // Push type 11 opens an outside page in a web screen, but the page is given no user.
        BumuPushManger.getInstance().doJumpByPushBean(main, "11", "http://page.example/b", null);
        Activity outside = app.next();
        bridge(outside).getUserInfo("{\"methodName\":\"onUser\"}");
        // The bridge answers with an empty JSON object, not with no call at all.
        assertEquals(0, callback(outside.findViewById(R.id.website_webView), "onUser").size());
    }

    @Test
    public void aGuestsPageGetsNoUserAndPayingOrAJumpForUsersAsksToLogIn() throws Exception {
        // A launch with no login, so the user is a guest.
        FragmentActivity main = app.launch();
        ViewPager banners = app.tab(0).getView().findViewById(R.id.banner_view_pager);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Activity web = app.next();
        CommentJsInterface js = bridge(web);
        js.getUserInfo("{\"methodName\":\"onUser\"}");
        // A guest's page gets an empty user object.
        assertEquals(0, callback(web.findViewById(R.id.website_webView), "onUser").size());
        js.onlinePay("{\"methodName\":\"onPaid\",\"msg\":{\"partnerOrderNo\":\"H5-1002\",\"totalFee\":\"5.00\"}}");
        run(300);
        // Paying as a guest opens login instead of the pay screen.
        assertTrue(app.next() instanceof UserLoginActivity);
        app.back();
        js.closeWebView("{}");
        run(300);
        assertTrue(web.isFinishing());
        // Closing through the bridge finishes the page with result code 9876.
        assertEquals(9876, shadowOf(web).getResultCode());

        // For a guest, type 40 starts nothing and shows a dialog offering to log in.
        assertEquals(null, jump(main, "40"));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("去登录"));
        assertEquals("UserLoginActivity", jump(main, "130"));
        assertEquals("UserLoginActivity", jump(main, "110"));
        // Types 130 and 110 send a guest to login, while 80 opens the welfare list without one.
        assertEquals("WelfareListActivity", jump(main, "80"));
    }

    @Test
    public void theJumpTableOpensEachTypesScreen() throws Exception {
        FragmentActivity main = login("13800000001");
        // Null means the type starts no screen that the shadow records. Types 130 and 110 differ
        // from the guest results above.
        String[][] table = {
                {"1", "NewMainActivity"}, {"2", "NewSettingActivity"}, {"3", "MsgCenterActivity"}, {"70", "MsgCenterActivity"},
                {"11", null}, {"20", null}, {"40", "SalaryV3Activity"}, {"50", null}, {"60", "WageActivity"},
                {"61", "ChangeDetailsActivity"}, {"62", "ChangeDetailsActivity"}, {"63", "NewChannelBindingCardInputActivity"},
                {"74", "EnterpriseScanActivity"}, {"90", null}, {"110", "EContractManagerActivity"}, {"120", "RechargeActivity"},
                {"130", null}, {"131", "UserRegisterActivity"}, {"160", "AdvanceActivity"}, {"999", null}};
        for (String[] row : table) {
            assertEquals("type " + row[0], row[1], jump(main, row[0]));
        }
        BumuPushManger.getInstance().doJumpByPushBean(main, "10", "http://page.example/a", null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Type 10 passes the share flag "1" with the page.
        assertEquals("1", share.getStringExtra("param_wap_is_share"));
        BumuPushManger.getInstance().doJumpByPushBean(main, "11", "http://page.example/b", null);
        share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://page.example/b", share.getStringExtra("param_wap_url"));
        // Type 11 passes the URL but no share flag, so that page cannot be shared.
        assertNull(share.getStringExtra("param_wap_is_share"));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    /** The simple name of the screen the type's jump started, or null. */
    private static String jump(Activity from, String type) {
        // Empties the queue of screens started earlier, so the read below sees only this jump's
        // screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the screens started before
        }
        BumuPushManger.getInstance().doJumpByPushBean(from, type, null, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The regex strips everything up to the last dot, so both a full and a leading-dot short
        // name give the bare class name, such as SalaryV3Activity.
        return started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** A link to main that asks for the web page. */
    private static Intent deepLink(String page) throws Exception {
        // The page URL is encoded into the value parameter, beside key=wap, of the app's own
        // scheme link to main.
        return new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class)
                .setData(Uri.parse("arya://open?key=wap&value=" + URLEncoder.encode(page, "UTF-8")));
    }

    /** Taps the link of the privacy dialog's text; returns the page it opens. */
    private Activity link(FragmentActivity main, String text) throws Exception {
        TextView content = Journey.dialog(main).findViewById(R.id.privacy_dialog_content_tv);
        Spanned spans = (Spanned) content.getText();
        // The span is found by the link text's offset within the dialog text.
        int at = spans.toString().indexOf(text);
        // Runs the first clickable span over that text, as a tap on it would.
        spans.getSpans(at, at + text.length(), ClickableSpan.class)[0].onClick(content);
        return app.next();
    }

    private static CommentJsInterface bridge(Activity web) {
        // Content pages register a CommentJsInterface under "jsApi", which the page's script would
        // call.
        return (CommentJsInterface) shadowOf((WebView) web.findViewById(R.id.website_webView)).getJavascriptInterface("jsApi");
    }

    /** The JSON the app handed to the page's callback method (javascript:method('json')). */
    private static JsonObject callback(WebView view, String method) throws InterruptedException {
        // The app posts its reply, so the wait lets the javascript: URL load first.
        run(300);
        String url = shadowOf(view).getLastLoadedUrl();
        String prefix = "javascript:" + method + "('";
        // The reply must be exactly javascript:method('...'), or the assertion reports the URL.
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        // Cuts the prefix and the closing "')", then undoes the escapes: \' becomes ' and then \\
        // becomes \. For example, javascript:f('{"a":"it\'s"}') gives {"a":"it's"}.
        String json = url.substring(prefix.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** What a page that asks for its user shows: the bridge's user, then the page reloaded with the sessionId. */
    private static String userPage(Activity web) throws Exception {
        WebView view = web.findViewById(R.id.website_webView);
        String url = shadowOf(view).getLastLoadedUrl();
        bridge(web).getUserInfo("{\"methodName\":\"onUser\"}");
        String session = callback(view, "onUser").get("sessionId").getAsString();
        // Appending with "?" expects the page URL to have no query yet.
        return load(web, url + "?sessionId=" + URLEncoder.encode(session, "UTF-8"));
    }

    private static String load(Activity web, String url) throws java.io.IOException {
        ((WebView) web.findViewById(R.id.website_webView)).loadUrl(url);
        // Journey.page returns the loaded page's content.
        return page(web);
    }

    private static int adsShown() {
        int n = 0;
        // Counts every ad dialog shown so far in the test, not just the ones still open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.ads_dialog_img) != null) {
                n++;
            }
        }
        return n;
    }

    /** A pull on the refresh layout: its listener runs as after the gesture. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener sits in the private field mListener, read by reflection. Calling onRefresh
        // skips the gesture and its spinner, and a renamed field would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
