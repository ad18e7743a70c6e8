/*
 * Five process-wide event buses, one for each component lifecycle stage, let code report a
 * component at a stage and let any number of observers react to it. Each onXxx method pushes the
 * component into its stage's subject. The matching accessor returns that same subject, filtered
 * with ofType to IComponentized, so producers and consumers share only these static fields. The
 * subjects are PublishSubjects, so a subscriber sees only components reported after it subscribed;
 * nothing is replayed, and no stream is ever completed here. When $ipChange is set, every method
 * hands its signature string and arguments to ipc$dispatch instead of touching the subjects.
 */
package com.taobao.message.container.common.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.IComponentized;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Global streams of component lifecycle events (assemble, mount, unmount, exception).
 */
public class MDCPlugins {
    public static transient volatile IpChange $ipChange;
    /**
     * toSerialized lets onNext calls from several threads at once reach observers one at a time,
     * as Rx requires. The raw subject never leaves this class; callers only get the ofType view.
     */
    private static Subject<Object> assemble = PublishSubject.create().toSerialized();
    private static Subject<Object> willMount = PublishSubject.create().toSerialized();
    private static Subject<Object> didMount = PublishSubject.create().toSerialized();
    private static Subject<Object> willUnMount = PublishSubject.create().toSerialized();
    private static Subject<Object> exception = PublishSubject.create().toSerialized();

    /**
     * Observers run inside this call, on the caller's thread. The exception is when another thread
     * is already emitting on the same serialized subject; that thread then delivers this item.
     */
    public static void onAssemble(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            assemble.onNext(iComponentized);
        } else {
            ipChange.ipc$dispatch("onAssemble.(Lcom/taobao/message/container/common/component/IComponentized;)V", new Object[]{iComponentized});
        }
    }

    public static void onWillMount(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            willMount.onNext(iComponentized);
        } else {
            ipChange.ipc$dispatch("onWillMount.(Lcom/taobao/message/container/common/component/IComponentized;)V", new Object[]{iComponentized});
        }
    }

    public static void onDidMount(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            didMount.onNext(iComponentized);
        } else {
            ipChange.ipc$dispatch("onDidMount.(Lcom/taobao/message/container/common/component/IComponentized;)V", new Object[]{iComponentized});
        }
    }

    public static void onWillUnMount(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            willUnMount.onNext(iComponentized);
        } else {
            ipChange.ipc$dispatch("onWillUnMount.(Lcom/taobao/message/container/common/component/IComponentized;)V", new Object[]{iComponentized});
        }
    }

    /**
     * Only the component is carried, not a Throwable. The stream itself never enters an error
     * state, so observers keep receiving later reports.
     */
    public static void onException(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            exception.onNext(iComponentized);
        } else {
            ipChange.ipc$dispatch("onException.(Lcom/taobao/message/container/common/component/IComponentized;)V", new Object[]{iComponentized});
        }
    }

    /**
     * Each call builds a new ofType view over the shared subject. Items that are not
     * IComponentized are dropped, and the view gives the typed Observable that the Subject<Object>
     * field can't give directly.
     */
    public static Observable<IComponentized> assemble() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return assemble.ofType(IComponentized.class);
        }
        // The dispatcher's return value is cast to a raw Observable; its element type is not
        // checked.
        Object result = ipChange.ipc$dispatch("assemble.()Lio/reactivex/Observable;", new Object[0]);
        return (Observable) result;
    }

    public static Observable<IComponentized> willMount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return willMount.ofType(IComponentized.class);
        }
        Object result = ipChange.ipc$dispatch("willMount.()Lio/reactivex/Observable;", new Object[0]);
        return (Observable) result;
    }

    public static Observable<IComponentized> didMount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return didMount.ofType(IComponentized.class);
        }
        Object result = ipChange.ipc$dispatch("didMount.()Lio/reactivex/Observable;", new Object[0]);
        return (Observable) result;
    }

    public static Observable<IComponentized> willUnMount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return willUnMount.ofType(IComponentized.class);
        }
        Object result = ipChange.ipc$dispatch("willUnMount.()Lio/reactivex/Observable;", new Object[0]);
        return (Observable) result;
    }

    public static Observable<IComponentized> exception() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return exception.ofType(IComponentized.class);
        }
        Object result = ipChange.ipc$dispatch("exception.()Lio/reactivex/Observable;", new Object[0]);
        return (Observable) result;
    }
}
