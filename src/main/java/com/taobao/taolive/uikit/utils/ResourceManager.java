package com.taobao.taolive.uikit.utils;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The card kit's access to the room's frame sets: a zip of images at a URL becomes drawables,
 * loaded and kept by the room's ResourceManager.
 */
public class ResourceManager {
    private static ResourceManager sInstance;

    public interface IGetDrawablesListener {
        void onGetSuccess(ArrayList<Drawable> drawables);

        void onGetFail();
    }

    public static synchronized ResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceManager();
        }
        return sInstance;
    }

    public void getDrawables(String url, final IGetDrawablesListener listener) {
        com.taobao.taolive.room.service.ResourceManager.getInstance().getDrawables(url, new com.taobao.taolive.room.service.ResourceManager.IGetDrawablesListener() {
            @Override
            public void onGetSuccess(ArrayList<Drawable> drawables) {
                if (listener != null) {
                    listener.onGetSuccess(drawables);
                }
            }

            @Override
            public void onGetFail() {
                if (listener != null) {
                    listener.onGetFail();
                }
            }
        });
    }
}
