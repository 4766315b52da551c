// An app-wide event bus over an RxJava2 subject.
package com.prinevan.jixiancourtandroidapp.util.rxBus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class RxBus {
    private static volatile RxBus instance;
    /** Delivers on the main thread, because subscribers touch views. */
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, List<Disposable>> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getInstanceBus() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /** E.g. the signing screen posts new RxBusBaseMessage(1010, null) once a document is signed. */
    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next) {
        return bus.ofType(type).observeOn(MAIN).subscribe(next);
    }

    /** Keeps the subscription under its owner (an Activity). Owners dispose their own in onDestroy. */
    public synchronized void addSubscription(Object owner, Disposable disposable) {
        pruneDisposed();
        List<Disposable> list = subscriptions.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(owner, list);
        }
        list.add(disposable);
    }

    /** Drops disposed subscriptions, and owners left with none. */
    private void pruneDisposed() {
        Iterator<Map.Entry<Object, List<Disposable>>> owners = subscriptions.entrySet().iterator();
        while (owners.hasNext()) {
            List<Disposable> list = owners.next().getValue();
            Iterator<Disposable> items = list.iterator();
            while (items.hasNext()) {
                if (items.next().isDisposed()) {
                    items.remove();
                }
            }
            if (list.isEmpty()) {
                owners.remove();
            }
        }
    }
}
