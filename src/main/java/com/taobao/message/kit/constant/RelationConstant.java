/*
 * Text constants for relation change events, grouped in Event. A listener matches an event by
 * comparing its type string with one of these values.
 */
package com.taobao.message.kit.constant;

public class RelationConstant {

    /**
     * Event types posted by the relation data sources; listeners compare the text of Event.type.
     */
    public static class Event {
        public static final String EVENT_RELATION_ADD = "relation_add_event_type";
        public static final String EVENT_RELATION_UPDATE = "relation_update_event_type";
        public static final String EVENT_RELATION_DELETE = "relation_delete_event_type";
        public static final String EVENT_RELATION_BLACK = "relation_black_event_type";
        /**
         * The rebase and black events exist only in the plain relation family, while add, update
         * and delete also have an app_ variant with a distinct string.
         */
        public static final String EVENT_REBASE_DATA_UPDATE = "relation_rebase_data_update_event_type";
        public static final String EVENT_APP_RELATION_ADD = "app_relation_add_event_type";
        public static final String EVENT_APP_RELATION_UPDATE = "app_relation_update_event_type";
        public static final String EVENT_APP_RELATION_DELETE = "app_relation_delete_event_type";
    }
}
