package com.yy.core.yyp.smart;

import com.garvato.core.ICoreManagerBase;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * The invoke side of the generated delegates. A request's arguments become one JSON object (a
 * SmartParam argument under its name, a SmartMap argument's entries, a SmartJson argument's
 * members), sent to the ent service as a SmartReq of max/minReq. The Observable emits the
 * SmartRsp's JSON read as returnTypeParam (a String as it came); a server error code stays in
 * the reply's result for the caller to read. No reply within the ent client's timeout, or a reply
 * that can't be read, ends it with an error. A broadcast (SmartBroadCast) registers its observer:
 * each push of max/minRsp is read as paramsTypes and handed to the observers on the main thread.
 */
public class SmartFlyperDelegate {
    private static final String TAG = "SmartFlyperDelegate";
    private static final Gson GSON = new Gson();

    public static Object invoke(final WrapperMethod method) {
        if (method.smartBroadcast) {
            // A push of max/minRsp is read as paramsTypes and handed to the observer on the main
            // thread; the registration id is what the caller gets.
            String id = UUID.randomUUID().toString();
            Logger2.info(TAG, "broadcast %d/%d observer %s", method.max, method.minRsp, id);
            observe(method.max, method.minRsp, method.paramsTypes, (Observer<Object>) method.args[0]);
            return id;
        }
        return Observable.defer(() -> {
            SmartReq request = new SmartReq(method.max, method.minReq, body(method));
            return ICoreManagerBase.getProtocolManager().requestProtocol(SmartRsp.class, request).toObservable();
        }).map(reply -> read(reply.getContent(), method.returnTypeParam));
    }

    private static final Map<Long, List<Observer<Object>>> broadcastObservers = new ConcurrentHashMap<>();

    private static void observe(final int max, final int minRsp, final Class<?> type, Observer<Object> observer) {
        long key = (long) max << 32 | minRsp;
        List<Observer<Object>> observers = broadcastObservers.get(key);
        if (observers == null) {
            final List<Observer<Object>> list = new CopyOnWriteArrayList<>();
            broadcastObservers.put(key, list);
            observers = list;
            ICoreManagerBase.getProtocolManager().observePush(max, minRsp, SmartRsp.class, push -> {
                final Object value = read(((SmartRsp) push).getContent(), type);
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    for (Observer<Object> each : list) {
                        each.onNext(value);
                    }
                });
            });
        }
        final List<Observer<Object>> registered = observers;
        Disposable registration = Disposables.fromAction(() -> registered.remove(observer));
        observer.onSubscribe(registration);
        if (!registration.isDisposed()) {
            observers.add(observer);
        }
    }

    static String body(WrapperMethod method) throws JSONException {
        JSONObject body = new JSONObject();
        ParamEntity[] params = method.params;
        Object[] args = method.args;
        for (int i = 0; params != null && args != null && i < params.length && i < args.length; i++) {
            ParamEntity param = params[i];
            Object arg = args[i];
            if (param == null || arg == null) {
                continue;
            }
            if (param.type == ParamEntity.TYPE_PARAM) {
                body.put(param.name, JSONObject.wrap(arg));
            } else if (param.type == ParamEntity.TYPE_MAP) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                    body.put(String.valueOf(entry.getKey()), JSONObject.wrap(entry.getValue()));
                }
            } else {
                JSONObject json = new JSONObject(String.valueOf(arg));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, json.get(key));
                }
            }
        }
        return body.toString();
    }

    private static Object read(String json, Class<?> type) {
        if (type == null || type == String.class) {
            return json;
        }
        Object value = GSON.fromJson(json, type);
        if (value == null) {
            throw new JsonParseException("empty reply for " + type.getName());
        }
        return value;
    }
}
