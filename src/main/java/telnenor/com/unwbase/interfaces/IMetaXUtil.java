package telnenor.com.unwbase.interfaces;

/**
 * the unw framework's MetaX cache service interface (outside SDK).
 */
public interface IMetaXUtil {
    void deleteMateXCacheData(String key);
}
