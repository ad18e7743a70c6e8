/*
 * Creates root, branch and leaf record elements with their tree ids already set through the
 * elements' fluent setters. The shorter overloads pass an empty sub-root id to the fuller ones, so
 * every object is built in those three fuller overloads. The caller still sets flags, step type
 * and parameters on the returned element; branch and leaf elements then need recordElement to
 * submit anything.
 */
package com.taobao.stable.probe.proxy.record;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 数据采集单元创建工厂
 */
public class TBMsgRecordElementFactory {
    /**
     * When set, each factory method hands its arguments to it and returns its result cast to the
     * element type; these methods are static, so the argument array holds only the parameters,
     * with no instance first.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 创建根单元
     */
    public static TBMsgRecordRootElement createRootElement(String rPoint) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (TBMsgRecordRootElement)change.ipc$dispatch("createRootElement.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordRootElement;", new Object[] { rPoint });
        }
        // Passes an empty sub-root id; the root id is stored as given, with no check.
        return createRootElement(rPoint, "");
    }

    /**
     * 创建分支单元
     */
    public static TBMsgRecordBranchElement createBranchElement(String eID, String rPoint, String bPoint) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (TBMsgRecordBranchElement)change.ipc$dispatch("createBranchElement.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordBranchElement;", new Object[] { eID, rPoint, bPoint });
        }
        // The empty string fills the rSubPoint slot, the third parameter of the four-argument
        // overload, whose order is eID, rPoint, rSubPoint, bPoint; bPoint moves to fourth place.
        return createBranchElement(eID, rPoint, "", bPoint);
    }

    /**
     * 创建叶子单元
     */
    public static TBMsgRecordLeafElement createLeafElement(String eID, String rPoint, String bPoint, String lPoint) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (TBMsgRecordLeafElement)change.ipc$dispatch("createLeafElement.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordLeafElement;", new Object[] { eID, rPoint, bPoint, lPoint });
        }
        // Same pattern: the empty string is the third argument, rSubPoint, and bPoint and lPoint
        // shift to fourth and fifth place.
        return createLeafElement(eID, rPoint, "", bPoint, lPoint);
    }

    /**
     * 创建根单元
     */
    public static TBMsgRecordRootElement createRootElement(String rPoint, String rSubPoint) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange))
            return (TBMsgRecordRootElement)change.ipc$dispatch("createRootElement.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordRootElement;", new Object[] { rPoint, rSubPoint });
        // Each setter only stores its argument, so chain order has no effect, and null or empty
        // ids are kept as given.
        TBMsgRecordRootElement rootElement = new TBMsgRecordRootElement();
        rootElement.rootPoint(rPoint).subRootPoint(rSubPoint);
        return rootElement;
    }

    /**
     * 创建分支单元
     */
    public static TBMsgRecordBranchElement createBranchElement(String eID, String rPoint, String rSubPoint, String bPoint) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange))
            return (TBMsgRecordBranchElement)change.ipc$dispatch("createBranchElement.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordBranchElement;", new Object[] { eID, rPoint, rSubPoint, bPoint });
        TBMsgRecordBranchElement branchElement = new TBMsgRecordBranchElement();
        // Null or empty ids are kept here; TBMsgRecordBranchElement.recordElement later returns
        // without recording when eID, rPoint or bPoint is empty.
        branchElement.eID(eID).rootPoint(rPoint).subRootPoint(rSubPoint).branchPoint(bPoint);
        return branchElement;
    }

    /**
     * 创建叶子单元
     */
    public static TBMsgRecordLeafElement createLeafElement(String eID, String rPoint, String rSubPoint, String bPoint, String lPoint) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange))
            return (TBMsgRecordLeafElement)change.ipc$dispatch("createLeafElement.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordLeafElement;", new Object[] { eID, rPoint, rSubPoint, bPoint, lPoint });
        TBMsgRecordLeafElement leafElement = new TBMsgRecordLeafElement();
        // As for branches, empty ids are not rejected here; TBMsgRecordLeafElement.recordElement
        // also requires lPoint and returns without recording if any of the four is empty.
        leafElement.eID(eID).rootPoint(rPoint).subRootPoint(rSubPoint).branchPoint(bPoint).leafPoint(lPoint);
        return leafElement;
    }
}
