/*
 * Holds one device-token report record for monitor point "dt_report" in module "accs". It carries
 * three timing measures, two dimensions and two private timestamps that have no measure or
 * dimension annotation. Callers fill it through setters, read it through getters, and reuse it
 * after reset. Every method except the constructor and the two static helpers first checks the
 * $ipChange hook and, when the hook is set, returns whatever ipc$dispatch gives instead of running
 * its own body.
 */
package com.taobao.accs.ut.monitor;

import anet.channel.statist.Dimension;
import anet.channel.statist.Measure;
import anet.channel.statist.Monitor;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.utl.BaseMonitor;

@Monitor(monitorPoint = "dt_report", module = "accs")
public class DeviceTokenMonitor extends BaseMonitor {
    /**
     * Patch hook shared by all instances; setting it reroutes every accessor, reset and toString
     * at once.
     */
    public static transient volatile IpChange $ipChange;

    @Measure
    public long registerWaitTimes;

    @Measure
    public long reportWaitTimes;

    @Measure
    public long serverRespTimes;

    @Dimension
    public String type;

    @Dimension
    public int accs_sdk_version;

    /**
     * Together with reportTime, this is kept on the object but carries no measure or dimension
     * annotation.
     */
    private long rcvTime;

    private long reportTime;

    /**
     * Clears only the three measures; type, accs_sdk_version, rcvTime and reportTime keep their
     * old values, so a reused record must set them again.
     */
    public void reset() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        registerWaitTimes = 0L;
        reportWaitTimes = 0L;
        serverRespTimes = 0L;
    }

    public long getRegisterWaitTimes() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The dispatch result comes back as an Object and is unboxed through Number, so any
            // numeric wrapper works.
            return ((Number) change.ipc$dispatch("getRegisterWaitTimes.()J", new Object[]{this})).longValue();
        }
        return this.registerWaitTimes;
    }

    public void setRegisterWaitTimes(long registerWaitTimes) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The primitive argument is boxed because ipc$dispatch takes only an Object array.
            change.ipc$dispatch("setRegisterWaitTimes.(J)V", new Object[]{this, new Long(registerWaitTimes)});
            return;
        }
        this.registerWaitTimes = registerWaitTimes;
    }

    public long getReportWaitTimes() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getReportWaitTimes.()J", new Object[]{this})).longValue();
        }
        return this.reportWaitTimes;
    }

    public void setReportWaitTimes(long reportWaitTimes) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setReportWaitTimes.(J)V", new Object[]{this, new Long(reportWaitTimes)});
            return;
        }
        this.reportWaitTimes = reportWaitTimes;
    }

    public long getServerRespTimes() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getServerRespTimes.()J", new Object[]{this})).longValue();
        }
        return this.serverRespTimes;
    }

    public void setServerRespTimes(long serverRespTimes) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setServerRespTimes.(J)V", new Object[]{this, new Long(serverRespTimes)});
            return;
        }
        this.serverRespTimes = serverRespTimes;
    }

    public String getType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return this.type;
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setType.(Ljava/lang/String;)V", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public int getAccs_sdk_version() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // Unboxed with intValue to match the int field.
            return ((Number) change.ipc$dispatch("getAccs_sdk_version.()I", new Object[]{this})).intValue();
        }
        return this.accs_sdk_version;
    }

    public void setAccs_sdk_version(int accs_sdk_version) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAccs_sdk_version.(I)V", new Object[]{this, new Integer(accs_sdk_version)});
            return;
        }
        this.accs_sdk_version = accs_sdk_version;
    }

    public long getRcvTime() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getRcvTime.()J", new Object[]{this})).longValue();
        }
        return this.rcvTime;
    }

    public void setRcvTime(long rcvTime) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRcvTime.(J)V", new Object[]{this, new Long(rcvTime)});
            return;
        }
        this.rcvTime = rcvTime;
    }

    public long getReportTime() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getReportTime.()J", new Object[]{this})).longValue();
        }
        return this.reportTime;
    }

    public void setReportTime(long reportTime) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setReportTime.(J)V", new Object[]{this, new Long(reportTime)});
            return;
        }
        this.reportTime = reportTime;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Includes the private timestamps; a null type prints as 'null' inside the quotes.
        return "DeviceTokenMonitor{registerWaitTimes=" + this.registerWaitTimes + ", reportWaitTimes=" + this.reportWaitTimes + ", serverRespTimes=" + this.serverRespTimes + ", type='" + this.type + '\'' + ", accs_sdk_version=" + this.accs_sdk_version + ", rcvTime=" + this.rcvTime + ", reportTime=" + this.reportTime + '}';
    }

    /**
     * Fields start at 0 and null until set.
     */
    public DeviceTokenMonitor() {
    }

    /**
     * No method name is matched here, so every call ends in an InstantReloadException naming the
     * method and its hash code; a null methodName fails earlier with a NullPointerException, which
     * is rethrown the same way.
     */
    public static Object ipc$super(DeviceTokenMonitor monitor, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/accs/ut/monitor/DeviceTokenMonitor"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause;
     * the RuntimeException return type exists only so callers can write throw rethrow$(...) and
     * end the path, as the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
