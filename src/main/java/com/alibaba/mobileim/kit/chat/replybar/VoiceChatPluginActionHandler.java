package com.alibaba.mobileim.kit.chat.replybar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatKit;

/**
 * The reply bar's (and the title bar's) voice and video chat item: it opens the video chat screen of the video
 * chat module with the other side of the conversation. Without that module the user is told that it is not
 * available.
 */
public class VoiceChatPluginActionHandler implements YWReplyBarPluginItemHandler {

    static final String VIDEO_CHAT_ACTIVITY = "com.alibaba.mobileim.vchat.ui.VideoChatActivity";

    private ReplyBarItem replyBarItem;
    private ChattingFragment fragment;
    private UserContext userContext;
    private YWConversation conversation;

    public VoiceChatPluginActionHandler() {
    }

    public VoiceChatPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext,
                                        YWConversation conversation) {
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        this.userContext = userContext;
        this.conversation = conversation;
    }

    /**
     * A listener set on the item replaces the built-in flow.
     */
    @Override
    public void execute() {
        if (replyBarItem != null && replyBarItem.getOnClicklistener() != null) {
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
            return;
        }
        handVideoChatClick(fragment.getActivity(), userContext, conversation.getConversationId());
    }

    public void handVideoChatClick(Context context, UserContext userContext, String targetId) {
        try {
            Intent intent = new Intent(context, Class.forName(VIDEO_CHAT_ACTIVITY));
            intent.putExtra("user_context", userContext);
            intent.putExtra(IXVideoChatKit.EXTRA_TARGET_ID, targetId);
            context.startActivity(intent);
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            IMNotificationUtils.getInstance().showToast(context, "Video chat is not available");
        }
    }
}
