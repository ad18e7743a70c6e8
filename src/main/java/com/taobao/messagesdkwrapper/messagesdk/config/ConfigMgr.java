/*
 * Keeps one manager per identifier and server type, each owning a native handle created in its
 * constructor. A manager is fetched with getGlobalConfigMgr or getCustomConfigMgr and given a host
 * with initConfigMgr. Its ConfigBiz is created lazily by getConfigBiz and is cached only when
 * native binding succeeds. Native code can clear that cache through resetBiz, after which the next
 * getConfigBiz binds a fresh ConfigBiz. finalize releases the native handle.
 */
package com.taobao.messagesdkwrapper.messagesdk.config;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ConfigMgr {

    public static String GLOBAL_IDENTIFIER = "_MessageSDK_GlobalIdentifier";
    public static String GLOBAL_SERVERTYPE = "_MessageSDK_GlobalSettingCenter";

    /**
     * Cache of managers by composite key; the shown code only adds entries, so each manager stays
     * reachable from here once created.
     */
    private static Map<String, ConfigMgr>mInstanceMap = new ConcurrentHashMap<>();

    private long mNativeObject = 0;
    private String identifier;
    private String serverType;
    private IConfigHost configHost;
    /**
     * Volatile so the lock-free first read in getConfigBiz sees a ConfigBiz only after it has been
     * fully constructed and bound.
     */
    private volatile ConfigBiz mConfigBiz = null;

    public static ConfigMgr getGlobalConfigMgr() {
        return ConfigMgr.getCustomConfigMgr(GLOBAL_IDENTIFIER, GLOBAL_SERVERTYPE);
    }

    public static ConfigMgr getCustomConfigMgr(String identifier, String serverType) {
        // For example, the global manager's key is
        // "_MessageSDK_GlobalIdentifier#_MessageSDK_GlobalSettingCenter".
        String instanceKey = identifier + "#" + serverType;

        ConfigMgr mgr = mInstanceMap.get(instanceKey);

        // Double-checked creation: the lock-free map read serves the common case, and the second
        // read under the class lock stops two threads from each building a native object for the
        // same key.
        if (mgr == null) {
            synchronized (ConfigMgr.class) {
                mgr = mInstanceMap.get(instanceKey);
                if (mgr == null) {
                    mgr = new ConfigMgr(identifier, serverType);
                    mInstanceMap.put(instanceKey, mgr);
                }
            }
        }
        return mgr;
    }

    private ConfigMgr(String identifier, String serverType) {
        // Only serverType decides which native object is created, so any identifier paired with
        // GLOBAL_SERVERTYPE gets the global kind under its own cache key.
        if(TextUtils.equals(serverType, GLOBAL_SERVERTYPE)) {
            mNativeObject = createGlobalConfigMgrObject();
        } else {
            mNativeObject = createCustomConfigMgrObject(identifier, serverType);
        }
        this.identifier = identifier;
        this.serverType = serverType;
    }

    public void initConfigMgr(IConfigHost configHost) {
        this.configHost = configHost;
        initConfigMgr(mNativeObject, configHost);
    }

    public IConfigHost getConfigHost() {
        return this.configHost;
    }

    public void unInitConfigMgr() {
        // After this call getConfigHost returns null, even though the native side is uninitialised
        // second.
        configHost = null;
        unInitConfigMgr(mNativeObject);
    }

    public ConfigBiz getConfigBiz() {
        ConfigBiz result = mConfigBiz;
        if (result == null) {
            synchronized (this) {
                result = mConfigBiz;
                if (result == null) {
                    ConfigBiz biz = new ConfigBiz();
                    // When binding fails nothing is cached and null is returned; a later call
                    // retries with a new ConfigBiz.
                    if (bindConfigBiz(mNativeObject, biz)) {
                        mConfigBiz = biz;
                        result = biz;
                    }
                }
            }
        }
        return result;
    }

    private void resetBiz() {// called from native code
        // Uses the same monitor as getConfigBiz, so a reset cannot interleave with a bind in
        // progress.
        synchronized (this) {
            mConfigBiz = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            // Zeroed so that a repeated call does not destroy the same handle twice.
            mNativeObject = 0;
        }
    }

    private native long createGlobalConfigMgrObject();//globalConfigMgrObj

    private native long createCustomConfigMgrObject(String identifier, String serverType);//customConfigMgrObj

    private native void destroy(long objectID);

    private native boolean bindConfigBiz(long objectID, ConfigBiz biz);

    private native void initConfigMgr(long objectID, IConfigHost configHost);//configMgrObj

    private native void unInitConfigMgr(long objectID);//configMgrObj

}
