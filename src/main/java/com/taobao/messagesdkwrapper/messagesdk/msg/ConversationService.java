/*
 * Each instance owns one native handle and its own listener list. Requests go from a public Java
 * method to a private native twin with the handle put first. Events go the other way, from native
 * code into the on* methods and out to each listener in turn. The handle is released when
 * setNativeObject replaces it or when finalize runs.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the native conversation service of one identifier and type. Calls pass the native handle
 * set by MessageMgr; results come back through the callbacks. Its private on* methods, called from
 * native code, fan each event out to every registered listener.
 */
@Keep
public class ConversationService implements IdentifierSupport {

    private String identifier;
    private String type;

    /**
     * 0 means no native object. It is passed to native calls as is, so a call made before a handle
     * is set passes 0.
     */
    private long mNativeObject = 0;
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch without a
     * ConcurrentModificationException; the change applies from the next event on.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    public ConversationService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * No Java code here calls it. A previous non-zero handle is destroyed before the new one is
     * stored, so the object owns at most one handle.
     */
    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = object;
    }

    /**
     * Told when conversations are created, deleted or changed. The whole-list events and the
     * peer's input status do nothing unless a listener overrides them.
     */
    @Keep
    public interface EventListener {

        void onConversationCreate(List<Conversation> conversations);

        void onConversationDelete(List<NtfConversationDelete> deletes);

        void onConversationUpdate(List<NtfConversationUpdate> updates);

        default void onConversationRefreshed(List<Conversation> conversations) {
        }

        default void onMarkAllConversationReaded() {
        }

        default void onDeleteAllConversation() {
        }

        default void onPeerInputStatusChg(String target, int status) {
        }
    }

    /**
     * The list allows duplicates, so adding the same listener twice makes it hear each event
     * twice.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        // Removes the first entry equal to the argument; nothing happens if there is none.
        eventListeners.remove(eventListener);
    }

    /**
     * Lists the conversations from the server when message sync has been downgraded.
     */
    public void listConversationWhenSyncDowngrade(Map<String, Object> ext, DataCallback<Boolean> callback) {
        listConversationWhenSyncDowngrade(mNativeObject, ext, callback);
    }

    private void onConversationCreate(List<Conversation> conversations) {
        // Dispatch runs on the calling thread. An exception thrown by one listener leaves the
        // loop, so the listeners after it miss that event.
        for (EventListener listener : eventListeners) {
            listener.onConversationCreate(conversations);
        }
    }

    private void onConversationDelete(List<NtfConversationDelete> deletes) {
        for (EventListener listener : eventListeners) {
            listener.onConversationDelete(deletes);
        }
    }

    private void onConversationUpdate(List<NtfConversationUpdate> updates) {
        for (EventListener listener : eventListeners) {
            listener.onConversationUpdate(updates);
        }
    }

    private void onConversationRefreshed(List<Conversation> conversations) {
        for (EventListener listener : eventListeners) {
            listener.onConversationRefreshed(conversations);
        }
    }

    private void onMarkAllConversationReaded() {
        for (EventListener listener : eventListeners) {
            listener.onMarkAllConversationReaded();
        }
    }

    private void onDeleteAllConversation() {
        for (EventListener listener : eventListeners) {
            listener.onDeleteAllConversation();
        }
    }

    private void onPeerInputStatusChg(String target, int status) {
        for (EventListener listener : eventListeners) {
            listener.onPeerInputStatusChg(target, status);
        }
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void finalize() throws Throwable {
        // Once the handle is destroyed it is set to 0, so a second finalize does not destroy it
        // again.
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void destroy(long object);

    private native void listConversationWhenSyncDowngrade(long object, Map<String, Object> ext,
                                                          DataCallback<Boolean> callback);
}
