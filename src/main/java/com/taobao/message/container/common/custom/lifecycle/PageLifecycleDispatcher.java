/*
 * Sends each PageLifecycle value to two kinds of receivers: plain listeners in a copy-on-write
 * list, and RxJava consumers subscribed to a ReplaySubject. dispatch feeds the subject before
 * looping over listeners. Consumer subscriptions are tracked in a CompositeDisposable so they can
 * be removed one at a time or all together. The subject never completes, and because it replays, a
 * late consumer still gets every earlier event.
 */
package com.taobao.message.container.common.custom.lifecycle;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.ReplaySubject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 页面生命周期事件管理类
 */
public class PageLifecycleDispatcher {
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch; the running loop
     * works over a snapshot.
     */
    private List<OnPageLifecycleEventListener> mListenerList;
    /**
     * Unbounded replay, so every dispatched value is kept for as long as this dispatcher lives.
     */
    private ReplaySubject<PageLifecycle> mPublish;
    private CompositeDisposable mSubscriptions;


    public PageLifecycleDispatcher(){
        mListenerList = new CopyOnWriteArrayList<>();
        mPublish = ReplaySubject.create();
        mSubscriptions = new CompositeDisposable();
    }

    /**
     * 分发接口
     * @param lifecycle
     */
    public void dispatch(PageLifecycle lifecycle){
        // Consumers run before listeners for the same event.
        mPublish.onNext(lifecycle);
        for(OnPageLifecycleEventListener listener : mListenerList){
            listener.onLifecycleEvent(lifecycle);
        }
    }

    public Observable<PageLifecycle> getObservable(){
        return mPublish;
    }

    /**
     * 注册事件监听器接口
     * @param listener
     */
    public void add(OnPageLifecycleEventListener listener){
        mListenerList.add(listener);
    }

    /**
     * 注册事件监听器接口
     * @param consumer
     * @return
     */
    public Disposable add(Consumer<PageLifecycle> consumer){
        Disposable disposable = mPublish.subscribe(consumer);
        mSubscriptions.add(disposable);
        return disposable;
    }

    /**
     * 移除指定的事件监听器
     * @param listener
     */
    public void remove(OnPageLifecycleEventListener listener){
        mListenerList.remove(listener);
    }

    /**
     * 移除指定的事件监听器
     * @param disposable
     */
    public void remove(Disposable disposable){
        // CompositeDisposable.remove also disposes the subscription when it was in the set.
        mSubscriptions.remove(disposable);
    }

    /**移除所有的事件监听器*/
    public void removeAll(){
        mListenerList.clear();
        // Disposes every tracked subscription but keeps the replay buffer, so consumers added
        // afterwards still get the earlier events.
        mSubscriptions.clear();
    }
}
