/*
 * Keeps one shared instance that fetches each config namespace, holds the result and passes it to
 * listeners. A lookup that finds nothing held starts a background fetch, unless one for that
 * namespace is already queued or running, and answers at once with nothing; later lookups see the
 * result. mConfigs and mLoading are concurrent and read without a lock. Registering a listener and
 * storing a fetched config both happen under the mListeners lock, so a listener registered during
 * a fetch is told exactly once. Listeners get a copy of the content on the main thread.
 */
package com.taobao.orange;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.taobao.orange.aidl.OrangeConfigListenerStub;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.request.ConfigRequest;
import com.taobao.orange.util.OLog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's remote config. Each namespace that is asked for (getConfig, getConfigs) or listened for is fetched
 * through the config center's ConfigRequest on a background thread; the answer whose name matches the namespace is
 * kept, lookups answer from it (the caller's default, or null for a whole namespace, until it has come), and the
 * namespace's listeners are told of it on the main thread, a listener registered later at once. A namespace whose
 * fetch failed is asked for again at its next lookup.
 */
public class OrangeConfig {
    private static final String TAG = "OrangeConfig";
    private static final OrangeConfig sInstance = new OrangeConfig();

    /**
     * Held configs by namespace; entries are only added, so once a namespace is held it is not
     * fetched again.
     */
    private final Map<String, ConfigDO> mConfigs = new ConcurrentHashMap<>();
    /**
     * Namespaces with a fetch queued or running; add answering false stops a second request.
     */
    private final Set<String> mLoading = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<OrangeConfigListenerStub>> mListeners = new HashMap<>();
    /**
     * One daemon thread named orange, so fetches run one after another in the order they were
     * asked for.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "orange");
        thread.setDaemon(true);
        return thread;
    });

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context, OConfig config) {
        GlobalOrange.setContext(context);
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        Map<String, String> configs = getConfigs(groupName);
        // Example: before the namespace arrives, getConfigs gives null and defaultValue comes
        // back; a key missing from the held content gives it too.
        String value = configs == null ? null : configs.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getConfigs(String groupName) {
        ConfigDO config = load(groupName);
        // Gives the held content map itself, not a copy.
        return config == null ? null : config.content;
    }

    public String getCustomConfig(String groupName, String defaultValue) {
        return defaultValue;
    }

    public void addCandidate(OCandidate candidate) {
    }

    public void registerListener(String[] groupNames, OConfigListener listener, boolean append) {
        register(groupNames, new OrangeConfigListenerStub(listener, append));
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        register(groupNames, new OrangeConfigListenerStub(listener));
    }

    public void registerListener(String[] groupNames, OrangeConfigListener listener) {
        register(groupNames, new OrangeConfigListenerStub(listener));
    }

    public void unregisterListener(String[] groupNames, OConfigListener listener) {
        synchronized (mListeners) {
            for (String groupName : groupNames) {
                Set<OrangeConfigListenerStub> listeners = mListeners.get(groupName);
                if (listeners != null) {
                    // A fresh stub is built here, so removal finds the registered one only through
                    // OrangeConfigListenerStub's equality.
                    listeners.remove(new OrangeConfigListenerStub(listener));
                }
            }
        }
    }

    /** The namespaces held, each with its content. */
    Map<String, Map<String, String>> getHeldConfigs() {
        Map<String, Map<String, String>> held = new HashMap<>();
        for (Map.Entry<String, ConfigDO> entry : mConfigs.entrySet()) {
            held.put(entry.getKey(), entry.getValue().content);
        }
        return held;
    }

    private void register(String[] groupNames, OrangeConfigListenerStub listener) {
        for (String groupName : groupNames) {
            ConfigDO held;
            // Adding the listener and reading the held config under the lock that load uses to
            // store a config means either this call sees the config and tells the listener, or the
            // fetch finds the listener in its copy; never both and never neither.
            synchronized (mListeners) {
                Set<OrangeConfigListenerStub> listeners = mListeners.get(groupName);
                if (listeners == null) {
                    listeners = new LinkedHashSet<>();
                    mListeners.put(groupName, listeners);
                }
                listeners.add(listener);
                held = mConfigs.get(groupName);
            }
            if (held != null) {
                tell(groupName, held, listener);
            } else {
                // Starts a fetch if none is running; the listener is told when it completes.
                load(groupName);
            }
        }
    }

    /** The namespace's config if held; otherwise asks for it (one request at a time per namespace) and gives null. */
    private ConfigDO load(final String groupName) {
        if (groupName == null) {
            return null;
        }
        ConfigDO held = mConfigs.get(groupName);
        // A held config is returned; if a fetch is already running, null is returned without a
        // second request.
        if (held != null || !mLoading.add(groupName)) {
            return held;
        }
        mExecutor.execute(() -> {
            try {
                ConfigRequest request = new ConfigRequest(groupName, null);
                ConfigDO config = request.syncRequest();
                // An answer for another namespace is dropped like a failure, and because finally
                // clears mLoading, the next lookup asks again.
                if (config == null || !groupName.equals(config.name)) {
                    OLog.w(TAG, "[load] no config", "namespace", groupName, "error", request.mErrorCode + " " + request.mErrorMsg);
                    return;
                }
                if (config.content == null) {
                    // An empty map replaces null content so lookups and the listener copies can
                    // read it.
                    config.content = new HashMap<>();
                }
                Set<OrangeConfigListenerStub> listeners;
                synchronized (mListeners) {
                    mConfigs.put(groupName, config);
                    // Listeners are copied so tell runs outside the lock; a listener added after
                    // this point finds the config already held.
                    listeners = new LinkedHashSet<>();
                    if (mListeners.containsKey(groupName)) {
                        listeners.addAll(mListeners.get(groupName));
                    }
                }
                for (OrangeConfigListenerStub listener : listeners) {
                    tell(groupName, config, listener);
                }
            } finally {
                // Runs on every exit, including the early return and an exception, so a namespace
                // does not stay marked as loading.
                mLoading.remove(groupName);
            }
        });
        return null;
    }

    private static void tell(final String groupName, final ConfigDO config, final OrangeConfigListenerStub listener) {
        // Posted to the main thread; the copy keeps a listener from changing the held map.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onConfigUpdate(groupName, new HashMap<>(config.content));
            } catch (RemoteException e) {
                OLog.e(TAG, "[tell] " + groupName, e);
            }
        });
    }
}
