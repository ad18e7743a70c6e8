package com.taobao.android.behavix.datacollector.collector;

import com.taobao.android.behavix.datacollector.core.BXDataCollectorData;

/**
 * <pre>
 *
 *  数据收集者基类
 *
 * </pre>
 *
 */

public class BXDataCollectorBase {
    /**
     * Filled in by the creator before save() is called.
     */
    public BXDataCollectorData data = null;


    /**
     * 统一将类型转为string
     *
     * @param input 输入
     */
    public String stringValue(Object input) {
        // Null becomes an empty string.
        return input == null ? "" : input.toString();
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
    public long save() {
        // Collectors that do not override save() report -1, a db operation error.
        return -1;
    }

    /**
     * 更新
     *
     * @return 返回行id
     */
    public long update() {
        return -1;
    }

}
