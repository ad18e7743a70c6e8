package com.alibaba.tcms.xpushmodel;

/**
 * One down time of the push service: when it died and when it came back (seconds).
 */
public class TcmsAliveStatusOnOff extends OnOffUnit {

    public TcmsAliveStatusOnOff(long onTime, long offTime) {
        super(onTime, offTime);
    }

    public long getTcmsAliveStatusOnTime() {
        return onTime;
    }

    public void setTcmsAliveStatusOnTime(long time) {
        onTime = time;
    }

    public long getTcmsAliveStatusOffTime() {
        return offTime;
    }

    public void setTcmsAliveStatusOffTime(long time) {
        offTime = time;
    }
}
