package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

/**
 * 此类用于定制聊天窗口自助小卡片
 */
public interface CustomChatSelfHelpMenuAdvice {
    /**
     * 定制聊天窗口自助卡片(小卡片)
     *
     * @param fragment 当前的聊天窗口对应的Fragment
     * @param conversation 当前聊天窗口对应的会话对象
     * @return 小卡片的View
     */
    public View getCustomSelfHelpMenu(Fragment fragment, YWConversation conversation);
}
