/*
 * Sorts network result codes into categories and turns request data objects into NetRequest
 * instances. A static initializer fills two lookup tables, one for server-side codes and one for
 * client-side codes, and merges them into a third. The is… predicates test a code or a NetResponse
 * against those tables or against fixed code strings. The isSystemError(NetResponse) check
 * combines several of them. convertToNetRequest uses reflection in parseParams to read an object's
 * fields, then builds the request's data string with convertMapToDataStr. When the static
 * $ipChange field is non-null, every method except parseParams passes its arguments to
 * ipc$dispatch and returns that result instead of running its own body.
 */
package com.taobao.taolive.sdk.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class NetUtils {
    /**
     * Union of both code tables plus a SUCCESS entry that maps to itself, so every known result
     * code, including success, has an entry here.
     */
    public static HashMap<String, String> errCodeMappingMap;
    /**
     * Client-side codes with the ANDROID_SYS_ prefix, mapped to EC-prefixed values; isMtopSdkError
     * tests membership by key only, so the mapped values play no part in classification.
     */
    public static HashMap<String, String> mtopSdkErrCodeMappingMap;
    /**
     * Server-side codes, mostly FAIL_SYS_ ones plus SYSTEM_ERROR and UNKNOWN_FAIL_CODE, mapped to
     * ES-prefixed values; isSystemError(String) tests membership by key.
     */
    public static HashMap<String, String> mtopServerErrCodeMappingMap;

    /**
     * Checked at the top of each dispatching method; while it is null, the local logic below runs.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Initial capacities are sized above the entry counts put in below, so filling the tables
        // does not force a rehash.
        HashMap<String, String> hashMap = new HashMap<>(128);
        errCodeMappingMap = hashMap;
        mtopServerErrCodeMappingMap = new HashMap<>(64);
        mtopSdkErrCodeMappingMap = new HashMap<>(24);
        // mtopServer错误码映射
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_STOP_SERVICE", "ES10000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SM_ODD_REQUEST", "ES10001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_NOT_FOUNDED", "ES10002");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SESSION_EXPIRED", "ES10003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SYSTEM_BUSY_ERROR", "ES10004");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVLET_ASYNC_START_FAIL", "ES10005");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_FLOWLIMIT", "ES10006");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_UNAUTHORIZED", "ES10007");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PROTOPARAM_MISSED", "ES10008");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PROTOVER_MISSED", "ES10009");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_REQUEST_EXPIRED", "ES10010");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILEGEL_SIGN", "ES10011");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INVALID_HTTP_METHOD", "ES10012");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BADARGUMENT_T", "ES10013");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_UNKNOWN_APP", "ES10014");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INTERNAL_FAULT", "ES10015");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TRAFFIC_LIMIT", "ES10016");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BIZPARAM_TYPE_ERROR", "ES10017");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BIZPARAM_MISSED", "ES10018");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTHPARAM_MISSED", "ES10019");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_FAILED", "ES10020");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR", "ES10021");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR", "ES10022");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPUNAUTHAPI_ERROR", "ES10023");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_FAULT", "ES10024");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_RETMISSED_ERROR", "ES10025");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAMINVALID_ERROR", "ES10026");
        mtopServerErrCodeMappingMap.put("SYSTEM_ERROR", "ES10027");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_UNAUTHORIZED_ENTRANCE", "ES10028");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SESSION_ERROR", "ES10029");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_MT_ODD_REQUEST", "ES10030");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_EXPIRED_REQUEST", "ES10031");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PORTOCOLPARAM_INVALID", "ES10032");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INVALID_PROTOCOLVERSION", "ES10033");

        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAM_MISSING", "ES10035");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAM_FORMAT_ERROR", "ES10036");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILLEGAL_ARGUMENT_TTID", "ES10034");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILLEGAL_ACCESS_TOKEN", "ES10037");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_STOP_SERVICE", "ES10038");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_INTERNAL_FAULT", "ES10039");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT", "ES10040");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_EXPIRED", "ES10041");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_PARAM_INVALID", "ES10042");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_UNKNOWN_ERROR", "ES10043");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_REQUEST_QUEUED", "ES10044");
        // mtopServer的错误码
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_NOT_EXIST", "ES20000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_TIMEOUT", "ES20001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_FAULT", "ES20002");
        // mtopServer的错误码
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_QUERYIP_ERROR", "ES30000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_REQUESTSUBMIT_FAILED", "ES30001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_INVOKE_ERROR", "ES30002");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_RESPONSE_TIMEOUT", "ES30003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_CONNECT_TIMEOUT", "ES30004");

        mtopServerErrCodeMappingMap.put("UNKNOWN_FAIL_CODE", "ES40000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HSF_THROWN_EXCEPTION", "ES40001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_RESULT_FIELDMISSED", "ES40003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_INNER_FAULT", "ES40002");

        // mtopSdk错误码映射
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NO_NETWORK", "EC10000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NETWORK_ERROR", "EC10001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_JSONDATA_BLANK", "EC30000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_JSONDATA_PARSE_ERROR", "EC30001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOPSDK_INIT_ERROR", "EC40000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOPCONTEXT_INIT_ERROR", "EC40001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_GENERATE_MTOP_SIGN_ERROR", "EC40002");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NETWORK_REQUEST_CONVERT_ERROR", "EC40003");

        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_API_FLOW_LIMIT_LOCKED", "EC20000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_API_41X_ANTI_ATTACK", "EC20001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT", "EC40004");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_INIT_MTOP_ISIGN_ERROR", "EC40005");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOP_MISS_CALL_FACTORY", "EC40006");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_LOGIN_FAIL", "EC40007");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_LOGIN_CANCEL", "EC40008");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_ILLEGAL_JSPARAM_ERROR", "EC40009");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_PARSE_JSPARAM_ERROR", "EC40010");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR", "EC40011");

        // The SDK table is copied in after the server table, so a key present in both would keep
        // the SDK value. The SUCCESS entry exists only in this merged table, which keeps
        // isSystemError and isMtopSdkError false for "SUCCESS".
        errCodeMappingMap.putAll(mtopServerErrCodeMappingMap);
        errCodeMappingMap.putAll(mtopSdkErrCodeMappingMap);
        errCodeMappingMap.put("SUCCESS", "SUCCESS");
    }

    /**
     * A null input yields a NetRequest with nothing set. Otherwise parseParams fills a fresh
     * request from the object's fields.
     */
    public static NetRequest convertToNetRequest(INetDataObject netDataObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (NetRequest) ipChange.ipc$dispatch("convertToNetRequest.(Lcom/taobao/taolive/sdk/adapter/network/INetDataObject;)Lcom/taobao/taolive/sdk/adapter/network/NetRequest;", new Object[]{netDataObject});
        } else if (netDataObject == null) {
            return new NetRequest();
        } else {
            NetRequest netRequest = new NetRequest();
            parseParams(netRequest, netDataObject);
            return netRequest;
        }
    }

    // Reads the request fields of the data object by reflection; special fields set request options, others go into the data params.
    private static void parseParams(NetRequest netRequest, Object dataObject) {
        try {
            Map<String, String> map = new HashMap<>();
            // Public fields, including inherited ones, are joined with every field declared on the
            // class itself. The set drops a public field declared here that both lists return.
            Class<?> cls = dataObject.getClass();
            HashSet<Field> hashSet = new HashSet<>();
            hashSet.addAll(Arrays.asList(cls.getFields()));
            hashSet.addAll(Arrays.asList(cls.getDeclaredFields()));
            for (Field field : hashSet) {
                String name = field.getName();
                // Skips names containing "$", such as the $ipChange dispatch field, and the
                // serialVersionUID and ORIGINALJSON fields, so none of them reach the request.
                if (!name.contains("$") && !name.equals("serialVersionUID") && !name.equals("ORIGINALJSON")) {
                    boolean enabled = true;
                    field.setAccessible(true);
                    int kind = -1;
                    // The switch picks the handling. Kind 0 (API_NAME) and kind 1 (VERSION) become
                    // request settings, kinds 2 and 3 become boolean flags, and any other name
                    // (-1) goes into the data params.
                    switch (name) {
                        case "API_NAME":
                            kind = 0;
                            break;
                        case "NEED_ECODE":
                            kind = 2;
                            break;
                        case "NEED_SESSION":
                            kind = 3;
                            break;
                        case "VERSION":
                            kind = 1;
                            break;
                        default:
                            break;
                    }
                    if (kind != 0) {
                        if (kind != 1) {
                            if (kind != 2) {
                                if (kind != 3) {
                                    // For a static field, Field.get ignores dataObject, so static
                                    // constants are read too. Null values are left out of the map.
                                    Object value = field.get(dataObject);
                                    if (value != null) {
                                        if (value instanceof String) {
                                            map.put(name, value.toString());
                                        } else {
                                            // Values that are not Strings are serialized with
                                            // fastjson first. For example, an int field count = 5
                                            // is stored as "5" and later quoted again, giving
                                            // "count":"5" in the data string.
                                            map.put(name, JSON.toJSONString(value));
                                        }
                                    }
                                } else {
                                    // getBoolean needs a boolean field; any other type throws, the
                                    // catch below logs it, and dataParams and data are then never
                                    // assigned.
                                    Boolean needSession = Boolean.valueOf(field.getBoolean(dataObject));
                                    if (needSession == null || !needSession.booleanValue()) {
                                        enabled = false;
                                    }
                                    netRequest.setNeedSession(enabled);
                                }
                            } else {
                                Boolean needEcode = Boolean.valueOf(field.getBoolean(dataObject));
                                if (needEcode == null || !needEcode.booleanValue()) {
                                    enabled = false;
                                }
                                // enabled is reset to true for each field, so the flag passed on
                                // always equals the field's own boolean value.
                                netRequest.setNeedEcode(enabled);
                            }
                        } else {
                            // A null VERSION or API_NAME value leaves the request's existing
                            // setting untouched rather than clearing it.
                            Object version = field.get(dataObject);
                            if (version != null) {
                                netRequest.setVersion(version.toString());
                            }
                        }
                    } else {
                        Object apiName = field.get(dataObject);
                        if (apiName != null) {
                            netRequest.setApiName(apiName.toString());
                        }
                    }
                }
            }
            // Both forms are stored: the raw map for callers that need the params one by one, and
            // its JSON-object text as the request data.
            netRequest.dataParams = map;
            netRequest.setData(convertMapToDataStr(map));
        } catch (Exception e) {
            // Any reflection failure ends the whole parse. Settings already applied before the
            // failing field stay on the request.
            TLiveAdapter.getInstance().getTLogAdapter().loge("mtopsdk.ReflectUtil", "parseParams failed." + e.toString());
        }
    }

    /**
     * Builds a JSON object string by quoting each key and value with fastjson. For example, the
     * map {a=1} gives {"a":"1"}, and a null or empty map gives {}. Entry order follows the map's
     * iteration order, which a HashMap does not fix.
     */
    public static String convertMapToDataStr(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("convertMapToDataStr.(Ljava/util/Map;)Ljava/lang/String;", new Object[]{map});
        }
        StringBuilder sb = new StringBuilder(64);
        sb.append("{");
        if (!(map == null || map.isEmpty())) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key or value are skipped silently instead of being written
                // as JSON null.
                if (!(key == null || value == null)) {
                    try {
                        sb.append(JSON.toJSONString(key));
                        sb.append(":");
                        sb.append(JSON.toJSONString(value));
                        sb.append(",");
                    } catch (Throwable t) {
                        TLiveAdapter tLiveAdapter = TLiveAdapter.getInstance();
                        tLiveAdapter.getTLogAdapter().loge("mtopsdk.ReflectUtil", new StringBuilder(64).append("[convertMapToDataStr] convert key=").append(key).append(",value=").append(value).append(" to dataStr error.").toString() + t);
                    }
                }
            }
            // Drop the trailing comma
            int length = sb.length();
            // Deletes the last character only when something follows "{". If every entry was
            // skipped, the builder still holds just "{", and the result is {}.
            if (length > 1) {
                sb.deleteCharAt(length - 1);
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * True for the server traffic-limit code or the client-side API-locked code; any other code,
     * including null, gives false.
     */
    public static boolean isTrafficLimit(String retCode) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "FAIL_SYS_TRAFFIC_LIMIT".equals(retCode) || isApiLockedResult(retCode) : ((Boolean) ipChange.ipc$dispatch("isTrafficLimit.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    /**
     * A session counts as invalid on either the server's expired-session code or the client's
     * login-failure code. A null response gives false.
     */
    public static boolean isSessionInvalid(NetResponse netResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSessionInvalid.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Z", new Object[]{netResponse})).booleanValue();
        } else if (netResponse != null) {
            return "FAIL_SYS_SESSION_EXPIRED".equals(netResponse.getRetCode()) || "ANDROID_SYS_LOGIN_FAIL".equals(netResponse.getRetCode());
        } else {
            return false;
        }
    }

    public static boolean is41XResult(String retCode) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "ANDROID_SYS_API_41X_ANTI_ATTACK".equals(retCode) : ((Boolean) ipChange.ipc$dispatch("is41XResult.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    /**
     * With no dispatch, the result is the same as asking whether the code is empty or a key of
     * either table, because the network, expired, 41X and locked codes tested here are all keys in
     * those tables. "SUCCESS" gives false.
     */
    public static boolean isSystemError(NetResponse netResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSystemError.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Z", new Object[]{netResponse})).booleanValue();
        } else if (netResponse != null) {
            String retCode = netResponse.getRetCode();
            if (isSystemError(retCode) || isNetworkError(retCode) || isExpiredRequest(retCode) || is41XResult(retCode) || isApiLockedResult(retCode) || isMtopSdkError(retCode)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Key lookup in the server table; HashMap.containsKey(null) returns false, so a null code is
     * not a server error.
     */
    public static boolean isSystemError(String retCode) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mtopServerErrCodeMappingMap.containsKey(retCode) : ((Boolean) ipChange.ipc$dispatch("isSystemError.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    public static boolean isMtopSdkError(String retCode) {
        IpChange ipChange = $ipChange;
        // A null or empty code counts as a client-side error, so a response with no code is
        // treated as failed by isSystemError(NetResponse).
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TextUtils.isEmpty(retCode) || mtopSdkErrCodeMappingMap.containsKey(retCode) : ((Boolean) ipChange.ipc$dispatch("isMtopSdkError.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    /**
     * Both spellings of the expired-request code are in the server table, and either one matches.
     */
    public static boolean isExpiredRequest(String retCode) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "FAIL_SYS_EXPIRED_REQUEST".equals(retCode) || "FAIL_SYS_REQUEST_EXPIRED".equals(retCode) : ((Boolean) ipChange.ipc$dispatch("isExpiredRequest.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    /**
     * Matches only the two connectivity codes from the client table.
     */
    public static boolean isNetworkError(String retCode) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "ANDROID_SYS_NETWORK_ERROR".equals(retCode) || "ANDROID_SYS_NO_NETWORK".equals(retCode) : ((Boolean) ipChange.ipc$dispatch("isNetworkError.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    public static boolean isApiLockedResult(String retCode) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(retCode) : ((Boolean) ipChange.ipc$dispatch("isApiLockedResult.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }

    /**
     * Success needs both the exact code "SUCCESS" and non-null byte data. A SUCCESS response whose
     * body is null still counts as not successful.
     */
    public static boolean isApiSuccess(NetResponse netResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isApiSuccess.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Z", new Object[]{netResponse})).booleanValue();
        } else if (netResponse != null) {
            return isSuccess(netResponse.getRetCode()) && netResponse.getBytedata() != null;
        } else {
            return false;
        }
    }

    private static boolean isSuccess(String retCode) {
        IpChange ipChange = $ipChange;
        // Case-sensitive comparison: "success" does not match, and a null code gives false.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "SUCCESS".equals(retCode) : ((Boolean) ipChange.ipc$dispatch("isSuccess.(Ljava/lang/String;)Z", new Object[]{retCode})).booleanValue();
    }
}
