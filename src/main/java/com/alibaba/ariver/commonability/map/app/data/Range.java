/*
 * Holds an inclusive zoom interval and tests a zoom against a list of such intervals. A null or
 * empty list places no limit at all.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class Range implements Serializable {
    public static transient volatile IpChange $ipChange;

    public float from = -1.0f;
    public float to = -1.0f;

    /**
     * Returns true when zoom lies inside at least one non-null range, ends included. For example,
     * zoom 10 against [3,8] and [9,12] passes on the second range. A null or empty list always
     * passes.
     */
    public static boolean canDisplay(float zoom, List<Range> scales) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("canDisplay.(FLjava/util/List;)Z", new Object[]{Float.valueOf(zoom), scales})).booleanValue();
        } else if (scales != null && scales.size() != 0) {
            for (Range range : scales) {
                if (range != null && zoom >= range.from && zoom <= range.to) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
