/*
 * Sends key/value write events through one shared instance and lets consumers receive them, with
 * RxBus's shared instance carrying both sides. post hands each event to the bus, and subscribe
 * registers a consumer for the LocalStorageEvent type, so posting and subscribing meet only
 * through that bus. Nothing is stored in this class itself.
 */
package com.taobao.message.message_open_api.subject;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LocalStorageWriteSubject {
    public static volatile transient /* synthetic */ IpChange $ipChange;
    /**
     * Carries one key and its value. Both fields are public and mutable, and the constructor
     * stores them unchecked, so either may be null.
     */
    public static class LocalStorageEvent {
        public static volatile transient /* synthetic */ IpChange $ipChange;
        public String key ;
        public String value ;
        public LocalStorageEvent(String key ,String value){
            this.key = key ;
            this.value = value ;
        }
    }
    public static class SingletonHolder {

        public static volatile transient /* synthetic */ IpChange $ipChange;
        /**
         * The instance is created when SingletonHolder is first initialized. The JVM runs that
         * initialization once, even under concurrent first calls to instance().
         */
        public static LocalStorageWriteSubject instance = new LocalStorageWriteSubject();
        private SingletonHolder() {

        }
    }

    public static LocalStorageWriteSubject instance() {
        // When the $ipChange field is set, each method here passes its signature string and
        // arguments to ipc$dispatch and returns that result instead of running its own body.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (LocalStorageWriteSubject) ipChange.ipc$dispatch("instance.()Lcom/taobao/message/message_open_api/subject/LocalStorageWriteSubject;", new Object[0]);
        }
        return SingletonHolder.instance;
    }
    public void post(LocalStorageEvent localStorageEvent){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("post.(Lcom/taobao/message/message_open_api/subject/LocalStorageWriteSubject$LocalStorageEvent;)V", new Object[]{this, localStorageEvent});
            return;
        }
        RxBus.instance().post(localStorageEvent);
    }

    /**
     * The returned Disposable is what the caller must dispose to stop receiving events; the
     * consumer is registered for the LocalStorageEvent class.
     */
    public Disposable subscribe(Consumer<LocalStorageEvent> consumer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Disposable) ipChange.ipc$dispatch("subscribe.(Lio/reactivex/functions/Consumer;)Lio/reactivex/disposables/Disposable;", new Object[]{this, consumer});
        }
        return RxBus.instance().toDefaultFlowable(LocalStorageEvent.class, consumer);
    }
}
