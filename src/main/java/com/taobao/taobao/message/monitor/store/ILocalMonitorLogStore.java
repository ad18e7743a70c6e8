package com.taobao.taobao.message.monitor.store;

import com.taobao.taobao.message.monitor.model.ILog;

import java.util.List;

/**
 * Keeps logs for the local (debug) monitor.
 */
public interface ILocalMonitorLogStore<ILOG extends ILog> {
    void record(List<ILOG> logList);
}
