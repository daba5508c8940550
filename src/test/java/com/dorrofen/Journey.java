package com.dorrofen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.stub.server.BackendServer;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A test's run of the app as a user makes it: the backend stand-in, the launcher and the screens the app starts from
 * one another, kept as a back stack (the screen below is paused while another is on top, gets the result of one it
 * started for a result, and resumes when the top one finishes). Use it as a rule: {@code @Rule public final Journey app
 * = new Journey();}. Each test starts logged out, with an empty store apart from the seed.
 */
public class Journey extends ExternalResource {

    public BackendServer server;

    /**
     * One entry of the back stack: the activity's controller and the request code its result goes
     * back with.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /** The request code its caller started it with, or -1. */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head is the top: push, peek and pop work there, and iteration runs from the top screen
     * down.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();

    @Override
    protected void before() throws Throwable {
        // the database managers and the cache are process singletons
        UserDbManger.getInstance().delect();
        // Both are cleared before the server starts, so an earlier test's logged-in user never
        // reaches this one.
        UserCacheUtils.clear();
        // The port comes from -Dstub.port and is 18089 when that is unset.
        server = BackendServer.start(Integer.getInteger("stub.port", 18089));
    }

    @Override
    protected void after() {
        // Screens close and replies settle while the server still answers them.
        try {
            closeAll();
            settle();
        } finally {
            // The finally stops the server even when closing a screen throws. The second settle
            // hands on what the stop itself set off.
            server.stop();
            settle();
        }
    }

    /**
     * Hands on every reply still in flight inside this test: a main-thread event left queued when the test ends
     * would leave EventBus busy for every later test in this JVM.
     */
    private static void settle() {
        try {
            // With 0 the timed steps are skipped: this only waits for the workers and an idle main
            // looper.
            run(0);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Store store() {
        return server.store();
    }

    /**
     * Starts the manifest's launcher activity and goes on as a user would on a first start: skips the guide pages,
     * agrees to the privacy and permission dialogs, and returns the main screen.
     */
    public FragmentActivity launch() throws Exception {
        return agree(firstStart());
    }

    /** The first start up to the privacy dialog (the guide pages skipped, the pop-up ad closed): the main screen. */
    public FragmentActivity firstStart() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = open(launcher);
        click(welcome, R.id.jump_over);
        FragmentActivity main = (FragmentActivity) next();
        // The main screen's first requests come back before the pop-up ad is looked for.
        run(500);
        Dialog ad = popUpAd(main);
        if (ad != null) {
            click(ad, R.id.ads_dialog_close_img); // the home's pop-up ad shows over the privacy dialog
        }
        return main;
    }

    /** Agrees to the privacy and then the permission dialog of a first start; returns the main screen. */
    public FragmentActivity agree(FragmentActivity main) throws Exception {
        click(dialog(main), R.id.privacy_dialog_agree_tv);
        run(300);
        // The permission dialog is looked up again after the privacy click, because dialog(main)
        // returns whichever shows last.
        click(dialog(main), R.id.permission_dialog_confirm_tv);
        run(1500);
        return main;
    }

    /** Launches the app and logs in from the My tab with phone and password; returns the main screen. */
    public FragmentActivity login(String phone, String password) throws Exception {
        FragmentActivity main = launch();
        tab(2);
        click(main, R.id.user_info_linear);
        Activity login = next();
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_pwd_et, password);
        click(login, R.id.login_btn);
        run(1500);
        Activity back = next();
        // next() gives back main itself only when the login screen's intent clears to it. The
        // latest toast goes into the failure message to tell why.
        if (back != main) {
            throw new AssertionError("login did not return to main: " + toast());
        }
        run(1500);
        return main;
    }

    /** A user the store knows (what sign-up would create), for logging in. */
    public Store.User user(String phone, String password) {
        return store().addUser(phone, password);
    }

    /** Opens a screen with an intent, on top of the current one. */
    public Activity open(Intent intent) throws Exception {
        return push(intent, -1);
    }

    /**
     * Follows the screen the app started last: a screen already in the stack that the intent clears to (CLEAR_TOP or
     * single top, or its manifest launch mode singleTask) comes back with the intent, the screens above it closed; any
     * other is started on top. Fails when nothing was started.
     */
    public Activity next() throws Exception {
        Activity top = top();
        // The for-result start is only peeked here. It is taken off and its request code used only
        // when it is the same intent the application saw started, so a stale one is never paired
        // with another screen.
        ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started no screen (toast: " + toast() + ")", intent);
        int requestCode = -1;
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(top).getNextStartedActivityForResult();
            requestCode = forResult.requestCode;
        }
        // This decides whether an existing screen is reused instead of a new one being pushed.
        boolean clears = (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0
                || RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                        .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        // Iteration runs from the top down, so the nearest matching screen wins. A finishing
        // screen never matches.
        for (Screen s : screens) {
            Activity a = s.controller.get();
            if (clears && !a.isFinishing() && a.getClass().getName().equals(intent.getComponent().getClassName())) {
                // The screens above are popped one by one, each handing its result to the one
                // below.
                while (screens.peek() != s) {
                    pop();
                }
                // The same instance gets the intent through onNewIntent, as a reused activity
                // would.
                s.controller.newIntent(intent);
                return s.controller.get();
            }
        }
        return push(intent, requestCode);
    }

