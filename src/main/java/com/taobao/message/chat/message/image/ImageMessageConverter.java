/*
 * Turns a message of type 102 into an Image view object. It parses the raw data into an image body
 * and fills the preview, big and original URLs with remote addresses or local file fallbacks. It
 * then copies the upload progress and decides whether the bubble has rounded corners. Gif images
 * and images with a hidden bubble lose rounded corners and are resized through the helper.
 */
package com.taobao.message.chat.message.image;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class ImageMessageConverter implements ITypeMessageConverter {
    public static transient volatile IpChange $ipChange;

    private ImageConvertHelper mHelper;

    public ImageMessageConverter(ImageConvertHelper mHelper) {
        this.mHelper = mHelper;
    }

    @Override
    public boolean isSupport(int type) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("isSupport.(I)Z", new Object[]{this, type});
        }
        return type == 102;
    }

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("convert.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/convert/ConvertContext;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, message, context, vo});
        }
        if (message.getOriginalData() == null) {
            // Without raw data there is nothing to parse; returning false leaves vo untouched.
            return false;
        }
        NewImageMsgBody imageMsgBody = new NewImageMsgBody(message.getOriginalData(),message.getLocalExt());
        int height = imageMsgBody.getHeight();
        int width = imageMsgBody.getWidth();
        boolean isOri = imageMsgBody.isOriginal();
        // An original-quality image puts its URL only in originalUrl and any other image puts it
        // only in url; the unused slot stays an empty string.
        String url = isOri ? "" : imageMsgBody.getUrl();
        String originalUrl = isOri ? imageMsgBody.getUrl() : "";
        Image image = new Image(ImageUrlUtil.getThumbnailPath(imageMsgBody.getUrl()),
                url, originalUrl, width, height);
        // Empty remote paths fall back to local files so the image can render from the device.
        if (TextUtils.isEmpty(image.previewUrl)) {
            image.previewUrl = imageMsgBody.getLocalThumbnailPath();
        }
        // The isOri checks put the local file in the same slot that the remote URL would have
        // used.
        if (TextUtils.isEmpty(image.bigUrl) && !isOri) {
            image.bigUrl = imageMsgBody.getLocalUrl();
        }

        if (TextUtils.isEmpty(image.originalUrl) && isOri) {
            image.originalUrl = imageMsgBody.getLocalUrl();
        }
        image.type = imageMsgBody.getSuffix();
        vo.uploadProgress = ValueUtil.getInteger(message.getViewMap(), "upload_progress");
        // A gif type or a hidden bubble means no rounded corners and a resize; every other image
        // keeps rounding and its reported size.
        if (imageMsgBody.isHideMessageBubble() || TextUtils.equals("gif", image.type)) {
            vo.showRadius = false;
            mHelper.adjustImageSize(image);
        }else{
            vo.showRadius = true;
        }
        // Marking goods needs a non-empty goods list and the DegradeUtil rich media switch to be
        // on.
        image.hasGoods = imageMsgBody.getGoodsInfo() != null && imageMsgBody.getGoodsInfo().size() > 0 && DegradeUtil.isOpenRichMedia();
        vo.content = image;
        return true;
    }
}
