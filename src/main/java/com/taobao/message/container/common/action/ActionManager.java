/*
 * Routes string or Uri actions to methods of bound objects. bindObject asks the registered indexes
 * for the methods of the subscriber's class and stores one Subscription per method under a key
 * built from the "mdc" scheme, the identifier and the method string. callAction turns its input
 * into an ActionParam, looks that key up and delivers by the method's thread mode, either inline
 * or through one of three posters built with this manager. Every path ends in invokeSubscriber.
 */
package com.taobao.message.container.common.action;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.action.meta.SubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfoIndex;
import com.taobao.message.container.common.action.poster.AsyncPoster;
import com.taobao.message.container.common.action.poster.BackgroundPoster;
import com.taobao.message.container.common.action.poster.HandlerPoster;
import com.taobao.message.container.common.action.poster.PendingPost;
import com.taobao.message.container.common.action.support.SubscriberMethod;
import com.taobao.message.container.common.action.support.Subscription;
import com.taobao.message.container.common.action.util.ActionUtil;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc   : MDC事件处理总入口，处理订阅信息和发声事件
 *
 */

public class ActionManager {

    /**
     * When $ipChange is set, each guarded method passes its signature string and arguments to
     * ipc$dispatch and returns that result, skipping its own body.
     */
    public transient static volatile IpChange $ipChange;

    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        public static ActionManager instance = new ActionManager();

