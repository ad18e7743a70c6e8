/*
 * Bridges Dinamic's monitor callbacks to the app's IEtaoLogger service and to UNWLog. Each alarm
 * success or failure call looks up IEtaoLogger from UNWManager anew; if the service is absent
 * nothing is recorded at all, and if present the event is first written to UNWLog through log()
 * and then reported to the service. Counter and stat calls have no local body and return at once.
 * Whenever the static $ipChange hook is set, every method instead hands its signature string and
 * arguments to ipc$dispatch and skips its own body.
 */
package com.taobao.etao.order;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.tools.UNWLog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

import java.util.HashMap;

public class EtaoDMonitor implements DinamicAppMonitor {
    /**
     * Static hook read at the top of every method; volatile, so a value set on another thread is
     * seen by the next call, and null selects the local body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Reports a success to IEtaoLogger; the UNWLog line gets an empty message, so it shows only
     * the bracketed module and point.
     */
    public void alarm_commitSuccess(String module, String monitorPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IEtaoLogger mIEtaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
            if (mIEtaoLogger != null) {
                log(module, monitorPoint, "");
                mIEtaoLogger.success(module, monitorPoint);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("alarm_commitSuccess.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint});
    }

    /**
     * Same lookup, log and report sequence as the two-argument overload, again with an empty log
     * message.
     */
    public void alarm_commitSuccess(String module, String monitorPoint, String arg1) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IEtaoLogger mIEtaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
            if (mIEtaoLogger != null) {
                log(module, monitorPoint, "");
                mIEtaoLogger.success(module, monitorPoint);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("alarm_commitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg1});
    }

    /**
     * The log text puts errorMsg before errorCode, so errorMsg "timeout" and errorCode "500" log
     * as "timeout:500". The service receives them in (errorMsg, errorCode) order, the reverse of
     * this method's parameter order.
     */
    public void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IEtaoLogger mIEtaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
            if (mIEtaoLogger != null) {
                log(module, monitorPoint, errorMsg + ":" + errorCode);
                mIEtaoLogger.error(module, monitorPoint, errorMsg, errorCode);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("alarm_commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, errorCode, errorMsg});
    }

    /**
     * Wraps arg1 in a one-entry map under key "arg" and passes it to the richer IEtaoLogger.error
     * overload. The call also carries the runtime class's simple name, which is "EtaoDMonitor" for
     * this class itself. A null arg1 is still stored, since HashMap accepts null values.
     */
    public void alarm_commitFail(String module, String monitorPoint, String arg1, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IEtaoLogger mIEtaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
            if (mIEtaoLogger != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("arg", arg1);
                log(module, monitorPoint, errorMsg + ":" + errorCode);
                mIEtaoLogger.error(module, monitorPoint, errorMsg, errorCode, getClass().getSimpleName(), params);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("alarm_commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg1, errorCode, errorMsg});
    }

    /**
     * Writes at error level for successes and failures alike, under the tag "UNWWelsaNoMonitor".
     * For module "order", point "render" and errorMsg "timeout:500" the line reads
     * 【order-render】timeout:500, and null arguments appear as the text "null" through string
     * concatenation.
     */
    private void log(String module, String monitorPoint, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UNWLog.error("UNWWelsaNoMonitor", "【" + module + "-" + monitorPoint + "】" + errorMsg);
            return;
        }
        ipChange.ipc$dispatch("log.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, errorMsg});
    }

    /**
     * Counter and stat calls record nothing locally: without the hook they return at once, so
     * these values go nowhere.
     */
    public void counter_commit(String module, String monitorPoint, double value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        // The double is boxed into a Double because ipc$dispatch takes its arguments as an Object
        // array.
        ipChange.ipc$dispatch("counter_commit.(Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, module, monitorPoint, new Double(value)});
    }

    public void counter_commit(String module, String monitorPoint, String arg1, double value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("counter_commit.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, module, monitorPoint, arg1, new Double(value)});
    }

    public void stat_begin(String module, String monitorPoint, String arg1) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("stat_begin.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg1});
    }

    public void stat_commit(String module, String monitorPoint, double value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("stat_commit.(Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, module, monitorPoint, new Double(value)});
    }

    public void stat_end(String module, String monitorPoint, String arg1) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("stat_end.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg1});
    }
}
