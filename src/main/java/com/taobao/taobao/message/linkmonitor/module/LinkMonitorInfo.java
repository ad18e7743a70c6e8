/*
 * Holds one monitored link's data: a name, a count record, an error record, a map of extra values,
 * a trace id and a state string. Each accessor first reads the static $ipChange. If one is set,
 * the call goes to its ipc$dispatch with the method name and JVM descriptor, plus an array holding
 * this and any argument, and the field is neither read nor written. Otherwise the accessor reads
 * or assigns its field directly. toString follows the same rule.
 */
package com.taobao.taobao.message.linkmonitor.module;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 链路监控—核心数据对象
 */

public class LinkMonitorInfo {
    /**
     * Each method copies this into a local, so the instanceof check and the dispatch see the same
     * object even if another thread changes it meanwhile. volatile makes a newly set value visible
     * to every thread. When it is null, instanceof is false and the plain body runs.
     */
    public static transient volatile IpChange $ipChange;

   private String mLinkName;

   private CountInfo mCountInfo;

   private MonitorErrorInfo mMonitorErrorInfo;

    /**
     * Starts empty and is shared by reference through getLinkMap. ConcurrentHashMap rejects null
     * keys and values, so putting null through the returned map throws.
     */
    private Map<String,Object> mLinkMap =  new ConcurrentHashMap<String,Object>();

    private String traceId;
    private String state;

    public String getLinkName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLinkName.()Ljava/lang/String;", new Object[]{this});
        }
        return mLinkName;
    }

    public void setLinkName(String mLinkName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLinkName.(Ljava/lang/String;)V", new Object[]{this, mLinkName});
        } else {
            this.mLinkName = mLinkName;
        }
    }

    public CountInfo getCountInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CountInfo) ipChange.ipc$dispatch("getCountInfo.()Lcom/taobao/message/kit/provider/linkmonitor/moudle/CountInfo;", new Object[]{this});
        }
        return mCountInfo;
    }

    public void setCountInfo(CountInfo mCountInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCountInfo.(Lcom/taobao/message/kit/provider/linkmonitor/moudle/CountInfo;)V", new Object[]{this, mCountInfo});
        } else {
            this.mCountInfo = mCountInfo;
        }
    }

    public MonitorErrorInfo getMonitorErrorInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MonitorErrorInfo) ipChange.ipc$dispatch("getMonitorErrorInfo.()Lcom/taobao/message/kit/provider/linkmonitor/moudle/MonitorErrorInfo;", new Object[]{this});
        }
        return mMonitorErrorInfo;
    }

    public void setMonitorErrorInfo(MonitorErrorInfo mMonitorErrorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMonitorErrorInfo.(Lcom/taobao/message/kit/provider/linkmonitor/moudle/MonitorErrorInfo;)V", new Object[]{this, mMonitorErrorInfo});
        } else {
            this.mMonitorErrorInfo = mMonitorErrorInfo;
        }
    }

    public Map<String, Object> getLinkMap() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The raw Map cast is unchecked, so a dispatcher returning the wrong value type fails
            // only when an entry is used.
            return (Map) ipChange.ipc$dispatch("getLinkMap.()Ljava/util/Map;", new Object[]{this});
        }
        return mLinkMap;
    }

    /**
     * Stores the given reference without copying, so later changes by the caller show through
     * getLinkMap. The stored map need not be concurrent, and null makes getLinkMap return null.
     */
    public void setLinkMap(Map<String, Object> mLinkMap) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLinkMap.(Ljava/util/Map;)V", new Object[]{this, mLinkMap});
        } else {
            this.mLinkMap = mLinkMap;
        }
    }

    public String getTraceId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTraceId.()Ljava/lang/String;", new Object[]{this});
        }
        return traceId;
    }

    public void setTraceId(String traceId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTraceId.(Ljava/lang/String;)V", new Object[]{this, traceId});
        } else {
            this.traceId = traceId;
        }
    }

    public String getState() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getState.()Ljava/lang/String;", new Object[]{this});
        }
        return state;
    }

    public void setState(String state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setState.(Ljava/lang/String;)V", new Object[]{this, state});
        } else {
            this.state = state;
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // mLinkMap is left out of this text, and null fields print as null.
        return "LinkMonitorInfo{" +
                "mLinkName='" + mLinkName + '\'' +
                ", mCountInfo=" + mCountInfo +
                ", mMonitorErrorInfo=" + mMonitorErrorInfo +
                ", traceId='" + traceId + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
