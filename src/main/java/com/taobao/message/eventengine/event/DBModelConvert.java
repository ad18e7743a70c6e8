/*
 * Converts events between the in-memory ClientEvent form and the stored EventModel form, for
 * single items or for lists. The service type has no column of its own: on the way out it is
 * written into the ext map under a reserved key and serialized to JSON, and on the way back it is
 * read out of the parsed JSON. Both list methods walk their input from last to first, so results
 * come back in reverse order.
 */
package com.taobao.message.eventengine.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.db.orm.EventModel;
import com.taobao.message.kit.util.TimeStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBModelConvert {


    /**
     * Reserved ext key that carries the service type; ext read back from storage still contains
     * this entry.
     */
    private static final String KEY_SERVICE_TYPE ="__serviceType";
    public static EventModel parseFolderDoToFolderModel(ClientEvent eventDO) {
        
        
        if (eventDO == null) {
            return null;
        }

        EventModel eventModel = new EventModel();
        eventModel.setEventId(eventDO.getEventId());
        eventModel.setEventName(eventDO.getEventName());
        // This changes the caller's event: a missing ext gets a new map, and the service type is
        // then put into that map itself, not into a copy.
        if(eventDO.getExt()==null){
            eventDO.setExt(new HashMap<>());
        }
        eventDO.getExt().put(KEY_SERVICE_TYPE,eventDO.getServiceType());
        eventModel.setExt(JSON.toJSONString(eventDO.getExt()));
        eventModel.setCreateTime(eventDO.getEventTime());
        // Creation time is taken from the event time, while modify time is stamped at the moment
        // of conversion.
        eventModel.setModifyTime(TimeStamp.getCurrentTimeStamp());
        return eventModel;
    }

    public static List<EventModel> listParseFolderDoToFolderModel(List<ClientEvent> doList) {
        
        
        // Null or empty input gives null, not an empty list, and null elements are dropped; for
        // example, [e1, null, e3] gives [m3, m1].
        if (doList != null && doList.size() > 0) {
            List<EventModel> results = new ArrayList<>();
            for (int i = doList.size() -1 ; i >=0; i--) {
                EventModel mo = parseFolderDoToFolderModel(doList.get(i));
                if (mo != null) {
                    results.add(mo);
                }
            }
            return results;
        } else {
            return null;
        }
    }

    public static ClientEvent parseFolderModelToFolderDo(EventModel eventModel) {
        
        
        if (eventModel == null) {
            return null;
        }
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.setEventId(eventModel.getEventId());
        clientEvent.setEventName(eventModel.getEventName());
        clientEvent.setEventTime(eventModel.getCreateTime());
        // With no stored ext, neither ext nor service type is set; if parsing yields null, ext is
        // set to null and service type stays unset.
        if(eventModel.getExt()!=null) {
            JSONObject ext = JSONObject.parseObject(eventModel.getExt());
            if(ext!=null) {
                clientEvent.setServiceType(ext.getString(KEY_SERVICE_TYPE));
            }
            clientEvent.setExt(ext);
        }
        return clientEvent;
    }

    public static List<ClientEvent> listParseEventModelToEventDo(List<EventModel> eventModels) {
        
        
        if (eventModels != null && eventModels.size() > 0) {
            List<ClientEvent> results = new ArrayList<>();
            for (int i = eventModels.size() -1 ; i>=0; i--) {
                ClientEvent folderDO = parseFolderModelToFolderDo(eventModels.get(i));
                if (folderDO != null) {
                    results.add(folderDO);
                }
            }
            return results;
        } else {
            return null;
        }
    }
}
