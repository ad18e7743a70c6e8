/*
 * Coordinates the end of a batch of image preloads. One counter is shared by a success listener
 * and a failure listener, and each finished load lowers it by one. The batch callback runs when
 * the counter reaches zero. Subclasses create the counter with the number of loads they start,
 * then pass both listeners to every load, so successes and failures count alike.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbMessageResProcessor {
    public static final String TAG = "AbMessageResProcessor";
    /**
     * Holds the batch context only to hand it back unchanged to the callback. The counter is
     * shared with the sibling listener of the same batch and is not owned by this one.
     */
    public abstract static class CountDownListener {
        private AtomicInteger atomicInteger;
        private IMessageResCallBack callBack;
        private Map<String, Object> contextMap;
        private Conversation conversation;
        private List<Message> messageList;
        public CountDownListener(AtomicInteger atomicInteger, IMessageResCallBack callBack, Map<String, Object> contextMap, Conversation conversation, List<Message> messageList) {
            this.atomicInteger = atomicInteger;
            this.callBack = callBack;
            this.contextMap = contextMap;
            this.conversation = conversation;
            this.messageList = messageList;
        }

        public void countDown() {
            // Fires exactly once per batch, on the step down to zero. For example, a counter of 3
            // with two successes and one failure reaches 0 on the third event, whichever listener
            // receives it. Any further event takes the counter below zero and does not fire the
            // callback again.
            if (atomicInteger.decrementAndGet() == 0) {
                if (null != callBack) {
                    callBack.onMessageResResult(contextMap, conversation, messageList);
                }
            }
        }
    }

    public static class SuccessPhenixListener extends CountDownListener implements IPhenixListener<SuccPhenixEvent> {

        public SuccessPhenixListener(AtomicInteger atomicInteger, IMessageResCallBack callBack, Map<String, Object> contextMap, Conversation conversation, List<Message> messageList) {
            super(atomicInteger, callBack, contextMap, conversation, messageList);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
            // Counts down before the debug log, so the batch still completes even if building the
            // log message reads a missing drawable or bitmap.
            countDown();
            if (Env.isDebug()) {
                MessageLog.e(TAG, "消息上屏图片预加载成功！url=" + succPhenixEvent.getUrl() + ", 是否从内存缓存加载=" + succPhenixEvent.isImmediate() + ", 宽=" + succPhenixEvent.getDrawable().getBitmap().getWidth() + ", 高=" + succPhenixEvent.getDrawable().getBitmap().getHeight());
            }
            return false;
        }
    }

    public static class FailPhenixListener extends CountDownListener implements IPhenixListener<FailPhenixEvent> {

        public FailPhenixListener(AtomicInteger atomicInteger, IMessageResCallBack callBack, Map<String, Object> contextMap, Conversation conversation, List<Message> messageList) {
            super(atomicInteger, callBack, contextMap, conversation, messageList);
        }

        @Override
        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            // Failures count the same as successes, so one broken URL does not keep the batch
            // callback from running.
            countDown();
            if (Env.isDebug()) {
                MessageLog.e(TAG, "预加载失败！url=" + failPhenixEvent.getUrl() + ",reason=" + failPhenixEvent.getResultCode());
            }
            return false;
        }
    }
}
