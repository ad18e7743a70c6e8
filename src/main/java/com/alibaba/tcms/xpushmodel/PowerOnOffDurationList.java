/*
 * Ties the down-time list to PowerOnOff entries through newUnit, which the base class calls when
 * reading JSON pairs or opening a new down time; fromJson gives an empty list for empty text or
 * text that is not a JSON array.
 */
package com.alibaba.tcms.xpushmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's off times of a day.
 */
public class PowerOnOffDurationList extends OnOffDurationList<PowerOnOff> {

    public PowerOnOffDurationList() {
        super(new ArrayList<PowerOnOff>());
    }

    public PowerOnOffDurationList(List<PowerOnOff> units) {
        super(units);
    }

    public static PowerOnOffDurationList fromJson(String json) {
        PowerOnOffDurationList list = new PowerOnOffDurationList();
        readJson(list, json);
        return list;
    }

    @Override
    protected PowerOnOff newUnit(long onTime, long offTime) {
        return new PowerOnOff(onTime, offTime);
    }

    public List<PowerOnOff> getPowerOnOffList() {
        return units;
    }
}
