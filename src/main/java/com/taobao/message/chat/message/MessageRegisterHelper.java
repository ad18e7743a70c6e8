/*
 * Binds each built-in numeric message type to one converter on the message view converter, then
 * installs the mapping that names a flow item for each converted content class, so a message goes
 * through type lookup, conversion and then item selection.
 */
package com.taobao.message.chat.message;

import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.chat.message.audio.AudioMessageConverter;
import com.taobao.message.chat.message.image.ImageConvertHelper;
import com.taobao.message.chat.message.image.ImageMessageConverter;
import com.taobao.message.chat.message.image.ImageMessageExConverter;
import com.taobao.message.chat.message.system.RevokeMessageConverter;
import com.taobao.message.chat.message.system.SystemMessageConverter;
import com.taobao.message.chat.message.text.TextMessageConverter;
import com.taobao.message.chat.message.video.VideoMessageConverter;

import java.util.Collections;

/**
 * 默认的注册转换器
 */
public class MessageRegisterHelper {

    /**
     * Each configMessage call binds a single numeric type to a one-element converter list; types
     * 102 and 103 both yield image content through different converters.
     */
    public static void registerDefault() {
        //文本类型
        MessageViewConverter.configMessage(101, Collections.<ITypeMessageConverter>singletonList(new TextMessageConverter()));//文本转换置顶在最前面
        //语音注册
        MessageViewConverter.configMessage(104, Collections.<ITypeMessageConverter>singletonList(new AudioMessageConverter()));
        // One helper instance is passed to the converters for both 102 and 103, so both image
        // paths go through the same helper object.
        ImageConvertHelper imageConvertHelper = new ImageConvertHelper();
        //图片
        MessageViewConverter.configMessage(102, Collections.<ITypeMessageConverter>singletonList(new ImageMessageConverter(imageConvertHelper)));
        MessageViewConverter.configMessage(103, Collections.<ITypeMessageConverter>singletonList(new ImageMessageExConverter(imageConvertHelper)));

        //视频
        MessageViewConverter.configMessage(105, Collections.<ITypeMessageConverter>singletonList(new VideoMessageConverter()));

        //系统提示类
        MessageViewConverter.configMessage(106, Collections.<ITypeMessageConverter>singletonList(new SystemMessageConverter()));
        // Type 108 gets its own revoke converter, separate from the system converter bound to 106.
        MessageViewConverter.configMessage(108, Collections.<ITypeMessageConverter>singletonList(new RevokeMessageConverter()));

        //auto-mapping
        ComponentMapping.configComponentMapping(new BasicMessageComMapping());


    }
}
