/* Stand-in for the older IM kit's chat title customisation (outside SDK): what the chat page's title bar hands to
 * the app (its voice and video chat action). */
package com.alibaba.mobileim.aop.custom;

public interface IMChattingCustomTitleService {

    void handleVoiceAndVideoChat();
}
