/*
 * Stores behaviour records through a pluggable collector and reports the outcome as a result map.
 * commit builds a record from its arguments, and createCollectorData picks a collector class from
 * the nested type and subType table, falling back to the plain SQLite collector. That collector's
 * save() returns a row id or a negative status. commit turns the status into success, insertedId,
 * err_code and error entries through getErrCode and getErrMsg, and reports thrown exceptions to
 * BehaviXMonitor.
 */
package com.taobao.android.behavix.datacollector;

import android.content.Context;

import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteBase;
import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteCustomBase;
import com.taobao.android.behavix.datacollector.core.BXDataCollectorData;
import com.taobao.android.behavix.safe.BehaviXMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *
 *  数据收集器
 *  默认类型为userBehavior
 *  子类型custom_node：自定义的内容，动态字段
 *  使用方式：
 *      BXDataCollector.getInstance().commit(type, subType, actionTime, dataDict)
 *      actionTime：发生时间，统一毫秒级
 *
 * </pre>
 *
 */
public class BXDataCollector {
    public static String APP_MONITOR_KEY = "DataCollector";
    public static final String RESULT_KEY_SUCCESS = "success";
    public static final String RESULT_KEY_INSERTEDID = "insertedId";
    // 错误信息码
    private static final String RESULT_KEY_ERR_CODE = "err_code";
    // 错误的描述
    private static final String RESULT_KEY_ERR_MSG = "error";
    private static final String MSG_UNKNOW_ERROR = "unknow error";
    private static final String MSG_DATA_IS_NULL = "data is null";
    private static final String MSG_DB_IS_NULL = "db is null";
    private static final String MSG_ARGS_IS_NULL = "args is null";
    private static final String MSG_WHERECLAUSE_IS_NULL = "whereclause is null";
    private static final String MSG_DB_OPERATOR_EXCEPTION = "db operator exception";
    private static BXDataCollector _instance;
    private static Context _context;
    private static boolean _initialized;
    //数据类型
    public static final String TYPE_USER_BEHAVIOR = "userBehavior";
    //动态节点，用来存储自定义字段
    public static final String CUSTOM_NODE = "custom_node";
    //第一个参数：适用类型，第二个参数：动态节点，第三个参数：对应的插件类
    private HashMap<String, HashMap<String, Class>> _subCollectorMap = new HashMap<String, HashMap<String, Class>>() {
        {
            // userBehavior
            put(BXDataCollector.TYPE_USER_BEHAVIOR,  new HashMap<String, Class>(){
                {
                    put(BXDataCollector.CUSTOM_NODE, BXDataCollectorSqliteCustomBase.class);
                }
            });
        }
    };
    /**
     * Only the first call stores the context; later calls return without replacing it.
     */
    public static void initialize(Context context) {
        if (_initialized) {
            return;
        }
        _context = context;
        _initialized = true;
    }

    public BXDataCollector() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single shared instance.
     */
    public synchronized static BXDataCollector getInstance() {
        if (_instance == null) {
            _instance = new BXDataCollector();
        }
        return _instance;
    }

