/*
 * Bridges calls made through a generated interface proxy to a component that may not be attached
 * yet. A call with arguments is invoked directly on the attached component if that component has a
 * dispatch parent. Otherwise it is pushed into the pipe as a NotifyEvent, named by the subclass's
 * method2Event and carrying only the first argument. subscribe attaches the component and feeds
 * pipe events to its onReceive, and disposing the subscription detaches it again.
 */
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class RemoteInterfaceProxy<T extends IComponentized, INTERFACE> {
    /**
     * Shared by every proxy this instance creates, so all of them route events to the same
     * subscribers.
     */
    private StickyPipe<NotifyEvent> mPip = new StickyPipe<>();
    private T mComponent;

    public abstract String method2Event(String methodName);

    public INTERFACE newProxy(Class<INTERFACE> interfaceClass) {
        return (INTERFACE) Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class[]{interfaceClass}, (proxy, method, os) -> {
                    // Calls with no arguments are dropped; nothing is invoked or emitted.
                    if (os != null && os.length > 0) {
                        // call the attached component directly, otherwise keep the call as a sticky event
                        if (mComponent != null && mComponent.getDispatchParent() != null) {
                            // The component's class must declare the interface method, or
                            // reflection rejects the call.
                            return method.invoke(mComponent, os);
                        } else {
                            mPip.onNext(new NotifyEvent<>(method2Event(method.getName()), os[0]));
                        }
                    }
                    return null;
                });
    }

    public Disposable subscribe(T component) {
        if (component != null) {
            this.mComponent = component;
            // Clearing mComponent on dispose sends later proxy calls back to the event path.
            Observable<NotifyEvent> observable = mPip.getObservable().doOnDispose(() -> {
                mComponent = null;
            });
            return observable.subscribe(component::onReceive, e -> {
                MessageLog.w("RemoteInterfaceProxy", e.toString());
                if (Env.isDebug()) {
                    // Debug builds rethrow the wrapped error, while other builds only log it.
                    throw new Exception(e);
                }
            });
        }
        return null;

    }
}
