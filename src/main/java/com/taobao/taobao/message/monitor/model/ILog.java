package com.taobao.taobao.message.monitor.model;

import java.util.Map;

/**
 * A monitor log as the processors handle it: its id, whether it is colored (uploaded at once), the
 * column that stores the color flag, and the map that is uploaded.
 */
public interface ILog {
    boolean isColor();

    String logId();

    String getColorKey();

    Map<String, Object> toUploadJson();
}
