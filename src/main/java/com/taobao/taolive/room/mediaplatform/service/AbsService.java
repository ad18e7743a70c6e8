/*
 * Keeps a list of message callbacks and sends events out to them. registerMessageCallback adds a
 * callback, unRegisterMessageCallback removes one, and the two notify methods call every
 * registered callback in list order: one for plain messages, one for power messages that carry a
 * type. The lifecycle hooks do nothing except onDestroy, which empties the list, so subclasses
 * override them and call up to onDestroy. Each method first reads the static $ipChange; when it
 * holds an IpChange, the call goes to its ipc$dispatch with a signature string and the arguments,
 * and the body is skipped.
 */
package com.taobao.taolive.room.mediaplatform.service;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.mediaplatform.ILifeCycle;

import java.util.ArrayList;
import java.util.Iterator;

public class AbsService implements ILifeCycle {

    public static transient volatile IpChange $ipChange;
    /**
     * Null until the first registration, and every reader checks for null, so notify and
     * unregister on a service with no registrations do nothing. Duplicates are allowed:
     * registering the same callback twice makes it fire twice per notify.
     */
    public ArrayList<IMessageCallback> mMessageCallbacks;

    /**
     * Receives the events sent by the notify methods; the power variant also gets the numeric
     * message type.
     */
    public interface IMessageCallback {
        void onMessageReceived(String eventName, String data);

        void onPowerMessageReceived(String eventName, String data, int msgType);
    }

    public void registerMessageCallback(IMessageCallback messageCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMessageCallbacks == null) {
                this.mMessageCallbacks = new ArrayList<>();
            }
            this.mMessageCallbacks.add(messageCallback);
            return;
        }
        ipChange.ipc$dispatch("registerMessageCallback.(Lcom/taobao/taolive/room/mediaplatform/service/AbsService$IMessageCallback;)V", new Object[]{this, messageCallback});
    }

    public void unRegisterMessageCallback(IMessageCallback messageCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<IMessageCallback> callbacks = this.mMessageCallbacks;
            // ArrayList.remove drops only the first equal entry, so a callback registered twice is
            // still registered once after this call.
            if (callbacks != null && callbacks.contains(messageCallback)) {
                this.mMessageCallbacks.remove(messageCallback);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unRegisterMessageCallback.(Lcom/taobao/taolive/room/mediaplatform/service/AbsService$IMessageCallback;)V", new Object[]{this, messageCallback});
    }

    public void notifyMessageCallback(String eventName, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<IMessageCallback> callbacks = this.mMessageCallbacks;
            if (callbacks != null) {
                // Delivery walks the live ArrayList through its iterator, so a callback must not
                // register or unregister during delivery, or the iterator throws
                // ConcurrentModificationException.
                Iterator<IMessageCallback> it = callbacks.iterator();
                while (it.hasNext()) {
                    it.next().onMessageReceived(eventName, data);
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("notifyMessageCallback.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, eventName, data});
    }

    public void notifyPowerMessageCallback(String eventName, String data, int msgType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<IMessageCallback> callbacks = this.mMessageCallbacks;
            if (callbacks != null) {
                Iterator<IMessageCallback> it = callbacks.iterator();
                while (it.hasNext()) {
                    it.next().onPowerMessageReceived(eventName, data, msgType);
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("notifyPowerMessageCallback.(Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{this, eventName, data, Integer.valueOf(msgType)});
    }

    /**
     * The default hooks have no body of their own; subclasses override the ones they need.
     */
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<IMessageCallback> callbacks = this.mMessageCallbacks;
            if (callbacks != null) {
                // Clears the list rather than nulling it, so a later registerMessageCallback
                // reuses it; subclasses that override onDestroy must call super to drop their
                // callbacks.
                callbacks.clear();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }
}
