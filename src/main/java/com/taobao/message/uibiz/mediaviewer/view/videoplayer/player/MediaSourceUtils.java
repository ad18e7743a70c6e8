/*
 * Wraps a uri in a MediaSource that will be opened with the application context.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.app.Application;
import android.net.Uri;

/**
 * Builds the MediaSource of a uri.
 */
public class MediaSourceUtils {

    public static MediaSource uriToMediaSource(Application application, Uri uri) {
        return new MediaSource(application, uri);
    }
}
