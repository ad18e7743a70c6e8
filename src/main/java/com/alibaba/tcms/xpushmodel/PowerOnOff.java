package com.alibaba.tcms.xpushmodel;

/**
 * One time the device was switched off: when it went off and when it came on again (seconds).
 */
public class PowerOnOff extends OnOffUnit {

    public PowerOnOff(long onTime, long offTime) {
        super(onTime, offTime);
    }

    public long getPowerOnTime() {
        return onTime;
    }

    public void setPowerOnTime(long time) {
        onTime = time;
    }

    public long getPowerOffTime() {
        return offTime;
    }

    public void setPowerOffTime(long time) {
        offTime = time;
    }
}
