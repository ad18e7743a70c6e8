/*
 * Bridges a WindVane web page to PowerMsgService. execute reads the JSON request, picks a handler
 * by action name, and each handler forwards to the service; the service's asynchronous result goes
 * back through the call's WVCallBackContext as a JSON string with errorCode, the result and the
 * caller's context string. Pushed messages take a separate path: a Dispatcher registered on
 * subscribe posts them as powermsg.dispatch events to the web view stored by registerCallback, so
 * a page must register before it can receive pushes. toMap and fromMap convert between message
 * objects and flat maps, with binary payloads carried as Base64 text.
 */
package com.taobao.tao.powermsg.outter;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.JoinPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state lives in two fields: webView, read by every Dispatcher when a push arrives, and
 * dispatcher, replaced on each subscribe and cleared on each unsubscribe.
 */
public class PowerMsg4WW extends WVApiPlugin {

    /**
     * These key strings form the JSON contract with the page, in requests, replies and dispatch
     * events alike, so renaming one breaks pages that use the old key.
     */
    public static final String KEY_CODE = "errorCode";
    public static final String KEY_BIZ = "bizCode";
    public static final String KEY_FULL_TAGS = "sendFullTags";
    public static final String KEY_QOS = "Qos";
    public static final String KEY_ID = "messageId";
    public static final String KEY_DUP = "needAck";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_DATA = "data";
    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";
    public static final String KEY_TYPE = "subType";
    public static final String KEY_USER = "userId";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_MODE = "mode";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PARAM = "param";
    public static final String KEY_INFO = "info";
    public static final String KEY_INDEX = "index";
    public static final String KEY_SIZE = "pageSize";
    public static final String KEY_TIMESTAMP = "timestamp";
    /**
     * Only execute reads this key, to take the tag argument of the four subscribe actions.
     */
    private static final String KEY_TAG = "bizTag";
    /**
     * The event name posted to the page for both dispatched messages and dispatcher errors.
     */
    public static final String EVENT_DISPATCH = "powermsg.dispatch";
    public static final String MODULE = "powermsg";
    private static final String TAG = "MESSAGES_4WW";
    /**
     * The multi* actions register and subscribe under this channel, while the plain variants use
     * the service calls that take no channel.
     */
    public static final String  CHANNEL = "windvane";

