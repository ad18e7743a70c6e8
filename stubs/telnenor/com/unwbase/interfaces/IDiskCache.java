/* Stand-in for the unw framework's disk-cache service interface (outside SDK): string values kept by key. */
package telnenor.com.unwbase.interfaces;

public interface IDiskCache {
    void putDataToDisk(String key, String value);

    Object getDataFromDisk(String key);
}
