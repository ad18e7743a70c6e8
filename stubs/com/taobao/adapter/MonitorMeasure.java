/* Stand-in for the video SDK's statistics measure (outside SDK, monitoring): a named number with its default and
   bounds. */
package com.taobao.adapter;

public class MonitorMeasure {

    public String name;
    public Double value;
    public Double min;
    public Double max;

    public MonitorMeasure(String name) {
        this.name = name;
    }

    public MonitorMeasure(String name, Double value, Double min, Double max) {
        this.name = name;
        this.value = value;
        this.min = min;
        this.max = max;
    }
}
