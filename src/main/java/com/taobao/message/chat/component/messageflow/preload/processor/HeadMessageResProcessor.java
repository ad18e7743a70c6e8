/*
 * Preloads sender avatar images for messages in group conversations, read from each message's view
 * map under avatarURL, and calls back once the batch is done. New URLs are collected into a set
 * and counted into one shared counter. They are fetched with a success listener and a failure
 * listener that both count down. When nothing new is found, the callback runs at once. URLs
 * requested earlier are kept in a per-instance set and skipped.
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

public class HeadMessageResProcessor extends AbMessageResProcessor implements IMessageResProcessor {
    private Set<String> loadedSet = Collections.synchronizedSet(new HashSet<String>());
    @Override
    public void dealMessageRes(final Map<String, Object> contextMap, final Conversation conversation, final List<Message> messageList, final IMessageResCallBack callBack) {
        // Unlike the decoration processor, a null context map does not stop preloading here; it is
        // passed through to the callback as is.
        if (null != conversation && "G".equals(conversation.getConversationIdentifier().getEntityType())) {
            if (null != messageList && !messageList.isEmpty()) {
                Set<String> paramSet = new HashSet<>();
                for (Message m : messageList) {
                    if(null == m) {
                        continue;
                    }
                    String headUrl = ValueUtil.getString(m.getViewMap(), "avatarURL");
                    if (!TextUtils.isEmpty(headUrl) && !loadedSet.contains(headUrl)) {
                        paramSet.add(headUrl);
                    }
                }

                if (paramSet.isEmpty()) {
                    if (null != callBack) {
                        callBack.onMessageResResult(contextMap, conversation, messageList);
                    }
                    return;
                }

                // URLs are recorded before loading, so an overlapping batch that sees them already
                // requested skips them instead of fetching twice.
                loadedSet.addAll(paramSet);

                // The counter starts at the number of distinct new URLs, which is at least one
                // here, so the callback cannot fire before a load has ended. It relies on each
                // prefetch reporting to exactly one of the two listeners.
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
