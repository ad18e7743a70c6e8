/* Stand-in for the unw framework's resource-strategy service interface (outside SDK): asks for the resources named by key. */
package telnenor.com.unwbase.interfaces;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface IAbsStrategyRule {
    void execResMtop(JSONArray resKeys, JSONObject extendObj, JSONObject params);
}
