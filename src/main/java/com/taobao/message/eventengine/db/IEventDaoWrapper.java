/*
 * Contract for inserting, replacing, updating, querying and deleting EventModel rows. Each write
 * answers success as a boolean, and query returns at most limit rows matching the example.
 */
package com.taobao.message.eventengine.db;

import com.taobao.message.eventengine.db.orm.EventModel;

import java.util.List;

/**
 * Reads and writes the event table of one account.
 */
public interface IEventDaoWrapper {

    boolean add(EventModel eventModel);

    boolean addBatch(List<EventModel> list);

    boolean replaceBatch(List<EventModel> list);

    boolean update(List<EventModel> list);

    List<EventModel> query(EventModel eventModel, int limit, List<String> list);

    boolean remove(List<String> list);
}
