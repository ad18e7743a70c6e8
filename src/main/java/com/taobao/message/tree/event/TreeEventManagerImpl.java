/*
 * Acts as a per-identifier event bus for tree changes: post pushes a TreeEvent into one serialized
 * PublishSubject, and toObservable builds a filtered view of that stream for one tree. The view
 * keeps events with the given tree id and trims or keeps their node lists through check, depending
 * on mode and event type. It then drops events left with no nodes and applies an
 * EventViewMapBuildTransformer built with this object's identifier. check decides per node: mode 0
 * accepts any non-virtual node, mode 1 only the node with nodeId, and mode 2 walks the path
 * looking for nodeId above the node.
 */
package com.taobao.message.tree.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.transformer.EventViewMapBuildTransformer;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeEventManagerImpl extends BaseMutilUserObject implements TreeEventManager {
    public static transient volatile IpChange $ipChange;

    /**
     * Typed as Object, so toObservable narrows it with ofType. A PublishSubject hands subscribers
     * only events posted after they subscribe.
     */
    private Subject<Object> mPublish;

    public TreeEventManagerImpl(String identifier) {
        super(identifier);
        // toSerialized lets post be called from several threads without breaking the sequential
        // delivery subscribers rely on.
        this.mPublish = PublishSubject.create().toSerialized();
    }

    public void post(TreeEvent event) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("post.(Lcom/taobao/message/tree/event/TreeEvent;)V", new Object[]{this, event});
            return;
        }

        // Delivered to the current subscribers' pipelines. With no subscriber, the event is
        // discarded.
        mPublish.onNext(event);
    }

    public Observable<TreeEvent> toObservable(final String treeId, final String nodeId, final int mode) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable)ipChange.ipc$dispatch("toObservable.(Ljava/lang/String;Ljava/lang/String;I)Lio/reactivex/Observable;", new Object[]{this, treeId, nodeId, new Integer(mode)});
        }

        // Checked once when the view is built, not per event. nodeId may be null, in which case
        // mode 1 matches nothing.
        if (treeId == null) {
            throw new IllegalArgumentException("treeId is null");
        }
        return mPublish.ofType(TreeEvent.class)
                .filter(new Predicate<TreeEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean test(TreeEvent treeEvent) throws Exception {
                        final IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (boolean)ipChange.ipc$dispatch("test.(Lcom/taobao/message/tree/event/TreeEvent;)Z", new Object[]{this, treeEvent});
                        }

                        // treeId is non-null here, so events whose tree id is null are dropped
                        // rather than throwing.
                        return treeId.equals(treeEvent.getTreeId());
                    }
                })
                .map(new Function<TreeEvent, TreeEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public TreeEvent apply(TreeEvent treeEvent) throws Exception {
                        final IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (TreeEvent)ipChange.ipc$dispatch("apply.(Lcom/taobao/message/tree/event/TreeEvent;)Lcom/taobao/message/tree/event/TreeEvent;", new Object[]{this, treeEvent});
                        }

                        boolean willChange = false;
                        // Non-STRUCT_CHANGED events, and any event in mode 1, get a new event
                        // holding only the nodes check accepts. For example, mode 1 with nodeId a
                        // and nodes [a, b] yields [a]. STRUCT_CHANGED events in other modes pass
                        // whole when forced or when at least one node passes check.
                        if (!treeEvent.getType().equals(TreeEventEnum.STRUCT_CHANGED) || 1 == mode) {
                            List<ContentNode> contentNodeList = new ArrayList<>();
                            List<ContentNode> temp =  treeEvent.getNodeList();
                            // A null node list leaves the copy empty, and the next filter removes
                            // it.
                            if(temp!=null) {
                                for (ContentNode contentNode : temp) {
                                    if (check(treeId, nodeId, mode, treeEvent.getPath(), contentNode)) {
                                        contentNodeList.add(contentNode);
                                    }
                                }
                            }
                            // The copy keeps id, type and path, but force resets to false.
                            return new TreeEvent(treeEvent.getTreeId(), treeEvent.getType(), contentNodeList, treeEvent.getPath());
                        }
                        List<ContentNode> temp = treeEvent.getNodeList();
                        // force bypasses check entirely, so a list of only virtual nodes still
                        // passes. A forced event with a null list is still dropped by the next
                        // filter.
                        if(treeEvent.isForce()){
                            willChange = true;
                        } else {
                            if (temp != null) {
                                for (ContentNode contentNode : temp) {
                                    // The loop does not stop at the first hit, so check runs on
                                    // every node, and a null node still throws.
                                    if (check(treeId, nodeId, mode, treeEvent.getPath(), contentNode)) {
                                        willChange = true;
                                    }
                                }
                            }
                        }
                        if(willChange){
                            return treeEvent;
                        }else{
                            // The empty list makes the following filter discard this event.
                            return new TreeEvent(treeEvent.getTreeId(), treeEvent.getType(), Collections.<ContentNode>emptyList(), treeEvent.getPath());
                        }
                    }
                })
                .filter(new Predicate<TreeEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean test(TreeEvent treeEvent) throws Exception {
                        final IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (boolean)ipChange.ipc$dispatch("test.(Lcom/taobao/message/tree/event/TreeEvent;)Z", new Object[]{this, treeEvent});
                        }

                        // Only events with at least one node reach the transformer.
                        return treeEvent.getNodeList() != null && !treeEvent.getNodeList().isEmpty();
                    }
                })
                .compose(new EventViewMapBuildTransformer(getIdentifier()));
    }

    /**
     * Returns whether node should reach a subscriber. treeId is accepted but not read here, and
     * any mode other than 0, 1 or 2 yields false.
     */
    public boolean check(String treeId, String nodeId, int mode, List<ContentNode> path, ContentNode node) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean)ipChange.ipc$dispatch("check.(Ljava/lang/String;Ljava/lang/String;ILjava/util/List;Lcom/taobao/message/tree/core/model/ContentNode;)Z", new Object[]{this, treeId, nodeId, new Integer(mode), path, node});
        }

        if(node == null){
            // Thrown inside the map function, so RxJava turns it into onError, which ends that
            // subscriber's stream.
            throw new IllegalArgumentException("node is null");
        }

        // A node whose computed map holds virtual = 1 is rejected in every mode. 0 is passed as
        // the default when the key is absent.
        if(1 == ValueUtil.getInteger(node.getComputedMap(),"virtual",0)){
            return false;
        }
        if (mode == 0) {
            return true;
        } else if (1 == mode) {
            // nodeId must be non-null and equal to the node's own id.
            if(nodeId != null && nodeId.equals(node.getNodeId())){
                return true;
            }
        } else if (2 == mode) {
            // 查找路径不存在，失败
            if(path == null){
                // Without a path, mode 2 has nothing to relate node to nodeId.
                return false;
            }
            // 下面是链表的逻辑实现，可能存在优化点
            boolean hitNodeId = false;
            if(path != null) {
                // Scanned in list order. Entries up to node's own id are skipped, and after it the
                // first entry that is nodeId (true) or non-virtual (false) decides. Example: node
                // leaf, nodeId parent, path [leaf, v(virtual), parent] gives true. With [leaf, x,
                // parent], the scan stops at x and gives false.
                for(ContentNode contentNode : path){
                    if(node.getNodeId().equals(contentNode.getNodeId())){
                        hitNodeId = true;
                        // continue also skips any later entry that repeats node's id instead of
                        // comparing it with nodeId.
                        continue;
                    }
                    if (!hitNodeId) {
                        continue;
                    }

                    if(nodeId.equals(contentNode.getNodeId())){
                        return true;
                    } else {
                        if(1 == ValueUtil.getInteger(contentNode.getComputedMap(),"virtual",0)) {
                            // 虚节点跳过，继续向上查找
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        // Reached when mode 1 does not match, when the path ends without a decision, or for any
        // other mode.
        return false;
    }

    /**
     * Works like TreeEventEnum.ipc$super: it always ends in an exception, either
     * InstantReloadException or NullPointerException for a null methodName.
     */
    public static Object ipc$super(TreeEventManagerImpl treeEventManager, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/event/TreeEventManagerImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged, checked or not.
        throw (T) thrown;
    }

}
