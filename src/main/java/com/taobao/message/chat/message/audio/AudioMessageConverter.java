/*
 * Builds Audio view content from the raw body of a type 104 message. URL, duration and local path
 * come from the body. The transcript comes from the body ext or the business ext. Whether it is
 * shown comes from view config or a local flag. A false return leaves the view object unchanged.
 */
package com.taobao.message.chat.message.audio;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class AudioMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext convertContext, MessageVO messageVO) {
        // Without raw data no body can be parsed, so the message is reported as not converted.
        if (message.getOriginalData() == null) {
            return false;
        }
        NewAudioMsgBody newAudioMsgBody = new NewAudioMsgBody(
                message.getOriginalData(), message.getLocalExt());
        Audio audio = new Audio(newAudioMsgBody.getUrl(), newAudioMsgBody.getDuration());
        audio.localPath = newAudioMsgBody.getAudioLocalPath();
        if(newAudioMsgBody.getExt() != null){
            Object audio_text = newAudioMsgBody.getExt().get("audio_text");
            if(audio_text != null){
                audio.audioText = (String)audio_text;
            }
        }
        // A non-empty business ext value overrides the body's audio_text; the empty default leaves
        // the body value in place.
        String text = (String)NewMessageExtUtil.getMsgBizDataExt(message, "audio_text", "");
        if (!TextUtils.isEmpty(text)) {
            audio.audioText = text;
        }
        // Text is shown only when there is a transcript. View config can force it on. Otherwise a
        // local ext audio_show_text whose string form equals 1, ignoring case, turns it on, e.g.
        // the string "1" or the integer 1.
        if (!TextUtils.isEmpty(audio.audioText)) {
            if (isShowAudioText(convertContext)) {
                audio.showText = true;
            } else {
                if (message.getLocalExt().containsKey("audio_show_text")) {
                    Object showAudioText = message.getLocalExt().get("audio_show_text");
                    if (showAudioText != null && "1".equalsIgnoreCase(String.valueOf(showAudioText))) {
                        audio.showText = true;
                    }
                }
            }
        }
        messageVO.content = audio;
        messageVO.needBubble = false;
        return true;
    }

    /**
     * A context with no config service counts as not showing text.
     */
    private boolean isShowAudioText(ConvertContext convertContext){
        IMessageViewConfigService viewService = convertContext.getMessageViewConfigService();
        if (viewService != null) {
            return viewService.isShowAudioText();
        }
        return false;
    }

    @Override
    public boolean isSupport(int messageType) {
        return messageType == 104;
    }
}
