/*
 * Implements the IM core on top of remote calls made through SmartFlyper, the IM SDK's chat store,
 * and EventCenter events. The constructor subscribes to server pushes: like-me pushes are
 * rebroadcast as events, and intimacy pushes also update the in-memory user-info cache. That cache
 * is filled by getImUserInfos, read by isChatUnlocked and getCachedImUserInfo, patched by
 * updateIntimacy and cleared on logout. The unlock config is static state that only
 * getUnlockConfig loads. Until it arrives, isLocked reports locked, isChatUnlocked emits false and
 * getUnlockThreshold returns 0.
 */
package core.im;

import com.google.common.collect.Lists;
import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.id.User;
import com.syroren.im.service.ChatStoreService;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.like.bean.LikeMeInfoBean;
import com.yy.core.report.IReportService;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.EventCenter;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.channel.eventargs.OnIntimacyConfigSuccessEventArgs;
import com.yy.peiwan.events.OnReportPersonOrImEventArgs;
import com.garvato.core.CoreFactory;

import core.auth.AuthCore;
import core.event.IntimacyChangeEventArgs;
import core.im.bean.ImUserInfoBean;
import core.im.bean.IntimacyChageBean;
import core.im.bean.IntimacyConfigBean;
import core.im.bean.UnReadBean;
import core.im.eventargs.LikeMeInfoEventArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 成员变量都从ImCoreImpl获取
 */
@DartsRegister(dependent = IImCore.class, lazyLoad = false)
public class ImCoreImpl implements IImCore {

    /**
     * 一次获取im用户信息的最大数量
     */
    private static final int MAX_UIDS_PER_REQUEST = 15;
    /**
     * Holds the instance CoreFactory returns for IImCore, looked up once by getInstance.
     */
    private static ImCoreImpl instance;
    /**
     * User info keyed by uid, written by getImUserInfos and updated in place by updateIntimacy;
     * the synchronized wrapper makes each single get, put or clear atomic across threads.
     */
    private Map<Long, ImUserInfoBean.DataBean> userInfoCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Static, so every ImCoreImpl shares it; null until the first successful getUnlockConfig
     * response.
     */
    private static IntimacyConfigBean.UnlockBean unlockConfig;

    /**
     * Registering with NotificationCenter is what lets onLogout receive the logout CoreEvent; the
     * two subscriptions below forward server pushes.
     */
    public ImCoreImpl() {
        NotificationCenter.INSTANCE.addObserver(this);
        SmartFlyper.getInstance().create(IImService.class).observeLikeMe(new SmartObserverResult<LikeMeInfoBean.LikeMeDataBean>() {
            @Override
            public void onNext(LikeMeInfoBean.LikeMeDataBean likeMeDataBean) {
                // Like-me pushes are not stored; they are only rebroadcast as LikeMeInfoEventArgs.
                pushLikeMeInfo(likeMeDataBean);
            }

            public void pushLikeMeInfo(LikeMeInfoBean.LikeMeDataBean likeMeDataBean) {
                EventCenter.getDefault().post(new LikeMeInfoEventArgs((likeMeDataBean)));
            }
        });
        SmartFlyper.getInstance().create(IImService.class).observeIntimacyChange(new SmartObserverResult<IntimacyChageBean>() {
            @Override
            public void onNext(IntimacyChageBean bean) {
                handleIntimacyChange(bean);
            }

            public void handleIntimacyChange(IntimacyChageBean bean) {
                // Null pushes are dropped here because updateIntimacy reads the bean's fields
                // without a check.
                if (bean != null) {
                    updateIntimacy(bean);
                }
            }
        });
    }

    /**
     * Caches the CoreFactory lookup in the static field so later calls skip it.
     */
    public static ImCoreImpl getInstance() {
        if (instance == null) {
            instance = (ImCoreImpl) CoreFactory.getCore(IImCore.class);
        }
        return instance;
    }

    private static final String TAG = "ImCoreImpl";

