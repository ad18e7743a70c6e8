/*
 * Provides one shared MediaPicker that opens the multi-pick gallery and keeps a small drawable
 * cache shared across screens. Callers reach it through getInstance, start picking with
 * startMediaPickActivity, and use the put, check, remove and clean methods to pass bitmaps by
 * string key, all backed by one LruCache held for the process lifetime.
 */
package com.taobao.message.ui.biz.mediapick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.taobao.message.uikit.media.MediaPicker;

public class IMMediaPickService implements MediaPicker {

    private static final String TAG = "IMMediaPickService";
    /**
     * Created eagerly when the class loads, so every caller shares the same cache.
     */
    private static final IMMediaPickService instance = new IMMediaPickService();

    private IMMediaPickService() {
    }

    public static final IMMediaPickService getInstance() {
        return instance;
    }

    @Override
    public void startMediaPickActivity(Activity activity, int requestCode, Intent startIntent) {
        // Retargets the caller's own intent, so its extras reach MultiPickGalleryActivity and the
        // result returns to the caller's onActivityResult with this requestCode.
        startIntent.setClass(activity, MultiPickGalleryActivity.class);
        activity.startActivityForResult(startIntent, requestCode);
    }

    @SuppressLint("NewApi")
    private LruCache<String, BitmapDrawable> drawableLruCache = new LruCache<>(9);

    @Override
    @SuppressLint("NewApi")
    public void putCacheFromMediaPick(String key, BitmapDrawable drawable) {
        MessageLog.e(TAG, "增加缓存 key=" + key);
        // Null or empty keys are ignored, so nothing is cached under them.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        drawableLruCache.put(key, drawable);
    }

    @Override
    public BitmapDrawable checkCacheFromMediaPick(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns null both for an empty key and for a cache miss.
        return drawableLruCache.get(key);
    }

    @Override
    @SuppressLint("NewApi")
    public void cleanCacheFromMediaPick() {
        MessageLog.e(TAG, "清理缓存");
        drawableLruCache.evictAll();

    }

    @Override
    public void removeCacheFromMediaPick(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        drawableLruCache.remove(key);
    }
}
