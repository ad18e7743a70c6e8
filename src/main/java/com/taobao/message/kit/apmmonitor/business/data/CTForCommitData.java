/*
 * Mutable holder pairing a dimension string with a count and a millisecond time; nothing is
 * validated, so fields stay null or zero until set.
 */
package com.taobao.message.kit.apmmonitor.business.data;

public class CTForCommitData {

    private String dimen;
    /**
     * The time and count are set independently, so callers must keep them matched.
     */
    private long minuteMaxCountTimeMills;
    private long minuteMaxCount;

    public String getDimen() {
        return dimen;
    }

    public void setDimen(String dimen) {
        this.dimen = dimen;
    }

    public long getMinuteMaxCountTimeMills() {
        return minuteMaxCountTimeMills;
    }

    public void setMinuteMaxCountTimeMills(long minuteMaxCountTimeMills) {
        this.minuteMaxCountTimeMills = minuteMaxCountTimeMills;
    }

    public long getMinuteMaxCount() {
        return minuteMaxCount;
    }

    public void setMinuteMaxCount(long minuteMaxCount) {
        this.minuteMaxCount = minuteMaxCount;
    }
}
