/*
 * Persists a per-ccode record of bizType and target id in SharedPreferences. Each ccode gets one
 * JSON string, stored under a key made of a fixed prefix followed by the ccode.
 */
package com.taobao.message.chat.page.chat.chatparser;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadBizTypeStore {

    public static transient volatile IpChange $ipChange;

    private static final String SP_NAMESPACE = "compat_mapping_ccode_biztype_targetid";
    private static final String SP_KEY = "compat_ccode_mapping";

    @Nullable
    public static JSONObject get(String ccode) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange
                    .ipc$dispatch("get.(Ljava/lang/String;)Lorg/json/JSONObject;", new Object[]{ccode});
        }
        // Example: after put("abc", 3, "t1") the key is "compat_ccode_mappingabc", and get("abc")
        // returns {"abc":{"bizType":3,"targetId":"t1"}}, the stored object wrapped under its
        // ccode.
        String value = SharedPreferencesUtil.getStringSharedPreference(SP_NAMESPACE, SP_KEY + ccode, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject valueJsonObject = new JSONObject(value);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ccode, valueJsonObject);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing, empty or unparsable value ends here as null.
        return null;
    }

    public static void put(String ccode, int bizType, String targetId) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange
                    .ipc$dispatch("put.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{ccode, bizType, targetId});
            return;
        }
        JSONObject oneDataJsonObject = new JSONObject();
        try {
            oneDataJsonObject.put("bizType", bizType);
            oneDataJsonObject.put("targetId", targetId);
            // Writing again under the same ccode replaces the earlier record.
            SharedPreferencesUtil.addStringSharedPreference(SP_NAMESPACE, SP_KEY + ccode, oneDataJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
