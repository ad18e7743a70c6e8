/*
 * Bridges a Weex script to a per-user SharedPreferences file holding typed string, boolean, int
 * and long values. setKV checks "type" and "key", then stores the value on a background task,
 * notifies the registered SettingListeners and replies with code "1". getKV reads synchronously
 * and replies with the value under "data". Both reply with code "0" when type or key is empty or
 * an exception is thrown. The static listener list is shared by all module instances, and every
 * access to it locks on the class object.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexMsgKVModule extends MessageBaseWXModule {
    private static final String TAG = ">>>>>>>>WeexMsgKVModule";
    /**
     * Evaluated once when the class loads, so every read and write for the rest of the process
     * uses the file named after the identifier at that moment, such as "<identifier>_msg_kv_sp".
     */
    public static final String USER_IDENTIFILER_SP_FILE_NAME = TaoIdentifierProvider.getIdentifier() + "_msg_kv_sp";

    private static final String KEY = "key";
    private static final String VALUE = "value";
    private static final String DEFAULT_VALUE = "defaultValue";
    private static final String TYPE = "type";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_INT = "int";
    private static final String TYPE_LONG = "long";
    /**
     * Shared by all instances; add, clear and the notification loops in setKV all lock on
     * WeexMsgKVModule.class, so no loop runs while the list is being changed.
     */
    public static List<SettingListener> sEventListeners = new ArrayList<>();

    /**
     * Receives the key and the boxed value just written: a String, Boolean, Integer or Long,
     * matching the "type" parameter.
     */
    public interface SettingListener {
        void settingChanged(String key, Object value);
    }

    /**
     * Listeners stay registered until clearListener empties the whole list; adding the same
     * listener twice makes it fire twice per write.
     */
    public static void addListener(SettingListener eventListener) {
        synchronized (WeexMsgKVModule.class) {
            sEventListeners.add(eventListener);
        }
    }

    /**
     * Takes the same class lock as the notification loops, so a clear waits for any notification
     * that is already running.
     */
    public static void clearListener() {
        synchronized (WeexMsgKVModule.class) {
            sEventListeners.clear();
        }
    }

    /**
     * Replies "success" only after the background write and the notifications have finished, so a
     * script that waits for the callback can read the new value back with getKV.
     */
    @JSMethod(uiThread = false)
    public void setKV(JSONObject params, final JSCallback callback) {
        final Map resOK = new HashMap();
        resOK.put("code", "1");
        resOK.put("msg", "success");
        final Map resErr = new HashMap();
        resErr.put("code", "0");
        resErr.put("msg", "failed");
        try {
            String type = params.getString(TYPE);
            final String key = params.getString(KEY);
            // Rejects a request before the switch runs, so a missing type or key gets the failure
            // reply right away.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
                callback.invoke(resErr);
                return;
            }
            switch (type) {
                case TYPE_STRING:
                    final Object stringValue = params.getString(VALUE);
                    // Order inside the task is store, then notify, then reply: listeners see a
                    // value that is already persisted, and the script hears back last.
                    Coordinator.doBackGroundTask(new BaseRunnable() {
                        @Override
                        public void execute() {
                            //写入SP中
                            SharedPreferencesUtil.addStringSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                                String.valueOf(stringValue));
                            //通知更新
                            synchronized (WeexMsgKVModule.class) {
                                // The listener runs on the background thread while the class lock
                                // is held.
                                for (SettingListener sEventListener : sEventListeners) {
                                    sEventListener.settingChanged(key, stringValue);
                                }
                            }
                            //返回结果
                            callback.invoke(resOK);
                        }
                    });
                    break;
                case TYPE_BOOLEAN:
                    // getBooleanValue returns a primitive, so a missing "value" is stored as
                    // false. It is boxed to Boolean here, and the cast inside the task unboxes it
                    // again.
                    final Object boolValue = params.getBooleanValue(VALUE);
                    Coordinator.doBackGroundTask(new BaseRunnable() {
                        @Override
                        public void execute() {
                            //写入SP中
                            SharedPreferencesUtil.addBooleanSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                                ((Boolean)boolValue).booleanValue());
                            //通知更新
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener sEventListener : sEventListeners) {
                                    sEventListener.settingChanged(key, boolValue);
                                }
                            }
                            //返回结果
                            callback.invoke(resOK);
                        }
                    });
                    break;
                case TYPE_INT:
                    // A missing or null "value" becomes 0 through getIntValue, so
                    // {"type":"int","key":"k"} stores 0 under "k".
                    final Object intValue = params.getIntValue(VALUE);
                    Coordinator.doBackGroundTask(new BaseRunnable() {
                        @Override
                        public void execute() {
                            //写入SP中
                            SharedPreferencesUtil.addIntSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                                ((Integer)intValue).intValue());
                            //通知更新
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener sEventListener : sEventListeners) {
                                    sEventListener.settingChanged(key, intValue);
                                }
                            }
                            //返回结果
                            callback.invoke(resOK);
                        }
                    });
                    break;
                case TYPE_LONG:
                    // Same as the int case: a missing "value" is stored as 0L.
                    final Object longValue = params.getLongValue(VALUE);
                    Coordinator.doBackGroundTask(new BaseRunnable() {
                        @Override
                        public void execute() {
                            //写入SP中
                            SharedPreferencesUtil.addLongSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                                ((Long)longValue).longValue());
                            //通知更新
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener sEventListener : sEventListeners) {
                                    sEventListener.settingChanged(key, longValue);
                                }
                            }
                            //返回结果
                            callback.invoke(resOK);
                        }
                    });
                    break;
            }
        } catch (Throwable e) {
            // Catches only errors thrown while the request is parsed and the task is scheduled. A
            // failure inside a background task happens after this method has returned, so this
            // block never sees it.
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
            callback.invoke(resErr);
        }
    }

    /**
     * Reads synchronously and replies with the stored value under "data". setKV writes on a
     * background task, so a read sent before setKV's reply arrives may still see the previous
     * value. On an exception a log entry is written and the failure reply is sent.
     */
    @JSMethod(uiThread = false)
    public void getKV(JSONObject params, final JSCallback callback) {
        final Map resOK = new HashMap();
        resOK.put("code", "1");
        resOK.put("msg", "success");
        final Map resErr = new HashMap();
        resErr.put("code", "0");
        resErr.put("msg", "failed");
        try {
            String type = params.getString(TYPE);
            final String key = params.getString(KEY);
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
                callback.invoke(resErr);
                return;
            }
            switch (type) {
                case TYPE_STRING:
                    String defaultStringValue = params.getString(DEFAULT_VALUE);
                    // A missing default becomes the empty string, so an absent key with no
                    // defaultValue replies with "data":"".
                    defaultStringValue = defaultStringValue == null ? "" : defaultStringValue;
                    //取出返回
                    resOK.put("data", SharedPreferencesUtil.getStringSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                        String.valueOf(defaultStringValue)));
                    callback.invoke(resOK);
                    break;
                case TYPE_BOOLEAN:
                    // getBooleanValue gives false when defaultValue is absent, so an unset key
                    // with no default reads as false. The int and long cases below likewise fall
                    // back to 0.
                    Boolean defaultBoolValue = params.getBooleanValue(DEFAULT_VALUE);
                    //取出返回
                    resOK.put("data",
                        SharedPreferencesUtil.getBooleanSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                            defaultBoolValue.booleanValue()));
                    callback.invoke(resOK);
                    break;
                case TYPE_INT:
                    Integer defaultIntValue = params.getIntValue(DEFAULT_VALUE);
                    //取出返回
                    resOK.put("data",
                        SharedPreferencesUtil.getIntSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                            defaultIntValue.intValue()));
                    callback.invoke(resOK);
                    break;
                case TYPE_LONG:
                    Long defaultLongValue = params.getLongValue(DEFAULT_VALUE);
                    //取出返回
                    resOK.put("data",
                        SharedPreferencesUtil.getLongSharedPreference(USER_IDENTIFILER_SP_FILE_NAME, key,
                            defaultLongValue.longValue()));
                    callback.invoke(resOK);
                    break;
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
            callback.invoke(resErr);
        }
    }

}
