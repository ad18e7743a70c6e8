/*
 * A named monitor measure with optional ascending bucket bounds, taken as a copy at construction.
 */
package com.taobao.android;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个监控指标: 名字和分桶边界 (升序).
 */
public class AliMonitorMeasure {

    private final String name;
    private final List<Double> bounds;

    public AliMonitorMeasure(String name) {
        this(name, null);
    }

    public AliMonitorMeasure(String name, List<Double> bounds) {
        this.name = name;
        // The copy keeps later changes to the caller's list out of this measure; null bounds stay
        // null.
        this.bounds = bounds != null ? new ArrayList<>(bounds) : null;
    }

    public String getName() {
        return name;
    }

    public List<Double> getBounds() {
        return bounds;
    }
}
