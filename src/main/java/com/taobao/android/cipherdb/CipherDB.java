/*
 * Wraps one encrypted SQLite database handle held by native code, and returns CipherDBError values
 * instead of throwing for most failures. The constructor creates the parent folder and a
 * CipherDBBridge. open then fills nativeCipherDBInstance, which later calls read, with 0 meaning
 * closed. Updates and queries prepare a statement, check and bind the arguments by position, then
 * either run it or hand it to a CipherResultSet, and they close it when binding or running fails.
 * A caught Error, such as the UnsatisfiedLinkError thrown when the native libraries did not load,
 * resets the handle to 0 and so marks the database closed.
 */
package com.taobao.android.cipherdb;

import java.io.File;

public class CipherDB {
    private static String DEFAULT_CIPHERDB_DIR_NAME = "CipherDB";

    /**
     * 存储SQLite3 c 对象的实例
     */
    public long nativeCipherDBInstance = 0;
    /**
     * Passed to every bridge call and read at call time, so changing it with setThreadSafe affects
     * later calls on an already open handle.
     */
    public boolean threadSafe = true; //默认线程安全

    public String dbPath = null;
    public int version = -1;
    /**
     * Stays null when the two-argument constructor is used, and is passed to openDB as it is.
     */
    public String key = null;

    public CipherDBBridge cipherDBBridge = null;
    /**
     * Set by open and read by CipherDBBridge.onUpgrade, which forwards version changes to it.
     */
    public ICipherDBUpgradeCallback mICipherDBUpgradeCallback;

    public CipherDB(String dbPath, int version, String key) {
        this(dbPath, version);
        this.key = key;
    }

    public CipherDB(String dbPath, int version) {
        this.dbPath = dbPath;
        // The folder part of the path is created before any open: "/data/db/app.db" gives
        // lastIndex 8 and creates "/data/db", while a path with no slash (-1) or with only a
        // leading slash (0) skips this step. The result of mkdirs is not checked.
        int lastIndex = dbPath.lastIndexOf('/');
        if(lastIndex > 0)
        {
            String filePah = dbPath.substring(0, lastIndex);
            File file = new File(filePah);
            if(!file.exists())
            {
                file.mkdirs();
            }
        }
        this.version = version;
        // The bridge keeps a reference back to this object so that onUpgrade can reach
        // mICipherDBUpgradeCallback.
        cipherDBBridge = new CipherDBBridge(this);
    }

    /**
     * 获取线程是否安全的标志
     *
     * @return
     */
    public boolean isThreadSafe() {
        return threadSafe;
    }

