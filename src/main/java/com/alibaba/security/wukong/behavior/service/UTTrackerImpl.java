/*
 * Receives analytics tracker callbacks (page appear, page disappear, custom send events) and turns
 * each into a BehaviorNode. Only nodes matched by the configured support rules and not by the
 * filter rules go into a bounded blocking queue, which BehaviorRiskService's worker drains through
 * take(). The config is parsed lazily from the remote config on the first event, and that parse
 * also builds the queue and the support, filter and event-type patterns. A page-in on Page_Home or
 * an appIn event schedules bindService on the main looper's idle handler, so binding begins at app
 * launch.
 */
package com.alibaba.security.wukong.behavior.service;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.alibaba.security.ccrc.common.keep.WKeep;
import com.alibaba.security.ccrc.common.log.Logging;
import com.alibaba.security.ccrc.common.util.JsonUtils;
import com.alibaba.security.client.smart.core.handler.MainHandler;
import com.alibaba.security.wukong.behavior.BehaviorConfig;
import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.BehaviorNode.Pattern;
import com.alibaba.security.wukong.behavior.protocal.BhQueue;
import com.alibaba.security.wukong.behavior.protocal.UTCallback;
import com.alibaba.security.wukong.orange.OrangeService;
import com.ut.mini.UTTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 接收行为日志事件监听
 */
@WKeep
public class UTTrackerImpl extends UTCallback implements Runnable, BhQueue {

    private static final String TAG = "UTTrackerImpl";

    /**
     * UT 事件常见字段
     * 事件 id
     */
    private static final String EVENT_ID = "EVENTID";
    /**
     * 页面名称
     */
    private static final String PAGE = "PAGE";
    /**
     * 行为发生时的控件信息
     */
    private static final String ARG1 = "ARG1";

    /**
     * Used by addIdleTask to post this object's run() when a launch event arrives off the main
     * thread.
     */
    private final Handler mMainHandler = new MainHandler(null);

    /**
     * Stays null until doInit runs with a parsed config; enqueueNode ignores nodes until then.
     */
    private BlockingQueue<BehaviorNode> mQueue;

    private BehaviorConfig mBehaviorConfig;

    /**
     * A node matching any of these patterns is dropped even if it is supported.
     */
    private final List<Pattern> mFilterPatterns = new ArrayList<>(16);

    /**
     * A node is kept only if one of these matches; an empty list keeps nothing.
     */
    private final List<Pattern> mSupportPatterns = new ArrayList<>(16);

    /**
     * Insertion order follows the config, so the first matching pattern sets the eventType.
     */
    private final Map<Pattern, String> mEventTypeMapPatterns = new LinkedHashMap<>(16);

    public UTTrackerImpl() {
    }

    @Override
    public void pageAppear(UTTracker pageObject, Object page, String pageName, boolean isOpenSDK) {
        super.pageAppear(pageObject, page, pageName, isOpenSDK);
        if (!checkState()) {
            return;
        }
        // Binding is checked on the unfiltered node, so launch detection works even if the filter
        // rules drop the page-in node.
        BehaviorNode node = generateNode("pIn", getPageName(page, pageName), null, null);
        onBindService(node);
        enqueueNode(filterSupport(node));
    }

    @Override
    public void pageDisAppearEnd(UTTracker pageObject, Object page, Map<String, String> properties) {
        super.pageDisAppearEnd(pageObject, page, properties);
        if (!checkState()) {
            return;
        }
        // Page-leave nodes take the page and widget fields from the properties and never trigger
        // binding.
        BehaviorNode node = generateNode("pLeave",
                properties.get(PAGE), properties.get(ARG1), properties);
        enqueueNode(filterSupport(node));
    }

    @Override
    public void send(UTTracker pageObject, Map<String, String> properties) {
        super.send(pageObject, properties);
        onSend(properties);
    }

    @Override
    public void enqueueNode(BehaviorNode node) {
        if (node == null || mQueue == null) {
            return;
        }
        // Drops the oldest node when full. Example: with bufferLen 50 and 50 queued, the head is
        // removed and the new node is offered.
        if (mQueue.size() >= getBufferSize()) {
            mQueue.poll();
        }
        // An offer can still fail if other threads refilled the queue in between; the node is then
        // lost and logged.
        if (!mQueue.offer(node)) {
            Logging.w(TAG, "add node fail");
        }
    }

    @Override
    public BehaviorNode take() {
        try {
            // Blocks until a node arrives; on interruption it logs and returns null, which ends
            // the service's worker loop.
            return mQueue.take();
        } catch (InterruptedException e) {
            Logging.e(TAG, "take fail", e);
        }
        return null;
    }

    @Override
    public void release() {
        if (mQueue != null) {
            // Only pending nodes are cleared; the queue itself stays usable.
            mQueue.clear();
        }
    }

