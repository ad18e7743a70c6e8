/*
 * Stateless static helper; each call returns a new element.
 */
package com.taobao.stable.probe.sdk.treelog.factory;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.util.Map;

/**
 * 由业务传入的参数（rPoint、rSubPoint、bPoint、lPoint、describe）创建节点元素
 */
public class ElementFactory {

    public static NodeElement createNodeElement(NodeType type, Map<String, Object> args) {
        // Always created with invalid set to true, as the NodeElement comment describes for
        // factory elements.
        NodeElement element = new NodeElement(true);
        element.nodeType = type;
        // With null args only the type is set, so every point stays null.
        if (args != null) {
            element.rootPoint = string(args.get("rPoint"));
            element.subRootPoint = string(args.get("rSubPoint"));
            element.branchPoint = string(args.get("bPoint"));
            element.leafPoint = string(args.get("lPoint"));
            element.describe = string(args.get("describe"));
        }
        return element;
    }

    /**
     * Non-string values are stored in String.valueOf form, so an Integer 5 becomes "5"; a missing
     * key stays null rather than "null".
     */
    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
