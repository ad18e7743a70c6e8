/*
 * Serves the custom chat title's voice/video call action by handing it to
 * VoiceChatPluginActionHandler, which carries out the call flow.
 */
package com.alibaba.mobileim.kit.chat.title;

import android.content.Context;

import com.alibaba.mobileim.aop.custom.IMChattingCustomTitleService;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.replybar.VoiceChatPluginActionHandler;
import com.alibaba.mobileim.utility.UserContext;

public class ChattingCustomTitleServiceImpl implements IMChattingCustomTitleService {

    private ChattingFragment mChattingFragment;
    private UserContext mUserContext;
    private NormalChattingDetailPresenter mNormalChattingDetailPresenter;
    public ChattingCustomTitleServiceImpl(ChattingFragment chattingFragment,UserContext userContext,NormalChattingDetailPresenter presenter){
        this.mChattingFragment = chattingFragment;
        this.mUserContext = userContext;
        this.mNormalChattingDetailPresenter = presenter;
    }

    @Override
    public void handleVoiceAndVideoChat() {
        // No reply-bar item is passed, since the call comes from the title and not from a plugin
        // tap; the conversation is read from the presenter at call time.
        VoiceChatPluginActionHandler voiceChatPluginActionHandler = new VoiceChatPluginActionHandler(null,mChattingFragment,mUserContext,mNormalChattingDetailPresenter.getConversation());
        voiceChatPluginActionHandler.execute();
    }

    public static void handleExtraVoiceAndVideoChat(Context context,UserContext userContext,String targetid){
        // Static entry point for callers that have only a context, user context and target id. It
        // uses the handler's no-argument constructor, so no fragment or conversation is involved.
        new VoiceChatPluginActionHandler().handVideoChatClick(context,userContext,targetid);
    }
}
