/*
 * Wraps an ObservableOnSubscribe source in a PureObservableCreate after rejecting a null source;
 * when the static $ipChange field holds an IpChange, the call is passed to its ipc$dispatch
 * instead.
 */
package com.taobao.message.service.rx.rx;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.internal.functions.ObjectHelper;

public class PureObservable {

    public static transient volatile IpChange $ipChange;
    public PureObservable() {
    }

    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Observable<T>)ipChange$.ipc$dispatch("create.(Lio/reactivex/ObservableOnSubscribe;)Lio/reactivex/Observable;", new Object[]{source});
        } else {
            // RxJava's requireNonNull throws a NullPointerException with this message, so a null
            // source fails here rather than at subscribe time.
            ObjectHelper.requireNonNull(source, "source is null");
            return new PureObservableCreate<>(source);
        }
    }
}
