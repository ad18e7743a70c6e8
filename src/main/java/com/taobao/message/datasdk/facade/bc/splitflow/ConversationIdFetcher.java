package com.taobao.message.datasdk.facade.bc.splitflow;

import com.taobao.message.kit.util.AccountUtils;

/**
 * 转换会话id
 */
public class ConversationIdFetcher {

    /**
     * id 转换 关键地方
     * 合并打开 ->提取真实id
     * 未合并打开 ->子账号 id
     */
    public static String fetchConversationId(String _identifier) {
        // Merged: collapse to the main account id. Not merged: keep the given id.
        if (YWConversationConfig.isConversationMerged()) {
            return AccountUtils.getMainAccountId(_identifier);
        }

        return _identifier;
    }
}