    /**
     * 存储数据
     *
     * @param type     数据类型名
     * @param subType  数据子类型
     * @param datetime 发生时间
     * @param dataDict 要存储的数据字典
     * @param sync     是否同步执行
     * @return 返回保存结果{success:保存是否成功, insertedId:保存数据的id, err_code:失败时的错误码, error:失败时的错误描述}
     */
    public HashMap<String, Object> commit(final String type, final String subType, final String datetime, final Map<String, Object> dataDict, final boolean sync) {
        long result = -1;
        // Never null: an unmapped type or subType yields the plain SQLite collector, whose save()
        // returns -1 and so ends as err_code 1017.
        BXDataCollectorSqliteBase collectorData = createCollectorData(type, subType, datetime, dataDict, "commit");
        try {
            result = collectorData.save();
        } catch (Exception e) {
            // Any exception from save() gives success false, insertedId -1 and err_code 1011 with
            // no error text, and the throwable is sent to the monitor.
            HashMap<String, Object> dict = new HashMap<String, Object>();
            dict.put(RESULT_KEY_SUCCESS, false);
            dict.put("insertedId", -1L);
            dict.put(RESULT_KEY_ERR_CODE, 1011);

            BehaviXMonitor.recordThrowable(APP_MONITOR_KEY, null, null, e);
            return dict;
        }
        HashMap<String, Object> dict = new HashMap<String, Object>();
        // Statuses below -1 are clamped, so insertedId is a row id, 0 or -1; e.g. result -3 gives
        // insertedId -1, success false, err_code 1013 and error "db is null".
        long tmp = result >= -1 ? result : -1;
        dict.put("insertedId", tmp);
        dict.put(RESULT_KEY_SUCCESS, result > 0);
        // Zero also counts as failure: getErrCode(0) falls to the default, which gives 1000 and
        // "unknow error".
        if (result <= 0) {
            tmp = getErrCode(result);
            dict.put(RESULT_KEY_ERR_CODE, (int) tmp);
            dict.put(RESULT_KEY_ERR_MSG, getErrMsg((int) tmp));
        }
        return dict;
    }

    /**
     * 采用同步方式
     */
    public HashMap<String, Object> commit(final String type, final String subType, final String datetime, final Map<String, Object> dataDict) {
        // Passes sync as true.
        return commit(type, subType, datetime, dataDict, true);
    }

    private BXDataCollectorSqliteBase createCollectorData(String type, String subType, String datetime, Map<String, Object> dataDict, String methodType) {
        BXDataCollectorData data = new BXDataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = datetime;
        data.dataDict = dataDict;
        data.methodType = methodType;
        BXDataCollectorSqliteBase collectorData = new BXDataCollectorSqliteBase();
        // Both lookup levels must hit; e.g. userBehavior with custom_node selects
        // BXDataCollectorSqliteCustomBase, while userBehavior with any other subType keeps the
        // base collector.
        if (_subCollectorMap.get(type) != null && _subCollectorMap.get(type).get(subType) != null) {
            Class<BXDataCollectorSqliteBase> class_ = _subCollectorMap.get(type).get(subType);
            try {
                // If instantiation throws, the error is recorded and the base collector created
                // above is kept.
                collectorData = class_.newInstance();
            } catch (Throwable e) {
                BehaviXMonitor.recordThrowable("createCollectorData", null, null, e);
            }
        }
        // The record is attached after the class is chosen, so whichever collector is used gets
        // the same data.
        collectorData.data = data;
        return collectorData;
    }


    /**
     * 从dai的db.insert()的结果提取错误信息码
     *
     * @return 错误码
     */
    private int getErrCode(long result) {
        // Maps the negative save() statuses -1 to -5 onto error codes; -6 and any other value,
        // including 0, give 1000.
        int errCode = (int) result;
        switch (errCode) {
            case -1:
                return 1017;
            case -2:
                return 1012;
            case -3:
                return 1013;
            case -4:
                return 1014;
            case -5:
                return 1015;
            case -6:
            default:
                return 1000;
        }
    }

    /**
     * 传递错误码拿到错误码描述
     *
     * @return 错误码解释
     */
    private String getErrMsg(int errCode) {
        // Codes not listed here, such as 1000, read as the unknown error text.
        switch (errCode) {
            case 1012:
                return MSG_DATA_IS_NULL;
            case 1013:
                return MSG_DB_IS_NULL;
            case 1014:
                return MSG_WHERECLAUSE_IS_NULL;
            case 1015:
                return MSG_ARGS_IS_NULL;
            case 1017:
                return MSG_DB_OPERATOR_EXCEPTION;
            case 1000:
            default:
                return MSG_UNKNOW_ERROR;
        }
    }

}
