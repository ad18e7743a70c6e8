/*
 * Names the Bundle keys for chat page parameters: BcPassParser reads the old recipient nick key
 * "to_user" and writes the item id, item count and "source" referrer keys.
 */
package com.taobao.message.uibiz.chatparser;

import com.android.alibaba.ip.runtime.IpChange;

public class PageParams {
    public static transient volatile IpChange $ipChange;

    public static final String IN_PARAM_ITEM_ID = "itemid";
    public static final String IN_PARAM_ITEM_COUNT = "itemCount";
    public static final String IN_PARAM_CHAT_TO_NICK = "sellerNick";
    public static final String IN_PARAM_CHAT_TO_NICK_OLD = "to_user";

    public static final String CHAT_REFERER = "source";
    public static final String CHAT_REFERER_OLD = "referrer";

    public static final String SUBSCRIBE_TOAST_ACTION = "SubscribeRelationToast";

}
