/*
 * Keeps one ProfileMgr per identifier and type in a static map; each owns a native profile manager
 * created in its constructor. initProfileMgr and unInitProfileMgr pass that handle, and for init
 * the host, through to native code. The RelationService is created lazily and kept only after the
 * native side accepts it in bindRelationBiz.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One native profile manager per identifier and type, giving that account's relation service.
 */
@Keep
public class ProfileMgr {

    /**
     * Keyed by identifier + "#" + type.
     */
    private static Map<String, ProfileMgr> mInstanceMap = new ConcurrentHashMap<String, ProfileMgr>();

    /**
     * Handle of the native object; 0 means none, and finalize frees it only when non-zero.
     */
    private long mNativeObject = 0;
    /**
     * Volatile so a thread reading outside the lock in getRelationService sees a fully built,
     * bound service.
     */
    private volatile RelationService mRelationService = null;
    private String identifier;
    private String type;

    private ProfileMgr(String identifier, String type) {
        // The channel type string is turned into its int code before crossing to native code.
        mNativeObject = createProfileMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Double-checked: a lock-free lookup first, then a second lookup under the class lock, so two
     * threads asking for "u1" and "im" both get the one object stored under "u1#im" and only one
     * native manager is created for that key.
     */
    public static ProfileMgr getInstance(String identifier, String type) {
        String key = identifier + "#" + type;
        ProfileMgr instance = mInstanceMap.get(key);
        if (instance == null) {
            synchronized (ProfileMgr.class) {
                instance = mInstanceMap.get(key);
                if (instance == null) {
                    instance = new ProfileMgr(identifier, type);
                    mInstanceMap.put(key, instance);
                }
            }
        }
        return instance;
    }

    /**
     * @param profileHost the app's profile open points, or null for none
     */
    public void initProfileMgr(IProfileHost profileHost) {
        initProfileMgr(mNativeObject, profileHost);
    }

    public void unInitProfileMgr() {
        unInitProfileMgr(mNativeObject);
    }

    /**
     * Built and bound on first use; a failed bind returns null and the next call tries again.
     */
    public RelationService getRelationService() {
        if (mRelationService == null) {
            synchronized (this) {
                if (mRelationService == null) {
                    RelationService relationService = new RelationService(identifier, type);
                    // Only a successful bind is published; on failure the new service is dropped
                    // and a later call builds a fresh one.
                    if (bindRelationBiz(mNativeObject, relationService)) {
                        mRelationService = relationService;
                    }
                }
            }
        }
        return mRelationService;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Checks and resets the handle so destroy is never called with 0 or twice on the same
        // handle from here.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native long createProfileMgrObject(String identifier, int type);

    private native void initProfileMgr(long nativeObject, IProfileHost profileHost);

    private native void unInitProfileMgr(long nativeObject);

    private native void destroy(long nativeObject);

    private native boolean bindRelationBiz(long internalId, RelationService relationService);
}
