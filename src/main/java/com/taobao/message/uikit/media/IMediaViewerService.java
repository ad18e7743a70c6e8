package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the media viewers: the local picker preview, the message media detail and the video player.
 */
public interface IMediaViewerService {

    void startMediaViewerActivityForLocal(Activity activity, int requestCode, Intent intent);

    void startVideoPlayActivity(Activity activity, String previewImageUrl, String videoUrl);

    void startInteractiveActivity(Activity activity, int requestCode, Intent intent);

    /**
     * Callers that hold a plain Context: the detail is opened for a result only from an Activity.
     */
    default void startInteractiveActivity(Context context, int requestCode, Intent intent) {
        if (context instanceof Activity) {
            startInteractiveActivity((Activity) context, requestCode, intent);
        }
    }
}