    /**
     * 请求远程服务
     */
    @Override
    public void run() {
        // The idle handler returns false, so it runs once, after the main looper has drained its
        // pending messages, and then is removed.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                BehaviorRiskService.get().bindService(mBehaviorConfig);
                return false;
            }
        });
    }

    private void onSend(Map<String, String> properties) {
        if (!checkState()) {
            return;
        }
        String eventId = properties.get(EVENT_ID);
        // Empty or intercepted event ids produce no node and cannot trigger binding.
        if (intercept(eventId)) {
            return;
        }
        // 1.生成BehaviorNode
        BehaviorNode newNode = generateNode(eventId, properties.get(PAGE)
                , properties.get(ARG1), properties);
        // 2.绑定服务并过滤处理
        onBindService(newNode);
        // A null result means the node was rejected; enqueueNode then skips it.
        BehaviorNode node = filterSupport(newNode);
        // 3.入队列
        enqueueNode(node);
    }

    /**
     * 事件过滤
     *
     * @param node
     */
    private BehaviorNode filterSupport(BehaviorNode node) {
        // 1. 命中支持事件，保留条件
        if (!support(node)) {
            return null;
        }

        // 2. 命中过滤条件，丢弃条件
        if (filter(node)) {
            return null;
        }

        return node;
    }

    private void onBindService(BehaviorNode node) {
        // The config is non-null here because every caller first passes checkState.
        if (mBehaviorConfig.ccrcCodes == null || mBehaviorConfig.ccrcCodes.isEmpty()) {
            Logging.d(TAG, "config ccrcCodes is empty");
            return;
        }
        //应用冷启动
        if (node != null && (TextUtils.equals(node.eventType, "pIn")
                && TextUtils.equals(node.eventScene, "Page_Home")
                || TextUtils.equals(node.eventType, "appIn"))) {
            addIdleTask();
        }
    }

    private void addIdleTask() {
        //确保主线程IDel时执行
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            run();
        } else {
            mMainHandler.post(this);
        }
    }

    private boolean checkState() {
        initConfig();
        // Loads the config first; if parsing yields null this returns false, and the next event
        // retries initConfig.
        return OrangeService.get().getBehaviorSwitch() && mBehaviorConfig != null;
    }

    /**
     * Synchronized so the config, queue and pattern lists are built only once even with concurrent
     * events.
     */
    private synchronized void initConfig() {
        if (mBehaviorConfig != null) {
            return;
        }
        String configVal = OrangeService.get().getBehaviorConfig();
        mBehaviorConfig = JsonUtils.parseObject(configVal, BehaviorConfig.class);
        doInit();
    }

    private boolean intercept(String eventId) {
        // 1.事件id为空，不需要埋点
        // 2.2001事件不处理
        if (eventId == null || eventId.isEmpty() || "2001".equalsIgnoreCase(eventId)) {
            return true;
        }
        return false;
    }

    private BehaviorNode generateNode(String eventId, String pageName, String arg1, Map<String, String> properties) {
        // The node keeps its constructor-set eventType unless a mapped pattern matches; then the
        // first match overrides it.
        BehaviorNode node = new BehaviorNode(eventId, pageName, arg1, properties);
        for (Map.Entry<Pattern, String> entry : mEventTypeMapPatterns.entrySet()) {
            if (entry.getKey().match(node)) {
                node.eventType = entry.getValue();
                break;
            }
        }
        return node;
    }

    /**
     * 命中规则的数据才会保留
     *
     * @param node 行为日志
     * @return
     */
    private boolean support(BehaviorNode node) {
        for (Pattern pattern : mSupportPatterns) {
            if (pattern.match(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 命中规则的数据直接丢弃
     *
     * @param node 行为日志
     * @return
     */
    private boolean filter(BehaviorNode node) {
        for (Pattern pattern : mFilterPatterns) {
            if (pattern.match(node)) {
                return true;
            }
        }
        return false;
    }

    private void doInit() {
        if (mBehaviorConfig == null) {
            return;
        }
        // Capacity comes from bufferLen; a value of zero or less makes LinkedBlockingQueue throw
        // IllegalArgumentException.
        mQueue = new LinkedBlockingQueue<>(getBufferSize());
        List<String> logFilters = mBehaviorConfig.logFilter;
        if (logFilters != null) {
            for (String filterPattern : logFilters) {
                mFilterPatterns.add(new Pattern(filterPattern));
            }
        }
        List<String> logSupport = mBehaviorConfig.logSupport;
        if (logSupport != null) {
            for (String supportPattern : logSupport) {
                mSupportPatterns.add(new Pattern(supportPattern));
            }
        }
        Map<String, String> mapPatterns = mBehaviorConfig.mapPatterns;
        if (mapPatterns != null) {
            for (Map.Entry<String, String> entry : mapPatterns.entrySet()) {
                mEventTypeMapPatterns.put(new Pattern(entry.getKey()), entry.getValue());
            }
        }
    }

    private String getPageName(Object page, String pageName) {
        try {
            if (!TextUtils.isEmpty(pageName)) {
                return pageName;
            }
            // Falls back to the page's class name with a trailing "activity" (any case) cut off,
            // e.g. "MainActivity" gives "Main"; a null page throws, and the catch returns null.
            String pageClassName = page.getClass().getSimpleName();
            if (pageClassName.toLowerCase().endsWith("activity")) {
                pageClassName = pageClassName.substring(0, pageClassName.length() - "Activity".length());
            }
            return pageClassName;
        } catch (Exception e) {
            Logging.e(TAG, "__getPageName", e);
        }
        return null;
    }

    public int getBufferSize() {
        // Shared by the queue capacity and the drop-oldest check in enqueueNode.
        return mBehaviorConfig.bufferLen;
    }

    @Override
    public String trackerListenerName() {
        return "ccrc_behavior_listener";
    }
}
