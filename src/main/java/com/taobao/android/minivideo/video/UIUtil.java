/*
 * Reads a video's length with the platform's MediaMetadataRetriever and checks whether a path
 * names an existing file; both treat a null or empty path as no video.
 */
package com.taobao.android.minivideo.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

public class UIUtil {

    /** Duration of a video file in milliseconds; 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives 0, and a non-numeric one throws NumberFormatException,
            // which the catch below also turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // Release sits in its own try so that a failing release cannot replace the value
            // already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
