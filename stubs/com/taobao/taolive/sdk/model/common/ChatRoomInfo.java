/* Stand-in for the live SDK's ChatRoomInfo (outside SDK): the room's chat counters. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {
    /** The room's message topic. */
    public String roomId;
    public long favorNum;
}
