package com.alibaba.tcms.xpushmodel;

/**
 * One time the network was gone: when it went and when it came back (seconds).
 */
public class NetworkOnOff extends OnOffUnit {

    public NetworkOnOff(long onTime, long offTime) {
        super(onTime, offTime);
    }

    public long getNetworkOnTime() {
        return onTime;
    }

    public void setNetworkOnTime(long time) {
        onTime = time;
    }

    public long getNetworkOffTime() {
        return offTime;
    }

    public void setNetworkOffTime(long time) {
        offTime = time;
    }
}