    @Override
    public IntimacyConfigBean.UnlockBean getUnlockConfig() {
        // Starts an asynchronous fetch and returns straight away with whatever config is already
        // cached. The very first call therefore returns null, and the fetched value is visible
        // only to later reads.
        SmartFlyper.getInstance().create(IImService.class).getIntimacyConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntimacyConfigBean>() {
                    @Override
                    public void accept(IntimacyConfigBean bean) throws Exception {
                        handleIntimacyConfig(bean);
                    }

                    public void handleIntimacyConfig(IntimacyConfigBean intimacyConfigBean) throws Exception {
                        Logger2.info(TAG, "getIntimacyConfig accept " + intimacyConfigBean);
                        // The success event is posted before unlockConfig is assigned, and even
                        // when the response is null, so it marks the end of the request rather
                        // than the arrival of a usable config.
                        EventCenter.getDefault().post(new OnIntimacyConfigSuccessEventArgs());
                        if (intimacyConfigBean != null) {
                            unlockConfig = intimacyConfigBean.unlock;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleIntimacyConfigError(throwable);
                    }

                    public void handleIntimacyConfigError(Throwable throwable) throws Exception {
                        // On failure the previous config is kept and no event is posted, so the
                        // lock checks go on using the old or null value.
                        Logger2.info(TAG, "getIntimacyConfig error " + throwable);
                    }
                });
        return unlockConfig;
    }
    /**
     * @param intimacy 亲密度
     *
     * @return 亲密度未达到条件则锁定
     */
    @Override
    public boolean isLocked(int intimacy, @LockType int type) {
        // Until a config has loaded, every feature counts as locked.
        if (unlockConfig == null) {
            return true;
        }
        switch (type) {
            case LockType.LOCK_TYPE_CHAT:
                // Reaching the threshold exactly unlocks: with a chat threshold of 50, intimacy 49
                // is locked and 50 is not.
                return intimacy >= unlockConfig.chat ? false : true;
            case LockType.LOCK_TYPE_IMG:
                return intimacy >= unlockConfig.img ? false : true;
            case LockType.LOCK_TYPE_CP:
                return intimacy >= unlockConfig.cp ? false : true;
            // Any type outside the three LockType codes is treated as locked.
            default:
                return true;
        }
    }

    @Override
    public int getUnlockThreshold(@LockType int type) {
        // Returns 0 both when the config is missing and for unknown types, so callers cannot tell
        // these cases from a real threshold of 0.
        if (unlockConfig == null) {
            return 0;
        }
        switch (type) {
            case LockType.LOCK_TYPE_CHAT:
                return unlockConfig.chat;
            case LockType.LOCK_TYPE_IMG:
                return unlockConfig.img;
            case LockType.LOCK_TYPE_CP:
                return unlockConfig.cp;
            default:
                return 0;
        }
    }

    /**
     * @return 是否应该解锁聊天
     */
    @Override
    public Observable<Boolean> isChatUnlocked(long uid) {
        // Only a cached peer that already meets the chat threshold is answered without a request.
        // A cache miss, a cached peer still below the threshold, or a missing config all fall
        // through to a fresh fetch.
        ImUserInfoBean.DataBean bean = userInfoCache.get(uid);
        if (bean != null && unlockConfig != null && bean.getIntimacy() >= unlockConfig.chat) {
            // Emits a single true and completes on subscribe, giving the same shape as the fetched
            // path.
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
        }
        // This fetch also refreshes userInfoCache through getImUserInfos, so a later call can take
        // the fast path.
        return getImUserInfo(uid).map(new Function<List<ImUserInfoBean.DataBean>, Boolean>() {
            @Override
            public Boolean apply(List<ImUserInfoBean.DataBean> dataBeans) throws Exception {
                return isChatUnlockedByList(dataBeans);
            }

            public Boolean isChatUnlockedByList(List<ImUserInfoBean.DataBean> dataBeans) throws Exception {
                // An empty reply or a still-null config yields false, meaning locked; only the
                // first bean is checked, since exactly one uid was requested.
                if (CollectionUtils.isEmpty(dataBeans) || unlockConfig == null) {
                    return false;
                }
                return dataBeans.get(0).getIntimacy() >= unlockConfig.chat ? true : false;
            }
        });
    }

