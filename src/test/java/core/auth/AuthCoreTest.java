/*
 * Exercises AuthCore against AuthSDK accounts registered per test, observing results through a
 * Screen object registered for IAuthNotify events and through LoginUtil and HostStore state. setUp
 * registers a fresh account with a unique name, registers the observer and builds a new AuthCore.
 * tearDown logs out and unregisters, so neither the session nor the observer carries into the next
 * test. Login answers arrive only after the main looper runs, which is why answer() idles it after
 * each request.
 */
package core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreManagerBase;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.store.HostStore;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in and out through the auth core over the sign-in stand-in: the store, LoginUtil and
 * the IAuthNotify observers see the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthCoreTest {

    /** An IAuthNotify observer, as a screen registers one. */
    public static class Screen {
        /**
         * Each field keeps the last value its event delivered; the defaults of 0, null, false and
         * -1 mean the event never came.
         */
        long succeeded;
        CoreError failed;
        boolean loggedOut;
        int kickCode = -1;
        int smsResult = -1;
        boolean newMobile;
        /**
         * A boxed Boolean lets null distinguish no verification event from a failed one.
         */
        Boolean smsVerified;

        /**
         * Registering the object with ICoreManagerBase lets methods carrying this annotation
         * receive the matching IAuthNotify events.
         */
        @CoreEvent(coreClientClass = IAuthNotify.class)
        public void onLoginSucceed(long uid) {
            succeeded = uid;
        }

        @CoreEvent(coreClientClass = IAuthNotify.class)
        public void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType) {
            failed = error;
        }

        @CoreEvent(coreClientClass = IAuthNotify.class)
        public void onLogout() {
            loggedOut = true;
        }

        @CoreEvent(coreClientClass = IAuthNotify.class)
        public void onKickOff(byte[] reason, int code) {
            kickCode = code;
        }

        @CoreEvent(coreClientClass = IAuthNotify.class)
        public void onSmsCodeDown(int result, int code, String mobile, DynamicAuth auth, boolean isNewMobile) {
            smsResult = result;
            newMobile = isNewMobile;
        }

        @CoreEvent(coreClientClass = IAuthNotify.class)
        public void onVerifySmsCode(boolean success, int code, String description) {
            smsVerified = success;
        }
    }

    /**
     * Static so it counts across test instances, giving each test a distinct account name, for
     * example user1 and then user2.
     */
    private static int next;
    private final Screen screen = new Screen();
    private AuthCore core;
    private String name;
    private long uid;

    @Before
    public void setUp() {
        name = "user" + (++next);
        // The password is built from the name, and logIn later passes the same string.
        uid = AuthSDK.register(name, null, "secret-" + name);
        ICoreManagerBase.registerClient(screen);
        // A new AuthCore per test, created after the observer is registered, so no core state
        // carries over from the previous test.
        core = new AuthCore();
    }

    @After
    public void tearDown() {
        // Logging out first ends any session, so the next test starts signed out.
        core.logout();
        ICoreManagerBase.unregisterClient(screen);
    }

    private static void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn() {
        core.login(name, "secret-" + name, IAuthCore.LoginType.Passport, OnlineState.Online);
        answer();
    }

    @Test
    public void passwordLoginShowsTheAccount() {
        logIn();

        assertEquals(uid, screen.succeeded);
        assertTrue(LoginUtil.isLogined());
        assertEquals(uid, LoginUtil.getCurrentUserId());
        assertEquals(name, LoginUtil.getCurrentAccountName());
        assertEquals(uid, core.getLoginUid());
        assertEquals(uid, HostStore.INSTANCE.getState().getLastLoginAccount().userId);
    }

    @Test
    public void wrongPasswordFails() {
        core.login(name, "wrong", IAuthCore.LoginType.Passport, OnlineState.Online);
        // Login is asynchronous: the core reports logging in until the main looper delivers the
        // answer.
        assertTrue(core.isLoggingIn());
        answer();

        // The failure carries the SDK's wrong-password code and no success uid was delivered.
        assertEquals(AuthSDK.RES_WRONG_PASSWORD, screen.failed.code);
        assertEquals(0, screen.succeeded);
        assertFalse(LoginUtil.isLogined());
        assertEquals(IAuthCore.LoginState.Failed, core.getLoginState());
    }

    @Test
    public void logoutClearsTheAccount() {
        logIn();
        core.logout();

        assertTrue(screen.loggedOut);
        assertFalse(LoginUtil.isLogined());
        assertNull(LoginUtil.getCurrentAccount());
        assertEquals(0, core.getLoginUid());
        // After logout the account moves to the store's last-logout slot, while the uid and token
        // are cleared.
        assertEquals(uid, HostStore.INSTANCE.getState().getLastLogoutAccount().userId);
        assertNull(core.getToken());
    }

    @Test
    public void lastLoginAccountIsReadBackAfterRestart() {
        logIn();

        // A second AuthCore reads the last login account saved by the first, including a password
        // it can decrypt back to the original.
        AuthCore restarted = new AuthCore();
        LastLoginAccountInfo last = restarted.getLastLoginAccountInfo();
        assertEquals(name, last.name);
        assertEquals(IAuthCore.LoginType.Passport, last.loginType);
        assertEquals("secret-" + name, restarted.decryptPassword(last.encryptedPassword));
        assertEquals(uid, LoginUtil.getLastLoginAccount().userId);
    }

    @Test
    public void badPhoneNumberIsRefused() {
        // The malformed number is refused at once with false, and after the looper runs the
        // observer's SMS result is 1.
        assertFalse(core.checkPhoneNumber("0086-abc"));
        answer();
        assertEquals(1, screen.smsResult);
    }

    @Test
    public void resetDropsTheLoginInProgress() {
        core.login(name, "secret-" + name, IAuthCore.LoginType.Passport, OnlineState.Online);
        // Reset comes before the looper runs, so the pending answer is dropped: no success event
        // and not logged in.
        core.resetLoginState();
        answer();

        assertEquals(0, screen.succeeded);
        assertFalse(core.isLoggedIn());
    }

    @Test
    public void kickOffEndsTheSession() {
        logIn();
        // The kick-off code 3 reaches observers unchanged, and the session ends as with a logout,
        // with the account recorded as last logged out.
        core.kickOff("logged in elsewhere", 3);

        assertEquals(3, screen.kickCode);
        assertFalse(LoginUtil.isLogined());
        assertNotNull(HostStore.INSTANCE.getState().getLastLogoutAccount());
    }
}
