/*
 * Registers a new account for each test, signs in before the test and out after it, and checks the
 * profile core against the server. An update is read back whole. A gender change after the first
 * update is refused with ERR_GENDER_LOCKED, and the cached profile keeps the old gender. Reading a
 * profile that was never written fails. Every asynchronous call is followed by idle(), which
 * drains the main looper so the Rx result has arrived before it is read.
 */
package core.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.CoreFactory;
import com.yy.core.auth.IAuthCore;
import com.yy.core.profile.IProfileCore;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.user.bean.UserInterestEntity;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.core.user.bean.OnlineState;
import com.yy.entserver.SmartServer;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import core.auth.AuthCore;
import io.reactivex.observers.TestObserver;

/** The signed-in user's profile written and read back through the smart protocol. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCoreImplTest {

    /**
     * Counter shared by all tests so each one registers an unused name: profile1, profile2 and so
     * on.
     */
    private static int next;
    private final IProfileCore profile = CoreFactory.getCore(IProfileCore.class);
    private final AuthCore auth = (AuthCore) CoreFactory.getCore(IAuthCore.class);
    private String name;
    private long uid;

    @Before
    public void setUp() {
        name = "profile" + (++next);
        // The returned uid is what the read-back profile must carry.
        uid = AuthSDK.register(name, null, "pw-" + name);
        logIn();
    }

    @After
    public void tearDown() {
        auth.logout();
    }

    private void logIn() {
        // Password login with the "pw-" + name password registered in setUp.
        auth.login(name, "pw-" + name, IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseEntity update(ZyUserInfo info) {
        TestObserver<BaseEntity> call = profile.updateCurrentZyUserInfo(info).test();
        idle();
        // Returns the server's answer, the first value emitted once the looper has been drained.
        return call.values().get(0);
    }

    /**
     * Builds a profile with the given nickname and gender, plus a fixed birthday and one interest
     * with id 2.
     */
    private static ZyUserInfo info(String nick, int gender) {
        ZyUserInfo info = new ZyUserInfo();
        info.nick = nick;
        info.birthday = "1999-05-20";
        info.gender = gender;
        info.interest = new ArrayList<>();
        info.interest.add(new UserInterestEntity(2, "和平精英"));
        return info;
    }

    @Test
    public void updateThenReadGivesTheUpdate() {
        assertTrue(update(info("小鱼", 1)).isSuccess());

        TestObserver<ZyUserInfo> read = profile.reqPersonInfo().test();
        idle();

        ZyUserInfo got = read.values().get(0);
        assertEquals(uid, got.uid);
        assertEquals("小鱼", got.nick);
        assertEquals("1999-05-20", got.birthday);
        assertEquals(1, got.gender);
        assertEquals("和平精英", got.interest.get(0).interestName);
        // The core also keeps what it read, so the current-user profile shows the new nickname
        // too.
        assertEquals("小鱼", profile.getCurrentZyUserInfo().nick);
    }

    @Test
    public void genderChangeIsRefusedByTheServer() {
        // The first update sets gender 1; the second tries to set gender 0.
        update(info("不变", 1));

        BaseEntity refused = update(info("不变", 0));

        assertFalse(refused.isSuccess());
        assertEquals(SmartServer.ERR_GENDER_LOCKED, refused.result);
        // The refused update leaves the cached gender at 1.
        assertEquals(1, profile.getCurrentZyUserInfo().gender);
    }

    @Test
    public void readingAProfileTheServerDoesNotHaveFails() {
        // No update ran in this test, so the server holds no profile for the new account.
        TestObserver<ZyUserInfo> read = profile.reqPersonInfo().test();
        idle();

        read.assertNoValues();
        assertEquals(1, read.errorCount());
        // A failed read leaves no current profile cached.
        assertNull(profile.getCurrentZyUserInfo());
    }
}
