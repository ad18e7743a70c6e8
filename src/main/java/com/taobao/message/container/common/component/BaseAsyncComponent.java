/*
 * Resolves a component's view, presenter and model, taking each from its synchronous getter when
 * that returns non-null and otherwise from the matching async method, then stores all three and
 * calls componentWillMount with the new props. setProps drives this sequence and keeps the
 * resulting subscription in mDisposable, which componentWillUnmount disposes. The synchronous
 * getters here return null, so subclasses rely on the async methods unless they override the
 * getters. A failure from any of the three sources is logged, and componentWillMount is then not
 * called.
 */
package com.taobao.message.container.common.component;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class BaseAsyncComponent<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends BaseReactPresenter<STATE>, M> extends BaseComponent<PROPS, STATE, V, P, M> {

    /**
     * Subscription of the most recent setProps load; each call replaces it.
     */
    private Disposable mDisposable;

    public void setProps(PROPS props) {
        // Disposing the earlier load first keeps a slower, older load from overwriting the parts
        // or mounting with stale props after a newer call.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        this.mProps = props;
        // zip waits until all three sources have each emitted once, so the three fields are set
        // together; if any source errors, the chain ends in the error handler and nothing is
        // assigned.
        mDisposable = Observable.zip(Observable.just("default").flatMap(tmpKey -> {
            V viewImpl = getViewImpl();
            if (viewImpl != null) {
                return Observable.just(viewImpl);
            } else if (TextUtils.isEmpty(tmpKey)){
                return Observable.error(new Throwable("ViewAsyncKey is Null"));
            }else {
                return getViewImplAsync(tmpKey);
            }
        })
                , Observable.just("default").flatMap(tmpKey -> {
                    P presenterImpl = getPresenterImpl();
                    if (presenterImpl != null) {
                        return Observable.just(presenterImpl);
                    } else if (TextUtils.isEmpty(tmpKey)){
                        return Observable.error(new Throwable("PresenterAsyncKey is Null"));
                    }else {
                        return getPresenterImplAsync(tmpKey);
                    }
                }),
                Observable.just("default").flatMap(tmpKey -> {
                    M modelImpl = getModelImpl();
                    if (modelImpl != null) {
                        return Observable.just(modelImpl);
                    } else if (TextUtils.isEmpty(tmpKey)){
                        return Observable.error(new Throwable("ModelAsyncKey is Null"));
                    }else {
                        return getModelImplAsync(tmpKey);
                    }
                }),
               (viewImpl, presenterImpl, modelImpl) -> {
                   this.mViewImpl = viewImpl;
                   this.mPresenterImpl = presenterImpl;
                   this.mModelImpl = modelImpl;
                   // zip does not accept a null result
                   return Boolean.TRUE;
               }
        ).subscribe(value -> {
            // Runs only after the combiner has assigned all three fields, so componentWillMount
            // sees the resolved parts.
            componentWillMount(mProps);
        }, throwable -> Log.e("BaseAsyncComponent", "async load failed", throwable));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposable.dispose();
    }

    public abstract Observable<V> getViewImplAsync(String key);

    public abstract Observable<P> getPresenterImplAsync(String key);

    public abstract Observable<M> getModelImplAsync(String key);

    @Nullable
    @Override
    public V getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    public P getPresenterImpl() {
        return null;
    }

    @Nullable
    @Override
    public M getModelImpl() {
        return null;
    }
}
