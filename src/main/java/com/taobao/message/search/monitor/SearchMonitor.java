/*
 * Collects search timings into two holder objects and reports them through MsgMonitor under the
 * message_search module. Callers fill a GlobalMonitor or ConversationMonitor by calling setValue
 * once per search type, passing the context map a search returned; that map holds each duration
 * under the key "monitor" plus the type name. commitGlobalSearch then sends all eight global
 * measures as one stat. commitConversationSearch instead sends each positive conversation timing
 * as its own count. The global measure set is registered lazily on the first global commit, and a
 * static flag shared by every caller tracks whether that has happened.
 */
package com.taobao.message.search.monitor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchMonitor {

    /**
     * When a patch object is installed here, each static method below forwards its call and
     * arguments to it and returns without running its own body.
     */
    public static transient  volatile IpChange $ipChange;
    /**
     * Set after the first commitGlobalSearch, so injectMonitor runs before the first global stat
     * is committed and is skipped afterwards.
     */
    private static boolean isRegister;
    public static final String MODULE = "message_search";
    public static final String POINT_GLOBAL_SEARCH_TIME = "message_global_search_time";
    public static final String POINT_CONVERSATION_SEARCH_MESSAGE_TIME = "message_conversation_search_message_time";
    public static final String POINT_CONVERSATION_SEARCH_PICTURE_TIME = "message_conversation_search_picture_time";
    public static final String POINT_CONVERSATION_SEARCH_LINK_TIME = "message_conversation_search_link_time";
    public static final String POINT_CONVERSATION_SEARCH_GOODS_TIME = "message_conversation_search_goods_time";

    /**
     * Prepended to a search type name to form the context map key for that type's duration;
     * GoodsSearchServiceImpl.callbackData writes its elapsed time under this prefix plus the goods
     * scope name.
     */
    public static final String PREFIX = "monitor";

    /**
     * Extra measure for the whole global search duration, taken from GlobalMonitor.allTime rather
     * than filled by setValue.
     */
    public static final String MEASURE_ALL = "searchAllTime";

    /**
     * Registers the global search point with no dimensions and eight measures, one per search
     * scope plus the overall time; these names must match the keys commitGlobalSearch puts in its
     * measure map.
     */
    public static void injectMonitor(){
        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("injectMonitor.()V",new Object[]{});return;}
        final ArrayList<String> dimensions = new ArrayList<>();
        final ArrayList<String> measures = new ArrayList<>();
        measures.add(SearchConstant.ScopeTypeName.GOODS);
        measures.add(SearchConstant.ScopeTypeName.CONTACT);
        measures.add(SearchConstant.ScopeTypeName.CONVERSATION);
        measures.add(SearchConstant.ScopeTypeName.GROUP);
        measures.add(SearchConstant.ScopeTypeName.GROUPMEMBER);
        measures.add(SearchConstant.ScopeTypeName.MESSAGE);
        measures.add(SearchConstant.ScopeTypeName.OFFICIALACCOUNT);
        measures.add(MEASURE_ALL);

        MsgMonitor.register(MODULE, POINT_GLOBAL_SEARCH_TIME, dimensions, measures);

    }

    /**
     * Builds the key "monitor" + identityType, reads its value from contextMap as a long, and
     * copies it into the matching GlobalMonitor field. An identityType that matches no branch
     * leaves the holder unchanged. A null contextMap is logged and ignored.
     */
    public static void setValue(String identityType, Map<String, ?> contextMap, GlobalMonitor globalMonitor){

        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("setValue.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/search/monitor/SearchMonitor$GlobalMonitor;)V",new Object[]{identityType, contextMap, globalMonitor});return;}
        if (contextMap == null) {
            MessageLog.e("searchAPI", "SearchMonitor setValue contextMap is null");
            return;
        }

        String key = PREFIX + identityType;
        long time = ValueUtil.getLong(contextMap, key);
        if(TextUtils.equals(key, PREFIX + SearchConstant.SearchTypeName.MESSAGE)){
            globalMonitor.messageSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX + SearchConstant.ScopeTypeName.CONVERSATION)){
            globalMonitor.conversationSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX + SearchConstant.ScopeTypeName.GROUP)){
            globalMonitor.groupSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX + SearchConstant.ScopeTypeName.GROUPMEMBER)){
            globalMonitor.groupMemberSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX + SearchConstant.ScopeTypeName.GOODS)){
            globalMonitor.goodsSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX + SearchConstant.ScopeTypeName.CONTACT)){
            globalMonitor.contactSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX + SearchConstant.ScopeTypeName.OFFICIALACCOUNT)){
            // The official-account scope is stored in imbaSearchTime, which commitGlobalSearch
            // reports under the official-account measure.
            globalMonitor.imbaSearchTime = time;
        }

    }

    /**
     * Uses the same key lookup as the global overload, but searchType is a numeric code: "1" fills
     * the message time, "4" the link time and "2" the picture time. Any other code changes
     * nothing.
     */
    public static void setValue(String searchType, Map<String, ?> contextMap, ConversationMonitor conversationMonitor){
        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("setValue.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/search/monitor/SearchMonitor$ConversationMonitor;)V",new Object[]{searchType, contextMap, conversationMonitor});return;}
        if (contextMap == null) {
            MessageLog.e("searchAPI", "SearchMonitor setValue contextMap is null");
            return;
        }
        String key = PREFIX + searchType;
        long time = ValueUtil.getLong(contextMap, key);
        // search types: 1 message, 4 link, 2 picture
        if(TextUtils.equals(key, PREFIX+"1")){
            conversationMonitor.messageSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX+"4")){
            conversationMonitor.linkSearchTime = time;
        }else if(TextUtils.equals(key, PREFIX+"2")){
            conversationMonitor.pictureSearchTime = time;
        }
    }


    /**
     * Registers on first use, then copies every GlobalMonitor field into the measure map as a
     * double and commits it with an empty dimension map. Fields that were never set are sent as 0.
     */
    public static void commitGlobalSearch(GlobalMonitor globalMonitor){

        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("commitGlobalSearch.(Lcom/taobao/message/search/monitor/SearchMonitor$GlobalMonitor;)V",new Object[]{globalMonitor});return;}
        if (!isRegister) {
            injectMonitor();
            isRegister = true;
        }

        HashMap<String, String> dimensionValues = new HashMap<>();
        Map<String, Double> measureValues = new HashMap<>();
        measureValues.put(SearchConstant.ScopeTypeName.GOODS, (double) globalMonitor.goodsSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.CONTACT, (double) globalMonitor.contactSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.CONVERSATION, (double) globalMonitor.conversationSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.GROUP, (double) globalMonitor.groupSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.GROUPMEMBER, (double) globalMonitor.groupMemberSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.MESSAGE, (double) globalMonitor.messageSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.OFFICIALACCOUNT, (double) globalMonitor.imbaSearchTime);
        measureValues.put(MEASURE_ALL, (double) globalMonitor.allTime);

        // Logged at error level on every commit, not only on failure.
        MessageLog.e("searchAPI", "allTime is " + globalMonitor.allTime);

        MsgMonitor.commitStat(MODULE, POINT_GLOBAL_SEARCH_TIME, dimensionValues,
                measureValues);


    }

    /**
     * Each timing is committed as its own count point only when it is greater than 0, so a type
     * left at 0 produces no record. For example, messageSearchTime 35 with all other fields at 0
     * yields a single commitCount on the message point with value 35.
     */
    public static void commitConversationSearch(ConversationMonitor conversationMonitor){

        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("commitConversationSearch.(Lcom/taobao/message/search/monitor/SearchMonitor$ConversationMonitor;)V",new Object[]{conversationMonitor});return;}
        if (conversationMonitor.messageSearchTime > 0) {
            MsgMonitor.commitCount(MODULE, POINT_CONVERSATION_SEARCH_MESSAGE_TIME, conversationMonitor.messageSearchTime);
        }

        if (conversationMonitor.pictureSearchTime > 0) {
            MsgMonitor.commitCount(MODULE, POINT_CONVERSATION_SEARCH_PICTURE_TIME, conversationMonitor.pictureSearchTime);
        }

        if (conversationMonitor.goodsSearchTime > 0) {
            MsgMonitor.commitCount(MODULE, POINT_CONVERSATION_SEARCH_GOODS_TIME, conversationMonitor.goodsSearchTime);
        }

        if (conversationMonitor.linkSearchTime > 0) {
            MsgMonitor.commitCount(MODULE, POINT_CONVERSATION_SEARCH_LINK_TIME, conversationMonitor.linkSearchTime);
        }

    }

    /**
     * Mutable holder for one global search's per-scope durations; setValue fills the scope fields,
     * while the caller sets allTime directly.
     */
    public static class GlobalMonitor {

        public static transient  volatile IpChange $ipChange;
        public long groupMemberSearchTime;
        public long groupSearchTime;
        public long messageSearchTime;
        public long conversationSearchTime;
        public long imbaSearchTime;
        public long contactSearchTime;
        public long goodsSearchTime;
        public long allTime;

    }

    /**
     * Holder for in-conversation search durations; setValue fills the message, picture and link
     * fields, and commitConversationSearch reads all four.
     */
    public static class ConversationMonitor {

        public static transient  volatile IpChange $ipChange;
        public long messageSearchTime;
        public long pictureSearchTime;
        public long goodsSearchTime;
        public long linkSearchTime;
    }

}
