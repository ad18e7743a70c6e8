/*
 * Wraps a single record and copies its id, record points, monitor level and ignore flag at
 * construction. Reassigning those fields on the record afterwards is not reflected here.
 */
package com.taobao.stable.probe.sdk.treelog.element;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

/**
 * 独立事件：一条记录自成一个事件
 */
public class IndependentElement {

    public String eID;

    public String rPoint;

    public String rSubPoint;

    public BaseElement element;

    public MonitorLevelType monitorLevel;

    /**
     * Every new element starts Unprocessed; nothing in this class changes it.
     */
    public ElementStateType stateType = ElementStateType.Unprocessed;

    public boolean ignore;

    public IndependentElement(BaseElement element) {
        this.element = element;
        this.eID = element.getID();
        this.rPoint = element.rPoint;
        this.rSubPoint = element.rSubPoint;
        this.monitorLevel = element.monitorLevel;
        this.ignore = element.ignore;
    }

    @Override
    public String toString() {
        return "IndependentElement{eID=" + eID + ", rPoint=" + rPoint + ", monitorLevel=" + monitorLevel
                + ", stateType=" + stateType + ", ignore=" + ignore + "}";
    }
}
