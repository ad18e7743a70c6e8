/*
 * Implements the snapshot bridge call. It captures the page's render as a bitmap, saves it through
 * RenderUtils.saveBitmap, and then replies according to dataType with a success flag, a base64
 * string of the bitmap, or the saved file's URL. Capture and save run in order, and the save is
 * done before any reply, even when only base64 data is returned. A failed capture replies with
 * success false, while an empty or failed save replies with error 11.
 */
package com.alibaba.triver.alibaba.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.utils.RenderUtils;

import java.io.ByteArrayOutputStream;

/**
 * 截图
 */
public class AlibabaSnapshotExtension implements BridgeExtension {
    private static final String TAG = "AlibabaSnapshotExtension";
    /**
     * Used both when saveBitmap returns an empty URL and when it throws.
     */
    private static final int ERROR_CODE_SAVE_FILE_ERROR = 11;

    /**
     * 截图
     */
    @ActionFilter
    public void snapshot(@BindingParam(value = "range", stringDefault = "screen") String rangeType,
                         @BindingParam(value = "saveToGallery", booleanDefault = true) boolean saveToGallery,
                         @BindingParam(value = "dataType", stringDefault = "none") String dataType,
                         @BindingParam(value = "imageFormat", stringDefault = "jpg") String format,
                         @BindingParam(value = "quality", intDefault = 75) int quality,
                         @BindingParam("maxWidth") int width, @BindingParam("maxHeight") int height,
                         @BindingNode(Page.class) Page page,
                         @BindingCallback BridgeCallback callback) {
        // A range of document is refused with INVALID_PARAM. This match is case-sensitive, unlike
        // the screen check below.
        if (rangeType.equals("document")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Render render = page.getRender();

        Boolean success = true;
        JSONObject jsonObject = new JSONObject();
        Bitmap bitmap;
        // Only screen, in any letter case, selects capture mode 2. Every other range value,
        // including unknown ones, falls back to mode 0.
        if("screen".equalsIgnoreCase(rangeType)) {
            bitmap = render.getCapture(2);
        } else {
            bitmap = render.getCapture(0);
        }

        // A null bitmap is reported as a normal JSON reply with success false, not as a bridge
        // error.
        if(bitmap == null){
            jsonObject.put("success", false);
            jsonObject.put("msg", "截屏失败");
            callback.sendJSONResponse(jsonObject);
            return;
        }

        try {
            // The last argument is true only when both maxWidth and maxHeight are positive. For
            // example, maxWidth 300 with maxHeight 0 passes false.
            String fileURL = RenderUtils.saveBitmap(bitmap, page.getPageContext().getActivity(), saveToGallery, quality, width, height, format, (width > 0 && height > 0));
            if(TextUtils.isEmpty(fileURL)) {
                callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
                return;
            }
            // none returns only success. dataURL encodes the in-memory bitmap again instead of
            // reading the saved file. Any other value returns the saved file URL under fileUrl.
            if("none".equalsIgnoreCase(dataType)) {
                jsonObject.put("success", success);
            } else if("dataURL".equalsIgnoreCase(dataType)) {
                // Only jpg maps to JPEG; png and any other format are encoded as PNG, with the
                // same quality value.
                String dataURL = drawableToString(bitmap, "jpg".equalsIgnoreCase(format) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality);
                jsonObject.put("success", success);
                jsonObject.put("fileUrl", dataURL);
            } else {
                jsonObject.put("success", success);
                jsonObject.put("fileUrl", fileURL);
            }

            callback.sendJSONResponse(jsonObject);
        } catch(Exception e) {
            RVLogger.e(TAG, "snapshot.saveBitmap exception:", e);
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
        }
    }

    // base64编码
    private String drawableToString(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, outputStream);
        byte[] bytes = Base64.encode(outputStream.toByteArray(), Base64.DEFAULT);
        return new String(bytes);
    }


    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() {
        return null;
    }
}
