/*
 * Plain holder for one collected record: type labels, a datetime, a method type and a free data
 * map.
 */
package com.taobao.android.behavix.datacollector.core;

import java.util.Map;

/**
 * the struct of collector data
 */
public class BXDataCollectorData {

    public String type = null;
    public String subType = null;
    public String datetime = null;
    public String methodType = null;
    public Map<String, Object> dataDict = null;
}
