/*
 * Binds the generic down-time list to NetworkOnOff: newUnit is the factory that readJson and
 * getAppropriateDuration call to build entries, and fromJson starts from an empty list, so text
 * that is not a JSON array gives no entries.
 */
package com.alibaba.tcms.xpushmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The network's gaps of a day.
 */
public class NetworkOnOffDurationList extends OnOffDurationList<NetworkOnOff> {

    public NetworkOnOffDurationList() {
        super(new ArrayList<NetworkOnOff>());
    }

    public NetworkOnOffDurationList(List<NetworkOnOff> units) {
        super(units);
    }

    public static NetworkOnOffDurationList fromJson(String json) {
        NetworkOnOffDurationList list = new NetworkOnOffDurationList();
        readJson(list, json);
        return list;
    }

    @Override
    protected NetworkOnOff newUnit(long onTime, long offTime) {
        return new NetworkOnOff(onTime, offTime);
    }

    public List<NetworkOnOff> getNetworkOnOffList() {
        return units;
    }
}
