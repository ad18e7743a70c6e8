/*
 * Contract for reacting to chat screen events; an implementer is given the chat Fragment and the
 * voice message whose playback was clicked.
 */
package com.alibaba.mobileim.aop.pointcuts.chatting;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWMessage;

public interface OnEventAdvice extends Advice {
    /**
     * 语音消息播放点击事件
     *
     * @param fragment    聊天窗口内的fragment
     * @param ywMessage   点播放语音对应语音消息
     */
    public void onAudioStartPlay(Fragment fragment, YWMessage ywMessage);
}
