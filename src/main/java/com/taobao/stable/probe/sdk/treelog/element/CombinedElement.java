/*
 * The constructor copies the id, record points, monitor level and ignore flag from the first
 * record and adds that record. add then appends each later record and updates the type, level and
 * flag from it.
 */
package com.taobao.stable.probe.sdk.treelog.element;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合事件：同一 id 的开始、过程、结束记录按到达顺序收在一起，combinedType 为最近一条的类型
 */
public class CombinedElement {

    public String eID;

    public String rPoint;

    public String rSubPoint;

    public ElementCombinedType combinedType;

    public List<BaseElement> elements = new ArrayList<BaseElement>();

    public MonitorLevelType monitorLevel;

    /**
     * Every new group starts Unprocessed; nothing in this class changes it.
     */
    public ElementStateType stateType = ElementStateType.Unprocessed;

    public boolean ignore;

    /**
     * The id and record points are fixed by the first record; later records with other points do
     * not change them.
     */
    public CombinedElement(BaseElement first) {
        this.eID = first.getID();
        this.rPoint = first.rPoint;
        this.rSubPoint = first.rSubPoint;
        this.monitorLevel = first.monitorLevel;
        this.ignore = first.ignore;
        add(first);
    }

    /** 追加一条记录；更高的监控级别与忽略标记以最近一条为准 */
    public void add(BaseElement element) {
        elements.add(element);
        combinedType = element.eCombinedType;
        // A record without a level keeps the earlier one, so the level is that of the latest
        // record that set one.
        if (element.monitorLevel != null) {
            monitorLevel = element.monitorLevel;
        }
        // Unlike the level, ignore is always overwritten, even back to false.
        ignore = element.ignore;
    }

    @Override
    public String toString() {
        return "CombinedElement{eID=" + eID + ", rPoint=" + rPoint + ", combinedType=" + combinedType + ", size="
                + elements.size() + ", monitorLevel=" + monitorLevel + ", stateType=" + stateType + ", ignore=" + ignore + "}";
    }
}
