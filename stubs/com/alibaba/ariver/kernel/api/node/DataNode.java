/* Stand-in for the mini-program container's DataNode (outside SDK): a node that keeps data objects by their class. */
package com.alibaba.ariver.kernel.api.node;

public interface DataNode extends Node {
    <T> T getData(Class<T> clazz);

    <T> T getData(Class<T> clazz, boolean create);

    <T> void setData(Class<T> clazz, T data);
}
