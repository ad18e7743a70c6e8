/*
 * Keeps an in-memory list of id-tagged JSON entries and, by the CachePolicy fixed at construction,
 * either stores every entry or replaces an older entry that has the same id. saveCacheData adds,
 * getCacheData exposes the live list itself and clearCacheData empties it; nothing here
 * synchronizes access.
 */
package com.taobao.android.ultron.accs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class CacheService {

    public static transient volatile IpChange $ipChange;
    private CachePolicy policy;
    private List<CacheData> cacheDataList;

    public CacheService(){
        // Defaults to ALL, which keeps every saved entry including repeated ids.
        this(CachePolicy.ALL);
    }

    public CacheService(CachePolicy policy){
        this.policy = policy;
        cacheDataList = new ArrayList<>();
    }

    /**
     * 按缓存策略存储数据
     * @param cacheData 存储对象单元
     */
    public void saveCacheData(CacheData cacheData){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveCacheData.(Lcom/taobao/android/ultron/accs/CacheService$CacheData;)V", new Object[]{this, cacheData});
            return;
        }
        // Null entries are ignored under every policy.
        if(cacheData == null){
            return ;
        }
        if(CachePolicy.ALL == policy){
            cacheDataList.add(cacheData);
        }else if(CachePolicy.DEDUPLICATION == policy){
            for(CacheData temp:cacheDataList){
                if(temp != null && TextUtils.equals(temp.id,cacheData.id)){
                    //如果id相同先清除旧的，再存新的
                    cacheDataList.remove(temp);
                    break;
                }
            }
            cacheDataList.add(cacheData);
        }
    }

    public List<CacheData> getCacheData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List)ipChange.ipc$dispatch("getCacheData.()Ljava/util/List;", new Object[]{this});
        }
        // Returns the backing list rather than a copy, so changes by callers alter the cache and
        // can bypass deduplication.
        return cacheDataList;
    }

    public void clearCacheData(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearCacheData.()V", new Object[]{this});
            return;
        }
        if(cacheDataList!= null){
            cacheDataList.clear();
        }
    }

    public static class CacheData {

        public static transient volatile IpChange $ipChange;
        public String id;
        public JSONObject data;
        /**
         * A null payload is replaced with an empty JSONObject, so data is non-null after
         * construction.
         */
        public CacheData(String id, JSONObject data){
            this.id = id;
            if(data != null){
                this.data = data;
            }else{
                this.data = new JSONObject();
            }
        }
    }

    public enum CachePolicy{
        //缓存所有
        ALL,
        //缓存去重，相同id只存储一条
        DEDUPLICATION;

        public static transient volatile IpChange $ipChange;

        /**
         * Throws an InstantReloadException for every method name, carrying the name and its hash
         * code; the catch only rethrows it unchecked through rethrow$.
         */
        public static Object ipc$super(CachePolicy policy, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/ultron/accs/CacheService$CachePolicy"));
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        // rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // T is erased, so this cast checks nothing and lets any throwable, checked or not,
            // leave a method that declares none.
            throw (T) thrown;
        }
    }
}
