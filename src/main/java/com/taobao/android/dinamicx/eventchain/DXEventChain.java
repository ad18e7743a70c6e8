/*
 * Holds the nodes of one named event chain in a map keyed by caller-supplied strings and returns
 * them one at a time. Nodes are registered with addAtomicEventNode and fetched with
 * getAtomicEvent. deepClone builds an independent chain whose map holds a deepClone of each node
 * under the same key.
 */
package com.taobao.android.dinamicx.eventchain;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class DXEventChain {
    public static transient volatile IpChange $ipChange;
    /**
     * Created in the constructor with the given size as initial capacity, so it is never null.
     * Adding a repeated key replaces the earlier node.
     */
    private Map<String, DXAtomicEventNode> atomicEventNodes;
    private String name;

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public DXEventChain(String name, int size) {
        this.name = name;
        this.atomicEventNodes = new HashMap<>(size);
    }

    public void addAtomicEventNode(String key, DXAtomicEventNode eventNode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addAtomicEventNode.(Ljava/lang/String;Lcom/taobao/android/dinamicx/eventchain/DXAtomicEventNode;)V", new Object[]{this, key, eventNode});
        } else {
            this.atomicEventNodes.put(key, eventNode);
        }
    }

    /**
     * Returns null for a key that was never added.
     */
    public DXAtomicEventNode getAtomicEvent(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXAtomicEventNode) ipChange.ipc$dispatch("getAtomicEvent.(Ljava/lang/String;)Lcom/taobao/android/dinamicx/eventchain/DXAtomicEventNode;", new Object[]{this, name});
        }
        return this.atomicEventNodes.get(name);
    }

    /**
     * Each cloned node starts without parsed callbacks, params or a cached ability, so executing
     * the copy never changes this chain's nodes. Sizing the new map from the source keeps it from
     * growing while entries are copied.
     */
    public DXEventChain deepClone() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXEventChain) ipChange.ipc$dispatch("deepClone.()Lcom/taobao/android/dinamicx/eventchain/DXEventChain;", new Object[]{this});
        }
        DXEventChain newEventChain = new DXEventChain(this.name, this.atomicEventNodes.size());
        for (Map.Entry<String, DXAtomicEventNode> eventNodeEntry : this.atomicEventNodes.entrySet()) {
            newEventChain.addAtomicEventNode(eventNodeEntry.getKey(), eventNodeEntry.getValue().deepClone());
        }
        return newEventChain;
    }
}
