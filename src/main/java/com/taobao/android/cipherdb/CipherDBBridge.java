/*
 * Declares the JNI entry points for the native database and statement handles that CipherDB uses,
 * and carries the upgrade hook back into Java. Both native libraries load once, in a static block,
 * when the class is first used. A load failure is swallowed, so later native calls throw
 * UnsatisfiedLinkError instead of class loading failing. Instance methods take either the database
 * handle from getDBHandleInstance or a statement handle from createStatement. The column readers,
 * execStepStatement, closeStatement and getErrorMsg are static and need only a statement handle or
 * an error code. Most handle calls also carry the threadsafe flag.
 */
package com.taobao.android.cipherdb;

public class CipherDBBridge {
    /**
     * Back reference, used only by onUpgrade to find the registered callback.
     */
    private CipherDB cipherDB = null;

    static {
        try {
            // sqlite3 is loaded before cipherdb. Throwable is caught, so the class still
            // initializes if either load fails.
            System.loadLibrary("sqlite3");
            System.loadLibrary("cipherdb");
        } catch(Throwable throwable) {

        }
    }

    public CipherDBBridge(CipherDB db) {
        this.cipherDB = db;
    }

    /**
     * 数据版本更新接口
     *
     * @param oldVersion 老版本号
     * @param newVersion 新版本号
     */
    public void onUpgrade(int oldVersion, int newVersion) {
        // Does nothing when open was given a null callback; otherwise passes the owning CipherDB
        // along with both versions.
        if (null != cipherDB.mICipherDBUpgradeCallback) {
            cipherDB.mICipherDBUpgradeCallback.onUpgrade(cipherDB, oldVersion, newVersion);
        }
    }

    /**
     * 获取保存数据库Native对象的对象句柄
     */
    public native long getDBHandleInstance();

    /**
     * 打开数据库
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     *  @param threadsafe 线程安全性标志
     * @param dbPath 数据路径
     * @param openFlags 打开的模式，如：CIPHERDB_OPEN_READONLY|CIPHERDB_OPEN_PLAN_CACHE等
     * @param key 加密算法所需要的秘钥
     * @param version 新数据库的版本，用此版本来触发onUpgrade接口
     * @return 结果，表明错误类型发生产
     */
    public native int openDB(long nativeCipherDBInstance, boolean threadsafe, String dbPath, int openFlags, String key, int version);

    /**
     * 关闭数据库
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     */
    public native void close(long nativeCipherDBInstance);

    /**
     * 开始事务
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     *  @param threadsafe 线程安全性标志
     * @return 结果，表明错误类型发生产
     */
    public native int beginTransaction(long nativeCipherDBInstance, boolean threadsafe) throws CipherDBException;

    /**
     * 提交事务
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     *  @param threadsafe 线程安全性标志
     * @return 结果，表明错误类型发生产
     */
    public native int endTransaction(long nativeCipherDBInstance, boolean threadsafe);

    /**
     * 当前事务执行是否成功标志
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     *  @param threadsafe 线程安全性标志
     * @return 结果，表明错误类型发生产
     */
    public native int setTransactionSuccessful(long nativeCipherDBInstance, boolean threadsafe);

    /**
     * 返回上一次执行的sql语句影响的行数
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     * @param flag 统计方式标志
     *  @param threadsafe 线程安全性标志
     * @return 结果，表明错误类型发生产
     */
    public native int getChangeCount(long nativeCipherDBInstance, boolean flag, boolean threadsafe);

    /**
     * 状态机制备
     *
     * @param nativeCipherDBInstance 数据库Native对象的对象句柄
     *  @param threadsafe 线程安全性标志
     * @param sql 输入的sql语句
     * @return 状态机句柄
     */
    public native long createStatement(long nativeCipherDBInstance, boolean threadsafe, String sql) throws CipherDBException;

    public native int clearBindings(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;

    /**
     * Returns the placeholder count, which CipherDB.bindParam compares with the number of
     * arguments.
     */
    public native int getParamCount(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;

    /**
     * index is 1-based as bindParam passes it. This value-less overload is what bindParam uses for
     * a null argument. Overloads exist for byte[], double, int and String but not for long, so
     * long values reach the double overload.
     */
    public native int bind(long nativeCipherDBStatement, boolean threadsafe, int index) throws CipherDBException;
    public native int bind(long nativeCipherDBStatement, boolean threadsafe, int index, byte[] value) throws CipherDBException;
    public native int bind(long nativeCipherDBStatement, boolean threadsafe, int index, double value) throws CipherDBException;
    public native int bind(long nativeCipherDBStatement, boolean threadsafe, int index, int value) throws CipherDBException;
    public native int bind(long nativeCipherDBStatement, boolean threadsafe, int index, String value) throws CipherDBException;

    /**
     * Most column readers come in two forms, one taking a column index and one taking a column
     * name.
     */
    public static native boolean execStepStatement(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;
    public static native int getColumnCount(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;
    public static native String getColumnName(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native int getColumnType(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native int getColumnType(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;
    public static native int getColumnIndex(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;
    public static native byte[] getColumnBytes(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native byte[] getColumnBytes(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;
    public static native int getColumnInt(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native int getColumnInt(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;


    public static native long getColumnLong(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native long getColumnLong(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;

    public static native double getColumnDouble(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native double getColumnDouble(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;
    public static native String getColumnString(long nativeCipherDBStatement, boolean threadsafe, int col) throws CipherDBException;
    public static native String getColumnString(long nativeCipherDBStatement, boolean threadsafe, String colName) throws CipherDBException;

    /**
     * Runs a prepared statement for CipherDB.execUpdate, which then closes it.
     */
    public native int execStatement(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;

    public native int reset(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;
    /**
     * 关闭一个激活的状态机
     *
     * @param nativeCipherDBStatement 状态机句柄
     *  @param threadsafe 线程安全性标志
     * @return 结果，表明错误类型发生产
     */
    public static native int closeStatement(long nativeCipherDBStatement, boolean threadsafe) throws CipherDBException;

    public native int execSQL(long nativeCipherDBInstance, boolean threadsafe, String sql) throws CipherDBException;

    /**
     * Takes the database handle and raw SQL text, with no statement and no binding. Here
     * threadsafe comes last, unlike in the other database-handle calls.
     */
    public native int execBatchUpdate(long nativeCipherDBInstance, String sql, boolean threadsafe) throws CipherDBException;

    /**
     * 根据错误码生成错误文本信息
     *
     * @param errno 错误码
     * @return 描述的文本字符串
     */
    public static native String getErrorMsg(int errno);
}
