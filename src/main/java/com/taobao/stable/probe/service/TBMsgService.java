/*
 * Collects tree-log node and record elements from callers and buffers them in two FIFO queues.
 * RxJava interval timers on the computation scheduler drain the queues one element per tick and
 * hand each one to TreeLogNodeService or TreeLogRecordService. Both entry points first pass the
 * config switches and the optional onlyRootPoint filter. Record elements are drained only after a
 * matching root node has gone through the node drain, which compensationElements signals by
 * storing that root's key in createdRootNodes. Monitor and report calls delegate to services found
 * in StableProbeContainer, and daiComputer flattens a RootNode tree into ordered phase hash codes
 * for StableProbeDAIComputer. Every method except the constructor, ipc$super and rethrow$ first
 * forwards to $ipChange.ipc$dispatch when that static field is set, and otherwise runs its own
 * body.
 */
package com.taobao.stable.probe.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.dai.StableProbeDAIComputer;
import com.taobao.stable.probe.dai.StableProbeDAIInput;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;
import com.taobao.stable.probe.sdk.service.StableProbeMonitorService;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.DefaultElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.factory.ElementFactory;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogRecordService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 链路追踪 Service
 * */
public class TBMsgService extends StableProbeService {

    /**
     * When non-null, each guarded method passes its signature string and arguments to ipc$dispatch
     * and returns that result instead of running its body; the anonymous inner classes below check
     * their own field of the same name.
     */
    public static transient volatile IpChange $ipChange;



    private static final String TAG = "TBMsgService";

    /**
     * Singleton set on the first getInstance call and kept for the life of the class; the
     * constructor is public, so other instances can still be made.
     */
    private static TBMsgService instance;

    // only root point
    public String onlyRootPoint;

    // switch
    private boolean openStableProbe;

    // create node
    private int nodePeriodTime;
    /**
     * Pending nodes, created on the first accepted node; every add and removeFirst runs under the
     * monitor of this instance, which the drain reaches as TBMsgService.this.
     */
    public LinkedList<NodeElement> nodeQueue;
    /**
     * Current node-drain subscription; a new one is started only when this is null or already
     * disposed, so at most one node drain is live at a time.
     */
    public Disposable nodeDisposable;

    // record element
    private int elementPeriodTime;
    // 当根节点被创建成功后，才继续录制其他数据
    private List<String> createdRootNodes;
    /**
     * Pending record elements, guarded by the same instance monitor as nodeQueue and drained FIFO
     * by the element timer.
     */
    public LinkedList<BaseElement> elementQueue;
    /**
     * Current element-drain subscription, replaced under the same null-or-disposed rule as
     * nodeDisposable.
     */
    public Disposable elementDisposable;

