/*
 * Converts message search hits into MessageFts items, adding goods info taken from ext data or
 * from the original message when asked to. Other helpers sort grouped message results and goods
 * results by time. The two addMessageFtsData overloads copy conversation attributes from
 * ConversationViewMapFts onto messages, either from one conversation to all of them or by matching
 * conversation codes.
 */
package com.taobao.message.search.engine.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.GoodsSearchModelWap;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * MessageFts转换类
 */

public class MessageFtsConvertUtil {

    /**
     * Sorts in place in ascending order of the first message's time in each group, so times 300,
     * 100, 200 become 100, 200, 300; null or empty input returns null, and each group needs a
     * non-empty list or get(0) throws.
     */
    public static List<MessageSearchModelWap> sortMessages(List<MessageSearchModelWap> dataSet) {

        if (dataSet == null || dataSet.size() == 0) {
            return null;
        }

        Collections.sort(dataSet, new Comparator<MessageSearchModelWap>() {
            @Override
            public int compare(MessageSearchModelWap c1, MessageSearchModelWap c2) {

                if (c1.getMessageFtsList().get(0).getMessageTime() == c2.getMessageFtsList().get(0).getMessageTime()) {
                    return 0;
                } else if (c1.getMessageFtsList().get(0).getMessageTime() > c2.getMessageFtsList().get(0).getMessageTime()) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });

        return dataSet;
    }


    /**
     * Sorts in place in the same ascending order, keyed on each item's single MessageFts time, and
     * returns the same list.
     */
    public static List<GoodsSearchModelWap> sortGoodsMessages(List<GoodsSearchModelWap> dataSet) {

        if (dataSet == null || dataSet.size() == 0) {
            return null;
        }

        Collections.sort(dataSet, new Comparator<GoodsSearchModelWap>() {
            @Override
            public int compare(GoodsSearchModelWap c1, GoodsSearchModelWap c2) {
                if (c1.getMessageFts().getMessageTime() == c2.getMessageFts().getMessageTime()) {
                    return 0;
                } else if (c1.getMessageFts().getMessageTime() > c2.getMessageFts().getMessageTime()) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });
        return dataSet;
    }


    /**
     * Null input gives null; every hit is converted in order.
     */
    public static List<MessageFts> convertMessageFtsList(List<SearchResultItem<SearchMessage>> data, boolean needGoodsExt) {
        if (data == null) {
            return null;
        }
        List<MessageFts> ftsList = new ArrayList<>();
        for (SearchResultItem<SearchMessage> item : data) {
            ftsList.add(convertMessageFts(item, needGoodsExt));
        }
        return ftsList;
    }

    public static MessageFts convertMessageFts(SearchResultItem<SearchMessage> item, boolean needGoodsExt) {
        MessageFts fts = new MessageFts();
        // item.getData() is dereferenced from here on, so a hit without data already fails at this
        // line.
        fts.setMessageId(item.getData().getCode().getMessageId());
        fts.setClientId(item.getData().getCode().getClientId());
        fts.setSenderId(item.getData().getSender().getTargetId());
        fts.setSenderTargetType(item.getData().getSender().getTargetType());
        fts.setCcode(item.getData().getConversationCode());
        fts.setMsgType(item.getData().getMsgType());
        fts.setMessageTime(item.getData().getSendTime());
        fts.setHighLightMap(SearchKeyHighLightUtil.convertHeightMap(item.getHighLightText()));
        fts.setSearchTag(item.getData().getSearchTag());
        fts.setSearchText(item.getData().getSearchText());
        // For type 114, the original data is serialized to a JSON string with fastjson and stored
        // as the content.
        if (fts.getMsgType() == 114) {
            if (item.getData() != null) {
                fts.setContent(JSON.toJSONString(item.getData().getOriginalData()));//设置原文
            } else {
                if (Env.isDebug()) {
                    new RuntimeException("hi brother,MessageFts getOriginalData() is null ");
                } else {
                    MessageLog.e("MessageFtsConvertUtil", "hi brother,MessageFts getOriginalData() is null");
                }
            }

        }
        // The sender nick is copied into the ext map only when the hit's ext contains it.
        if (item.getData().getExt() != null && item.getData().getExt().containsKey("sender_nick")) {
            fts.getExtMap().put("sender_nick", item.getData().getExt().get("sender_nick"));
        }
        // Goods ext is taken from the hit's ext only when goods were asked for and the type is not
        // 111, which is handled below; a conversion failure is logged and the entry left out.
        if (needGoodsExt && item.getData().getExt() != null && item.getData().getExt().containsKey("goodsExt") && item.getData().getMsgType() != 111) {
            Object goodsExt = item.getData().getExt().get("goodsExt");
            if (goodsExt != null) {
                try {
                    fts.getExtMap().put("goodsExt", JSON.toJSON(goodsExt));
                } catch (Exception e) {
                    MessageLog.e("searchAPI", "messageFts.getExtMap():" + goodsExt, e);
                }
            }

        }

        // For type 111, builds a one-element list holding a map of goodsId, title, picUrl and
        // price read from the original data with org.json. optString returns an empty string for
        // missing keys, so goodsId falls back to itemId when extShareId is absent or empty. A
        // parse failure prints the stack trace and leaves goodsExt unset.
        if (needGoodsExt && fts.getMsgType() == 111) {//卡片类消息从原文中取商品信息
            try {
                if(item.getData().getOriginalData() != null) {
                    JSONObject originalJobject = new JSONObject(item.getData().getOriginalData());
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("goodsId", "" + originalJobject.optString("extShareId"));
                    if (TextUtils.isEmpty((CharSequence) jsonMap.get("goodsId"))) {
                        jsonMap.put("goodsId", originalJobject.optString("itemId"));
                    }
                    jsonMap.put("title", "" + originalJobject.optString("title"));
                    jsonMap.put("picUrl", "" + originalJobject.optString("picUrl"));
                    jsonMap.put("price", "" + originalJobject.optString("price"));
                    List<Object> jsonList = new ArrayList<>();
                    jsonList.add(jsonMap);
                    fts.getExtMap().put("goodsExt", jsonList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fts;
    }

    /**
     * Applies one conversation's attributes to every message; the biz type is parsed to an int, so
     * a non-numeric value throws NumberFormatException.
     */
    public static void addMessageFtsData(List<MessageFts> messageFtsList, ConversationViewMapFts conversationFTS) {
        for (MessageFts message : messageFtsList) {
            message.setConvBizType(Integer.parseInt(conversationFTS.getBizType()));
            message.setConvTargetType(conversationFTS.getTargetType());
            message.setConvEntityType(conversationFTS.getEntityType());
            message.setConvTargetId(conversationFTS.getTargetId());
            message.setIdentityType(conversationFTS.getIdentifierType());
        }
    }

    /**
     * For each message, scans the conversations for the first one with an equal code and copies
     * its attributes. Messages with no match are left unchanged, and the cost grows with messages
     * times conversations.
     */
    public static void addMessageFtsData(List<MessageFts> messageFtsList, List<ConversationViewMapFts> conversationFTSList) {

        for (MessageFts message : messageFtsList) {
            for (ConversationViewMapFts conversationFTS : conversationFTSList) {
                if (TextUtils.equals(conversationFTS.getConvCode(), message.getCcode())) {
                    message.setConvBizType(Integer.parseInt(conversationFTS.getBizType()));
                    message.setConvTargetType(conversationFTS.getTargetType());
                    message.setConvEntityType(conversationFTS.getEntityType());
                    message.setConvTargetId(conversationFTS.getTargetId());
                    message.setIdentityType(conversationFTS.getIdentifierType());
                    break;//根据convCode找到自己的就处理，这里的假设是convCode是唯一的
                }
            }

        }
    }

}
