/*
 * Keeps the connection's cuts as TcmsConnectStatusOnOff entries; newUnit is the hook the base
 * class calls both for each [onTime, offTime] pair read from JSON and for each new cut, and
 * fromJson starts empty, so empty text or text that is not a JSON array gives no entries.
 */
package com.alibaba.tcms.xpushmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The push connection's cuts of a day.
 */
public class TcmsConnectDurationList extends OnOffDurationList<TcmsConnectStatusOnOff> {

    public TcmsConnectDurationList() {
        super(new ArrayList<TcmsConnectStatusOnOff>());
    }

    public TcmsConnectDurationList(List<TcmsConnectStatusOnOff> units) {
        super(units);
    }

    public static TcmsConnectDurationList fromJson(String json) {
        TcmsConnectDurationList list = new TcmsConnectDurationList();
        readJson(list, json);
        return list;
    }

    @Override
    protected TcmsConnectStatusOnOff newUnit(long onTime, long offTime) {
        return new TcmsConnectStatusOnOff(onTime, offTime);
    }

    public List<TcmsConnectStatusOnOff> getNetworkOnOffList() {
        return units;
    }
}
