/* Stand-in for the older IM kit's short video recorder entry (outside SDK, plain stand-in: device): the build has
 * no video recorder, so a tap on the reply bar's short video item records and sends nothing. */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;

public class ShortVideoKitProcesser {

    /** Set once a short video flow has been started, so that later taps skip the permission request. */
    public static boolean mHasClickedIMVideo = false;

    public static void onShortVideoReplyBarItemClick(NormalChattingDetailPresenter presenter, Activity activity,
                                                     ChattingFragment fragment, Handler uiHandler,
                                                     YWConversation conversation) {
        // no recorder: the flow ends at once, so the next tap starts over
        mHasClickedIMVideo = false;
    }
}
