/*
 * A static front for one IPowerMsgService implementation that is loaded by reflection and shared
 * by all callers. Each call first checks the patch hook $ipChange and hands off to it if one is
 * set. Otherwise it forwards its arguments to getImpl(), except for subscribe and unsubscribe,
 * which go through the SubscribeCache singleton. Subscribe uses the cache only while
 * useDelaySubscribe() returns true and otherwise calls the implementation at once, while each
 * unSubscribe overload builds a cache request every time. The implementation is created lazily on
 * first use, so no separate setup call is needed before any method here.
 */
package com.taobao.tao.powermsg.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.messagekit.core.utils.MsgLog;

import java.util.Map;

/**
 * 对于完整的调用:IPowerMsgDispatcher 结合 IPowerMsgCallback 使用
 */
public class PowerMsgService {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * Tag for the MsgLog lines written by the subscribe and unSubscribe overloads.
     */
    private static final String TAG = "PowerMsgService";
    /**
     * Read and written only inside the synchronized getImpl, so it is created at most once per
     * successful load.
     */
    private static IPowerMsgService instance;

    /**
     * Synchronized so that callers racing on first use cannot create two router objects; later
     * calls still take the lock. newInstance needs a public no-argument constructor on the router
     * class.
     */
    public static synchronized IPowerMsgService getImpl() {
        if (instance == null) {
            try {
                instance = (IPowerMsgService) Class.forName("com.taobao.tao.powermsg.PowerMsgRouter").newInstance();
            } catch (Exception e) {
                // Any load or construction failure is only printed; instance stays null, so null
                // is returned and the next call tries the reflective load again.
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static int registerDispatcher(int busType, @NonNull IPowerMsgDispatcher dispatcher) {
        IpChange ipChange = $ipChange;
        // The patch returns an Object, which is unboxed through Number to give the int result.
        if ((ipChange instanceof IpChange)) {
            Object result = ipChange.ipc$dispatch("registerDispatcher.(ILcom/taobao/tao/powermsg/common/IPowerMsgDispatcher;)I", new Object[]{new Integer(busType), dispatcher});
            return ((Number)result).intValue();
        }
        // Passing a null service id makes this the same as the three-argument overload called with
        // accsServiceId null.
        return getImpl().registerDispatcher(busType, null, dispatcher);
    }

    public static int registerDispatcher(int busType, @Nullable String accsServiceId, IPowerMsgDispatcher dispatcher) {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            Object result = ipChange.ipc$dispatch("registerDispatcher.(ILjava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgDispatcher;)I", new Object[]{new Integer(busType), accsServiceId, dispatcher});
            return ((Number)result).intValue();
        }
        // The implementation's int result is returned as is, with no check or translation here.
        return getImpl().registerDispatcher(busType, accsServiceId, dispatcher);
    }

    /**
     * @param mode 订阅方式
     */
    @Deprecated
    public static void setSubscribeMode(int busType, String topic, int mode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSubscribeMode.(ILjava/lang/String;I)V", new Object[]{new Integer(busType), topic, new Integer(mode)});
            return;
        }
        // Forwarded unchanged; unlike subscribe, this does not look at SubscribeCache.
        getImpl().setSubscribeMode(busType, topic, mode);
    }

    /**
     * 设置消息拉取模式
     *
     * @param busType
     * @param topic
     * @param mode
     */
    public static void setMsgFetchMode(int busType, @NonNull String topic, int mode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMsgFetchMode.(ILjava/lang/String;I)V", new Object[]{new Integer(busType), topic, new Integer(mode)});
            return;
        }
        // topic and mode are forwarded without checks; mode is not matched against any constant
        // here.
        getImpl().setMsgFetchMode(busType, topic, mode);
    }

    /**
     * 订阅消息
     *
     * @param busType
     * @param dataId
     * @param topic
     * @param callback
     */
    public static void subscribe(int busType, @NonNull String dataId, String topic, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("subscribe.(ILjava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, callback, params});
            return;
        }
        // The delay check runs on every call, so one topic can go through the cache on one call
        // and straight to the implementation on the next if the flag changes between them.
        if (SubscribeCache.getInstance().useDelaySubscribe()) {
            MsgLog.i(TAG, "use delay subscribe topic=", dataId);
            // The third request slot is null, topic goes in the fourth and null in the fifth; the
            // three-string overload fills those slots with topic, subTopic and subTag.
            SubscribeCache.SubscribeOrUnsubscribeRequest request = SubscribeCache.getInstance().obtainRequest(busType, dataId, null, topic, null, callback, params);
            SubscribeCache.getInstance().subscribe(request);
        } else {
            MsgLog.i(TAG, "not use delay subscribe topic=", dataId);
            // Passing a null subTopic makes this the same as the subTopic overload called with
            // subTopic null.
            getImpl().subscribe(busType, dataId, topic, null, callback, params);
        }
    }

