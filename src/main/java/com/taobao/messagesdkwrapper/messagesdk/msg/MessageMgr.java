/*
 * Keeps one MessageMgr per identifier and channel type in a static map, and the constructor
 * creates the native manager. The message and conversation services are created lazily, bound to
 * the native manager and cached; once cached, a service is reused for every later call. The native
 * manager is destroyed in finalize, but the static map has no removal and keeps each instance
 * reachable.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * One native message manager per identifier and type, giving that account's message and
 * conversation services.
 */
@Keep
public class MessageMgr {

    /**
     * Keyed by identifier + "#" + type.
     */
    private static Map<String, MessageMgr> mInstanceMap = new ConcurrentHashMap<String, MessageMgr>();

    private long mNativeObject = 0;
    /**
     * Volatile so that a thread which skips the lock still sees a fully built service.
     */
    private volatile MessageService mMessageService = null;
    private volatile ConversationService mConversationService = null;
    private String identifier;
    private String type;

    private MessageMgr(String identifier, String type) {
        // ChannelTypeConvert turns the type string into an int, so "im_bc" gives 2 and an unknown
        // type gives 0.
        mNativeObject = createMessageMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    public static MessageMgr getInstance(String identifier, String type) {
        // String concatenation turns null parts into "null", so (null, "im_cc") gives the key
        // "null#im_cc".
        String key = identifier + "#" + type;
        MessageMgr instance = mInstanceMap.get(key);
        // Double-checked: the lock is taken only on a miss, and the second get stops two threads
        // from each building a native manager for one key.
        if (instance == null) {
            synchronized (MessageMgr.class) {
                instance = mInstanceMap.get(key);
                if (instance == null) {
                    instance = new MessageMgr(identifier, type);
                    mInstanceMap.put(key, instance);
                }
            }
        }
        return instance;
    }

    /**
     * Only forwards to native code; the cached services and the map entry are left in place.
     */
    public void unInitMessageMgr() {
        unInitMessageMgr(mNativeObject);
    }

    /**
     * Built and bound on first use; a failed bind returns null and the next call tries again.
     */
    public MessageService getMessageService() {
        if (mMessageService == null) {
            synchronized (this) {
                if (mMessageService == null) {
                    MessageService messageService = new MessageService(identifier, type);
                    if (bindMessageBiz(mNativeObject, messageService)) {
                        mMessageService = messageService;
                    }
                }
            }
        }
        return mMessageService;
    }

    /**
     * Built and bound on first use; a failed bind returns null and the next call tries again.
     */
    public ConversationService getConversationService() {
        if (mConversationService == null) {
            synchronized (this) {
                if (mConversationService == null) {
                    ConversationService conversationService = new ConversationService(identifier, type);
                    if (bindConversationBiz(mNativeObject, conversationService)) {
                        mConversationService = conversationService;
                    }
                }
            }
        }
        return mConversationService;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Zeroing the handle after destroy prevents a second destroy if finalize runs again.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native long createMessageMgrObject(String identifier, int type);

    private native void unInitMessageMgr(long nativeObject);

    private native void destroy(long nativeObject);

    private native boolean bindMessageBiz(long internalId, MessageService messageService);

    private native boolean bindConversationBiz(long internalId, ConversationService conversationService);
}
