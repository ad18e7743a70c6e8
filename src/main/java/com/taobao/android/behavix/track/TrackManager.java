/*
 * Forwards behavior nodes and page-leave signals to HighwayAdapter, gated by BehaviXSwitch
 * configs. Both public methods return at once while enableNewConfigTask reads true, which is also
 * its default when unset, so nothing is sent unless that switch is off. Past that gate, events are
 * allowed only for the shopping cart, order list, search list and home pages. Each of those is
 * guarded by its own switch that defaults to false, and both methods consult the same switch for
 * the same page.
 */
package com.taobao.android.behavix.track;

import android.text.TextUtils;

import com.taobao.android.behavix.adapter.HighwayAdapter;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;

import org.json.JSONObject;

public class TrackManager {
    private static TrackManager instance;

    private TrackManager() {
    }

    /**
     * Lazily creates the shared instance: check, lock on the class, then check again, so two
     * callers racing on first use do not both construct it.
     */
    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    public void trackNode(BaseNode node) {
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }

        // The key is scene.actionType.actionName, so a node with scene Page_Home and actionType
        // expose yields a key starting Page_Home.expose, which passes only when enableHomeExpose
        // is on.
        if (!isEnableTrack(String.format("%s.%s.%s", node.scene, node.actionType, node.actionName))) {
            return;
        }
        // The tag puts actionType before scene, unlike the key checked above: that same node is
        // sent as behavior.expose.Page_Home followed by its actionName.
        String tag = String.format("behavior.%s.%s.%s", node.actionType, node.scene, node.actionName);
        // A missing or empty payload is dropped rather than sent as an empty JSON object.
        if (node.baseSaveMap == null || node.baseSaveMap.size() == 0) {
            return;
        }
        JSONObject obj = new JSONObject(node.baseSaveMap);
        HighwayAdapter.getInstance().sendEvent(tag, obj);
    }

    public void pageLeaveNodeTrack(String pageName) {
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }

        if (pageName == null){
            return;
        }
        boolean isEnableTrack = false;
        if (TextUtils.equals(pageName, "Page_ShoppingCart") || TextUtils.equals(pageName, "Page_OrderList")) {
            if (BehaviXSwitch.getBoolConfig("enableTradeRecmdExpose", false)) {
                isEnableTrack = true;
            }
        } else if (TextUtils.equals(pageName, "Page_SearchItemList")) {
            if (BehaviXSwitch.getBoolConfig("enableSearchExpose", false)) {
                isEnableTrack = true;
            }
        } else if (TextUtils.equals(pageName, "Page_Home")) {
            if (BehaviXSwitch.getBoolConfig("enableHomeExpose", false)) {
                isEnableTrack = true;
            }
        }
        if (isEnableTrack) {
            HighwayAdapter.getInstance().sendSceneEvents(pageName);
        }
    }

    private boolean isEnableTrack(String trackKey) {
        if (trackKey != null && (trackKey.startsWith("Page_ShoppingCart.expose")
                || trackKey.startsWith("Page_OrderList.expose")
                || trackKey.startsWith("Page_ShoppingCart.tap")
                || trackKey.startsWith("Page_OrderList.tap"))) {
            if (BehaviXSwitch.getBoolConfig("enableTradeRecmdExpose", false)) {
                return true;
            }
        } else if (trackKey != null && (trackKey.startsWith("Page_SearchItemList.expose")
                || trackKey.startsWith("Page_SearchItemList.tap"))) {
            if (BehaviXSwitch.getBoolConfig("enableSearchExpose", false)) {
                return true;
            }
        } else if (trackKey != null && (trackKey.startsWith("Page_Home.expose")
                || trackKey.startsWith("Page_Home.tap"))) {
            if (BehaviXSwitch.getBoolConfig("enableHomeExpose", false)) {
                return true;
            }
        }
        return false;
    }
}
