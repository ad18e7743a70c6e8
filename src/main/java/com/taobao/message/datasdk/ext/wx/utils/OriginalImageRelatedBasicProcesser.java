package com.taobao.message.datasdk.ext.wx.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;

import java.util.Map;

/**
 * What sending an image in big or original resolution changes in its upload and urls.
 */
public class OriginalImageRelatedBasicProcesser {

    /**
     * Image sub types (1 image, 4 gif) sent at big or original resolution.
     */
    public static boolean isOriginalPicRelatedType(IImageMsg message) {
        return message != null && (message.getSubType() == 1 || message.getSubType() == 4)
                && message.getSendImageResolutionType() != null;
    }

    /**
     * An original image is uploaded as it is: the server is told not to compress it.
     */
    public static void uploadFileAddParamIfIsOriginalImage(IImageMsg message, Map<String, String> params) {
        if (params != null && isOriginalPicRelatedType(message)
                && message.getSendImageResolutionType() == WxEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
            params.put("original", "1");
        }
    }

    /**
     * The thumbnail url asking for this size (width and height query params replaced).
     */
    public static String generateNewSizeThumnailImageUrl(String thumbnailUrl, int width, int height) {
        if (TextUtils.isEmpty(thumbnailUrl) || width <= 0 || height <= 0) {
            return thumbnailUrl;
        }
        Uri uri = Uri.parse(thumbnailUrl);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"width".equals(name) && !"height".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        builder.appendQueryParameter("width", String.valueOf(width));
        builder.appendQueryParameter("height", String.valueOf(height));
        return builder.build().toString();
    }
}
