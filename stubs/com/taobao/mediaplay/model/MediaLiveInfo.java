/* Stand-in for the media-play SDK's MediaLiveInfo (outside player SDK, a device): what a live player is given to
   play, as the callers fill it. */
package com.taobao.mediaplay.model;

import java.util.ArrayList;

public class MediaLiveInfo {
    public String liveId;
    public String anchorId;
    public boolean h265;
    public boolean rateAdapte;
    public String mediaSourceType;
    public ArrayList<QualityLiveItem> liveUrlList;
}
