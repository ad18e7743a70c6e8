package telnenor.com.unwbase.interfaces;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Resource-strategy service interface. Asks for the resources named by key.
 */
public interface IAbsStrategyRule {
    void execResMtop(JSONArray resKeys, JSONObject extendObj, JSONObject params);
}