    /**
     * Stays null until registerCallback runs; while it is null, Dispatcher drops every push and
     * error.
     */
    public IWVWebView webView;
    /**
     * Holds only the most recent Dispatcher; a second subscribe overwrites the reference held
     * here.
     */
    private Dispatcher dispatcher;

    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {

        // The parse runs before the try, so an exception thrown while parsing is not caught by
        // this method.
        JSONObject json = JSON.parseObject(params);
        try {
            // fastjson's getIntValue gives 0 for a missing key, so a request without bizCode runs
            // with bizCode 0; topic and context may be null.
            int bizCode = json.getIntValue(KEY_BIZ);
            String topic = json.getString(KEY_TOPIC);
            String jsctx = json.getString(KEY_CONTEXT);

            // Each known action returns true once its handler has been called; an unknown action,
            // or any exception thrown before a handler returns, ends in false.
            if ("registerCallback".equals(action)) { //接收JS所在的webview，用于dispatch回调
                registerCallback(bizCode, context);
                return true;
            } else if ("multiRegisterCallback".equals(action)) { //接收JS所在的webview，用于dispatch回调
                multiRegisterCallback(bizCode, context);
                return true;
            } else if ("setMsgFetchMode".equals(action)) { //设置消息拉取模式
                // A missing mode reads as 0.
                setMsgFetchMode(bizCode, topic, json.getIntValue(KEY_MODE));
                return true;
            } else if ("subscribeByTag".equals(action)) {
                //注册一个dispatcher，拿到回调后发给JS
                subscribeByTag(bizCode, topic, json.getString(KEY_FROM),
                        json.getString(KEY_TAG), jsctx, context);
                return true;
            }else if ("unSubscribeByTag".equals(action)) {
                unSubscribeByTag(bizCode, topic, json.getString(KEY_FROM),
                        json.getString(KEY_TAG), jsctx, context);
                return true;
            } else if ("multiSubscribeByTag".equals(action)) {
                //注册一个dispatcher，拿到回调后发给JS
                multiSubscribeByTag(bizCode, topic, json.getString(KEY_FROM),
                        json.getString(KEY_TAG), jsctx, context);
                return true;
            } else if ("multiUnSubscribeByTag".equals(action)) {
                multiUnSubscribeByTag(bizCode, topic, json.getString(KEY_FROM),
                        json.getString(KEY_TAG), jsctx, context);
                return true;
            }
            else if ("sendMessage".equals(action)) {
                sendMessage(bizCode, json, jsctx, context);
                return true;
            } else if ("sendTextMessage".equals(action)) {
                sendTextMessage(bizCode, json, jsctx, context);
                return true;
            } else if ("requestTopicUserList".equals(action)) {
                // Missing index or pageSize both read as 0 and are passed on unchanged.
                requestTopicUserList(bizCode, topic,
                        json.getIntValue(KEY_INDEX), json.getIntValue(KEY_SIZE), jsctx, context);
                return true;
            } else if ("requestTopicStatus".equals(action)) {
                requestTopicStatus(bizCode, topic, jsctx, context);
                return true;
            } else if ("count".equals(action)) {
                // Every value in param is turned into a Double through its string form, so
                // {"like": 3} becomes 3.0 and "2.5" becomes 2.5; a missing param object or a
                // non-numeric value throws, and the catch below makes execute return false.
                JSONObject energyObj = json.getJSONObject(KEY_PARAM);
                Map<String, Double> param = new HashMap<>();
                for (Map.Entry<String, Object> entry : energyObj.entrySet()) {
                    param.put(entry.getKey(), Double.parseDouble(entry.getValue().toString()));
                }
                // A missing needAck reads as false.
                count(bizCode, topic, json.getBooleanValue(KEY_DUP), param, jsctx, context);
                return true;
            }
        } catch (Exception e) {
            // Exceptions are only printed; the page learns of them solely through the false
            // return, as no callback is invoked.
            e.printStackTrace();
        }
        return false;
    }

    //更新JS所在的webview
    public void registerCallback(int bizCode, WVCallBackContext callback) {
        // bizCode is only logged: one web view serves all business codes, and the latest caller
        // replaces any earlier page.
        Log.d(TAG, "registerDispatcher " + bizCode);
        // No success or error is sent back for this call, so the page gets no reply to
        // registerCallback.
        this.webView = callback.getWebview();
    }

    public void multiRegisterCallback(int bizCode, WVCallBackContext callback) {
        // Identical to registerCallback; the channel distinction exists only for subscriptions.
        registerCallback(bizCode, callback);
    }

    public void setMsgFetchMode(int bizCode, String topic, int mode) {
        Log.d(TAG, "setMsgFetchMode " + bizCode + " " + mode);
        PowerMsgService.setMsgFetchMode(bizCode, topic, mode);
    }

