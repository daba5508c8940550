package com.dorrofen.arya.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodDetailResponse;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinBaseInfoBean;
import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every activity the manifest lists opens under Robolectric with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    @Test
    public void everyManifestActivityOpens() throws Exception {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        // The activities to open come from the manifest, so a newly declared screen is covered
        // without touching this test.
        ActivityInfo[] activities = manager.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        // A logged-in, real-name user with a balance is written to both the database and the user
        // cache. Screens that read the current user then find one either way.
        UserBean user = new Gson().fromJson("{\"userId\":\"7\",\"sessionId\":\"s-7\",\"phone\":\"13800000000\","
                + "\"realName\":\"张三\",\"realCardNum\":\"11010519491231002X\",\"realNameFlag\":1,\"balance\":\"100.00\"}", UserBean.class);
        UserDbManger.getInstance().insert(user);
        UserCacheUtils.set("user_bean_key", user);
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // A manifest entry that is not an Activity throws here and is recorded as a
                // failure.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                putCallersExtras(info.name, intent);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                // Runs the work the screen posted, so errors from it are caught for this screen.
                shadowOf(Looper.getMainLooper()).idle();
                // ended, so that it takes no later test's events
                screen.pause().stop().destroy();
            } catch (Throwable error) {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                String text = trace.toString();
                // Each trace is cut to 1500 characters to keep the output readable.
                failures.add(info.name + ": " + text.substring(0, Math.min(1500, text.length())));
            }
        }
        for (String failure : failures) {
            System.out.println("SCREEN FAILED " + failure);
        }
        // Every screen is tried before asserting, so one failure does not hide the others.
        assertTrue(failures.size() + " of " + activities.length + " screens failed", failures.isEmpty());
    }

    /** The extras that the screens' callers put in their intents. */
    private static void putCallersExtras(String screen, Intent intent) {
        Gson gson = new Gson();
        // Matches on the simple class name only. Screens not named below get no extras.
        String name = screen.substring(screen.lastIndexOf('.') + 1);
        if (name.equals("AdvanceRepayPlanDetailActivity")) {
            intent.putExtra("param_Intent", "1700000000000");
        } else if (name.equals("WithdrawActivity")) {
            ArrayList<WalletBankCardBean> cards = new ArrayList<>();
            cards.add(gson.fromJson("{\"id\":\"c1\",\"bankCardNo\":\"6222020000001234\",\"bankName\":\"工商银行\"}",
                    WalletBankCardBean.class));
            intent.putParcelableArrayListExtra("CARD_LIST", cards);
            intent.putExtra("BALANCE", "100.00");
        } else if (name.equals("WelfareDetailActivity")) {
            // The extra is the inner result object, not the whole response.
            intent.putExtra("good_detail_intent", gson.fromJson("{\"result\":{\"id\":\"g1\",\"limit\":\"2\","
                    + "\"inventory_count\":\"5\",\"deal_price\":\"9.90\",\"image_urls\":[]}}",
                    WelfareGoodDetailResponse.class).result);
        } else if (name.equals("WelfarePayActivity")) {
            intent.putExtra("create_order_intent", gson.fromJson("{\"goodName\":\"米\",\"dealPrice\":\"9.90\","
                    + "\"goods_id\":\"g1\",\"count\":1,\"limit\":2}", CreateOrderBean.class));
            intent.putExtra("create_order_intent_balance", "100.00");
        } else if (name.equals("PaymentSocialCreateOrder2Activity")) {
            // The extra is the first person in the list, not the response.
            intent.putExtra("intent_data_soin_user", gson.fromJson("{\"result\":[{\"insured_person_id\":\"p1\","
                    + "\"name\":\"张三\"}]}", PersonListResponse.class).result.get(0));
            intent.putExtra("intent_data_soin_info", gson.fromJson("{\"type_id\":\"1\",\"type_name\":\"社保\","
                    + "\"least_month\":\"1\",\"most_month\":\"12\"}", SoinBaseInfoBean.class));
            intent.putExtra("intent_data_soin_add", gson.fromJson("{\"id\":320500,\"name\":\"苏州市\","
                    + "\"sname\":\"苏州\"}", CityBean.class));
        }
    }
}
