/*
 * View monitor info holding a view element, root point and trace id; it decides whether the view
 * failed and folds the element's error codes into one code.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.monitor.MonitorErrorUtils;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.view.TBMsgViewElement;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

import java.util.HashSet;
import java.util.Set;

@Keep
public class TBMsgViewMonitorInfo extends StableProbeMonitorInfo{
    private TBMsgViewElement element;
    private String rPoint;
    private String traceId;

    private static final String TAG = "ViewMonitor";

    public TBMsgViewElement getElement() {
        return element;
    }

    public TBMsgViewMonitorInfo setElement(TBMsgViewElement element) {
        this.element = element;
        return this;
    }


    public TBMsgViewMonitorInfo setRootPoint(String rootPoint){
        this.rPoint = rootPoint;
        return this;
    }
    public String getRootPoint(){
        return rPoint;
    }
    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * 已降级、无视图或错误视图比例大于 0 时视为错误
     *
     * @return
     */
    public boolean isError() {
        if (element != null) {
            if (!element.getDemote() && element.getViewCount() != 0) {
                // The float cast keeps fractions: 1 error in 8 views gives 0.125 rather than
                // integer 0, so any error makes the ratio positive and the view is reported.
                float ratio = (float) element.getErrorInfos().size() / element.getViewCount();
                if (!(ratio > 0)) {
                    return false;
                }
                MessageLog.e(TAG," isError -->  "+ratio);
            }
            // Reached when the element is demoted, has zero views, or has a positive error ratio.
            return true;
        }
        return false;
    }

    public String getErrorCode() {
        // A set drops repeated codes, so errors with codes 3, 3 and 5 reach MonitorErrorUtils as
        // {3, 5}; element must be set first.
        Set<Integer> errorCodes = new HashSet<>();
        for (TBMsgMonitorErrorInfo info : element.getErrorInfos()){
            errorCodes.add(info.code);
        }
        return MonitorErrorUtils.getErrorCode(errorCodes);
    }
}
