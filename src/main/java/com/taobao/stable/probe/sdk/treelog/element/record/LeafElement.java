/*
 * Builds a leaf node element. Both constructors fix the node kind to Leaf, store the branch point
 * it sits under and its own leaf point, and mark the event either as combined with a caller-given
 * phase or as independent.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/**
 * 子叶 节点
 */
@Keep
public class LeafElement extends BaseElement {
    public static transient volatile IpChange $ipChange;
    /**
     * 记录设计的枝干点
     */
    public String bPoint;
    /**
     * 记录设计的 子叶点
     */
    public String lPoint;

    /**
     * 带有构造器的 子叶节点
     * @param elementId
     * @param rPoint
     * @param bPoint
     * @param lPoint
     * @param eCombinedType
     */
    public LeafElement(String elementId, String rPoint, String bPoint, String lPoint, ElementCombinedType eCombinedType) {
        // rPoint goes to the base class, while bPoint and lPoint are kept here because the base
        // has no fields for them.
        super(elementId, rPoint, NodeType.Leaf);
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        // Combined form: the phase comes from the caller and is not checked for null.
        this.eType = ElementType.Combined;
        this.eCombinedType = eCombinedType;
    }

    /**
     * 带有构造器的 子叶节点
     * @param elementId
     * @param rPoint
     * @param bPoint
     * @param lPoint
     */
    public LeafElement(String elementId, String rPoint, String bPoint, String lPoint) {
        super(elementId, rPoint, NodeType.Leaf);
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        // Independent form: eCombinedType stays null.
        this.eType = ElementType.Independent;
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(LeafElement element, String methodName, Object... args) {
        // This always throws InstantReloadException, or NullPointerException for a null name,
        // rethrown unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/element/record/LeafElement"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Rethrows the given Throwable as is, checked or not, without declaring it.
        throw (T) thrown;
    }
}
