/*
 * dispatchPowerMessage runs the interceptors and then handlePowerMessage, which drops everything
 * until start() and while holderPM is on. Comments are converted and pooled; every other type is
 * posted through a WeakHandler, whose handleMessage calls the listener. stop() both removes
 * pending posts and empties the pool, so nothing received before it is read or delivered
 * afterwards. The pool is locked on every access.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;

import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the live room's push messages and hands them to one listener on the main thread.
 * Interceptors see each message first and may take it. Comments (type 10105) also go into a
 * pool from which the chat reads the rows newer than the last one it showed.
 */
public class TBMessageProvider implements IHandler {
    /**
     * The what of every posted message; handleMessage ignores any other value.
     */
    protected static final int MSG_POWER_MESSAGE = 2001;
    private static final int COMMENT_TYPE = 10105;
    /**
     * At 201 comments the oldest is dropped, so a reader more than 200 comments behind misses the
     * gap.
     */
    private static final int POOL_SIZE = 200;

    protected int mPowerLevel;
    protected String mTopic;
    protected boolean mOrdered;
    protected boolean mAes;
    protected boolean mHolderPM;
    protected boolean mStarted;
    /**
     * Starts true, so comments are pooled from start() on without a resume call.
     */
    protected boolean mGetNewMessage = true;
    protected WeakHandler mHandler;
    protected IMessageListener mMessageListener;
    /**
     * Kept in insertion order. Dispatch iterates over a copy, so an interceptor may remove itself
     * while handling a message.
     */
    private final List<IPowerMessageInterceptor> mInterceptors = new ArrayList<IPowerMessageInterceptor>();
    private final ArrayList<ChatMessage> mMessagePool = new ArrayList<ChatMessage>();

    public TBMessageProvider(int powerLevel, String topic, boolean ordered, boolean aes, IMessageListener messageListener) {
        mPowerLevel = powerLevel;
        mTopic = topic;
        mOrdered = ordered;
        mAes = aes;
        mMessageListener = messageListener;
        // Queued messages do not keep this provider from being collected, since the handler refers
        // to it weakly.
        mHandler = new WeakHandler(this);
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
        if (mHandler != null) {
            // A null token removes every pending callback and message of the handler, so nothing
            // queued before stop reaches the listener.
            mHandler.removeCallbacksAndMessages(null);
        }
        synchronized (mMessagePool) {
            mMessagePool.clear();
        }
    }

    public void enterChatRoom() {
    }

    public void exitChatRoom() {
    }

    public void onEnterSuccess() {
    }

    public void onEnterFail() {
    }

    public void onLeaveSuccess() {
    }

    public void onLeaveFail() {
    }

    /** While held, push messages are dropped. */
    public void holderPM(boolean holder) {
        mHolderPM = holder;
    }

    /**
     * This flag and its pause, resume and stop counterparts only gate the pooling of comments;
     * other message types still reach the listener.
     */
    public void startGetNewMessage() {
        mGetNewMessage = true;
    }

    public void stopGetNewMessage() {
        mGetNewMessage = false;
    }

    public void pauseGetNewMessage() {
        mGetNewMessage = false;
    }

    public void resumeGetNewMessage() {
        mGetNewMessage = true;
    }

    public void addPowerMessageInterceptor(IPowerMessageInterceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    public void removePowerMessageInterceptor(IPowerMessageInterceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    /** Offers the message to the interceptors; one that takes it ends its way here. */
    public void dispatchPowerMessage(TLiveMsg message) {
        if (message == null) {
            return;
        }
        for (IPowerMessageInterceptor interceptor : new ArrayList<IPowerMessageInterceptor>(mInterceptors)) {
            if (interceptor.onInterceptPowerMessage(message)) {
                return;
            }
        }
        handlePowerMessage(message);
    }

    public void handlePowerMessage(TLiveMsg message) {
        // Checked before the type split, so a provider that is stopped or held neither pools
        // comments nor posts other messages.
        if (message == null || !mStarted || mHolderPM) {
            return;
        }
        if (message.type == COMMENT_TYPE) {
            ChatMessage chatMessage = MsgUtil.PowerMessageToChatMessage(message);
            // A comment that fails to convert, or arrives while getting is paused, is dropped, not
            // kept for later.
            if (chatMessage != null && mGetNewMessage) {
                synchronized (mMessagePool) {
                    mMessagePool.add(chatMessage);
                    // Trims from the front, so the pool keeps the newest 200 in arrival order.
                    while (mMessagePool.size() > POOL_SIZE) {
                        mMessagePool.remove(0);
                    }
                }
            }
            // Comments never reach the listener; the chat reads them only through
            // getMessagesFromPool.
            return;
        }
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        Message msg = mHandler.obtainMessage(MSG_POWER_MESSAGE);
        // The type goes in arg1, so handleMessage can pass it on without reading obj.
        msg.arg1 = message.type;
        msg.obj = message;
        msg.sendToTarget();
    }

    /** Up to count pooled comments newer than the given message id, oldest first. */
    public ArrayList<ChatMessage> getMessagesFromPool(long lastMessageId, int count) {
        ArrayList<ChatMessage> result = new ArrayList<ChatMessage>();
        synchronized (mMessagePool) {
            for (ChatMessage message : mMessagePool) {
                // Pool order is arrival order: with ids 5, 6 and 7 pooled, lastMessageId 5 and
                // count 1 give just 6. Since the size check follows the add, a count of 0 still
                // returns one match.
                if (message.mMessageId > lastMessageId) {
                    result.add(message);
                    if (result.size() >= count) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener set, the message is dropped.
        if (msg.what == MSG_POWER_MESSAGE && mMessageListener != null) {
            mMessageListener.onMessageReceived(msg.arg1, msg.obj);
        }
    }

    public interface IMessageListener {
        void onMessageReceived(int msgType, Object msg);
    }

    public interface IPowerMessageInterceptor {
        boolean onInterceptPowerMessage(TLiveMsg message);
    }
}
