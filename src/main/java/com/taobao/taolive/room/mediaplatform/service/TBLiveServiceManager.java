/*
 * Holds one shared registry that creates the room's services on first request and passes lifecycle
 * calls on to all of them. getService maps one of five fixed names to a new service and caches it
 * in mServices, so later calls with that name return the same object; unknown or empty names yield
 * null and cache nothing. onStart, onResume and onPause walk the cache and call the matching
 * method on each service. onDestroy does the same, then empties the cache and drops the static
 * instance, so the next getInstance builds a fresh manager with no services. A non-null $ipChange
 * takes over each call through ipc$dispatch.
 */
package com.taobao.taolive.room.mediaplatform.service;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.mediaplatform.ILifeCycle;
import com.taobao.taolive.room.mediaplatform.service.data.TBLiveDataService;
import com.taobao.taolive.room.mediaplatform.service.interactive.TaskInteractiveService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.mediaplatform.service.monitor.TBLiveMonitorService;
import com.taobao.taolive.room.mediaplatform.service.ui.TBLiveUIService;

import java.util.HashMap;
import java.util.Set;

public class TBLiveServiceManager implements ILifeCycle {
    /**
     * These five names are the only keys getService will create a service for; any other name
     * returns null.
     */
    public static final String DATA_SERVICE = "data_service";
    public static final String MEDIA_SERVICE = "media_service";
    public static final String MONITOR_SERVICE = "monitor_service";
    public static final String TASK_INTERACTIVE_SERVICE = "task_interactive_service";
    public static final String UI_SERVICE = "ui_service";
    public static transient volatile IpChange $ipChange = null;
    /**
     * Built lazily by getInstance and set back to null by onDestroy.
     */
    private static TBLiveServiceManager sTBLiveServiceManager = null;
    /**
     * Cache of created services keyed by name; only getService adds entries and only onDestroy
     * removes them.
     */
    private HashMap<String, AbsService> mServices;

    public TBLiveServiceManager() {
        this.mServices = new HashMap<>();
    }

    public static TBLiveServiceManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sTBLiveServiceManager == null) {
                sTBLiveServiceManager = new TBLiveServiceManager();
            }
            return sTBLiveServiceManager;
        }
        return (TBLiveServiceManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/mediaplatform/service/TBLiveServiceManager;", new Object[0]);
    }

    /**
     * For example, getService(MEDIA_SERVICE) first builds a TBLiveMediaService and stores it, and
     * a second call finds it and returns the same instance. getService("other") falls through
     * every branch, stores nothing and returns the null from the final get.
     */
    public AbsService getService(String serviceName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AbsService) ipChange.ipc$dispatch("getService.(Ljava/lang/String;)Lcom/taobao/taolive/room/mediaplatform/service/AbsService;", new Object[]{this, serviceName});
        } else if (TextUtils.isEmpty(serviceName)) {
            return null;
        } else {
            if (this.mServices.get(serviceName) == null) {
                if (DATA_SERVICE.equals(serviceName)) {
                    this.mServices.put(serviceName, new TBLiveDataService());
                } else if (MEDIA_SERVICE.equals(serviceName)) {
                    this.mServices.put(serviceName, new TBLiveMediaService());
                } else if (UI_SERVICE.equals(serviceName)) {
                    this.mServices.put(serviceName, new TBLiveUIService());
                } else if (MONITOR_SERVICE.equals(serviceName)) {
                    this.mServices.put(serviceName, new TBLiveMonitorService());
                } else if (TASK_INTERACTIVE_SERVICE.equals(serviceName)) {
                    this.mServices.put(serviceName, new TaskInteractiveService());
                }
            }
            // Reads the result back from the map, so the created or cached instance is returned,
            // or null when no branch matched.
            return this.mServices.get(serviceName);
        }
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        if (this.mServices != null) {
            // HashMap key order is unspecified, so services receive lifecycle calls in no fixed
            // order; no service may rely on another having been started or resumed first.
            Set<String> keySet = this.mServices.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    AbsService absService = this.mServices.get(key);
                    if (absService != null) {
                        absService.onStart();
                    }
                }
            }
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if (this.mServices != null) {
            Set<String> keySet = this.mServices.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    AbsService absService = this.mServices.get(key);
                    if (absService != null) {
                        absService.onResume();
                    }
                }
            }
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        if (this.mServices != null) {
            Set<String> keySet = this.mServices.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    AbsService absService = this.mServices.get(key);
                    if (absService != null) {
                        absService.onPause();
                    }
                }
            }
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (this.mServices != null) {
            Set<String> keySet = this.mServices.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // Each service runs its own onDestroy while the map still holds it, so data
                    // services can unregister their listeners before the cache is emptied.
                    AbsService absService = this.mServices.get(key);
                    if (absService != null) {
                        absService.onDestroy();
                    }
                }
            }
            // After clearing, a caller still holding this old manager sees an empty cache, and its
            // getService would build new service instances.
            this.mServices.clear();
        }
        // Nulling the static field makes the next getInstance create a new manager instead of
        // returning this destroyed one.
        sTBLiveServiceManager = null;
    }
}
