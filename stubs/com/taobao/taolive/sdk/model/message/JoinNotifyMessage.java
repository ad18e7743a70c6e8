/* Stand-in for the live SDK's JoinNotifyMessage (outside SDK): the room's audience counts. */
package com.taobao.taolive.sdk.model.message;

public class JoinNotifyMessage {
    public long onlineCount;
    public long pageViewCount;
    public long totalCount;
}
