/*
 * Pairs a preloaded TRVJSIWorker with the JSON array of plugins loaded into it.
 * JSIWorkerCodePreloadJob reads the worker from this holder for shop apps, and both fields can be
 * replaced through setters.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

public class ShopWorkerPreloadResource {
    private JSONArray loadedPlugins;
    private TRVJSIWorker worker;

    public ShopWorkerPreloadResource(TRVJSIWorker worker, JSONArray loadedPlugins){
        this.worker = worker;
        this.loadedPlugins = loadedPlugins;
    }

    public JSONArray getLoadedPlugins() {
        return loadedPlugins;
    }

    public void setLoadedPlugins(JSONArray loadedPlugins) {
        this.loadedPlugins = loadedPlugins;
    }

    public TRVJSIWorker getWorker() {
        return worker;
    }

    public void setWorker(TRVJSIWorker worker) {
        this.worker = worker;
    }
}
