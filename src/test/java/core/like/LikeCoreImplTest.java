/*
 * Runs a like between two newly registered users through the like core. The fan sends it and reads
 * back its status. Then the liked user signs in and finds the fan first in their like list, under
 * the nickname the fan signed in with. Each call is drained with idle() before its values are
 * read.
 */
package core.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.core.CoreFactory;
import com.yy.core.like.ILikeCore;
import com.yy.core.like.bean.LikeBean;
import com.yy.core.like.bean.LikeListBean;
import com.yy.core.like.bean.QueryLikeStatusResult;
import com.yy.udbauth.AuthSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import core.AccountTest;
import io.reactivex.observers.TestObserver;

/** A like is kept by the server and shows in the liked user's list. */
@RunWith(RobolectricTestRunner.class)
public class LikeCoreImplTest extends AccountTest {

    private final ILikeCore like = CoreFactory.getCore(ILikeCore.class);

    @Test
    public void likedUserSeesWhoLikedThem() {
        long fan = AuthSDK.register("fan", null, "pw");
        long star = AuthSDK.register("star", null, "pw");
        logIn("fan", "粉丝");
        TestObserver<LikeBean> liked = like.sendLike(fan, star, 1, 0, 0).test();
        idle();
        assertTrue(liked.values().get(0).isSuccess());
        assertEquals("a like unlocks no chat", 0, liked.values().get(0).getData().getImUnlock());
        TestObserver<QueryLikeStatusResult> status = like.queryLikeStatus(fan, star).test();
        idle();
        // A status of 1 shows that the server kept the like.
        assertEquals(1, status.values().get(0).getData().getLike());
        auth.logout();

        logIn("star");
        // Page 1 with up to 20 entries; the fan's like is the only one given so far, so it is
        // expected first.
        TestObserver<List<LikeListBean.DatasBean>> list = like.getLikeList(1, 20).test();
        idle();

        LikeListBean.DatasBean first = list.values().get(0).get(0);
        assertEquals(fan, first.getUid());
        assertEquals("粉丝", first.getNick());
    }
}
