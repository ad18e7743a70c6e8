/*
 * Keeps a registry of init listeners grouped by business name and runs them on demand.
 * registerInitListener files a listener under a non-empty name, creating that name's list on first
 * use and refusing duplicates. unregisterInitListener removes it. doInit walks every list and
 * calls onInit with the given map, but only on listeners whose isInitDone returns false. All three
 * methods lock the single instance handed out by the holder class, so the map and lists never
 * change during a pass from another thread. Bad arguments are logged through the TLog adapter when
 * one exists and are otherwise dropped. When $ipChange is set, each call is forwarded through
 * ipc$dispatch instead.
 */
package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaoLiveInitHelper {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TaoLiveInitHelper";
    /**
     * A HashMap, so the order in which business names are visited in doInit is unspecified; within
     * one name, listeners run in registration order.
     */
    private Map<String, List<InitListener>> initListenerMap = new HashMap<>();

    public static class InitHelperHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Built when the holder class is first initialized, which the JVM does once, on the first
         * getInstance call.
         */
        public static final TaoLiveInitHelper INSTANCE = new TaoLiveInitHelper();

        private InitHelperHolder() {
        }
    }

    private TaoLiveInitHelper() {
    }

    public static TaoLiveInitHelper getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return InitHelperHolder.INSTANCE;
        }
        return (TaoLiveInitHelper) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/utils/TaoLiveInitHelper;", new Object[0]);
    }

    /**
     * doInit asks isInitDone before every onInit. A listener that reports true stays registered
     * but is not called again.
     */
    public interface InitListener {
        void onInit(@Nullable Map<String, Object> map);

        boolean isInitDone();
    }

    /**
     * The map is passed to each listener unchanged and may be null. Listeners must not register or
     * unregister from inside onInit: the lock is reentrant, so such a call would modify the list
     * being iterated, and ArrayList's iterator throws ConcurrentModificationException.
     */
    public void doInit(@Nullable Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (this) {
                // With no registrations the loop does nothing. A name whose list was emptied by
                // unregister is still visited and contributes no calls.
                for (String bizName : initListenerMap.keySet()) {
                    for (InitListener listener : initListenerMap.get(bizName)) {
                        if (!listener.isInitDone()) {
                            listener.onInit(map);
                        }
                    }
                }
            }
            return;
        }
        ipChange.ipc$dispatch("doInit.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    public void registerInitListener(String bizName, InitListener initListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // TextUtils.isEmpty is true for both null and "". Either way the call is logged and
            // nothing is stored.
            if (TextUtils.isEmpty(bizName)) {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "registering listener's biz name is empty");
                }
            } else if (initListener == null) {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "registering listener is null for " + bizName);
                }
            } else {
                synchronized (this) {
                    List<InitListener> arrayList = initListenerMap.get(bizName);
                    // Lists are created on first registration for a name. They are never removed
                    // from the map, even after the last listener is unregistered.
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                        initListenerMap.put(bizName, arrayList);
                    }
                    // contains compares with equals, so re-adding the same listener under the same
                    // name is logged and ignored. The same listener under two names is stored
                    // twice, so one doInit calls it twice if it is not yet done.
                    if (!arrayList.contains(initListener)) {
                        arrayList.add(initListener);
                    } else if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                        TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "init listener is already registered");
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("registerInitListener.(Ljava/lang/String;Lcom/taobao/taolive/room/utils/TaoLiveInitHelper$InitListener;)V", new Object[]{this, bizName, initListener});
        }
    }

    public void unregisterInitListener(String bizName, InitListener initListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(bizName)) {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "unregistering listener's biz name is empty");
                }
            } else if (initListener == null) {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "unregistering listener is null for " + bizName);
                }
            } else {
                synchronized (this) {
                    List<InitListener> arrayList = initListenerMap.get(bizName);
                    // An unknown name or an unregistered listener is a silent no-op; no log is
                    // written here.
                    if (arrayList != null && !arrayList.isEmpty()) {
                        if (arrayList.contains(initListener)) {
                            arrayList.remove(initListener);
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("unregisterInitListener.(Ljava/lang/String;Lcom/taobao/taolive/room/utils/TaoLiveInitHelper$InitListener;)V", new Object[]{this, bizName, initListener});
        }
    }
}
