package com.alibaba.ariver.zebra.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The element kinds a zebra layout can parse beyond the built-in ones: each element name with the
 * data class its nodes are read into.
 */
public class ZebraOption {
    private final Map<String, Class> mDataClasses = new HashMap<>();

    public void put(String name, Class dataClass) {
        mDataClasses.put(name, dataClass);
    }

    public Class get(String name) {
        return mDataClasses.get(name);
    }
}
