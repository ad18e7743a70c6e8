/* Stand-in for the live SDK's monitor dimension model (outside SDK, monitoring): a dimension's name and value. */
package com.taobao.taolive.sdk.model.common;

public class MonitorDimension {
    public String name;
    public String value;

    public MonitorDimension(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
