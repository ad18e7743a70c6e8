/*
 * Holds the string keys that name data-provider events: loading finished, a lost initial message
 * cursor, a loading item added, messages loaded, added or deleted, a conversation deleted, and a
 * general data update.
 */
package com.taobao.message.kit.dataprovider;

import com.android.alibaba.ip.runtime.IpChange;

public class DPEventConstants {
    public static transient volatile IpChange $ipChange;

    public static final String EVENT_TYPE_MESSAGE_LOAD_ALL_FINISH = "event_type_message_load_all_finish";
    /**
     * The value's wording differs from the constant's name, so listeners must match on the value
     * string.
     */
    public static final String EVENT_TYPE_MESSAGE_CURSOR_LOST_MESSAGE = "event_type_lost_init_message_cursor";
    public static final String EVENT_TYPE_MESSAGE_ADD_LOADING = "event_type_message_add_loading";

    public static final String EVENT_TYPE_MESSAGE_LOAD = "event_type_message_load";
    public static final String EVENT_TYPE_MESSAGE_ADD = "event_type_message_add";

    public static final String EVENT_TYPE_MESSAGE_DELETE = "event_type_message_delete";
    public static final String EVENT_TYPE_CONVERSATION_DELETE = "event_type_conversation_delete";
    public static final String EVENT_TYPE_DATA_UPDATE = "event_type_data_update";
}
