/* Stand-in for the older IM kit's chat page (outside SDK): the chat fragment whose steps the app's customisation
 * classes hook into; the kit's chat page is not part of this app, so none is ever shown. Each hook gives the kit's
 * default (no customisation). */
package com.alibaba.mobileim.aop;

import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public abstract class AspectChattingFragment extends Fragment {

    /** 1 left, 2 right, 0 as the kit decides. */
    public int getMessageShowAtLeftOrRight(AspectChattingFragment fragment, YWMessage message, YWConversation conversation,
                                           String selfId) {
        return 0;
    }

    public void modifyLeftItemParentViewAfterSetValue(YWMessage message, RelativeLayout leftView,
                                                      AspectChattingFragment fragment, YWConversation conversation) {
    }

    public void modifyRightItemParentViewAfterSetValue(YWMessage message, RelativeLayout rightView,
                                                       AspectChattingFragment fragment, YWConversation conversation) {
    }

    /** The text of a system message; null keeps the message's own. */
    public String getSystemMessageContent(AspectChattingFragment fragment, YWConversation conversation, String content) {
        return null;
    }

    /** The bubble background of a message; 0 keeps the kit's. */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean right) {
        return 0;
    }

    /** The time text shown above a message; null keeps the kit's. */
    public String getCustomTimeString(AspectChattingFragment fragment, YWConversation conversation, long time,
                                      String timeText) {
        return null;
    }

    /** Opens a page that a card links to; the kit opens none itself. */
    public void openH5Page(String url, boolean isAllowGoBack) {
    }

    /** Whether a card's page needs the user signed in; no. */
    public boolean needLogin(android.webkit.WebView view) {
        return false;
    }

    /** Handles a tap on a card's link; false lets the kit run the link's action. */
    public boolean clickTemplateContent(AspectChattingFragment fragment, String url, boolean isH5, android.view.View view,
                                        com.alibaba.mobileim.channel.event.IWxCallback callback) {
        return false;
    }
}
