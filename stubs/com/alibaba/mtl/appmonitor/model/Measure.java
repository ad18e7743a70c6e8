/* Stand-in for the app-monitor SDK's Measure (outside SDK): a named measure with an optional default and range. */
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    protected String name;
    protected Double constantValue;
    protected Double min;
    protected Double max;

    public Measure(String name) {
        this(name, null);
    }

    public Measure(String name, Double constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this(name, constantValue);
        this.min = min;
        this.max = max;
    }

    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }
}
