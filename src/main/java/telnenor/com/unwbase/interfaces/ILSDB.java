package telnenor.com.unwbase.interfaces;

/**
 * Small key/value store on disk. Most callers key it with com.ali.protodb.lsdb.Key; some use
 * com.taobao.android.protodb.Key or a plain string.
 */
public interface ILSDB {
    String getString(com.ali.protodb.lsdb.Key key);

    boolean insertString(com.ali.protodb.lsdb.Key key, String value);

    long getLong(com.ali.protodb.lsdb.Key key);

    boolean insertLong(com.ali.protodb.lsdb.Key key, long value);

    boolean getBool(com.ali.protodb.lsdb.Key key);

    boolean insertBool(com.ali.protodb.lsdb.Key key, boolean value);

    boolean delete(com.ali.protodb.lsdb.Key key);

    String getString(com.taobao.android.protodb.Key key);

    boolean insertString(com.taobao.android.protodb.Key key, String value);

    String getString(String key);
}