    /** The screen on top, or null. */
    public Activity top() {
        Screen s = screens.peek();
        return s == null ? null : s.controller.get();
    }

    /** Presses back on the top screen; when it finishes, the screen below comes back (with its result). */
    public Activity back() throws Exception {
        top().onBackPressed();
        run(300);
        // Only a top screen that finished after back is popped. When back only closed a dialog or
        // asked something, the same screen stays on top.
        return top().isFinishing() ? pop() : top();
    }

    /**
     * Takes finished screens off the stack (a screen that finished itself after its job), delivering each one's
     * result, and returns the screen that is then on top.
     */
    public Activity returned() throws Exception {
        // Several screens may have finished in a row; each is popped and its result delivered in
        // turn.
        while (top() != null && top().isFinishing()) {
            pop();
        }
        return top();
    }

    private Activity push(Intent intent, int requestCode) throws Exception {
        Screen below = screens.peek();
        // A screen below that already finished itself is neither paused nor stopped here; pop() or
        // returned() ends it.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a device shows
        // it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.push(new Screen(controller, requestCode));
        run(300);
        return controller.get();
    }

    private Activity pop() throws Exception {
        Screen gone = screens.pop();
        Activity done = gone.controller.get();
        // The screen is finished before destroy, so its result and finishing state read below are
        // those of a real finish.
        if (!done.isFinishing()) {
            done.finish();
        }
        gone.controller.pause().stop().destroy();
        Screen below = screens.peek();
        if (below == null) {
            return null;
        }
        // Only a screen started for a result, with a request code of 0 or more, reports back. Its
        // result reaches the screen below before that screen restarts and resumes.
        if (gone.requestCode >= 0) {
            shadowOf(below.controller.get()).callOnActivityResult(gone.requestCode,
                    shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        // A screen below that is itself finishing stays paused; returned() takes it off next.
        if (!below.controller.get().isFinishing()) {
            below.controller.restart().resume();
        }
        run(300);
        return below.controller.get();
    }

    /** Shows the main screen's tab (0 首页, 1 企业, 2 我的) and returns its fragment. */
    public Fragment tab(int index) throws Exception {
        FragmentActivity main = (FragmentActivity) top();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tab's fragment is looked up by the tab tag only after the tab had time to load.
        tabs.setCurrentTab(index);
        run(1500);
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    // ---- what the user does and sees -------------------------------------------------------------------------

    /** Lets the app's requests come back and its main looper run for the given time. */
    public static void run(long millis) throws InterruptedException {
        Launch.run(millis);
    }

    public static void click(Activity screen, int id) throws InterruptedException {
        click(screen.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) throws InterruptedException {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        run(300);
    }

    public static void click(Dialog dialog, int id) throws InterruptedException {
        click(dialog.getWindow().getDecorView(), id);
    }

    /** Taps the shown view whose text is exactly text (or its nearest clickable parent). */
    public static void clickText(Activity screen, String text) throws InterruptedException {
        clickText(screen.getWindow().getDecorView(), text);
    }

    public static void clickText(View root, String text) throws InterruptedException {
        View v = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        // The tap climbs to the nearest clickable parent. Without one it stops at the root, and
        // the view reached is clicked as it is.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        run(300);
    }

    public static void clickText(Dialog dialog, String text) throws InterruptedException {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        // Only shown views count. Texts are trimmed and must match exactly; the search is depth
        // first and the first hit wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The texts shown on a screen, " | " before each. */
    public static String texts(Activity screen) {
        return Launch.texts(screen.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    public static String texts(View view) {
        return Launch.texts(view, new StringBuilder()).toString();
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The text of a text view. */
    public static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog shown last: a DialogFragment's of the screen, else the latest plain dialog. */
    public static Dialog dialog(FragmentActivity screen) {
        // A DialogFragment's dialog counts only while it shows. The fallback's showing state is
        // not checked here.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast, also of one the app shows in its own toast layout (ToastUtil). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The app's own toast layout holds its text in dlgtoast_msg. Any other toast falls back to
        // Robolectric's toast text.
        TextView v = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.dlgtoast_msg);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Ends the screens still open, so that none of them takes a later test's events (EventBus is process-wide). */
    private void closeAll() {
        // Each screen is finished before destroy, so its onDestroy runs as for a screen that
        // ended.
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> c = screens.pop().controller;
            if (!c.get().isFinishing()) {
                c.get().finish();
            }
            c.pause().stop().destroy();
        }
    }

    /** Requests the page a screen's web view (website_webView) loaded last, as the web view would; returns its HTML. */
    public static String page(Activity screen) throws java.io.IOException {
        return get(shadowOf((android.webkit.WebView) screen.findViewById(R.id.website_webView)).getLastLoadedUrl());
    }

    /** What a web view would load from the URL. */
    public static String get(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream();
                java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
            // With the "\A" delimiter the whole body is one token. An empty body makes next()
            // throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Taps the keys of a number pad (NumberKeyboardView) in turn: digits and "." as shown on it, "<" for delete. */
    public static void press(View keyboard, String keys) throws InterruptedException {
        for (char key : keys.toCharArray()) {
            // The pad is 3 columns by 4 rows, in this order; only these twelve characters map to
            // keys.
            int index = "123456789.0<".indexOf(key);
            // The touch lands in the middle of the key's cell. For example, "0" is index 10:
            // column 1 and row 3, so x = w/2 and y = 3.5h/4.
            float x = (index % 3 + 0.5f) * keyboard.getWidth() / 3;
            float y = (index / 3 + 0.5f) * keyboard.getHeight() / 4;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // A DOWN and an UP at the same point make one tap; each event is recycled after
                // dispatch.
                MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
                keyboard.dispatchTouchEvent(e);
                e.recycle();
            }
        }
        run(300);
    }

    /**
     * Starts the app again later, as a new process would (the screens and what they kept in memory are gone, the
     * logged-in user stays in the database): the splash, then its start-page ad skipped with «N 跳过». Returns the
     * screen the app goes on to (main, or the gesture gate).
     */
    public Activity restart() throws Exception {
        closeAll();
        // Starts left over from before are dropped, so next() sees only what the new welcome
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UserCacheUtils.clear();
        UserCacheUtils.set("user_bean_key", UserDbManger.getInstance().select()); // as MyApplication.onCreate
        MyApplication.setIsGettureVaild(false);
        Activity welcome = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // This gives the splash time for its start-page ad. The countdown is clicked only when it
        // shows.
        run(3500);
        if (welcome.findViewById(R.id.tv_countdown).isShown()) {
            click(welcome, R.id.tv_countdown);
        }
        return next();
    }

    /** The home's pop-up ad (AdsFragmentDialog, an operator's home_click item) while it shows, or null. */
    public static Dialog popUpAd(FragmentActivity main) {
        Fragment ad = main.getSupportFragmentManager().findFragmentByTag("adsDialog");
        Dialog d = ad == null ? null : ((DialogFragment) ad).getDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog the screen shows last. */
    public static String shown(Activity screen) {
        return texts(dialog((FragmentActivity) screen));
    }

    /** Taps a button of the dialog the screen shows last. */
    public static void answer(Activity screen, String button) throws InterruptedException {
        clickText(dialog((FragmentActivity) screen).getWindow().getDecorView(), button);
    }

    /** The text of the view, or "(hidden)" while it is not shown. */
    public static String shown(View root, int id) {
        View v = root.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : "(hidden)";
    }

    public static String shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    /** The number pad of the screen's keyboard dialog (a pay-password dialog). */
    public static View keyboard(Activity screen) {
        return dialog((FragmentActivity) screen).findViewById(R.id.view_keyboard);
    }

    /** The home tab's resource tiles (the operator's CMS blocks) that take a tap, in the order they show. */
    public static List<ImageView> tiles(View home) {
        List<ImageView> out = new ArrayList<>();
        collect(home.findViewById(R.id.ll_resource), out);
        return out;
    }

    private static void collect(View v, List<ImageView> out) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            out.add((ImageView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A user with a real name, a company and the pay password 111111 (what the wallet jobs need first). */
    public Store.User walletUser(String phone) {
        Store.User user = user(phone, "abc12345");
        user.realName = "张三";
        user.idCard = "11010519491231002X";
        user.realNameFlag = true;
        user.corpId = "9001";
        // The pay password is kept as its MD5 hash.
        user.payPassword = MD5Utils.md5("111111");
        return user;
    }

    /** Logs in, starts the app again later (the pay password known then) and opens the wallet from the home tile. */
    public Activity wallet(Store.User user) throws Exception {
        login(user.phone, user.password);
        restart();
        // Index 3 counts only the clickable image tiles in ll_resource, in show order, so it
        // follows the seed's tile order.
        tiles(tab(0).getView()).get(3).performClick(); // the operator's «我的钱包» tile (type 60)
        run(300);
        Activity wallet = next();
        run(1000);
        return wallet;
    }

    /**
     * A wallet card the user bound earlier (WalletBankCardBean shape), on the user's phone: isPass "1" passed the
     * bank's check, "3" failed it.
     */
    public static Map<String, Object> card(Store.User user, String number, String bank, String isPass) {
        Map<String, Object> card = new LinkedHashMap<>();
        // The id is the card's position from 1: the first card gets "1", the second "2".
        card.put("id", String.valueOf(user.walletCards.size() + 1));
        card.put("bankCardNo", number);
        card.put("banKName", bank);
        card.put("bankCardType", "SAVING");
        card.put("isPass", isPass);
        // Only the first card bound gets linkAccountType "1".
        card.put("linkAccountType", user.walletCards.isEmpty() ? "1" : "0");
        card.put("phone", user.phone);
        user.walletCards.add(card);
        return card;
    }
}
