package com.taobao.etao.configcenter;

import android.text.TextUtils;

import com.taobao.sns.json.SafeJSONObject;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote config of the app: named config items (JSON text) kept locally and refreshed from the
 * config service. The app plugs in how a request is sent (IConfigCenterRequest), how items are
 * kept (IConfigCenterCache) and who hears of new values (IConfigResultNotify). A read gives the
 * local value at once and, when the item is due (first read, or its interval has passed), asks
 * the service for it together with the other due items, sending the lastModified held locally.
 */
public class ConfigCenter {
    private static ConfigCenter sInstance;

    private static long CONFIG_INTERVAL_TIME_COMMON = 5 * 60 * 1000L;
    private static long CONFIG_INTERVAL_TIME_HIGH = 5 * 60 * 1000L;

    private String mTtid = "";
    private String mSwitchKey = "etao_switch";
    private final List<String> mConfigList = new ArrayList<>();
    private final Map<String, UpdateTime> mUpdate = new HashMap<>();
    private IConfigCenterRequest mRequest;
    private IConfigCenterCache mCache;
    private IConfigResultNotify mResultNotify;
    private final List<IConfigResultNotify> mNotifiers = new CopyOnWriteArrayList<>();
    private IConfigPoll mPoller;

    private static class UpdateTime {
        long lastUpdate;
        long interval;
        String lastModified = "0";
        boolean isRequesting;
    }

    private ConfigCenter() {
    }

