package com.ixvanor.base.configcenter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import telnenor.com.unwbase.tools.UNWLog;

/**
 * The app's remote configuration by key. Contents come from the cache (which falls back to
 * bundled defaults) and are refreshed through the request: all keys at init and on requestAll,
 * and afterwards each key again once its update interval (or the poll period) has passed,
 * checked every poll period while the app is in the foreground. Contents pushed to the app
 * arrive through onDataReceived. Observers of a key get its new content on the main thread.
 */
public class EtaoConfigCenter {
    private static final String TAG = "EtaoConfigCenter";
    private static final EtaoConfigCenter sInstance = new EtaoConfigCenter();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mKeys = new LinkedHashSet<>();
    private final Map<String, Long> mNextRequestTime = new HashMap<>();
    private final Map<String, List<Observer<String>>> mObservers = new HashMap<>();

    private IConfigCenterCache mCache;
    private IConfigCenterRequest mRequest;
    private IBackgroundJudge mBackgroundJudge;
    private long mPollPeriodMillis = 60000L;
    private boolean mDebug;
    private boolean mPolling;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            if (mBackgroundJudge == null || !mBackgroundJudge.isBackground()) {
                requestDue();
            }
            mMainHandler.postDelayed(this, mPollPeriodMillis);
        }
    };

    private EtaoConfigCenter() {
    }

    public static EtaoConfigCenter getInstance() {
        return sInstance;
    }

    public EtaoConfigCenter setConfigCenterCache(IConfigCenterCache cache) {
        mCache = cache;
        return this;
    }

    public EtaoConfigCenter setConfigCenterRequest(IConfigCenterRequest request) {
        mRequest = request;
        return this;
    }

    public EtaoConfigCenter setBackgroundJudge(IBackgroundJudge backgroundJudge) {
        mBackgroundJudge = backgroundJudge;
        return this;
    }

    public EtaoConfigCenter setPollPeriod(long period, TimeUnit unit) {
        mPollPeriodMillis = Math.max(1000L, unit.toMillis(period));
        return this;
    }

    public EtaoConfigCenter setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    /**
     * Takes the keys the app uses, requests them all and starts polling.
     */
    public void init(String[] keys, Application application) {
        synchronized (this) {
            if (keys != null) {
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        mKeys.add(key);
                    }
                }
            }
        }
        requestAll();
        synchronized (this) {
            if (mPolling) {
                return;
            }
            mPolling = true;
        }
        mMainHandler.postDelayed(mPollTask, mPollPeriodMillis);
    }

    /**
     * The content of the key as text, or null when there is none. A key the center did not know
     * yet is requested.
     */
    public String getConfigResult(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        boolean known;
        synchronized (this) {
            known = !mKeys.add(key);
        }
        if (!known) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            request(keys);
        }
        return readContent(key);
    }

    /**
     * Requests the keys now and gives their present contents (keys without content are left
     * out).
     */
    public Map<String, String> getConfigResult(List<String> keys) {
        Map<String, String> result = new HashMap<>();
        if (keys == null || keys.isEmpty()) {
            return result;
        }
        synchronized (this) {
            mKeys.addAll(keys);
        }
        for (String key : keys) {
            String content = readContent(key);
            if (content != null) {
                result.put(key, content);
            }
        }
        request(keys);
        return result;
    }

    /**
     * The switch name inside the JSON content of key: "1" or "true" is on, "0" or "false" is off;
     * anything else, or no content, gives defaultValue.
     */
    public boolean getSwitch(String key, String name, boolean defaultValue) {
        String content = getConfigResult(key);
        if (TextUtils.isEmpty(content)) {
            return defaultValue;
        }
        String value;
        try {
            value = new SafeJSONObject(content).optString(name);
        } catch (JSONException e) {
            return defaultValue;
        }
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public synchronized void addObserver(String key, Observer<String> observer) {
        if (TextUtils.isEmpty(key) || observer == null) {
            return;
        }
        mKeys.add(key);
        List<Observer<String>> observers = mObservers.get(key);
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
            mObservers.put(key, observers);
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unsubscribe(String key, Observer<String> observer) {
        List<Observer<String>> observers = mObservers.get(key);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Requests every known key.
     */
    public void requestAll() {
        List<String> keys;
        synchronized (this) {
            keys = new ArrayList<>(mKeys);
        }
        request(keys);
    }

    /**
     * New content of one key, pushed to the app or answered by a request; unchanged content and
     * content without data are ignored.
     */
    public void onDataReceived(String key, ConfigData configData) {
        if (TextUtils.isEmpty(key) || configData == null) {
            return;
        }
        scheduleNext(key, configData.updateInterval);
        if (!configData.isChanged || configData.data == null) {
            return;
        }
        IConfigCenterCache cache = mCache;
        if (cache != null) {
            cache.write(key, configData);
        }
        notifyObservers(key, new String(configData.data));
    }

    /**
     * The answer to a request for requestItems (key to the lastModified sent).
     */
    public void onDataReceived(Map<String, String> requestItems, Map<String, ConfigData> configItems) {
        if (configItems == null) {
            return;
        }
        for (Map.Entry<String, ConfigData> entry : configItems.entrySet()) {
            if (requestItems == null || requestItems.containsKey(entry.getKey())) {
                onDataReceived(entry.getKey(), entry.getValue());
            }
        }
    }

    private String readContent(String key) {
        IConfigCenterCache cache = mCache;
        if (cache == null) {
            return null;
        }
        try {
            ConfigData configData = cache.read(key);
            if (configData == null || configData.data == null) {
                return null;
            }
            return new String(configData.data);
        } catch (Throwable e) {
            UNWLog.error(TAG, "read " + key + " failed: " + e.getMessage());
            return null;
        }
    }

    private void requestDue() {
        List<String> due = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (String key : mKeys) {
                Long next = mNextRequestTime.get(key);
                if (next == null || now >= next) {
                    due.add(key);
                }
            }
        }
        request(due);
    }

    /**
     * Sends one request for the keys with the lastModified of their cached contents.
     */
    private void request(List<String> keys) {
        IConfigCenterRequest request = mRequest;
        if (request == null || keys == null || keys.isEmpty()) {
            return;
        }
        Map<String, String> requestItems = new HashMap<>();
        SafeJSONObject requestKeys = new SafeJSONObject();
        long now = System.currentTimeMillis();
        for (String key : keys) {
            String lastModified = "0";
            IConfigCenterCache cache = mCache;
            if (cache != null) {
                try {
                    ConfigData configData = cache.read(key);
                    if (configData != null && !TextUtils.isEmpty(configData.lastModified)) {
                        lastModified = configData.lastModified;
                    }
                } catch (Throwable e) {
                    UNWLog.error(TAG, "read " + key + " failed: " + e.getMessage());
                }
            }
            requestItems.put(key, lastModified);
            requestKeys.put(key, lastModified);
            synchronized (this) {
                mNextRequestTime.put(key, now + mPollPeriodMillis);
            }
        }
        if (mDebug) {
            UNWLog.message(TAG, "request " + requestKeys);
        }
        request.doRequest(requestItems, requestKeys.toString(), this);
    }

    /**
     * updateInterval is in seconds; unset or unreadable keeps the poll period.
     */
    private void scheduleNext(String key, String updateInterval) {
        long interval = mPollPeriodMillis;
        try {
            long seconds = Long.parseLong(updateInterval);
            if (seconds > 0) {
                interval = seconds * 1000L;
            }
        } catch (Exception e) {
            // keeps the poll period
        }
        synchronized (this) {
            mNextRequestTime.put(key, System.currentTimeMillis() + interval);
        }
    }

    private void notifyObservers(final String key, final String content) {
        final List<Observer<String>> observers;
        synchronized (this) {
            List<Observer<String>> list = mObservers.get(key);
            observers = list == null ? null : new ArrayList<>(list);
        }
        if (observers == null || observers.isEmpty()) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<String> observer : observers) {
                    try {
                        observer.onNext(content);
                    } catch (Throwable e) {
                        observer.onError(e);
                    }
                }
            }
        });
    }
}
