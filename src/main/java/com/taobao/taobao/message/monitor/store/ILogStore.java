/*
 * Records monitor logs of one type, returns those due for report or those a drag asks for, and
 * updates or drops them; each write returns a boolean.
 */
package com.taobao.taobao.message.monitor.store;

import com.taobao.taobao.message.monitor.model.IDragParam;
import com.taobao.taobao.message.monitor.model.ILog;

import java.util.List;

/**
 * Persistent store of one kind of monitor log.
 */
public interface ILogStore<ILOG extends ILog, IDRAGPARAM extends IDragParam> {
    boolean recordData(List<ILOG> logList);

    boolean dropData(List<ILOG> logList);

    boolean dropOldData();

    boolean updateData(List<UpdateDataParam> updateDatas);

    List<ILOG> getNeedReportDatas();

    List<ILOG> getDragDatas(IDragParam dragParam);
}
