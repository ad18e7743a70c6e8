/*
 * Static entry point that forwards node creation and element recording to the StableProbeService
 * registered in StableProbeContainer. The service is looked up lazily on first use and cached in a
 * static field. While no service is registered, calls are dropped without error. The three public
 * create methods differ only in the NodeType they pass to createNode.
 */
package com.taobao.stable.probe.sdk.proxy;

import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 中枢
 * */
public class StableProbeProviderProxy {

    public static final String TAG = "StableProbeProviderProxy";
    /**
     * Once a lookup returns non-null, this value is never fetched again, so a later
     * re-registration in the container is not picked up.
     */
    private static  com.taobao.stable.probe.sdk.service.StableProbeService mStableProbeService = null;

    /**
     * 创建主链路、主业务入口节点
     * */
    public static void createRootNode(HashMap<String, Object> args){
        if(args != null){
            StableProbeProviderProxy.createNode(com.taobao.stable.probe.sdk.treelog.enums.NodeType.Root, args);
        }
    }

    /**
     * 创建分支
     * */
    public static void createBranchNode(HashMap<String, Object> args){
        if(args != null){
            StableProbeProviderProxy.createNode(com.taobao.stable.probe.sdk.treelog.enums.NodeType.Branch, args);
        }
    }

    /**
     * 创建独立节点
     * */
    public static void createLeafNode(HashMap<String, Object> args){
        if(args != null){
            StableProbeProviderProxy.createNode(com.taobao.stable.probe.sdk.treelog.enums.NodeType.Leaf, args);
        }
    }

    private static void createNode(com.taobao.stable.probe.sdk.treelog.enums.NodeType nodeType, Map<String, Object> args){
        // The container lookup is retried on every call until a service is found, so nodes
        // requested before registration are lost rather than queued.
        if(StableProbeProviderProxy.mStableProbeService == null){
            StableProbeProviderProxy.mStableProbeService =
                    com.taobao.stable.probe.sdk.core.StableProbeContainer.getInstance().get(com.taobao.stable.probe.sdk.service.StableProbeService.class);
        }

        if(StableProbeProviderProxy.mStableProbeService !=null && args != null){
            StableProbeProviderProxy.mStableProbeService.createNode(nodeType, args);
        }
    }

    public static void recordElement(BaseElement baseElement){
        // Uses the same lazy lookup as createNode, and a null element is ignored.
        if(StableProbeProviderProxy.mStableProbeService == null){
            StableProbeProviderProxy.mStableProbeService =
                    com.taobao.stable.probe.sdk.core.StableProbeContainer.getInstance().get(com.taobao.stable.probe.sdk.service.StableProbeService.class);
        }

        if(StableProbeProviderProxy.mStableProbeService !=null && baseElement != null){
            StableProbeProviderProxy.mStableProbeService.recordElement(baseElement);
        }
    }
}
