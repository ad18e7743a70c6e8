/* Stand-in for the mini-app canvas engine's image plugin (outside SDK; plain stand-in): how the host loads a canvas's images and saves its pictures. */
package com.alibaba.mobile.tinycanvas.plugin;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface TinyImagePlugin {
    void loadImage(TinyImageLoadParams params, ImageLoadCallback callback);

    void saveToTempFilePath(Map<String, Object> args, ImageSaveCallback callback);

    interface ImageLoadCallback {
        void onLoadComplete(TinyImageLoadResult result);
    }

    interface ImageSaveCallback {
        void onSaveComplete(JSONObject result);
    }
}
