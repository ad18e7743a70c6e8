/*
 * Publishes a barrage text for a video at a playback time offset: it fills a BarragePublishRequest
 * and hands it to the inherited startRequest. The constructor passes its listener up to
 * BaseDetailBusiness.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class BarrageBusiness extends BaseDetailBusiness {

    public String mContent;
    public static final String BARRAGE_NAME_SPACE = "600010501";

    public BarrageBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    /**
     *
     * @param videoId
     * @param danmuText  弹幕文字
     * @param timePoint 视频时间点 偏移
     */
    public void sendBarrage(String videoId, String danmuText, String timePoint) {
        // Keeps the last text sent, set before the request starts.
        mContent = danmuText;
        BarragePublishRequest mRequest = new BarragePublishRequest();
        mRequest.namespace = BARRAGE_NAME_SPACE;
        mRequest.targetId = videoId;
        mRequest.content = danmuText;
        mRequest.vtime = timePoint;
        // Passes null as the response class, where BarrageChatCntBusiness passes a concrete class.
        startRequest(0, mRequest, null);
        return;
    }
}
