package core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.CoreFactory;
import com.yy.core.auth.IAuthCore;
import com.yy.core.profile.IProfileCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.ZyUserInfo;

import org.junit.After;

import core.auth.AuthCore;

/** Base of the core tests that sign accounts (password "pw") in, and out after each test. */
public abstract class AccountTest {

    protected final AuthCore auth = AuthCore.getInstance();

    @After
    public void tearDown() {
        auth.logout();
    }

    protected void logIn(String name) {
        auth.login(name, "pw", IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
    }

    /** Signs in and gives the account a nick (gender 0). */
    protected void logIn(String name, String nick) {
        logIn(name);
        ZyUserInfo info = new ZyUserInfo();
        info.nick = nick;
        info.gender = 0;
        CoreFactory.getCore(IProfileCore.class).updateCurrentZyUserInfo(info).test();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