    /**
     * 举报IM
     */
    @Override
    public void reportPersonOrIm(final Long uid, final String screenShot, final int type) {
        User imUid = new User(uid);

        Chat chat = HMR.getService(ChatStoreService.class).getChat(imUid);
        // Messages are gathered only when a local chat exists and the IM SDK state is Opened;
        // otherwise the report goes out with null message lists.
        if (chat != null && HMR.getState() == HMR.State.Opened) {
            // Caps the evidence at 40 messages fetched from the chat store.
            FetchingClauses fetchingClauses = new FetchingClauses().setLimit(40);
            HMR.getService(ChatStoreService.class).fetchMessages(chat, fetchingClauses, new HMR.CompletionArg<List<Message>>() {
                @Override
                public void onSuccess(List<Message> result) {
                    handleFetchedMessages(result);
                }

                public void handleFetchedMessages(List<Message> result) {
                    Logger2.info(TAG, "fetchMessages messages.size=" + result.size());
                    if (CollectionUtils.isEmpty(result)) {
                        sendReport(uid, "", screenShot, null, null, type);
                        return;
                    }

                    // Messages are split by sender: those whose sender id equals the logged-in uid
                    // go to selfs, all others to others, each list keeping the fetched order.
                    List<String> others = new ArrayList<>();
                    List<String> selfs = new ArrayList<>();
                    for (Message message : result) {
                        // Only text, image and audio contents add an entry: text adds its string,
                        // image its original URL and audio its URL; any other content type is
                        // skipped.
                        if (message.getContent() instanceof Text) {
                            Text text = (Text) message.getContent();
                            if (message.getSender().getId() == AuthCore.getInstance().getLoginUid()) {// 自己
                                selfs.add(text.getText());
                            }
                            else {
                                others.add(text.getText());
                            }
                        }
                        else if (message.getContent() instanceof Image) {
                            Image image = (Image) message.getContent();
                            if (message.getSender().getId() == AuthCore.getInstance().getLoginUid()) {// 自己
                                selfs.add(image.originUrl);
                            }
                            else {
                                others.add(image.originUrl);
                            }
                        }
                        else if (message.getContent() instanceof Audio) {
                            Audio audio = (Audio) message.getContent();
                            if (message.getSender().getId() == AuthCore.getInstance().getLoginUid()) {// 自己
                                selfs.add(audio.url);
                            }
                            else {
                                others.add(audio.url);
                            }
                        }
                    }
                    // If every fetched message had some other content type, the report carries
                    // empty lists rather than null ones.
                    sendReport(uid, "", screenShot, others, selfs, type);
                }

                @Override
                public void onFailed(com.syroren.im.Error error) {
                    Logger2.info(TAG, "fetchMessages onFailed " + error);
                    // A failed fetch still sends the report, with null lists, so a chat-store
                    // error does not stop it.
                    sendReport(uid, "", screenShot, null, null, type);
                }
            });
        }
        else {
            sendReport(uid, "", screenShot, null, null, type);
        }
    }

    /**
     * Every caller passes an empty nickname, and others and selfs may be null. The outcome reaches
     * callers only through OnReportPersonOrImEventArgs, posted from the main thread.
     */
    private void sendReport(long targetUid, String targetNick, String screenshot, List<String> others, List<String> selfs,
                            int type) {
        Logger2.info(TAG, "wrapperReportPersonOrIm targetUid=" + targetUid + " screenShot=" + screenshot + " type=" + type);
        SmartFlyper.getInstance().create(IReportService.class).reportPersonOrIm(targetUid, targetNick, screenshot, others, selfs, type)
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity o) throws Exception {
                        handleReportSuccess(o);
                    }

                    public void handleReportSuccess(BaseEntity o) throws Exception {
                        Logger2.info(TAG, "reportPersonOrIm success " + o);
                        EventCenter.getDefault().post(new OnReportPersonOrImEventArgs(o));
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       handleReportError(throwable);
                   }

