package telnenor.com.unwbase.interfaces;

/**
 * Disk-cache service interface. String values kept by key.
 */
public interface IDiskCache {
    void putDataToDisk(String key, String value);

    Object getDataFromDisk(String key);
}
