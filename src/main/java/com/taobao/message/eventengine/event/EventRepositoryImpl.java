/*
 * Stores client events for one identifier through the DAO wrapper that ModuleManager resolves for
 * that identifier on every call, with a read cache keyed by event id in front of it. Reads
 * (getSortedEvent, getEventById) fill the cache with converted events, and writes (save, update,
 * remove) evict the ids they touch before going to storage, so a later read fetches them again.
 * Cached ClientEvent instances are the same objects handed to callers.
 */
package com.taobao.message.eventengine.event;

import android.text.TextUtils;

import com.taobao.message.eventengine.ModuleManager;
import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.db.ChangedRecoder;
import com.taobao.message.eventengine.db.IEventDaoWrapper;
import com.taobao.message.eventengine.db.orm.EventModel;
import com.taobao.message.kit.util.TimeStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventRepositoryImpl implements EventRepository {
    private String mIdentifier;


    private Map<String, ClientEvent> mCache = new ConcurrentHashMap<>();

    public EventRepositoryImpl(String identifier) {
        mIdentifier = identifier;
    }


    @Override
    public boolean save(List<ClientEvent> list) {
        
        
        // A null list counts as success and never reaches storage.
        if (list == null) {
            return true;
        }
        for(ClientEvent event:list){
            if(event != null && event.getEventId() != null) {
                mCache.remove(event.getEventId());
            }
        }
        return ModuleManager.getInstance().get(IEventDaoWrapper.class,
            mIdentifier).replaceBatch(DBModelConvert.listParseFolderDoToFolderModel(list));
    }

    @Override
    public boolean update(List<ChangedRecoder> list) {
        
        
        if (list == null) {
            return true;
        }
        List<EventModel> updates = new ArrayList<>();
        for (ChangedRecoder convChangeRecoder : list) {
            // Null records and records with a null or empty entry id are skipped, so they neither
            // evict a cache entry nor produce an update.
            String key = convChangeRecoder == null ? null : convChangeRecoder.getEntryId();
            if (convChangeRecoder == null || TextUtils.isEmpty(key)) {
                continue;
            }
            mCache.remove(key);
            // Partial update: the map names the columns to change. Changed values are added after
            // eventId and modifyTime, so a changed map holding either key overrides it.
            Map<String, Object> senseableMap = new HashMap<>();
            senseableMap.put("eventId", convChangeRecoder.getEntryId());
            senseableMap.put("modifyTime", TimeStamp.getCurrentTimeStamp());
            senseableMap.putAll(convChangeRecoder.getChangedMap());
            EventModel event = new EventModel();
            event.setEventId(key);
            event.setStoreSenseableMap(senseableMap);
            updates.add(event);
        }
        return ModuleManager.getInstance().get(IEventDaoWrapper.class,
            mIdentifier).update(updates);
    }
    @Override
    public List<ClientEvent> getSortedEvent() {
        EventModel eventModel = new EventModel();

        // An empty example model, -1 and no id list are passed to query; the result keeps the
        // DAO's order, reversed by the converter.
        List<EventModel> eventModels =  ModuleManager.getInstance().get(IEventDaoWrapper.class,
            mIdentifier).query(eventModel, -1,null);
        List<ClientEvent> clientEvents = DBModelConvert.listParseEventModelToEventDo(eventModels);
        if(clientEvents!=null){
            for(ClientEvent clientEvent:clientEvents){
                if(clientEvent!=null) {
                    mCache.put(clientEvent.getEventId(),clientEvent);
                }
            }
        }
        return clientEvents;
    }

    @Override
    public List<ClientEvent> getEventById(List<String> ids) {
        
        
        Map<String, ClientEvent> events = new HashMap<>();

        List<String> toFetch = new ArrayList<>();
        // Splits the ids into cache hits and ids to load, so only misses go to storage in a single
        // query.
        for (String id : ids) {
            if(mCache.containsKey(id)){
                events.put(id,mCache.get(id));
            }else{
                toFetch.add(id);
            }
        }
        if(!toFetch.isEmpty()) {
            EventModel eventModel = new EventModel();
            List<EventModel> eventModels = ModuleManager.getInstance().get(IEventDaoWrapper.class,
                mIdentifier).query(eventModel, -1, toFetch);
            List<ClientEvent> clientEvents = DBModelConvert.listParseEventModelToEventDo(eventModels);
            if (clientEvents != null) {
                for (ClientEvent clientEvent : clientEvents) {
                    if (clientEvent != null) {
                        mCache.put(clientEvent.getEventId(), clientEvent);
                        events.put(clientEvent.getEventId(),clientEvent);
                    }
                }
            }
        }

        // Output follows the order of ids, leaves out ids found nowhere and repeats duplicates:
        // for ids [a, b, a] with a cached and b loaded, the result is [a, b, a].
        List<ClientEvent> eventList = new ArrayList<>();
        for (String id : ids) {
            if(events.containsKey(id)){
                eventList.add(events.get(id));
            }
        }
        return eventList;
    }


    @Override
    public boolean remove(List<ClientEvent> events) {
        List<String> toRemove = new ArrayList<>();
        // Every id, null included, is sent to the DAO, but only non-null ids are evicted from the
        // cache.
        for (ClientEvent event:events ) {
            toRemove.add(event.getEventId());
            if (event.getEventId() != null) {
                mCache.remove(event.getEventId());
            }
        }
        ModuleManager.getInstance().get(IEventDaoWrapper.class,
            mIdentifier).remove(toRemove);
        return false;
    }

}
