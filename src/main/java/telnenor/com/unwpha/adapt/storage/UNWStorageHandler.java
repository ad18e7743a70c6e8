/*
 * Hands out one IStorage per origin, keeping TBStorage instances in a process-wide static
 * concurrent map keyed by TBStorage.encode. URLs that differ only in path or query therefore get
 * the same instance and the same underlying cache.
 */
package telnenor.com.unwpha.adapt.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UNWStorageHandler implements IStorageHandler {
    /**
     * Store instance of {@code IStorage}
     */
    private static final Map<String, IStorage> hashMap = new ConcurrentHashMap<String, IStorage>();

    /**
     * Double-checked lookup: the lock-free fast path serves known origins, and the recheck inside
     * the class lock stops two threads from each building a TBStorage for the same new key.
     */
    private IStorage storageHandlerInstance(@NonNull Uri url) {
        String key = TBStorage.encode(url);
        IStorage instance;

        // to ensure each storage is only instantiated once per key
        if (hashMap.containsKey(key)) {
            instance = hashMap.get(key);
        } else {
            synchronized (UNWStorageHandler.class) {
                if (!hashMap.containsKey(key)) {
                    TBStorage tbStorage = new TBStorage(url);
                    instance = tbStorage;
                    hashMap.put(key, tbStorage);
                } else {
                    instance = hashMap.get(key);
                }
            }
        }
        return instance;
    }

    @Override
    public IStorage storageInstance(@NonNull String url) {
        // The raw string is parsed here; caching is by encoded origin, not by this string.
        return storageHandlerInstance(Uri.parse(url));
    }

}
