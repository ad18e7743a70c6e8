/*
 * Builds a branch node element. Both constructors fix the node kind to Branch through the base
 * constructor and store the branch point. They then mark the event either as combined with a
 * caller-given pair phase or as independent.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/**
 * 枝干 节点
 */
@Keep
public class BranchElement extends BaseElement{
    public static transient volatile IpChange $ipChange;
    /**
     * 记录的枝干点
     */
    public String bPoint;

    /**
     * 带有 构造器
     * 节点类型 和 当前枝干类型
     * 首先调用父类构造器，传入 id 和记录点，设置当前 节点类型 为 Branch
     * 接着记录 当前 枝干点， 事件类型为 组合类型，更新组合事件对子
     * @param elementId
     * @param rPoint
     * @param bPoint
     * @param eCombinedType
     */
    public BranchElement(String elementId, String rPoint, String bPoint, ElementCombinedType eCombinedType) {
        super(elementId, rPoint, NodeType.Branch);
        this.bPoint = bPoint;
        // The four-argument form makes a combined event whose phase (start, procedure or end)
        // comes from the caller and may be null.
        this.eType = ElementType.Combined;
        this.eCombinedType = eCombinedType;
    }

    /**
     * 带有构造器
     * @param elementId
     * @param rPoint
     * @param bPoint
     */
    public BranchElement(String elementId, String rPoint, String bPoint) {
        super(elementId, rPoint, NodeType.Branch);
        this.bPoint = bPoint;
        // The three-argument form makes an independent event and leaves eCombinedType null.
        this.eType = ElementType.Independent;
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(BranchElement element, String methodName, Object... args) {
        // No method name matches here, so this always throws InstantReloadException. A null name
        // fails earlier at hashCode with NullPointerException, which is caught and rethrown
        // unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/stable/probe/sdk/treelog/element/record/BranchElement"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable, checked ones included, escape without a
        // throws clause. The RuntimeException return type only lets callers write "throw
        // rethrow$(...)" and is never reached.
        throw (T) thrown;
    }
}
