/*
 * Builds one HighwayStrategyBean from an event object, reading name and id at the top level and
 * the switches from its "hw_param_switch" object. If that object is absent, null is returned.
 */
package com.taobao.highway.parser;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.highway.util.ParseUtil;

import org.json.JSONObject;

/**
 * 对item中的策略进行解析
 */
public class HighwayStrategyParser {
    private final static String TAG = "HighwayStrategyParser";

    /**
     * 解析结构举例:<br>
     * <pre>
     *       {
     *           "name": "1_item",
     *           "id": 1,
     *           "hw_param_switch": {
     *             "invalid": 1,
     *             "batch": 2,  // 批量的标记位
     *             "batch_value": 100,   // 批量的事件个数
     *             "mingap": 5,
     *             "ratio":"31:100"  //命中概率
     *           }
     *         }
     * </pre>
     */
    public static HighwayStrategyBean parse(JSONObject highwayStrategyObject) {
        if (highwayStrategyObject == null) {
            Log.e(TAG, "parse: highwayStrategyObject is null");
            return null;
        }

        JSONObject paramSwitchObject = highwayStrategyObject.optJSONObject("hw_param_switch");
        if (paramSwitchObject == null) {
            Log.e(TAG, "parse: paramSwitchObject is null");
            return null;
        }

        HighwayStrategyBean result = new HighwayStrategyBean();
        // optString gives an empty name when "name" is absent, and HighwayConfigParser then drops
        // the strategy.
        result.keyName = highwayStrategyObject.optString("name");
        result.id = highwayStrategyObject.optLong("id");

        // A missing "invalid" counts as 1, so a strategy is marked invalid unless the config says
        // otherwise. A missing batch_value gives 10 here, not the bean's 20.
        result.isInvalid = paramSwitchObject.optInt("invalid", 1) == 1;
        result.batchType = paramSwitchObject.optInt("batch", 1);
        result.batchValue = paramSwitchObject.optInt("batch_value", 10);
        // mingap is read as an int, so 2.5 in the config becomes 2.0.
        result.minGap = paramSwitchObject.optInt("mingap", 5);

        String ratio = paramSwitchObject.optString("ratio");
        if (!TextUtils.isEmpty(ratio)) {
            // Example: "31:100" gives ratio 31 and total 100. A value without exactly one colon,
            // such as "31", keeps the bean's 0 of 100.
            String[] ratios = ratio.split(":");
            if (ratios != null && ratios.length == 2) {
                result.ratio = ParseUtil.parseInt(ratios[0], 0);
                result.total = ParseUtil.parseInt(ratios[1], 100);
            }
        }

        return result;
    }
}