    public void subscribeByTag(int bizCode, String topic, String from,
                         String tag, final String context, final WVCallBackContext result) {
        Log.d(TAG, "subscribe " + bizCode + topic);

        // The dispatcher is registered before the subscribe request so that a push arriving right
        // after subscription already has a receiver; the inner assignment also stores it in the
        // field.
        PowerMsgService.registerDispatcher(bizCode, dispatcher = new Dispatcher());
        // The subscription outcome reaches the page through invoke, with the page's context string
        // echoed back so it can match the reply.
        PowerMsgService.subscribe(bizCode, topic, from, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> data, Object... args) {
                invoke(code, data, context, result);
            }
        }, context);
    }

    public void unSubscribeByTag(int bizCode, String topic, String from,
                               String tag, final String context, final WVCallBackContext result) {
        Log.d(TAG, "unSubscribe " + bizCode + topic);

        PowerMsgService.unSubscribe(bizCode, topic, from, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int status, Map<String, Object> data, Object... args) {
                invoke(status, data, context, result);
            }
        }, context);
        // Clears the reference right after the request is issued, without waiting for the
        // unsubscribe result; the registration made with the service is not touched here.
        dispatcher = null;
    }

    public void multiSubscribeByTag(int bizCode, String topic, String from,
                               String tag, final String context, final WVCallBackContext result) {
        Log.d(TAG, "multiSubscribeByTag " + bizCode + topic);

        // Same flow as subscribeByTag but keyed by the windvane channel, both for the dispatcher
        // and for the subscription.
        PowerMsgService.registerDispatcher(bizCode, CHANNEL, dispatcher = new Dispatcher());
        PowerMsgService.subscribe(bizCode, topic, CHANNEL, from, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int status, Map<String, Object> data, Object... args) {
                invoke(status, data, context, result);
            }
        }, context);
    }

    public void multiUnSubscribeByTag(int bizCode, String topic, String from,
                                 String tag, final String context, final WVCallBackContext result) {
        Log.d(TAG, "multiUnSubscribeByTag " + bizCode + topic);
        // Unsubscribes the channel-keyed subscription made by multiSubscribeByTag.
        PowerMsgService.unSubscribe(bizCode, topic, CHANNEL, from, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int status, Map<String, Object> data, Object... args) {
                invoke(status, data, context, result);
            }
        }, context);
        dispatcher = null;
    }

    public void sendMessage(int bizCode, Map<String, Object> msg,
                                   final String context, final WVCallBackContext result) {
        Log.d(TAG, "sendMessage " + bizCode);

        // msg is the whole request JSON (fastjson's JSONObject is a Map), so topic, tags and the
        // other fields come from the same object as bizCode; type 0 yields a plain PowerMessage
        // whose type may then be set from subType.
        PowerMessage out = fromMap(0, bizCode, msg);
        PowerMsgService.sendMessage(bizCode, out, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> data, Object... args) {
                invoke(code, data, context, result);
            }
        }, context);
    }

    public void sendTextMessage(int bizCode, Map<String, Object> msg,
                            final String context, final WVCallBackContext result) {
        Log.d(TAG, "sendTextMessage " + bizCode);

        // Passing 101 makes fromMap build a TextPowerMessage, which is what keeps this cast valid.
        TextPowerMessage out = (TextPowerMessage) fromMap(101, bizCode, msg);
        PowerMsgService.sendText(bizCode, out, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> data, Object... args) {
                invoke(code, data, context, result);
            }
        }, context);
    }

    public void requestTopicUserList(int bizCode, String topic, int index, int size,
                                            final String context, final WVCallBackContext result) {
        Log.d(TAG, "requestTopicUserList " + bizCode + topic);

        // Sends request type 403 with index and size as its paging arguments; the reply is built
        // here rather than through invoke.
        PowerMsgService.sendRequest(bizCode, topic, 403, index, size, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> data, Object... args) {
                List<Object> users = new ArrayList<>();
                // Only code 1000 with a TopicUser payload fills the list; any other code or
                // payload still replies, with an empty users array and the received code.
                if(code == 1000 && data != null) {
                    Object out = data.get("data");
                    if(out instanceof SysBizV1.TopicUser) {
                        SysBizV1.TopicUser tu = (SysBizV1.TopicUser) out;
                        // Each user becomes a map with userId, nick and addTime, so the page
                        // receives an array of plain objects.
                        for(SysBizV1.TopicUser.User u : tu.user) {
                            HashMap<String, Object> m = new HashMap<>();
                            m.put(KEY_USER, u.userId);
                            m.put("nick", u.nick);
                            m.put("addTime", u.addTime);
                            users.add(m);
                        }
                        Log.d(TAG, "TopicUser " + tu.user.length);
                    }
                }

                // success is used whatever the code, so the page must check errorCode; the
                // anonymous JSONObject subclass fills itself in an instance initializer that
                // captures code, users and context.
                result.success(new JSONObject(){{
                    put(KEY_CODE, code);
                    put("users", users.toArray());
                    put(KEY_CONTEXT, context);
                }}.toString());
            }
        }, context);
    }

    public void requestTopicStatus(int bizCode, String topic,
                                          final String context, final WVCallBackContext result) {
        Log.d(TAG, "requestTopicStatus " + bizCode + topic);

        // Sends request type 402 with zero paging values, and answers in the same shape as the
        // user list.
        PowerMsgService.sendRequest(bizCode, topic, 402, 0, 0, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> data, Object... args) {
                // Left empty unless the reply is code 1000 with a TopicStat, so a failure sends
                // errorCode with an empty status object.
                HashMap<String, Object> status = new HashMap<>();

                if(code == 1000 && data != null) {
                    Object out = data.get("data");
                    if(out instanceof SysBizV1.TopicStat) {
                        SysBizV1.TopicStat ts = (SysBizV1.TopicStat) out;
                        Log.d(TAG, "TopicStat " + ts.totalNum);
                        status.put("visitNum", ts.visitNum);
                        status.put("onlineNum", ts.onlineNum);
                        status.put("totalNum", ts.totalNum);
                        status.put("msgNum", ts.msgNum);
                        status.put("digNum", ts.digNum);
                    }
                }

                result.success(new JSONObject(){{
                    put(KEY_CODE, code);
                    put("status", status);
                    put(KEY_CONTEXT, context);
                }}.toString());
            }
        }, context);
    }

    public void count(int bizCode, String topic, boolean needAck, Map<String, Double> param,
                          final String context, final WVCallBackContext result) {
        Log.d(TAG, "count " + bizCode + topic);

        // The counter map from execute is passed with needAck, and the outcome is relayed
        // unchanged through invoke.
        PowerMsgService.countValue(bizCode, topic, param, needAck, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> data, Object... args) {
                invoke(code, data, context, result);
            }
        }, context);
    }

    /**
     * Common reply for most actions: always success with {errorCode, data, context}, so a failure
     * code still arrives on the success path and the context string lets the page match reply to
     * request.
     */
    public void invoke(int code, Map<String, Object> data, String context, WVCallBackContext callback) {

        Log.d(TAG, "invoke " + code);
        callback.success(new JSONObject(){{
            put(KEY_CODE, code);
            put(KEY_DATA, data);
            put(KEY_CONTEXT, context);
        }}.toString());
    }

    /**
     * Copies the shared header fields first, then adds fields chosen by type; for example a type
     * 102 message gets its counter map under info, while a type not in 101 to 103 gets its raw
     * bytes as Base64 under data.
     */
    public Map<String, Object> toMap(PowerMessage msg){
        return new HashMap<String, Object>() {{
            put(KEY_TYPE, msg.type);
            put(KEY_ID, msg.messageId);
            put(KEY_PRIORITY, msg.priority);
            put(KEY_QOS, msg.qosLevel);
            put(KEY_FULL_TAGS, msg.sendFullTags);
            put(KEY_TAGS, msg.tags);
            put(KEY_USER, msg.userId);
            put(KEY_DUP, msg.needAck);
            put(KEY_BIZ, msg.bizCode);
            put(KEY_TOPIC, msg.topic);
            put(KEY_FROM, msg.from);
            put(KEY_TO, msg.to);
            put(KEY_TIMESTAMP, msg.timestamp);

            // 101: text, 102: count, 103: join
            if (msg.type == 101) {
                put(KEY_MESSAGE, ((TextPowerMessage) msg).text);
                put(KEY_PARAM, ((TextPowerMessage) msg).value);
            } else if (msg.type == 102) {
                put(KEY_INFO, ((CountPowerMessage) msg).value);
            } else if (msg.type == 103) {
                JoinPowerMessage jm = (JoinPowerMessage) msg;
                put("totalCount", jm.totalCount);
                put("onlineCount", jm.onlineCount);
                put("addUsers", jm.addUsers);
                put("pageViewCount", jm.pageViewCount);
            } else {
                put(KEY_DATA, Base64.encodeToString(msg.data, Base64.NO_WRAP));
            }
        }};
    }

    /**
     * Builds an outgoing message from page JSON; a null map is treated as empty, so every field
     * except bizCode keeps the message class's defaults.
     */
    public PowerMessage fromMap(int type, int bizCode, Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<String, Object>();
        }

        PowerMessage o = new PowerMessage();
        // For text messages subType is never read, and param is copied only when it is a JSON
        // object; each of its values is cast to String, so a numeric value throws
        // ClassCastException.
        if (type == 101) {
            o = new TextPowerMessage();
            ((TextPowerMessage) o).text = (String) data.get(KEY_MESSAGE);
            Object value = data.get(KEY_PARAM);
            if(value instanceof JSONObject) {
                Map<String, String> v = new HashMap<>();
                for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                    v.put(entry.getKey(), (String) entry.getValue());
                }
                ((TextPowerMessage) o).value = v;
            }
        } else { //非文本消息，类型取自subType
            // A missing subType leaves the default type of PowerMessage in place.
            Integer subType = (Integer) data.get(KEY_TYPE);
            if(subType != null) {
                o.type = subType;
            }
        }

        // bizCode comes from the request argument, not from the map, so a bizCode key in the
        // message map has no effect here.
        o.bizCode = bizCode;

        o.topic = (String) data.get(KEY_TOPIC);
        o.userId = (String) data.get(KEY_USER);
        o.from = (String) data.get(KEY_FROM);
        o.to = (String) data.get(KEY_TO);

        // Each optional field is cast to its boxed type and applied only when present; a value of
        // the wrong JSON type throws ClassCastException, which reaches execute's catch and makes
        // it return false.
        Boolean fullTag = (Boolean) data.get(KEY_FULL_TAGS);
        if(fullTag != null) {
            o.sendFullTags = fullTag;
        }

        // A JSON array arrives as a List and is copied into the String array the message uses.
        List<String> tags = (List<String>) data.get(KEY_TAGS);
        if(tags != null) o.tags = tags.toArray(new String[tags.size()]);

        Integer quailty = (Integer) data.get(KEY_QOS);
        if(quailty != null) o.qosLevel = quailty;

        Integer priority = (Integer) data.get(KEY_PRIORITY);
        if(priority != null) o.priority = priority;

        Boolean dup = (Boolean) data.get(KEY_DUP);
        if(dup != null) o.needAck = dup;

        // Reverses toMap's encoding: NO_WRAP Base64 text becomes the raw payload bytes, and text
        // that is not valid Base64 makes decode throw.
        String payload = (String) data.get(KEY_DATA);
        if (payload != null) {
            o.data = Base64.decode(payload, Base64.NO_WRAP);
        }
        return o;
    }

    /**
     * Non-static so it reads the plugin's current webView at dispatch time; the private
     * constructor limits creation to code inside PowerMsg4WW.
     */
    public class Dispatcher implements IPowerMsgDispatcher {

        private Dispatcher() {
        }

        @Override
        public void onDispatch(final PowerMessage msg) {
            // Messages arriving before registerCallback are discarded, not queued.
            if (webView == null) {
                return;
            }

            Log.d(TAG, "onDispatch " + msg.topic);
            // Pushes always carry errorCode 1000 and the message flattened by toMap, which lets
            // the page tell them apart from dispatcher errors.
            WVStandardEventCenter.postNotificationToJS(webView, EVENT_DISPATCH, new JSONObject(){{
                put(KEY_CODE, 1000);
                put(KEY_DATA, toMap(msg));
            }}.toString());
        }

        @Override
        public void onError(final int code, final Object param) {
            if (webView == null) {
                return;
            }

            Log.d(TAG, "onError " + code);
            // Errors use the same event as messages, carrying the service's code and its param
            // object as data, so the page separates the two cases by errorCode.
            WVStandardEventCenter.postNotificationToJS(webView, EVENT_DISPATCH, new JSONObject(){{
                put(KEY_CODE, code);
                put(KEY_DATA, param);
            }}.toString());
        }
    }
}
