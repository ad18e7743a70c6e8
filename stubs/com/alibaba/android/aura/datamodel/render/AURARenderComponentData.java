/* Stand-in for the AURA page framework's AURARenderComponentData (outside SDK): the data of a
 * render node: the container that draws it, its fields, its events by trigger and its layout. */
package com.alibaba.android.aura.datamodel.render;

import com.alibaba.android.umf.datamodel.protocol.ultron.base.Event;

import java.util.List;
import java.util.Map;

public class AURARenderComponentData {
    public AURARenderComponentContainer container;
    public Map<String, Object> fields;
    public Map<String, List<Event>> events;
    public AURARenderComponentLayout layout;
}
