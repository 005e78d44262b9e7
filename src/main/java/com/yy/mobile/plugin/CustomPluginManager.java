/*
 * A process-wide singleton that downloads and activates plugins through Small's PluginManager and
 * exposes each request as an RxJava Flowable<Boolean> that emits one result and then completes.
 * Each caller's listener is stored under a key built from the plugin id and a caller tag. A new
 * download or load request is only issued when none is recorded for the plugin; later callers join
 * the one in flight. When that request finishes, onDownloadComplete or onActiveComplete calls and
 * removes every listener that carries the plugin's key prefix. startDownloadPlugin and
 * startActivePlugin are fire-and-forget wrappers that report through EventCenter events, and
 * activePluginWithDownload activates only after a successful download.
 */
package com.yy.mobile.plugin;

import android.text.TextUtils;

import com.yy.android.small.Small;
import com.yy.android.small.plugin.PluginManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.event.PluginActiveEvent;
import com.yy.mobile.plugin.event.PluginDownloadEvent;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.small.pluginmanager.UpdateListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * 用于自定义的插件管理类
 * 该管理类负责插件的下载和管理
 *
 */
public enum CustomPluginManager {
    /**
     * The only instance; all the maps below live on it and are shared by every caller.
     */
    INSTANCE;

    private static final String TAG = "CustomPluginManager";

    /**
     * Per-caller download listeners keyed by getListenerTag. The map is created lazily as a
     * ConcurrentHashMap and stays null until the first add, so every reader checks for null first.
     */
    private Map<String, UpdateListener> mPluginDownloadListeners;

    /**
     * Per-caller activation listeners, keyed and created the same way as the download listeners.
     */
    private Map<String, Small.OnSetupListener> mPluginActiveListeners;

    /**
     * Handles returned by addUpdatePluginsRequest, keyed by plugin id. A key being present is what
     * isPluginDownloading reports, and cancelDownloadPlugin passes the handle back to
     * removeUpdatePluginsRequest.
     */
    private Map<String, Object> mDownloadPluginReqs;

    /**
     * Subscriptions made by startDownloadPlugin, keyed by plugin id. While an entry exists, a
     * second start for that plugin is skipped.
     */
    private Map<String, Disposable> mDownloadDisposables;

    /**
     * Handles returned by addLoadPluginRequest, keyed by plugin id. A key being present is what
     * isPluginActiving reports.
     */
    private Map<String, Object> mActivePluginReqs;

    /**
     * Subscriptions made by startActivePlugin, keyed by plugin id. While an entry exists, a second
     * start is skipped.
     */
    private Map<String, Disposable> mActiveDisposables;


    //多个操作同时对一个插件执行，需要以某个方式区别开
    private String getListenerTag(@Nonnull String pluginId, @Nonnull String tag){
        // For example, plugin "abc" with tag "x" gives "3:abc_x". The completion handlers select a
        // plugin's waiters by the prefix from getListenerPrefix(pluginId).
        return new StringBuilder(getListenerPrefix(pluginId))
                .append(tag)
                .toString();
    }

    /**
     * The id length is put in front so one plugin's prefix cannot match another plugin's keys.
     * Plugin "ab" gives "2:ab_", while plugin "ab_c" with tag "x" gives "4:ab_c_x", which does not
     * start with "2:ab_". Without the length, "ab_" would match it.
     */
    private String getListenerPrefix(@Nonnull String pluginId){
        return pluginId.length() + ":" + pluginId + "_";
    }

