/*
 * Turns a raw message into a MessageVO whose content is a Video built from a NewVideoMsgBody
 * parsed from the message's original data and local extension. Network URLs from the body come
 * first, and empty ones are replaced with local file paths. Upload progress is read from the
 * message's view map, not from the body.
 */
package com.taobao.message.chat.message.video;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class VideoMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) {
        // Without original data there is nothing to parse, so returning false leaves messageVO
        // unfilled and reports that conversion did not happen.
        if (message.getOriginalData() == null) {
            return false;
        }
        NewVideoMsgBody body = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());

        Video video = new Video(body.getUrl(), body.getPic(), body.getWidth(), body.getHeight());

        // Fall back to local files while the network URLs are not yet available
        if(TextUtils.isEmpty(video.videoUrl)) {
            video.videoUrl = body.getLocalVideoPath();
        }
        if(TextUtils.isEmpty(video.previewUrl)){
            video.previewUrl = body.getLocalPicPath();
        }
        video.fileSize = body.getSize();

        // The view compares this value with 100 to decide when to hide its progress wheel.
        messageVO.uploadProgress = ValueUtil.getInteger(message.getViewMap(), "upload_progress");
        video.duration = body.getDuration();
        messageVO.content = video;
        // The goods icon is flagged only when the body has at least one goods entry and
        // DegradeUtil has rich media switched on; a null goods list counts as none.
        video.hasGoodsInfo = body.getGoodsInfo() != null && body.getGoodsInfo().size() > 0 && DegradeUtil.isOpenRichMedia();
        // Video content is shown without the standard message bubble.
        messageVO.needBubble = false;
        return true;
    }

    @Override
    public boolean isSupport(int msgType) {
        // 105 is the video message type
        return msgType == 105;
    }
}