    /**
     * 订阅消息
     *
     * @param busType
     * @param dataId
     * @param topic
     * @param subTopic
     * @param callback
     */
    public static void subscribe(int busType, @NonNull String dataId, String topic, String subTopic, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("subscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, subTopic, callback, params});
            return;
        }
        if (SubscribeCache.getInstance().useDelaySubscribe()) {
            MsgLog.i(TAG, "use delay subscribe topic=", dataId);
            // This uses the same slot layout as the topic-only form: null in the third slot, then
            // topic, with subTopic in the fifth.
            SubscribeCache.SubscribeOrUnsubscribeRequest request = SubscribeCache.getInstance().obtainRequest(busType, dataId, null, topic, subTopic, callback, params);
            SubscribeCache.getInstance().subscribe(request);
        } else {
            MsgLog.i(TAG, "not use delay subscribe topic=", dataId);
            // The direct path calls the implementation's six-argument subscribe, while the subTag
            // overload calls a seven-argument one.
            getImpl().subscribe(busType, dataId, topic, subTopic, callback, params);
        }
    }

    /**
     * 订阅消息
     *
     * @param busType
     * @param dataId
     * @param topic
     * @param subTopic
     * @param subTag
     * @param callback
     */
    public static void subscribe(int busType, @NonNull String dataId, @NonNull String topic, String subTopic, String subTag, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("subscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, subTopic, subTag, callback, params});
            return;
        }
        if (SubscribeCache.getInstance().useDelaySubscribe()) {
            MsgLog.i(TAG, "use delay subscribe topic=", dataId);
            // Only the subTag overloads fill all three string slots of obtainRequest, with topic,
            // subTopic and subTag in order.
            SubscribeCache.SubscribeOrUnsubscribeRequest request = SubscribeCache.getInstance().obtainRequest(busType, dataId, topic, subTopic, subTag, callback, params);
            SubscribeCache.getInstance().subscribe(request);
        } else {
            MsgLog.i(TAG, "not use delay subscribe topic=", dataId);
            getImpl().subscribe(busType, dataId, topic, subTopic, subTag, callback, params);
        }
    }

    /**
     * 直接订阅
     */
    @Deprecated
    public static void subscribeDirectly(int busType, @NonNull String dataId, String topic, String subTopic, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("subscribeDirectly.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, subTopic, callback, params});
            return;
        }
        // This skips both the delay check and SubscribeCache, so the request always reaches the
        // implementation at once.
        getImpl().subscribeDirectly(busType, dataId, topic, subTopic, callback, params);
    }

