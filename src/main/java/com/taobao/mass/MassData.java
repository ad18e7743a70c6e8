/*
 * Builds a UTF-8 JSON payload for one service operation: device id, app key, service name,
 * operation, a fixed version and the app's version name, plus the topics MassClient holds for that
 * service. Any failure is logged and yields null, so callers must handle a null result.
 */
package com.taobao.mass;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.JsonUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class MassData {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MassData";

    public static byte[] buildMassData(Context context, String appKey, String serviceName, String operation) {
        IpChange ipChange_ = $ipChange;
        // check for IpChange's state
        if (ipChange_ != null && ipChange_ instanceof IpChange) {
            // When $ipChange is set, the call is handed to it with the method descriptor and the
            // arguments, and its result is returned instead.
            return (byte[]) ipChange_.ipc$dispatch("buildMassData.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)[B", new Object[]{context, appKey, serviceName, operation});
        }
        byte[] data = null;
        try {
            JsonUtility.JsonObjectBuilder builder = new JsonUtility.JsonObjectBuilder();
            // A missing package info throws here and leaves data null.
            builder.put("deviceId", UTDevice.getUtdid(context))
                    .put("appKey", appKey)
                    .put("serviceName", serviceName)
                    .put("operation", operation)
                    .put("version", "1.0")
                    .put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            JSONObject jsonObject = builder.build();
            JSONArray topic = new JSONArray();
            // Topics are copied in the order MassClient returns them; no topics gives an empty
            // array.
            for (String topic_ : MassClient.getInstance().getTopicsByService(serviceName)) {
                topic.put(topic_);
            }
            jsonObject.put("topic", topic);
            data = jsonObject.toString().getBytes("utf-8");
            ALog.i(TAG, "buildMassData", "data", jsonObject.toString());
        } catch (Throwable e) {
            ALog.e(TAG, "buildMassData", e);
        }
        return data;
    }
}
