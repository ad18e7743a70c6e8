/*
 * Holds the parameters of one mtop.com.taobao.wireless.amp.status.update call and turns them into
 * a flat map. API name, version and the two need-flags start with fixed defaults but have setters,
 * while namespace, accountType, switchStatus and assistant carry the caller's data. toRequestMap
 * puts the four call parameters at top level and packs namespace, accountType and assistant into
 * one JSON string under "requestData". Each accessor first forwards to the static $ipChange hook
 * when it is set.
 */
package com.taobao.message.chat.config.usersetting.mtop;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopComTaobaoWirelessAmpStatusUpdateRequest implements IMTOPDataObject {
    /**
     * Static, so one hook serves every instance; the methods pass this as the first dispatch
     * argument.
     */
    public static transient  volatile IpChange $ipChange;
    /**
     * Sent as the top-level "apiName" entry, next to VERSION as "apiVersion".
     */
    private String API_NAME = "mtop.com.taobao.wireless.amp.status.update";
    private String VERSION = "1.0";
    /**
     * Both flags go into the map as Boolean values under "needEcode" and "needSession", not as
     * strings.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both longs default to 0 and travel only inside the requestData JSON.
     */
    private long accountType = 0l;
    private long namespace = 0l;
    private String switchStatus = null;
    /**
     * Put into the JSON as a plain string, so JSON text stored here is nested as an escaped
     * string, not as an object.
     */
    private String assistant = null;

    public String getAPI_NAME() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // The primitive is boxed because dispatch arguments go in an Object array.
            $ipChange.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getAccountType() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // The hook returns Object, so the long comes back through Number.longValue().
            return ((Number) $ipChange.ipc$dispatch("getAccountType.()J", new Object[]{this})).longValue();
        }
        return accountType;
    }

    public void setAccountType(long accountType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAccountType.(J)V", new Object[]{this, new Long(accountType)});
            return;
        }
        this.accountType = accountType;
    }

    public long getNamespace() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getNamespace.()J", new Object[]{this})).longValue();
        }
        return namespace;
    }

    public void setNamespace(long namespace) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // Boxed into a Long for the Object array, as with the other primitive setters.
            $ipChange.ipc$dispatch("setNamespace.(J)V", new Object[]{this, new Long(namespace)});
            return;
        }
        this.namespace = namespace;
    }

    public String getSwitchStatus() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getSwitchStatus.()Ljava/lang/String;", new Object[]{this});
        }
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setSwitchStatus.(Ljava/lang/String;)V", new Object[]{this, switchStatus});
            return;
        }
        this.switchStatus = switchStatus;
    }

    public String getAssistant() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getAssistant.()Ljava/lang/String;", new Object[]{this});
        }
        return assistant;
    }

    public void setAssistant(String assistant) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAssistant.(Ljava/lang/String;)V", new Object[]{this, assistant});
            return;
        }
        this.assistant = assistant;
    }

    /**
     * Builds a fresh map on each call, so later setter calls don't change maps already returned.
     */
    public Map<String , Object> toRequestMap() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map) $ipChange.ipc$dispatch("toRequestMap.()Ljava/util/Map;", new Object[]{this});
        }
        // Capacity 8 holds the five entries below without resizing at the default load factor.
        Map<String, Object> requestMap = new HashMap<>(8);
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        JSONObject obj = new JSONObject();
        obj.put("namespace", namespace);
        obj.put("accountType", accountType);
        obj.put("assistant", assistant);
        // requestData is the serialized text, not the JSONObject; e.g. namespace 1, accountType 2,
        // assistant "x" yield a string with "namespace":1, "accountType":2 and "assistant":"x".
        requestMap.put("requestData", obj.toJSONString());
        return requestMap;
    }
}
