package com.taobao.pha.core;

/**
 * The page side of the container's bridge, put into every page and into the app worker before their own
 * scripts: window.__pha_bridge_call__(module, method, options) returns a promise that the native bridge
 * (JSBridge, the "__pha_bridge_engine__" interface) settles.
 */
public class PHAAPIManager {

    private static final String API_LIST_INJECTION_CODE =
            "(function(){if(window.__pha_bridge_call__)return;"
            + "var seq=0,pending={};"
            + "window.__pha_bridge_callback__=function(token,ok,result){var p=pending[token];if(!p)return;"
            + "delete pending[token];ok?p.resolve(result):p.reject(result);};"
            + "window.__pha_bridge_call__=function(module,method,options){return new Promise(function(resolve,reject){"
            + "var engine=window.__pha_bridge_engine__;if(!engine){reject('no bridge');return;}"
            + "var token='pha_'+(++seq);pending[token]={resolve:resolve,reject:reject};"
            + "engine.postMessage(module,method,JSON.stringify(options||{}),token);});};"
            + "})();";

    public static String getAPIListInjectionCode() {
        return API_LIST_INJECTION_CODE;
    }
}
