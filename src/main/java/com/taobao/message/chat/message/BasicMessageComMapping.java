/*
 * Picks the message flow item name from the runtime class of a message view's content, so the flow
 * can choose which item renders it; content of none of the listed classes yields null.
 */
package com.taobao.message.chat.message;

import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.message.loading.Loading;
import com.taobao.message.chat.message.system.SystemText;
import com.taobao.message.chat.message.text.QuoteText;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.chat.message.video.Video;

public class BasicMessageComMapping implements IGetItemNameListener {
    @Override
    public String getItemName(MessageVO t) {
        if (t.content instanceof Loading) {
            return "component.message.flowItem.loading";
        } else if (t.content instanceof QuoteText) {
            return "component.message.flowItem.quoteText";
        } else if (t.content instanceof Text) {
            return "component.message.flowItem.text";
        } else if (t.content instanceof SystemText) {
            return "component.message.flowItem.system";
        } else if (t.content instanceof Image) {
            return "component.message.flowItem.image";
        } else if (t.content instanceof Audio) {
            return "component.message.flowItem.audio";
        } else if (t.content instanceof Video) {
            return "component.message.flowItem.video";
        }

        // Reached for null content or any content class not listed above.
        return null;
    }
}
