/*
 * Fills a caller-owned map with search entries keyed by conversation code and message code. Each
 * message is read through its body type: TextMsgBody for text (101) or ShareGoodsMsgBody for
 * shared goods (111). An entry is put only when one was built.
 */
package com.taobao.message.datasdk.facade.init;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Gives the search index what it keeps of each message: text messages by their text (tagged
 * "Link" when the text holds a web address), shared goods by their title (tagged "Goods").
 * Other messages are not indexed.
 */
public class MessageSearchDataProcessor {

    private static final int MSG_TYPE_TEXT = 101;
    private static final int MSG_TYPE_SHARE_GOODS = 111;

    private static final String TAG_LINK = "Link";
    private static final String TAG_GOODS = "Goods";

    private static final Pattern WEB_URL = Pattern.compile("(https?://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);

    private final String mIdentifier;
    private final String mType;

    public MessageSearchDataProcessor(String identifier, String type) {
        mIdentifier = identifier;
        mType = type;
    }

    public void process(List<Message> list, Map<SearchMessageKey, SearchMessageInfo> map) {
        // A null list or map leaves the map unchanged.
        if (list == null || map == null) {
            return;
        }
        for (Message message : list) {
            if (message == null || message.getOriginalData() == null) {
                continue;
            }
            SearchMessageInfo info = null;
            if (message.getMsgType() == MSG_TYPE_TEXT) {
                String text = new TextMsgBody(message.getOriginalData()).getText();
                // Empty or null text gives no entry. find matches a web address anywhere in the
                // text, not only the whole text.
                if (!TextUtils.isEmpty(text)) {
                    info = new SearchMessageInfo(text, WEB_URL.matcher(text).find() ? TAG_LINK : null);
                }
            } else if (message.getMsgType() == MSG_TYPE_SHARE_GOODS) {
                String title = new ShareGoodsMsgBody(message.getOriginalData()).getTitle();
                // Shared goods are indexed even without a title, as an empty string tagged Goods.
                info = new SearchMessageInfo(title == null ? "" : title, TAG_GOODS);
            }
            if (info != null) {
                map.put(new SearchMessageKey(message.getConversationCode(), message.getCode()), info);
            }
        }
    }
}
