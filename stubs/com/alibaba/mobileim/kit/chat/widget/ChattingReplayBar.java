/* Stand-in for the older IM kit's chat reply bar (outside SDK): the input bar of a chat page, which the group
 * plug-in is handed when it starts; the kit's chat page is not part of this app, so no bar is ever made. */
package com.alibaba.mobileim.kit.chat.widget;

public class ChattingReplayBar {
}