    public void setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
    }

    /**
     * 打开数据库
     *
     * @param flags   打开的模式，如：CIPHERDB_OPEN_READONLY|CIPHERDB_OPEN_PLAN_CACHE等
     * @param callback 版本升级回调实现类
     * @return 结果，返回null 成功 返回CipherDBError表明错误类型发生产
     *
     */
    public CipherDBError open(int flags, ICipherDBUpgradeCallback callback) {
        // Stored before openDB because openDB's version argument is what triggers onUpgrade, and
        // onUpgrade reads this field.
        mICipherDBUpgradeCallback = callback;
        try {
            // A new native handle is fetched on each open. openDB's int result is ignored, so
            // success is judged only by the absence of an exception.
            nativeCipherDBInstance = cipherDBBridge.getDBHandleInstance();
            cipherDBBridge.openDB(nativeCipherDBInstance, threadSafe, dbPath, flags, key, version);
            return null;
        } catch (CipherDBException ex) {
            // Resetting the handle to 0 makes every later call see the database as closed.
            nativeCipherDBInstance = 0;
            return new CipherDBError(ex.getErrorCode(), ex.getMessage());
        } catch(Error e)
        {
            nativeCipherDBInstance = 0;
            // The Error caught here includes the UnsatisfiedLinkError thrown when the bridge's
            // static block failed to load the libraries.
            return new CipherDBError(-100, "Cipher db so load fail");
        }
    }

    /**
     * 关闭数据库
     *
     * @return CipherDBError表明错误类型发生产
     */
    public CipherDBError close() {
        CipherDBError cipherDBError = null;
        try {
            // Only a successful close clears the handle. On a CipherDBException the handle is
            // kept, so the database still counts as open.
            cipherDBBridge.close(nativeCipherDBInstance);
            nativeCipherDBInstance = 0;
        } catch (CipherDBException ex) {
            cipherDBError = new CipherDBError(ex.getErrorCode(), ex.getMessage());
        } catch(Error e)
        {
            nativeCipherDBInstance = 0;
            cipherDBError = new CipherDBError(-100, "Cipher db so load fail");
            return cipherDBError;
        }

        return cipherDBError;
    }

    /**
     * These transaction and change-count calls return -9 when no database is open and the native
     * result otherwise. Unlike the other methods, they let CipherDBException and Error reach the
     * caller.
     */
    public int beginTransaction() {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.beginTransaction(nativeCipherDBInstance, threadSafe);
        }

        return -9;
    }

    public int setTransactionSuccessful() {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.setTransactionSuccessful(nativeCipherDBInstance, threadSafe);
        }

        return -9;
    }

    public int endTransaction() {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.endTransaction(nativeCipherDBInstance, threadSafe);
        }

        return -9;
    }

    public int getChangeCount(boolean include) {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.getChangeCount(nativeCipherDBInstance, include, threadSafe);
        }

        return -9;
    }

    /**
     * Returns the native statement handle, or 0 after an Error, which also marks the database
     * closed. A CipherDBException raised while preparing is not caught here.
     */
    public long getStatement(String sql) {
        try {
            return cipherDBBridge.createStatement(nativeCipherDBInstance, threadSafe, sql);

        } catch(Error e) {
            nativeCipherDBInstance = 0;
        }

        return 0;
    }

    /**
     * A 0 handle is skipped, so callers can pass the result of a failed getStatement. Only Error
     * is caught; a CipherDBException still propagates.
     */
    private void closeStatementQuietly(long stmt) {
        if (0 != stmt) {
            try {
                CipherDBBridge.closeStatement(stmt, threadSafe);
            } catch (Error e) {
                nativeCipherDBInstance = 0;
            }
        }
    }

    public CipherDBUpdateResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    /**
     * 执行有SQL更新操作，如：INSERT/UPDATE/DELETE等
     *
     * @param sql SQL语句
     * @param bindArgs SQL绑定的变量
     * @return CipherUpdateResult表明错误类型发生产
     */
    public CipherDBUpdateResult execUpdate(String sql, Object[] bindArgs) {
        // A closed database is reported with code -9, whereas execQuery uses -3 for the same case.
        if (0 == nativeCipherDBInstance) {
            CipherDBError cipherDBError = new CipherDBError(-9, "The db is closed, please open first");
            return new CipherDBUpdateResult(cipherDBError);
        }

        long stmt = getStatement(sql);
        // bindParam returns null on success, so a non-null result means the statement is closed
        // without being run.
        CipherDBError cipherDBError = bindParam(stmt, bindArgs);

        if (null == cipherDBError) {
            try {
                // The finally below closes the statement on success, on exception and on Error, so
                // each path releases it once.
                cipherDBBridge.execStatement(stmt, threadSafe);
                return new CipherDBUpdateResult(null);
            } catch (CipherDBException ex) {
                cipherDBError = new CipherDBError(ex.getErrorCode(), ex.getMessage());
                return new CipherDBUpdateResult(cipherDBError);
            } catch(Error err) {
                nativeCipherDBInstance = 0;
                // There is no return here, so control runs past the finally to the shared return
                // at the end, which carries this -100 error.
                cipherDBError = new CipherDBError(-100, "Cipher db so load fail");
            } finally {
                closeStatementQuietly(stmt);
            }
        } else {
            closeStatementQuietly(stmt);
        }

        return new CipherDBUpdateResult(cipherDBError);
    }

    /**
     * 执行批量的有SQL更新操作，如：INSERT/UPDATE/DELETE等
     *
     * @param sql SQL语句
     * @return CipherUpdateResult表明错误类型发生产
     */
    public CipherDBUpdateResult execBatchUpdate(String sql) {
        // Copied to a local so the check and the native call use the same handle value. The whole
        // SQL text goes to native code with no statement and no binding.
        long cipherDBInstance = nativeCipherDBInstance;

        if (0 == cipherDBInstance) {
            CipherDBError cipherDBError = new CipherDBError(-9, "The db is closed, please open first");
            return new CipherDBUpdateResult(cipherDBError);
        }

        try {
            cipherDBBridge.execBatchUpdate(cipherDBInstance, sql, threadSafe);

            return new CipherDBUpdateResult(null);
        } catch (CipherDBException ex) {
            CipherDBError cipherDBError = new CipherDBError(ex.getErrorCode(), ex.getMessage());
            return new CipherDBUpdateResult(cipherDBError);
        } catch(Error err) {
            nativeCipherDBInstance = 0;
        }

        // Reached only after an Error was caught above.
        return new CipherDBUpdateResult(new CipherDBError(-100, "Cipher db so load fail"));

    }

    /**
     * First the argument count is checked against the statement's placeholder count, then each
     * argument is bound by its runtime type. Positions start at 1, hence i + 1.
     */
    private CipherDBError bindParam(long stmt, Object[] bindArgs) {
        int paramNum = 0;
        try {
            paramNum = cipherDBBridge.getParamCount(stmt, threadSafe);
        } catch(Error err) {
            nativeCipherDBInstance = 0;
            return new CipherDBError(-100, "Cipher db so load fail");
        }

        // A null bindArgs is accepted only when the statement has no placeholders; "SELECT * FROM
        // t WHERE id=?" with null bindArgs gives -2.
        if (null == bindArgs) {
            if (0 == paramNum) {
                return null;
            }

            return new CipherDBError(-2, "Input argument error");
        }

        // For example, two placeholders with three arguments give -2, and nothing is bound.
        if (bindArgs.length != paramNum) {
            return new CipherDBError(-2, "Input argument error");
        }

        try {
            for (int i = 0; i < bindArgs.length; ++i) {
                if (bindArgs[i] instanceof byte[]) {
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, (byte[])bindArgs[i]);
                } else if (bindArgs[i] instanceof Float) {
                    // Float and Double both go through the double overload.
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, ((Float)bindArgs[i]).doubleValue());
                } else if (bindArgs[i] instanceof Double) {
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, ((Double) bindArgs[i]).doubleValue());
                } else if (bindArgs[i] instanceof Long) {
                    // There is no long overload, so Java widens the long to double and this call
                    // reaches the double overload; 5L binds as 5.0. Short and Byte below widen to
                    // int.
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, ((Long) bindArgs[i]).longValue());
                } else if (bindArgs[i] instanceof Integer) {
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, ((Integer) bindArgs[i]).intValue());
                } else if (bindArgs[i] instanceof Short) {
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, ((Short) bindArgs[i]).intValue());
                } else if (bindArgs[i] instanceof Byte) {
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, ((Byte) bindArgs[i]).intValue());
                } else if (bindArgs[i] instanceof String) {
                    cipherDBBridge.bind(stmt, threadSafe, i + 1, (String) bindArgs[i]);
                } else {
                    // A null element uses the index-only bind overload. Any other type, such as
                    // Boolean, is rejected with -2, and the earlier positions stay bound.
                    if (null != bindArgs[i]) {
                        return new CipherDBError(-2, "Input argument error");
                    } else {
                        cipherDBBridge.bind(stmt, threadSafe, i + 1);
                    }
                }
            }

        } catch (CipherDBException ex) {
            return new CipherDBError(ex.getErrorCode(), ex.getMessage());
        } catch(Error err) {
            nativeCipherDBInstance = 0;
            return new CipherDBError(-100, "Cipher db so load fail");
        }

        return null;

    }

    /**
     * 执行查询操作，如：SELECT操作
     *
     * @param sql SQL语句
     * @return CipherQueryResult表明错误类型发生产
     */
    public CipherDBQueryResult execQuery(String sql) {
        return execQuery(sql, null);
    }

    /**
     * 执行查询操作，如：SELECT操作
     *
     * @param sql SQL语句
     * @param bindArgs SQL绑定的变量
     * @return CipherQueryResult表明错误类型发生产
     */
    public CipherDBQueryResult execQuery(String sql, Object[] bindArgs) {
        // A closed database gives code -3 and no result set.
        if (0 == nativeCipherDBInstance) {
            return new CipherDBQueryResult(new CipherDBError(-3, "Handle is NULL"), null);
        }

        long stmt = getStatement(sql);

        CipherDBError cipherDBError = bindParam(stmt, bindArgs);

        if(null != cipherDBError) {
            closeStatementQuietly(stmt);
            return new CipherDBQueryResult(cipherDBError, null);
        }

        try {
            // On success the statement is not closed here; it stays open inside the returned
            // CipherResultSet.
            CipherResultSet cipherResultSet = new CipherResultSet(stmt);

            return new CipherDBQueryResult(null, cipherResultSet);
        } catch (CipherDBException ex) {
            cipherDBError = new CipherDBError(ex.getErrorCode(), ex.getMessage());
            closeStatementQuietly(stmt);

            return new CipherDBQueryResult(cipherDBError, null);
        }
    }

    /**
     * 获取错误码的描述
     * @param errno 错误码
     * @return 返回描述
     */
    public String getErrorMsg(int errno) {

        try {
            // Returns "" when the native library is missing, and that Error also marks the
            // database closed.
            return CipherDBBridge.getErrorMsg(errno);
        } catch(Error e) {
            nativeCipherDBInstance = 0;
        }

        return "";
    }
}
