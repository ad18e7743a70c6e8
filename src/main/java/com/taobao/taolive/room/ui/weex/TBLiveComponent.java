/*
 * Relays live-room messages from TBLiveVideoEngine and TBLiveEventCenter to a Weex page, as a
 * component that only fires events. When the page declares "receivemessage", the constructor
 * subscribes to the engine for the types in sMsgTypeSet, registers as an observer of the add_item
 * event and starts a one-second handler loop. Incoming messages become single-entry maps keyed by
 * a numeric string and are queued in mMessagesForWeex. Each tick fires the whole queue as one JSON
 * array and then empties it. Item-list messages can also go out at once through the "push" event
 * via postMSG when TaoLiveConfig.useWeexItemList() is on, and destroy unregisters everything and
 * stops the loop.
 */
package com.taobao.taolive.room.ui.weex;

import telnenor.com.unwbase.UNWManager;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.CardUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.EndEditItemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodMessage;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.model.message.TextMessage;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBLiveComponent extends WXComponent implements IEventObserver, IHandler {

    /**
     * When set, each method that checks it hands its own name, signature and arguments to
     * ipc$dispatch and skips its body, returning the dispatch result where the method has one.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * "push" carries one message at once; "pushstared" is fired back when registered;
     * "procbackevent" toggles back-key handling; "receivemessage" receives the batched queue.
     */
    public static final String sPUSHEVENT = "push";
    public static final String sSENDREQUEST = "pushstared";
    public static final String sPROCBACKEVENT = "procbackevent";
    public static final String sRECEIVEMESSAGE = "receivemessage";
    /**
     * Only the handler's what-code; the 1000 ms delay in startLoop and handleMessage is a separate
     * literal.
     */
    private static final int MSG_LOOP = 1000;
    /**
     * True while the page listens for procbackevent; decides whether onKeyDown forwards the key
     * and reports it as handled.
     */
    private boolean mProcBackEvent;
    /**
     * Queue of single-entry maps, each from a numeric-string key to a JSON string, filled by the
     * listener and onEvent and drained by each MSG_LOOP tick.
     */
    private ArrayList<Map<String, Object>> mMessagesForWeex = new ArrayList<>();
    /**
     * Filter for the subscription made in the constructor; types 1004, 1030 and 1032, which the
     * listener also handles, are absent, and in this class only the push filter in addEvent
     * accepts them.
     */
    public static Set<Integer> sMsgTypeSet = new HashSet<>();

    static {
        // message types forwarded to the "receivemessage" event
        sMsgTypeSet.add(1009);
        sMsgTypeSet.add(1000);
        sMsgTypeSet.add(100);
        sMsgTypeSet.add(101);
        sMsgTypeSet.add(1002);
        sMsgTypeSet.add(102);
        sMsgTypeSet.add(1011);
        sMsgTypeSet.add(1023);
        sMsgTypeSet.add(1021);
        sMsgTypeSet.add(1022);
        sMsgTypeSet.add(1018);
        sMsgTypeSet.add(1029);
    }

    public TBLiveComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The subscriptions and the loop are set up only if receivemessage is among the events
        // declared at construction; otherwise nothing is subscribed and no loop runs, though
        // destroy still calls the unregister methods.
        if (basicComponentData != null && basicComponentData.getEvents() != null && basicComponentData.getEvents().contains(sRECEIVEMESSAGE)) {
            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int messageType) {
                    return sMsgTypeSet.contains(messageType);
                }
            });
            TBLiveEventCenter.getInstance().registerObserver(this);
            // Schedules the first MSG_LOOP tick; each tick schedules the next, so the loop runs
            // until stopLoop in destroy.
            startLoop();
            VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo();
            // Chat messages are pulled from the engine only when video info exists and its
            // fetchCommentsUseMtop flag is false; a null VideoInfo skips the pull.
            if (mVideoInfo != null && !mVideoInfo.fetchCommentsUseMtop) {
                TBLiveVideoEngine.getInstance().pullChatMessage();
            }
        }
    }

    /**
     * Turns a card message accepted by CardUtils.isEtaoMsg into a one-element
     * ShareGoodsListMessage. The first component supplies data.etaoExtend, a JSON array string
     * whose first object fills the goods fields. If the parsed object or components is null or
     * empty, or the etaoExtend array is, the goods entry keeps its default fields but is still
     * sent and queued. Parse or cast errors are logged and nothing is sent; a null message does
     * nothing.
     */
    public void processEtaoMsg(TLiveMsg tLiveMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("processEtaoMsg.(Lcom/taobao/taolive/sdk/model/message/TLiveMsg;)V", new Object[]{this, tLiveMsg});
        } else if (tLiveMsg == null) {
        } else {
            if (CardUtils.isEtaoMsg(String.valueOf(tLiveMsg.type), new String(tLiveMsg.data))) {
                try {
                    ShareGoodsListMessage listMessage = new ShareGoodsListMessage();
                    listMessage.goodsList = new ShareGoodMessage[1];
                    ShareGoodMessage goodsList = new ShareGoodMessage();
                    JSONObject jsonObject = JSONObject.parseObject(new String(tLiveMsg.data));
                    if (jsonObject != null) {
                        JSONArray components = jsonObject.getJSONArray("components");
                        if (components != null && components.size() > 0) {
                            // Only the first component and the first etaoExtend entry are read;
                            // later entries are ignored.
                            String etaoExtend = ((JSONObject) components.get(0)).getJSONObject("data").getString("etaoExtend");
                            JSONArray etaoExtendObject = JSONObject.parseArray(etaoExtend);
                            if (etaoExtendObject != null && etaoExtendObject.size() > 0) {
                                JSONObject jsonObjectExtend = etaoExtendObject.getJSONObject(0);
                                goodsList.isDuplicate = jsonObjectExtend.getString("duplicate");
                                goodsList.itemId = jsonObjectExtend.getString("itemId");
                                goodsList.itemName = jsonObjectExtend.getString("itemName");
                                goodsList.itemPic = jsonObjectExtend.getString("itemPic");
                                goodsList.itemPrice = jsonObjectExtend.getString("itemPrice");
                                goodsList.itemUrl = jsonObjectExtend.getString("itemUrl");
                                goodsList.buyCount = jsonObjectExtend.getString("buyCount");
                                goodsList.itemH5TaokeUrl = jsonObjectExtend.getString("itemH5TaokeUrl");
                                // extendVal is itself a JSON string inside the entry, turned into
                                // a map by JsonUtils.
                                goodsList.extendVal = JsonUtils.convertToMap(jsonObjectExtend.getString("extendVal"));
                            }
                        }
                    }
                    // The slot is filled even when no fields were parsed, so the list never holds
                    // a null entry.
                    listMessage.goodsList[0] = goodsList;

                    if (TaoLiveConfig.useWeexItemList()) {
                        // Sent at once only when the item-list flag is on.
                        postMSG(10101, JSONObject.toJSONString(listMessage));
                    }

                    // Queued whatever the flag, so the receivemessage batch gets the card even
                    // when the push was skipped.
                    addMsgForWeex(genMsgForWeex(String.valueOf(10102), listMessage));

                } catch (Exception e) {
                    UNWManager.getInstance().getLogger().error("TBLiveComponent", "cardInfo2Weex", e.getMessage());
                }

            }
        }
    }

    /**
     * Queues one chat message under key 10105 as a JSON string with userId, nick and timestamp.
     * The argument must be a TLiveMsg; the cast throws for anything else.
     */
    public void addTextMsgForWeex(Object tLiveMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addTextMsgForWeex.(Ljava/lang/Object;)V", new Object[]{this, tLiveMsg});
        } else {
            TLiveMsg msg = (TLiveMsg) tLiveMsg;
            // skip the current user's own messages
            if (msg.userId.equals(String.valueOf(GardeLixAdapters.getLoginAdapter().getUserId()))) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            // Only type 10105 parses the payload as a TextMessage for info and extParams; other
            // types still produce a 10105 entry, without those two fields.
            if (msg.type == 10105) {
                TextMessage textMessage = JSON.parseObject(new String(msg.data), TextMessage.class);
                if (textMessage != null) {
                    jsonObject.put("info", textMessage.message);
                    jsonObject.put("extParams", textMessage.params);
                }
            }
            jsonObject.put("userId", msg.userId);
            jsonObject.put("nick", msg.from);
            jsonObject.put("timestamp", msg.timestamp);
            // Example: a 10105 message from user 42 saying "hi" becomes a map from "10105" to the
            // text {"info":"hi",...,"userId":"42",...}, a string rather than a nested object.
            map.put(String.valueOf(10105), jsonObject.toJSONString());
            addMsgForWeex(map);
        }
    }

    /**
     * Wraps json as a string field named itemName and stores the serialized object under msgId;
     * e.g. ("10104", "count", "5") gives a map from "10104" to the text {"count":"5"}.
     */
    public Map<String, Object> genMsgForWeex(String msgId, String itemName, String json) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map<String, Object>) ipChange.ipc$dispatch("genMsgForWeex.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, msgId, itemName, json});
        }
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(itemName, json);
        map.put(msgId, jsonObject.toString());
        return map;
    }

    /**
     * Serializes the whole object with fastjson and stores the text under msgId, so the page
     * receives it as a JSON string.
     */
    public Map<String, Object> genMsgForWeex(String msgId, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map<String, Object>) ipChange.ipc$dispatch("genMsgForWeex.(Ljava/lang/String;Ljava/lang/Object;)Ljava/util/Map;", new Object[]{this, msgId, object});
        }
        Map<String, Object> map = new HashMap<>();
        map.put(msgId, JSON.toJSONString(object));
        return map;
    }

    /**
     * Appends to the queue that the next MSG_LOOP tick flushes; null is dropped.
     */
    public void addMsgForWeex(Map<String, Object> msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addMsgForWeex.(Ljava/util/Map;)V", new Object[]{this, msg});
        } else if (msg != null) {
            mMessagesForWeex.add(msg);
        }
    }

    private void clearMsgForWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("clearMsgForWeex.()V", new Object[]{this});
        } else {
            mMessagesForWeex.clear();
        }
    }

    /**
     * Fires the push event at once, bypassing the queue, with a one-entry map from the decimal
     * type to the message; null or empty messages are dropped.
     */
    public void postMSG(int messageType, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postMSG.(ILjava/lang/String;)V", new Object[]{this, Integer.valueOf(messageType), message});
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Map<String, Object> msg = new HashMap<>();
        msg.put(Integer.toString(messageType), message);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sPUSHEVENT, msg);
    }

    /**
     * Sends the whole queue as one receivemessage event whose message field is the JSON array of
     * queued maps; an empty queue fires nothing. The queue is not cleared here, so handleMessage
     * clears it afterwards.
     */
    private void postMsgForWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postMsgForWeex.()V", new Object[]{this});
            return;
        }
        if (mMessagesForWeex != null && mMessagesForWeex.size() > 0) {
            Map<String, Object> msg = new HashMap<>();
            msg.put("message", JSON.toJSONString(mMessagesForWeex));
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sRECEIVEMESSAGE, msg);
        }
    }

    /**
     * Shared by both registrations, the receivemessage filter in the constructor and the push
     * filter in addEvent, so the switch covers types from either. Most cases cast object to the
     * type that message carries; unlisted types are ignored.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object object) {
            switch (messageType) {
                case 1002:
                    // Any payload is turned to text with toString and stored as field count under
                    // 10104.
                    addMsgForWeex(genMsgForWeex(String.valueOf(10104), "count", object.toString()));
                    break;
                case 1011:
                    addMsgForWeex(genMsgForWeex(String.valueOf(10010), "nick", (String) object));
                    break;
                case 1009:
                    // The goods list goes out twice: pushed at once as 10101 when the flag is on,
                    // and always queued under 10102. Errors while serializing or pushing are
                    // swallowed, so the queueing still happens.
                    ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) object;
                    try {
                        if (TaoLiveConfig.useWeexItemList()) {
                            String data = JSONObject.toJSONString(shareGoodsListMessage);
                            postMSG(10101, data);
                        }
                    } catch (Exception e) {
                    }
                    addMsgForWeex(genMsgForWeex(String.valueOf(10102), shareGoodsListMessage));
                    break;
                case 1032:
                    // Skipped entirely in a custom-service room; otherwise only pushed as 10102,
                    // never queued.
                    if (TBLiveGlobals.isCustomServiceRoom()) {
                        return;
                    }
                    ShareGoodsListMessage goodsListMessage = (ShareGoodsListMessage) object;
                    try {
                        if (TaoLiveConfig.useWeexItemList()) {
                            String data = JSONObject.toJSONString(goodsListMessage);
                            postMSG(10102, data);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1030:
                    // Same room check as 1032; the end-edit status is only pushed, as type 10100.
                    if (TBLiveGlobals.isCustomServiceRoom()) {
                        return;
                    }
                    EndEditItemMessage statusMessage = (EndEditItemMessage) object;
                    try {
                        if (TaoLiveConfig.useWeexItemList()) {
                            String data = JSONObject.toJSONString(statusMessage);
                            postMSG(10100, data);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1004:
                    // Ignores object and builds its own status-4 EndEditItemMessage, pushed as
                    // 10100 just like case 1030.
                    EndEditItemMessage removeMessage = new EndEditItemMessage();
                    removeMessage.status = 4;
                    try {
                        if (TaoLiveConfig.useWeexItemList()) {
                            String data = JSONObject.toJSONString(removeMessage);
                            postMSG(10100, data);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1023:
                    // The payload bytes are decoded with the default charset and queued as field
                    // data under 20002.
                    addMsgForWeex(genMsgForWeex(String.valueOf(20002), "data", new String(((TLiveMsg)object).data)));
                    break;
                case 1000:
                    // Own-user filtering happens inside addTextMsgForWeex.
                    addTextMsgForWeex(object);
                    break;
                case 1029:
                    // A batch of chat messages; each element is filtered and queued on its own, in
                    // list order.
                    List<TLiveMsg> itemList = (List<TLiveMsg>) object;
                    for (TLiveMsg liveMsg: itemList) {
                        addTextMsgForWeex(liveMsg);
                    }
                    break;
                case 1018:
                    TLiveMsg etaoTLiveMsg = (TLiveMsg) object;
                    processEtaoMsg(etaoTLiveMsg);
                    break;
                case 100:
                    // Cases 100 and 101 expect a String payload, wrapped in field data under 10001
                    // and 10002.
                    addMsgForWeex(genMsgForWeex(String.valueOf(10001), "data", (String) object));
                    break;
                case 101:
                    addMsgForWeex(genMsgForWeex(String.valueOf(10002), "data", (String) object));
                    break;
                case 102:
                    // Cases 102, 1021 and 1022 serialize the whole object under 10103, 20003 and
                    // 20004.
                    addMsgForWeex(genMsgForWeex(String.valueOf(10103), object));
                    break;
                case 1021:
                    addMsgForWeex(genMsgForWeex(String.valueOf(20003), object));
                    break;
                case 1022:
                    addMsgForWeex(genMsgForWeex(String.valueOf(20004), object));
                    break;
            }
        }
    };

    @Override
    public void addEvent(String event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addEvent.(Ljava/lang/String;)V", new Object[]{this, event});
            return;
        }
        super.addEvent(event);
        if (TextUtils.isEmpty(event)) {
        } else if (event.equals(sPUSHEVENT)) {
            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int messageType) {
                    return messageType == 1009 || messageType == 1032 || messageType == 1030
                        || messageType == 1004 || messageType == 1018;
                }
            });
        } else if (event.equals(sSENDREQUEST)) {
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sSENDREQUEST);
        } else if (event.equals(sPROCBACKEVENT)) {
            mProcBackEvent = true;
        } else if (sRECEIVEMESSAGE.equals(event)) {
        }
    }

    @Override
    public void removeEventFromView(String event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeEventFromView.(Ljava/lang/String;)V", new Object[]{this, event});
            return;
        }
        super.removeEventFromView(event);
        // Only procbackevent has an effect; removing push or receivemessage leaves the engine
        // subscription in place until destroy.
        if (event.equals(sPROCBACKEVENT)) {
            mProcBackEvent = false;
        } else if (sRECEIVEMESSAGE.equals(event)) {
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // The listener, observer and pending ticks are all dropped before the base destroy runs,
        // so no later tick fires events for this component.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        stopLoop();
        super.destroy();
    }

    /**
     * Created lazily by startLoop; stays null when receivemessage was not declared, hence the
     * check in stopLoop.
     */
    private WeakHandler mWeakHandler = null;
    private void startLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("startLoop.()V", new Object[]{this});
            return;
        }
        // An existing handler is reused.
        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler(this);
        }
        // flush queued messages to weex once per second
        mWeakHandler.sendEmptyMessageDelayed(MSG_LOOP, 1000);
    }

    private void stopLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("stopLoop.()V", new Object[]{this});
        } else if (mWeakHandler != null) {
            // A null token removes every pending message and callback, ending the loop.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns mProcBackEvent to report whether the key was taken; keyCode is not checked, so any
     * key delivered here fires procbackevent while the flag is set.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, keyCode, keyEvent});
        }
        if (mProcBackEvent) {
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sPROCBACKEVENT);
        }
        return mProcBackEvent;
    }

    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }
        // Order matters: flush, then clear, then reschedule. Clearing first would drop the batch,
        // and without rescheduling the loop would stop after one tick.
        switch (msg.what) {
            case MSG_LOOP:
                postMsgForWeex();
                clearMsgForWeex();
                mWeakHandler.sendEmptyMessageDelayed(MSG_LOOP, 1000);
                break;
        }
    }

    @Override
    public void onEvent(String tag, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, tag, data});
            return;
        }
        // The add_item data is a ChatMessage and becomes a 10105 entry shaped like those from
        // addTextMsgForWeex, but without the own-user check. Each mExtraParams key is copied as a
        // top-level string field and overwrites info, userId, nick or timestamp if a key has the
        // same name.
        if ("com.taobao.taolive.room.add_item".equals(tag)) {
            ChatMessage message=(ChatMessage)data;
            Map<String, Object> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("info", message.mContent);
            jsonObject.put("userId", message.mUserId);
            jsonObject.put("nick", message.mUserNick);
            jsonObject.put("timestamp", message.mTimestamp);
            if (message.mExtraParams != null) {
                Iterator keys = message.mExtraParams.keys();
                String currKey;
                if (keys != null) {
                    while (keys.hasNext()) {
                        currKey = (String)keys.next();
                        jsonObject.put(currKey, message.mExtraParams.optString(currKey));
                    }
                }
            }
            map.put(String.valueOf(10105), jsonObject.toJSONString());
            addMsgForWeex(map);
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // The one tag that onEvent handles.
        return new String[]{"com.taobao.taolive.room.add_item"};
    }

    @Override
    public boolean isVirtualComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isVirtualComponent.()Z", new Object[]{this});
        }
        // Always true, since the component only relays events and has nothing of its own to show.
        return true;
    }
}
