/*
 * Keeps result lists per conversation in memory and serves them back one page at a time. A list is
 * stored only when it holds at least the reported total. Before storing, it is sorted by the first
 * letter of each conversation's spell. The map is created lazily on the first store.
 */
package com.taobao.message.search.engine;

import android.text.TextUtils;

import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.search.engine.module.MessageSearchModelWap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSearchCache {

    private Map<String, List<MessageSearchModelWap>> messageCacheMap = null;
    private final static int MAX_SIZE = 20;

    /**
     * offset is a 1-based page number: offset 2 with limit 10 copies items 10 to 19, cut off at
     * the list size. An offset of 0 or less clamps start to 0 but leaves end at 0 or below, so an
     * empty list comes back. Null means nothing is cached for the conversation.
     */
    public List<MessageSearchModelWap> getCacheData(String conversationId, int offset, int limit) {
        List<MessageSearchModelWap> srcList = null;
        if (messageCacheMap != null) {
            srcList = messageCacheMap.get(conversationId);
        }

        if (srcList == null) {
            return null;
        }

        int start = (offset-1)*limit;
        if (start < 0) {
            start = 0;
        }

        // A start exactly at the list size passes this check and yields an empty list, not null.
        if (start > srcList.size()) {
            return null;
        }

        int end = offset*limit;

        if (end > srcList.size()) {
            end = srcList.size();
        }


        List<MessageSearchModelWap> dstList = new ArrayList<>();
        for (int i = start; i < end; i++) {
            dstList.add(srcList.get(i));
        }

        return dstList;
    }

    public void setCacheData(String conversationId, int totalCount, List<MessageSearchModelWap> dataList) {
        // Partial lists are not cached: with totalCount 30 a 20-item list is dropped, as is any
        // empty list. dataList itself is sorted in place and stored.
        if (dataList.size() == 0 || dataList.size() < totalCount) {
            return;
        }

        if (messageCacheMap == null) {
            messageCacheMap = new HashMap<>();
        }

        Collections.sort(dataList, new Comparator<MessageSearchModelWap>() {
            @Override
            public int compare(MessageSearchModelWap oLeft, MessageSearchModelWap oRight) {
                if (oLeft != null && oRight != null && oLeft.getConversationViewMapFts() != null && oRight.getConversationViewMapFts() != null) {
                    // Compares the left spell's first letter with the first letter of the right
                    // spell after PinYinUtil.getSimplePinyin; a pair with a missing wrapper or fts
                    // compares as equal.
                    return  getAlphaChar(oLeft.getConversationViewMapFts().getSpell()) - getAlphaChar(PinYinUtil.getSimplePinyin(oRight.getConversationViewMapFts().getSpell()));

                }
                return 0;
            }
        });

        messageCacheMap.put(conversationId, dataList);
    }

    public void clearCache(String conversationId) {
        if (messageCacheMap != null) {
            messageCacheMap.remove(conversationId);
        }
    }

    public void clearCache() {
        if (messageCacheMap != null) {
            messageCacheMap.clear();
        }
    }

    /**
     * getAlphaChar
     *
     * @param pName
     * @return char
     * 根据名称的拼音首字母返回char
     */
    public static char getAlphaChar(String pName) {
        // Null or empty names, and names whose upper-cased first character is not A to Z, map to
        // '#'; for example "li" gives 'L' and "3k" gives '#'.
        if (TextUtils.isEmpty(pName)){
            return '#';
        }
        char ch = Character.toUpperCase(pName.charAt(0));
        if (ch < 'A' || ch > 'Z'){
            ch = '#';
        }
        return ch;
    }
}