                    public void handleReportError(Throwable throwable) throws Exception {
                        Logger2.info(TAG, "reportPersonOrIm eror " + throwable);
                        // An error becomes an entity with result -1, so listeners get the same
                        // event type for success and failure and tell them apart by result.
                        BaseEntity o = new BaseEntity();
                        o.result = -1;
                        EventCenter.getDefault().post(new OnReportPersonOrImEventArgs(o));
                   }
               });
    }

    /**
     * 获取Im用户信息
     */
    @Override
    public Observable<List<ImUserInfoBean.DataBean>> getImUserInfo(long uid) {
        // Wraps the single uid in a list and reuses the batching path, so the result is the
        // server's list for that one uid.
        List<Long> list = new ArrayList<>();
        list.add(uid);
        return getImUserInfos(list);
    }

    @Override
    public Observable<List<ImUserInfoBean.DataBean>> getImUserInfos(List<Long> uids) {
        // A null list throws at call time rather than through the Observable's error channel.
        if (uids == null) {
            Logger2.warn(TAG, "getImUserInfo uids null");
            throw new NullPointerException();
        }
        // Batches hold at most MAX_UIDS_PER_REQUEST uids, and each batch is sent as its own
        // request. For example, 40 uids become batches of 15, 15 and 10, while 15 or fewer,
        // including an empty list, stay as one batch.
        List<List<Long>> uidsList = new ArrayList<>();
        // 超过单次最大请求量，分批次请求
        if (uids.size() > MAX_UIDS_PER_REQUEST) {
            // Guava's partition yields consecutive sublist views of uids, which are read right
            // away below when the request bodies are built.
            List<List<Long>> smallerUids = Lists.partition(uids, MAX_UIDS_PER_REQUEST);
            uidsList.addAll(smallerUids);
            Logger2.info(TAG, "getImUserInfo smallerUids size=" + smallerUids.size());
        }
        else {
            uidsList.add(uids);
            Logger2.info(TAG, "getImUserInfo uids size=" + uids.size());
        }

        List<Observable<ImUserInfoBean>> obList = new ArrayList<>();

        for (List<Long> uId : uidsList) {
            obList.add(requestImUserInfo(uId));
        }
        // zip waits for one response from every batch and combines them in batch order. If any
        // batch request fails, the whole Observable fails and nothing from the other batches is
        // cached.
        return Observable.zip(obList, new Function<Object[], List<ImUserInfoBean.DataBean>>() {
            @Override
            public List<ImUserInfoBean.DataBean> apply(Object[] objects) throws Exception {
                return collectUserInfos(objects);
            }

            public List<ImUserInfoBean.DataBean> collectUserInfos(Object[] objects) throws Exception {
                List<ImUserInfoBean.DataBean> resultList = new ArrayList<>();
                Logger2.info(TAG, "req getImUserInfo Observable " + objects);
                for (int i = 0; i < objects.length; i ++) {
                    // Each element is the ImUserInfoBean from the batch at the same index, and
                    // batches with null data add nothing. Each returned item replaces any cached
                    // entry for its uid before it is added to the result.
                    ImUserInfoBean imUserInfoBean = (ImUserInfoBean) objects[i];
                    if (imUserInfoBean.getData() != null) {
                        for (ImUserInfoBean.DataBean item : imUserInfoBean.getData()) {
                            userInfoCache.put(item.getUid(), item);
                        }
                        resultList.addAll(imUserInfoBean.getData());
                    }
                }
                Logger2.info(TAG, "req getImUserInfo Observable size----:" + resultList.size());
                return resultList;
            }
        });
    }

    /**
     * Builds a body such as {"friends": [1, 2]} for one batch; a JSONException is only logged, and
     * the request is still sent with whatever was built.
     */
    private Observable<ImUserInfoBean> requestImUserInfo(List<Long> uId) {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (Long uid: uId) {
            jsonArray.put(uid);
        }
        try {
            json.put("friends", jsonArray);
        }
        catch (JSONException e) {
            Logger2.error(TAG, "getImUserInfo " + e);
        }

        return SmartFlyper.getInstance().create(IImService.class).getImUserInfo(json.toString());
    }

    @Override
    public ImUserInfoBean.DataBean getCachedImUserInfo(long uid) {
        // Returns only what an earlier getImUserInfos call or intimacy push left in the cache; the
        // result is null for unknown uids and after logout.
        return userInfoCache.get(uid);
    }

    private void updateIntimacy(IntimacyChageBean bean) {
        // Only pushes about the logged-in user's own intimacy are applied, and only to peers
        // already in the cache; pushes for uncached peers create no entries.
        if (userInfoCache != null && AuthCore.getInstance().getLoginUid() == bean.uid) {// 只改自己的亲密度
            ImUserInfoBean.DataBean item = userInfoCache.get(bean.peerUid);
            if (item != null) {
                boolean changed = false;
                // Values only ever rise: with a cached intimacy of 30, a push of 25 is ignored
                // while 40 replaces it. Intimacy and total intimacy are compared independently.
                if (bean.intimacy > item.getIntimacy()) {
                    changed = true;
                    item.setIntimacy(bean.intimacy);
                }
                if (bean.totalIntimacy > item.getTotalIntimacy()) {
                    changed = true;
                    item.setTotalIntimacy(bean.totalIntimacy);
                }
                if (changed) {
                    // The item was mutated in place, so this put stores the same object again; the
                    // event carries the merged values and is posted only when at least one field
                    // rose.
                    userInfoCache.put(bean.peerUid, item);
                    EventCenter.getDefault().post(new IntimacyChangeEventArgs(item.getUid(),
                            item.getIntimacy(), item.getTotalIntimacy(), item.getMaxIntimacy()));
                }
            }
        }
    }

    @Override
    public Observable<LikeMeInfoBean.LikeMeDataBean> getLikeMeInfo(long uid) {
        // Sends a body such as {"uid": 7}; a serialization error is only logged.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        }
        catch (JSONException e) {
            Logger2.error(TAG, "getImUserInfo " + e);
        }

        return SmartFlyper.getInstance().create(IImService.class).getLikeMeInfo(json.toString())
                .map(new Function<LikeMeInfoBean, LikeMeInfoBean.LikeMeDataBean>() {
                    @Override
                    public LikeMeInfoBean.LikeMeDataBean apply(LikeMeInfoBean likeMeInfoBean) throws Exception {
                        return extractLikeMeData(likeMeInfoBean);
                    }

                    public LikeMeInfoBean.LikeMeDataBean extractLikeMeData(LikeMeInfoBean likeMeInfoBean) throws Exception {
                        Logger2.info(TAG, "getLikeMeInfo " + likeMeInfoBean);
                        // A null or unsuccessful response maps to null rather than to an error,
                        // and downstream observers run on the main thread.
                        if (likeMeInfoBean != null && likeMeInfoBean.isSuccess()) {
                            return likeMeInfoBean.getData();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UnReadBean.UnReadDataBean> getUnReadInfo() {
        // Unwraps like getLikeMeInfo: the data comes through only when the response reports
        // success, otherwise the value is null.
        return SmartFlyper.getInstance().create(IImService.class).getUnReadInfo()
                          .map(new Function<UnReadBean, UnReadBean.UnReadDataBean>() {
                              @Override
                              public UnReadBean.UnReadDataBean apply(UnReadBean unReadBean) throws Exception {
                                  return extractUnReadData(unReadBean);
                              }

                              public UnReadBean.UnReadDataBean extractUnReadData(UnReadBean unReadBean) throws Exception {
                                  Logger2.info(TAG, "getUnRead " + unReadBean);
                                  if (unReadBean != null && unReadBean.isSuccess()) {
                                      return unReadBean.getData();
                                  }
                                  return null;
                              }
                          })
                          .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> setRead(int type) {
        JSONObject json = new JSONObject();
        try {
            // The type code is forwarded unchanged in the JSON body.
            json.put("type", type);
        }
        catch (JSONException e) {
            Logger2.error(TAG, "setRead " + e);
        }

        return SmartFlyper.getInstance().create(IImService.class).queryEntity(json.toString())
                          .map(new Function<BaseEntity, Boolean>() {
                              @Override
                              public Boolean apply(BaseEntity likeMeInfoBean) throws Exception {
                                  return extractReadResult(likeMeInfoBean);
                              }

                              public Boolean extractReadResult(BaseEntity likeMeInfoBean) throws Exception {
                                  Logger2.info(TAG, "getLikeMeInfo " + likeMeInfoBean);
                                  // A successful entity maps to true, and a null or unsuccessful
                                  // one maps to false; transport failures still arrive as errors.
                                  if (likeMeInfoBean != null && likeMeInfoBean.isSuccess()) {
                                      return true;
                                  }
                                  return false;
                              }
                          })
                          .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 退出登陆时清理缓存
     */
    @CoreEvent(coreClientClass = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLogout() {
        // Clears only the user-info cache; the static unlockConfig survives logout and is reused
        // until a new fetch replaces it.
        Logger2.info(TAG, "onLogout");
        if (userInfoCache != null) {
            userInfoCache.clear();
        }
    }
}
