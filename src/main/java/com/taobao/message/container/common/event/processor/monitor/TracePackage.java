/*
 * Pairs a trace point with the context map that travels beside it through the monitor pipeline;
 * obtain builds a new instance on every call, and both fields are set once.
 */
package com.taobao.message.container.common.event.processor.monitor;

import java.util.Map;

public class TracePackage {
    private TracePoint point;
    private Map<String,Object> context;
    private TracePackage(TracePoint point,Map<String,Object> context){
        this.point = point;
        this.context = context;
    }

    public static TracePackage obtain(TracePoint tracePoint,Map<String,Object> map){
        return new TracePackage(tracePoint,map);
    }

    public TracePoint getPoint(){
        return point;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
