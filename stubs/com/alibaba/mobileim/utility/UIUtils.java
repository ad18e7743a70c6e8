/* Stand-in for the older IM kit's chat layout helpers (outside SDK): a message is shown on the right when the user
 * of the page wrote it; others' messages show their author's name. */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class UIUtils {

    public static boolean needShowMsgOnRight(YWConversation conversation, YWMessage message, String selfLongUserId) {
        String author = message.getAuthorId();
        if (TextUtils.isEmpty(author) || TextUtils.isEmpty(selfLongUserId)) {
            return false;
        }
        return TextUtils.equals(AccountUtils.hupanIdToTbId(author), AccountUtils.hupanIdToTbId(selfLongUserId));
    }

    /** The name shown for the author of the message at the index (empty for the user's own messages). */
    public static String getDisplayName(java.util.List<YWMessage> messages, int index, String selfLongUserId) {
        if (messages == null || index < 0 || index >= messages.size() || messages.get(index) == null) {
            return "";
        }
        YWMessage message = messages.get(index);
        if (TextUtils.equals(AccountUtils.hupanIdToTbId(message.getAuthorId()), AccountUtils.hupanIdToTbId(selfLongUserId))) {
            return "";
        }
        String name = message.getAuthorUserName();
        return TextUtils.isEmpty(name) ? AccountUtils.getShortUserID(message.getAuthorUserId()) : name;
    }
}
