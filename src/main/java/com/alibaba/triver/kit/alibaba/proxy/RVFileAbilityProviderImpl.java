/*
 * Stores a two-way mapping between local file ids and file paths in a SQLite-backed AVFS cache
 * module. It also supplies the current user id and a folder-permission answer to the file ability
 * layer. Every storage method fetches the cache through getSharedPreference; when that returns
 * null, or when an exception is caught and logged, the method returns false or an empty string.
 * Each method first checks the static $ipChange hook and, when it is set, hands its own name and
 * arguments to the hook and returns the hook's answer instead of running its own body.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.Set;

public class RVFileAbilityProviderImpl implements RVFileAbilityProxy {
    
    /**
     * Read at the top of every method; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    
    private static final String TAG = "RVFileAbility";
    
    @Override
    public boolean saveIdWithPath(String localId, String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("saveIdWithPath.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, localId, path});
        }
        try {
            IAVFSCache iavfsCache = getSharedPreference();
            if (iavfsCache != null) {
                // Ids are keys and paths are values, so saving an existing id overwrites its path,
                // and the reverse lookup has to scan every key.
                iavfsCache.setObjectForKey(localId, path);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "savePathAndLocalId exception:", e);
        }
        return false;
    }
    
    @Override
    public String queryPathByLocalId(String localId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("queryPathByLocalId.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, localId});
        }
        try {
            IAVFSCache iavfsCache = getSharedPreference();
            if (iavfsCache != null) {
                String path = iavfsCache.objectForKey(localId, String.class);
                // A missing id gives an empty string rather than null, the same value as the
                // failure fallback, so callers cannot tell a missing id from an unavailable cache.
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryPathByLocalId exception:", e);
        }
        return "";
    }
    
    @Override
    public String queryLocalIdByPath(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("queryLocalIdByPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, path});
        }
        try {
            IAVFSCache iavfsCache = getSharedPreference();
            if (iavfsCache != null) {
                // There is no reverse index, so this reads every entry and its cost grows with the
                // number of saved ids. If several ids share the path, the method returns whichever
                // one the key set yields first. With no match it falls through to the empty
                // string.
                Set<String> keys = iavfsCache.keySet();
                for (String key : keys) {
                    String value = iavfsCache.objectForKey(key, String.class);
                    if (value != null && value.equals(path)) {
                        return key;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryLocalIdByPath exception:", e);
        }
        return "";
    }
    
    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        }
        // Resolves the account service through RVProxy and asks it for the user of the app
        // returned by getCurrentApp; unlike the storage methods, this method catches no
        // exceptions.
        return RVProxy.get(RVAccountService.class).getUserId(AppLifecycleExtension.getCurrentApp());
    }
    
    @Nullable
    private IAVFSCache getSharedPreference() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IAVFSCache) ipChange.ipc$dispatch("getSharedPreference.()Lcom/taobao/alivfssdk/cache/IAVFSCache;", new Object[]{this});
        }
        // The module name is the fixed prefix plus TAG, giving
        // "triver_local_storage_RVFileAbility". All three storage methods share this one module,
        // so changing TAG changes where ids are looked up.
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule("triver_local_storage_" + TAG);
        if (null == avfsCache) {
            return null;
        }
        // Only the module's SQLite-backed cache is used for both saving and querying.
        IAVFSCache sqliteCache = avfsCache.getSQLiteCache();
        return sqliteCache;
    }
    
    // Folder permission is not checked; every path is allowed
    @Override
    public boolean hasFolderPermission(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("hasFolderPermission.(Ljava/lang/String;)Z", new Object[]{this, path});
        }
        return true;
    }
}
