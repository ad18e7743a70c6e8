/* Stand-in for the on-device compute SDK's collected record (outside SDK): type, subtype, collect time and the
   record's values. */
package com.taobao.walle.datacollector.core;

import java.util.Map;

public class WADataCollectorData {
    public String type;
    public String subType;
    public long datetime;
    public Map<String, Object> dataDict;
}
