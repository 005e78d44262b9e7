/*
 * Drives the IM core through two signed-in users. One likes the other, and the raised intimacy
 * must arrive by push both in the core's cache and as an IntimacyChangeEventArgs event. The liked
 * user then finds the like in their like-me info. A second test loads the unlock config and checks
 * the lock threshold per lock type, with sign-in and main-looper draining taken from AccountTest.
 */
package core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.core.CoreFactory;
import com.yy.core.like.ILikeCore;
import com.yy.core.like.bean.LikeMeInfoBean;
import com.yy.mobile.EventCenter;
import com.yy.udbauth.AuthSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.AccountTest;
import core.event.IntimacyChangeEventArgs;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

/** The IM helper core over the smart server replacement, with its pushes. */
@RunWith(RobolectricTestRunner.class)
public class ImCoreImplTest extends AccountTest {

    private final IImCore im = CoreFactory.getCore(IImCore.class);

    @Test
    public void likeRaisesIntimacyByPushAndShowsInLikeMeInfo() {
        long fan = AuthSDK.register("imfan", null, "pw");
        long star = AuthSDK.register("imstar", null, "pw");
        logIn("imfan", "小粉");
        // Loads the star's IM info so the cache holds an entry, starting at intimacy 0, for the
        // later push to update.
        im.getImUserInfo(star).test();
        idle();
        assertEquals(0, im.getCachedImUserInfo(star).getIntimacy());

        List<IntimacyChangeEventArgs> changes = new ArrayList<>();
        // Subscribed before the like so the push-driven event is caught; disposed after draining
        // so events from later work do not land in this list.
        Disposable subscription = EventCenter.getDefault().register(IntimacyChangeEventArgs.class).subscribe(changes::add);
        CoreFactory.getCore(ILikeCore.class).sendLike(fan, star, 1, 0, 0).test();
        idle();
        subscription.dispose();
        // the intimacy push reached the core: its cache and the event carry the raised value
        assertEquals(10, im.getCachedImUserInfo(star).getIntimacy());
        assertEquals(star, changes.get(0).userId);
        assertEquals(10, changes.get(0).currentIntimacy);
        auth.logout();
        assertEquals("logout clears the cache", null, im.getCachedImUserInfo(star));

        // Signed in as the liked user, whose like-me info must name the fan by the nickname given
        // at the fan's sign-in, with one unread item.
        logIn("imstar");
        TestObserver<LikeMeInfoBean.LikeMeDataBean> likeMe = im.getLikeMeInfo(star).test();
        idle();
        assertEquals("小粉喜欢了你", likeMe.values().get(0).getText());
        assertEquals(1, likeMe.values().get(0).getUnread());
    }

    @Test
    public void lockFollowsTheUnlockConfig() {
        AuthSDK.register("imlock", null, "pw");
        logIn("imlock");
        im.getUnlockConfig();
        idle();
        // The threshold comes from the config just loaded; for the CP type it is 100, so intimacy
        // 99 stays locked and 100 does not.
        assertEquals(100, im.getUnlockThreshold(LockType.LOCK_TYPE_CP));
        assertTrue(im.isLocked(99, LockType.LOCK_TYPE_CP));
        assertFalse("reaching the threshold unlocks", im.isLocked(100, LockType.LOCK_TYPE_CP));
        // The chat type is open even at intimacy 0.
        assertFalse(im.isLocked(0, LockType.LOCK_TYPE_CHAT));
        assertTrue("an unknown type stays locked", im.isLocked(1000, 77));
    }
}
