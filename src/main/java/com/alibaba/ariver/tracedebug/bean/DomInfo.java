package com.alibaba.ariver.tracedebug.bean;

/**
 * Sizes measured from the page's DOM tree. DomCollector fills them in.
 */
public class DomInfo {

    public int size; // dom节点数总数
    public int width; // dom 树最大宽度
    public int depth; // dom 树最大深度

    
}
