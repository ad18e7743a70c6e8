/* Stand-in for the UMF page protocol's Event (outside SDK): one event bound to a component: its
 * type, id, tag and fields. */
package com.alibaba.android.umf.datamodel.protocol.ultron.base;

import java.io.Serializable;
import java.util.Map;

public class Event implements Serializable {
    public String type;
    public String id;
    public String tag;
    public Map<String, Object> fields;
}
