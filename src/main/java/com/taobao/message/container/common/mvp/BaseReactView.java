/*
 * Builds an Android View once in onCreate and then acts as an RxJava Observer of state, passing
 * each emitted state together with that stored view to render. Property and list-property change
 * streams are attached through bridges, and each resulting subscription is kept in a shared
 * composite that onDestroy clears, which also detaches the event node. Events bubble outward
 * through whichever event node has been set. onCreate has to run before states arrive, otherwise
 * render receives a null view.
 */
package com.taobao.message.container.common.mvp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Android view extension, you need to implement the action of recovery status
 */
public abstract class BaseReactView<STATE extends BaseState> implements Observer<STATE> {

    private static final String                 TAG = "BaseReactView";

    private View                                 mView;
    private IEventNode                           mEventNode;
    /**
     * Collects every subscription made by the two subscribe*ChangedEvent methods so they can be
     * cancelled together.
     */
    private CompositeDisposable                  mDisposables = new CompositeDisposable();


    public void onCreate(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
         mView = createView(runtimeContext, parent);
    }

    public  void onDestroy() {
        // clear disposes each held subscription but leaves the container usable, so change
        // callbacks stop while later subscribe calls still work.
        mDisposables.clear();
        mEventNode = null;
    }

    /**
     * Event transmission
     * @param bubbleEvent
     * @return
     */
    public boolean dispatch(BubbleEvent<?> bubbleEvent) {
        // Without an attached node the event is not delivered and false is returned.
        return mEventNode != null ? mEventNode.dispatch(bubbleEvent) : false;
    }


    /**
     * Set up an event link
     * @param iEventNode
     */
    public void setEventNode(IEventNode iEventNode) {
        mEventNode = iEventNode;
    }

    public IEventNode getEventNode() {
        return mEventNode;
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onNext(STATE state) {
        // mView is whatever createView returned in onCreate, and it stays null if onCreate has not
        // run yet.
        render(mView, state);
    }

    public void subscribeListPropertyChangedEvent(Observable<MapChangedEvent<String,ListChangedEvent>> listObservable) {
        // The bridge returns a live subscription, which is tracked here so onDestroy can cancel
        // it.
        Disposable disposable = getListPropertyBridge().apply(listObservable);
        mDisposables.add(disposable);
    }

    public void subscribePropertyChangedEvent(Observable<MapChangedEvent<String,Object>> objectObservable) {
        Disposable disposable = getPropertyBridge().apply(objectObservable);
        mDisposables.add(disposable);
    }

    /**
     * 侦测State中非Map<String, List<?>>类型的属性变化
     * @return
     */
    @NonNull
    public ObservableBridge<MapChangedEvent<String,Object>> getPropertyBridge() {
        // For each change event, the current value for the event's key is read from the event's
        // map; for example key "title" passes map.get("title"), which is null when the key is
        // absent.
        return stringObjectObservable -> {
            return stringObjectObservable.doOnNext(event -> {
                onPropertyChanged(event.getKey(), event.getMap().get(event.getKey()));
            }).subscribe();
        };
    }


    /**
     * 侦测特定的List属性内容变化，用户可以重载onListPropertyChanged让改变精确到ViewElement元素
     * @return
     */
    @NonNull
    public ObservableBridge<MapChangedEvent<String,ListChangedEvent>> getListPropertyBridge() {
        return stringListChangedEventObservable -> {
            return stringListChangedEventObservable.doOnNext(event -> {
                // Same lookup as the property bridge, but the value is the list's change event
                // rather than a plain value.
                onListPropertyChanged(event.getKey(), event.getMap().get(event.getKey()));
            }).subscribe();
        };
    }

    /**
     * 渲染
     * @param view
     * @param state
     */
    public abstract void render(View view, @NonNull STATE state);

    /**
     * 所有的View都必须实现，产生自己所需要的View元素
     * @param runtimeContext Runtime有关的上下文
     * @param parent 自己挂着的parent
     * @return
     */
    public abstract View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent);


    @Override
    public void onComplete() {

    }

    /**
     * Errors are ignored, and once the state stream terminates no further render calls arrive.
     */
    @Override
    public void onError(Throwable e) {

    }

    /**
     * Default does nothing; subclasses override it to react to list changes for a key.
     */
    public void onListPropertyChanged(String key, ListChangedEvent event) {

    }

    /**
     * Default does nothing; subclasses override it to react to non-list property changes.
     */
    public void onPropertyChanged(String key, Object value) {

    }

    /**
     * The state-stream subscription is not added to mDisposables, so onDestroy does not cancel it.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Turns an upstream Observable into a running subscription and returns its Disposable.
     */
    public interface ObservableBridge<Upstream> {
        Disposable apply(Observable<Upstream> upstream);
    }
}
