/*
 * Holds the shared state of one probe record and the fluent setters that fill it: tree position
 * ids, behaviour flags, a core level, a step type and a lazily created parameter map. Each setter
 * returns this so calls chain, and the subclasses read these fields in recordElement to build and
 * submit an SDK element. setInterval is the shared rule with side effects: it reads and writes a
 * per-key timestamp in shared preferences to throttle repeated records and reports the outcome
 * through ignore. Instances are mutable, and ignore and cCombinedType carry over from one
 * recordElement call to the next.
 */
package com.taobao.stable.probe.proxy.record;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 节点基本类，录制节点执行recordElement()方法后，稳定性探针SDK进行相关的打点数据录制
 */
@Keep
public abstract class TBMsgRecordElement implements Serializable {
    /**
     * When set, every method declared in this class hands its call to this object with its
     * signature string and this first, returning that result; subclasses declare their own field,
     * which their own methods check instead.
     */
    public static transient volatile IpChange $ipChange;
    public String prevPoint;
    public String rPoint;
    public String bPoint;//当前节点是否为分支节点的标识
    public String lPoint;//当前节点是否为叶子节点的标识
    public String rSubPoint;//根子节点标识
    public String eID;//分支、叶子节点独立标识
    public boolean interval;//是否记录本次打点时间
    public boolean save;//是否为打点数据持久化
    public boolean singleSave;//本次打点持久化
    public boolean ignore;//是否忽略本次打点操作
    public boolean repeate;//是否可重复打点
    public boolean single;//当前数据仅打点一次
    public MonitorLevelType monitorLevel;//是否为核心数据打点
    /**
     * Null until error, phase, param or params first runs. error and phase write the keys "error"
     * and "phase" into this same map, so param with those keys overwrites them and cleanParams
     * removes them too.
     */
    public Map<String, Object> record;
    public ElementCombinedType eCombinedType;//当前节点启动、流程、还是结束节点
    /**
     * No setter here writes it; the subclasses' recordElement fill it, so it is null until the
     * first record on this instance.
     */
    public ElementCombinedType cCombinedType;//如果当前为单次打点，用于缓存当前节点的启动、流程、还是结束节点


