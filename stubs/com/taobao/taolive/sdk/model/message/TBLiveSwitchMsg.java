/* Stand-in for the live SDK's TBLiveSwitchMsg (outside SDK): asks the room to switch to another live room. */
package com.taobao.taolive.sdk.model.message;

public class TBLiveSwitchMsg {
    public String targetLiveId;
    public String targetUrl;
    public String targetLiveTitle;
    public int newRoomType;
    public long delay;
}
