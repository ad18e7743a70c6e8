/*
 * Nickname helpers. getImPassNick takes the user nick of a conversation. If that nick is empty, it
 * falls back to the "nick" entry of the conversation's view map, passed through getLongNick.
 * getLongNick prefixes a nick with the account's prefix unless the nick already starts with it.
 */
package com.taobao.message.launcher.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ExtraUtils {
    public transient static volatile IpChange $ipChange;
    /**
     * long 昵称整理
     */
    public static String getLongNick(String accountId, String nick) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getLongNick.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{accountId,nick});}else{
            // A null or empty nick is returned unchanged, and no account lookup happens.
            if (TextUtils.isEmpty(nick)) {
                return nick;
            }
            // The account returned for accountId is used directly, without a null check.
            String prefix = AccountContainer.getInstance().getAccount(accountId).prefix();
            if (nick.startsWith(prefix)) {
                return nick;
            }
            // With prefix "p_", "alice" becomes "p_alice", while "p_alice" comes back unchanged.
            return prefix + nick;
        }
    }

    /**
     * 从im里获取昵称
     * @param conversation 会话
     * @return 昵称
     */
    public static String getImPassNick(String accountId, Conversation conversation) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getImPassNick.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)Ljava/lang/String;", new Object[]{accountId,conversation});}else{
            String nick = NewConversationExtUtil.getUserNick(conversation);
            if (TextUtils.isEmpty(nick)) {
                // The view map is consulted only when the direct nick is empty. A null view map
                // leaves the nick empty.
                if(null != conversation.getViewMap()){
                    nick = ExtraUtils.getLongNick(accountId, ValueUtil.getString(conversation.getViewMap(), "nick"));
                }
            }
            if(TextUtils.isEmpty(nick)){
                // An empty result is logged but still returned, so callers must cope with null or
                // empty nicks.
                MessageLog.e("NewConversationExtUtil"," getUserNick  from profile is null ");
            }
            return nick;
        }
    }
}
