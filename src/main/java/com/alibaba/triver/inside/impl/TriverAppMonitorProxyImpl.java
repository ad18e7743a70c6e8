package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.jsapi.logging.TRVMonitor;

/**
 * The app monitor that the kit registers as the container's monitor service: the kit's monitor proxy, which sends
 * each record to AppMonitor.
 */
public class TriverAppMonitorProxyImpl extends com.alibaba.triver.kit.alibaba.proxy.TriverAppMonitorProxyImpl implements TRVMonitor {
}
