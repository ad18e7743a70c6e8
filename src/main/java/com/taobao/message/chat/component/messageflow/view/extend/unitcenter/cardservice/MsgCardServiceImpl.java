/*
 * Relays card lifecycle and click events from a message view to a Weex page and routes the page's
 * answers back to the waiting native callback. Each event method goes through callWeex, which
 * builds a request JSON with a key from the instance, the event type and a per-instance counter.
 * It bubbles that request through the MessageView under a template-based event name and keeps the
 * callback plus a ten-second timeout runnable in callbackHolderMap. onEvent, registered with
 * WeexCallNativeCenter at construction, resolves answers by key on the UIHandler; onDestroyed
 * cancels timeouts, drops entries and unregisters.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.cardservice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.unit.center.model.WeexCallNativeCenter;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.model.WeexListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MsgCardServiceImpl implements MsgCardService, WeexListener {

    /**
     * When set, each method hands its signature and arguments to ipc$dispatch and returns without
     * running its own body; getBizKey returns that call's result.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MsgCardServiceImpl";

    private MessageView messageView;
    // pending callbacks, added in callWeex, removed by onEvent or after the timeout
    public Map<String,CallInfo> callbackHolderMap = new ConcurrentHashMap<>();
    // sequence appended to each call key so that repeated calls stay distinct
    private final AtomicLong callSeq = new AtomicLong();

    /**
     * Last call time in milliseconds per event type; it is static, so all instances share it, and
     * it only feeds eventPreviousTS.
     */
    private static volatile HashMap<String, Long> lastEventTimeMap = new HashMap<>(8);


    /**
     * The registration is what routes Weex answers into onEvent; it lasts until onDestroyed.
     */
    public MsgCardServiceImpl(MessageView messageView){
        this.messageView = messageView;
        WeexCallNativeCenter.registerListener(this);
    }

    /**
     * The five event methods differ only in the event type string, e.g. onLongClick passes
     * "on_long_click_event"; the other arguments go to callWeex unchanged.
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

        // Pending callbacks are discarded without being notified.
        // The timeout runnables of this instance are removed, so none fires after destruction.
        if(callbackHolderMap != null){
            for (CallInfo callInfo : callbackHolderMap.values()) {
                UIHandler.removeCallbacks(callInfo.runnable);
            }
            callbackHolderMap.clear();
        }
        // Unregistering after the clear stops any later answer from reaching onEvent for this
        // instance.
        WeexCallNativeCenter.unRegisterListener(this);

    }

    private void callWeex(String eventType, JSONObject params, JSONObject data, String instanceId, WeexCallback callback) {

        IpChange change = $ipChange;
        if (change != null){
            change.ipc$dispatch("callWeex.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/taobao/unit/center/model/WeexCallback;)V", new Object[]{this, eventType, params, data, instanceId, callback});
            return;
        }

        // A per-call sequence suffix, e.g. "card1_on_click_event_3", keeps a second call with the
        // same instance and event type from replacing the pending entry.
        final String newUniqueKey = instanceId + "_" + eventType + "_" + callSeq.incrementAndGet();

        long now = System.currentTimeMillis();
        // A missing entry gives 0; a first appear at 1000 sends eventPreviousTS 0, and the next
        // appear at 4000 sends 1000.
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

        // Stored only after the request is built, so the request carries the previous time rather
        // than its own.
        lastEventTimeMap.put(eventType, now);

        if (Env.isDebug() && MessageLog.isDebug()) {
            MessageLog.d(TAG, "callWeex:\n" + JSONObject.toJSONString(nativeTobWeexDataObj));
        }

        // The template name forms the bubbled event name, e.g. "order" gives
        // "dinamicx_card_call_weex_event_order"; missing data or template leaves the suffix empty.
        String bizKey = getBizKey(data);

        BubbleEvent eventCallWeex = new BubbleEvent("dinamicx_card_call_weex_event_" + bizKey);
        eventCallWeex.object = nativeTobWeexDataObj;
        messageView.dispatch(eventCallWeex);

        // reports a failed call if no answer arrives before the timeout
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The map check turns this into a no-op once onEvent removed the entry or
                // onDestroyed cleared the map.
                if(!callbackHolderMap.containsKey(newUniqueKey)){
                    return;
                }
                CallInfo callInfo = callbackHolderMap.get(newUniqueKey);
                callbackHolderMap.remove(newUniqueKey);
                // Only this path passes true as the third argument, marking a timeout; with no
                // answer available the request itself is returned, with isEventHandled false.
                callInfo.callback.onData(nativeTobWeexDataObj, false, true);
                MessageLog.e(TAG, "callWeexFail:\n" + JSONObject.toJSONString(nativeTobWeexDataObj));
            }
        };

        // 10 * 1000 ms is ten seconds; the entry stays pending until an answer, this timeout or
        // onDestroyed removes it.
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

        // A null answer is ignored and not logged.
        if(data == null){
            return;
        }

        MessageLog.d(TAG, "onEvent:\n" + JSONObject.toJSONString(data));

        // The lookup and the callback run in a runnable posted to UIHandler, so answered and
        // timed-out callbacks are both invoked from that handler.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {

                String uniqueKey = data.getString("uniqueKey");

                // An answer missing its key, or carrying a key that is no longer pending, is
                // dropped without calling anyone.
                if (TextUtils.isEmpty(uniqueKey)) {
                    return;
                }

                CallInfo callInfo = callbackHolderMap.get(uniqueKey);
                if(callInfo == null){
                    return;
                }

                // Absent flags are read as false.
                boolean isEventHandled = data.getBoolean("isEventHandled") != null ? data.getBoolean("isEventHandled") : false;

                boolean keepAlive = data.getBoolean("keepAlive") != null ? data.getBoolean("keepAlive") : false;

                // With keepAlive true the entry stays but its timeout is cancelled below, so
                // further answers with this key keep reaching the callback until one arrives
                // without keepAlive or onDestroyed runs.
                if (!keepAlive) {
                    callbackHolderMap.remove(uniqueKey);
                }

                // The timeout is cancelled before calling back, so an answered call never also
                // reports a timeout.
                UIHandler.removeCallbacks(callInfo.runnable);
                callInfo.callback.onData(data, isEventHandled, false);
            }
        });

    }

    /**
     * Gives "" when data or its "template" object is absent; otherwise it gives the template's
     * "name", which can be null.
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
     * Holds a caller's callback together with its timeout runnable, so onEvent and onDestroyed can
     * remove the runnable from UIHandler by reference.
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
