/*
 * Samples chat message bubbles as their views attach. After a configured delay, it has
 * TBMsgViewMonitor analyze each bubble that is still attached, counts successes and failures under
 * the "message_flow_bubble" point, and reports failures through the monitor adapter. Pending
 * bubbles live in mBubbleAnalysis, keyed by the MessageVO hash code. onViewAttachedToWindow adds
 * them, onViewDetachedFromWindow removes them, and the delayed task reads them, all through the
 * synchronized analysisController. mBubbleChecked holds keys already handed to analysis so they
 * are not scheduled again, and mBubbleReport drops repeated error reports. The constructor
 * registers a root node and registers this hook in MessageFlowStableProbeCache; onExit removes
 * that registration and clears the pending and checked state.
 */
package com.taobao.message.chat.component.messageflow.probe;

import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.stable.probe.annotaion.RootNodeAnnotaion;
import com.taobao.stable.probe.core.TBMsgBubbleStableProbeConfig;
import com.taobao.stable.probe.monitor.TBMsgViewMonitor;
import com.taobao.stable.probe.monitor.TBMsgViewMonitorObserver;
import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;
import com.taobao.stable.probe.proxy.record.TBMsgRecordBranchElement;
import com.taobao.stable.probe.proxy.record.TBMsgRecordHook;
import com.taobao.stable.probe.proxy.record.TBMsgRecordLeafElement;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MessageFlowStableProbeHook extends TBMsgRecordHook {
    public static transient volatile IpChange $ipChange;
    /**
     * These values match the "type" entry that analysisController switches on: 0 adds, 1 removes
     * and 2 reads. The callers pass the literal numbers rather than these constants.
     */
    private static final int ANALYSIS_CONTROL_ADD = 0;
    private static final int ANALYSIS_CONTROL_GET = 2;
    private static final int ANALYSIS_CONTROL_REMOVE = 1;
    public static final String DP_MONITOR_MODEL_MESSAGE_FLOW = "message";
    public static final String DP_MONITOR_POINT_MESSAGE_FLOW = "message_flow_bubble";
    /**
     * Key read in slsReport under the "mpm_data_switch" group to decide whether an error report is
     * sent.
     */
    private static final String KEY_BUBBLE_REPORT_SWITCH = "bubble_report_switch";
    public static final String MESSAGE_FLOW_ROOT_POINT = "Message_Flow";
    private MonitorProvider mSlsReport;
    private TBMsgRecordLeafElement msgBubblesRecordElement;
    @Deprecated
    private TBMsgRecordBranchElement msgFlowRecordElement;
    /**
     * Delay in milliseconds between a bubble attaching and its analysis; the constructor replaces
     * this default with the configured value.
     */
    private int mBubbleIntervalTime = 2000;
    private String subRootPoint;
    /**
     * Message types, held as strings, whose bubbles are never analyzed.
     */
    private List<String> mBubbleFilter;
    /**
     * Out of every ten attach counts, how many go on to analysis; -1 turns sampling off so every
     * count passes.
     */
    private int mBubbleSampling;
    /**
     * Hash codes of messages whose bubble has reached the analysis step; checked on attach so the
     * bubble is not scheduled again.
     */
    public List<Integer> mBubbleChecked;
    /**
     * Hash codes of error params already sent, so a later report with the same hash code is
     * dropped.
     */
    private List<Integer> mBubbleReport;
    /**
     * Bubbles waiting for analysis, keyed by MessageVO hash code; apart from the clear in onExit,
     * only analysisController reads or changes it.
     */
    private Map<Integer, BubbleMonitorInfo> mBubbleAnalysis;

    public MessageFlowStableProbeHook(String msgFlowPoint) {
        this.subRootPoint = msgFlowPoint;
        // subRootPoint must be set before this call, because onRootNode reads it for the root
        // node. setHook also registers under getCacheKey(), which returns the same value.
        onRootNode();
        MessageFlowStableProbeCache.getInstance().setHook(getCacheKey(), this);
        this.mBubbleFilter = TBMsgBubbleStableProbeConfig.getMsgBubbleFilter();
        this.mBubbleSampling = TBMsgBubbleStableProbeConfig.getMsgBubbleSampling();
        this.mBubbleIntervalTime = TBMsgBubbleStableProbeConfig.getMsgBubbleAnalysisIntervalTime();
        // Synchronized wrappers are used because the delayed analysis runs on an io scheduler
        // thread while attach and detach calls arrive from the caller's thread.
        this.mBubbleChecked = Collections.synchronizedList(new ArrayList());
        this.mBubbleReport = Collections.synchronizedList(new ArrayList());
        this.mBubbleAnalysis = Collections.synchronizedMap(new HashMap());
    }

    /**
     * The cache key is the sub root point given to the constructor.
     */
    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCacheKey.()Ljava/lang/String;", new Object[]{this});
        }
        return subRootPoint();
    }

    public void onExit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onExit.()V", new Object[]{this});
            return;
        }
        // Removes the hook under the same key that getCacheKey() registered it with; mBubbleReport
        // is left as it is.
        MessageFlowStableProbeCache.getInstance().removeHook(this.subRootPoint);
        List<Integer> list = this.mBubbleChecked;
        if (list != null) {
            list.clear();
        }
        Map<Integer, BubbleMonitorInfo> map = this.mBubbleAnalysis;
        if (map != null) {
            map.clear();
        }
    }

    public String subRootPoint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("subRootPoint.()Ljava/lang/String;", new Object[]{this});
        }
        return this.subRootPoint;
    }

    public void msgBubblesRecordElement(String sub, Map<String, Object> extInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("msgBubblesRecordElement.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, sub, extInfo});
            return;
        }
        // Only maps that carry "msgType" are reported: the type becomes the card type, "-1" the
        // error code and sub the message.
        if (extInfo != null) {
            if (extInfo.containsKey("msgType")) {
                slsReport(String.valueOf(extInfo.get("msgType")), "-1", sub, extInfo);
            }
        }
    }

    public void msgBubblesRecordElement(String errorCode, String msg, Map<String, Object> extInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("msgBubblesRecordElement.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, errorCode, msg, extInfo});
            return;
        }
        // Same "msgType" requirement as the other overload, but here the caller supplies the error
        // code and message.
        if (extInfo != null) {
            if (extInfo.containsKey("msgType")) {
                slsReport(String.valueOf(extInfo.get("msgType")), errorCode, msg, extInfo);
            }
        }
    }

    public void onViewAttachedToWindow(final int count, final View view, final MessageVO message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewAttachedToWindow.(ILandroid/view/View;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, new Integer(count), view, message});
            return;
        }
        // Sampling example: with mBubbleSampling 3, counts whose last digit is 0, 1 or 2 continue
        // and the rest return, so three attach events in ten go on.
        int i = this.mBubbleSampling;
        if (i != -1) {
            if (count % 10 >= i) {
                return;
            }
        }
        List<String> list = this.mBubbleFilter;
        // Bubbles whose type is in the filter, or whose hash code is already in mBubbleChecked,
        // stop here.
        if (list == null || !list.contains(String.valueOf(message.msgType))) {
            List<Integer> list2 = this.mBubbleChecked;
            if (list2 == null || !list2.contains(message.hashCode())) {
                final int key = message.hashCode();
                // Adding stores the info only when the key is not yet pending, so a second attach
                // keeps the first view; the analysis is scheduled either way.
                analysisController(new HashMap<String, Object>() {
                    public static transient volatile IpChange $ipChange;

                    {
                        put("type", 0);
                        put("key", Integer.valueOf(key));
                        put("info", new BubbleMonitorInfo(message, view));
                    }
                });
                onAnalysisView(key, message);
            }
        }
    }

    public void onViewDetachedFromWindow(MessageVO message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewDetachedFromWindow.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, message});
            return;
        }
        // Removing the pending entry means a timer that fires after detach finds nothing and skips
        // the analysis.
        final int key = message.hashCode();
        analysisController(new HashMap<String, Object>() {
            public static transient volatile IpChange $ipChange;

            {
                put("type", 1);
                put("key", Integer.valueOf(key));
            }
        });
    }

    private void onAnalysisView(final int key, final MessageVO message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnalysisView.(ILcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, new Integer(key), message});
        } else {
            // Waits mBubbleIntervalTime milliseconds on the io scheduler, then looks the bubble up
            // again; only a bubble still pending at that point, and holding a view, is analyzed.
            Observable.timer((long) this.mBubbleIntervalTime, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                public static transient volatile IpChange $ipChange;

                @Override // io.reactivex.functions.Consumer
                public void accept(Long aLong) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("accept.(Ljava/lang/Long;)V", new Object[]{this, aLong});
                        return;
                    }
                    // Type 2 reads without removing, so the entry stays pending until detach or
                    // onExit.
                    final BubbleMonitorInfo info = MessageFlowStableProbeHook.this.analysisController(new HashMap<String, Object>() {
                        public static transient volatile IpChange $ipChange;

                        {
                            put("type", 2);
                            put("key", Integer.valueOf(key));
                        }
                    });
                    if (info != null && info.view != null) {
                        try {
                            if (MessageFlowStableProbeHook.this.mBubbleChecked != null) {
                                // The key is marked checked before the message code is tested, so
                                // a message with no code is never analyzed and is never scheduled
                                // again.
                                MessageFlowStableProbeHook.this.mBubbleChecked.add(Integer.valueOf(key));
                                TBMsgViewMonitorInfo monitorInfo = new TBMsgViewMonitorInfo().setRootPoint(MessageFlowStableProbeHook.MESSAGE_FLOW_ROOT_POINT);
                                // originMessage is cast to Message; a failed cast or any other
                                // throwable in this block is caught below and logged under
                                // "ViewMonitorCrash".
                                if (((Message) message.originMessage).getCode() != null) {
                                    monitorInfo.setTraceId(((Message) message.originMessage).getCode().getMessageId());
                                    TBMsgViewMonitor.getInstance().analysisView(info.view, monitorInfo, new TBMsgViewMonitorObserver() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override // com.taobao.stable.probe.monitor.TBMsgViewMonitorObserver
                                        public void onComplete(TBMsgViewMonitorInfo tbMsgViewMonitorInfo) {
                                            IpChange ipChange = $ipChange;
                                            if (ipChange instanceof IpChange) {
                                                ipChange.ipc$dispatch("onComplete.(Lcom/taobao/stable/probe/proxy/monitor/TBMsgViewMonitorInfo;)V", new Object[]{this, tbMsgViewMonitorInfo});
                                            } else if (tbMsgViewMonitorInfo == null || !tbMsgViewMonitorInfo.isError()) {
                                                MessageFlowStableProbeHook.this.onAnalysisSuccessCount();
                                            } else {
                                                MessageFlowStableProbeHook.this.msgBubblesRecordElement(tbMsgViewMonitorInfo.getErrorCode(), tbMsgViewMonitorInfo.getElement().getErrorInfos().toString(), new HashMap<String, Object>() {
                                                    public static transient volatile IpChange $ipChange;

                                                    {
                                                        put("msgType", ((MessageVO) info.t).msgType);
                                                    }
                                                });
                                                MessageLog.e("ViewMonitor", " message --> " + info.t);
                                                MessageFlowStableProbeHook.this.onAnalysisFailCount("MsgType_" + ((MessageVO) info.t).msgType, tbMsgViewMonitorInfo.getElement().getErrorInfos().toString());
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Throwable t) {
                            MessageLog.e("ViewMonitorCrash", "  --> " + Log.getStackTraceString(t));
                        }
                    }
                }
            });
        }
    }

    /**
     * Serves as the single synchronized entry point for changes to pending bubbles, and the result
     * depends on the type. For 0 it returns the given info only when it was newly stored,
     * otherwise null; for 1 it returns the removed entry; for 2 it returns the current entry.
     * Other types and absent keys return null. A missing or mistyped key, type or info entry
     * throws inside the try, which prints the exception and returns null.
     */
    public synchronized BubbleMonitorInfo analysisController(Map<String, Object> mapInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (BubbleMonitorInfo) ipChange.ipc$dispatch("analysisController.(Ljava/util/Map;)Lcom/taobao/message/chat/component/messageflow/probe/BubbleMonitorInfo;", new Object[]{this, mapInfo});
        }
        BubbleMonitorInfo info = null;
        try {
            Map<Integer, BubbleMonitorInfo> map = this.mBubbleAnalysis;
            if (map == null) {
                return null;
            }
            int key = ((Integer) mapInfo.get("key")).intValue();
            int type = ((Integer) mapInfo.get("type")).intValue();
            if (type != 0) {
                if (type != 1) {
                    if (type == 2) {
                        if (map.containsKey(Integer.valueOf(key))) {
                            info = this.mBubbleAnalysis.get(Integer.valueOf(key));
                        }
                    }
                } else if (map.containsKey(Integer.valueOf(key))) {
                    info = this.mBubbleAnalysis.remove(Integer.valueOf(key));
                }
            } else if (!map.containsKey(Integer.valueOf(key))) {
                info = (BubbleMonitorInfo) mapInfo.get("info");
                this.mBubbleAnalysis.put(Integer.valueOf(key), info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Sends each distinct error once. The config sampling check on the bubble_report_switch key
     * comes first, then the hash code of the built param is looked up in mBubbleReport. The
     * monitor adapter is fetched lazily and kept once it is non-null, and any exception is printed
     * and swallowed.
     */
    private void slsReport(String cardType, String buildErrCode, String msg, Map<String, Object> extInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("slsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, cardType, buildErrCode, msg, extInfo});
            return;
        }
        try {
            if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", KEY_BUBBLE_REPORT_SWITCH, 100L)) {
                MonitorErrorParam param = new MonitorErrorParam.Builder("messageView", "cardType_" + cardType, buildErrCode, msg).extInfo(extInfo).build();
                if (!this.mBubbleReport.contains(param.hashCode())) {
                    this.mBubbleReport.add(Integer.valueOf(param.hashCode()));
                    if (this.mSlsReport == null) {
                        this.mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                    }
                    MonitorProvider monitorProvider = this.mSlsReport;
                    if (monitorProvider != null) {
                        monitorProvider.monitorError(param);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts a successful analysis under the "message" module and the message_flow_bubble point.
     */
    public void onAnalysisSuccessCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnalysisSuccessCount.()V", new Object[]{this});
            return;
        }
        MsgAsyncMonitor.commitSuccess("message", DP_MONITOR_POINT_MESSAGE_FLOW);
    }

    /**
     * Counts a failed analysis under the same module and point, with the given code and message.
     */
    public void onAnalysisFailCount(String buildErrCode, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnalysisFailCount.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, buildErrCode, msg});
            return;
        }
        MsgAsyncMonitor.commitFail("message", DP_MONITOR_POINT_MESSAGE_FLOW, buildErrCode, msg);
    }

    /**
     * onBackstage, onEnter and onForeground do nothing beyond the hook dispatch.
     */
    @Override // com.taobao.stable.probe.proxy.record.TBMsgRecordHook
    public void onBackstage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackstage.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.stable.probe.proxy.record.TBMsgRecordHook
    public void onEnter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnter.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.stable.probe.proxy.record.TBMsgRecordHook
    public void onForeground() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onForeground.()V", new Object[]{this});
        }
    }

    /**
     * Same value as MESSAGE_FLOW_ROOT_POINT, which is also set as the root point on each
     * TBMsgViewMonitorInfo built for analysis.
     */
    public String rootPoint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("rootPoint.()Ljava/lang/String;", new Object[]{this});
        }
        return MESSAGE_FLOW_ROOT_POINT;
    }

    /**
     * Besides carrying the annotation, the node is created directly with the same rPoint,
     * rSubPoint and describe values; the constructor calls this once subRootPoint is set.
     */
    @RootNodeAnnotaion(describe = "MessageFlow Root Node", rPoint = "rootPoint", rSubPoint = "subRootPoint")
    private void onRootNode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRootNode.()V", new Object[]{this});
            return;
        }
        HashMap<String, Object> rNodeInfo = new HashMap<>();
        rNodeInfo.put("rPoint", rootPoint());
        rNodeInfo.put("rSubPoint", subRootPoint());
        rNodeInfo.put("describe", "MessageFlow Root Node");
        StableProbeProviderProxy.createRootNode(rNodeInfo);
    }

    public String msgBubblesPoint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("msgBubblesPoint.()Ljava/lang/String;", new Object[]{this});
        }
        return "MessageBubbles_Point";
    }

    public String msgFlowPoint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("msgFlowPoint.()Ljava/lang/String;", new Object[]{this});
        }
        return "MessageFlow_Point";
    }
}
