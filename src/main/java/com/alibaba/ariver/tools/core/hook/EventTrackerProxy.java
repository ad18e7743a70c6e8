/*
 * Wraps the EventTracker registered in RVProxy so that some tracking calls also feed the tools
 * channel. replaceEventTracker installs the wrapper around the current tracker, and
 * resetEventTracker puts the wrapped tracker back. Both check the registered type, so neither
 * wraps twice nor unwraps a tracker that is not a proxy. Stub and cost calls first send a
 * STARTUP_TIME OperationRequest through RVToolsManager when one is registered, then delegate. The
 * other calls delegate directly, and error and event also print their key to standard output.
 */
package com.alibaba.ariver.tools.core.hook;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class EventTrackerProxy implements EventTracker {

    /**
     * Every call is forwarded to this tracker. It is non-null because the private constructor is
     * only reached after replaceEventTracker's null check.
     */
    private EventTracker mRealEventTracker;

    private EventTrackerProxy(EventTracker realEventTracker) {
        mRealEventTracker = realEventTracker;
    }

    /**
     * Does nothing when no tracker is registered or when it is already a proxy, so repeated calls
     * keep a single layer of wrapping.
     */
    public static void replaceEventTracker() {
        EventTracker realEventTracker = RVProxy.get(EventTracker.class);
        if (!(realEventTracker instanceof EventTrackerProxy) && realEventTracker != null) {
            RVProxy.set(EventTracker.class, new EventTrackerProxy(realEventTracker));
        }
    }

    public static void resetEventTracker() {
        EventTracker realInterceptor = RVProxy.get(EventTracker.class);
        // Only one proxy layer is removed, which matches replaceEventTracker never stacking
        // proxies.
        if (realInterceptor instanceof EventTrackerProxy) {
            RVProxy.set(EventTracker.class, ((EventTrackerProxy) realInterceptor).getRealEventTracker());
        }
    }

    public EventTracker getRealEventTracker() {
        return mRealEventTracker;
    }

    @Override
    public Event stub(Node node, String stubName) {
        // The timestamp is taken as the current elapsedRealtime when the proxy sees the call,
        // before delegating.
        dispatchEventTrackStubIfNeeded(stubName, SystemClock.elapsedRealtime());
        return mRealEventTracker.stub(node, stubName);
    }

    @Override
    public Event stub(Node node, String trackId, long timestamp) {
        dispatchEventTrackStubIfNeeded(trackId, timestamp);
        return mRealEventTracker.stub(node, trackId, timestamp);
    }

    @Override
    public Event cost(Node node, String key, long costTime) {
        dispatchEventTrackCostIfNeeded(key, costTime);
        return mRealEventTracker.cost(node, key, costTime);
    }

    /**
     * Prints the key before delegating; nothing is sent to the tools channel for errors.
     */
    @Override
    public Event error(Node node, String key, String error) {
        System.out.println(key);
        return mRealEventTracker.error(node, key, error);
    }

    @Override
    public Event whiteScreen(Node node, String key, String url, Map<String, Object> params) {
        return mRealEventTracker.whiteScreen(node, key, url, params);
    }

    @Override
    public Event whiteScreen(Node node, String key, String url, String H5Url, Map<String, Object> params) {
        return mRealEventTracker.whiteScreen(node, key, url, H5Url, params);
    }

    @Override
    public Event whiteScreen(String key, String url, Map<String, Object> params) {
        return mRealEventTracker.whiteScreen(key, url, params);
    }

    @Override
    public Event interceptLoad(Node parentNode, String interceptName, Map<String, Object> params) {
        return mRealEventTracker.interceptLoad(parentNode, interceptName, params);
    }

    @Override
    public void event(Node parentNode, Event event) {
        System.out.println(event.getKey());
        mRealEventTracker.event(parentNode, event);
    }

    @Override
    public void addAttr(Node node, String key, String value) {
        mRealEventTracker.addAttr(node, key, value);
    }

    @Override
    public void logPageAbnormal(Node rootNode){
        mRealEventTracker.logPageAbnormal(rootNode);
    }

    /**
     * Skips building the payload when no RVToolsManager is registered. For example, trackId "a" at
     * timestamp 12345 sends {trackId:"a", timestamp:12345} as STARTUP_TIME.
     */
    private void dispatchEventTrackStubIfNeeded(String trackId, long timestamp) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("trackId", trackId);
        data.put("timestamp", timestamp);
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.STARTUP_TIME, data));
    }

    private void dispatchEventTrackCostIfNeeded(String trackId, long costTime) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("trackId", trackId);
        // costTime is added only when it is positive. A cost of 120 sends {trackId, costTime:120},
        // while 0 or a negative value sends only the trackId. Stub and cost payloads share the
        // STARTUP_TIME type and are told apart by which extra field is present.
        if (costTime > 0) {
            data.put("costTime", costTime);
        }
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.STARTUP_TIME, data));
    }
}
