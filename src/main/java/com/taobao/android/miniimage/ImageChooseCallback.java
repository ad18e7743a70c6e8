/*
 * Receives the image chooser's outcome and answers the JS caller through the stored
 * JSContextAdapter. onComplete converts each chosen image's path and returns them as apFilePaths,
 * while onCancel fails with USER_CANCELED.
 */
package com.taobao.android.miniimage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Image;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.Serializable;
import java.util.List;

/**
 * 触发 Pissarro 图片库之后的回调
 */
class ImageChooseCallback implements Callback, Serializable {

    private JSContextAdapter mContext;

    ImageChooseCallback(JSContextAdapter context) {
        mContext = context;
    }

    /**
     * Paths keep the order of photos; an empty list succeeds with an empty apFilePaths array.
     */
    public void onComplete(List<Image> photos) {
        JSONObject outputJson = new JSONObject();
        JSONArray array = new JSONArray();
        for (Image photo : photos) {
            // Ariver 模式下返回 ap 路径，否则返回小程序的相对路径
            String filePath = mContext.isAriverMode() ? FileUtils.filePathToApUrl(photo.getPath(), "image")
                    : WMLFileManager.getInstance().getRelativePath(photo.getPath());
            array.add(filePath);
        }
        outputJson.put("apFilePaths", array);
        mContext.success(outputJson);
    }

    public void onCancel() {
        JSONObject outputError = new JSONObject();
        // Uses the shared cancel code from ImageBridge so JS sees the same value across image
        // calls.
        outputError.put("error", ImageBridge.ERROR_CODE_USER_CANCEL_OPERATION);
        mContext.failed(Status.USER_CANCELED, outputError);
    }

}
