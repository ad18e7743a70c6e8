/*
 * Specializes the down-time list for TcmsAliveStatusOnOff: newUnit builds each entry from an
 * [onTime, offTime] pair when reading JSON and when a new down time opens, and fromJson returns an
 * empty list for empty text or text that is not a JSON array.
 */
package com.alibaba.tcms.xpushmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The push service's down times of a day.
 */
public class TcmsAliveDurationList extends OnOffDurationList<TcmsAliveStatusOnOff> {

    public TcmsAliveDurationList() {
        super(new ArrayList<TcmsAliveStatusOnOff>());
    }

    public TcmsAliveDurationList(List<TcmsAliveStatusOnOff> units) {
        super(units);
    }

    public static TcmsAliveDurationList fromJson(String json) {
        TcmsAliveDurationList list = new TcmsAliveDurationList();
        readJson(list, json);
        return list;
    }

    @Override
    protected TcmsAliveStatusOnOff newUnit(long onTime, long offTime) {
        return new TcmsAliveStatusOnOff(onTime, offTime);
    }

    public List<TcmsAliveStatusOnOff> getPowerOnOffList() {
        return units;
    }
}
