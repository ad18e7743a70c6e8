/*
 * Routes named BubbleEvents through a tree of nodes. dispatch first offers the event to this
 * node's interceptors, then passes it up through the parent's dispatch, and only if nothing up the
 * chain consumed it tries this node's own handlers. Interceptors and handlers are looked up by
 * event name in two maps, and both are tried after extension nodes kept in priority order.
 * dispatchAsync builds the same intercept, parent, handle sequence as an RxJava chain over a
 * ConsumerEventContext that carries the consumed flag from step to step. When the static $ipChange
 * hook is set, each method forwards its call and arguments to it instead of running its own body.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.util.MDCUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 事件处理器
 * 实现了事件处理中的拦截器和监听器的注册
 * 以及事件的拦截和分发
 */
public class EventProcessor implements IEventAsyncNode, IEventNode {
    /**
     * When non-null, every method here passes its signature string and arguments to this object's
     * ipc$dispatch and returns that result instead of running the local code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Chooses dispatchImpl's path; while it is false, dispatchImplWithReleaseCheck is never
     * reached from here.
     */
    private static final boolean RELEASE_CHECK = false;
    /**
     * Handlers keyed by event name; a name holds one handler, so registering the same name again
     * replaces the earlier one.
     */
    private HashMap<String, IEventHandler> mHandlers = new HashMap<>();
    /**
     * Interceptors keyed by event name, with the same one-per-name replacement rule; intercept
     * consults them only after the extension nodes.
     */
    private HashMap<String, IEventHandler> mIntercepts = new HashMap<>();
    /**
     * Re-sorted on each add so the highest priority comes first; both intercept and handleEvent
     * walk it before looking at the named maps.
     */
    private List<SortedEventNode> mExtNodes = new ArrayList<>();

    /**
     * Parent for synchronous dispatch; null makes this node the root, where dispatch ends in the
     * local handleEvent.
     */
    private IEventNode mParentNode;
    /**
     * Parent for dispatchAsync, set separately from mParentNode, so the synchronous and
     * asynchronous chains can differ.
     */
    private IEventAsyncNode mParentAsyncNode;

