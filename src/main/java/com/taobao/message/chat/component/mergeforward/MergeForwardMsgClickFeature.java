/*
 * Reacts to card clicks in the message flow: when the clicked message's content is a MergeForward,
 * it opens the merged-forward message list screen and consumes the event, and every other event is
 * passed on untouched.
 */
package com.taobao.message.chat.component.mergeforward;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.page.foward.MergeForwardMsgListActivity;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;

@ExportExtension
public class MergeForwardMsgClickFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.mergeForwardMsgClick";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Both the event name and the object type must match; returning false lets later handlers
        // see the event.
        if (TextUtils.equals(event.name, "event.message.msgflow.cardClick") && event.object instanceof MessageVO) {
            MessageVO vo = (MessageVO) event.object;
            if (vo.content instanceof MergeForward) {
                MergeForwardMsgListActivity.start(mContext,mParam,vo);
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;

    }
}
