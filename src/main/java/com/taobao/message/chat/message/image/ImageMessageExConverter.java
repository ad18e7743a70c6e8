/*
 * Turns a message of type 103 into an Image view object whose preview, big and original URLs are
 * all the body's gif URL, with the body's mime type as its type. Unlike the type 102 converter, it
 * has no local file fallbacks and always drops rounded corners and resizes through the helper.
 */
package com.taobao.message.chat.message.image;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class ImageMessageExConverter implements ITypeMessageConverter {
    public static transient volatile IpChange $ipChange;

    private ImageConvertHelper mHelper;

    public ImageMessageExConverter(ImageConvertHelper mHelper) {
        this.mHelper = mHelper;
    }

    @Override
    public boolean isSupport(int type) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("isSupport.(I)Z", new Object[]{this, type});
        }
        return type == 103;
    }

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("convert.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/convert/ConvertContext;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, message, context, vo});
        }
        if (message.getOriginalData() == null) {
            // Missing raw data returns false without touching vo.
            return false;
        }
        NewImageExMsgBody imageMsgBody = new NewImageExMsgBody(message.getOriginalData(), message.getLocalExt());
        int height = imageMsgBody.getHeight();
        int width = imageMsgBody.getWidth();
        String url = imageMsgBody.getGifUrl();
        // One URL fills every slot, so every view of the image loads the same file.
        Image image = new Image(url, url, url, width, height);
        image.type = imageMsgBody.getMimeType();
        vo.showRadius = false;
        // Resizing runs for every image of this type, not only for gifs.
        mHelper.adjustImageSize(image);
        vo.content = image;
        return true;
    }
}
