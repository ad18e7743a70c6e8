/* Stand-in for the mini-app kit's resource cache interface (outside SDK): string values kept under a key. */
package com.alibaba.triver.kit.api.cache;

public interface IResourceCache {
    String getCache(String key);

    void saveCache(String key, String value);

    void removeCache(String key);
}
