/* Stand-in for the AURA page framework's AURARuleInput (outside SDK): the component data a rule
 * reads or writes: its fields and its events by trigger. */
package com.alibaba.android.aura.datamodel.rule;

import com.alibaba.android.umf.datamodel.protocol.ultron.base.Event;

import java.util.List;
import java.util.Map;

public class AURARuleInput {
    public Map<String, Object> fields;
    public Map<String, List<Event>> events;

    public AURARuleInput() {
    }
}
