/*
 * Holds the shared string keys and integer codes used to pass search parameters, pick what to
 * search and read fields back from results. The type and scope codes are bit flags that can be
 * combined, and the name classes give the string labels for the same types and scopes.
 */
package com.taobao.message.search.api.constant;

public class SearchConstant {

    public static final String TAG = "searchAPI";

    /**
     * Key under which the task id travels in a search condition map and is copied back into each
     * result's context map.
     */
    public static final String TASK_ID = "searchTaskId";

    /**
     * Same string value as SearchParamKey.PARAM_KEY_PAGESIZE, so either constant addresses the
     * same map entry.
     */
    public static final String PAGE_SIZE = "pageSize";

    public static final String CURRENT_PAGE = "currentPage";

    //是否支持拼音搜索
    public static final String IS_SUPPORT_PINGYIN = "isPingYinSearch";

    // 用于 message 里搜索高亮字段  --- 开始标识
    public static final String HIGH_LIGHT_START = "highLightStartIndex";

    // 用于 message 里搜索高亮字段  --- 结束标识
    public static final String HIGH_LIGHT_END = "highLightEndIndex";

    public static final String GROUP_EXT = "groupExt";
    public static final String GOODS_EXT = "goodsExt";
    public static final String PROFILE_EXT = "profileExt";

    /**
     * SearchType(查找类型)，-1代表四种类型一块查找，1代表只查询消息message，2代表除了查询消息，同时查询图片/视频message，
     * 4代表除了查询消息，同时查询链接信息message，8代表除了查询消息，同时查询商品信息message
     */
    public static class SearchType {

        /**
         * Each single type is a distinct power of two, so types combine with bitwise OR: MESSAGE |
         * PICTURE gives 3. ALL is -1, which has every bit set, and NONE (0) has none.
         */
        public static final int NONE = 0;

        public static final int ALL = -1;

        public static final int MESSAGE = 1;

        public static final int PICTURE = 2;

        public static final int LINK = 4;

        public static final int GOODS = 8;
    }

    /**
     * 消息数据类型
     */
    public static class SearchTypeName {

        public static String MESSAGE = "message";

        public static String PICTURE = "picture";

        public static String LINK = "link";

        public static String GOODS = "goods";
    }


    /**
     * SearchScopeType(查找范围)，-1代表全部范围，0代表不查找
     */
    public static class SearchScopeType {

        public static final int NONE = 0;

        public static final int ALL = -1;

        public static final int MESSAGE = 1;

        public static final int CONVERSATION = 2;

        public static final int GROUP = 4;

        public static final int GROUP_MEMBER = 8;

        /**
         * Scope flags are powers of two as well; IMBA (32) is listed before CONTACT (16), but no
         * two values overlap, so CONVERSATION | CONTACT is 18 whatever the order here.
         */
        public static final int IMBA = 32;

        public static final int CONTACT = 16;

        public static final int GOODS = 64;

        public static final int SHOP = 128;


    }

    /**
     * 搜索维度名称
     */
    public static class ScopeTypeName {

        /**
         * CONVERSATION is the scope label that the conversation search attaches to its results and
         * uses in its log lines.
         */
        public static String MESSAGE = "message";

        public static String CONVERSATION = "conversation";

        public static String GROUP = "group";

        public static String GROUPMEMBER = "groupMember";

        public static String CONTACT = "contact";

        public static String OFFICIALACCOUNT = "officialAccount";

        public static String GOODS = "goods";

        public static String SHOP = "shop";
    }

    /**
     * 高亮关键字传入
     */
    public static class HighLightKey {
        /**
         * Names the field a highlight applies to; NICK and DISPLAYNAME hold the same strings as in
         * ViewMapConstant.
         */
        public static final String NICK="nick";
        public static final String DISPLAYNAME="displayName";
        public static final String SEARCHTEXT="searchText";
        public static final String CONVERSATIO_NNAME="conversationName";
    }

    /**
     * ViewMap实体中的字段名称
     */
    public static class ViewMapConstant {
        public static final String NICK="nick";
        public static final String DISPLAYNAME="displayName";
        public static final String AVATORURL ="avatorUrl";
    }

    /**
     * 搜索传入参数
     */
    public static class SearchParamKey {
        public static String PARAM_KEY_SEARCH_SCOPE = "searchScope";
        public static String PARAM_KEY_PAGESIZE = "pageSize";
        public static String PARAM_KEY_PAGECOUNT = "pageCount";
        public static String PARAM_KEY_KEYWORD = "keyword";
        public static String PARAM_KEY_CONVERSATION_ID = "conversationId";

        public static final String SEARCHTYPE_PARAMS = "searchTypeParams";
        public static final String SCOPETYPE_PARAMS = "scopeParams";
    }



}
