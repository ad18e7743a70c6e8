/*
 * Preloads the avatar decoration images named by messages in group conversations. It reports the
 * batch through the callback once every started load has ended. Every path ends in the callback:
 * either at once when there is nothing new to load, or through the shared countdown listeners
 * after the fetches. A synchronized set kept for the life of the processor remembers each URL
 * already requested, so later batches only start loads for new ones.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.text.TextUtils;

import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 群聊会话中预加载消息头像挂件图片
 */
public class HeadDecorateMessageResProcessor extends AbMessageResProcessor implements IMessageResProcessor {
    /**
     * Only grows: URLs are added before their loads start and are never removed.
     */
    private Set<String> loadedDecorateSet = Collections.synchronizedSet(new HashSet<String>());
    @Override
    public void dealMessageRes(final Map<String, Object> contextMap, final Conversation conversation, final List<Message> messageList, final IMessageResCallBack callBack) {
        // Only group conversations, marked by entity type "G", with a non-null context map are
        // processed. Anything else goes straight to the callback.
        if (null != contextMap && null != conversation && "G".equals(conversation.getConversationIdentifier().getEntityType())) {
            if (null != messageList && !messageList.isEmpty()) {
                Set<String> paramSet = new HashSet<>();
                for (Message m : messageList) {
                    if(null == m) {
                        continue;
                    }
                    String headDecorateUrl = ValueUtil.getString(m.getViewMap(), "avatar_decoration");
                    // Collecting into a set also removes repeats within the batch. For example,
                    // URLs a, a, b and an already requested c give {a, b} and a counter of 2.
                    if (!TextUtils.isEmpty(headDecorateUrl) && !loadedDecorateSet.contains(headDecorateUrl)) {
                        paramSet.add(headDecorateUrl);
                    }
                }

                if (paramSet.isEmpty()) {
                    if (null != callBack) {
                        callBack.onMessageResResult(contextMap, conversation, messageList);
                    }
                    return;
                }

                // URLs are marked before the fetches start, so a batch that arrives while these
                // loads are still running does not request them again.
                loadedDecorateSet.addAll(paramSet);

                AtomicInteger atomicInteger = new AtomicInteger(paramSet.size());
                SuccessPhenixListener successPhenixListener = new SuccessPhenixListener(atomicInteger, callBack, contextMap, conversation, messageList);
                FailPhenixListener failPhenixListener = new FailPhenixListener(atomicInteger, callBack, contextMap, conversation, messageList);
                Iterator<String> paramIterator = paramSet.iterator();

                while(paramIterator.hasNext()) {
                    ConversationHeadOptimizationHelper.getInstance().preFetchHeadImage(paramIterator.next(), successPhenixListener, failPhenixListener,
                            false, false, "SOURCE_CHAT");
                }
            }
            else {
                if (null != callBack) {
                    callBack.onMessageResResult(contextMap, conversation, messageList);
                }
            }
        }
        else {
            if (null != callBack) {
                callBack.onMessageResResult(contextMap, conversation, messageList);
            }
        }
    }
}
