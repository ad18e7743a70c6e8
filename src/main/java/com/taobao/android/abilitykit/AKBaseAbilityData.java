/*
 * Read-only view over an ability request JSON: top-level "version" and "type", and a nested
 * "params" object holding the ability's arguments. params is fetched once at construction, and
 * every typed getter reads from that object. When the request has no "params" key, params is null
 * and each param getter returns null, or 0 for getInt.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 能力请求输入数据
 */
public class AKBaseAbilityData{
    public static transient volatile IpChange $ipChange;

    private final JSONObject inputJson;
    private final JSONObject params;

    /**
     * inputJson must be non-null; null throws NullPointerException at the getJSONObject call
     * below.
     */
    public AKBaseAbilityData(JSONObject inputJson){
        this.inputJson = inputJson;
        // Kept by reference, so changes made later to the request's params object are seen by the
        // getters.
        this.params = inputJson.getJSONObject("params");
    }

    /**
     * 获取请求版本
     */
    public String getVersion(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (String) ipChange.ipc$dispatch("getVersion.()Ljava/lang/String;",new Object[]{this});
        }

        // Reads the top-level object, not params; null when the key is absent.
        return inputJson.getString("version");
    }

    /**
     * 获取执行能力type
     */
    public String getAbilityType(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (String) ipChange.ipc$dispatch("getAbilityType.()Ljava/lang/String;",new Object[]{this});
        }

        // Also top-level, so a "type" key inside params is never read here.
        return inputJson.getString("type");
    }


    /**
     * 获取执行能力入参
     */
    public JSONObject getJSONObject(String key){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (JSONObject) ipChange.ipc$dispatch("getJSONObject.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;",new Object[]{this,key});
        }

        if(params == null){
            return null;
        }

        return this.params.getJSONObject(key);
    }

    /**
     * 获取执行能力入参
     */
    public JSONArray getJSONArray(String key){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (JSONArray) ipChange.ipc$dispatch("getJSONArray.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONArray;",new Object[]{this,key});
        }

        if(params == null){
            return null;
        }

        return this.params.getJSONArray(key);
    }

    /**
     * 获取执行能力入参
     */
    public String getString(String key){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (String) ipChange.ipc$dispatch("getString.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{this,key});
        }

        if(params == null){
            return null;
        }

        return this.params.getString(key);
    }

    /**
     * 获取执行能力入参
     */
    public int getInt(String key){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return ((Number) ipChange.ipc$dispatch("getInt.(Ljava/lang/String;)I",new Object[]{this,key})).intValue();
        }

        // Missing params yields 0, and getIntValue likewise gives 0 for a missing key, so callers
        // cannot tell either case from an explicit 0.
        if(params == null){
            return 0;
        }

        return this.params.getIntValue(key);
    }

    /**
     * 获取执行能力入参
     */
    public Object get(String key){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return ipChange.ipc$dispatch("get.(Ljava/lang/String;)Ljava/lang/Object;",new Object[]{this,key});
        }

        if(params == null){
            return null;
        }

        return this.params.get(key);
    }

    /**
     * 获取执行能力全部入参
     */
    public JSONObject getParams(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (JSONObject) ipChange.ipc$dispatch("getParams.()Lcom/alibaba/fastjson/JSONObject;",new Object[]{this});
        }

        // Returns the held object itself; null when the request had no params.
        return params;
    }
}
