/*
 * Turns a JSON config string into a HighwayConfigBean by reading its version and handing each
 * object in the "events" array to HighwayStrategyParser. Strategies with a non-empty key name are
 * stored by that name. Each name is also filed once under the scene name that KeyNameUtil derives
 * from it. Empty or malformed input gives null, while a config with no events gives a bean
 * carrying only the version.
 */
package com.taobao.highway.parser;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.highway.bean.HighwayConfigBean;
import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.highway.util.KeyNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析config配置文件：
 * 举例：
 * <pre>
 *      {
 *       "version": 20191106001,
 *       "events": [
 *         {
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
 *       ]
 *     }
 * </pre>
 */
public class HighwayConfigParser {
    private final static String TAG = "HighwayConfigParser";

    /**
     * Returns null only for empty or non-JSON input; bad event entries are logged and skipped, so
     * callers get a partial config rather than a failure.
     */
    public static HighwayConfigBean parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            Log.e(TAG, "parse: configStr is empty");
            return null;
        }

        JSONObject configObj;
        try {
            configObj = new JSONObject(configStr);
        } catch (JSONException e) {
            Log.e(TAG, "parse: create config object error", e);
            return null;
        }

        // The version is read with optLong, so a missing or non-numeric value leaves 0.
        HighwayConfigBean result = new HighwayConfigBean();

        // 解析版本号
        result.version = configObj.optLong("version");

        // 解析events
        JSONArray strategyArray = configObj.optJSONArray("events");
        // Having no events is not an error: the bean comes back with both maps empty.
        if (strategyArray == null || strategyArray.length() == 0) {
            Log.d(TAG, "parse: strategyArray is empty");
            return result;
        }

        for (int i = 0; i < strategyArray.length(); i++) {
            JSONObject strategyObject = strategyArray.optJSONObject(i);
            if (strategyObject == null) {
                Log.d(TAG, "parse: strategyObject is null");
                continue;
            }


            // 对于每个事件，进行解析
            HighwayStrategyBean highwayStrategy = HighwayStrategyParser.parse(strategyObject);
            // A null here means the event object had no "hw_param_switch" object.
            if (highwayStrategy == null) {
                Log.e(TAG, "parse: highwayStrategy is null");
                continue;
            }

            // 如果keyName为空，进行丢弃该事件
            if (TextUtils.isEmpty(highwayStrategy.keyName)) {
                Log.e(TAG, "parse: keyName is empty");
                continue;
            }

            // 如果一个keyName，出现多次，后面的覆盖前面的
            result.strategies.put(highwayStrategy.keyName, highwayStrategy);

            // 刷新scene和对应的事件
            String sceneName = KeyNameUtil.getSceneNameFromKeyName(highwayStrategy.keyName);
            // Example: events "a_1" and "a_2" in one scene share a single list, and a repeated
            // "a_1" is not added twice even though its strategy was replaced above.
            List<String> keyNameList = result.scene2EventMap.get(sceneName);
            if (keyNameList == null) {
                keyNameList = new ArrayList<>();
                result.scene2EventMap.put(sceneName, keyNameList);
            }
            if (!keyNameList.contains(highwayStrategy.keyName)) {
                keyNameList.add(highwayStrategy.keyName);
            }
        }
        return result;
    }
}