    public static TBMsgService getInstance() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            // The dispatched result is returned as is, so the singleton below is neither created
            // nor cached on this path.
            return (TBMsgService)$ipChange.ipc$dispatch(
                    "getInstance.()Lcom/taobao/stable/probe/service/TBMsgService;",
                    new Object[] {});
        }
        // Lazily created on first call; the check and the assignment run under the class lock.
        synchronized (TBMsgService.class) {
            if (instance==null) instance = new TBMsgService();
        }
        return instance;
    }

    /**
     * Reads the switch and both periods once, so later config changes do not reach an instance
     * that already exists.
     */
    public TBMsgService() {
        // If the full-probe identifier list contains this device's id, probing is forced on
        // whatever the general switch says.
        if (TBMsgStableProbeConfig.getUtdidFull().contains(TBMsgInitializer.getUtdid())) {
            openStableProbe = true;
        }else {
            openStableProbe = TBMsgStableProbeConfig.isOpenStableProbe();
        }
        nodePeriodTime = TBMsgStableProbeConfig.getCreateNodePeriodTime();
        elementPeriodTime = TBMsgStableProbeConfig.getRecordElementPeriodTime();

        // Synchronized because compensationElements adds and removes keys on the drain thread
        // while recordElement(BaseElement) reads them on the caller's thread.
        createdRootNodes = Collections.synchronizedList(new LinkedList<String>());
    }

    /**
     * Filters the node, appends it to nodeQueue and makes sure a drain is running; the node
     * reaches TreeLogNodeService later, on the computation scheduler. Exceptions, including those
     * from the factory, are only logged.
     */
    @Override
    public void createNode(final NodeType type, Map<String, Object> global) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createNode.(Lcom/taobao/stable/probe/sdk/treelog/enums/NodeType;Ljava/util/Map;)V",
                    new Object[] {this, type, global});
            return;
        }
        try {
            final NodeElement element = ElementFactory.createNodeElement(type, global);

            // Rejected nodes are dropped before they reach the queue, so they never start a drain.
            if (!isCreateNode(type, element)) return;
            synchronized (this) {
                if(null==nodeQueue) nodeQueue=new LinkedList<>();
                nodeQueue.add(element);
            }

            // If a live drain already exists, the element just added waits in the queue until that
            // drain's next tick picks it up.
            if((null==nodeDisposable)||(null!=nodeDisposable&&nodeDisposable.isDisposed())){
                // Each tick pulls at most one element from the queue head; concatMap emits the
                // results in tick order, so nodes keep the order in which they were queued.
                nodeDisposable=Observable.interval(nodePeriodTime, TimeUnit.MILLISECONDS).concatMap(new Function<Long, ObservableSource<NodeElement>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public ObservableSource<NodeElement> apply(Long aLong) throws Exception {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            return (ObservableSource)$ipChange.ipc$dispatch(
                                    "apply.(Ljava/lang/Long;)Lio/reactivex/ObservableSource;",
                                    new Object[] {this, aLong});
                        }
                        NodeElement element=null;
                        synchronized (TBMsgService.this) {
                            if (nodeQueue.size() > 0) {
                                // Any exception from removeFirst is replaced with the same
                                // placeholder that an empty queue produces.
                                try {element = nodeQueue.removeFirst();} catch(Exception e) {
                                    element=new NodeElement(true);
                                }
                            }
                        }
                        // Observable.just cannot emit null, so an empty queue yields new
                        // NodeElement(true) instead; with nodePeriodTime 100, the first tick after
                        // the queue empties emits such a placeholder.
                        return Observable.just(null==element?new NodeElement(true):element);
                    }
                }).subscribeOn(Schedulers.computation()).subscribe(new Consumer<NodeElement>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void accept(NodeElement element) throws Exception {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch(
                                    "accept.(Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)V",
                                    new Object[] {this, element});
                            return;
                        }
                        // invalid element need fill;be sure not lost
                        if (null != element) {
                            // The drain stops after an element whose invalid flag is set, or once
                            // the queue reads empty; the next createNode then starts a new
                            // interval.
                            if((element.invalid||nodeQueue.size()<=0)&&(null!=nodeDisposable)) {
                                nodeDisposable.dispose();
                            }
                            // Only elements whose invalid flag is set are pushed to
                            // TreeLogNodeService and passed on for root bookkeeping; any other
                            // element is dropped after the dispose check.
                            if (element.invalid) {
                                TreeLogNodeService.getInstance().createNode(element);
                                compensationElements(element);
                            }
                        } else {
                            if((null!=nodeDisposable)) {
                                nodeDisposable.dispose();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            StableProbeLog.link(TAG + " createNode : " + e.getMessage());
        }
    }

    /**
     * Called from the node drain after a node has been pushed. Only root nodes have an effect:
     * they register the root key that recordElement(BaseElement) looks for, then start the element
     * drain so that elements queued earlier get flushed.
     */
    public void compensationElements(NodeElement element) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("compensationElements.(Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)V",
                    new Object[] {this, element});
            return;
        }
        if (element.getNodeType() == NodeType.Root) {
            // The key is the root point joined directly with the sub-root point; for example, "a"
            // and "b" give "ab", and an element matches only when rPoint + rSubPoint is also "ab".
            createdRootNodes.add(element.getRootPoint() + element.getSubRootPoint());
            StableProbeLog.link(TAG + " compensationElements : " + createdRootNodes.size());
            // Keeps at most the two most recent root keys: with "A" and "B" stored, adding "C"
            // makes the size 3, so "A" is removed and elements whose key is "A" no longer start a
            // drain by themselves.
            if(createdRootNodes.size()>2) {
                StableProbeLog.link(TAG + " compensationElements remove : " + createdRootNodes.remove(0));
            }
            recordElement();
        }
    }

    /**
     * Filters the element and always queues it if it passes, but starts a drain only when its root
     * key is already registered. Elements that arrive before their root stay queued until
     * compensationElements starts the drain.
     */
    @Override
    public void recordElement(BaseElement element) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordElement.(Lcom/taobao/stable/probe/sdk/treelog/element/record/BaseElement;)V",
                    new Object[] {this, element});
            return;
        }
        try {
            // Rejected elements are not queued, so nothing later can flush them.
            if (!isRecordElement(element)) return;
            synchronized (this) {
                if(null==elementQueue) elementQueue=new LinkedList<>();
                elementQueue.add(element);
            }

            // node invalid not need compensation
            if(createdRootNodes.contains(element.rPoint+element.rSubPoint)) {
                recordElement();
            }
        } catch (Exception e) {
            StableProbeLog.link(TAG + " recordElement : " + e.getMessage());
        }
    }

    /**
     * Shared by both paths that start the element drain; it does nothing until at least one root
     * key exists, and nothing while a live drain already exists.
     */
    private void recordElement() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordElement.()V", new Object[] {this});
            return;
        }
        StableProbeLog.link(TAG + " recordElement createdRootNodes : ", createdRootNodes);
        if(null!=createdRootNodes&&createdRootNodes.size()>0){
            if((null==elementDisposable)||(null!=elementDisposable&&elementDisposable.isDisposed())){
                // Each tick removes at most one element; as in the node drain, an empty queue or a
                // failed removeFirst yields the placeholder new DefaultElement(true).
                elementDisposable=Observable.interval(elementPeriodTime, TimeUnit.MILLISECONDS).concatMap(new Function<Long, ObservableSource<BaseElement>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public ObservableSource<BaseElement> apply(Long aLong) throws Exception {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            return (ObservableSource)$ipChange.ipc$dispatch(
                                    "apply.(Ljava/lang/Long;)Lio/reactivex/ObservableSource;",
                                    new Object[] {this, aLong});
                        }
                        BaseElement element=null;
                        synchronized (TBMsgService.this) {
                            if (elementQueue.size() > 0) {
                                try {element = elementQueue.removeFirst();} catch(Exception e) {
                                    element=new DefaultElement(true);
                                }
                            }
                        }
                        return Observable.just(null==element?new DefaultElement(true):element);
                    }
                }).subscribeOn(Schedulers.computation()).compose(new ObservableTransformer<BaseElement, BaseElement>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public ObservableSource<BaseElement> apply(Observable<BaseElement> upstream) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            return (ObservableSource)$ipChange.ipc$dispatch(
                                    "apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",
                                    new Object[] {this, upstream});
                        }
                        return upstream;
                    }
                }).subscribe(new Consumer<BaseElement>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void accept(BaseElement element) throws Exception {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch(
                                    "accept.(Lcom/taobao/stable/probe/sdk/treelog/element/record/BaseElement;)V",
                                    new Object[] {this, element});
                            return;
                        }
                        // invalid element need fill;be sure not lost
                        if (null != element) {
                            // Same stop rule as the node drain: an element with invalid set, or an
                            // empty queue, disposes the subscription, and later calls start a new
                            // one.
                            if((element.invalid||elementQueue.size()<=0)&&(null!=elementDisposable)) {
                                elementDisposable.dispose();
                            }
                            // Here the rule is the reverse of the node consumer: only elements
                            // whose invalid flag is false are recorded, so the placeholders
                            // emitted for an empty queue are skipped.
                            if (!element.invalid) {
                                TreeLogRecordService.getInstance().recordElement(element);
                            }
                        } else {
                            if((null!=elementDisposable)) {
                                elementDisposable.dispose();
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public StableProbeElementMonitorInfo monitorIndependent(IndependentElement element) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (StableProbeElementMonitorInfo)$ipChange.ipc$dispatch(
                    "monitorIndependent.(Lcom/taobao/stable/probe/sdk/treelog/element/IndependentElement;)Lcom/taobao/stable/probe/sdk/monitor/info/StableProbeElementMonitorInfo;",
                    new Object[] {this, element});
        }
        StableProbeMonitorObsever obsever=null;
        StableProbeMonitorService service=StableProbeContainer.getInstance().get(StableProbeMonitorService.class);
        if(null==service) throw StableProbeLog.exception(TAG+" Monitor Independent Monitor Service is NULL!!!");
        obsever=service.getMoniterObsever(element.eID);
        if(null==obsever) throw StableProbeLog.exception(TAG+" Monitor Independent Moniter Obsever is NULL!!!");
        return obsever.monitorIndependent(element);
    }

    @Override
    public StableProbeElementMonitorInfo monitorCombined(CombinedElement element) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (StableProbeElementMonitorInfo)$ipChange.ipc$dispatch(
                    "monitorCombined.(Lcom/taobao/stable/probe/sdk/treelog/element/CombinedElement;)Lcom/taobao/stable/probe/sdk/monitor/info/StableProbeElementMonitorInfo;",
                    new Object[] {this, element});
        }
        StableProbeMonitorObsever obsever=null;
        StableProbeMonitorService service=StableProbeContainer.getInstance().get(StableProbeMonitorService.class);
        if(null==service) throw StableProbeLog.exception(TAG+" Monitor Combined Monitor Service is NULL!!!");
        obsever=service.getMoniterObsever(element.eID);
        if(null==obsever) throw StableProbeLog.exception(TAG+" Monitor Combined Moniter Obsever is NULL!!!");
        return obsever.monitorCombined(element);
    }

    @Override
    public void onTriggerReport(StableProbeMonitorInfo minfo) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch(
                    "onTriggerReport.(Lcom/taobao/stable/probe/sdk/monitor/info/StableProbeMonitorInfo;)V",
                    new Object[] {this, minfo});
            return;
        }
        StableProbeReportService service=StableProbeContainer.getInstance().get(StableProbeReportService.class);
        if(null!=service) service.onTriggerReport(minfo);
    }

    @Override
    public void removeRootNode(String point) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeRootNode.(Ljava/lang/String;)V", new Object[] {this, point});
            return;
        }
        try {
            TreeLogNodeService.getInstance().removeRootNode(point);
        } catch (Exception e) {
            StableProbeLog.link(TAG + " removeRootNode : " + e.getMessage());
        }
    }

    @Override
    public void daiComputer(RootNode rootNode, StableProbeDAIObsever daiObsever) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch(
                    "daiComputer.(Lcom/taobao/stable/probe/sdk/treelog/node/RootNode;Lcom/taobao/stable/probe/sdk/monitor/observer/StableProbeDAIObsever;)V",
                    new Object[] {this, rootNode, daiObsever});
            return;
        }
        int daiSize=TBMsgStableProbeConfig.getDAILinkSize(rootNode.rPoint);
        if(daiSize>0){
            long time=System.currentTimeMillis();
            int idx=0;
            int[] phases=new int[daiSize];
            // Phases beyond daiSize are cut off and missing ones stay 0: with daiSize 4 and
            // ergodicPhase giving [7, 9], the array becomes [7, 9, 0, 0].
            LinkedList<Integer> elements=ergodicPhase(rootNode);
            for(Integer phase:elements){
                if(idx>=daiSize) break;
                phases[idx]=phase;
                idx++;
            }
            //gen daiid
            StableProbeDAIInput input=new StableProbeDAIInput();
            // traceid and type both take the root point; patch holds the phase array as fastjson
            // text, for example "[7,9,0,0]".
            input.traceid=rootNode.rPoint;
            input.type=rootNode.rPoint;
            input.patch=JSONObject.toJSONString(phases);
            StableProbeDAIComputer.input(input,daiObsever);
            // The logged time covers the tree walk, the JSON encoding and the input call, measured
            // from the start of this branch.
            StableProbeLog.link(TAG + " daiComputer time "+(System.currentTimeMillis()-time)+",input : ", input);
        }else{
            daiObsever.onComplete();
        }
    }

    /******** check ********/
    private boolean isCreateNode(NodeType type, NodeElement element) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch(
                    "isCreateNode.(Lcom/taobao/stable/probe/sdk/treelog/enums/NodeType;Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)Z",
                    new Object[] {this, type, element});
        }
        if(!openStableProbe) return false;
        if(!TBMsgStableProbeConfig.createNodeSwitch) return false;
        boolean created=true;
        switch (type) {
            case Root:
                created=TBMsgStableProbeConfig.createRootNodeSwitch;
                break;
            case Branch:
                created=TBMsgStableProbeConfig.createBranchNodeSwitch;
                break;
            case Leaf:
                created=TBMsgStableProbeConfig.createLeafNodeSwitch;
                break;
            default:
                break;
        }
        if(!created) return false;
        //if some root point has come
        if(!TextUtils.isEmpty(onlyRootPoint)&&null!=element&&!TextUtils.isEmpty(element.getRootPoint())) {
            // The restriction applies only when both onlyRootPoint and the element's root point
            // are non-empty; the match ignores case, so "Chat" accepts "chat" and rejects "order".
            if(!onlyRootPoint.equalsIgnoreCase(element.getRootPoint())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as isCreateNode without a per-type step: instance switch, record switch, then the
     * case-insensitive onlyRootPoint match on rPoint, which is skipped when either value is empty.
     */
    private boolean isRecordElement(BaseElement element) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch(
                    "isRecordElement.(Lcom/taobao/stable/probe/sdk/treelog/element/record/BaseElement;)Z",
                    new Object[] {this, element});
        }
        if(!openStableProbe) return false;
        if(!TBMsgStableProbeConfig.recordElementSwitch) return false;
        //if some root point has come
        if(!TextUtils.isEmpty(onlyRootPoint)&&null!=element&&!TextUtils.isEmpty(element.rPoint)) {
            if(!onlyRootPoint.equalsIgnoreCase(element.rPoint)) {
                return false;
            }
        }
        return true;
    }

    /******** ergodic ********/
    private LinkedList<Integer> ergodicPhase(RootNode rootNode) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (LinkedList)$ipChange.ipc$dispatch(
                    "ergodicPhase.(Lcom/taobao/stable/probe/sdk/treelog/node/RootNode;)Ljava/util/LinkedList;",
                    new Object[] {this, rootNode});
        }
        StableProbeLog.link(TAG + " ergodicPhase : ", rootNode);
        LinkedList<Integer> elements=new LinkedList<>();
        // Example: branch at time 100 and branch at time 200 have their own phases stored under
        // keys 100 and 200, and the first branch's leaf phases under 101, so the output is branch
        // 100, its leaves, then branch 200.
        if(null!=rootNode.branchNodes&&rootNode.branchNodes.size()>0) {
            Iterator<BranchNode> branchNodesIT=rootNode.branchNodes.values().iterator();
            Map<Long,LinkedList<Integer>> branchMap=new HashMap<>();
            while(branchNodesIT.hasNext()) {
                BranchNode branchNode=branchNodesIT.next();
                // Both maps are keyed by time, so any entry whose time equals an earlier one
                // replaces it; because the end-side maps are merged after the start-side ones, end
                // elements win such ties.
                Map<Long,LinkedList<Integer>> bcmbTimes=new HashMap<>();
                Map<Long,Integer> bitlTimes=new HashMap<>();

                LinkedList<Integer> branchElementList=new LinkedList<>();
                if(null!=branchNode.sCombined&&branchNode.sCombined.size()>0) {
                    Iterator<CombinedElement> scmbIT=branchNode.sCombined.values().iterator();
                    bcmbTimes.putAll(ergodicCombined(scmbIT));
                }
                if(null!=branchNode.sIndependent&&branchNode.sIndependent.size()>0) {
                    Iterator<IndependentElement> iltIT=branchNode.sIndependent.values().iterator();
                    bitlTimes.putAll(ergodicIndependent(iltIT));
                }
                if(null!=branchNode.eCombined&&branchNode.eCombined.size()>0) {
                    Iterator<CombinedElement> ecmbIT=branchNode.eCombined.values().iterator();
                    bcmbTimes.putAll(ergodicCombined(ecmbIT));
                }
                if(null!=branchNode.eIndependent&&branchNode.eIndependent.size()>0) {
                    Iterator<IndependentElement> iltIT=branchNode.eIndependent.values().iterator();
                    bitlTimes.putAll(ergodicIndependent(iltIT));
                }
                // A branch's combined phase groups come first, ordered by their earliest time, and
                // its independent phases follow, ordered by their own times. So an independent
                // phase at time 3 still comes after a combined group at time 5.
                if(bcmbTimes.size()>0) {
                    Object[] cmCBTmKey=bcmbTimes.keySet().toArray();
                    Arrays.sort(cmCBTmKey);
                    for(Object key:cmCBTmKey) {
                        branchElementList.addAll(bcmbTimes.get(key));
                    }
                }
                if(bitlTimes.size()>0) {
                    Object[] cmCBTmKey=bitlTimes.keySet().toArray();
                    Arrays.sort(cmCBTmKey);
                    for(Object key:cmCBTmKey) {
                        branchElementList.add(bitlTimes.get(key));
                    }
                }
                // A branch with no core elements still stores an empty list under its time, which
                // adds nothing to the output.
                branchMap.put(branchNode.nTime,branchElementList);
                if(null!=branchNode.leafNodes&&branchNode.leafNodes.size()>0) {
                    Iterator<LeafNode> leafNodesIT=branchNode.leafNodes.values().iterator();
                    Map<Long,LinkedList<Integer>> leafMap=new HashMap<>();
                    LinkedList<Integer> leafElementList=new LinkedList<>();
                    // Each leaf is reduced with the same rules as a branch and keyed by its own
                    // nTime; leaves at 120 and 110 are output as the 110 leaf first, then the 120
                    // leaf.
                    while(leafNodesIT.hasNext()) {
                        LeafNode leafNode=leafNodesIT.next();
                        Map<Long,LinkedList<Integer>> lcmbTimes=new HashMap<>();
                        Map<Long,Integer> litlTimes=new HashMap<>();
                        LinkedList<Integer> leafNodeList=new LinkedList<>();
                        if(null!=leafNode.sCombined&&leafNode.sCombined.size()>0) {
                            Iterator<CombinedElement> scmbIT=leafNode.sCombined.values().iterator();
                            lcmbTimes.putAll(ergodicCombined(scmbIT));
                        }
                        if(null!=leafNode.sIndependent&&leafNode.sIndependent.size()>0) {
                            Iterator<IndependentElement> iltIT=leafNode.sIndependent.values().iterator();
                            litlTimes.putAll(ergodicIndependent(iltIT));
                        }
                        if(null!=leafNode.eCombined&&leafNode.eCombined.size()>0) {
                            Iterator<CombinedElement> ecmbIT=leafNode.eCombined.values().iterator();
                            lcmbTimes.putAll(ergodicCombined(ecmbIT));
                        }
                        if(null!=leafNode.eIndependent&&leafNode.eIndependent.size()>0) {
                            Iterator<IndependentElement> iltIT=leafNode.eIndependent.values().iterator();
                            litlTimes.putAll(ergodicIndependent(iltIT));
                        }
                        if(lcmbTimes.size()>0) {
                            Object[] cmCBTmKey=lcmbTimes.keySet().toArray();
                            Arrays.sort(cmCBTmKey);
                            for(Object key:cmCBTmKey) {
                                leafNodeList.addAll(lcmbTimes.get(key));
                            }
                        }
                        if(litlTimes.size()>0) {
                            Object[] cmCBTmKey=litlTimes.keySet().toArray();
                            Arrays.sort(cmCBTmKey);
                            for(Object key:cmCBTmKey) {
                                leafNodeList.add(litlTimes.get(key));
                            }
                        }
                        leafMap.put(leafNode.nTime,leafNodeList);
                    }
                    if(leafMap.size()>0) {
                        Object[] leafMKeys=leafMap.keySet().toArray();
                        Arrays.sort(leafMKeys);
                        for(Object key:leafMKeys) {
                            leafElementList.addAll(leafMap.get(key));
                        }
                    }
                    // leaf phases sort right after their branch's own phases
                    branchMap.put(branchNode.nTime+1L,leafElementList);
                }
            }
            if(branchMap.size()>0) {
                Object[] branchMKeys=branchMap.keySet().toArray();
                Arrays.sort(branchMKeys);
                for(Object key:branchMKeys) {
                    elements.addAll(branchMap.get(key));
                }
            }
        }
        return elements;
    }

    /**
     * Produces one fixed-length phase group per qualifying combined element, keyed by the earliest
     * child time seen. Elements that are ignored, not at the core monitor level, or whose link
     * size is zero or less are skipped.
     */
    private Map<Long,LinkedList<Integer>> ergodicCombined(Iterator<CombinedElement> elementIT) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Map)$ipChange.ipc$dispatch("ergodicCombined.(Ljava/util/Iterator;)Ljava/util/Map;",
                                new Object[] {this, elementIT});
        }
        Map<Long,LinkedList<Integer>> cmTimes=new HashMap<>();
        while(elementIT.hasNext()) {
            CombinedElement element=elementIT.next();
            if(element.ignore||element.monitorLevel!= MonitorLevelType.MONITOR_LEVEL_CORE) continue;
            // The link-size key is the element's root point and eID joined by a dot; for root "r"
            // and eID "e1" it is "r.e1".
            int daiSize=TBMsgStableProbeConfig.getDAILinkSize(element.rPoint+"."+element.eID);
            if(daiSize<=0) continue;
            int cmds=element.elements.size();
            LinkedList<Integer> phases=new LinkedList<>();
            long time=0;
            // The group always has exactly daiSize entries: with daiSize 3 and two children, it
            // holds their two phase hash codes followed by one 0.
            for(int i=0;i<daiSize;i++) {
                if(i<cmds) {
                    BaseElement mCmElement = element.elements.get(i);
                    // Each phase value is reduced to its hashCode, so only its hash enters the
                    // vector; a child without a "phase" entry makes get return null and the call
                    // throw.
                    phases.add(mCmElement.record.get("phase").hashCode());
                    // Only the first daiSize children count toward the key time; a time of 0 means
                    // nothing has been seen yet. Children with eTime 50 and then 40 give the key
                    // 40.
                    if(time==0||mCmElement.eTime<time) {
                        time=mCmElement.eTime;
                    }
                }else {
                    phases.add(0);
                }
            }
            // A group with no children keeps the key 0, and groups that share a key replace one
            // another.
            cmTimes.put(time,phases);
        }
        return cmTimes;
    }

    /**
     * Maps each qualifying independent element's eTime to the hash of its "phase" value, using the
     * same ignore and core-level filter as the combined case; elements with equal times keep the
     * last one seen.
     */
    private Map<Long,Integer> ergodicIndependent(Iterator<IndependentElement> elementIT) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Map)$ipChange.ipc$dispatch(
                    "ergodicIndependent.(Ljava/util/Iterator;)Ljava/util/Map;", new Object[] {this, elementIT});
        }
        Map<Long,Integer> itTimes=new HashMap<>();
        while(elementIT.hasNext()) {
            IndependentElement element=elementIT.next();
            if(element.ignore||element.monitorLevel!= MonitorLevelType.MONITOR_LEVEL_CORE) continue;
            BaseElement mItElement=element.element;
            itTimes.put(mItElement.eTime,mItElement.record.get("phase").hashCode());
        }
        return itTimes;
    }

    /**
     * Has no branch that succeeds: any call ends in an InstantReloadException naming the method,
     * its hash code and this class, thrown through rethrow$ so the throwable needs no throws
     * clause.
     */
    public static Object ipc$super(TBMsgService service, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/service/TBMsgService"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it only lets callers write throw
        // rethrow$(...) so the compiler sees that the path ends.
        throw (T) thrown;
    }

}
