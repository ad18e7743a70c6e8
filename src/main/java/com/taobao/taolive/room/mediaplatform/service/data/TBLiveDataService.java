/*
 * Turns live-room messages and events into JSON strings and delivers them through the AbsService
 * callback list. The constructor registers the instance with TBLiveVideoEngine as a message
 * listener for six message types and as a power-message interceptor, and with TBLiveEventCenter as
 * an event observer; onDestroy clears the callbacks and undoes all three. onMessageReceived and
 * onEvent wrap each payload as a type and data pair and send it through notifyMessageCallback.
 * onInterceptPowerMessage forwards only the types added with subscribePowerMessage, through
 * notifyPowerMessageCallback. The class also offers getters for stored room, activity and
 * fans-level data, a setter for fans-level fields, and sendMessage, which uses a lazily built
 * InteractBusiness.
 */
package com.taobao.taolive.room.mediaplatform.service.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveDataService extends AbsService implements IEventObserver, TBMessageProvider.IMessageListener, TBMessageProvider.IPowerMessageInterceptor {
    private static final String TAG = "TBLiveDataService";
    public static transient volatile IpChange $ipChange;
    /**
     * Built on the first sendMessage and reused afterwards.
     */
    private InteractBusiness mInteractBusiness;
    /**
     * Power message types to forward. subscribePowerMessage keeps each type in it once, and
     * onInterceptPowerMessage ignores any type not listed here.
     */
    private ArrayList<Integer> mPowerMessageTypes;

    public TBLiveDataService() {
        this.mInteractBusiness = null;
        this.mPowerMessageTypes = new ArrayList<>();
        // Registering in the constructor makes each instance receive messages as soon as it is
        // built; only onDestroy detaches it again.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int i) {
                IpChange ipChange = $ipChange;
                // Accepts only types 1036, 102, 1038, 1039, 1042 and 1055, which are exactly the
                // types onMessageReceived branches on.
                return (ipChange == null || !(ipChange instanceof IpChange)) ? i == 1036 || i == 102 || i == 1038 || i == 1039 || i == 1042 || i == 1055 : ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, Integer.valueOf(i)})).booleanValue();
            }
        });
        TBLiveVideoEngine.getInstance().addPowerMessageInterceptor(this);
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    public String getLiveDetailData() {
        IpChange ipChange = $ipChange;
        // A null raw video info becomes the empty string; the getter is called once to test the
        // value and again to return it.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TBLiveGlobals.getRawVideoInfo() != null ? TBLiveGlobals.getRawVideoInfo() : "" : (String) ipChange.ipc$dispatch("getLiveDetailData.()Ljava/lang/String;", new Object[]{this});
    }

    public String getActivityBizData() {
        IpChange ipChange = $ipChange;
        // Same null-to-empty mapping as getLiveDetailData, applied to the stored activity data.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TBLiveGlobals.getActivityBizData() != null ? TBLiveGlobals.getActivityBizData() : "" : (String) ipChange.ipc$dispatch("getActivityBizData.()Ljava/lang/String;", new Object[]{this});
    }

    public String getFansLevelInfo() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? FansLevelInfo.getInstace().getOriginDetailData() != null ? FansLevelInfo.getInstace().getOriginDetailData() : "" : (String) ipChange.ipc$dispatch("getFansLevelInfo.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Copies only the level, scopeId and subScopeId keys, and each only when it is non-empty, so
     * missing or empty values keep the current FansLevelInfo fields; a null map changes nothing.
     * For example, a map with level "3" and an empty scopeId sets the level to "3" and leaves the
     * old scope id.
     */
    public void setFansLevelInfo(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setFansLevelInfo.(Ljava/util/Map;)V", new Object[]{this, map});
            return;
        }
        if (map != null) {
            String level = map.get("level");
            if (!TextUtils.isEmpty(level)) {
                FansLevelInfo.getInstace().setCurrentLevel(level);
            }
            String scopeId = map.get("scopeId");
            if (!TextUtils.isEmpty(scopeId)) {
                FansLevelInfo.getInstace().setScopeId(scopeId);
            }
            String subScopeId = map.get("subScopeId");
            if (!TextUtils.isEmpty(subScopeId)) {
                FansLevelInfo.getInstace().setSubScopeId(subScopeId);
            }
        }
    }

    public void sendMessage(String topic, int msgType, String content, ISendStudioMessageCallback sendCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mInteractBusiness == null) {
                this.mInteractBusiness = new InteractBusiness();
            }
            // The fourth argument is passed as null, and any result of the send reaches the caller
            // only through sendCallback.
            this.mInteractBusiness.sendStudioMessage(topic, msgType, content, null, sendCallback);
            return;
        }
        ipChange.ipc$dispatch("sendMessage.(Ljava/lang/String;ILjava/lang/String;Lcom/taobao/taolive/sdk/model/ISendStudioMessageCallback;)V", new Object[]{this, topic, Integer.valueOf(msgType), content, sendCallback});
    }

    public void subscribePowerMessage(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The contains check keeps each type once, so subscribing twice and then unsubscribing
            // once leaves the type unsubscribed.
            if (!this.mPowerMessageTypes.contains(Integer.valueOf(i))) {
                this.mPowerMessageTypes.add(Integer.valueOf(i));
            }
        } else {
            ipChange.ipc$dispatch("subscribePowerMessage.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void unSubscribePowerMessage(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mPowerMessageTypes.contains(Integer.valueOf(i))) {
                // The argument is boxed, so ArrayList.remove(Object) removes by value. Passing the
                // raw int would call remove(int) and delete the element at that position instead.
                this.mPowerMessageTypes.remove(Integer.valueOf(i));
            }
        } else {
            ipChange.ipc$dispatch("unSubscribePowerMessage.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.service.AbsService, com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // super.onDestroy clears the callbacks first. The three unregistrations then stop the
            // engine and the event center from calling into this instance.
            super.onDestroy();
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
            TBLiveVideoEngine.getInstance().removePowerMessageInterceptor(this);
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
    public void onMessageReceived(int msgType, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "tblivedataservice onMessageReceived ----");
            // For this type data must be a String, or the cast throws.
            if (msgType == 1036 && data != null) {
                String message = (String) data;
                if (!TextUtils.isEmpty(message)) {
                    JSONObject jsonObject = null;
                    try {
                        // Text that is not a JSON object is logged and sent unchanged. A valid
                        // object is sent as JSONObject.toString output, so for example "{ \"a\" :
                        // 1 }" goes out as {"a":1}.
                        jsonObject = new JSONObject((String) data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        message = jsonObject.toString();
                    }
                    notifyMessageCallback("TBLiveWVPlugin.Event.message", message);
                }
            } else if (msgType == 102) {
                // Payloads of any other class under type 102 are dropped without notice. The
                // message object is serialized by fastjson and nested as a string under data, so
                // receivers must parse data a second time.
                if (data instanceof JoinNotifyMessage) {
                    JoinNotifyMessage joinNotifyMessage = (JoinNotifyMessage) data;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "joinMsg");
                        jsonObject.put("data", JSON.toJSONString(joinNotifyMessage));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If a put fails, the object is still sent with whatever keys were set before
                    // the failure.
                    notifyMessageCallback("TBLiveWVPlugin.Event.message", jsonObject.toString());
                }
            } else if (msgType == 1038) {
                JSONObject jsonObject = new JSONObject();
                if (data != null && !TextUtils.isEmpty((String) data)) {
                    try {
                        jsonObject.put("type", "addHighLight");
                        // Here too data must be a String, and empty text sends nothing.
                        jsonObject.put("data", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyMessageCallback("TBLiveWVPlugin.Event.message", jsonObject.toString());
                }
            } else if (msgType == 1039) {
                if (data instanceof TBTVProgramMessage) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "changeTBTVProgram");
                        // As with join messages, the program message is nested as a fastjson
                        // string, not as a JSON object.
                        jsonObject.put("data", JSON.toJSONString(data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyMessageCallback("TBLiveWVPlugin.Event.message", jsonObject.toString());
                }
            } else if (msgType == 1042) {
                // Ignores the message payload and reads the current theme from the stored video
                // info; nothing is sent when no video info is stored.
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    skinConfig4Weex(videoInfo.themeAction, videoInfo.theme);
                }
            } else if (msgType == 1055 && data != null) {
                // Any non-null payload is cast to LiveInteractiveMessage. Errors from put are
                // swallowed, and the object is still sent even if it is partly filled.
                LiveInteractiveMessage liveInteractiveMessage = (LiveInteractiveMessage) data;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "taskInteractive");
                    jsonObject.put("data", liveInteractiveMessage.data);
                } catch (Exception e) {
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.message", jsonObject.toString());
            }
        } else {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, Integer.valueOf(msgType), data});
        }
    }

    /**
     * Builds the theme event from HashMaps and serializes it with fastjson, so the theme map is
     * nested as a JSON object rather than as a string, unlike the org.json branches above.
     */
    private void skinConfig4Weex(String action, HashMap<String, String> theme) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap themeData = new HashMap();
            themeData.put("action", action);
            themeData.put("theme", theme);
            HashMap eventData = new HashMap();
            eventData.put("type", "theme");
            eventData.put("data", themeData);
            notifyMessageCallback("TBLiveWVPlugin.Event.message", JSON.toJSONString(eventData));
            return;
        }
        ipChange.ipc$dispatch("skinConfig4Weex.(Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, action, theme});
    }

    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The event name must equal the one from observeEvents, and the payload must be a
            // String. It is wrapped under the taskInteractive type, the same type used for message
            // 1055.
            if ("com.taolive.taolive.room.fanslevel_update_reward_bubble".equals(event) && data != null && (data instanceof String)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "taskInteractive");
                    jsonObject.put("data", data);
                } catch (Exception e) {
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.message", jsonObject.toString());
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        // Observes a single event, matching the check in onEvent.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new String[]{"com.taolive.taolive.room.fanslevel_update_reward_bubble"} : (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IPowerMessageInterceptor
    public boolean onInterceptPowerMessage(TLiveMsg tLiveMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onInterceptPowerMessage.(Lcom/taobao/taolive/sdk/model/message/TLiveMsg;)Z", new Object[]{this, tLiveMsg})).booleanValue();
        } else if (this.mPowerMessageTypes == null || !this.mPowerMessageTypes.contains(Integer.valueOf(tLiveMsg.type))) {
            return false;
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onInterceptPowerMessage = " + JSON.toJSONString(tLiveMsg));
            String data = "";
            // Types 10100 to 10105 serialize the data field with fastjson; any other type builds a
            // String directly from that field.
            switch (tLiveMsg.type) {
                case 10100:
                case 10101:
                case 10102:
                case 10103:
                case 10104:
                case 10105:
                    try {
                        data = JSON.toJSONString(tLiveMsg.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    data = new String(tLiveMsg.data);
                    break;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msgType", tLiveMsg.type);
                jsonObject.put("data", data);
            } catch (Exception e) {
            }
            // Returns false even after forwarding, so this method never reports a message as
            // intercepted.
            notifyPowerMessageCallback("TBLiveWVPlugin.Event.powermessage", jsonObject.toString(), tLiveMsg.type);
            return false;
        }
    }

    /**
     * Lets dispatched code reach the parent onDestroy. A key whose hash matches the single case
     * runs super$onDestroy and returns null; any other key throws InstantReloadException, and
     * every throwable is rethrown unchecked through rethrow$.
     */
    public static Object ipc$super(TBLiveDataService service, String methodKey, Object... args) {
        try {
            if (methodKey.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodKey, Integer.valueOf(methodKey.hashCode()),
                        "com/taobao/taolive/room/mediaplatform/service/data/TBLiveDataService"));
            }
            service.super$onDestroy();
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a route to AbsService.onDestroy, which a static method cannot
     * call with super directly.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
