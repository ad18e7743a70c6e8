/* Stand-in for the unw framework's MetaX cache service interface (outside SDK). */
package telnenor.com.unwbase.interfaces;

public interface IMetaXUtil {
    void deleteMateXCacheData(String key);
}
