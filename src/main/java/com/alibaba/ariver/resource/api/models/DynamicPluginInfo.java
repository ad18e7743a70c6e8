package com.alibaba.ariver.resource.api.models;

import java.util.List;

/** The plugins an app loads at run time, kept with the app beside its {@link AppModel}. */
public class DynamicPluginInfo {

    private List<PluginModel> pluginModels;

    public DynamicPluginInfo() {
    }

    public DynamicPluginInfo(List<PluginModel> pluginModels) {
        this.pluginModels = pluginModels;
    }

    public List<PluginModel> getPluginModels() {
        return pluginModels;
    }

    public void setPluginModels(List<PluginModel> pluginModels) {
        this.pluginModels = pluginModels;
    }
}
