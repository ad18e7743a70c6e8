/* Stand-in for the AURA page framework's AURARenderComponentLayout (outside SDK): how a render node lays out its
 * children: the layout type and its style values. */
package com.alibaba.android.aura.datamodel.render;

import java.io.Serializable;
import java.util.Map;

public class AURARenderComponentLayout implements Serializable {
    public String type;
    public Map<String, Object> style;
}
