package com.taobao.pha.core.screen;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Watches one image collection of the media store: when an image is added whose path looks like a screenshot
 * and which was taken within the last few seconds, the screen capture listener is told of it.
 */
public class MediaContentObserver extends ContentObserver {
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.MIME_TYPE
    };
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /** A screenshot older than this (milliseconds) is an old image that changed, not a new capture. */
    private static final long MAX_AGE = 10 * 1000;

    private final Context mContext;
    private final Uri mContentUri;
    private IScreenCaptureListener mListener;

    public MediaContentObserver(Context context, Uri contentUri, Handler handler) {
        super(handler);
        mContext = context;
        mContentUri = contentUri;
    }

    public void setScreenCaptureListener(IScreenCaptureListener listener) {
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mListener == null || mContext == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(mContentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            ScreenCaptureInfo info = new ScreenCaptureInfo();
            info.path = cursor.getString(0);
            // DATE_ADDED is in seconds
            info.takenTime = cursor.getLong(1) * 1000;
            info.size = cursor.getLong(2);
            info.width = cursor.getInt(3);
            info.height = cursor.getInt(4);
            info.mineType = cursor.getString(5);
            if (isScreenCapture(info)) {
                mListener.onScreenCaptured(info);
            }
        } catch (Throwable e) {
            // no permission to read the media store: no capture is reported
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenCapture(ScreenCaptureInfo info) {
        if (TextUtils.isEmpty(info.path) || Math.abs(System.currentTimeMillis() - info.takenTime) > MAX_AGE) {
            return false;
        }
        String path = info.path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (path.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
