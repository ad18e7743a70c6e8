/*
 * Keeps one manager per ability engine in the engine's storage map and tracks the popups it opens
 * by popId. Callers register a popup with put, may close its window with dismissByPopId, and
 * report the close with tryCallback. tryCallback removes the entry and fires the stored callback
 * with the stored data.
 */
package com.taobao.android.tbabilitykit.dx;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKIAbilityCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个能力引擎里按 popId 打开的 DX 弹层; 存放在引擎的 engineStorage 里, 弹层关闭时以 "dismiss" 回调.
 */
public class PopAbilityManager {

    private static final String KEY = "TAKPopAbilityManager";

    private final Map<String, PopInfo> pops = new HashMap<>();

    /**
     * 引擎的弹层管理, 第一次取时创建; 该 key 下存了别的对象时为 null.
     */
    public static PopAbilityManager getPopAbilityManager(AKAbilityEngine engine) {
        if (engine == null) {
            return null;
        }
        JSONObject storage = engine.getEngineStorage();
        // Locking the storage object makes the lookup and the insert one step, so two threads
        // cannot each create and store a manager.
        synchronized (storage) {
            Object manager = storage.get(KEY);
            if (manager == null) {
                manager = new PopAbilityManager();
                storage.put(KEY, manager);
            }
            return manager instanceof PopAbilityManager ? (PopAbilityManager) manager : null;
        }
    }

    public void put(String popId, JSONObject data, DXPopupWindow popupWindow, AKIAbilityCallback callback) {
        // A second put for the same popId replaces the entry, so this manager no longer holds the
        // replaced callback. The replaced window is closed if it is a different window and still
        // showing.
        PopInfo old = pops.put(popId, new PopInfo(data, popupWindow, callback));
        if (old != null && old.popupWindow != null && old.popupWindow != popupWindow && old.popupWindow.isShowing()) {
            old.popupWindow.dismiss();
        }
    }

    public void dismissByPopId(String popId) {
        PopInfo info = pops.get(popId);
        // Closes the window but leaves the entry in place; only tryCallback removes it.
        if (info != null && info.popupWindow != null && info.popupWindow.isShowing()) {
            info.popupWindow.dismiss();
        }
    }

    /**
     * 弹层关闭: 移除并回调一次 "dismiss".
     */
    public void tryCallback(String popId) {
        // Removing before calling means a repeat call for the same popId finds nothing and does
        // not call back twice.
        PopInfo info = pops.remove(popId);
        if (info != null && info.callback != null) {
            info.callback.callback("dismiss", new AKAbilityFinishedResult(info.data));
        }
    }

    private static class PopInfo {
        final JSONObject data;
        final DXPopupWindow popupWindow;
        final AKIAbilityCallback callback;

        PopInfo(JSONObject data, DXPopupWindow popupWindow, AKIAbilityCallback callback) {
            this.data = data;
            this.popupWindow = popupWindow;
            this.callback = callback;
        }
    }
}
