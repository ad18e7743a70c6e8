/*
 * Lists the kinds of tree event a TreeEvent can carry. TreeEventManagerImpl handles STRUCT_CHANGED
 * on its own path and treats the three deprecated values alike.
 */
package com.taobao.message.tree.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum TreeEventEnum {

    /**
     * 节点结构变化
     */
    STRUCT_CHANGED,

    /**
     * 节点变化，可以作为一个树变化时都发射的事件，响应都有细粒度，具体需求到具体的范围；
     */
    @Deprecated
    NODE_CHANGED,

    /**
     * 不建议使用
     * 节点增加，回头看下 root.add(node)的需求来补充
     */
    @Deprecated
    NODE_ADD,
    /**
     * 不建议使用
     * 节点删除
     */
    @Deprecated
    NODE_REMOVE;

    public static transient volatile IpChange $ipChange;

    /**
     * There are no method names to match, so every call ends in an InstantReloadException that
     * names the method and its hash code. A null methodName instead throws NullPointerException
     * from hashCode. Either exception is passed through rethrow$ unchanged.
     */
    public static Object ipc$super(TreeEventEnum treeEventEnum, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/event/TreeEventEnum"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as-is. The RuntimeException
        // return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
