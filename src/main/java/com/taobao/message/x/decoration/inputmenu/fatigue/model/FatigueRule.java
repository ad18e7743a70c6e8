/*
 * Holds one fatigue rule as a plain serializable bean: an on/off flag, a key string, two integers
 * (frequency and period) and four period-related descriptor objects. The full constructor copies
 * each argument straight into its field, and each getter or setter reads or writes one field with
 * no checks, so any validation falls to the callers.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model;

import java.io.Serializable;

public class FatigueRule implements Serializable {
    /**
     * Read through getEnable rather than the isEnable form.
     */
    private boolean enable;
    private String fatigueKey;
    /**
     * No range is enforced on this or period; zero or negative values are stored as given.
     */
    private int frequency;
    private int period;
    private FatiguePeriodBehavior periodBehavior;
    private FatiguePeriodEntity periodEntity;
    private FatiguePeriodTarget periodTarget;
    private FatiguePeriodType periodType;

    /**
     * Leaves enable false, the integers zero and every reference null, for code that fills the
     * bean field by field through setters.
     */
    public FatigueRule() {
    }

    /**
     * Each argument is assigned as is, with no null checks; the descriptor references are stored
     * directly, so they are shared with the caller.
     */
    public FatigueRule(boolean enable, String fatigueKey, int frequency, int period, FatiguePeriodBehavior periodBehavior,
                       FatiguePeriodEntity periodEntity, FatiguePeriodTarget periodTarget, FatiguePeriodType periodType) {
        this.enable = enable;
        this.fatigueKey = fatigueKey;
        this.frequency = frequency;
        this.period = period;
        this.periodBehavior = periodBehavior;
        this.periodEntity = periodEntity;
        this.periodTarget = periodTarget;
        this.periodType = periodType;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getFatigueKey() {
        return fatigueKey;
    }

    public void setFatigueKey(String fatigueKey) {
        this.fatigueKey = fatigueKey;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public FatiguePeriodBehavior getPeriodBehavior() {
        return periodBehavior;
    }

    public void setPeriodBehavior(FatiguePeriodBehavior periodBehavior) {
        this.periodBehavior = periodBehavior;
    }

    public FatiguePeriodEntity getPeriodEntity() {
        return periodEntity;
    }

    public void setPeriodEntity(FatiguePeriodEntity periodEntity) {
        this.periodEntity = periodEntity;
    }

    public FatiguePeriodTarget getPeriodTarget() {
        return periodTarget;
    }

    public void setPeriodTarget(FatiguePeriodTarget periodTarget) {
        this.periodTarget = periodTarget;
    }

    public FatiguePeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(FatiguePeriodType periodType) {
        this.periodType = periodType;
    }
}
