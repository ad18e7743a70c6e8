/*
 * Keeps per-account user settings in a SharedPreferences file, pulling them from a remote
 * endpoint, pushing changes back, and telling registered listeners about each change. sync runs on
 * a background task and calls syncRemoteUserSetting only when the stored sync time is older than a
 * configured interval. A pull needs a logged-in account; its JSON reply is flattened to string
 * values, filtered for success, saved on an io scheduler, time-stamped and then broadcast. write
 * sends a map to the server and notifies listeners at once, without touching the local file. The
 * listener list is guarded by a lock on the class object, and readCommon reads keys nested in the
 * "assistant" entry.
 */
package com.taobao.message.chat.config.usersetting;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.config.usersetting.mtop.MtopComTaobaoWirelessAmpStatusUpdateRequest;
import com.taobao.message.chat.config.usersetting.mtop.MtopComTaobaoWirelessAmpStatusUsersyncRequest;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户设置管理类
 */
public final class UserSettingManager {
    private static final String TAG = "UserSettingManager";
    /**
     * 用户设置定义为assistant节点
     */
    private static final String KEY_BIZ_COMMON = "assistant";
    /**
     * File name prefix; getSP appends the account identifier, so each identifier has its own
     * settings file.
     */
    private static final String MESSAGE_USER_SETTING_SP = "message_user_setting";
    /**
     * Stored as a long in the same file as the pulled settings, and written only after a
     * successful save.
     */
    private static final String KEY_SYNC_TIME = "__sync_time";
    /**
     * Config-center key for the pull interval in milliseconds, given as a string that must parse
     * as a long.
     */
    private static final String KEY_CONFIG_SYNC_TIME = "user_setting_sync_time";

    /**
     * Iterated while holding the same class lock that add, remove and clear take, so iteration
     * does not interleave with changes made from other threads.
     */
    public List<SettingListener> mEventListeners = new ArrayList<>();

    public void addListener(SettingListener settingListener) {
        synchronized (UserSettingManager.class) {
            mEventListeners.add(settingListener);
        }
    }

    public void removeListener(SettingListener settingListener) {
        synchronized (UserSettingManager.class) {
            mEventListeners.remove(settingListener);
        }
    }

    public void clearListener() {
        synchronized (UserSettingManager.class) {
            mEventListeners.clear();
        }
    }

    /**
     * Every instance starts with a UserSettingSwitch as its first listener.
     */
    private UserSettingManager() {
        addListener(new UserSettingSwitch());
    }

    /**
     * The instance is built when this class is first initialised by getInstance, and the JVM makes
     * that initialisation thread-safe.
     */
    public static class SingletonHolder {
        public static UserSettingManager instance = new UserSettingManager();

        private SingletonHolder() {}
    }

    public interface SettingListener {
        /**
         * Receives the full pulled map after a sync, or the caller's own map after write.
         */
        void settingChanged(Map<String, String> settings);
    }

    public static UserSettingManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 远程配置拉取
     */
    public void sync() {
        sync(null);
    }


