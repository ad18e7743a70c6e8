/*
 * Shows AI chat messages of one message type in a panel, one at a time, with the highest rank
 * first. The constructor registers a listener with the shared TBLiveVideoEngine, filtered to type
 * 1050. Each such message's bytes become a string and go to setupChatAiView, which wraps them in a
 * QueueModel and either shows it at once or parks it in mTopMessageQueue. When a shown model
 * reports that it has ended, the next queued model is polled and shown, or the panel is hidden
 * once the queue is empty. mRootView stays null until one of the initView methods runs, and
 * destroy unregisters the listener and empties the queue.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.chat.queueview.QueueModel;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

public class ChatAiController {
    /**
     * When $ipChange is set, each method here hands its name and arguments to it and skips its own
     * body; the same holds for the inner classes' own $ipChange fields.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ChatAiController";
    private Context mContext;
    /**
     * Holds models waiting while another is on screen; they are released one per onViewShowEnd
     * callback.
     */
    public LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();
    /**
     * The model currently on screen, or null when nothing is shown; setupChatAiView compares
     * incoming ranks against it.
     */
    public PriorityElem mCurrentModel = null;
    public ViewGroup mRootView = null;
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
        public void onMessageReceived(int msgType, final Object msg) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), msg});
            } else if (msgType != 1050) {
            } else {
                // Only type 1050 reaches this branch, matching the filter passed at registration;
                // the payload bytes are decoded with the platform default charset.
                if (msg instanceof TLiveMsg) {
                    ChatAiController.this.setupChatAiView(new String(((TLiveMsg) msg).data));
                }
            }
        }
    };

    public ChatAiController(Context context) {
        this.mContext = context;
        // Because registration happens in the constructor, a controller receives messages from
        // creation until destroy, even before any view exists.
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int msgType) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(msgType)})).booleanValue();
                }
                return msgType == 1050;
            }
        });
    }

    /**
     * Inflates layout z7 in place of the stub; with a null stub, mRootView is returned unchanged,
     * which is null if no view was inflated before.
     */
    public View initView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)Landroid/view/View;", new Object[]{this, viewStub});
        }
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.z7);
            this.mRootView = (ViewGroup) viewStub.inflate();
            // The panel takes no room until something makes it visible.
            this.mRootView.setVisibility(View.GONE);
        }
        return this.mRootView;
    }

    public View initView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        }
        if (viewGroup != null) {
            // Passing false inflates with the group's layout params but does not attach, so the
            // caller must add the returned view itself.
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.z7, viewGroup, false);
            this.mRootView.setVisibility(View.GONE);
        }
        return this.mRootView;
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Unregistering before clearing stops new messages from refilling the queue after it is
        // emptied.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
        LivePriorityQueue livePriorityQueue = this.mTopMessageQueue;
        if (livePriorityQueue == null) {
            return;
        }
        livePriorityQueue.clearTopMessage();
    }

    public void setupChatAiView(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setupChatAiView.(Ljava/lang/String;)V", new Object[]{this, data});
            return;
        }
        QueueModel queueModel = new QueueModel(this.mContext, data, new QueueModel.MsgShowStatusLisener() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taolive.room.ui.chat.queueview.QueueModel.MsgShowStatusLisener
            public void onViewShowEnd() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onViewShowEnd.()V", new Object[]{this});
                } else if (ChatAiController.this.mTopMessageQueue == null) {
                } else {
                    // pollMessage yields null on an empty queue, which fails the instanceof test
                    // and takes the hide branch.
                    PriorityElem pollMessage = ChatAiController.this.mTopMessageQueue.pollMessage();
                    if (pollMessage instanceof QueueModel) {
                        ((QueueModel) pollMessage).showView(ChatAiController.this.mRootView);
                        ChatAiController.this.mCurrentModel = pollMessage;
                    } else {
                        // nothing left to show
                        ChatAiController.this.mCurrentModel = null;
                        if (ChatAiController.this.mRootView != null) {
                            ChatAiController.this.mRootView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // a message that does not outrank the one on screen waits in the queue
        PriorityElem priorityElem = this.mCurrentModel;
        // Only a strictly higher rank pre-empts the screen: with a rank-3 model showing, incoming
        // rank 3 or rank 2 is queued (merged by type when isMerge is true), while rank 5 is shown
        // at once and becomes mCurrentModel.
        if (priorityElem != null && queueModel.getRank() <= priorityElem.getRank()) {
            this.mTopMessageQueue.offerTopQueue(queueModel, queueModel.isMerge());
            return;
        }
        // Reached when nothing is showing or the new model outranks the current one.
        queueModel.showView(this.mRootView);
        this.mCurrentModel = queueModel;
    }
}
