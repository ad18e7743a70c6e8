/*
 * Opens the video player for a message through the IMediaViewerService fetched from
 * DelayInitContainer, passing the url parameter as the video id and preview as the thumbnail.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.uikit.media.IMediaViewerService;

import java.util.Map;

/**
 * 视频播放action
 */
public class Video implements IkeepClassForProguard{
    private static final String TAG = "Video";

    @WANGWANG
    @WANGX
    public ActionResult opendetail(Context context, Map<String, String> map) {
        ActionResult actionResult = new ActionResult();
        // Success is set here and cleared only when the service is unavailable; the outcome of
        // starting the player is not checked.
        actionResult.setSuccess(true);
        String vid = map.get("url");
        String thumbnailUrl = map.get("preview");
        IMediaViewerService mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
        if(mediaViewerService == null) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mediaViewerService.startVideoPlayActivity((Activity) context,thumbnailUrl,vid);

        return actionResult;
    }
}
