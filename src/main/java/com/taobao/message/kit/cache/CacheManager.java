/*
 * Keeps a persisted registry (CacheRecorder) of which caches exist, and creates, returns and
 * removes Cache instances. Keys are turned into implementation keys by CacheStrategy, and that
 * same string names each cache and indexes mCacheMap, an in-memory table of soft references to
 * caches already built. Each public entry point loads the registry from PersistentStore on first
 * use, and changes made by initGroup and createIfNotExist stay in memory until commit() writes the
 * whole registry back. A group must be registered with initGroup before keyed caches can be
 * recorded under it, and clearing an entry from a group's registry cache clears the cache it
 * points to.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.persistentstore.PersistentStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager for Memory and Disk cache.
 *
 */
public class CacheManager {
    private static final String TAG = "CacheManager";

    /**
     * Type codes for create: 0 builds an LRUCache, 1 a FIFOCache, and 2 or any other value a
     * QuickCache.
     */
    public static final int TYPE_CACHE_LRU = 0;
    public static final int TYPE_CACHE_FIFO = 1;
    public static final int TYPE_CACHE_QUICK = 2;

    /**
     * Holder-class idiom: the instance is built when SingletonHolder is first touched, that is, on
     * the first getInstance call.
     */
    public static class SingletonHolder{
        public static CacheManager instance = new CacheManager();

        private SingletonHolder(){}
    }

    public static CacheManager getInstance(){
        return SingletonHolder.instance;
    }

    private CacheManager(){}
    /**
     * Turns (key, group) into the implementation key, e.g. key "a" with group "g" becomes "a[#]g",
     * and key "a" with no group stays "a".
     */
    @NonNull
    private CacheStrategy mStrategy = new CacheStrategy();
    /**
     * Keyed by implementation key; the garbage collector can clear values, after which loadCache
     * rebuilds them through Cache.load.
     */
    @NonNull
    private Map<String, SoftReference<Cache>> mCacheMap = new HashMap<String, SoftReference<Cache>>();
    /**
     * Starts null and is filled by load() on the first call that needs it; holds the registered
     * groups and the ungrouped keys.
     */
    @NonNull
    private CacheRecorder mRecorder = null;