    /**
     * 检查当前插件是否已经激活，未激活时可按参数触发下载或激活
     * @param pluginId
     * @return
     */
    public boolean checkPluginIsActive(String pluginId, boolean withActive, boolean withload){
        // Returns true only when nothing is needed, that is when the id is empty or the plugin is
        // already active. Every other path returns false at once, and any download or activation
        // it starts reports later through EventCenter events. Example: a plugin that is downloaded
        // but not active, called with withActive=true, starts activation and still returns false.
        Logger2.info(TAG,"checkPluginIsActive-> pluginId:" + pluginId + ",withActive:" + withActive + ",withload:" + withload);
        if (TextUtils.isEmpty(pluginId)){
            return true;
        }

        if (PluginManager.INSTANCE.isPluginActive(pluginId)){
            Logger2.info(TAG,"checkPluginIsActive plugin has been actived");
            return true;
        }

        if (!isPluginDownloaded(pluginId)){
            Logger2.info(TAG,"checkPluginIsActive plugin " + pluginId + " not download");
            if (withload) {
                // When withActive is true, the download's success handler chains into
                // startActivePlugin.
                startDownloadPlugin(pluginId,withActive);
            }
            return false;
        }
        Logger2.info(TAG,"checkPluginIsActive plugin " + pluginId + " has download");
        if (withActive){
            startActivePlugin(pluginId);
        }
        return false;
    }

    /**
     * 触发下载操作
     * @param pluginId
     * @param withActive
     */
    public void startDownloadPlugin(final String pluginId, final boolean withActive){
        // Uses the fixed tag TAG and removeDownloadWithCancel=false. If this subscription is
        // disposed, only its own listener is dropped and the shared request keeps running for
        // other callers.
        Logger2.info(TAG,"startDownloadPlugin->pluginId:" + pluginId + ",withActive:" + withActive);

        // One tracked subscription per plugin. A repeat call while one exists returns without
        // subscribing, so the caller relies on the events posted for the first one.
        if (hasSyncDownloadPluginTask(pluginId)){
            Logger2.info(TAG,"startDownloadPlugin->pluginId:" + pluginId + " download task has benn started");
            return;
        }

        // Work is subscribed on the io scheduler and results are observed on the main thread, so
        // the events below are posted from the main thread.
        Disposable disposable = downloadPlugin(pluginId,CustomPluginManager.TAG,false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    Logger2.info(TAG,"startDownloadPlugin doFinally->pluginId:" + pluginId);
                    // doFinally runs after success, error or dispose, and clears this plugin's
                    // entry from the disposable map.
                    removeDownloadDisposable(pluginId);
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean o) throws Exception {
                    onDownloadFinished(o);
                }

                public void onDownloadFinished(Boolean result) throws Exception{
                    Logger2.info(TAG,"startDownloadPlugin complete->pluginId:" + pluginId + ",withActive:" + withActive + ",result:" + result);
                    // The download result is posted first. With withActive, success goes on to
                    // activation, and failure also posts an activation failure so listeners
                    // waiting for activation still get an answer.
                    EventCenter.getDefault().post(new PluginDownloadEvent(pluginId,result));
                    if (withActive){
                        if (result){
                            startActivePlugin(pluginId);
                        } else {
                            EventCenter.getDefault().post(new PluginActiveEvent(pluginId,false));
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable o) throws Exception {
                    onError(o);
                }

                // An error counts as a failed download, and also as a failed activation when
                // activation was requested.
                public void onError(Throwable e) throws Exception{
                    Logger2.error(TAG, e);
                    EventCenter.getDefault().post(new PluginDownloadEvent(pluginId,false));
                    if (withActive){
                        EventCenter.getDefault().post(new PluginActiveEvent(pluginId,false));
                    }
                }
            }
        );

        addDownloadDisposable(pluginId,disposable);
    }

    private boolean hasSyncDownloadPluginTask(String pluginId){
        return mDownloadDisposables != null && mDownloadDisposables.containsKey(pluginId)? true : false;
    }

    private void addDownloadDisposable(String pluginId, Disposable disposables){
        if (mDownloadDisposables == null){
            mDownloadDisposables = new ConcurrentHashMap<>();
        }

        mDownloadDisposables.put(pluginId,disposables);
    }

    private void removeDownloadDisposable(String pluginId){
        if (mDownloadDisposables == null){
            return;
        }

        mDownloadDisposables.remove(pluginId);
    }

