/* Stand-in for the mini-app kit's LaunchMonitorData (outside SDK): the launch time points (name -> time in ms)
 * recorded for an app or page; the first record of a name stands. */
package com.alibaba.triver.kit.api.appmonitor;

import java.util.LinkedHashMap;
import java.util.Map;

public class LaunchMonitorData {
    private final Map<String, Long> points = new LinkedHashMap<>();
    private String errorCode;
    private String errorMessage;

    public synchronized void addPoint(String name) {
        addPoint(name, System.currentTimeMillis());
    }

    public synchronized void addPoint(String name, Long time) {
        if (!points.containsKey(name)) {
            points.put(name, time);
        }
    }

    public synchronized boolean containsKey(String name) {
        return points.containsKey(name);
    }

    public synchronized Long getPoint(String name) {
        return points.get(name);
    }

    public synchronized Map<String, Long> getPoints() {
        return new LinkedHashMap<>(points);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
