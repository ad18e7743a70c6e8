/*
 * Registry that maps an identifier to the NodeAdapter serving it, backed by a ConcurrentHashMap so
 * registration and lookup can run from different threads.
 */
package com.taobao.message.tree.core;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeAdapterManagerImpl implements NodeAdapterManager{

    public static transient volatile IpChange $ipChange;

    /**
     * ConcurrentHashMap rejects null keys and values, so registering with a null identifier or
     * adapter, or looking up a null identifier, throws NullPointerException.
     */
    private Map<String, NodeAdapter> mNodeDataAdapterMap;

    public NodeAdapterManagerImpl(){
        mNodeDataAdapterMap = new ConcurrentHashMap<>();
    }

    public void registerNodeAdapter(String identifier, NodeAdapter nodeDataAdapter){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("registerNodeAdapter.(Ljava/lang/String;Lcom/taobao/message/tree/core/NodeAdapter;)V", new Object[]{this, identifier, nodeDataAdapter});

            return;
        }
        // Registering an identifier again replaces its earlier adapter.
        mNodeDataAdapterMap.put(identifier, nodeDataAdapter);
    }

    public void unregisterNodeAdapter(String identifier){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("unregisterNodeAdapter.(Ljava/lang/String;)V", new Object[]{this, identifier});

            return;
        }
        mNodeDataAdapterMap.remove(identifier);
    }

    public NodeAdapter getNodeDataAdapter(String identifier){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (NodeAdapter) ipChange.ipc$dispatch("getNodeDataAdapter.(Ljava/lang/String;)Lcom/taobao/message/tree/core/NodeAdapter;", new Object[]{this, identifier});

        }
        // Null when nothing is registered for the identifier or when it has been unregistered.
        return mNodeDataAdapterMap.get(identifier);
    }
}
