package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

import com.dorrofen.arya.ui.activity.WelcomeActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.fragment.company.CompanyFragment;
import com.dorrofen.arya.ui.fragment.dlg.PermissionFragmentDialog;
import com.dorrofen.arya.ui.fragment.dlg.PrivacyFragmentDialog;
import com.dorrofen.arya.ui.fragment.my.NewMyFragment;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.stub.server.BackendServer;
import com.dorrofen.wallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start job: welcome (guide or splash), the main screen with its tabs and first-start dialogs, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // the database managers and the cache are process singletons: each test starts logged out
        UserDbManger.getInstance().delect();
        UserCacheUtils.clear();
        // Port from -Dstub.port, 18089 when unset.
        server = BackendServer.start(Integer.getInteger("stub.port", 18089));
    }

    @After
    public void stopServer() throws Exception {
        Launch.run(0); // the replies still in flight are handled inside this test, as in Journey.after
        server.stop();
        // Once more after stopping, so whatever the stop leaves queued also runs inside this test.
        Launch.run(0);
    }

    @Test
    public void freshInstallShowsTheGuideThenMainWithPrivacyThenPermissionDialog() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.findViewById(R.id.welcome_view_pager_relative).isShown());
        // The guide has three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) welcome.findViewById(R.id.welcome_pager_view)).getAdapter().getCount());
        welcome.findViewById(R.id.jump_over).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity main = (FragmentActivity) Launch.start(next);
        Launch.run(500);
        // Both first-start dialogs use the main class name as tag: privacy comes first, permission
        // only after agreeing.
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(NewMainActivity.class.getName());
        assertTrue(privacy instanceof PrivacyFragmentDialog);
        privacy.getDialog().findViewById(R.id.privacy_dialog_agree_tv).performClick();
        Launch.run(500);

        assertTrue(SimplePreference.getPreference(main).getBoolean("is_agree_privacy", false));
        DialogFragment permission = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(NewMainActivity.class.getName());
        assertTrue(permission instanceof PermissionFragmentDialog);
        assertNull("no newer version", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterStartShowsTheSplashAdSavedByTheHomeTabThenMain() throws Exception {
        Launch.start(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        Launch.run(3000); // the home tab saves the CMS resources, start page included
        // Marks the guide as seen for the installed versionCode, so welcome shows the splash
        // instead.
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveInt("welcome_first_flag",
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.findViewById(R.id.welcome_relative).isShown());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_view_pager_relative).getVisibility());
        // 3.5 s in, the saved start-page image shows with a countdown ending in 跳过; 6 s more and
        // main starts.
        Launch.run(3500);
        assertTrue(welcome.findViewById(R.id.welcome_img).isShown());
        assertTrue(((android.widget.TextView) welcome.findViewById(R.id.tv_countdown)).getText().toString().endsWith("跳过"));
        Launch.run(6000);
        assertEquals(NewMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchBetweenHomeCompanyAndMine() throws Exception {
        FragmentActivity main = (FragmentActivity) Launch.start(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        Launch.run(1000);
        // The company tab's fragment is tagged overtime.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("overtime") instanceof CompanyFragment);
        tabs.setCurrentTab(2);
        Launch.run(1000);
        NewMyFragment mine = (NewMyFragment) main.getSupportFragmentManager().findFragmentByTag("my");
        // Nobody is logged in, since startServer clears the user.
        assertTrue(Launch.texts(mine.getView(), new StringBuilder()).toString().contains("请登录"));
    }

    @Test
    public void anExpiredSessionShowsTheReloginDialogOnMain() throws Exception {
        // A user stored both in the database and the cache, with a session id the stub server
        // rejects, as the dialog below shows.
        UserBean user = new UserBean();
        user.setUserId("7");
        user.setSessionId("stale-session");
        user.setPhone("13800000000");
        UserDbManger.getInstance().insert(user);
        UserCacheUtils.set("user_bean_key", user);
        // Both agreements are preset so no first-start dialog covers main.
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("is_agree_privacy", true);
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("is_agree_permission", true);

        Launch.start(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        Launch.run(3000);
        boolean prompted = false; // the home's pop-up ad may show too
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count.
            prompted |= dialog.isShowing()
                    && Launch.texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString().contains("登录信息过期");
        }
        assertTrue(prompted);
    }
}
