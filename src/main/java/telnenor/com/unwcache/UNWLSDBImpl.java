/*
 * Backs ILSDB with one LSDB store named by mName, which is opened lazily on first access and kept
 * for the life of this object. Keys reach it in three forms: LSDB Keys directly, protodb Keys
 * converted through their string form, and plain strings wrapped in a Key.
 */
package telnenor.com.unwcache;

import com.ali.protodb.lsdb.Key;
import com.ali.protodb.lsdb.LSDB;
import com.ali.protodb.lsdb.LSDBConfig;
import com.taobao.android.protodb.Config;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

public class UNWLSDBImpl implements ILSDB {
    private final String mName;
    private final LSDBConfig mConfig;
    private LSDB mLSDB;

    public UNWLSDBImpl(String name, LSDBConfig config) {
        mName = name;
        mConfig = config;
    }

    public UNWLSDBImpl(String name, Config config) {
        this(name, new LSDBConfig());
    }

    /**
     * synchronized so that concurrent first calls open the store only once; later calls return the
     * same instance.
     */
    private synchronized LSDB db() {
        if (mLSDB == null) {
            // The application in UNWManager must be set before the first access.
            mLSDB = LSDB.open(UNWManager.getInstance().application, mName, mConfig);
        }
        return mLSDB;
    }

    private static Key of(com.taobao.android.protodb.Key key) {
        // Relies on the protodb Key's toString; String.valueOf turns a null key into the text
        // "null" instead of throwing.
        return new Key(String.valueOf(key));
    }

    @Override
    public String getString(Key key) {
        return db().getString(key);
    }

    @Override
    public boolean insertString(Key key, String value) {
        return db().insertString(key, value);
    }

    @Override
    public long getLong(Key key) {
        return db().getLong(key);
    }

    @Override
    public boolean insertLong(Key key, long value) {
        return db().insertLong(key, value);
    }

    @Override
    public boolean getBool(Key key) {
        return db().getBool(key);
    }

    @Override
    public boolean insertBool(Key key, boolean value) {
        return db().insertBool(key, value);
    }

    @Override
    public boolean delete(Key key) {
        return db().delete(key);
    }

    @Override
    public String getString(com.taobao.android.protodb.Key key) {
        return db().getString(of(key));
    }

    @Override
    public boolean insertString(com.taobao.android.protodb.Key key, String value) {
        return db().insertString(of(key), value);
    }

    @Override
    public String getString(String key) {
        return db().getString(new Key(key));
    }
}