    /**
     * Changing the parent changes both where dispatch bubbles and the depth getDeepLevel reports.
     */
    @Override
    public void setDispatchParent(IEventNode eventNode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mParentNode = eventNode;
        } else {
            ipChange.ipc$dispatch("setDispatchParent.(Lcom/taobao/message/container/common/event/IEventNode;)V", new Object[]{this, eventNode});
        }
    }

    @Override
    public IEventNode getDispatchParent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mParentNode;
        }
        return (IEventNode) ipChange.ipc$dispatch("getDispatchParent.()Lcom/taobao/message/container/common/event/IEventNode;", new Object[]{this});
    }

    /**
     * Returns true once any interceptor or handler on this node or an ancestor has consumed the
     * event.
     */
    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dispatchImpl(event);
        }
        return ((Boolean) ipChange.ipc$dispatch("dispatch.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
    }

    /**
     * Dispatches each event in list order and discards the results; a null or empty list does
     * nothing.
     */
    public void dispatchBatch(List<BubbleEvent> events) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (events != null && events.size() > 0) {
                for (BubbleEvent event : events) {
                    dispatch(event);
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("dispatchBatch.(Ljava/util/List;)V", new Object[]{this, events});
    }

    /**
     * Returns true at the first non-null extension node whose intercept returns true; otherwise
     * the interceptor registered under event.name decides, and its answer is returned as is. With
     * no matching interceptor the result is false, and TextUtils.equals makes a null event name
     * match no key.
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Iterator<SortedEventNode> it = mExtNodes.iterator();
            while (it.hasNext()) {
                SortedEventNode node = it.next();
                if (node.node != null && node.node.intercept(event)) {
                    return true;
                }
            }
            for (String key : mIntercepts.keySet()) {
                if (TextUtils.equals(event.name, key)) {
                    return mIntercepts.get(key).handleEvent(event);
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("intercept.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
    }

    /**
     * Uses the same lookup order as intercept, except that each extension node receives
     * MDCUtil.simpleCopyBubbleEvent(event) while the named handler gets the event itself; false
     * means no extension node or handler consumed it.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Iterator<SortedEventNode> it = mExtNodes.iterator();
            while (it.hasNext()) {
                SortedEventNode node = it.next();
                if (node.node != null && node.node.handleEvent(MDCUtil.simpleCopyBubbleEvent(event))) {
                    return true;
                }
            }
            for (String key : mHandlers.keySet()) {
                if (TextUtils.equals(event.name, key)) {
                    return mHandlers.get(key).handleEvent(event);
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
    }

    /**
     * An empty or null name, or a null handler, is ignored without error.
     */
    public void registerEventHandler(String eventName, IEventHandler eventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(eventName) && eventHandler != null) {
                mHandlers.put(eventName, eventHandler);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("registerEventHandler.(Ljava/lang/String;Lcom/taobao/message/container/common/event/IEventHandler;)V", new Object[]{this, eventName, eventHandler});
    }

    public void registerEventIntercept(String eventName, IEventHandler eventIntercept) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(eventName) && eventIntercept != null) {
                mIntercepts.put(eventName, eventIntercept);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("registerEventIntercept.(Ljava/lang/String;Lcom/taobao/message/container/common/event/IEventHandler;)V", new Object[]{this, eventName, eventIntercept});
    }

    /**
     * For a chain child, parent, root where nothing consumes, the order is child intercept, parent
     * intercept, root intercept, root handle, parent handle, child handle. The first true stops
     * the walk and returns true all the way back down, so interception runs outward from the
     * dispatching node and handling runs inward from the root.
     */
    private boolean dispatchImpl(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (intercept(event)) {
                return true;
            }
            if (RELEASE_CHECK) {
                return dispatchImplWithReleaseCheck(event);
            }
            if (mParentNode != null) {
                // The || short-circuits, so this node's handlers run only when the parent's whole
                // dispatch returned false.
                if (mParentNode.dispatch(event) || handleEvent(event)) {
                    return true;
                }
                return false;
            }
            return handleEvent(event);
        }
        return ((Boolean) ipChange.ipc$dispatch("dispatchImpl.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
    }

    /**
     * Runs only while RELEASE_CHECK is true. It stamps the event with this node's depth from
     * getDeepLevel before dispatching, releases it through BubbleEvent.release when this node's
     * interceptors consume it, and calls event.checkLevel after the local handle that follows an
     * unconsumed parent dispatch.
     */
    private boolean dispatchImplWithReleaseCheck(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            event.setLevel(getDeepLevel());
            if (intercept(event)) {
                BubbleEvent.release(event);
                return true;
            } else if (mParentNode != null) {
                if (mParentNode.dispatch(event)) {
                    BubbleEvent.release(event);
                    if (mParentNode.dispatch(event) || handleEvent(event)) {
                        return true;
                    }
                    return false;
                }
                boolean handled = handleEvent(event);
                event.checkLevel();
                return handled;
            } else {
                return handleEvent(event);
            }
        }
        return ((Boolean) ipChange.ipc$dispatch("dispatchImplWithReleaseCheck.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
    }

    /**
     * Counts this node plus each ancestor reached through getDispatchParent: a node without a
     * parent gives 1, and one whose parent has no parent gives 2. The parent links must not form a
     * cycle, or the loop never ends.
     */
    private int getDeepLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int level = 1;
            for (IEventNode parent = getDispatchParent(); parent != null; parent = parent.getDispatchParent()) {
                level++;
            }
            return level;
        }
        return ((Number) ipChange.ipc$dispatch("getDeepLevel.()I", new Object[]{this})).intValue();
    }

    @Override
    public void setAsyncDispatchParent(IEventAsyncNode parent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mParentAsyncNode = parent;
        } else {
            ipChange.ipc$dispatch("setAsyncDispatchParent.(Lcom/taobao/message/container/common/event/IEventAsyncNode;)V", new Object[]{this, parent});
        }
    }

    @Override
    public IEventAsyncNode getAsyncDispatchParent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mParentAsyncNode;
        }
        return (IEventAsyncNode) ipChange.ipc$dispatch("getAsyncDispatchParent.()Lcom/taobao/message/container/common/event/IEventAsyncNode;", new Object[]{this});
    }

    /**
     * Wraps the event in a ConsumerEventContext with isConsume false. The first step stores
     * interceptAsync's answer in it, and the second step emits true if that answer was true,
     * otherwise it goes to the async parent's chain and then handleEventAsync. Observable.just
     * with flatMap defers the work, so nothing runs until the result is subscribed.
     */
    @Override
    public Observable<Boolean> dispatchAsync(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return Observable.just(new ConsumerEventContext(event, false))
                    .flatMap(v -> _lambda$dispatchAsync$5(this, v))
                    .flatMap(v -> _lambda$dispatchAsync$8(this, v));
        }
        return (Observable) ipChange.ipc$dispatch("dispatchAsync.(Lcom/taobao/message/container/common/event/BubbleEvent;)Lio/reactivex/Observable;", new Object[]{this, event});
    }

    /**
     * Maps the single Boolean from interceptAsync onto the shared context, so the next step sees
     * whether this node intercepted.
     */
    public static ObservableSource<ConsumerEventContext> _lambda$dispatchAsync$5(EventProcessor eventProcessor, ConsumerEventContext v) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return eventProcessor.interceptAsync(v.event).map(consume -> _lambda$null$4(v, consume));
        }
        return (ObservableSource<ConsumerEventContext>) ipChange.ipc$dispatch("lambda$dispatchAsync$5.(Lcom/taobao/message/container/common/event/EventProcessor;Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;)Lio/reactivex/ObservableSource;", new Object[]{eventProcessor, v});
    }

    /**
     * Mutates and returns the same context instead of creating a new one, so the event object
     * travels unchanged.
     */
    public static ConsumerEventContext _lambda$null$4(ConsumerEventContext v, Boolean consume) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            v.isConsume = consume.booleanValue();
            return v;
        }
        return (ConsumerEventContext) ipChange.ipc$dispatch("lambda$null$4.(Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;Ljava/lang/Boolean;)Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;", new Object[]{v, consume});
    }

    /**
     * Emits true at once when interception consumed the event. Otherwise, with an async parent it
     * runs the parent's dispatchAsync, records the answer, and falls back to handleEventAsync only
     * when the parent reported false; with no parent it goes straight to handleEventAsync.
     */
    public static ObservableSource<Boolean> _lambda$dispatchAsync$8(EventProcessor eventProcessor, ConsumerEventContext v) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!v.isConsume) {
                IEventAsyncNode parentAsyncNode = eventProcessor.mParentAsyncNode;
                if (parentAsyncNode != null) {
                    return parentAsyncNode.dispatchAsync(v.event)
                            .map(consume -> _lambda$null$6(v, consume))
                            .flatMap(v1 -> _lambda$null$7(eventProcessor, v1));
                }
                return eventProcessor.handleEventAsync(v.event);
            }
            return Observable.just(Boolean.valueOf(true));
        }
        return (ObservableSource<Boolean>) ipChange.ipc$dispatch("lambda$dispatchAsync$8.(Lcom/taobao/message/container/common/event/EventProcessor;Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;)Lio/reactivex/ObservableSource;", new Object[]{eventProcessor, v});
    }

    /**
     * Overwrites isConsume, which is false at this point, so true now means the parent chain
     * consumed the event.
     */
    public static ConsumerEventContext _lambda$null$6(ConsumerEventContext v, Boolean consume) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            v.isConsume = consume.booleanValue();
            return v;
        }
        return (ConsumerEventContext) ipChange.ipc$dispatch("lambda$null$6.(Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;Ljava/lang/Boolean;)Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;", new Object[]{v, consume});
    }

    /**
     * Last step of the parent branch: local async handling runs only when the parent's
     * dispatchAsync emitted false.
     */
    public static ObservableSource<Boolean> _lambda$null$7(EventProcessor eventProcessor, ConsumerEventContext v) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!v.isConsume) {
                return eventProcessor.handleEventAsync(v.event);
            }
            return Observable.just(Boolean.valueOf(true));
        }
        return (ObservableSource<Boolean>) ipChange.ipc$dispatch("lambda$null$7.(Lcom/taobao/message/container/common/event/EventProcessor;Lcom/taobao/message/container/common/event/EventProcessor$ConsumerEventContext;)Lio/reactivex/ObservableSource;", new Object[]{eventProcessor, v});
    }

    /**
     * Emits a single false here, so on a root node that keeps the default interceptAsync and
     * handleEventAsync, dispatchAsync emits false.
     */
    @Override
    public Observable<Boolean> handleEventAsync(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return Observable.just(false);
        }
        return (Observable) ipChange.ipc$dispatch("handleEventAsync.(Lcom/taobao/message/container/common/event/BubbleEvent;)Lio/reactivex/Observable;", new Object[]{this, event});
    }

    /**
     * The single false leaves isConsume false, sending dispatchAsync on to the parent or to
     * handleEventAsync.
     */
    @Override
    public Observable<Boolean> interceptAsync(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return Observable.just(false);
        }
        return (Observable) ipChange.ipc$dispatch("interceptAsync.(Lcom/taobao/message/container/common/event/BubbleEvent;)Lio/reactivex/Observable;", new Object[]{this, event});
    }

    /**
     * Appends and then re-sorts, so priorities added as 1, 5, 3 end up ordered 5, 3, 1;
     * Collections.sort is stable, so equal priorities keep insertion order. A null node is stored,
     * but intercept and handleEvent skip it.
     */
    @Override
    public void addExtensionNode(IEventNode node, int priority) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mExtNodes.add(new SortedEventNode(node, priority));
            Collections.sort(mExtNodes);
            return;
        }
        ipChange.ipc$dispatch("addExtensionNode.(Lcom/taobao/message/container/common/event/IEventNode;I)V", new Object[]{this, node, Integer.valueOf(priority)});
    }

    /**
     * Compares by reference and removes every entry holding this node, whatever its priority; a
     * node not in the list leaves it unchanged.
     */
    @Override
    public void removeExtensionNode(IEventNode node) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Iterator<SortedEventNode> it = mExtNodes.iterator();
            while (it.hasNext()) {
                if (it.next().node == node) {
                    it.remove();
                }
            }
            return;
        }
        ipChange.ipc$dispatch("removeExtensionNode.(Lcom/taobao/message/container/common/event/IEventNode;)V", new Object[]{this, node});
    }

    /**
     * Drops all handlers, interceptors and extension nodes but keeps both parent links, so the
     * node still forwards dispatch upward.
     */
    public void nodeClear() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mHandlers.clear();
            mIntercepts.clear();
            mExtNodes.clear();
            return;
        }
        ipChange.ipc$dispatch("nodeClear.()V", new Object[]{this});
    }

    /**
     * Pairs an extension node with its priority so that Collections.sort can order mExtNodes.
     */
    public static class SortedEventNode implements Comparable<SortedEventNode> {
        public static transient volatile IpChange $ipChange;
        private int priority;
        public IEventNode node;

        public SortedEventNode(IEventNode node, int priority) {
            this.node = node;
            this.priority = priority;
        }

        public IEventNode getNode() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return node;
            }
            return (IEventNode) ipChange.ipc$dispatch("getNode.()Lcom/taobao/message/container/common/event/IEventNode;", new Object[]{this});
        }

        /**
         * With this.priority 3 and the other's priority 5 the result is 2, so this entry sorts
         * after the one with 5.
         */
        @Override
        public int compareTo(@NonNull SortedEventNode sortedEventNode) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // 优先级高的排在前面
                return sortedEventNode.priority - priority;
            }
            return ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/taobao/message/container/common/event/EventProcessor$SortedEventNode;)I", new Object[]{this, sortedEventNode})).intValue();
        }
    }

    /**
     * Mutable carrier passed between the dispatchAsync steps; isConsume is overwritten first by
     * interceptAsync's answer and then by the async parent's.
     */
    public static class ConsumerEventContext {
        public static transient volatile IpChange $ipChange;
        public BubbleEvent<?> event;
        public boolean isConsume;

        public ConsumerEventContext(BubbleEvent<?> event, boolean isConsume) {
            this.event = event;
            this.isConsume = isConsume;
        }
    }
}
