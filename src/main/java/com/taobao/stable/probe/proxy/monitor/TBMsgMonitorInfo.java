/*
 * Element monitor info that can be built from either an independent or a combined element, and
 * lets callers move that element's state to processing and then processed.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

@Keep
public class TBMsgMonitorInfo extends StableProbeElementMonitorInfo {
    public TBMsgMonitorInfo(IndependentElement element) {
        super(element);
    }

    public TBMsgMonitorInfo(CombinedElement element) {
        super(element);
    }

    /**
     * Sets the state on whichever inherited element field is non-null; if both are null, nothing
     * changes.
     */
    public void onProcessing(){
        if (iElement != null){
            iElement.stateType = ElementStateType.Processing;
        }
        if (cElement != null){
            cElement.stateType = ElementStateType.Processing;
        }
    }
    public void onProcessed(){
        if (iElement != null){
            iElement.stateType = ElementStateType.Processed;
        }
        if (cElement != null){
            cElement.stateType = ElementStateType.Processed;
        }
    }
}
