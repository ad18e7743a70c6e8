/*
 * Serializable bean that carries eight fatigue-rule settings through plain getter and setter
 * pairs: an enabled flag, a key string, integer frequency and period values, and four period
 * descriptor strings. Each accessor first reads the static $ipChange hook; when it is set, the
 * call goes to ipc$dispatch with a signature string and an array of the receiver plus arguments,
 * and the field is neither read nor written. No accessor checks or converts its value, so the
 * meaning and range of each field are left to the code that fills and reads it.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MtopFatigueRule implements Serializable {

    /**
     * Shared by all instances; while it is null every getter returns its field and every setter
     * stores its argument.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Defaults to false, so a rule whose flag was never set reads as disabled.
     */
    private boolean enabled;

    /**
     * Null until set, and the getter then returns null.
     */
    private String fatigueKey;

    /**
     * Defaults to 0; zero and negative values are stored as given.
     */
    private int frequency;

    /**
     * Defaults to 0 like frequency, with no range check in the setter.
     */
    private int period;

    private String periodBehavior;

    private String periodEntity;

    private String periodTarget;

    private String periodType;

    public boolean getEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The hook's result is unboxed, so a null result from the hook makes booleanValue()
            // throw NullPointerException.
            return ((Boolean) ipChange.ipc$dispatch("getEnabled.()Z", new Object[]{this})).booleanValue();
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive is boxed so it fits in the Object[] argument array handed to the hook.
            ipChange.ipc$dispatch("setEnabled.(Z)V", new Object[]{this, new Boolean(enabled)});
        } else {
            this.enabled = enabled;
        }
    }

    public String getFatigueKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getFatigueKey.()Ljava/lang/String;", new Object[]{this}));
        }
        return fatigueKey;
    }

    public void setFatigueKey(String fatigueKey) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFatigueKey.(Ljava/lang/String;)V", new Object[]{this, fatigueKey});
        } else {
            this.fatigueKey = fatigueKey;
        }
    }

    public int getFrequency() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Cast to Number rather than Integer, so any numeric result from the hook is narrowed
            // by intValue(); for example, a Long 5 comes back as 5.
            return ((Number) ipChange.ipc$dispatch("getFrequency.()I", new Object[]{this})).intValue();
        }
        return frequency;
    }

    public void setFrequency(int frequency) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Boxed into an Integer for the hook's Object[] arguments, as in setPeriod.
            ipChange.ipc$dispatch("setFrequency.(I)V", new Object[]{this, new Integer(frequency)});
        } else {
            this.frequency = frequency;
        }
    }

    public int getPeriod() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPeriod.()I", new Object[]{this})).intValue();
        }
        return period;
    }

    public void setPeriod(int period) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPeriod.(I)V", new Object[]{this, new Integer(period)});
        } else {
            this.period = period;
        }
    }

    /**
     * Like the other period strings, returned exactly as stored, including null.
     */
    public String getPeriodBehavior() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getPeriodBehavior.()Ljava/lang/String;", new Object[]{this}));
        }
        return periodBehavior;
    }

    public void setPeriodBehavior(String periodBehavior) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPeriodBehavior.(Ljava/lang/String;)V", new Object[]{this, periodBehavior});
        } else {
            this.periodBehavior = periodBehavior;
        }
    }

    public String getPeriodEntity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getPeriodEntity.()Ljava/lang/String;", new Object[]{this}));
        }
        return periodEntity;
    }

    public void setPeriodEntity(String periodEntity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPeriodEntity.(Ljava/lang/String;)V", new Object[]{this, periodEntity});
        } else {
            this.periodEntity = periodEntity;
        }
    }

    public String getPeriodTarget() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getPeriodTarget.()Ljava/lang/String;", new Object[]{this}));
        }
        return periodTarget;
    }

    public void setPeriodTarget(String periodTarget) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPeriodTarget.(Ljava/lang/String;)V", new Object[]{this, periodTarget});
        } else {
            this.periodTarget = periodTarget;
        }
    }

    public String getPeriodType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getPeriodType.()Ljava/lang/String;", new Object[]{this}));
        }
        return periodType;
    }

    public void setPeriodType(String periodType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPeriodType.(Ljava/lang/String;)V", new Object[]{this, periodType});
        } else {
            this.periodType = periodType;
        }
    }
}
