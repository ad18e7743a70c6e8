/*
 * Supplies the shared database handle for SQLite collectors, along with default save and update
 * results of -1, which BXDataCollector.commit reports as err_code 1017.
 */
package com.taobao.android.behavix.datacollector.collector;

import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

/**
 * <pre>
 *
 *  数据收集者基类 sqlite版
 *
 * </pre>
 *
 */

public class BXDataCollectorSqliteBase extends BXDataCollectorBase {
    public static SQLiteDatabase _db;
    //从walle获取db，获取失败时记录异常
    public static SQLiteDatabase getDB() {
        // The handle is cached in a static field shared by all collectors; a null result is not
        // cached, so a failed lookup is retried on the next call.
        if (_db != null) {
            return _db;
        }

        try {
            _db = WADataCollector.getInstance().getDB();
        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("bx_db_init_error", null, null, e);
        }

        return _db;
    }

    /**
     * 存储
     *
     * @return 返回行id，小于等于0表示失败
     * 错误码
     * -1：db操作异常
     * -2：插入数据为空
     * -3：db为空
     * -4：whereClause为空
     * -5：args为空
     */
    @Override
    public long save() {
        return -1;
    }

    /**
     * 更新
     *
     * @return 返回行id
     */
    @Override
    public long update() {
        return -1;
    }

}