    /**
     * 远程配置拉取
     */
    public void sync(final DataCallback dataCallback) {
        //定时拉取配置，不要耗费性能了，默认24小时拉取一次
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                // 0 when nothing has been saved yet, so the first sync pulls unless the interval
                // is set larger than the current time.
                long syncTime = getLastSyncTime();

                try {
                    // Example with the default of 86400000: last save at T and now T+90000000
                    // gives a difference of 90000000, which is above 86400000, so a pull runs. A
                    // non-numeric value throws here and is caught below. When no pull runs,
                    // dataCallback is not invoked.
                    long configSyncTime = Long.valueOf(ConfigCenterManager.getBusinessConfig(KEY_CONFIG_SYNC_TIME, String.valueOf(24 * 60 * 60 * 1000)));
                    if (TimeStamp.getCurrentTimeStamp() - syncTime > configSyncTime) {
                        // The timestamp is stored only when a pulled result is saved, so a failed or
                        // not-logged-in pull is tried again on the next sync.
                        syncRemoteUserSetting(dataCallback);
                    }
                } catch (Throwable e) {
                    // Also catches anything thrown synchronously by syncRemoteUserSetting.
                    MessageLog.e("BaseRunnable", e.toString());
                }

            }
        });
    }

    private boolean isLogin() {
        IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
        // A missing account counts as not logged in.
        return account == null ? false : account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_cc");
    }

    /**
     * 拉取个人设置，保存后通知监听者
     */
    public void syncRemoteUserSetting(final DataCallback dataCallback) {
        // No request and no timestamp update, so the next sync tries again.
        if (!isLogin()) {
            if (null != dataCallback) {
                dataCallback.onComplete();
            }
            return;
        }
        // Wraps the callback-style request. Each reply emits exactly one Result and then
        // completes. Failures are emitted as failed Results rather than errors, so the filter
        // drops them and the completion action still runs dataCallback.
        Observable.create(new ObservableOnSubscribe<Result<Map<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<Result<Map<String, String>>> emitter) throws Exception {
                MtopComTaobaoWirelessAmpStatusUsersyncRequest request = new MtopComTaobaoWirelessAmpStatusUsersyncRequest();
                request.setNamespace(0L);
                request.setAccountType(3L);
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(TaoIdentifierProvider.getIdentifier(), request.toRequestMap(), new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> map) {
                        // Success needs code 200 and a non-empty reply map.
                        if (200 == i && (map != null && !map.isEmpty())) {
                            MessageLog.d(TAG, "" + i, "resultCode=" + i, "resultInfo success");
                            String resultStr = (String) map.get("responseData");
                            JSONObject jsonObject = null;
                            if (!TextUtils.isEmpty(resultStr)) {
                                try {
                                    jsonObject = JSONObject.parseObject(resultStr);
                                } catch (Exception e) {
                                    MessageLog.e(TAG, e);
                                }
                            }

                            if (null != jsonObject) {
                                // Each value goes through getString, so a nested object such as
                                // the "assistant" entry is stored as JSON text, which readCommon
                                // parses later.
                                Map resultMap = new HashMap(jsonObject.size());
                                Set<String> keySets = jsonObject.keySet();
                                for (String key : keySets) {
                                    resultMap.put(key, jsonObject.getString(key));
                                }
                                emitter.onNext(Result.obtain(resultMap));
                                emitter.onComplete();
                            } else {
                                // Covers empty or unparsable responseData; the code is carried as
                                // the message.
                                emitter.onNext(Result.obtain("DATA_ERROR", String.valueOf(i), null));
                                emitter.onComplete();
                            }
                        } else {
                            MessageLog.e(TAG, "" + i, "resultCode=" + i, "resultInfo error");
                            emitter.onNext(Result.obtain("REQ_ERROR", String.valueOf(i), null));
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).filter(new Predicate<Result<Map<String, String>>>() {
            @Override
            public boolean test(Result<Map<String, String>> mapResult) throws Exception {
                // Only successful Results with data reach the saving step.
                return mapResult.isSuccess() && mapResult.getData() != null;
            }
        })
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Result<Map<String, String>>>() {
                    @Override
                    public void accept(Result<Map<String, String>> result) throws Exception {
                        MessageLog.d(TAG, "save|" + result.getData().size());
                        // Mode 0 is private access, and the file is chosen per identifier.
                        SharedPreferences.Editor editor = Env.getApplication().getSharedPreferences(getSP(), 0).edit();
                        for (Map.Entry<String, String> entry : result.getData().entrySet()) {
                            // Null keys and values are skipped. Keys absent from the reply keep
                            // their old values, so a pull merges into the file rather than
                            // replacing it.
                            if (null != entry.getKey() && null != entry.getValue()) {
                                editor.putString(entry.getKey(), entry.getValue());
                            }
                        }
                        // commit writes synchronously on the io thread. The timestamp is written
                        // afterwards, so if the save does not finish, the next sync pulls again.
                        editor.commit();
                        SharedPreferencesUtil.addLongSharedPreference(getSP(), KEY_SYNC_TIME, TimeStamp.getCurrentTimeStamp());
                        MessageLog.e(TAG, "save apply|" + result.getData().size());
                        synchronized (UserSettingManager.class) {
                            // Listeners get the whole pulled map, including any null entries that
                            // were not saved.
                            for (SettingListener listener : mEventListeners) {
                                listener.settingChanged(result.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                        // Debug builds rethrow to surface the error. Release builds only finish
                        // the callback, which then runs once through this path instead of through
                        // the completion action.
                        if (Env.isDebug()) {
                            throw new RuntimeException(throwable);
                        } else {
                            if (null != dataCallback) {
                                dataCallback.onComplete();
                            }
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Also runs when the filter dropped a failed Result.
                        if (null != dataCallback) {
                            dataCallback.onComplete();
                        }
                    }
                });
    }

    public String read(String key, String def) {
        // Plain lookup in the current identifier's settings file.
        return SharedPreferencesUtil.getStringSharedPreference(getSP(), key, def);
    }

    public String readCommon(String key, String def) {
        // Example: if "assistant" holds {"a":"1"}, readCommon("a","0") returns "1" and
        // readCommon("b","0") returns "0". A parse failure is logged and def is returned.
        String sSetting = read(KEY_BIZ_COMMON, null);
        if (!TextUtils.isEmpty(sSetting)) {
            try {
                JSONObject settingJson = JSON.parseObject(sSetting);
                if (settingJson.containsKey(key)) {
                    return ValueUtil.getString(settingJson, key);
                }
            } catch (Exception e) {
                MessageLog.e(TAG, "readCommon|" + e.toString());
            }
        }
        return def;
    }

    /**
     * 对用户设置进行写并同步
     */
    public void write(Map<String, String> map) {
        MtopComTaobaoWirelessAmpStatusUpdateRequest request = new MtopComTaobaoWirelessAmpStatusUpdateRequest();
        request.setNamespace(0L);
        request.setAccountType(3L);
        final Map<String, Object> assistant = new HashMap<>();
        // Copies into an Object-valued map for JSONObject serialisation; each key is cast to
        // String.
        JAVA8.forEach(map, (entry) -> {
            Map.Entry<?, ?> item = (Map.Entry<?, ?>) entry;
            assistant.put((String) item.getKey(), item.getValue());
        });
        // All entries go to the server as one JSON string in the assistant field.
        request.setAssistant(new JSONObject(assistant).toJSONString());
        // The reply is only logged. A failure is neither retried nor reported to the caller.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(TaoIdentifierProvider.getIdentifier(), request.toRequestMap(), new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                if (200 == i && (map != null && !map.isEmpty())) {
                    MessageLog.d(TAG, "" + i, "resultCode=" + i, "resultInfo success");
                }
            }
        });
        // Listeners are told right away with the caller's map, before the request returns and
        // whatever its outcome. The local file changes only when a later pull saves the server's
        // values.
        synchronized (UserSettingManager.class) {
            for (SettingListener listener : mEventListeners) {
                listener.settingChanged(map);
            }
        }
    }

    public long getLastSyncTime() {
        // 0 when no pull has ever been saved for this identifier.
        return SharedPreferencesUtil.getLongSharedPreference(getSP(), KEY_SYNC_TIME, 0);
    }

    public String getSP() {
        return MESSAGE_USER_SETTING_SP + TaoIdentifierProvider.getIdentifier();
    }
}
