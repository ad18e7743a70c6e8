/*
 * Holds one node of an expression tree, with its name, kind, stored value and child nodes; on this
 * class evaluate returns value and ignores the children.
 */
package com.taobao.android.dinamic.expressionv2;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式语法树的节点. 基类节点的值为 value (常量节点由解析器填入).
 */
public class DinamicASTNode {

    public String name;
    public DinamicASTNodeType type;
    public Object value;
    public List<DinamicASTNode> children;

    public DinamicASTNodeType getType() {
        return type;
    }

    public Object evaluate() {
        return value;
    }

    public void addChild(DinamicASTNode child) {
        // The child list is created lazily, so a leaf node keeps children null and readers must
        // check it before iterating.
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    public enum DinamicASTNodeType {
        DinamicASTNodeTypeNone,
        DinamicASTNodeTypeConst,
        DinamicASTNodeTypeVar,
        DinamicASTNodeTypeMethod,
        DinamicASTNodeTypeSerialBlock
    }
}
