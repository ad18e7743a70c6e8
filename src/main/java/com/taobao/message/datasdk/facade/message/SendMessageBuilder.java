/*
 * Builds the SendMessageModel for each message type. Body fields go into an originalData map,
 * either through a body class constructed on that map or by direct puts. The model is then
 * completed with a summary and, where needed, ext and localExt. Paths are sorted with
 * URLUtil.isNetUrl: a web address goes into originalData as it is, while any other path is kept in
 * localExt and its file size is measured on this device at build time. Forwarding copies the
 * source message's maps and sets a receiver only for single chats. All methods are static and keep
 * no state between calls.
 */
package com.taobao.message.datasdk.facade.message;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.message.newmsgbody.CommentMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.param.AudioParam;
import com.taobao.message.datasdk.facade.message.param.CommentParam;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.ShareShopParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.datasdk.facade.message.param.VideoParam;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the SendMessageModel of each kind of message for a conversation (conversation code). The
 * message body goes into originalData in the layout its body class reads; paths of files on this
 * device go into localExt, from where the sending step uploads them and writes the URLs into the
 * body.
 */
public class SendMessageBuilder {

    /**
     * Type code set on each model built below. NewMessageBuilder adds 109 for its custom message.
     */
    public static final int MSG_TYPE_TEXT = 101;
    public static final int MSG_TYPE_IMAGE = 102;
    public static final int MSG_TYPE_IMAGE_EX = 103;
    public static final int MSG_TYPE_AUDIO = 104;
    public static final int MSG_TYPE_VIDEO = 105;
    public static final int MSG_TYPE_SYSTEM = 106;
    public static final int MSG_TYPE_SHARE_SHOP = 112;
    public static final int MSG_TYPE_GEO = 116;
    public static final int MSG_TYPE_COMMENT = 117;

    /**
     * Fixed summary for each non-text type. Text and system messages use their own content as the
     * summary instead.
     */
    private static final String SUMMARY_IMAGE = "[图片]";
    private static final String SUMMARY_IMAGE_EX = "[动画表情]";
    private static final String SUMMARY_AUDIO = "[语音]";
    private static final String SUMMARY_VIDEO = "[视频]";
    private static final String SUMMARY_GEO = "[位置]";
    private static final String SUMMARY_SHOP = "[店铺]";
    private static final String SUMMARY_COMMENT = "[评论]";

    /**
     * A text message, with the users it mentions, the message it quotes and the param's ext and
     * localExt when given.
     */
    public static SendMessageModel createSendTextMessage(TextParam param, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        // When the param has an ext map, that same map is passed to the body and to the model, not
        // a copy. A null ext becomes a new empty map.
        Map<String, Object> ext = param.getExt() == null ? new HashMap<String, Object>() : param.getExt();
        TextMsgBody body = new TextMsgBody(originData, ext);
        body.setText(param.getText());
        body.setAtUserIds(param.getAtUserIds());
        body.setQt(param.getQuote());
        // The text doubles as the summary. The param's localExt is passed as given and may be
        // null.
        return new SendMessageModel(conversationCode, MSG_TYPE_TEXT, originData, param.getText(), ext,
                param.getLocalExt(), null);
    }

    /**
     * A system notice in the conversation; activeParts are the clickable parts of its content.
     */
    public static SendMessageModel createSystemMessage(String content, String templateContent,
                                                       List<ActivePart> activeParts, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        SystemMsgBody body = new SystemMsgBody(originData);
        body.setContent(content);
        body.setTemplateContent(templateContent);
        body.setActiveContent(activeParts);
        // The plain content is the summary; the model has no ext or localExt.
        return new SendMessageModel(conversationCode, MSG_TYPE_SYSTEM, originData, content, null, null, null);
    }

