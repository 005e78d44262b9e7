package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: post an event object, register for a type of event.
 */
public class EventCenter {

    private static final EventCenter DEFAULT = new EventCenter();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventCenter getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Events of the type, delivered in the posting thread. */
    public <T> Observable<T> register(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /** Events of the type, on the UI thread when mainThread is set. */
    public <T> Observable<T> register(Class<T> eventType, boolean mainThread) {
        return register(eventType, mainThread, false);
    }

    /**
     * Events of the type. With sync they are delivered in the posting thread; otherwise, with
     * mainThread, later on the UI thread.
     */
    public <T> Observable<T> register(Class<T> eventType, boolean mainThread, boolean sync) {
        Observable<T> events = bus.ofType(eventType);
        return sync || !mainThread ? events : events.observeOn(AndroidSchedulers.mainThread());
    }
}
