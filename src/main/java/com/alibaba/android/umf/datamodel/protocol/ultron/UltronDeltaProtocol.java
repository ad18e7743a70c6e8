package com.alibaba.android.umf.datamodel.protocol.ultron;

import com.alibaba.android.umf.datamodel.protocol.ultron.base.Component;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A change to the ultron protocol: the components (by key) whose data replaces what the page has.
 */
public class UltronDeltaProtocol implements Serializable {
    public Map<String, Component> data = new HashMap<>();
}