    /**
     * An image message. A local image is uploaded when the message is sent; a web image is sent by
     * its address.
     *
     * @param isOriginal        send the image at full resolution
     * @param hideMessageBubble show the image without a bubble (stickers)
     */
    public static SendMessageModel createImageMessage(ImageParam param, boolean isOriginal, boolean hideMessageBubble,
                                                      String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        Map<String, Object> localExt = new HashMap<>();
        originData.put(NewImageMsgBody.KEY_WIDTH, param.getWidth());
        originData.put(NewImageMsgBody.KEY_HEIGHT, param.getHeight());
        // The MIME type is stored under the suffix key, and only when it is non-empty.
        if (!TextUtils.isEmpty(param.getMimeType())) {
            originData.put(NewImageMsgBody.KEY_SUFFIX, param.getMimeType());
        }
        originData.put(NewImageMsgBody.KEY_ORIGINAL, isOriginal);
        originData.put(NewImageMsgBody.KEY_HIDE_MESSAGE_BUBBLE, hideMessageBubble);
        String path = param.getPath();
        // A web address goes into the body as the image URL, with no size. Any other path is
        // treated as a local file: it is kept in localExt and sized now, giving 0 when the file is
        // missing.
        if (URLUtil.isNetUrl(path)) {
            originData.put(NewImageMsgBody.KEY_URL, path);
        } else {
            localExt.put(NewImageMsgBody.KEY_LOCAL_URL, path);
            originData.put(NewImageMsgBody.KEY_SIZE, fileSize(path));
        }
        // Only a local thumbnail path is kept. A thumbnail given as a web address is not stored
        // anywhere in this model.
        if (!TextUtils.isEmpty(param.getThumbnailPath()) && !URLUtil.isNetUrl(param.getThumbnailPath())) {
            localExt.put(NewImageMsgBody.KEY_LOCAL_THUMBNAIL_PATH, param.getThumbnailPath());
        }
        return new SendMessageModel(conversationCode, MSG_TYPE_IMAGE, originData, SUMMARY_IMAGE, null, localExt, null);
    }

    /**
     * A sticker or animated image, always sent by its address.
     */
    public static SendMessageModel createImageExMessage(ImageParam param, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        // The path goes into the body as it is, whether or not it is a web address. No file size
        // is measured and nothing is put in localExt.
        originData.put("gifUrl", param.getPath());
        originData.put("mimeType", param.getMimeType());
        originData.put("width", param.getWidth());
        originData.put("height", param.getHeight());
        if (!TextUtils.isEmpty(param.getThumbnailPath())) {
            originData.put("previewUrl", param.getThumbnailPath());
        }
        return new SendMessageModel(conversationCode, MSG_TYPE_IMAGE_EX, originData, SUMMARY_IMAGE_EX, null, null, null);
    }

    /**
     * A voice message from a local recording; the text recognised from it goes along when given.
     */
    public static SendMessageModel createAudioMessage(AudioParam param, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        Map<String, Object> localExt = new HashMap<>();
        originData.put("duration", param.getDuration());
        originData.put("mimeType", param.getMimeType());
        // Measured now, so a missing file or empty path stores a size of 0.
        originData.put("size", fileSize(param.getPath()));
        localExt.put("audioLocalPath", param.getPath());
        // The sound wave is stored only when non-null, so the key is missing rather than null
        // otherwise.
        if (param.getSoundWave() != null) {
            originData.put("soundWave", param.getSoundWave());
        }
        if (param.isShowText()) {
            // The show-text flag is written as the string "1" in localExt, and only when set.
            localExt.put("audio_show_text", "1");
        }
        SendMessageModel model = new SendMessageModel(conversationCode, MSG_TYPE_AUDIO, originData, SUMMARY_AUDIO,
                null, localExt, null);
        if (!TextUtils.isEmpty(param.getAudioText())) {
            // The recognised text is added through NewMessageExtUtil after the model exists,
            // because that helper writes into the model itself.
            NewMessageExtUtil.addMsgBizDataExt(model, "audio_text", param.getAudioText());
        }
        return model;
    }

