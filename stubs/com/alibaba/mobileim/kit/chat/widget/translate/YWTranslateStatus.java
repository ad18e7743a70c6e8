/* Stand-in for the older IM kit's message translation state (outside SDK): the state a chat list keeps per message
 * it translates; nothing is translated in this app. */
package com.alibaba.mobileim.kit.chat.widget.translate;

public class YWTranslateStatus {
}