    /**
     * Deserializes the saved registry. When nothing is stored or reading fails with a caught
     * exception, the stack trace is printed and an empty CacheRecorder is returned, so the result
     * is never null.
     */
    @NonNull
    public synchronized CacheRecorder load(){
        CacheRecorder cacheRecorder = null;
        byte[] array  = PersistentStore.getInstance(Env.getApplication()).load("msg_platform_sys", "msg_platform_cache_manager");
        if(array != null){
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(array);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteInputStream);
                cacheRecorder = (CacheRecorder) objectInputStream.readObject();
            }  catch (OptionalDataException ode){
                ode.printStackTrace();
            } catch (ClassNotFoundException cfe){
                cfe.printStackTrace();
            } catch (StreamCorruptedException sce){
                sce.printStackTrace();
            } catch (IOException ioe){
                ioe.printStackTrace();
            }

        }
        if(cacheRecorder == null){
            return new CacheRecorder();
        }

        return cacheRecorder;
    }

    /**
     * Serializes mRecorder, including the group registry caches it holds, and stores the bytes in
     * the same PersistentStore entry that load() reads. Serialization and store errors are only
     * logged, so callers get no signal of failure.
     */
    public synchronized void commit(){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if(mRecorder == null){
            mRecorder = load();
        }
        boolean ret = false;
        synchronized (this){
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(mRecorder);
                ret = true;
            } catch (Exception e) {
                if(Env.isDebug()) {
                    MessageLog.e(TAG, e.getMessage());
                }
                ret = false;
            }
        }
        try{
            if(ret) {
                ret = PersistentStore.getInstance(Env.getApplication()).store("msg_platform_sys", "msg_platform_cache_manager", byteArrayOutputStream.toByteArray());
            }
        }catch (Exception e){
            if(Env.isDebug()) {
                MessageLog.e(TAG, e.getMessage());
            }
            ret = false;
        }
        if(!ret){
            if(MessageLog.isDebug()) {
                MessageLog.d(TAG,"persistent store failed!");
            }
        }
    }

    @Nullable
    public Cache loadCache(@NonNull String key){
        return loadCache(key, null);
    }
    /**
     * Returns null unless isExisted reports the key as registered. A live soft reference is
     * reused; otherwise Cache.load is asked for the persisted copy under the implementation key,
     * and a copy that is found goes back into mCacheMap.
     */
    @Nullable
    public Cache loadCache(@NonNull String key, String group){
        String implKey = mStrategy.calcImplKey(key, group);
        Cache cache = null;
        if(mRecorder == null){
            mRecorder = load();
        }
        synchronized (this) {
            if (isExisted(key, group) ) {
                if(mCacheMap.containsKey(implKey)) {
                    cache = mCacheMap.get(implKey).get();
                }
                if (cache == null) {
                    cache = Cache.load(mStrategy.calcImplKey(key, group));
                    if(cache != null) {
                        mCacheMap.put(implKey, new SoftReference<Cache>(cache));
                    }else{
                        // recorded cache is missing on disk: reset the recorder
                        mRecorder = new CacheRecorder();
                        // Replacing the recorder drops every registered group and key, not only
                        // this one, and this commit persists that empty registry.
                        commit();
                    }
                }
            }
        }
        return cache;
    }

    /**
     * Registers the group with a timeout of -1.
     */
    public synchronized void initGroup(@NonNull String group, int type, int capacity){
        initGroup(group, type, capacity, -1);
    }

    /**
     * create the system cache of a group if the group is not registered yet.
     *
     * @param group
     * @param type
     * @param capacity
     * @param timeout
     */
    public synchronized void initGroup(@NonNull String group, int type, int capacity, long timeout){
        // A group that is already registered returns here unchanged, so a second call with a
        // different type or capacity has no effect.
        if(mRecorder == null){
            mRecorder = load();
        }
        if(mRecorder.groupSupport.containsKey(group)){
            return;
        }
        // The group's registry is itself a Cache named by calcImplSystemKey, e.g. group "chat"
        // gives "chat[#]system"; with the FIFO type, capacity caps how many keyed caches the group
        // holds before the oldest entry is evicted and cleared through CacheObject.onClear.
        Cache cache = create(mStrategy.calcImplSystemKey(group, "system"), type, capacity, timeout);
        cache.commit();
        mCacheMap.put(cache.getUniqueId(), new SoftReference<Cache>(cache));
        // Only the in-memory recorder changes here; commit() must be called to persist the new
        // group.
        mRecorder.groupSupport.put(group, cache);
    }


    /**
     * create default cache if cache not exist.
     * no timeout
     * @param key unique identity
     * @param type
     * @param capacity
     */
    public void createIfNotExist(@NonNull String key, int type, int capacity){
        createIfNotExist(key, null, type, capacity);
    }

    /**
     * create default cache if cache not exist.
     * no timeout
     * @param key unique identity
     * @param type
     * @param capacity
     */
    public void createIfNotExist(String key, String group, int type, int capacity){
        // A timeout of -1 is passed.
        createIfNotExist(key, group, type, capacity, -1);
    }

    /**
     * create cache if cache not exist.
     * @param key unique identity
     * @param type
     * @param capacity
     * @param timeout cache timeout
     */
    public synchronized void createIfNotExist(@NonNull String key, String group, int type, int capacity, long timeout){
        if(mRecorder == null){
            mRecorder = load();
        }
        // An existing registration is left as it is, whatever type, capacity or timeout is passed
        // now.
        if(!isExisted(key, group)){
            // The cache is built and committed under the implementation key before the registry is
            // updated.
            Cache cache = create(key, group, type, capacity, timeout);
            cache.commit();
            mCacheMap.put(cache.getUniqueId(), new SoftReference<Cache>(cache));
            CacheObject cacheObject = new CacheObject();
            cacheObject.group = group;
            cacheObject.key = key;
            // If initGroup never registered this group, the cache is still created and committed
            // but no entry is recorded, so isExisted keeps returning false for it.
            if(group != null){
                if(mRecorder.groupSupport.containsKey(group)){
                    Cache recorderCache = mRecorder.groupSupport.get(group);
                    if(recorderCache != null){
                        // Putting into the group's registry cache can evict an older CacheObject,
                        // and its onClear then clears that older cache.
                        recorderCache.put(key, cacheObject);
                    }
                }
            }else{
                // As with groups, this change reaches storage only on the next commit().
                mRecorder.simpleSupport.put(key, cacheObject);
            }

        }
    }

    /**
     * check target cache is exist or not.
     * @param key unique identity
     * @return
     */
    public synchronized boolean isExisted(@NonNull String key, String group){
        if(mRecorder == null){
            mRecorder = load();
        }
        // With a group, the key exists only if the group is registered and its registry cache
        // still holds a CacheObject for the key; a key recorded without a group is not found under
        // any group, and the reverse also holds.
        if(group != null) {
            boolean groupExist = mRecorder.groupSupport.containsKey(group);
            if(groupExist){
                Cache<String, CacheObject> recorderCache = mRecorder.groupSupport.get(group);
                if(recorderCache != null){
                    return recorderCache.get(key) != null;
                }else{
                    return false;
                }

            }else{
                return false;
            }

        }else {
            return mRecorder.simpleSupport.containsKey(key);
        }
    }

    @NonNull
    private Cache create(@NonNull String key,String group, int type, int capacity, long timeout){
        return  create(mStrategy.calcImplKey(key, group), type, capacity, timeout);
    }

    @NonNull
    private Cache create(@NonNull String key, int type, int capacity, long timeout){
        // FIFOCache ignores timeout, and QuickCache ignores both capacity and timeout.
        return type == TYPE_CACHE_LRU ? (new LRUCache(key, capacity, timeout)) :
                (type == TYPE_CACHE_FIFO ?  new FIFOCache(key, capacity) :
                        (type == TYPE_CACHE_QUICK ? new QuickCache(key) : new QuickCache(key)));
    }

    /**
     * no group
     * get target cache disk dir.
     * @param key
     * @return
     */
    @NonNull
    public String getLocalDir(@NonNull String key){
        return getLocalDir(key, null);
    }

    /**
     * get target cache disk dir.
     * @param key
     * @return
     */
    @NonNull
    public String getLocalDir(@NonNull String key, String group){
        // The path is CacheConfig.DISK_BASE, then the group name or "common", then the first six
        // characters of the MD5 string of the raw key rather than the implementation key.
        String localDir = null;
        if (group == null) {
            localDir = CacheConfig.DISK_BASE + File.separator + "common"+File.separator + MD5Util.getInstance().getMD5String(key).substring(0,6);
        } else {
            localDir = CacheConfig.DISK_BASE + File.separator + group+File.separator + MD5Util.getInstance().getMD5String(key).substring(0,6);
        }
        File file = new File(localDir);
        boolean ret = false;
        // The directory is created on demand; a failed mkdirs is only logged in debug builds, and
        // the path is returned anyway.
        if(!file.exists()){
            ret = file.mkdirs();
            if(!ret ){
                if(Env.isDebug()) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "mkdirs failed.");
                    }
                }
            }
        }
        return localDir;
    }


    /**
     * no group
     * get origin user identity and unique identity in cache system.
     * @param key
     * @return
     */
    @NonNull
    public String calcUniqueKey(@NonNull String key){
        return calcUniqueKey(key, null);
    }


    /**
     * get origin user identity and unique identity in cache system.
     * @param key
     * @return
     */
    @NonNull
    public String calcUniqueKey(@NonNull String key, String group){
        // This is the same string that names the cache and indexes mCacheMap.
        return mStrategy.calcImplKey(key, group);
    }

    /**
     * Clears the group's registry cache; with FIFOCache, each CacheObject's onClear then clears
     * its cache and deletes its directory. The group stays registered in groupSupport, and nothing
     * is committed here.
     */
    public synchronized void removeGroup(@Nullable String group){
        if(mRecorder == null){
            mRecorder = load();
        }
        if(mRecorder.groupSupport.containsKey(group)){
            Cache recorderCache = mRecorder.groupSupport.get(group);
            if(recorderCache != null){
                recorderCache.clear();;
            }
        }
    }



    /**
     * The registry that commit() persists: groupSupport maps a group name to its registry cache of
     * CacheObjects, and simpleSupport maps ungrouped keys straight to entries. version is static,
     * so Java serialization does not write it.
     */
    public static class CacheRecorder implements Serializable{
        private static final long serialVersionUID = 7230629563435315240L;
        public String ext;
        public static int version = 1;
        public int id = 0;
        @NonNull
        public Map<String, Cache<String, CacheObject>> groupSupport = new HashMap<String, Cache<String, CacheObject>>();
        @NonNull
        public Map<String, CacheObject> simpleSupport = new HashMap<String, CacheObject>();
    }

    /**
     * A registry entry that points at a real cache by key and group; as a Clearable, it lets the
     * registry cache holding it trigger the removal of that cache.
     */
    public static class CacheObject implements Clearable{
        private static final long serialVersionUID = 3154595520262366867L;

        private CacheObject(){}
        public String key;
        public String group;
        /**
         * This runs while the entry is still in its registry cache, because FIFOCache calls
         * onClear before removing the entry, so loadCache still finds the key registered. The
         * cache is emptied and committed, then its directory is deleted; File.delete fails on a
         * non-empty directory, and failures are only logged.
         */
        @Override
        public void onClear() {
            if(this.key == null){
                return;
            }
            CacheManager manager = CacheManager.getInstance();
            Cache cache = manager.loadCache(key, group);
            if(cache != null){
                cache.clear();
                cache.commit();
                File file = new File(manager.getLocalDir(key, group));
                if(file.exists()){
                    boolean ret = file.delete();
                    if(!ret){
                        if(Env.isDebug()) {
                            if (MessageLog.isDebug()) {
                                MessageLog.d(TAG, "[" + group + "," + key + "]cache dir delete failed.");
                            }
                        }
                    }
                }
            }
        }
    }


}
