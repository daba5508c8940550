package com.dorrofen;

import static com.dorrofen.Journey.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dorrofen.arya.ui.activity.user.account.FindPwdActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.account.UserSetUserInfoActivity;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with phone and password; register with an SMS code from the login screen, then skip the profile; reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final Journey app = new Journey();

    @Test
    public void aKnownUserLogsInAndHoldsTheServersSession() throws Exception {
        // The user is seeded in the stub server's store, so the logins below are checked against
        // it.
        app.store().addUser("13900000000", "abc12345");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13900000000");
        type(login, R.id.login_pwd_et, "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        Launch.run(2000);
        // A refused login must leave no user row in the local database.
        assertNull(UserDbManger.getInstance().select());

        type(login, R.id.login_pwd_et, "abc12345");
        login.findViewById(R.id.login_btn).performClick();
        Launch.run(2000);
        // The session comes from the user cache while the user id comes from the database row, so
        // both stores are checked after login.
        String session = UserCacheUtils.getUser("user_bean_key").getSessionId();
        assertEquals(app.store().userByPhone("13900000000").userId, UserDbManger.getInstance().select().getUserId());
        assertNotNull(session);
    }

    @Test
    public void aNewPhoneRegistersWithItsSmsCodeThenSkipsItsProfileToMain() throws Exception {
        FragmentActivity main = app.launch();
        app.tab(2);
        Journey.click(main, R.id.user_info_linear);
        Journey.click(app.next(), R.id.login_register_tv);
        Activity register = app.next();
        type(register, R.id.register_phone_et, "13700000000");
        Journey.click(register, R.id.register_code_btn);
        Journey.run(1000);
        // The code typed is the one the store last issued for this phone, so the test does not
        // depend on its value.
        type(register, R.id.register_code_et, app.store().lastSmsCode("13700000000"));
        type(register, R.id.register_pwd_et, "abc12345");
        Journey.click(register, R.id.register_btn);
        Journey.run(1000);

        assertNotNull(app.store().userByPhone("13700000000"));
        Activity profile = app.next();
        // After registering, the profile screen comes first; skipping it must return to the same
        // main activity.
        assertEquals(UserSetUserInfoActivity.class, profile.getClass());
        assertNotNull(UserCacheUtils.getUser("user_bean_key").getSessionId());
        Journey.clickText(profile, "跳过");
        assertEquals(main, app.returned());
        // The profile tab masks the middle four digits of the phone: 13700000000 shows as
        // 137****0000.
        assertTrue(Journey.texts(app.tab(2).getView()).contains("137****0000"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheUserIsLoggedIn() throws Exception {
        Store.User user = app.user("13900000001", "old12345");
        FragmentActivity main = app.launch();
        app.tab(2);
        Journey.click(main, R.id.user_info_linear);
        Journey.clickText(app.next(), "忘记密码");
        Activity find = app.next();
        assertEquals(FindPwdActivity.class, find.getClass());
        // An unregistered number must be refused before any code is sent.
        Journey.type(find, R.id.find_pwd_phone_et, "13900000009");
        Journey.click(find, R.id.find_pwd_code_btn);
        Journey.run(1000);
        assertEquals("该手机号未注册", Journey.toast());
        Journey.type(find, R.id.find_pwd_phone_et, "13900000001");
        Journey.click(find, R.id.find_pwd_code_btn);
        Journey.run(1000);
        Journey.type(find, R.id.find_pwd_code_et, app.store().lastSmsCode("13900000001"));
        Journey.type(find, R.id.find_pwd_pwd_et, "new12345");
        Journey.click(find, R.id.find_pwd_btn);
        Journey.run(1500);

        // The store's user object is changed in place, so the new password is read from it
        // directly.
        assertEquals("new12345", user.password);
        // After a reset the user lands back in main, already logged in, without passing the login
        // screen.
        assertEquals(main, app.next());
        assertEquals(user.userId, UserDbManger.getInstance().select().getUserId());
        assertTrue(Journey.texts(app.tab(2).getView()).contains("139****0001"));
    }
}
