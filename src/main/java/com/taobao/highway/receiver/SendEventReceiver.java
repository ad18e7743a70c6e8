/*
 * Receives broadcasts whose intent carries a HashMap under the OUTPUT_DATA extra and turns them
 * into calls on the Highway client, running them on Highway's executor. The map's "methodName"
 * selects one of four calls: send one event, send one event with an instant flag, send batch
 * events by name, or send scene events. Its "content" map supplies the name, flag, parameters or
 * scene name. Malformed input is dropped, with at most a log line.
 */
package com.taobao.highway.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.highway.Highway;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Highway 事件接收器
 */

public class SendEventReceiver extends BroadcastReceiver {

    private static final String TAG = "SendEventReceiver";
    private static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";
    private static final String KEY_METHOD_NAME = "methodName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_NAME = "name";
    private static final String KEY_INSTANT = "instant";
    private static final String KEY_PARAM = "param";
    private static final String KEY_SCENE_NAME = "sceneName";

    /**
     * The work is queued on Highway's executor instead of running here. If the submission itself
     * throws, for example when the queue is full, it is only logged.
     */
    @Override
    public void onReceive(final Context context, final Intent receivedIntent) {
        try {
            Highway.getHighwayExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 错误的数据
                        if (receivedIntent == null) {
                            Log.e(TAG, "request: highwayEvents is empty");
                            return;
                        }

                        // Only a HashMap extra is handled; a missing extra or one of any other
                        // type ends the task silently.
                        Serializable serializable = receivedIntent.getSerializableExtra(EXTRA_OUTPUT_DATA);
                        // 如果不是HashMap类型的数据，那么丢弃,直接返回
                        if (serializable instanceof HashMap) {
                            HashMap hashMap = (HashMap) serializable;

                            // 检查方法名是否正确，如果不对，直接返回
                            Object methodNameObject = hashMap.get(KEY_METHOD_NAME);
                            // A missing or non-String method name ends the task without a log.
                            if (!(methodNameObject instanceof String)) {
                                return;
                            }
                            String methodName = (String) methodNameObject;

                            // 检查输出数据字段是否正常
                            Object objectContent = hashMap.get(KEY_CONTENT);
                            // The payload must sit under "content" as a Map; otherwise nothing is
                            // sent.
                            if (!(objectContent instanceof Map)) {
                                return;
                            }
                            Map content = (Map) objectContent;

                            // Method names are matched exactly. Any other value falls through all
                            // four branches and nothing is sent.
                            if ("sendDataWithInstant".equals(methodName)) {
                                String name = (String) content.get(KEY_NAME);
                                // These casts and this unboxing trust the sender's types. A
                                // missing instant flag or a non-Map param throws, and the catch
                                // below drops the event.
                                boolean instant = (Boolean) content.get(KEY_INSTANT);

                                Map param = (Map) content.get(KEY_PARAM);
                                JSONObject paramObject = new JSONObject(param);

                                Highway.getHighwayClient()
                                        .sendEvent(name, instant, paramObject);

                            } else if ("sendData".equals(methodName)) {
                                String name = (String) content.get(KEY_NAME);
                                Map param = (Map) content.get(KEY_PARAM);
                                JSONObject paramObject = new JSONObject(param);

                                Highway.getHighwayClient()
                                        .sendEvent(name, paramObject);
                            } else if ("sendBatchEvents".equals(methodName)) {
                                // Batch sends need only the event name, and scene sends only
                                // "sceneName"; neither reads param.
                                String name = (String) content.get(KEY_NAME);

                                Highway.getHighwayClient().sendBatchEvents(name);

                            } else if ("sendSceneEvents".equals(methodName)) {
                                String sceneName = (String) content.get(KEY_SCENE_NAME);

                                Highway.getHighwayClient().sendSceneEvents(sceneName);
                            }

                        }
                    } catch (Throwable e) {
                        // Any failure in the task, including the casts above, ends here with a
                        // fixed message that omits the exception.
                        Log.e(TAG, "onReceive failed");
                    }
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "task is full!");
        }
    }
}
