package com.alibaba.android.umf.datamodel.protocol.ultron;

import com.alibaba.android.umf.datamodel.protocol.ultron.base.Component;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An ultron protocol page: its components by key, and the hierarchy that arranges them (the root
 * key and each key's children).
 */
public class UltronProtocol implements Serializable {
    public Map<String, Component> data;
    public Hierarchy hierarchy;

    public static class Hierarchy implements Serializable {
        public String root;
        public Map<String, List<String>> structure;
    }
}
