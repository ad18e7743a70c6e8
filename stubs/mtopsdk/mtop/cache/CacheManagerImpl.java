/* Stand-in for the mtop SDK's answer cache manager (outside SDK): names the cache block of an API (its lower-case
 * name and version); the gateway stand-in keeps no answer cache. */
package mtopsdk.mtop.cache;

public class CacheManagerImpl {
    private final Object mCache;

    public CacheManagerImpl(Object cache) {
        mCache = cache;
    }

    public String getBlockName(String apiKey) {
        return apiKey == null ? "" : apiKey.toLowerCase();
    }
}
