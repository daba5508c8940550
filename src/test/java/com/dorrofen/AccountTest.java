package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.account.UserRegisterActivity;
import com.dorrofen.arya.ui.activity.user.account.UserSetUserInfoActivity;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.stub.server.BackendServer;
import com.dorrofen.wallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with phone and password; register with an SMS code, then go on to the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        UserDbManger.getInstance().delect();
        UserCacheUtils.clear();
        server = BackendServer.start(Integer.getInteger("stub.port", 18089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aKnownUserLogsInAndHoldsTheServersSession() throws Exception {
        server.store().addUser("13900000000", "abc12345");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13900000000");
        type(login, R.id.login_pwd_et, "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        Launch.run(2000);
        assertNull(UserDbManger.getInstance().select());

        type(login, R.id.login_pwd_et, "abc12345");
        login.findViewById(R.id.login_btn).performClick();
        Launch.run(2000);
        String session = UserCacheUtils.getUser("user_bean_key").getSessionId();
        assertEquals(server.store().userByPhone("13900000000").userId, UserDbManger.getInstance().select().getUserId());
        assertNotNull(session);
    }

    @Test
    public void aNewPhoneRegistersWithItsSmsCodeThenSetsItsProfile() throws Exception {
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(register, R.id.register_phone_et, "13700000000");
        register.findViewById(R.id.register_code_btn).performClick();
        Launch.run(2000);
        type(register, R.id.register_code_et, server.store().lastSmsCode("13700000000"));
        type(register, R.id.register_pwd_et, "abc12345");
        register.findViewById(R.id.register_btn).performClick();
        Launch.run(2000);

        assertNotNull(server.store().userByPhone("13700000000"));
        assertEquals(UserSetUserInfoActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(UserCacheUtils.getUser("user_bean_key").getSessionId());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
