package com.taobao.message.container.common.component.support;

import java.io.Serializable;

/**
 * Configured values of one component (from the page config, keyed by component id). ComponentFactory
 * fills each empty field of a ComponentInfo from here; the values are JSON strings like theirs.
 */
public class ComponentConfigurableInfo implements Serializable {
    public String bizData;
    public String props;
    public String extensions;
    public String exclusiveExtensions;
    public String actions;
}
