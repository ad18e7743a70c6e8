/*
 * Converts an upload server's response into the JSON that the chat layer stores as message
 * content, and turns stored upload results into text and back. packToDB and unpackFromDB pass an
 * UploadResult through a JSON string with "code", "body" and "headers" keys. signature parses the
 * response body and uses its "biztype" to choose the single-chat or multi-chat path, then replaces
 * the body with the converted object. Image URLs from either path go through updateImageContent,
 * which fixes the width and height order, adds resolution and showType flags, and resizes the
 * thumbnail. Both image paths record each new URL against the message's previous content in
 * TribeFtsproxyCache.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload.parse;

import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.TribeFtsproxyCache;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.datasdk.ext.wx.utils.BizUrl;
import com.taobao.message.datasdk.ext.wx.utils.HttpUtil;
import com.taobao.message.datasdk.ext.wx.utils.ImageMsgUtil;
import com.taobao.message.datasdk.ext.wx.utils.OriginalImageRelatedBasicProcesser;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责从上传返回的结果中提取出URL等相关信息
 */
public class IMUploadResultParser implements IUploadResultParser {

    /**
     * When this holds a dispatcher, every method in the class passes its name, signature and
     * arguments to it and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public String packToDB(IUploader.UploadResult result) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("packToDB.(Lcom/alibaba/sharkupload/core/upload/IUploader$UploadResult;)Ljava/lang/String;", new Object[]{this, result});
        }
        // The three fields are nested so that unpackFromDB can rebuild the result from the same
        // keys; getHeaders() is iterated directly, so the result must carry a header map.
        JSONObject o = new JSONObject();
        try {
            o.put("code", result.getResponseCode());
            o.put("body", result.getResponseBody());

            JSONObject ho = new JSONObject();
            for (Map.Entry<String, String> e : result.getHeaders().entrySet()) {
                ho.put(e.getKey(), e.getValue());
            }
            o.put("headers", ho);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o.toString();
    }

    @Override
    public IUploader.UploadResult unpackFromDB(String dbString) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IUploader.UploadResult) $ipChange.ipc$dispatch("unpackFromDB.(Ljava/lang/String;)Lcom/alibaba/sharkupload/core/upload/IUploader$UploadResult;", new Object[]{this, dbString});
        }
        // The result is always built with both constructor flags set to true, whatever was stored.
        // A missing "code" reads as 0 through getIntValue.
        IUploader.UploadResult result = new IUploader.UploadResult(true, true);
        try {
            JSONObject o = JSON.parseObject(dbString);
            result.setResponseCode(o.getIntValue("code"));
            result.setResponseBody(o.getString("body"));

            Map<String, String> map = new HashMap<String, String>();
            JSONObject ho = o.getJSONObject("headers");
            // With no "headers" object stored, the result gets an empty map rather than none.
            if (ho != null) {
                for (String k : ho.keySet()) {
                    map.put(k, ho.getString(k));
                }
            }
            result.setHeaders(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public IUploader.UploadResult signature(UploadRequest request, IUploader.UploadResult result) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IUploader.UploadResult) $ipChange.ipc$dispatch("signature.(Lcom/alibaba/sharkupload/core/UploadRequest;Lcom/alibaba/sharkupload/core/upload/IUploader$UploadResult;)Lcom/alibaba/sharkupload/core/upload/IUploader$UploadResult;", new Object[]{this, request, result});
        }
        // The server body is replaced below, so after this call callers see the converted object
        // and the raw server JSON is gone.
        String body = result.getResponseBody();
        try {
            JSONObject o = JSON.parseObject(body);
            // A body that parses to null comes back unchanged.
            if (o == null) {
                return result;
            }
            // Only the exact "WX_S" biztype takes the single-chat path; any other value, or none,
            // goes to the multi-chat path. If "data" is missing, either parser returns an empty
            // object and the body becomes "{}".
            final boolean isSingleChat = TextUtils.equals("WX_S", o.getString("biztype"));
            final JSONObject convertData = isSingleChat ? parseSingleChat(request, o.getJSONObject("data")) : parseMultiChat(request, o.getJSONObject("data"));
            result.setResponseBody(convertData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject parseSingleChat(UploadRequest request, JSONObject data) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("parseSingleChat.(Lcom/alibaba/sharkupload/core/UploadRequest;Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, request, data});
        }
        // The request must be an IMUploadRequest, because the message is taken from it.
        IMUploadRequest imUploadRequest = (IMUploadRequest) request;
        IMsg msg = imUploadRequest.getMsg();
        JSONObject newObject = new JSONObject();
        if (data == null) return newObject;
        // The type is read before the try block and is used only to pick how a JSONException is
        // logged.
        int type = data.getIntValue("type");
        try {
            String fullUrl = data.getString("url");
            // Both the full URL and the thumbnail URL go through HttpUtil.checkHttpUrl before any
            // rework.
            fullUrl = HttpUtil.checkHttpUrl(fullUrl);
            String thumUrl = data.getString("thumbnail");
            thumUrl = HttpUtil.checkHttpUrl(thumUrl);
            // Sub-types 1 and 4 are handled as images and 2 as audio. Any other sub-type leaves
            // the returned object empty.
            if (msg.getSubType() == 1 || msg.getSubType() == 4) {
                String[] imageParam = updateImageContent((IImageMsg) msg, fullUrl, thumUrl);
                newObject.put("content", imageParam[0]);
                newObject.put("thumbnail", imageParam[1]);
                // Each rewritten URL is mapped to the value the message held before this call: the
                // content for the full image and the preview URL for the thumbnail.
                TribeFtsproxyCache.put(imageParam[0], msg.getContent());
                TribeFtsproxyCache.put(imageParam[1], ((IImageMsg) msg).getPreviewUrl());
            } else if (msg.getSubType() == 2) {
                String fixContent = updateAudioContent((IAudioMsg) msg, fullUrl);
                newObject.put("content", fixContent);
            }
        } catch (JSONException e) {
            // For type 1 the failure is written to WxLog as a warning; for other types only the
            // stack trace is printed.
            if (type == 1) {
                WxLog.w("cbq@emotion", "getSingleChattingMessage", e);
            } else {
                e.printStackTrace();
            }
        }
        return newObject;
    }

    /**
     * 更新图片内容
     *
     * @param message 需要更新的图片消息
     * @return [0]：原图地址 ; [1]：缩略图
     */
    private String[] updateImageContent(IImageMsg message, String url, String thumnailUrl) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String[]) $ipChange.ipc$dispatch("updateImageContent.(Lcom/taobao/message/datasdk/ext/wx/model/base/IImageMsg;Ljava/lang/String;Ljava/lang/String;)[Ljava/lang/String;", new Object[]{this, message, url, thumnailUrl});
        }
        // The width/height swap runs first so that the flags appended below attach to the
        // corrected URL.
        String[] imageParam = reworkImageHeightAndWidth(message, url, thumnailUrl);
        url = imageParam[0];
        thumnailUrl = imageParam[1];
        // 多端适配：上传原图和原图OnShow标志位//针对于区分上传大图原图
        String updateImageMessage = reworkImageMessageBySendImageResolutionType(message, url);

        // 多端适配：判断showType标志位
        updateImageMessage = reworkMessageShowType(message, updateImageMessage);
        // The thumbnail size comes from the message's own dimensions through calculateThumailSize,
        // and only the thumbnail URL is rewritten to it; the content URL keeps its size
        // parameters.
        int[] size = ImageMsgUtil.calculateThumailSize(message.getWidth(), message.getHeight());
        thumnailUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(thumnailUrl, size[0], size[1]);
        return new String[]{updateImageMessage, thumnailUrl};
    }

    /**
     * 判断图片宽高和url中的是否一致,不一致需要交换宽高
     */
    private String[] reworkImageHeightAndWidth(IImageMsg message, String url, String thumnailUrl) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String[]) $ipChange.ipc$dispatch("reworkImageHeightAndWidth.(Lcom/taobao/message/datasdk/ext/wx/model/base/IImageMsg;Ljava/lang/String;Ljava/lang/String;)[Ljava/lang/String;", new Object[]{this, message, url, thumnailUrl});
        }
        // Both inputs are returned unchanged unless a swap happens. A URL without width or height
        // makes Integer.valueOf throw, and the catch below then returns the inputs as given.
        String[] imageParam = {url, thumnailUrl};
        try {
            Uri uri = Uri.parse(url);
            String queryWidth = uri.getQueryParameter("width");
            String queryHeight = uri.getQueryParameter("height");
            int urlWidth = Integer.valueOf(queryWidth);
            int urlHeight = Integer.valueOf(queryHeight);
            // The swap happens only for a portrait message whose URL says landscape, not the
            // reverse. Example: a 600x800 message with "width=800&height=600" gives urlHeight 600
            // < urlWidth 800, so the URL becomes "width=600&height=800".
            if (message.getHeight() > message.getWidth() && urlHeight < urlWidth) {
                url = url.replaceFirst("width=" + urlWidth, "width=" + urlHeight);
                url = url.replaceFirst("height=" + urlHeight, "height=" + urlWidth);
                //处理缩略图
                uri = Uri.parse(thumnailUrl);
                queryWidth = uri.getQueryParameter("width");
                queryHeight = uri.getQueryParameter("height");

                thumnailUrl = thumnailUrl.replaceFirst("width=" + queryWidth, "width=" + queryHeight);
                thumnailUrl = thumnailUrl.replaceFirst("height=" + queryHeight, "height=" + queryWidth);
                imageParam[0] = url;
                imageParam[1] = thumnailUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageParam;
    }

    /**
     * 多端适配：判断图片消息的显示模式
     *
     * @param message 需要更新的图片消息
     * @param url     图片地址
     * @return 处理过的图片地址
     */
    private String reworkMessageShowType(IImageMsg message, String url) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("reworkMessageShowType.(Lcom/taobao/message/datasdk/ext/wx/model/base/IImageMsg;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, message, url});
        }
        // Sub-type 0 is returned untouched. For other sub-types the URL changes only when
        // "showType" appears nowhere in it.
        if (message.getSubType() == 0) {
            return url;
        }
        if (message.getShowType() == WxEnum.MessageShowType.WITHOUT_BUBBLE && !url.contains("showType")) {
            url = reworkURLBasedOnShowType(url, WxEnum.MessageShowType.WITHOUT_BUBBLE);
        } else if (message.getShowType() == WxEnum.MessageShowType.DEFAULT && !url.contains("showType")) {
            url = reworkURLBasedOnShowType(url, WxEnum.MessageShowType.DEFAULT);
        }
        return url;
    }

    private String reworkURLBasedOnShowType(String sourceUrl, WxEnum.MessageShowType showType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("reworkURLBasedOnShowType.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/constant/WxEnum$MessageShowType;)Ljava/lang/String;", new Object[]{this, sourceUrl, showType});
        }
        String reworkedUrlString;

        // Empty URLs and those that are not http or https, as judged by URLUtil.isNetworkUrl, are
        // returned as given.
        if (TextUtils.isEmpty(sourceUrl) || !URLUtil.isNetworkUrl(sourceUrl)) {
            return sourceUrl;
        }
        // WITHOUT_BUBBLE clears any showType and appends "showType=1". DEFAULT only clears. Any
        // other show type leaves the URL as it is.
        if (showType == WxEnum.MessageShowType.WITHOUT_BUBBLE) {
            String appendString;
            appendString = "showType=1";
            reworkedUrlString = WXUtil.appendParam(clearShowTypeParam(sourceUrl), appendString);
        } else if (showType == WxEnum.MessageShowType.DEFAULT) {
            reworkedUrlString = clearShowTypeParam(sourceUrl);
        }else{
            reworkedUrlString = sourceUrl;
        }
        return reworkedUrlString;
    }

    private String clearShowTypeParam(String sourceUrl) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("clearShowTypeParam.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, sourceUrl});
        }
        // The "&"-prefixed forms are removed before the bare forms so that the separator goes with
        // the parameter. For example, "a?x=2&showType=1" becomes "a?x=2". replaceAll takes a
        // regex, but these patterns hold no special characters and match literally.
        sourceUrl = WXUtil.clearUrl(sourceUrl);
        sourceUrl = sourceUrl.replaceAll("&showType=0", "");
        sourceUrl = sourceUrl.replaceAll("&showType=1", "");
        sourceUrl = sourceUrl.replaceAll("showType=0", "");
        sourceUrl = sourceUrl.replaceAll("showType=1", "");
        String reworkedUrlString = WXUtil.removeLastQuestionMark(sourceUrl);
        return reworkedUrlString;
    }

    /**
     * 多端适配：同一传图片传图片原图和原图Show
     *
     * @param message     图片消息
     * @param contentLink 图片地址
     */
    private String reworkImageMessageBySendImageResolutionType(IImageMsg message, String contentLink) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("reworkImageMessageBySendImageResolutionType.(Lcom/taobao/message/datasdk/ext/wx/model/base/IImageMsg;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, message, contentLink});
        }
        // Only messages that OriginalImageRelatedBasicProcesser counts as original-picture related
        // are changed, and a URL that already contains "YWOriginalImage" anywhere is left alone.
        if (OriginalImageRelatedBasicProcesser.isOriginalPicRelatedType(message)) {
            if (message.getSendImageResolutionType() == WxEnum.SendImageResolutionType.BIG_IMAGE) {
                //如果是大图，需要在url中加上原图标志位
                if (!contentLink.contains("YWOriginalImage")) {
                    contentLink = reworkURLBasedOnSendImageResolution(contentLink, WxEnum.SendImageResolutionType.BIG_IMAGE);
                }
            } else if (message.getSendImageResolutionType() == WxEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
                //如果是原图，需要在url中加上原图标志位
                if (!contentLink.contains("YWOriginalImage")) {
                    contentLink = reworkURLBasedOnSendImageResolution(contentLink, WxEnum.SendImageResolutionType.ORIGINAL_IMAGE);
                }
            }
        }
        return contentLink;
    }

    private String reworkURLBasedOnSendImageResolution(String sourceUrl, WxEnum.SendImageResolutionType sendImageResolutionType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("reworkURLBasedOnSendImageResolution.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/constant/WxEnum$SendImageResolutionType;)Ljava/lang/String;", new Object[]{this, sourceUrl, sendImageResolutionType});
        }
        String reworkedUrlString;
        String appendString;
        // Both flag sets mark the picture with YWShowOriginal=1 and differ only in
        // YWOriginalImage: 0 for a big image, 1 for the original. Old flags are cleared first so
        // the appended pair never duplicates one already present. Any other resolution type
        // returns the URL unchanged.
        if (sendImageResolutionType == WxEnum.SendImageResolutionType.BIG_IMAGE) {
            appendString = "YWOriginalImage=0&YWShowOriginal=1";
            reworkedUrlString = WXUtil.appendParam(clearOriginalImageParam(sourceUrl), appendString);
        } else if (sendImageResolutionType == WxEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
            appendString = "YWOriginalImage=1&YWShowOriginal=1";
            reworkedUrlString = WXUtil.appendParam(clearOriginalImageParam(sourceUrl), appendString);
        } else {
            reworkedUrlString = sourceUrl;
        }
        return reworkedUrlString;
    }

    private String clearOriginalImageParam(String sourceUrl) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("clearOriginalImageParam.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, sourceUrl});
        }
        // This works like clearShowTypeParam: the four "&"-prefixed flag forms are removed first,
        // then the four bare forms, and then the trailing question mark is handled.
        sourceUrl = WXUtil.clearUrl(sourceUrl);
        sourceUrl = sourceUrl.replaceAll("&YWOriginalImage=0", "");
        sourceUrl = sourceUrl.replaceAll("&YWOriginalImage=1", "");
        sourceUrl = sourceUrl.replaceAll("&YWShowOriginal=1", "");
        sourceUrl = sourceUrl.replaceAll("&YWShowOriginal=0", "");
        sourceUrl = sourceUrl.replaceAll("YWOriginalImage=0", "");
        sourceUrl = sourceUrl.replaceAll("YWOriginalImage=1", "");
        sourceUrl = sourceUrl.replaceAll("YWShowOriginal=1", "");
        sourceUrl = sourceUrl.replaceAll("YWShowOriginal=0", "");
        String reworkedUrlString = WXUtil.removeLastQuestionMark(sourceUrl);
        return reworkedUrlString;
    }


    private JSONObject parseMultiChat(UploadRequest request, JSONObject data) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("parseMultiChat.(Lcom/alibaba/sharkupload/core/UploadRequest;Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, request, data});
        }
        // The request is cast before "data" is checked, so a request of another type fails even
        // when there is no data.
        IMUploadRequest imUploadRequest = (IMUploadRequest) request;
        JSONObject newObject = new JSONObject();
        if (data == null) return newObject;
        IMsg msg = imUploadRequest.getMsg();
        try {
            // Audio returns at once with only "content", taken from "url" without the checkHttpUrl
            // step that the single-chat path applies.
            if (msg.getSubType() == 2) {
                String fullUrl = data.getString("url");
                String fixContent = updateAudioContent((IAudioMsg) msg, fullUrl);
                newObject.put("content", fixContent);
                return newObject;
            }
            // Every sub-type other than 2 is handled as an image here, so the message must be an
            // IImageMsg.
            IImageMsg imageMsg = (IImageMsg) msg;
            long tid = imUploadRequest.getTid();
            String uid = imUploadRequest.getUid();
            // A missing "ftsip" or "ssession" is concatenated below as the text "null", and a
            // missing "ftsport" reads as 0.
            String ftsip = data.getString("ftsip");
            int ftsport = data.getIntValue("ftsport");
            String ssession = data.getString("ssession");
            String extension;
            String imageExtension = imageMsg.getMimeType();
            if (!TextUtils.isEmpty(imageExtension)) {
                // Only the text after the last "." of the MIME type is kept. When the MIME type
                // is empty, sub-type 1 defaults to "jpg" and 4 to "gif". Otherwise the empty value
                // is used as is.
                int index = imageExtension.lastIndexOf(".");
                extension = index != -1 ? imageExtension.substring(index + 1) : imageExtension;
            } else if (imageMsg.getSubType() == 1) {
                extension = "jpg";
            } else if (imageMsg.getSubType() == 4) {
                extension = "gif";
            } else {
                extension = imageExtension;
            }
            String filehash = "";
            // The file hash is the upload's file name without its last extension: "abc123.jpg"
            // gives "abc123". A name without a dot, or no "filename" key at all, leaves it empty.
            boolean flag = data.containsKey("filename");
            if (flag) {
                String filename = data.getString("filename");
                int index = filename.lastIndexOf(".");
                filehash = index != -1 ? filename.substring(0, index) : "";
            }
            int filelen;
            // Without a server "filesize", the length of the local upload file is used instead;
            // File.length() returns 0 for a missing file, and the long is narrowed to int.
            if (data.containsKey("filesize")) {
                filelen = data.getIntValue("filesize");
            } else {
                filelen = (int) new File(request.getFilePath()).length();
            }
            // The origin and thumbnail fetch URLs below share this base and the same identifying
            // parameters, and differ only in the thumbnail mode and the size fields.
            String imageBaseFetchUrl = BizUrl.tribeMediaUrl + "fetch?";
            // 按原图宽高（缺省时用默认宽高）计算需要服务器生成的预览图尺寸
            Rect needServerToGivePreImageSize = ImageMsgUtil.getOriImageSize();
            int imageWidth = ImageMsgUtil.getDefaultWidth();
            if (imageMsg.getWidth() > 0) {
                imageWidth = imageMsg.getWidth();
            }
            int imageHeight = ImageMsgUtil.getDefaultHeight();
            if (imageMsg.getHeight() > 0) {
                imageHeight = imageMsg.getHeight();
            }
            // The rectangle spans 0..width and 0..height, so before
            // getNeedServerToGivePreImageSize reshapes it, its width() and height() are the image
            // dimensions.
            needServerToGivePreImageSize.left = 0;
            needServerToGivePreImageSize.right = imageWidth;
            needServerToGivePreImageSize.top = 0;
            needServerToGivePreImageSize.bottom = imageHeight;
            needServerToGivePreImageSize = ImageMsgUtil.getNeedServerToGivePreImageSize(needServerToGivePreImageSize);
            final int thumbWidth = needServerToGivePreImageSize.width();
            final int thumbHeight = needServerToGivePreImageSize.height();
            // The size check runs only in debug builds. It only logs an error and does not change
            // the sizes.
            if (SysUtil.isDebug()) {
                if (thumbHeight > 900 || thumbWidth > 900) {
                    WxLog.e("cbq@emotion", "parseMultiChat 超出大小 thumbHeight=" + thumbHeight + ",thumbWidth=" + thumbWidth + ",data=" + data);
                }
            }
            // The origin URL asks for thumbnail=0 at the full image size. Only uid is URL-encoded
            // (UTF-8), so uid "a b" with tid 5 gives "uid=a+b&tid=5"; the other values are
            // inserted raw.
            String originFetchUrl = imageBaseFetchUrl +
                    "uid=" + URLEncoder.encode(uid, "UTF-8") + "&tid=" + tid +
                    "&ftsip=" + ftsip + "&ftsport=" + ftsport +
                    "&ssession=" + ssession + "&filesize=" + filelen +
                    "&filename=" + filehash + "." + extension +
                    "&thumbnail=0" +
                    "&width=" + imageWidth +
                    "&height=" + imageHeight +
                    "&format=" + extension;
            // The builder copies the origin URL and is then emptied and reused for the thumbnail
            // URL, so originFetchUrl keeps the same text.
            StringBuilder thumbnailFetchUrl = new StringBuilder();
            thumbnailFetchUrl.append(originFetchUrl);
            originFetchUrl = thumbnailFetchUrl.toString();
            thumbnailFetchUrl.delete(0, thumbnailFetchUrl.length());
            thumbnailFetchUrl.append(imageBaseFetchUrl);
            // The thumbnail URL asks for thumbnail=2 and carries the computed thumbnail size
            // twice, as width/height and as thumb_width/thumb_height.
            thumbnailFetchUrl.append("uid=" + URLEncoder.encode(uid, "UTF-8") + "&tid=" + tid).
                    append("&ftsip=" + ftsip + "&ftsport=" + ftsport).
                    append("&ssession=" + ssession + "&filesize=" + filelen).
                    append("&filename=" + filehash + "." + extension).
                    append("&thumbnail=2").
                    append("&width=" + thumbWidth).
                    append("&height=" + thumbHeight).
                    append("&format=" + extension).
                    append("&thumb_width=" + thumbWidth).
                    append("&thumb_height=" + thumbHeight);
            String thumbUrl = thumbnailFetchUrl.toString();
            if (!TextUtils.isEmpty(originFetchUrl) &&
                    !TextUtils.isEmpty(thumbUrl) &&
                    msg instanceof IImageMsg) {
                // The origin URL gets the same rework as in single chat: swap, resolution flags,
                // showType and thumbnail resize. The server's session fields are copied along with
                // the new URLs.
                String[] imageParam = updateImageContent((IImageMsg) msg, originFetchUrl, thumbUrl);
                String content = imageParam[0];
                newObject.put("content", content);
                newObject.put("thumbnail", imageParam[1]);
                newObject.put("ssession", ssession);
                newObject.put("ftsip", ftsip);
                newObject.put("ftsport", ftsport);
                newObject.put("filehash", filehash);
                newObject.put("filelen", filelen);
            }
            // The cache keys are the URLs as built, before updateImageContent reworks them, and
            // they are written even when the block above is skipped.
            TribeFtsproxyCache.put(originFetchUrl.toString(), msg.getContent());
            TribeFtsproxyCache.put(thumbUrl.toString(), ((IImageMsg) msg).getPreviewUrl());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            WxLog.e("cbq@emotion", e.getMessage(), e);
        }
        return newObject;
    }

    private String updateAudioContent(IAudioMsg audioMsg, String url) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("updateAudioContent.(Lcom/taobao/message/datasdk/ext/wx/model/base/IAudioMsg;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, audioMsg, url});
        }
        // The audio content is the uploaded URL exactly as passed in, with no change taken from
        // the message.
        return url;
    }
}
