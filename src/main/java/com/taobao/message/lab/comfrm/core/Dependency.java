/*
 * Holds one named dependency of a component: the component plus a connector and an adapter
 * connector, each set through its own setter. Fields start null and nothing checks them, so
 * callers decide which ones are filled.
 */
package com.taobao.message.lab.comfrm.core;

/**
 * Component依赖
 */

public class Dependency {
    private Component component;
    private Connector connector;
    private String name;
    private AdapterConnector adapterConnector;

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public Connector getConnector() {
        return connector;
    }

    public void setConnector(Connector connector) {
        this.connector = connector;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AdapterConnector getAdapterConnector() {
        return adapterConnector;
    }

    public void setAdapterConnector(AdapterConnector adapterConnector) {
        this.adapterConnector = adapterConnector;
    }
}
