/*
 * Implements ILikeCore by turning each call into a request on the ILikeService returned by
 * SmartFlyper.getInstance().create, which is called afresh on every method call. Calls with
 * several arguments pack them into a JSON string body, while the two query calls pass ids
 * directly. Each returned Observable moves delivery to the Android main thread, so subscribers may
 * touch views. Most calls log the response and pass it on, while getLikeList unwraps the payload
 * list. No state is kept between calls.
 */
package core.like;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.like.ILikeCore;
import com.yy.core.like.ILikeService;
import com.yy.core.like.bean.LikeBean;
import com.yy.core.like.bean.LikeListBean;
import com.yy.core.like.bean.QueryLikeStatusResult;
import com.yy.core.like.bean.QuerySuperLikeUseBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.mobile.util.log.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@DartsRegister(dependent = ILikeCore.class)
public class LikeCoreImpl implements ILikeCore {
    /**
     * Simple class name, used as the tag for every log line here.
     */
    private static final String LOG_TAG = LikeCoreImpl.class.getSimpleName();

    @Override
    public Observable<LikeBean> sendLike(long uid, long likeUid, int from, long topSid, long subSid) {
        // Example: sendLike(1, 2, 3, 10, 20) builds a body with uid 1, likeUid 2, from 3, topSid
        // 10 and subSid 20, and sends its string form to markLike.
        JSONObject root = new JSONObject();
        try {
            root.put("uid", uid);
            root.put("likeUid", likeUid);
            root.put("from", from);
            root.put("topSid", topSid);
            root.put("subSid", subSid);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "markLike " + e, new Object[0]);
        }
        // The mapping step only logs the bean and returns it unchanged.
        // AndroidSchedulers.mainThread() is handed to observeOn last.
        return SmartFlyper.getInstance().create(ILikeService.class).markLike(root.toString())
                .map(new Function<LikeBean, LikeBean>() {
                    @Override
                    public LikeBean apply(LikeBean bean) throws Exception {
                        Logger2.info(LOG_TAG, "markLike " + bean, new Object[0]);
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the uid and likeUid body through the service's markSuperLike call, and its log lines
     * carry that name as well.
     */
    @Override
    public Observable<BaseEntity> cancelLike(long uid, long likeUid) {
        JSONObject root = new JSONObject();
        try {
            root.put("uid", uid);
            root.put("likeUid", likeUid);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "markSuperLike " + e, new Object[0]);
        }
        return SmartFlyper.getInstance().create(ILikeService.class).markSuperLike(root.toString())
                .map(new Function<BaseEntity, BaseEntity>() {
                    @Override
                    public BaseEntity apply(BaseEntity bean) throws Exception {
                        Logger2.info(LOG_TAG, "markSuperLike " + bean, new Object[0] );
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The body carries page and limit exactly as given, for example page 2 and limit 20; no range
     * check happens here.
     */
    @Override
    public Observable<List<LikeListBean.DatasBean>> getLikeList(int page, int limit) {
        JSONObject root = new JSONObject();
        try {
            root.put("page", page);
            root.put("limit", limit);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "getLikeMeList " + e, new Object[0]);
        }
        return SmartFlyper.getInstance().create(ILikeService.class).getLikeMeList(root.toString())
                .map(new Function<LikeListBean, List<LikeListBean.DatasBean>>() {
                    @Override
                    public List<LikeListBean.DatasBean> apply(LikeListBean result) throws Exception {
                        // A null or unsuccessful response becomes an empty list, so subscribers
                        // see an empty page instead of an error; on success the bean's own list is
                        // passed through.
                        if (null != result && result.isSuccess()) {
                            return result.getDatas();
                        } else {
                            return new ArrayList<LikeListBean.DatasBean>();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes both ids straight to the service, with no JSON body and no logging; only the thread
     * switch is added.
     */
    @Override
    public Observable<QueryLikeStatusResult> queryLikeStatus(long uid, long likeUid) {
        return SmartFlyper.getInstance().create(ILikeService.class).queryLikeStatus(uid, likeUid)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QuerySuperLikeUseBean> querySuperLikeUse(long uid) {
        return SmartFlyper.getInstance().create(ILikeService.class).querySuperLikeUse(uid)
                .map(new Function<QuerySuperLikeUseBean, QuerySuperLikeUseBean>() {
                    // Logs the bean under the querySuperLike label and returns the same instance.
                    @Override
                    public QuerySuperLikeUseBean apply(QuerySuperLikeUseBean bean) throws Exception {
                        Logger2.info(LOG_TAG, "querySuperLike:" + bean, new Object[0]);
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