    /**
     * 激活插件
     * @param pluginId
     */
    public void startActivePlugin(String pluginId){
        // Works like startDownloadPlugin, but for activation: one tracked subscription per plugin,
        // the fixed tag TAG, cancelWhenDispose=false, and the result posted as a
        // PluginActiveEvent. activePlugin already pins its subscription to the main thread, and
        // that takes precedence over the io scheduler given here.
        Logger2.info(TAG,"startActivePlugin->pluginId:" + pluginId);
        if (hasSyncActivingPluginTask(pluginId)){
            return;
        }

        Disposable disposable = activePlugin(pluginId,CustomPluginManager.TAG,false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    Logger2.info(TAG,"startActivePlugin doFinally->pluginId:" + pluginId);
                    removeActiveDisposable(pluginId);
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean o) throws Exception {
                   onActiveFinished(o);
                }

                public void onActiveFinished(Boolean result) throws Exception{
                    EventCenter.getDefault().post(new PluginActiveEvent(pluginId,result));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable o) throws Exception {
                    onError(o);
                }

                public void onError(Throwable throwable) throws Exception{
                    Logger2.error(TAG,throwable);
                    EventCenter.getDefault().post(new PluginActiveEvent(pluginId,false));
                }
            });

        addActiveDisposable(pluginId,disposable);

    }

    private boolean hasSyncActivingPluginTask(String pluginId){
        return mActiveDisposables != null && mActiveDisposables.containsKey(pluginId)? true: false;
    }

    /**
     * The put replaces any disposable already stored for this id.
     */
    private void addActiveDisposable(@Nonnull String pluginId, Disposable disposables){
        if (mActiveDisposables == null){
            mActiveDisposables = new ConcurrentHashMap<>();
        }

        mActiveDisposables.put(pluginId,disposables);
    }

    private void removeActiveDisposable(@Nonnull String pluginId){
        if (mActiveDisposables == null){
            return;
        }

        mActiveDisposables.remove(pluginId);
    }

    /**
     * 下载插件
     * @param pluginId 插件Id
     * @param tag      同一个插件有多个请求任务时，需要以此做区别
     * @param removeDownloadWithCancel
     *                 取消时是否删除请求
     *                 true：自动取消下载请求
     *                 false: 仅仅删除监听
     * @return Flowable  被订阅, emitter.onNext(result),emitter.onComplete()
     */
    public Flowable<Boolean> downloadPlugin(final String pluginId, @Nonnull final String tag, final boolean removeDownloadWithCancel){
        // Delegates with update type 1, the same default that downloadPluginInner falls back to.
        return downloadPlugin(pluginId,1,tag,removeDownloadWithCancel);
    }

    public Flowable<Boolean> downloadPlugin(final String pluginId,final int updateType, @Nonnull final String tag, final boolean removeDownloadWithCancel){
        // The Flowable is cold. Nothing happens until it is subscribed, and each subscription
        // registers its own listener through downloadPluginWithEmitter. LATEST backpressure is
        // enough because each path emits one value and then completes.
        Logger2.info(TAG,"downloadPlugin->pluginId:" + pluginId + ",tag:" + tag + ",removeDownloadWithCancel:" + removeDownloadWithCancel);

        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                                downloadPluginWithEmitter(pluginId,updateType,tag, emitter);
                            }
                        }, BackpressureStrategy.LATEST)
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable o) throws Exception {
                                onError(o);
                            }

                            public void onError(Throwable throwable) throws Exception{
                                Logger2.error(TAG,throwable);
                                // With removeDownloadWithCancel, the whole shared request is
                                // cancelled, which fails every waiter for this plugin with false.
                                // Otherwise only this tag's listener is removed.
                                if (removeDownloadWithCancel){
                                    cancelDownloadPlugin(pluginId);
                                } else {
                                    removeDownloadListener(pluginId,tag);
                                }
                            }
                        })
                        .doOnCancel(new Action() {
                            @Override
                            public void run() throws Exception {
                                Logger2.info(TAG,"downloadPlugin doOnCancel->pluginId:" + pluginId);
                                if (removeDownloadWithCancel){
                                    cancelDownloadPlugin(pluginId);
                                } else {
                                    removeDownloadListener(pluginId,tag);
                                }
                            }
                        });
    }

    private void downloadPluginWithEmitter(final String pluginId, int updateType, @Nonnull String tag, final FlowableEmitter<Boolean> emitter) throws Exception{
        // A subscriber that has already cancelled gets nothing, and no listener is registered for
        // it.
        if (emitter == null || emitter.isCancelled()) return;

        if (TextUtils.isEmpty(pluginId)){
            // Thrown inside Flowable.create's subscribe, so it reaches the subscriber as onError
            // and triggers the doOnError cleanup.
            throw new Exception("pluginId must be nonNull");
        }

        // This check comes before the tag check, so an empty tag is accepted when nothing needs
        // downloading.
        if (isPluginDownloaded(pluginId)){
            Logger2.info(TAG,"plugin has download");
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        if (TextUtils.isEmpty(tag)){
            throw new Exception("tag must be nonNull");
        }

        // A second subscriber with the same plugin and tag gets false at once instead of replacing
        // the first listener, which keeps waiting.
        if (hasDownloadListener(pluginId,tag)){
            Logger2.info(TAG,"same tag download task has been started");
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }


        // Forwards the shared request's result to this subscriber only. onDownloadComplete removes
        // the listener right after calling it, so it fires at most once.
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onFinish(boolean update) {
                if (emitter == null || emitter.isCancelled()) return;
                emitter.onNext(update);
                emitter.onComplete();
            }
        };

        addDownloadListener(pluginId,tag, listener);

        // The listener is registered before any request is issued. If a request is already
        // recorded, this subscriber just joins it. If issuing fails, onDownloadComplete(false)
        // fails every listener with this plugin's prefix, not only this one.
        if (!isPluginDownloading(pluginId)){
            if (!downloadPluginInner(pluginId,updateType)) onDownloadComplete(pluginId,false);
        }
    }

    /**
     * 当前插件是否下载
     * @param pluginId
     * @return boolean
     */
    public boolean isPluginDownloaded(String pluginId){
        // A plugin counts as downloaded when Small.isPluginShouldRun reports true for it.
        return Small.isPluginShouldRun(pluginId);
    }

    /**
     * 判断当前插件是否正在下载
     * @param pluginId
     * @return
     */
    public boolean isPluginDownloading(String pluginId){
        // True while a request handle is recorded. The handle is cleared by onDownloadComplete or
        // cancelDownloadPlugin.
        return mDownloadPluginReqs != null && mDownloadPluginReqs.containsKey(pluginId)? true: false;
    }

    /**
     * 判断是否存在该插件下载监听
     * @param pluginId
     * @param tag
     * @return
     */
    public boolean hasDownloadListener(String pluginId,String tag){
        return mPluginDownloadListeners != null && mPluginDownloadListeners.containsKey(getListenerTag(pluginId,tag))? true: false;
    }

    private boolean downloadPluginInner(final String pluginId, int updateType){
        Logger2.info(TAG,"downloadPluginInner->pluginId:" + pluginId);
        if (TextUtils.isEmpty(pluginId)){
            return false;
        }

        // Any update type outside 0..2 is clamped to 1. For example, 5 and -1 both become 1, while
        // 2 stays 2.
        int type = 1;
        if (updateType > 2 || updateType < 0){
            type = 1;
        } else {
            type = updateType;
        }

        List<String> pluginIds = new ArrayList<>();
        pluginIds.add(pluginId);
        // This single internal listener fans the result out to every caller through
        // onDownloadComplete.
        UpdateListener listener = new UpdateListener() {

            @Override
            public void onFinish(boolean update) {
                Logger2.info(TAG,"downloadPluginInner complete->pluginId:" + pluginId + ",result:" + update);
                onDownloadComplete(pluginId,update);
            }
        };

        // The request covers this one plugin with one update type. A null handle means it was not
        // accepted, and returning false makes the caller fail its waiters.
        Object downloadReq = PluginManager.INSTANCE.addUpdatePluginsRequest(Arrays.asList(type), pluginIds, listener);
        if (downloadReq == null) {
            Logger2.info(TAG,"downloadPluginInner->pluginId:" + pluginId + " downloadReq is null");
            return false;
        }
        addDownloadReq(pluginId,downloadReq);
        return true;
    }

    private boolean downloadPluginInner(final String pluginId){
        // Uses the default update type 1.
        return downloadPluginInner(pluginId,1);
    }

    /**
     * If a listener is already stored for the same key, it is kept and the new one is dropped.
     */
    private synchronized void addDownloadListener(String pluginId,String tag, UpdateListener listener){
        if (mPluginDownloadListeners == null){
            mPluginDownloadListeners = new ConcurrentHashMap<>();
        }

        String key = getListenerTag(pluginId,tag);
        if (!mPluginDownloadListeners.containsKey(key)){
            mPluginDownloadListeners.put(key,listener);
        }
    }

    /**
     * Removes only this caller's key. The shared request keeps running and the other listeners
     * still get its result.
     */
    private void removeDownloadListener(String pluginId, String tag){
        Logger2.info(TAG,"removeDownloadListener-> pluginId:" + pluginId + ",tag:" + tag);
        if (mPluginDownloadListeners == null){
            return;
        }

        mPluginDownloadListeners.remove(getListenerTag(pluginId,tag));
    }


    /**
     * The request entry is removed before any listener runs, so anything a listener starts sees no
     * download in flight.
     */
    private void onDownloadComplete(String pluginId, boolean result){
        Logger2.info(TAG,"onDownloadComplete->pluginId:" + pluginId + ",result:" + result);
        //删除下载请求
        removeDownloadReq(pluginId);
        //执行监听回调
        if (CollectionUtils.isEmpty(mPluginDownloadListeners)){
            return;
        }

        // Scans every key for this plugin's prefix. For example, plugin "abc" with tag "x" is
        // stored under "3:abc_x", which matches "3:abc_". The ConcurrentHashMap key-set iterator
        // allows removal while it scans, and each matching listener is called and then removed.
        Iterator<String> it = mPluginDownloadListeners.keySet().iterator();
        while (it.hasNext()){
            String key = it.next();
            if (key.startsWith(getListenerPrefix(pluginId))){
                UpdateListener listener = mPluginDownloadListeners.get(key);
                if (listener != null){
                    listener.onFinish(result);
                }
                it.remove();
            }
        }

    }

    private void addDownloadReq(String pluginId, Object downloadReq){
        if (mDownloadPluginReqs == null){
            mDownloadPluginReqs = new ConcurrentHashMap<>();
        }

        mDownloadPluginReqs.put(pluginId,downloadReq);
    }

    private void removeDownloadReq(String pluginId){
        Logger2.info(TAG,"removeDownloadReq->pluginId:" + pluginId);
        if (mDownloadPluginReqs == null){
            return;
        }

        mDownloadPluginReqs.remove(pluginId);
    }

    /**
     * 取消下载请求
     * @param pluginId
     */
    public boolean cancelDownloadPlugin(String pluginId){
        // Returns false without notifying anyone if no request map exists yet. Otherwise the
        // result is what removeUpdatePluginsRequest returns, or false when there is no handle. The
        // entry is cleared either way, and every waiting listener for the plugin is failed with
        // false, because a cancelled request is never reported back here.
        Logger2.info(TAG,"cancelDownloadPlugin->pluginId:" + pluginId);

        if (mDownloadPluginReqs == null){
            return false;
        }
        boolean result = false;

        Object downloadReq = mDownloadPluginReqs.get(pluginId);
        if (downloadReq != null){
            result = PluginManager.INSTANCE.removeUpdatePluginsRequest(downloadReq);
        }

        mDownloadPluginReqs.remove(pluginId);

        onDownloadComplete(pluginId,false);

        return result;
    }



    /**
     * 当前插件没有下载就先下载，再激活插件
     * @param pluginId 当前插件Id
     * @param cancelWhenDispose 当订阅消失时，取消正在操作的激活请求
     * @param tag 对于同一个插件有可能同时对其执行激活操作，需要对每个操作设置唯一标示
     * @return Flowable onNext(boolean result), onComplete
     */
    public Flowable<Boolean> activePluginWithDownload(final String pluginId,int updateType, final String tag, final boolean cancelWhenDispose){
        // Picks the route when subscribed: a downloaded plugin is activated directly, otherwise it
        // is downloaded and then activated inside the download listener. The same tag is used in
        // both listener maps, so cleanup can remove both entries.
        Logger2.info(TAG,"activePluginWithDownload->pluginId:" + pluginId + ",tag:" + tag + ",cancelWhenDispose:" + cancelWhenDispose);
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                                if (TextUtils.isEmpty(pluginId)){
                                    throw new Exception("pluginId must be nonNull");
                                }

                                if (isPluginDownloaded(pluginId)){

                                    activePluginWithEmitter(pluginId,tag,emitter);

                                } else {//当前插件未下载，下载完插件，在激活插件
                                    downloadAndActiveWithEmitter(pluginId,updateType,tag,emitter);
                                }
                            }
                        },BackpressureStrategy.LATEST)
                        .doOnCancel(new Action() {
                            @Override
                            public void run() throws Exception {
                                Logger2.info(TAG,"activePluginWithDownload doOnCancel->pluginId:" + pluginId + ",tag:" + tag + ",cancelWhenDispose:" + cancelWhenDispose);
                                // With cancelWhenDispose, both shared requests for the plugin are
                                // cancelled, which fails other callers waiting on them too.
                                // Otherwise only this tag's download and activation listeners are
                                // removed.
                                onDownloadAndActiveFinishWithException(pluginId,tag,cancelWhenDispose);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable o) throws Exception {
                                onError(o);
                            }

                            public void onError(Throwable throwable) throws Exception{
                                Logger2.error(TAG,throwable);
                                onDownloadAndActiveFinishWithException(pluginId,tag,cancelWhenDispose);
                            }
                        });
    }

    public Flowable<Boolean> activePluginWithDownload(final String pluginId, final String tag, final boolean cancelWhenDispose){
        return activePluginWithDownload(pluginId,1,tag,cancelWhenDispose);
    }

    /**
     * Used on both cancel and error, so either way a subscriber leaves no listener of its own
     * behind.
     */
    private void onDownloadAndActiveFinishWithException(String pluginId, String tag, boolean cancelWhenDispose){
        if (cancelWhenDispose){
            cancelDownloadPlugin(pluginId);
            cancelActivePlugin(pluginId);
        } else {
            removeDownloadListener(pluginId,tag);
            removeActiveListener(pluginId,tag);
        }
    }

    private void downloadAndActiveWithEmitter(@Nonnull final String pluginId, int updateType, final String tag, final FlowableEmitter emitter) throws Exception{
        Logger2.info(TAG,"downloadAndActiveWithEmitter->pluginId:" + pluginId + ",tag:" + tag);
        if (TextUtils.isEmpty(tag)){
            throw new Exception("tag must be nonNull");
        }

        // The same plugin and tag already waiting on a download ends this subscriber with false.
        if (hasDownloadListener(pluginId,tag)){
            Logger2.info(TAG,"downloadAndActiveWithEmitter " + tag + " downloadtask has been started");
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }

        // A failed download ends the stream with false. A successful one hands the same emitter to
        // activePluginWithEmitter, so the subscriber's single value is the activation result.
        UpdateListener downloadListener = new UpdateListener() {

            @Override
            public void onFinish(boolean update) {
                if (emitter == null || emitter.isCancelled()) return;
                if (!update){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                // onFinish cannot throw, so any exception from starting activation is turned into
                // a false result here.
                try {
                    //插件下载成功才激活插件
                    activePluginWithEmitter(pluginId,tag,emitter);
                } catch (Exception e) {
                    Logger2.error(TAG, e);
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        };
        addDownloadListener(pluginId,tag,downloadListener);

        // Same join-or-issue step as in downloadPluginWithEmitter. A failed issue fails every
        // download waiter for the plugin.
        if(!isPluginDownloading(pluginId)){
            if (!downloadPluginInner(pluginId,updateType)) onDownloadComplete(pluginId,false);
        }
    }

    /**
     * 激活插件
     * @param pluginId 要激活的插件的ID
     * @param tag 同一个插件的不同任务区分，用于delete
     * @param cancelWhenDispose 当订阅消失时，是否删除改请求
     * @return Flowable onNext(boolean result)
     */
    public Flowable<Boolean> activePlugin(final String pluginId,final String tag, final boolean cancelWhenDispose){

        // Subscribing on the main thread means the activation checks and the addLoadPluginRequest
        // call run on the Android main thread.
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                                activePluginWithEmitter(pluginId,tag,emitter);
                            }
                        }, BackpressureStrategy.LATEST)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable o) throws Exception {
                                onError(o);
                            }

                            public void onError(Throwable throwable) throws Exception{
                                Logger2.error(TAG,throwable);
                                // With cancelWhenDispose, the shared load request is cancelled,
                                // which fails every activation waiter for the plugin. Otherwise
                                // only this tag's listener is removed.
                                if (cancelWhenDispose){
                                    cancelActivePlugin(pluginId);
                                } else {
                                    removeActiveListener(pluginId,tag);
                                }
                            }
                        })
                        .doOnCancel(new Action() {
                            @Override
                            public void run() throws Exception {
                                Logger2.info(TAG,"activePlugin doFinnally->pluginId:" + pluginId + ",tag:" + tag);
                                if (cancelWhenDispose){
                                    cancelActivePlugin(pluginId);
                                } else {
                                    removeActiveListener(pluginId,tag);
                                }
                            }
                        });
    }

    private void activePluginWithEmitter(final String pluginId, final String tag, final FlowableEmitter<Boolean> emitter) throws Exception{
        Logger2.info(TAG,"activePluginWithEmitter->pluginId:" + pluginId + ",tag:" + tag);
        if (emitter == null || emitter.isCancelled()) return;

        if (TextUtils.isEmpty(pluginId)){
            throw new Exception("pluginId must be nonNull");
        }

        // An already active plugin gives true before the tag is checked, so an empty tag is
        // accepted in that case.
        if (isPluginActive(pluginId)){
            Logger2.info(TAG,"activePluginWithEmitter->pluginId:" + pluginId + ",plugin has been active");
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        if (TextUtils.isEmpty(tag)){
            throw new Exception("tag must be nonNull");
        }

        // A duplicate plugin and tag gets false at once, and the first listener stays in place.
        if (hasActiveListener(pluginId,tag)){
            Logger2.info(TAG,"activePluginWithEmitter->pluginId:" + pluginId + ",tag:" + tag + ",this tag task has started");
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }

        // Maps the setup result to a boolean: only PluginSetupSuccess gives true, and every other
        // result gives false.
        Small.OnSetupListener listener = new Small.OnSetupListener() {
            @Override
            public void onSetup(Small.SetupResult result) {
                if (emitter == null || emitter.isCancelled()) return;
                emitter.onNext(Small.SetupResult.PluginSetupSuccess == result? true : false);
                emitter.onComplete();
            }
        };

        addActiveListener(pluginId,tag,listener);

        // The listener is registered before the load is requested, and a request already in flight
        // is joined. A failed issue is reported as PluginSetupFail to every activation waiter for
        // the plugin.
        if (!isPluginActiving(pluginId)){
            if (!activePluginInner(pluginId)) onActiveComplete(pluginId,Small.SetupResult.PluginSetupFail);
        }
    }

    private boolean activePluginInner(final String pluginId){
        Logger2.info(TAG,"activePluginInner->pluginId:" + pluginId);
        if (TextUtils.isEmpty(pluginId)){
            return false;
        }

        List<String> pluginIds = new ArrayList<>();
        pluginIds.add(pluginId);
        // One internal listener per load request, which fans the result out through
        // onActiveComplete.
        Small.OnSetupListener listener = new Small.OnSetupListener() {
            @Override
            public void onSetup(Small.SetupResult result) {
                Logger2.info(TAG,"activePluginInner->pluginId:" + pluginId + ",result:" + (Small.SetupResult.PluginSetupSuccess == result? true : false));
                onActiveComplete(pluginId,result);
            }
        };

        // A null handle means the load was not accepted. Returning false makes the caller report
        // failure.
        Object activeReq = PluginManager.INSTANCE.addLoadPluginRequest(pluginId, listener);
        if (activeReq == null) {
            Logger2.info(TAG,"activePluginInner->pluginId:" + pluginId + " activeReq is null");
            return false;
        }

        addActiveReq(pluginId,activeReq);
        return true;
    }

    public boolean isPluginActive(String pluginId){
        return PluginManager.INSTANCE.isPluginActive(pluginId);
    }


    /**
     * 判断当前插件是否正在激活操作
     * @param pluginId
     * @return boolean
     */
    public boolean isPluginActiving(String pluginId){
        // True while a load handle is recorded. The handle is cleared by onActiveComplete or
        // cancelActivePlugin.
        return mActivePluginReqs != null && mActivePluginReqs.containsKey(pluginId)? true: false;
    }


    private boolean hasActiveListener(String pluginId, String tag){
        return mPluginActiveListeners != null && mPluginActiveListeners.containsKey(getListenerTag(pluginId,tag))? true : false;
    }


    private void addActiveReq(String pluginId, Object activeReq){
        if (mActivePluginReqs == null){
            mActivePluginReqs = new ConcurrentHashMap<>();
        }

        mActivePluginReqs.put(pluginId,activeReq);
    }

    private void removeActiveReq(String pluginId){
        Logger2.info(TAG,"removeActiveReq->pluginId:" + pluginId);
        if (mActivePluginReqs == null){
            return;
        }

        mActivePluginReqs.remove(pluginId);
    }

    /**
     * 以插件Id和tag为key保存激活监听
     * @param pluginId
     * @param listener
     */
    private synchronized void addActiveListener(String pluginId, String tag, Small.OnSetupListener listener){
        if (mPluginActiveListeners == null){
            mPluginActiveListeners = new ConcurrentHashMap<>();
        }

        mPluginActiveListeners.put(getListenerTag(pluginId,tag),listener);
    }

    /**
     * Removes only this caller's key. The load request keeps running for the others.
     */
    private void removeActiveListener(String pluginId, String tag){
        Logger2.info(TAG,"removeActiveListener->pluginId:" + pluginId + ",key:" + tag);
        if (mPluginActiveListeners == null){
            return;
        }

        mPluginActiveListeners.remove(getListenerTag(pluginId,tag));
    }

    /**
     * 外部调用激活返回时，完成操作
     * @param pluginId
     * @param result
     */
    private void onActiveComplete(String pluginId, Small.SetupResult result){
        // Removes the load handle first, then calls and removes every activation listener whose
        // key starts with this plugin's prefix, so each fires at most once.
        Logger2.info(TAG,"onActiveComplete->pluginId:" + pluginId);
        //删除激活请求
        removeActiveReq(pluginId);

        //执行激活监听回调
        if (CollectionUtils.isEmpty(mPluginActiveListeners)){
            return;
        }

        Iterator<String> it = mPluginActiveListeners.keySet().iterator();
        while (it.hasNext()){
            String key = it.next();
            if (key.startsWith(getListenerPrefix(pluginId))){
                Small.OnSetupListener listener = mPluginActiveListeners.get(key);
                if (listener != null){
                    listener.onSetup(result);
                }
                it.remove();
            }
        }
    }


    /**
     * 取消激活请求
     * @param pluginId
     * @return
     */
    public boolean cancelActivePlugin(String pluginId){
        // Returns false without notifying anyone if no request map exists yet. Otherwise the
        // result is what removeLoadPluginRequest returns, or false when there is no handle. The
        // entry is cleared, and every activation waiter is failed with PluginSetupFail.
        Logger2.info(TAG,"cancelActivePlugin->pluginId:" + pluginId);

        if (mActivePluginReqs == null){
            return false;
        }

        boolean result = false;
        Object activeReq = mActivePluginReqs.get(pluginId);
        if (activeReq != null){
            result = PluginManager.INSTANCE.removeLoadPluginRequest(activeReq);
        }

        mActivePluginReqs.remove(pluginId);

        //取消激活需要自己回调
        onActiveComplete(pluginId,Small.SetupResult.PluginSetupFail);
        return result;
    }


}
