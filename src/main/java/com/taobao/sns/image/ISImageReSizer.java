/*
 * Picks a remote image variant by appending a square size suffix to the URL. The larger requested
 * dimension is rounded up to the next entry of a fixed size table. Suffixes are memoised per
 * dimension in a shared singleton, and getRemoteUrl is synchronized so concurrent tasks can share
 * that cache.
 */
package com.taobao.sns.image;

import android.util.SparseArray;

import in.srain.cube.image.ImageTask;
import in.srain.cube.image.impl.DefaultImageReSizer;

/**
 * <p/>
 * 动态切图
 */
public class ISImageReSizer extends DefaultImageReSizer {

    private static ISImageReSizer sInstance;
    private SparseArray<String> mCache = new SparseArray<String>();

    /**
     * Sorted ascending; the search takes the first entry not smaller than the request.
     */
    private static int[] sSize = new int[]{
            16, 20, 24, 30, 32, 36, 40, 48, 50, 60,
            63, 64, 70, 72, 75, 80, 84, 88, 90, 100,
            110, 120, 125, 128, 130, 140, 142, 145, 150, 160,
            170, 180, 190, 196, 200, 210, 220, 230, 234, 240,
            250, 270, 284, 290, 292, 300, 310, 315, 320, 336,
            350, 360, 400, 430, 440, 460, 468, 480, 490, 540,
            560, 570, 580, 600, 640, 670, 720, 728, 760, 960,
            970, 1200, 2200
    };

    public static ISImageReSizer getInstance() {
        if (sInstance == null) {
            sInstance = new ISImageReSizer();
        }
        return sInstance;
    }

    private ISImageReSizer() {
    }

    @Override
    public synchronized String getRemoteUrl(ImageTask imageTask) {
        // 这里取宽高较大值进行判断
        int tmpSize = Math.max(imageTask.getRequestSize().x, imageTask.getRequestSize().y);
        String imgUrl = imageTask.getRemoteUrl();

        if (mCache.get(tmpSize) == null) {
            String suffix = "";
            for (int i = 0;i < sSize.length; i++) {
                int size = sSize[i];
                // Example: a 100x150 request uses 150 and yields _150x150.jpg, while 151 yields
                // _160x160.jpg. Anything above 2200 finds no entry and leaves the URL unchanged.
                if (size >= tmpSize) {
                    suffix = String.format("_%sx%s.jpg", size, size);
                    break;
                }
            }
            mCache.put(tmpSize, suffix);
        }
        return imgUrl + mCache.get(tmpSize);
    }
}
