/*
 * Contract for one account's pending ClientEvent objects: save, apply ChangedRecoder updates, read
 * all in sorted order or by id, and remove.
 */
package com.taobao.message.eventengine.event;

import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.db.ChangedRecoder;

import java.util.List;

/**
 * The events of one account that wait for upload.
 */
public interface EventRepository {

    boolean save(List<ClientEvent> list);

    boolean update(List<ChangedRecoder> list);

    List<ClientEvent> getSortedEvent();

    List<ClientEvent> getEventById(List<String> ids);

    boolean remove(List<ClientEvent> events);
}
