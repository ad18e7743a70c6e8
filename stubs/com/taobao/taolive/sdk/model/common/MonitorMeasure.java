/* Stand-in for the live SDK's monitor measure model (outside SDK, monitoring): a measure's name, value and bounds. */
package com.taobao.taolive.sdk.model.common;

public class MonitorMeasure {
    public String name;
    public Double value;
    public Double min;
    public Double max;

    public MonitorMeasure(String name, Double value, Double min, Double max) {
        this.name = name;
        this.value = value;
        this.min = min;
        this.max = max;
    }
}
