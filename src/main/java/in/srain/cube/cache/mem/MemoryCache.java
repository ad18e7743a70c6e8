/*
 * Keeps byte arrays in an in-memory LRU cache keyed by resource id, each paired with a time string
 * stored as extra. Entries are weighed in bytes, so the least recently used ones are evicted once
 * the total passes memSize kilobytes.
 */
package in.srain.cube.cache.mem;

import androidx.collection.LruCache;

public class MemoryCache {

    private static final int DEFULT_MEMORY_DIZE = 1024;

    private LruCache<String, CacheData> mMemoryCache;

    public MemoryCache(int memSize) {
        mMemoryCache = new LruCache<String, CacheData>(memSize * DEFULT_MEMORY_DIZE){
            /**
             * @return 缓存实际大小(数据大小+key大小)
             */
            @Override
            protected int sizeOf(String key, CacheData value) {
                // This is integer division: a 100-character key gives 200/1024 = 0, so keys
                // shorter than 512 characters add no weight.
                int keySize = key.length()*2 /1024;
                return value.data.length + 2*keySize ;
            }
        };
    }

    public void putDataToMemory(String resId, String dataTime, byte[] data) {
        mMemoryCache.put(resId, new CacheData(data, dataTime));
    }

    public CacheData getDateFromMemory(String resId) {
        return mMemoryCache.get(resId);
    }


    public static class CacheData {
        public byte[] data;
        public String extra;

        public CacheData(byte[] data, String extra) {
            this.data = data;
            this.extra = extra;
        }
    }

}
