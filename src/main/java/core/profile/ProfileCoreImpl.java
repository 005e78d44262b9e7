/*
 * Caches user profiles in memory by uid and fills that cache from the user service's queryUserInfo
 * and updateUserInfo smart-protocol calls. The constructor registers for auth notifications: a
 * successful login starts a profile fetch for the new uid, and logout empties the cache. The
 * getters only read the cache and return null for uids not fetched yet. The request methods return
 * Observables whose map step stores the result, and for queries posts OnReqPersonInfoEventArgs,
 * before delivery is moved to the Android main thread.
 */
package core.profile;

import com.google.gson.Gson;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.profile.IProfileCore;
import com.yy.core.profile.OnReqPersonInfoEventArgs;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.mobile.EventCenter;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.auth.AuthCore;
import core.user.IUserService;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The profile core: reads and writes profiles through the user service (smart protocol) and keeps
 * the ones it has seen. The signed-in user's profile is read on login; logout forgets them all.
 */
@DartsRegister(dependent = IProfileCore.class, lazyLoad = false)
public class ProfileCoreImpl implements IProfileCore {
    private static final String TAG = "ProfileCoreImpl";
    private static final Gson GSON = new Gson();

    /**
     * Concurrent map because writes happen in the request pipelines' map steps, before observeOn
     * switches threads, while getters and onLogout may run on other threads.
     */
    private final Map<Long, ZyUserInfo> profiles = new ConcurrentHashMap<>();

    public ProfileCoreImpl() {
        // Registering here lets the @CoreEvent methods below receive IAuthNotify events.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public ZyUserInfo getCurrentZyUserInfo() {
        // Null until the signed-in user's profile has been fetched or updated.
        return profiles.get(AuthCore.getInstance().getLoginUid());
    }

    @Override
    public ZyUserInfo getUserInfo(long uid) {
        return profiles.get(uid);
    }

    @Override
    public Observable<ZyUserInfo> reqPersonInfo() {
        return reqPersonInfo(AuthCore.getInstance().getLoginUid());
    }

    private Observable<ZyUserInfo> reqPersonInfo(final long uid) {
        JSONObject json = new JSONObject();
        try {
            // The request body is the JSON string {"uid": uid}.
            json.put("uid", uid);
        } catch (JSONException e) {
            Logger2.error(TAG, "reqPersonInfo " + e);
        }
        return SmartFlyper.getInstance().create(IUserService.class).queryUserInfo(json.toString())
                .map(result -> {
                    if (!result.isSuccess() || result.data == null) {
                        // A failed result or missing data becomes a stream error, so subscribers
                        // get onError and the cache keeps its old entry.
                        throw new Exception("reqPersonInfo of " + uid + " failed: " + result.result + " " + result.msg);
                    }
                    profiles.put(uid, result.data);
                    // The event is posted from the thread running map, not from the main thread
                    // that later receives the result.
                    EventCenter.getDefault().post(new OnReqPersonInfoEventArgs(result.data));
                    return result.data;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseEntity> updateCurrentZyUserInfo(final ZyUserInfo userInfo) {
        final long uid = AuthCore.getInstance().getLoginUid();
        // The uid is overwritten with the signed-in one, so the caller's object is changed and
        // only the current user can be updated; a null userInfo throws here.
        userInfo.uid = uid;
        return SmartFlyper.getInstance().create(IUserService.class).updateUserInfo(GSON.toJson(userInfo))
                .map(result -> {
                    Logger2.info(TAG, "updateCurrentZyUserInfo " + result);
                    if (result.isSuccess()) {
                        // The sent object itself is cached, and only on success, so later changes
                        // the caller makes to it also show in the cache.
                        profiles.put(uid, userInfo);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @CoreEvent(coreClientClass = IAuthNotify.class)
    public void onLoginSucceed(long uid) {
        // Both handlers are given so a failed fetch is logged instead of reaching RxJava as an
        // unhandled error; the returned data is used only through the cache and the posted event.
        reqPersonInfo(uid).subscribe(
                info -> Logger2.info(TAG, "profile of " + uid + ": " + info),
                error -> Logger2.info(TAG, "no profile of " + uid + " yet: " + error.getMessage()));
    }

    @CoreEvent(coreClientClass = IAuthNotify.class)
    public void onLogout() {
        // Drops every cached profile, so getters return null until the next login fetch.
        profiles.clear();
    }
}
