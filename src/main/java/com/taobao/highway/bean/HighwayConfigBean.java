package com.taobao.highway.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置文件对应的对象 <br>
 * 举例：
 * <pre>
 *     {
 *     "version": 20191106001,
 *     "events": [
 *       {
 *         "name": "1_item",
 *         "id": 1,
 *         "hw_param_switch": {
 *           "invalid": 1,
 *           "batch": 2,  // 批量的标记位
 *           "batch_value": 100,   // 批量的事件个数
 *           "mingap": 5,
 *           "ratio":"31:100"  //命中概率
 *         }
 *       }
 *     ]
 *   }
 * </pre>
 */
public class HighwayConfigBean {
    public long version;
    public Map<String, HighwayStrategyBean> strategies = new HashMap<>();

    // 场景名到该场景下各事件keyName的映射
    public Map<String, List<String>> scene2EventMap = new HashMap<>();
}
