/*
 * Adds no behaviour of its own and only passes the constructor arguments to the base event
 * service.
 */
package com.taobao.message.datasdk.ext.event;

public class ImEventService extends BaseEventService{


    public ImEventService(String identifier, String identifierType, long userId) {
        super(identifier, identifierType, userId);
    }
}
