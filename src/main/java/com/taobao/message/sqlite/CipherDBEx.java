/*
 * Extends CipherDB with a per-SQL pool of parked result sets: recycle parks one, getStatement
 * takes it back and resets its statement handle for reuse, and cleanRecyclePool closes whatever is
 * still parked. Both constructors start the native SQLiteBridge, which also backs dbThreadsafe.
 * registerCustomFunction hands a SQLiteCustomFunction to native code together with the inherited
 * database handle. Each public method first passes the call to $ipChange.ipc$dispatch when that
 * static field holds an IpChange, and ipc$super exposes the base getStatement for that route.
 */
package com.taobao.message.sqlite;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherResultSet;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CipherDBEx extends CipherDB {
    static {
        // Runs once at class initialization, so the native library is loaded before either
        // constructor calls SQLiteBridge.init.
        System.loadLibrary("sqlite-jni");
    }
    public static transient volatile IpChange $ipChange;
    /**
     * Holds at most one parked result set per SQL string. ConcurrentHashMap rejects null keys and
     * values, so recycle with a null sql or a null result set throws.
     */
    private Map<String, CipherResultSet> mRecyclerMap = new ConcurrentHashMap<>();
    /**
     * Initialized by both constructors right after the base database is opened, and queried by
     * dbThreadsafe.
     */
    public SQLiteBridge mSqliteBridge = new SQLiteBridge();

    public CipherDBEx(String dbPath, int dbFlags) {
        super(dbPath, dbFlags);
        mSqliteBridge.init();
    }

    public CipherDBEx(String dbPath, int dbFlags, String key) {
        super(dbPath, dbFlags, key);
        mSqliteBridge.init();
    }

    /**
     * Parks a result set for reuse by getStatement with the same SQL. It stays open until
     * getStatement takes it, cleanRecyclePool closes it, or a later recycle of the same SQL
     * replaces and closes it.
     */
    public void recycle(String sql, CipherResultSet resultSet){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("recycle.(Ljava/lang/String;Lcom/taobao/android/cipherdb/CipherResultSet;)V", new Object[]{this, sql, resultSet});
        } else {
            CipherResultSet previous = mRecyclerMap.put(sql, resultSet);
            // The identity check keeps a set that is recycled twice under the same SQL from being
            // closed while it is still the parked entry.
            if (previous != null && previous != resultSet) {
                previous.close();
            }
        }
    }

    public void cleanRecyclePool(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("cleanRecyclePool.()V", new Object[]{this});
            return;
        }
        // Every parked set is closed before the map is cleared, so none is dropped while still
        // open.
        Collection<CipherResultSet> resultSets = mRecyclerMap.values();
        for(CipherResultSet set : resultSets){
            set.close();
        }
        mRecyclerMap.clear();
    }

    public void registerCustomFunction(SQLiteCustomFunction function){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("registerCustomFunction.(Lcom/taobao/message/sqlite/SQLiteCustomFunction;)V", new Object[]{this, function});
            return;
        }
        // When the inherited handle nativeCipherDBInstance is 0, nothing is registered and no
        // error is reported.
        if(nativeCipherDBInstance != 0){
            // A fresh bridge carries the call; the database is identified by the handle passed in,
            // not by mSqliteBridge.
            SQLiteBridge bridge = new SQLiteBridge();
            bridge.registerCustomFunction(nativeCipherDBInstance, function);
        }
    }

    public int dbThreadsafe(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("dbThreadsafe.()I", new Object[]{this})).intValue();
        }
        return mSqliteBridge.threadsafe();
    }

    @Override
    public long getStatement(String sql){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getStatement.(Ljava/lang/String;)J", new Object[]{this, sql})).longValue();
        }
        // reuse a recycled statement when it can be reset, otherwise prepare a new one
        CipherResultSet cipherResultSet = mRecyclerMap.remove(sql);
        if(cipherResultSet != null){
            long stmt = cipherResultSet.getStatementHandle();
            int ret = cipherDBBridge.reset(stmt, true);
            // A reset result of 0 means the statement can be reused as is.
            if(ret == 0){
                return stmt;
            }
            // A set whose reset fails is closed and dropped, and the base class prepares a new
            // statement.
            cipherResultSet.close();
        }

        return super.getStatement(sql);
    }

    /**
     * Serves only the one method name whose hashCode equals the constant, by calling the base
     * getStatement; any other name ends in an InstantReloadException.
     */
    public static Object ipc$super(CipherDBEx ex, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 453514366) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/sqlite/CipherDBEx"));
            }
            long statement = ex.super$getStatement((String) args[0]);
            // Boxed as Long because ipc$super returns Object.
            return new Long(statement);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast lets any Throwable, checked ones included, leave a method that declares
     * none; the RuntimeException return type is never produced and only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reaches CipherDB.getStatement directly, skipping the recycled-statement lookup of the
     * override.
     */
    private long super$getStatement(String sql){
        return super.getStatement(sql);
    }

}
