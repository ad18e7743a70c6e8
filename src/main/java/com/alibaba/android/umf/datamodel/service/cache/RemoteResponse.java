/*
 * Holds the parts of a remote call result behind getters and setters: return code and message, api
 * name, v, extra JSON data, a success flag, response headers and a JSON body. Every accessor first
 * reads the static $ipChange hook once into a local. When the hook is set, the call goes to
 * ipc$dispatch with a signature string and an argument array led by this, and the field is not
 * touched. Otherwise the field is read or written directly. Fields start as null or false, so
 * there is no call order to follow, and a getter may return null.
 */
package com.alibaba.android.umf.datamodel.service.cache;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class RemoteResponse {
    /**
     * Shared by all instances. Volatile makes a newly installed hook visible to other threads, and
     * copying it into a local in each accessor keeps one call on one path even if the hook changes
     * midway.
     */
    public static transient volatile IpChange $ipChange;
    private String retCode;
    private String retMsg;
    private String api;
    private String v;
    private JSONObject extData;
    private boolean success;
    /**
     * Each header name maps to a list of values, so a repeated header keeps all its values; the
     * setter stores the map reference as given.
     */
    private Map<String, List<String>> headers;
    private JSONObject body;

    public String getRetCode() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so this one test both null-checks the hook and chooses the
        // route.
        if (ipChange instanceof IpChange) {
            // The descriptor names the method in JVM form, here taking no arguments and returning
            // String, so the hook can tell which accessor is being called.
            return ((String) ipChange.ipc$dispatch("getRetCode.()Ljava/lang/String;", new Object[]{this}));
        }
        return retCode;
    }

    public void setRetCode(String retCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // While the hook is set, the field keeps its old value; only the else branch writes
            // it.
            ipChange.ipc$dispatch("setRetCode.(Ljava/lang/String;)V", new Object[]{this, retCode});
        } else {
            this.retCode = retCode;
        }
    }

    public String getRetMsg() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getRetMsg.()Ljava/lang/String;", new Object[]{this}));
        }
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRetMsg.(Ljava/lang/String;)V", new Object[]{this, retMsg});
        } else {
            this.retMsg = retMsg;
        }
    }

    public String getApi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getApi.()Ljava/lang/String;", new Object[]{this}));
        }
        return api;
    }

    public void setApi(String api) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setApi.(Ljava/lang/String;)V", new Object[]{this, api});
        } else {
            this.api = api;
        }
    }

    public String getV() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getV.()Ljava/lang/String;", new Object[]{this}));
        }
        return v;
    }

    public void setV(String v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setV.(Ljava/lang/String;)V", new Object[]{this, v});
        } else {
            this.v = v;
        }
    }

    public JSONObject getExtData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((JSONObject) ipChange.ipc$dispatch("getExtData.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this}));
        }
        return extData;
    }

    public void setExtData(JSONObject extData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExtData.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, extData});
        } else {
            this.extData = extData;
        }
    }

    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The hook's result is cast to Boolean and unboxed, so a null return would throw
            // NullPointerException here.
            return ((Boolean) ipChange.ipc$dispatch("isSuccess.()Z", new Object[]{this}));
        }
        return success;
    }

    public void setSuccess(boolean success) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive is boxed because dispatch takes an Object array.
            ipChange.ipc$dispatch("setSuccess.(Z)V", new Object[]{this, new Boolean(success)});
        } else {
            this.success = success;
        }
    }

    public Map<String, List<String>> getHeaders() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Unchecked cast: a hook returning a map with other element types fails only later,
            // when entries are used.
            return ((Map<String, List<String>>) ipChange.ipc$dispatch("getHeaders.()Ljava/util/Map;", new Object[]{this}));
        }
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaders.(Ljava/util/Map;)V", new Object[]{this, headers});
        } else {
            this.headers = headers;
        }
    }

    public JSONObject getBody() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((JSONObject) ipChange.ipc$dispatch("getBody.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this}));
        }
        return body;
    }

    public void setBody(JSONObject body) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBody.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, body});
        } else {
            this.body = body;
        }
    }
}
