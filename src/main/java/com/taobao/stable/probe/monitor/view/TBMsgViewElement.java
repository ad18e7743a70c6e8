/*
 * Collects the results of scanning one view tree: the root view, a count of content views found, a
 * demote flag and a sorted set of error records. TBMsgViewService fills it during the traversal
 * and the count check that follows, and the JSON form leaves out the view itself.
 */
package com.taobao.stable.probe.monitor.view;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;

import java.util.SortedSet;
import java.util.TreeSet;

public class TBMsgViewElement {
    public static transient volatile IpChange $ipChange;

    /**
     * Root of the tree to scan; fastjson skips it when the element is written as JSON.
     */
    @JSONField(serialize = false)
    public View view;
    /**
     * Incremented once per counted view during traversal; still zero after a traversal that did
     * not demote, it triggers the code 8 record in checkCountObservable.
     */
    private int viewCount;
    private boolean demote; //降级
    /**
     * A TreeSet, so entries must be Comparable and ones comparing equal are kept once; adding an
     * entry that is not Comparable throws ClassCastException.
     */
    private SortedSet<TBMsgMonitorErrorInfo> errorInfos;

    public TBMsgViewElement(View view){
        this.view = view;
        errorInfos = new TreeSet<>();
    }

    public void addViewCount(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addViewCount.()V", new Object[]{this});
            return;
        }
        viewCount++;
    }

    public int getViewCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getViewCount.()I", new Object[]{this})).intValue();
        }
        return viewCount;
    }

    @Deprecated
    public void setErrorInfo(TBMsgMonitorErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorInfo.(Lcom/taobao/stable/probe/monitor/TBMsgMonitorErrorInfo;)V", new Object[]{this, errorInfo});
            return;
        }
        this.errorInfos.add(errorInfo);
    }

    public void addErrorInfo(TBMsgMonitorErrorInfo errorInfo){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addErrorInfo.(Lcom/taobao/stable/probe/monitor/TBMsgMonitorErrorInfo;)V", new Object[]{this, errorInfo});
            return;
        }
        this.errorInfos.add(errorInfo);
    }

    public SortedSet<TBMsgMonitorErrorInfo> getErrorInfos() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SortedSet)ipChange.ipc$dispatch("getErrorInfos.()Ljava/util/SortedSet;", new Object[]{this});
        }
        return errorInfos;
    }

    /**
     * Returned boxed; checkCountObservable unboxes it with !getDemote().
     */
    public Boolean getDemote(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("getDemote.()Ljava/lang/Boolean;", new Object[]{this});
        }
        return demote;
    }

    public void setDemote(boolean demote){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDemote.(Z)V", new Object[]{this, new Boolean(demote)});
            return;
        }
        this.demote = demote;
    }
}