    public static synchronized ConfigCenter getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigCenter();
        }
        return sInstance;
    }

    public void setSwitch(String switchKey) {
        mSwitchKey = switchKey;
    }

    public void setRequestInterface(IConfigCenterRequest request) {
        mRequest = request;
    }

    public void setCacheInterface(IConfigCenterCache cache) {
        mCache = cache;
    }

    public void setResultNotify(IConfigResultNotify resultNotify) {
        mResultNotify = resultNotify;
    }

    /** Also told of every new set of values, after the main notifier. */
    public void addResultNotifier(IConfigResultNotify notifier) {
        if (notifier != null && !mNotifiers.contains(notifier)) {
            mNotifiers.add(notifier);
        }
    }

    public void setConfigIntervalTimeCommon(long interval) {
        CONFIG_INTERVAL_TIME_COMMON = interval;
    }

    public void setConfigIntervalTimeHigh(long interval) {
        CONFIG_INTERVAL_TIME_HIGH = interval;
    }

    public void registerPoller(IConfigPoll poller) {
        mPoller = poller;
    }

    /** Registers the items the app keeps, asks for all of them once and starts the poller. */
    public void init(String ttid, String[] configKeyList) {
        mTtid = ttid == null ? "" : ttid;
        if (configKeyList != null) {
            for (String key : configKeyList) {
                if (!mConfigList.contains(key)) {
                    mConfigList.add(key);
                }
            }
        }
        checkAndRequest(new HashSet<String>(), new HashMap<String, String>(), true, true);
        if (mPoller != null) {
            mPoller.poll();
        }
    }

    public String getConfigResult(String key) {
        return getConfigResult(key, false, false);
    }

    /**
     * The local value of the item; isForce asks the service now, withNoCache also ignores the
     * local value (so it is asked with lastModified "0").
     */
    public String getConfigResult(String key, boolean isForce, boolean withNoCache) {
        HashMap<String, String> requestItems = new HashMap<>();
        String value = null;
        if (!withNoCache) {
            ConfigData data = readLocal(key);
            if (data != null && data.data != null) {
                value = new String(data.data);
            }
        }
        setRequestParam(key, withNoCache ? "0" : getLastModified(key), requestItems, isForce || value == null || withNoCache);
        if (!requestItems.isEmpty()) {
            HashSet<String> checked = new HashSet<>();
            checked.add(key);
            checkAndRequest(checked, requestItems, false, true);
        }
        return value;
    }

    /** A "1"/"0" switch of the switch item (defValue when it is unknown). */
    public boolean getSwitch(String key, boolean defValue) {
        return getSwitch(mSwitchKey, key, defValue);
    }

    public boolean getSwitch(String configKey, String key, boolean defValue) {
        String conf = getConfigResult(configKey);
        if (TextUtils.isEmpty(conf)) {
            return defValue;
        }
        try {
            SafeJSONObject obj = new SafeJSONObject(conf);
            if (!obj.has(key)) {
                return defValue;
            }
            return TextUtils.equals("1", obj.optString(key));
        } catch (JSONException e) {
            return defValue;
        }
    }

    /**
     * Adds every registered item that is due (and not in checked) to requestItems and, if any is
     * left, sends the request; isForce makes every registered item due.
     */
    public void checkAndRequest(HashSet<String> checked, HashMap<String, String> requestItems, boolean isForce, boolean isReal) {
        for (String key : mConfigList) {
            if (!checked.contains(key)) {
                setRequestParam(key, getLastModified(key), requestItems, isForce);
            }
        }
        startRequest(requestItems, isReal);
    }

    private synchronized void startRequest(Map<String, String> requestItems, boolean isReal) {
        if (requestItems == null || requestItems.isEmpty() || mRequest == null) {
            return;
        }
        SafeJSONObject pList = new SafeJSONObject();
        for (Map.Entry<String, String> entry : requestItems.entrySet()) {
            pList.put(entry.getKey(), entry.getValue());
            updateTime(entry.getKey()).isRequesting = true;
        }
        mRequest.doRequest(requestItems, pList.toString(), mTtid, isReal);
    }

    /**
     * The answer to a request of requestItems: changed items are kept and announced, and every
     * asked item waits its interval again (on success) before it is due.
     */
    public void dealWithResult(Map<String, String> requestItems, ConfigReqResult result, boolean isSuccess, boolean isReal) {
        Map<String, String> changed = new HashMap<>();
        if (isSuccess && result != null && result.configItemMap != null) {
            for (var entry : result.configItemMap.entrySet()) {
                String key = entry.getKey();
                String content = entry.getValue().content;
                String lastModified = entry.getValue().lastModified;
                if (content == null) {
                    continue;
                }
                UpdateTime time = updateTime(key);
                time.lastModified = lastModified;
                if (mCache != null) {
                    mCache.writeLocal(key, new ConfigData(content.getBytes(), lastModified));
                }
                changed.put(key, content);
            }
        }
        synchronized (this) {
            for (String key : requestItems.keySet()) {
                UpdateTime time = updateTime(key);
                if (isSuccess) {
                    time.lastUpdate = System.currentTimeMillis();
                    time.interval = TextUtils.equals(mSwitchKey, key) ? CONFIG_INTERVAL_TIME_HIGH : CONFIG_INTERVAL_TIME_COMMON;
                }
                time.isRequesting = false;
            }
        }
        if (!changed.isEmpty() && isReal) {
            if (mResultNotify != null) {
                mResultNotify.resultNotify(changed);
            }
            for (IConfigResultNotify notifier : mNotifiers) {
                notifier.resultNotify(changed);
            }
        }
    }

    private ConfigData readLocal(String key) {
        return mCache == null ? null : mCache.readLocal(key);
    }

    private String getLastModified(String key) {
        UpdateTime time = mUpdate.get(key);
        if (time != null && !TextUtils.isEmpty(time.lastModified) && !"0".equals(time.lastModified)) {
            return time.lastModified;
        }
        ConfigData data = readLocal(key);
        return data == null || TextUtils.isEmpty(data.extra) ? "0" : data.extra;
    }

    private synchronized UpdateTime updateTime(String key) {
        UpdateTime time = mUpdate.get(key);
        if (time == null) {
            time = new UpdateTime();
            mUpdate.put(key, time);
        }
        return time;
    }

    /** Due when never asked, or its interval has passed, and no request for it is on its way. */
    private synchronized void setRequestParam(String key, String lastModified, Map<String, String> requestItems, boolean isForce) {
        UpdateTime time = updateTime(key);
        if (time.isRequesting) {
            return;
        }
        boolean timeOver = time.lastUpdate == 0 || System.currentTimeMillis() > time.lastUpdate + time.interval;
        if (timeOver || isForce) {
            requestItems.put(key, lastModified);
        }
    }
}
