/*
 * Tracks in-progress monitored links for each account identifier and reports their failures.
 * getInstance keeps one manager per identifier. addStartNode opens a link record keyed by a
 * generated trace id, and the addNode methods add extra info, counts and dimensions to that
 * record. addErrorNode marks the record failed and reports it at once through MonitorUtils, and
 * addCompleteNode drops it. A trace id must first come from addStartNode or
 * addStartNodeIfNotExist; calls with an empty or unknown id are logged or ignored.
 */
package com.taobao.taobao.message.linkmonitor;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.taobao.message.linkmonitor.module.LinkMonitorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LinkMonitorManager {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "LinkMonitorManager";

    /**
     * Holds one manager per identifier, with an initial capacity of 5. ConcurrentHashMap rejects
     * null keys, so getInstance needs a non-null id.
     */
    private static Map<String,LinkMonitorManager> instanceMap = new ConcurrentHashMap<>(5);

    /**
     * Holds open links keyed by trace id (link name, '#', random UUID). An entry lives from its
     * start node until addCompleteNode or clearMessageMonitor removes it.
     */
    private Map<String,LinkMonitorInfo> mMonitorInfoMap = new ConcurrentHashMap<>();
    private String mIdentifier;
    /**
     * The user id is resolved once from the identifier at construction and is sent with every
     * report from this manager.
     */
    private String mUserId;

    private LinkMonitorManager(String identifier){
        this.mIdentifier = identifier;
        mUserId = AccountUtils.getUserId(mIdentifier);

    }

    public static LinkMonitorManager getInstance(String id){
        // When the static $ipChange hook is set, the call goes to its ipc$dispatch with the method
        // descriptor and arguments, and that result is returned instead of running the body. Each
        // method below begins with the same check.
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (LinkMonitorManager)$ipChange.ipc$dispatch("getInstance.(Ljava/lang/String;)Lcom/taobao/taobao/message/linkmonitor/LinkMonitorManager;",new Object[]{id});
        }
        // This is double-checked creation: the lock-free read serves the common case, and the
        // second read under the class lock stops two threads from each creating and storing a
        // manager for the same id.
        LinkMonitorManager linkMonitorManager = instanceMap.get(id);
        if(null == linkMonitorManager){
            synchronized (LinkMonitorManager.class){
                linkMonitorManager = instanceMap.get(id);
                if(null == linkMonitorManager){
                    linkMonitorManager = new LinkMonitorManager(id);
                    instanceMap.put(id,linkMonitorManager);
                }
            }
        }
        return linkMonitorManager;
    }

    /**
     * 添加开始的节点信息
     * @param linkName
     * @param linkMap
     * @param countInfo
     */
    public String addStartNode(String linkName, Map<String, Object> linkMap,CountInfo countInfo){
        String ret = null;
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("addStartNode.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/kit/provider/linkmonitor/moudle/CountInfo;)Ljava/lang/String;",new Object[]{this,linkName,linkMap,countInfo});
        }

        // Each call makes a new record with a fresh trace id, even when a link of the same name is
        // already open; addStartNodeIfNotExist is the path that reuses one.
        LinkMonitorInfo linkMonitorInfo = new LinkMonitorInfo();
        linkMonitorInfo.setLinkName(linkName);
        linkMonitorInfo.setTraceId(LinkTraceUtils.getTraceId(linkName));
        // Without caller counts, a default CountInfo is built from the current uptime in
        // milliseconds and the text none, so later count and dimension calls have a CountInfo to
        // write into.
        if(countInfo != null){
            linkMonitorInfo.setCountInfo(countInfo);
        }else{
            //传入默认的countInfo信息
            linkMonitorInfo.setCountInfo(new CountInfo(SystemClock.uptimeMillis(), "none"));
        }
        // Entries are copied into the record's own map with putAll, so later changes the caller
        // makes to linkMap are not seen.
        if(null != linkMap && linkMap.size() > 0){
            linkMonitorInfo.getLinkMap().putAll(linkMap);
        }
        // The returned trace id is the only handle to this record; every other method needs it.
        mMonitorInfoMap.put(linkMonitorInfo.getTraceId(),linkMonitorInfo);

        //返回开始节点的traceId
        ret = linkMonitorInfo.getTraceId();
        return ret;
    }


    public void addErrorNode(String traceId,MonitorErrorInfo errorInfo){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addErrorNode.(Ljava/lang/String;Lcom/taobao/message/kit/provider/linkmonitor/moudle/MonitorErrorInfo;)V",new Object[]{this,traceId,errorInfo});
            return;
        }
        // An empty id, or one with no open record, is logged and dropped without sending a report.
        if(TextUtils.isEmpty(traceId)){
            MessageLog.e(TAG,"addErrorInfo  traceId is null  " + traceId);
            return;
        }
        LinkMonitorInfo linkMonitorInfo = mMonitorInfoMap.get(traceId);
        if(linkMonitorInfo == null){
            MessageLog.e(TAG,"addErrorInfo monitorInfo is null  " + traceId);
            return;
        }
        // The record stays in the map after an error, so more info can still be added and
        // addCompleteNode later sees the state error. errorInfo must be non-null, because its
        // getters are called for the report.
        linkMonitorInfo.setState("error");
        linkMonitorInfo.setMonitorErrorInfo(errorInfo);
        // The report carries the record's link name and its accumulated link map, so info added
        // before the error travels with it. MonitorUtils skips the report when config switches
        // that link name off.
        MonitorUtils.slsReport(linkMonitorInfo.getLinkName(),errorInfo.getChannelType(),mUserId,
                errorInfo.getPointName(),errorInfo.getErrorCode(),errorInfo.getErrorInfo(),
                linkMonitorInfo.getLinkMap());
    }

    /**
     * Reports without any open record: the link name is given directly and the extra map comes
     * from errorInfo itself. An empty link name sends nothing.
     */
    public void reportError(MonitorErrorInfo errorInfo,String linkName){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("reportError.(Lcom/taobao/message/kit/provider/linkmonitor/moudle/MonitorErrorInfo;Ljava/lang/String;)V",new Object[]{this,errorInfo,linkName});
            return;
        }
        if(TextUtils.isEmpty(linkName)){
            return;
        }
        MonitorUtils.slsReport(linkName,errorInfo.getChannelType(),mUserId,
                errorInfo.getPointName(),errorInfo.getErrorCode(),errorInfo.getErrorInfo(),
                errorInfo.getExtMap());
    }

    /**
     * 完成节点
     * @param traceId
     */
    public void addCompleteNode(String traceId){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addCompleteNode.(Ljava/lang/String;)V",new Object[]{this,traceId});
            return;
        }
        if(TextUtils.isEmpty(traceId)){
            MessageLog.e(TAG,"addCompleteNode traceId is null  ");
            return;
        }
        LinkMonitorInfo linkMonitorInfo = mMonitorInfoMap.get(traceId);
        if(linkMonitorInfo == null){
            MessageLog.e(TAG,"addErrorInfo monitorInfo is null  " + traceId);
            return;
        }
        // Completing removes the record whether it succeeded or failed. A failed link only gets an
        // extra error log here, because addErrorNode already sent its report.
        mMonitorInfoMap.remove(traceId);
        if(TextUtils.equals(linkMonitorInfo.getState(),"error")){
            MessageLog.e(TAG," addCompleteNode  link  is error" + linkMonitorInfo);
        }
    }
    /**
     * 添加Node，当模块name不存在的时候；已存在时合并信息到已有节点
     * @param downGradeKey
     * @param linkInfo
     * @param countInfo
     */
    public synchronized String addStartNodeIfNotExist(String downGradeKey, Map<String, Object> linkInfo, CountInfo countInfo){
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("addStartNodeIfNotExist.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/kit/provider/linkmonitor/moudle/CountInfo;)Ljava/lang/String;",new Object[]{this,downGradeKey,linkInfo,countInfo});
        }
        // The match is by substring of any open trace id, not by equality. For example, with
        // imConversationViewMap#<uuid> open, downGradeKey imConversation matches that key, and its
        // record is merged into instead of a new one being created.
        if(containsKey(downGradeKey)){
            LinkMonitorInfo monitorInfo = null;
            // Keys are copied first so the scan runs over a fixed snapshot while other threads may
            // add or remove records. synchronized only excludes other callers of this same method.
            List<String> listKey = new ArrayList<>(mMonitorInfoMap.keySet());
            for(int i = 0; i < listKey.size(); i ++){
                if(listKey.get(i).contains(downGradeKey)){
                    monitorInfo = mMonitorInfoMap.get(listKey.get(i));
                    if(monitorInfo != null){
                        if(linkInfo != null && linkInfo.size() > 0){
                            monitorInfo.getLinkMap().putAll(linkInfo);
                        }
                        if(countInfo != null){
                            if(countInfo.getCountMap() != null && countInfo.getCountMap().size() > 0){
                                // The existing CountInfo object is kept and only its two maps gain
                                // entries; keys already present are overwritten by the new values.
                                monitorInfo.getCountInfo().getCountMap().putAll(countInfo.getCountMap());
                            }
                            if(countInfo.getDimensMap() != null && countInfo.getDimensMap().size() > 0){
                                monitorInfo.getCountInfo().getDimensMap().putAll(countInfo.getDimensMap());
                            }
                        }
                    }
                    // Only the first matching key in the snapshot is merged, and ConcurrentHashMap
                    // does not define the order of its keys.
                    break;
                }
            }
            // If the matched record was removed between the snapshot and the get, monitorInfo is
            // null and a new link is started instead.
            return monitorInfo != null ? monitorInfo.getTraceId() : addStartNode(downGradeKey,linkInfo,countInfo);
        }else{
            return addStartNode(downGradeKey,linkInfo,countInfo);
        }
    }

    /**
     * 增加维度信息（扩展信息）
     * @param traceId
     * @param keyName
     */
    public void addNodeExtInfo(String traceId,Map<String,Object> keyName){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addNodeExtInfo.(Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,traceId,keyName});
            return;
        }
        if(TextUtils.isEmpty(traceId)){
            return;
        }
        LinkMonitorInfo monitorInfo = mMonitorInfoMap.get(traceId);
        // Null values and empty keys are skipped one at a time; the remaining entries overwrite
        // any existing entry with the same key.
        if(monitorInfo != null && keyName != null && keyName.size() > 0){
            Set<String> keySets = keyName.keySet();
            for(String key : keySets){
                Object value = keyName.get(key);
                if(value != null && !TextUtils.isEmpty(key)){
                    monitorInfo.getLinkMap().put(key,value);
                }
            }
        }
    }

    /**
     * 增加数值信息
     * @param traceId
     * @param keyName
     * @param value
     */
    public void addNodeCountInfo(String traceId,String keyName,long value){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addNodeCountInfo.(Ljava/lang/String;Ljava/lang/String;J)V",new Object[]{this,traceId,keyName,value});
            return;
        }
        if(TextUtils.isEmpty(traceId)){
            return;
        }
        LinkMonitorInfo monitorInfo = mMonitorInfoMap.get(traceId);
        if(monitorInfo != null && !TextUtils.isEmpty(keyName) ){
            // The long is boxed and stored, replacing any earlier count under this key; nothing is
            // summed.
            monitorInfo.getCountInfo().getCountMap().put(keyName,value);
        }
    }

    /**
     * 增加维度信息
     * @param traceId
     * @param keyName
     * @param value
     */
    public void addNodeDimInfo(String traceId,String keyName,String value){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addNodeDimInfo.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,traceId,keyName,value});
            return;
        }
        if(TextUtils.isEmpty(traceId)){
            return;
        }
        LinkMonitorInfo monitorInfo = mMonitorInfoMap.get(traceId);
        // Both key and value must be non-empty, so an empty dimension value is dropped rather than
        // stored.
        if(monitorInfo != null && !TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value)){
            monitorInfo.getCountInfo().getDimensMap().put(keyName,value);
        }
    }


    private boolean containsKey(String linkName){
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (boolean)$ipChange.ipc$dispatch("containsKey.(Ljava/lang/String;)Z",new Object[]{this,linkName});
        }
        // Applies the same substring test as the loop in addStartNodeIfNotExist, on a snapshot of
        // the keys.
        List<String> listKey = new ArrayList<>(mMonitorInfoMap.keySet());
        for(int i = 0; i < listKey.size(); i ++){
            if(listKey.get(i).contains(linkName)){
                return true;
            }
        }
        return false;
    }
    public void clearMessageMonitor(List<String> mUniList){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("clearMessageMonitor.(Ljava/util/List;)V",new Object[]{this,mUniList});
            return;
        }
        // Drops every open record whose trace id contains any of the given strings, without
        // reporting anything. For example, the entry abc removes every trace id that contains abc.
        if(mUniList == null || mUniList.size() == 0){
            return;
        }
        if(mMonitorInfoMap.size() == 0){
            return;
        }
        // The loop walks a copy of the keys while removing from the live map. A key matched by
        // several strings is removed once; the later removes do nothing.
        List<String> listKey = new ArrayList<>(mMonitorInfoMap.keySet());
        for(String key:listKey) {
            for(String msgUid : mUniList){
                if(key.contains(msgUid)){
                    mMonitorInfoMap.remove(key);
                }
            }
        }
    }
}
