package com.taobao.taobao.message.monitor.core;

import com.taobao.taobao.message.monitor.core.task.ILogTask;
import com.taobao.taobao.message.monitor.model.ILog;

import java.util.List;

/**
 * What the log tasks may ask of the processor that runs them.
 */
public interface ILogProcessor<ILOG extends ILog> {
    void report();

    void pushBack(List<ILOG> logs);

    void remove(List<ILOG> logs);

    void putTask(ILogTask<ILOG> task);

    String getProcessorName();
}
