/* Stand-in for the video SDK's statistics dimension (outside SDK, monitoring): a named grouping value. */
package com.taobao.adapter;

public class MonitorDimension {

    public String name;
    public String value;

    public MonitorDimension(String name) {
        this.name = name;
    }

    public MonitorDimension(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
