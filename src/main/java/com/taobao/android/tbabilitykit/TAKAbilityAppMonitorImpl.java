/*
 * Implements the ability kit's app-monitor callbacks for alarms, counters and timed stats, and
 * TAKAbilityEngineWrapper.init passes an instance into the global config. Every method has the
 * same shape. It reads the static $ipChange once and, if it is set, forwards the call to
 * ipc$dispatch with a descriptor string and an array holding the receiver followed by the
 * arguments. When the hook is null, the method records nothing and returns.
 */
package com.taobao.android.tbabilitykit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKIAbilityAppMonitor;

public class TAKAbilityAppMonitorImpl implements AKIAbilityAppMonitor {
    /**
     * Static, so a single assignment redirects the monitor calls of every instance. Volatile, so a
     * value set on another thread is seen by the next call.
     */
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        // Copied to a local so the null check and the dispatch use the same hook even if the field
        // changes between them.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The descriptor names the overload by its JVM parameter types: four
            // Ljava/lang/String; entries and V for void. That keeps it apart from the five-String
            // alarm_commitFail. The array holds this, then the arguments in declaration order.
            ipChange.ipc$dispatch("alarm_commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, errorCode, errorMsg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void alarm_commitSuccess(String module, String monitorPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Without a hook this success report is dropped, and nothing is counted or forwarded.
            ipChange.ipc$dispatch("alarm_commitSuccess.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void counter_commit(String module, String monitorPoint, double value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The double is boxed with Double.valueOf because the argument array holds Objects,
            // and the D in the descriptor marks that slot as a primitive double.
            ipChange.ipc$dispatch("counter_commit.(Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, module, monitorPoint, Double.valueOf(value)});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void stat_begin(String module, String monitorPoint, String measureName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // No timing happens here and no begin/end pairing is checked. stat_begin and stat_end
            // each forward only their own measureName.
            ipChange.ipc$dispatch("stat_begin.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, measureName});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void counter_commit(String module, String monitorPoint, String arg, double value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Differs from the three-argument counter_commit only by the extra String arg, which
            // appears as a third Ljava/lang/String; before the D.
            ipChange.ipc$dispatch("counter_commit.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, module, monitorPoint, arg, Double.valueOf(value)});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Five String slots in the descriptor keep this overload's key distinct from the
            // four-argument alarm_commitFail.
            ipChange.ipc$dispatch("alarm_commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg, errorCode, errorMsg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void alarm_commitSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Three String slots, where the two-argument alarm_commitSuccess has two.
            ipChange.ipc$dispatch("alarm_commitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void stat_end(String module, String monitorPoint, String measureName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stat_end.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, measureName});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityAppMonitor
    public void stat_commit(String module, String monitorPoint, double value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Boxed like counter_commit, so the hook receives a Double object rather than a
            // primitive.
            ipChange.ipc$dispatch("stat_commit.(Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, module, monitorPoint, Double.valueOf(value)});
        }
    }
}