        private SingletonHolder() {
        }
    }

    public static ActionManager instance() {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (ActionManager) $ipChange.ipc$dispatch("instance.()Lcom/taobao/message/container/common/action/ActionManager;", new Object[]{});
        }
        return SingletonHolder.instance;
    }

    private HandlerPoster mainPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
    private AsyncPoster asyncPoster = new AsyncPoster(this);
    private BackgroundPoster backgroundPoster = new BackgroundPoster(this);

    /**
     * bindObject searches these in insertion order, and the first index that knows a class
     * supplies all of that class's methods.
     */
    private List<SubscriberInfoIndex> mIndexs = new ArrayList<>();
    /**
     * Concurrent so that unBindObject can remove entries while iterating over them. Each key holds
     * one Subscription, so binding again with the same identifier and method string replaces the
     * earlier subscriber.
     */
    private Map<String, Subscription> mSubscriptions = new ConcurrentHashMap<>();
    /**
     * Read and written only through the bridge register and get methods. Registering a bridge here
     * does not make it receive actions; only bindObject does that.
     */
    private Map<String, ActionBridge4Component> mComponentBridges = new HashMap<>();

    private static final String SCHEME = "mdc";

    private static final String TAG = "ActionManager";

    /**
     * Executor service for concurrent calls.
     */
    private final static ExecutorService sExeutor = Executors.newCachedThreadPool();

    private ActionManager() {
    }

    /**
     * 发起Action事件
     *
     * @param action
     */
    public void callAction(String action) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("callAction.(Ljava/lang/String;)V", new Object[]{this,action});
            return;
        }
        // Null or empty strings are ignored, and anything else is parsed as a Uri.
        if (!TextUtils.isEmpty(action)) {
            Uri uri = Uri.parse(action);
            callAction(uri);
        }
    }

    public void callAction(String action, Map<String, Object> data) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("callAction.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this,action,data});
            return;
        }
        if (!TextUtils.isEmpty(action)) {
            Uri uri = Uri.parse(action);
            callAction(uri, data);
        }
    }

    public void callAction(Uri uri) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("callAction.(Landroid/net/Uri;)V", new Object[]{this,uri});
            return;
        }
        callAction(ActionParam.create(uri));
    }

    public void callAction(Uri uri, Map<String, Object> data) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("callAction.(Landroid/net/Uri;Ljava/util/Map;)V", new Object[]{this,uri,data});
            return;
        }
        // Caller data is merged into whatever data ActionParam.create produced, and the caller's
        // values win on equal keys: parsed {a=1} plus data {a=2, b=3} gives {a=2, b=3}. When the
        // param has no map, the caller's own map is set on it.
        ActionParam param = ActionParam.create(uri);
        if (data != null) {
            Map<String, Object> datas =  param.getData();
            if (datas == null) {
                param.setData(data);
            } else {
                datas.putAll(data);
            }
        }
        callAction(param);
    }

    public void callAction(ActionParam param) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("callAction.(Lcom/taobao/message/container/common/action/ActionParam;)V", new Object[]{this,param});
            return;
        }
        if (param != null) {
            // An action is delivered only when its key equals a key built by bindObject. A null
            // param, an unknown key or a subscription without a method drops the action silently.
            Subscription subscription = mSubscriptions.get(param.getKey());
            if (subscription == null || subscription.subscriberMethod == null) {
                return;
            }
            // "posting" calls the subscriber on the caller's thread before callAction returns,
            // while "main", "background" and "async" queue it on the matching poster. The strings
            // are compared exactly, so "Main" matches no case.
            switch (subscription.subscriberMethod.threadMode) {
                case "main":
                    mainPoster.enqueue(subscription, param);
                    break;
                case "background":
                    backgroundPoster.enqueue(subscription, param);
                    break;
                case "async":
                    asyncPoster.enqueue(subscription, param);
                    break;
                case "posting":
                    invokeSubscriber(subscription, param);
                    break;
                default:
                    // other thread modes are not dispatched
                    break;
            }
        }
    }

    /**
     * 注册ActionBridge
     *
     * @param componentKey        组件的key
     * @param componentActionBridge ActionBridge4Component
     */
    public void registerComponentActionBridge(String componentKey, ActionBridge4Component componentActionBridge) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("registerComponentActionBridge.(Ljava/lang/String;Lcom/taobao/message/container/common/action/ActionBridge4Component;)V", new Object[]{this,componentKey,componentActionBridge});
            return;
        }
        mComponentBridges.put(componentKey, componentActionBridge);
    }

    /**
     * 获取某个组件的ActionBridge
     *
     * @param componentKey 组件的key
     */
    public ActionBridge4Component getComponentActionBridge(String componentKey) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (ActionBridge4Component) $ipChange.ipc$dispatch("getComponentActionBridge.(Ljava/lang/String;)Lcom/taobao/message/container/common/action/ActionBridge4Component;", new Object[]{this,componentKey});
        }
        return mComponentBridges.get(componentKey);
    }

    public void bindObject(String identifier, Object subscriber) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("bindObject.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this,identifier,subscriber});
            return;
        }
        bindObject(identifier, subscriber, null);
    }

    public void bindObject(String identifier, Object subscriber, Bundle contextParam) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("bindObject.(Ljava/lang/String;Ljava/lang/Object;Landroid/os/Bundle;)V", new Object[]{this,identifier,subscriber,contextParam});
            return;
        }
        // A null subscriber or an empty identifier binds nothing.
        if (subscriber == null || TextUtils.isEmpty(identifier)) {
            return;
        }
        SubscriberInfo info = null;

        // Null indexes are skipped, and a class that no index knows gets no subscriptions.
        for (SubscriberInfoIndex index : mIndexs) {
            if (index == null) {
                continue;
            }
            info = index.getSubscriberInfo(subscriber.getClass());
            if (info != null) {
                break;
            }
        }

        if (info != null) {
            final SubscriberMethod[] methods = info.getSubscriberMethods();
            for (SubscriberMethod method : methods) {
                // All subscriptions made by this call share the same contextParam Bundle instance,
                // which invokeSubscriber locks and writes into.
                Subscription subscription = new Subscription(subscriber, method, contextParam);
                // For identifier "chat", each method is stored under ActionUtil.getKey("mdc",
                // "chat", methodString), and callAction reaches it only when the ActionParam
                // yields the same key.
                mSubscriptions.put(ActionUtil.getKey(SCHEME,identifier , method.methodString), subscription);
            }
        }
    }

    public void unBindObject(Object subscriber) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("unBindObject.(Ljava/lang/Object;)V", new Object[]{this,subscriber});
            return;
        }
        if (subscriber == null) {
            return;
        }
        // Matches by identity, so every subscription holding this exact object is removed whatever
        // identifier it was bound under, while an equal but distinct object is kept.
        for (Map.Entry<String, Subscription> entry : mSubscriptions.entrySet()) {
            if (entry.getValue().subscriber == subscriber) {
                mSubscriptions.remove(entry.getKey());
            }
        }
    }

    public void addIndex(SubscriberInfoIndex index) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addIndex.(Lcom/taobao/message/container/common/action/meta/SubscriberInfoIndex;)V", new Object[]{this,index});
            return;
        }
        // Binding reads the indexes when bindObject runs, so an index must be added before its
        // classes are bound; this class offers no way to remove one.
        mIndexs.add(index);
    }

    /**
     * Returns the one static cached thread pool shared by all callers, which reuses idle threads
     * and creates new ones on demand.
     */
    public ExecutorService getExecutorService() {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (ExecutorService) $ipChange.ipc$dispatch("getExecutorService.()Ljava/util/concurrent/ExecutorService;", new Object[]{ActionManager.this});
        }
        return sExeutor;
    }

    /**
     * Unpacks a queued post into the same final call that "posting" mode uses; a null post is
     * logged and dropped.
     */
    public void invokeSubscriber(PendingPost pendingPost) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("invokeSubscriber.(Lcom/taobao/message/container/common/action/poster/PendingPost;)V", new Object[]{this,pendingPost});
            return;
        }
        if (pendingPost != null) {
            invokeSubscriber(pendingPost.subscription, pendingPost.param);
        } else {
            MessageLog.e("PendingPost is null!!!");
        }
    }

    /**
     * 最后的调用
     */
    public void invokeSubscriber(Subscription subscription, ActionParam param) {
        try {
            // Only the two reflection exceptions are caught below, so this RuntimeException
            // reaches whoever called invokeSubscriber.
            if (param == null) {
                throw new RuntimeException("ActionParam is null");
            }

            if (subscription.contextParam != null) {
                //Bind context
                Bundle data = new Bundle();
                // An absent data map is replaced by an empty one, which the param keeps
                // afterwards.
                if (param.getData() == null) {
                    param.setData(new HashMap<String, Object>());
                }
                for (Map.Entry<String, Object> entry : param.getData().entrySet()) {
                    // Every value becomes a string: an Integer 5 is stored as "5" and a null value
                    // as "null".
                    data.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                // Each call binds against its own copy, so calls on other threads neither corrupt
                // nor mix in its values.
                Bundle contextParam;
                synchronized (subscription.contextParam) {
                    // Incoming values are merged into the shared Bundle and stay there, so a key
                    // sent by one action is still present on later calls of this subscription
                    // unless a later action overwrites it.
                    subscription.contextParam.putAll(data);
                    contextParam = new Bundle(subscription.contextParam);
                }
                param
                    .bindData(contextParam)
                    .subscribe(p -> {
                        // The subscriber runs for each value bindData emits; an error from
                        // bindData is logged with TAG, and the method is not called.
                        subscription.subscriberMethod.method.invoke(subscription.subscriber, param);
                    }, throwable -> {MessageLog.e(TAG, throwable.toString());});
            } else {
                // Without a context Bundle the method is invoked directly with the unchanged
                // param.
                subscription.subscriberMethod.method.invoke(subscription.subscriber, param);
            }
        } catch (IllegalAccessException ex) {
            // Reflection failures, including an exception thrown by the subscriber method, are
            // printed and not rethrown, so the caller of invokeSubscriber does not see them.
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

}
