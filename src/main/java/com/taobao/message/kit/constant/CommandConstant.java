/*
 * Holds the event type string for an arriving command.
 */
package com.taobao.message.kit.constant;

public class CommandConstant {


    public interface Event{
        public static final String COMMAND_ARRIVE_EVENT_TYPE = "1000001";
    }
}