    /**
     * 退订
     *
     * @param busType
     * @param dataId
     * @param topic
     * @param callback
     */
    public static void unSubscribe(int busType, @NonNull String dataId, String topic, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unSubscribe.(ILjava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, callback, params});
            return;
        }
        // Unsubscribe always goes through SubscribeCache, whatever useDelaySubscribe returns, so
        // even a topic that was subscribed directly is unsubscribed through the cache.
        MsgLog.i(TAG, "use delay unSubscribe topic=", dataId);
        // Built with the same slot layout as the matching subscribe overload, so the cache sees
        // equal arguments for a subscribe and unsubscribe pair.
        SubscribeCache.SubscribeOrUnsubscribeRequest request = SubscribeCache.getInstance().obtainRequest(busType, dataId, null, topic, null, callback, params);
        SubscribeCache.getInstance().unSubscribe(request);
    }

    /**
     * 退订
     *
     * @param busType
     * @param dataId
     * @param topic
     * @param subTopic
     * @param callback
     */
    public static void unSubscribe(int busType, @NonNull String dataId, String topic, String subTopic, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unSubscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, subTopic, callback, params});
            return;
        }
        MsgLog.i(TAG, "use delay unSubscribe topic=", dataId);
        SubscribeCache.SubscribeOrUnsubscribeRequest request = SubscribeCache.getInstance().obtainRequest(busType, dataId, null, topic, subTopic, callback, params);
        // The cache request here places topic in the fourth slot and subTopic in the fifth, as the
        // subscribe overload with subTopic does.
        SubscribeCache.getInstance().unSubscribe(request);
    }

    /**
     * 退订
     *
     * @param busType
     * @param dataId
     * @param topic
     * @param subTopic
     * @param subTag
     * @param callback
     */
    public static void unSubscribe(int busType, @NonNull String dataId, @NonNull String topic, String subTopic, String subTag, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unSubscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), dataId, topic, subTopic, subTag, callback, params});
            return;
        }
        MsgLog.i(TAG, "use delay unSubscribe topic=", dataId);
        // The same three-string layout as the subTag subscribe overload: topic, subTopic, subTag.
        SubscribeCache.SubscribeOrUnsubscribeRequest request = SubscribeCache.getInstance().obtainRequest(busType, dataId, topic, subTopic, subTag, callback, params);
        SubscribeCache.getInstance().unSubscribe(request);
    }

    public static void sendMessage(int busType, @NonNull PowerMessage message, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessage.(ILcom/taobao/tao/powermsg/common/PowerMessage;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), message, callback, params});
            return;
        }
        // The message is passed as given; toData is not called here, so turning fields such as
        // CountPowerMessage.value into data is left to the caller or the implementation.
        getImpl().sendMessage(busType, message, callback, params);
    }

    /**
     * 发送文本消息
     *
     * @param callback
     */
    public static void sendText(int busType, @NonNull TextPowerMessage message, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendText.(ILcom/taobao/tao/powermsg/common/TextPowerMessage;Lcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), message, callback, params});
            return;
        }
        // Text messages have their own entry point on the implementation and do not go through
        // sendMessage.
        getImpl().sendText(busType, message, callback, params);
    }

    /**
     * 拉取消息请求
     *
     * @param busType
     * @param topic    订阅的topic
     * @param mode     拉取的模式
     * @param version  拉取的版本信息
     * @param size     拉取的条数
     * @param callback
     */
    public static void sendRequest(int busType, @NonNull String topic, int mode, int version, int size, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendRequest.(ILjava/lang/String;IIILcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), topic, new Integer(mode), new Integer(version), new Integer(size), callback, params});
            return;
        }
        // mode, version and size are forwarded unchecked; a zero or negative size is not rejected
        // here.
        getImpl().sendRequest(busType, topic, mode, version, size, callback, params);
    }

    /**
     * 拉取消息
     *
     * @param busType
     * @param topic    订阅的topic
     * @param size     拉取的条数
     * @param callback
     */
    public static void pullMessages(int busType, @NonNull String topic, int size, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pullMessages.(ILjava/lang/String;ILcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), topic, new Integer(size), callback, params});
            return;
        }
        // Unlike sendRequest, no mode or version is given, only the count of messages to pull.
        getImpl().pullMessages(busType, topic, size, callback, params);
    }

    /**
     * 统计dig值
     *
     * @param busType
     * @param topic
     * @param dataMap   数据值Map
     * @param isSliding
     * @param callback
     * @param params
     */
    public static void countValue(int busType, @NonNull String topic, @NonNull Map<String, Double> dataMap, boolean isSliding, @Nullable IPowerMsgCallback callback, Object... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("countValue.(ILjava/lang/String;Ljava/util/Map;ZLcom/taobao/tao/powermsg/common/IPowerMsgCallback;[Ljava/lang/Object;)V", new Object[]{new Integer(busType), topic, dataMap, new Boolean(isSliding), callback, params});
            return;
        }
        // dataMap holds Double values and isSliding is passed as is; no conversion to the Long
        // counts of CountPowerMessage happens here.
        getImpl().countValue(busType, topic, dataMap, isSliding, callback, params);
    }

    @Deprecated
    public static void report(int busType, @Nullable PowerMessage message, int reportType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("report.(ILcom/taobao/tao/powermsg/common/PowerMessage;I)V", new Object[]{new Integer(busType), message, new Integer(reportType)});
            return;
        }
        // The message may be null, as its annotation allows; both it and reportType reach the
        // implementation without any checks.
        getImpl().report(busType, message, reportType);
    }

    @Deprecated
    public static void getStashMessages(int busType, @NonNull String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getStashMessages.(ILjava/lang/String;)V", new Object[]{new Integer(busType), topic});
            return;
        }
        // The call returns nothing and takes no callback, so its only effect is whatever the
        // implementation does with busType and topic.
        getImpl().getStashMessages(busType, topic);
    }
}
