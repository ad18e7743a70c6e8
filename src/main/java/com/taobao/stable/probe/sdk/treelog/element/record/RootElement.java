/*
 * Builds a root node element whose id also serves as its record point, tagged with a lifecycle
 * kind and always marked as a combined event. Unlike the branch and leaf constructors it sets no
 * pair phase, so eCombinedType stays null.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeLifecycleType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/**
 * 根节点
 */
@Keep
public class RootElement extends BaseElement{
    public static transient volatile IpChange $ipChange;

    /**
     * 节点生命周期类型
     */
    public NodeLifecycleType lifecycleType;

    /**
     * 带有参数的 构造方法
     * id elementId 同时作为记录点
     * 设置当前的节点类型 是根节点  Root
     * 设置当前的 事件类型是  组合
     * @param elementId
     * @param lifecycleType
     */
    public RootElement(String elementId, NodeLifecycleType lifecycleType) {
        // Passing elementId twice makes rPoint equal to the id. A null id gives a null rPoint,
        // while getID still falls back to the event time.
        super(elementId, elementId, NodeType.Root);
        this.lifecycleType = lifecycleType;
        this.eType = ElementType.Combined;
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(RootElement element, String methodName, Object... args) {
        // This always throws, since no method name can match; a null name surfaces as
        // NullPointerException.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/element/record/RootElement"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