    /**
     * A video message from a local file, with its cover picture; both are uploaded when sent.
     */
    public static SendMessageModel createVideoMessage(VideoParam param, ImageParam cover, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        Map<String, Object> localExt = new HashMap<>();
        originData.put(NewVideoMsgBody.KEY_DURATION, param.getDuration());
        // Measured now from the local video path, giving 0 when the file is missing.
        originData.put(NewVideoMsgBody.KEY_SIZE, fileSize(param.getPath()));
        localExt.put(NewVideoMsgBody.KEY_LOCAL_VIDEO_PATH, param.getPath());
        // Without a cover, width, height and picture are all left out of the body.
        if (cover != null) {
            originData.put(NewVideoMsgBody.KEY_WIDTH, cover.getWidth());
            originData.put(NewVideoMsgBody.KEY_HEIGHT, cover.getHeight());
            // The cover's path is used, falling back to its thumbnail when the path is empty. A
            // web address goes into the body as the picture; anything else is kept in localExt as
            // the local picture path.
            String coverPath = TextUtils.isEmpty(cover.getPath()) ? cover.getThumbnailPath() : cover.getPath();
            if (URLUtil.isNetUrl(coverPath)) {
                originData.put(NewVideoMsgBody.KEY_PIC, coverPath);
            } else {
                localExt.put(NewVideoMsgBody.KEY_LOCAL_PIC_PATH, coverPath);
            }
        }
        return new SendMessageModel(conversationCode, MSG_TYPE_VIDEO, originData, SUMMARY_VIDEO, null, localExt, null);
    }

    /**
     * A location message: the place's coordinates, its description and a map picture.
     */
    public static SendMessageModel createMapMessage(double latitude, double longitude, String locationText,
                                                    String locationImage, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        originData.put("latitude", latitude);
        originData.put("longitude", longitude);
        originData.put("locationText", locationText);
        // The map picture is stored only when non-empty. The coordinates and text are always
        // stored, even when null.
        if (!TextUtils.isEmpty(locationImage)) {
            originData.put("locationImage", locationImage);
        }
        return new SendMessageModel(conversationCode, MSG_TYPE_GEO, originData, SUMMARY_GEO, null, null, null);
    }

    /**
     * A shop card.
     */
    public static SendMessageModel createShareShopMessage(ShareShopParam param, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        originData.put("title", param.getTitle());
        originData.put("picUrl", param.getPicUrl());
        originData.put("descPicUrl", param.getRanckPicUrl());
        originData.put("actionUrl", param.getActionUrl());
        originData.put("extShareId", param.getShareId());
        return new SendMessageModel(conversationCode, MSG_TYPE_SHARE_SHOP, originData, SUMMARY_SHOP, null, null, null);
    }

    /**
     * A comment card.
     */
    public static SendMessageModel createCommentMessage(CommentParam param, String conversationCode) {
        Map<String, Object> originData = new HashMap<>();
        // The body is constructed on originData, and the setters below fill that same map for the
        // model.
        CommentMsgBody body = new CommentMsgBody(originData);
        body.setHead(param.getHead());
        body.setNick(param.getNick());
        body.setType(param.getType());
        body.setImage(param.getImage());
        body.setContent(param.getContent());
        body.setText(param.getText());
        body.setAtUserIds(param.getAtUserIds());
        return new SendMessageModel(conversationCode, MSG_TYPE_COMMENT, originData, SUMMARY_COMMENT, null, null, null);
    }

    /**
     * A copy of an existing message for another conversation: same type, body and extras. In a
     * single chat the other side is the receiver.
     */
    public static SendMessageModel createForwardMessage(Message message, ConversationIdentifier conversationIdentifier,
                                                        String conversationCode) {
        // The source maps are copied into new HashMaps, so putting or removing keys on the forward
        // model does not touch the source message's maps. The copies are shallow, so nested values
        // are still shared.
        Map<String, Object> originData = message.getOriginalData() == null
                ? new HashMap<String, Object>() : new HashMap<>(message.getOriginalData());
        // A null ext or localExt stays null here, while a null original data becomes an empty map.
        Map<String, Object> ext = message.getExt() == null ? null : new HashMap<>(message.getExt());
        Map<String, Object> localExt = message.getLocalExt() == null ? null : new HashMap<>(message.getLocalExt());
        List<Target> receivers = null;
        // Only a single chat ("U") with a target gets that target as its one receiver. In every
        // other case the receivers stay null.
        if (conversationIdentifier != null && "U".equals(conversationIdentifier.getEntityType())
                && conversationIdentifier.getTarget() != null) {
            receivers = Collections.singletonList(conversationIdentifier.getTarget());
        }
        return new SendMessageModel(conversationCode, message.getMsgType(), originData, message.getSummary(),
                ext, localExt, receivers);
    }

    /**
     * The file length in bytes, or 0 for an empty path or a file that does not exist.
     */
    private static long fileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }
}