    /**
     * 设置前置节点
     */
    public TBMsgRecordElement prevPoint(String prevPoint) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("prevPoint.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, prevPoint});
        }
        this.prevPoint = prevPoint;
        return this;
    }

    /**
     * 设置根节点
     */
    public TBMsgRecordElement rootPoint(String rPoint) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("rootPoint.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, rPoint});
        }
        // Not checked here; the subclasses' recordElement drop the whole record when rPoint is
        // null or empty.
        this.rPoint = rPoint;
        return this;
    }

    /**
     * 设置分支节点
     */
    public TBMsgRecordElement branchPoint(String bPoint) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("branchPoint.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, bPoint});
        }
        // Required by both shown subclasses at submit time; an empty value makes recordElement
        // return without recording.
        this.bPoint = bPoint;
        return this;
    }

    /**
     * 设置叶子节点
     */
    public TBMsgRecordElement leafPoint(String lPoint) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("leafPoint.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, lPoint});
        }
        // Only the leaf subclass reads and requires this id; the branch subclass ignores it.
        this.lPoint = lPoint;
        return this;
    }

    /**
     * 设置子根节点
     */
    public TBMsgRecordElement subRootPoint(String rSubPoint) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("subRootPoint.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, rSubPoint});
        }
        // Never checked for emptiness; it is copied to the SDK element as given, null included.
        this.rSubPoint = rSubPoint;
        return this;
    }

    /**
     * 设置节点唯一标识
     */
    public TBMsgRecordElement eID(String eID) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("eID.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, eID});
        }
        // Besides identifying the element, eID forms the throttle key in recordElement, so records
        // of the same class and eID share one interval window.
        this.eID = eID;
        return this;
    }

    /**
     * 设置当前节点的组合类型
     * exp: Start | Procedure | End
     */
    public TBMsgRecordElement combinedType(ElementCombinedType eCombinedType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("combinedType.(Lcom/taobao/stable/probe/sdk/treelog/enums/ElementCombinedType;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, eCombinedType});
        }
        // Null is allowed and means untyped: such a record uses the SDK's shorter constructor and
        // always goes through setInterval in the shown subclasses.
        this.eCombinedType = eCombinedType;
        return this;
    }

    /**
     * 设置异常信息
     */
    public TBMsgRecordElement error(String error) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("error.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, error});
        }
        // Lazy creation keeps record null for elements with no parameters, and the subclasses then
        // skip setRecord.
        if (record == null) {
            record = new HashMap<String, Object>();
        }
        record.put("error", error);
        return this;
    }

    /**
     * 设置指标阶段
     * exp：start | end
     */
    public TBMsgRecordElement phase(String phase) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("phase.(Ljava/lang/String;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, phase});
        }
        if (record == null) {
            record = new HashMap<String, Object>();
        }
        record.put("phase", phase);
        return this;
    }

    /**
     * 记录自定义参数
     */
    public TBMsgRecordElement param(String key, Object value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("param.(Ljava/lang/String;Ljava/lang/Object;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, key, value});
        }
        if (record == null) {
            record = new HashMap<String, Object>();
        }
        // A key already present, including "error" or "phase", is overwritten.
        record.put(key, value);
        return this;
    }

    /**
     * 记录自定义参数
     */
    public TBMsgRecordElement params(Map<String, Object> sParms) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("params.(Ljava/util/Map;)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, sParms});
        }
        if (record == null) {
            record = new HashMap<String, Object>();
        }
        // putAll copies the entries, so later puts into sParms do not reach this map, though the
        // value objects are shared.
        record.putAll(sParms);
        return this;
    }

    /**
     * 清除自定义参数
     */
    public TBMsgRecordElement cleanParams() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("cleanParams.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this});
        }
        // Clears in place instead of setting null, so an element that once had parameters still
        // hands an empty map to the SDK.
        if (record != null) {
            record.clear();
        }
        return this;
    }

    /**
     * 设置当前打点数据是否为核心指标
     */
    public TBMsgRecordElement core(boolean isCore) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("core.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(isCore)});
        }
        // Both branches set a non-null level, so after any call here the subclasses forward it to
        // the SDK element.
        if (isCore) {
            monitorLevel = MonitorLevelType.MONITOR_LEVEL_CORE;
        } else {
            monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;
        }
        return this;
    }

    /**
     * 设置是否可以记录本次埋点事件
     */
    public TBMsgRecordElement save(boolean save) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("save.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(save)});
        }
        this.save = save;
        return this;
    }

    /**
     * 设置是否单次记录本次埋点事件
     */
    public TBMsgRecordElement singleSave(boolean singleSave) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("singleSave.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(singleSave)});
        }
        this.singleSave = singleSave;
        return this;
    }

    /**
     * 设置是否可以设置本次埋点时间，如果设置改选项，则下次重复打点时，需要额外等待指定的间隔时间
     */
    public TBMsgRecordElement interval(boolean interval) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("interval.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(interval)});
        }
        // Matters only for untyped or End records, which are the ones recordElement passes to
        // setInterval.
        this.interval = interval;
        return this;
    }

    /**
     * 设置是否忽略本次埋点事件的记录操作
     */
    public TBMsgRecordElement ignore(boolean ignore) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("ignore.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(ignore)});
        }
        // recordElement may change this afterwards: setInterval sets it to false once its window
        // has passed, and the single rule can set it to true.
        this.ignore = ignore;
        return this;
    }

    /**
     * 设置是否单次记录本次埋点事件
     */
    public TBMsgRecordElement single(boolean single) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("single.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(single)});
        }
        // Has an effect only from the second recordElement call on the same instance, because the
        // first call is what fills cCombinedType.
        this.single = single;
        return this;
    }

    /**
     * 设置是否可重复记录同一次业务事件
     */
    public TBMsgRecordElement repeate(boolean repeate) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordElement) change.ipc$dispatch("repeate.(Z)Lcom/taobao/stable/probe/proxy/record/TBMsgRecordElement;", new Object[]{this, Boolean.valueOf(repeate)});
        }
        this.repeate = repeate;
        return this;
    }

    /**
     * 设置生效区间，防止针对同类型事件进行频繁埋点操作
     */
    public void setInterval(String sharePreferencekey) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setInterval.(Ljava/lang/String;)V", new Object[]{this, sharePreferencekey});
            return;
        }
        // With interval false nothing happens, and ignore keeps the value the caller set.
        if (interval) {
            // Set first so the early return below leaves the record ignored; only the path that
            // stores a new timestamp clears it.
            ignore = true;
            // A missing key reads as 0, so the first record for a key passes the check.
            long lasttime = TBMsgStableProbeSharedPreferences.getLongSharedPreference(sharePreferencekey, 0l);
            long checktime = TBMsgStableProbeConfig.getCheckElementIntervalTime();
            // Example: with a check time of 60000 ms and a stored time of 100000, at now 130000
            // the sum 160000 is greater, so the record stays ignored and the stored time is
            // unchanged; at now 170000 the new time is saved and ignore cleared. A blocked call
            // does not extend the window.
            if (lasttime + checktime > System.currentTimeMillis()) {
                return;
            } else {
                // The clock is read again here, so the stored time can be slightly later than the
                // one compared above; it is written before ignore is cleared.
                TBMsgStableProbeSharedPreferences.addLongSharedPreference(sharePreferencekey, System.currentTimeMillis());
            }
            ignore = false;
        }
    }

    /**
     * 通知sdk记录当前节点
     */
    public abstract void recordElement();
}
