/*
 * Holds shared string keys, one navigation URL and integer contact types for opening a chat and
 * for configuring and reading back a share picker. The classes that build and read these values
 * look them up by these names.
 */
package com.taobao.message.chat.compat.data;

public class CompatConstants {
    //chat intent
    public static final String NAV_URL_AMP_CHAT_ACTIVITY = "http://nav.example/n/im/chat";
    /**
     * Parameter names for the chat target's ccode and owning user id.
     */
    public static final String KEY_CCODE = "ccode";
    public static final String KEY_OWNER_USERID = "owner_userId";

    /**
     * Contact type codes: 1 for a private contact, 2 for a group.
     */
    public static final int CONTACT_TYPE_PRIVATE = 1;
    public static final int CONTACT_TYPE_GROUP = 2;

    //share
    public static final String KEY_FORWARDING_MESSAGE_IDENTIFIER_TYPE = "forwardingDataIdentifierType";
    public static final String KEY_FORWARDING_MESSAGE_DATA_OBJECT = "com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject";

    /**
     * Request keys, one per share source, all with the msg_request_share_ prefix.
     */
    public static final String KEY_SHARE_SEARCH_REQUEST = "msg_request_share_search";
    public static final String KEY_SHARE_CART_REQUEST = "msg_request_share_cart";
    public static final String KEY_SHARE_BUYED_REQUEST = "msg_request_share_buyed";
    public static final String KEY_SHARE_COLLECTED_REGUEST = "msg_request_share_collected";
    public static final String KEY_SHARE_FOOT_REQUEST = "msg_request_share_foot";

    /**
     * Keys for results handed back: selected goods cards and profile cards.
     */
    public static final String RETURN_SHARE_GOOD_CARDS = "msg_return_share_good_card";
    public static final String RETRUN_SHARE_PROFILE_CARDS = "msg_return_share_profile_card";

    /**
     * Flag keys for showing search, the group owner and each share source.
     */
    public static final String KEY_IS_SHOW_SEARCH = "msg_is_show_search";
    public static final String KEY_IS_SHOW_GROUP_OWNER = "msg_is_share_group_owner";
    public static final String KEY_IS_SHOW_SHARE_CART = "msg_is_share_cart";
    public static final String KEY_IS_SHOW_SHARE_BUYED = "msg_is_share_buyed";
    public static final String KEY_IS_SHOW_SHARE_COLLECTED = "msg_is_share_collected";
    public static final String KEY_IS_SHOW_SHARE_FOOT = "msg_is_share_foot";

    /**
     * Title keys for the four share sources that also have request keys above.
     */
    public static final String KEY_SHARE_CART_TITLE = "msg_cart_title";
    public static final String KEY_SHARE_BUYED_TITLE = "msg_buyed_title";
    public static final String KEY_SHARE_COLLECTED_TITLE = "msg_collected_title";
    public static final String KEY_SHARE_FOOT_TITLE = "msg_foot_title";

    /**
     * Keys for preselected goods cards, the selection limit, an extra map and a display name.
     */
    public static final String KEY_SELECTED_GOOD_CARD = "msg_share_selected_good_cards";
    public static final String KEY_SHARE_MAX_CHOOSE_NUM = "msg_share_max_num";
    public static final String KEY_SHARE_EXTRAMAP = "msg_share_extramap";
    public static final String KEY_SHARE_DISPLAY_NAME = "msg_share_displayname";
}
