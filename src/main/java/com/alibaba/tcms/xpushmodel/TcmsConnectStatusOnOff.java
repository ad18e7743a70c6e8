package com.alibaba.tcms.xpushmodel;

/**
 * One cut of the push service's connection: when it was lost and when it came back (seconds).
 */
public class TcmsConnectStatusOnOff extends OnOffUnit {

    public TcmsConnectStatusOnOff(long onTime, long offTime) {
        super(onTime, offTime);
    }

    public long getTcmsStatusOnTime() {
        return onTime;
    }

    public void setTcmsStatusOnTime(long time) {
        onTime = time;
    }

    public long getTcmsStatusOffTime() {
        return offTime;
    }

    public void setTcmsStatusOffTime(long time) {
        offTime = time;
    }
}
