/*
 * Forwards card lifecycle and click events to a Weex page and matches the page's answers back to
 * native callbacks. Each event method calls callWeex, which builds a request JSON with a generated
 * uniqueKey, bubbles it through the owning component under an event name taken from the card
 * template, and stores the callback with a ten-second timeout runnable in callbackHolderMap.
 * Answers arrive in onEvent, which is registered with WeexCallNativeCenter in the constructor; on
 * the UIHandler it finds the entry by key, cancels the timeout and calls back. onDestroyed drops
 * pending entries and unregisters.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.unit.center.model.WeexCallNativeCenter;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.model.WeexListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DinamicXWeexBridgeImpl implements IDinamicXWeexBridge, WeexListener {

    /**
     * When set, each method passes its own signature and arguments to ipc$dispatch and returns at
     * once without running its body; getBizKey returns whatever that call yields.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "DinamicXWeexBridgeImpl";

    private AbsComponent component;
    // pending callbacks, added in callWeex, removed by onEvent or after the timeout
    public Map<String,CallInfo> callbackHolderMap = new ConcurrentHashMap<>();

    /**
     * Time in milliseconds of the latest call per event type; it is static, so it is shared by all
     * instances, and it is read only to fill eventPreviousTS.
     */
    private static volatile HashMap<String, Long> lastEventTimeMap = new HashMap<>(8);


    /**
     * Registering here is what routes Weex answers to onEvent; the registration stays until
     * onDestroyed.
     */
    public DinamicXWeexBridgeImpl(AbsComponent component){
        this.component = component;
        WeexCallNativeCenter.registerListener(this);
    }

    /**
     * The five event methods differ only in the event type string they pass to callWeex, e.g.
     * onClick sends "on_click_event"; params, data, instanceId and callback go through unchanged.
     */
    @Override
    public void onCreate(JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onCreate.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, params, data, instanceId, callback});
            return;
        }

        callWeex("on_create_event", params, data, instanceId, callback);

    }

    @Override
    public void onAppear(JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onAppear.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, params, data, instanceId, callback});
            return;
        }

        callWeex("on_appear_event", params, data, instanceId, callback);

    }

    @Override
    public void onDisAppear(JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onDisAppear.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, params, data, instanceId, callback});
            return;
        }

        callWeex("on_disappear_event", params, data, instanceId, callback);

    }

    @Override
    public void onClick(JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onClick.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, params, data, instanceId, callback});
            return;
        }

        callWeex("on_click_event", params, data, instanceId, callback);

    }

    @Override
    public void onLongClick(JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onLongClick.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, params, data, instanceId, callback});
            return;
        }

        callWeex("on_long_click_event", params, data, instanceId, callback);

    }



    @Override
    public void onDestroyed() {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onDestroyed.()V", new Object[]{this});
            return;
        }

        // Pending callbacks are dropped without being called, neither answered nor timed out.
        // The timeout runnables of this instance are removed from UIHandler first, so none fires
        // after destruction.
        if(callbackHolderMap != null){
            for (CallInfo callInfo : callbackHolderMap.values()) {
                UIHandler.removeCallbacks(callInfo.runnable);
            }
            callbackHolderMap.clear();
        }
        // Unregistering after the clear means no later answer reaches onEvent for this instance.
        WeexCallNativeCenter.unRegisterListener(this);

    }

    private void callWeex(String eventType, JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("callWeex.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, eventType, params, data, instanceId, callback});
            return;
        }

        // Joins the instance id, event type and a UUID from WXUtil; the Weex side must echo this
        // back as "uniqueKey" for onEvent to find the callback.
        final String newUniqueKey = instanceId + "_" + eventType + "_" + WXUtil.getUUID();

        long now = System.currentTimeMillis();
        // A missing entry gives 0. For example, a first click at 1000 sends eventPreviousTS 0, and
        // a later click at 2500 sends 1000.
        Long pre = lastEventTimeMap.get(eventType);
        long preUTArgs = pre != null ? pre : 0L;
        JSONObject nativeTobWeexDataObj = new JSONObject();
        nativeTobWeexDataObj.put("eventType", eventType);
        nativeTobWeexDataObj.put("eventCurrentTS", now);
        nativeTobWeexDataObj.put("eventPreviousTS", preUTArgs);
        nativeTobWeexDataObj.put("params", params);
        nativeTobWeexDataObj.put("data", data);
        nativeTobWeexDataObj.put("uniqueKey", newUniqueKey);
        nativeTobWeexDataObj.put("jsSDKVersion","9");

        // Stored after the request is built, so the request carries the previous time, not its
        // own.
        lastEventTimeMap.put(eventType, now);

        if (Env.isDebug() && MessageLog.isDebug()) {
            MessageLog.d(TAG, "callWeex:\n" + JSONObject.toJSONString(nativeTobWeexDataObj));
        }

        // The template name picks the event name: "order" gives
        // "dinamicx_card_call_weex_event_order", while missing data or template gives
        // "dinamicx_card_call_weex_event_".
        String bizKey = getBizKey(data);

        BubbleEvent eventCallWeex = new BubbleEvent("dinamicx_card_call_weex_event_" + bizKey);
        eventCallWeex.object = nativeTobWeexDataObj;
        component.dispatch(eventCallWeex);

        // reports a failed call if no answer arrives before the timeout
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checking the map first makes the timeout do nothing once onEvent has removed the
                // entry or onDestroyed has cleared it.
                if(!callbackHolderMap.containsKey(newUniqueKey)){
                    return;
                }
                CallInfo callInfo = callbackHolderMap.get(newUniqueKey);
                callbackHolderMap.remove(newUniqueKey);
                // The third argument is true only on this path, marking a timeout; the request
                // itself is handed back because no answer exists, with isEventHandled false.
                callInfo.callback.onData(nativeTobWeexDataObj, false, true);
                MessageLog.e(TAG, "callWeexFail:\n" + JSONObject.toJSONString(nativeTobWeexDataObj));
            }
        };

        // 10 * 1000 ms is ten seconds; the entry then stays pending until an answer, this timeout
        // or onDestroyed removes it.
        UIHandler.postDelayed(runnable, 10 * 1000);
        callbackHolderMap.put(newUniqueKey, new CallInfo(callback, runnable));

    }

    @Override
    public void onEvent(JSONObject data) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("onEvent.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
            return;
        }

        // A null answer is ignored without logging.
        if(data == null){
            return;
        }

        MessageLog.d(TAG, "onEvent:\n" + JSONObject.toJSONString(data));

        // Lookup and callback run in a runnable posted to UIHandler, so answered callbacks are
        // invoked from that handler, as timeouts are.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {

                String uniqueKey = data.getString("uniqueKey");

                // Answers without a uniqueKey, or with one no longer pending because it was
                // answered, timed out or cleared, are dropped silently.
                if (TextUtils.isEmpty(uniqueKey)) {
                    return;
                }

                CallInfo callInfo = callbackHolderMap.get(uniqueKey);
                if(callInfo == null){
                    return;
                }

                // Absent flags count as false.
                boolean isEventHandled = data.getBoolean("isEventHandled") != null ? data.getBoolean("isEventHandled") : false;

                boolean keepAlive = data.getBoolean("keepAlive") != null ? data.getBoolean("keepAlive") : false;

                // With keepAlive true the entry stays while its timeout is still cancelled below,
                // so later answers with the same key keep reaching the callback until one comes
                // without keepAlive or onDestroyed clears the map.
                if (!keepAlive) {
                    callbackHolderMap.remove(uniqueKey);
                }

                // Cancelling the timeout before calling back keeps an answered call from also
                // reporting a timeout later.
                UIHandler.removeCallbacks(callInfo.runnable);
                callInfo.callback.onData(data, isEventHandled, false);
            }
        });

    }

    /**
     * Returns "" when data or its "template" object is missing; otherwise it returns the
     * template's "name" string, which may itself be null.
     */
    private String getBizKey(JSONObject data){

        IpChange change = $ipChange;
        if (change != null){
            return (String)change.ipc$dispatch("getBizKey.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{this, data});
        }

        if(data == null){
            return "";
        }
        JSONObject template = data.getJSONObject("template");
        if(template == null){
            return "";
        }
        String name = template.getString("name");
        return name;
    }

    /**
     * Pairs a caller's callback with its timeout runnable, so onEvent and onDestroyed can cancel
     * the runnable through the stored reference.
     */
    public static class CallInfo {

        public static transient volatile IpChange $ipChange;
        public WeexCallback callback;
        public Runnable runnable;

        public CallInfo(WeexCallback weexCallback, Runnable runnable) {
            this.callback = weexCallback;
            this.runnable = runnable;
        }
    }
}
