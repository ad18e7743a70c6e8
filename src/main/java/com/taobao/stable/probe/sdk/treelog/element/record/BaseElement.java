/*
 * Holds one recorded tree-log event: its time, id, record points, node and event kinds, a merged
 * data map and status flags. Subclass constructors set the node kind and the event kind. Elements
 * sort by event time through compareTo, and getID falls back to that time when no id was given.
 * Each public method first checks the static $ipChange hook; when one is set, it forwards the call
 * with its signature string and arguments and returns that result instead of running its own body.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 当前的元素类
 */
@Keep
public abstract class BaseElement implements Comparable<BaseElement>, Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept fixed so that serialized elements stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 8060439535525757638L;

    /**
     *  事件时间，元素id 为空时用它生成 id
     */
    public long eTime;
    /**
     * Private and read only through getID, which supplies the time-based fallback.
     */
    private String eID;
    /**
     * 记录点，作者定义的节点埋点
     */
    public String rPoint;

    /**
     *  记录之前节点
     */
    public String prevPoint;
    /**
     *  拆分埋点，用于关键节点拖入子序列
     */
    public String rSubPoint;

    /**
     * 元素数据记录
     */
    public Map<String, Object> record;

    /**
     * 埋点的类型 : 枝干，子叶，根节点
     */
    public NodeType nodeType;
    /**
     * 事件类型  独立事件，组合事件
     */
    public ElementType eType;
    /**
     * 记录级别
     */
    public MonitorLevelType monitorLevel;

    /**
     * 组合事件的对子类型 开始，过程，结束
     */
    public ElementCombinedType eCombinedType;
    /**
     * 计数，初始为 1
     */
    public int pCount;
    /**
     * 忽略
     */
    public boolean ignore;
    /**
     * 重复的
     */
    public boolean repeate;
    /**
     * 保存
     */
    public boolean save;
    /**
     * 单独保存
     */
    public boolean singleSave;
    /**
     * 是否无效
     */
    public boolean invalid;
    /**
     *  间隔的
     */
    public boolean interval;

    /**
     * 构造器
     * @param isInvalid 是否无效
     */
    public BaseElement(boolean isInvalid) {
        // Only the flag is set, so eTime and pCount stay 0 and monitorLevel, nodeType and eType
        // stay null; getID on such an element with no id returns "0".
        this.invalid = isInvalid;
    }

    /**
     * 构造器
     * @param elementId 元素id
     * @param rPoint 记录点
     * @param nodeType 节点类型
     */
    public BaseElement(String elementId, String rPoint, NodeType nodeType) {
        // Every element made this way starts with a count of 1, the creation time as its event
        // time and the non-core monitor level. eType and eCombinedType stay null here and are
        // filled in by the subclass constructors.
        this.pCount = 1;
        this.eTime = System.currentTimeMillis();
        this.eID = elementId;
        this.rPoint = rPoint;
        this.nodeType = nodeType;
        this.monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;
    }

    /**
     * 获取 元素id，为空时返回 eTime 的字符串
     * @return 元素id
     */
    public String getID() {
        IpChange ipChange = $ipChange;
        // instanceof is false when the hook is null, so this test also serves as the null check.
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getID.()Ljava/lang/String;", new Object[]{this});
        }
        // A null or empty id falls back to the time, so eTime 1234 with eID "" gives "1234". Two
        // id-less elements made in the same millisecond therefore share an id.
        if(eID == null || eID.length() <= 0){
            return String.valueOf(eTime);
        }
        return eID;
    }

    /**
     * 设置记录数据
     * @param record 要合并的记录数据
     */
    public void setRecord(Map<String, Object> record) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRecord.(Ljava/util/Map;)V", new Object[]{this, record});
            return;
        }
        // The map is created lazily on the first call, and later calls merge into it, with a
        // repeated key taking the newer value. The caller's entries are copied in and its map is
        // not kept; a null argument makes putAll throw NullPointerException.
        if(this.record == null){
            this.record = new HashMap<>();
        }
        this.record.putAll(record);
    }

    @Override
    public int compareTo(BaseElement o) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/taobao/stable/probe/sdk/treelog/element/record/BaseElement;)I", new Object[]{this, o})).intValue();
        }
        // Orders by event time, oldest first. Equal times compare as 0 with no further tie-break,
        // and a null argument throws NullPointerException.
        return Long.compare(this.eTime, o.eTime);
    }
}
