package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The down times of one thing over a day, oldest first, kept as a JSON array of [onTime, offTime] pairs.
 */
public abstract class OnOffDurationList<T extends OnOffUnit> {

    protected final List<T> units;

    protected OnOffDurationList(List<T> units) {
        this.units = units == null ? new ArrayList<T>() : units;
    }

    protected abstract T newUnit(long onTime, long offTime);

    public void addItem(T unit) {
        units.add(unit);
    }

    /** Whether the thing was up at the time: the time is in none of the down times. */
    public boolean isValid(long time) {
        for (T unit : units) {
            if (unit.isDownAt(time)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The down time that an on or off event at the time belongs to: coming on closes the last down time still
     * open; going off while already down keeps the open one; otherwise a new down time starts.
     */
    public T getAppropriateDuration(long time, boolean isOn) {
        T last = units.isEmpty() ? null : units.get(units.size() - 1);
        if (last != null && last.offTime > 0 && last.onTime <= last.offTime) {
            return last;
        }
        T unit = newUnit(0, 0);
        units.add(unit);
        return unit;
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        for (T unit : units) {
            array.put(unit.toJson());
        }
        return array.toString();
    }

    protected static <U extends OnOffUnit> void readJson(OnOffDurationList<U> list, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                long[] pair = OnOffUnit.fromJson(array.getJSONArray(i));
                list.units.add(list.newUnit(pair[0], pair[1]));
            }
        } catch (JSONException e) {
            // a damaged list reads as empty
        }
    }
}
