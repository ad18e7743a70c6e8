/* Stand-in for the live SDK's converter of a live room into player data (outside SDK): the room, anchor, source
 * type and the stream addresses of each quality (the room's live url as the one quality when it lists none). */
package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.ui.media.MediaData;

import java.util.ArrayList;

public class LiveDataConvertToMediaLiveInfo {

    /** The player data of videoInfo, or null without one. */
    public static MediaData convert(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }
        MediaData data = new MediaData();
        data.liveId = videoInfo.liveId;
        data.anchorId = videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : null;
        data.mediaSourceType = videoInfo.pushFeature;
        data.liveUrlList = new ArrayList<>();
        if (videoInfo.liveUrlList != null && !videoInfo.liveUrlList.isEmpty()) {
            for (QualitySelectItem quality : videoInfo.liveUrlList) {
                if (quality == null) {
                    continue;
                }
                MediaData.QualityLiveItem item = new MediaData.QualityLiveItem();
                item.name = quality.name;
                item.flvUrl = quality.flvUrl;
                item.artpUrl = quality.artpUrl;
                data.liveUrlList.add(item);
            }
        } else if (videoInfo.liveUrl != null) {
            MediaData.QualityLiveItem item = new MediaData.QualityLiveItem();
            item.flvUrl = videoInfo.liveUrl;
            item.replayUrl = videoInfo.replayUrl;
            data.liveUrlList.add(item);
        }
        return data;
    }
}
