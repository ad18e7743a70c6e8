/*
 * Rewrites chat messages in place so that older card messages can be shown by the newer card
 * renderers. Type 110 messages take the host and path of their template URL as a card key and look
 * it up in a JSON table from the config center. The built-in JSON strings below are the fallback
 * table, and the environment type picks which one is used. On a match, the card's data, identity,
 * display name, template URL and options are replaced from that entry. Type 114 messages get a
 * converted JSON object stored in their local extension map, and all other message types pass
 * through unchanged.
 */
package com.taobao.message.ui.launcher.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareExtraMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.WeexCardMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Compatible with Bc's message conversion. In order to be compatible with the old Bc, the data access stage will process the bc card
 *
 */
public class CompatConvertMessageHelper {

    /**
     * Dispatch hook: when it is non-null, compatConvert hands its whole call to it, using the
     * method's signature string and argument array, and skips the body below.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Key put into the injected card data; its value is the resolved card key, or a fixed tag for
     * type 114 messages.
     */
    private static final String KEY_CARD_TAG = "cardTagKey"; //json key
    /**
     * Config-center key for the card table; the value it returns is parsed with the same layout as
     * the two fallback strings below.
     */
    private static final String ORANGE_KEY_CARD_MAP = "noticeCardMapTable";//orange config


    /**
     * Fallback table used when Env.getType() is not 0. Each key is a template host plus path, with
     * no scheme and no query, and each value is an object holding weexUrl, width and height. It
     * has the same keys and sizes as DEFAULT_CONFIG; only the host inside each weexUrl differs.
     */
    public static final String MOCK_CONFIG = "{\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/weitao\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 280\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/interactchat/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"h5.m.taobao.com/js/chatting/redPacketRain_\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/ssr\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/tmall_card\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/packet\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/add-group-card/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-2.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/alipayredcard/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/chatting-guide/pages/huixue-xiaoxi\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/snapup\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/inadvance\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/chatting/group-purchase.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-f-2.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 450\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/heigtcard2\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card_f_2_1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"g.alicdn.com/tmall-wireless/txb-exchange/0.0.3/guide-binding/native.js\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-h-1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 280\n" +
            "    }\n" +
            "}";

    /**
     * Fallback table used when Env.getType() is 0, with the same layout as MOCK_CONFIG.
     */
    public static final String DEFAULT_CONFIG = "{\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/weitao\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 280\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/interactchat/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"h5.m.taobao.com/js/chatting/redPacketRain_\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/ssr\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/tmall_card\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/packet\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/add-group-card/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-2.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/alipayredcard/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/chatting-guide/pages/huixue-xiaoxi\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/snapup\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/inadvance\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/chatting/group-purchase.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-f-2.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 450\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/heigtcard2\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card_f_2_1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"g.alicdn.com/tmall-wireless/txb-exchange/0.0.3/guide-binding/native.js\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-h-1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 280\n" +
            "    }\n" +
            "}";


    /**
     * Converts each message in the given list and returns that same list; a null list throws at
     * the loop. Messages that fail a check are left as they are, so the output always has the
     * input's length and order.
     */
    public static List<Message> compatConvert(List<Message> messageList) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<Message>) change.ipc$dispatch("compatConvert.(Ljava/util/List;)Ljava/util/List;", new Object[]{messageList});
        }
        // Types are checked one message at a time, and any type other than 110 or 114 is passed
        // over.
        for (Message message : messageList) {
            // Type 110 holds a card that is rendered from a template URL; its body is built from
            // the message's original data.
            if (message.getMsgType() == 110) {
                WeexCardMsgBody weexCardMsgBody = new WeexCardMsgBody(message.getOriginalData());
                //Common card processing
                if (TextUtils.isEmpty(weexCardMsgBody.getWxTplUrl())) {
                    // A card with no template URL has no key to look up, so the message is left
                    // unchanged.
                    continue;
                }
                Uri uri = Uri.parse(weexCardMsgBody.getWxTplUrl());
                String cardKey = uri.getHost() + uri.getPath();
                //get card config, online or pre-release defaults depending on the environment
                String jsonConfig = ConfigCenterManager.getBusinessConfig(ORANGE_KEY_CARD_MAP, Env.getType() == 0 ? DEFAULT_CONFIG : MOCK_CONFIG);
                // Stays null if parsing or lookup throws, which makes the check below skip the
                // message.
                String specJsonConfig = null;
                try {
                    // Template URLs in this family differ after the fixed fragment. For example, a
                    // path ending "redPacketRain_42.html" is folded to the single shared key so
                    // that it finds the one entry for the whole family.
                    if (!TextUtils.isEmpty(cardKey) && cardKey.contains("h5.m.taobao.com/js/chatting/redPacketRain_")) {
                        cardKey = "h5.m.taobao.com/js/chatting/redPacketRain_";
                    }
                    // The table is fetched and parsed again for every type 110 message. A
                    // malformed table throws here and is caught below.
                    JSONObject jsonObject = JSON.parseObject(jsonConfig);
                    specJsonConfig = jsonObject.getString(cardKey);
                } catch (Exception e) {
                    // After a failure the loop goes on with specJsonConfig still null, so only
                    // this message is left unconverted.
                    e.printStackTrace();
                }
                // A key with no entry in the table leaves the card unchanged.
                if (TextUtils.isEmpty(specJsonConfig)) {
                    continue;
                }
                // The body is serialized before the setters below run, so the injected data keeps
                // the card's old fields, including its old template URL, with the card key added
                // on top.
                JSONObject injectJson = JSON.parseObject(JSON.toJSONString(weexCardMsgBody));
                injectJson.put(KEY_CARD_TAG, cardKey);

                // Identity takes the card key and the display name takes the message summary, so
                // cards that share a table entry also share an identity.
                weexCardMsgBody.setWxData(injectJson.toJSONString());
                weexCardMsgBody.setWxIdentity(cardKey);
                weexCardMsgBody.setWxDisplayName(message.getSummary());
                // The entry is parsed again to read weexUrl; if the entry has no weexUrl,
                // getString gives null and the template URL becomes null. The full entry string,
                // with width and height, becomes the card options.
                JSONObject specJson = JSON.parseObject(specJsonConfig);
                weexCardMsgBody.setWxTplUrl(specJson.getString("weexUrl"));
                weexCardMsgBody.setWxOpt(specJsonConfig);
            } else if (message.getMsgType() == 114) {
                new ShareExtraMsgBody(message.getOriginalData());
                // Type 114: the original data goes through a JSON round trip, so the edits below
                // are made on a new object, and the fixed tag stands in for a card key.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
                jsonObject.put("cardTagKey", "A1Default");
                // A non-empty subDesc overwrites any existing subTitle; when subDesc is empty,
                // subTitle is left as it was.
                if(!TextUtils.isEmpty(jsonObject.getString("subDesc"))){
                    jsonObject.put("subTitle", jsonObject.getString("subDesc"));
                }
                // subTitleColor falls back to "#999999" only when it is missing or empty; a colour
                // that is already set is kept.
                if(TextUtils.isEmpty(jsonObject.getString("subTitleColor"))){
                    jsonObject.put("subTitleColor", "#999999");
                }
                // The result is stored under "dinamicxConvertData", with "convertFrom" set to "bc"
                // to mark where it came from; the message's original data is not rewritten in this
                // branch.
                message.getLocalExt().put("dinamicxConvertData", jsonObject);
                message.getLocalExt().put("convertFrom", "bc");
            }
        }
        // The same list instance is returned, with its messages changed in place.
        return messageList;
    }

}
