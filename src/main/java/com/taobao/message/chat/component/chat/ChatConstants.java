/*
 * Holds the string keys that the chat component reads from and writes to Bundles and maps, plus
 * the ids of the default chat sub-components. The only logic is a null-tolerant lookup of the
 * data-source type in a Bundle. A small holder class carries scene parameters as public fields.
 */
package com.taobao.message.chat.component.chat;

import android.os.Bundle;

/**
 * Desc: consts in chat
 */
public class ChatConstants {
    /**
     * Ids of the default chat, message flow, input and expression components.
     */
    public static final String ID_CHAT_COMPONENT = "DefaultChatComponent";
    public static final String ID_MESSAGE_FLOW_COMPONENT = "DefaultMessageFlowComponent";
    public static final String ID_CHAT_INPUT_COMPONENT = "DefaultChatInputComponent";
    public static final String ID_EXPRESSION_COMPONENT = "DefaultExpressionComponent";

    public static final String KEY_BIZ_TYPE = "bizType";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_SENDER_ID = "senderId";
    public static final String KEY_RECEIVER_ID = "receiverId";
    public static final String KEY_CCODE = "ccode";
    public static final String KEY_MSGTYPE_ID = "msgTypeId";
    public static final String KEY_FORCE_CONFIG = "forceConfig";
    public static final String KEY_SELLER_NICK = "sellerNick";
    public static final String KEY_PAGE_WIDTH = "pageWidth";
    public static final String KEY_PAGE_HEIGHT = "pageHeight";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TARGET = "target";
    /**
     * The value "userid" differs from KEY_SELF_USERID's "userId" only in case, and Bundle keys are
     * case-sensitive, so the two constants address different entries.
     */
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_TARGET_NICK = "targetNick";
    /**
     * The stored key "amp_uid" does not match the constant's name, so look up values by this
     * constant rather than by a literal like "userid".
     */
    public static final String KEY_BUNDLE_USERID = "amp_uid";
    public static final String KEY_IDENTIFIER= "identifier";
    public static final String KEY_UPDATE_BIZ_TYPE = "updateBizType";

    public static final String KEY_TARGET_ID = "targetId";
    public static final String KEY_TARGET_TYPE = "targetType";
    public static final String KEY_SELF_USERID = "userId";

    public static final String KEY_BIZ_CONFIG_CODE = "bizConfigCode";
    public static final String KEY_CONVERSATION = "conversation";
    /**
     * Page name, spm and start timestamp share the "mpm_" prefix.
     */
    public static final String KEY_PAGE_NAME = "mpm_page_name";
    public static final String KEY_SPM = "mpm_page_spm";

    public static final String KEY_START_TIMESTAMP = "mpm_pageStart";
    public static final String KEY_ENTITY_TYPE = "entityType";
    public static final String KEY_MONITOR_CONVERSATION_SIZE = "monitor_conversation_size";
    public static final String KEY_MESSAGE_NOTIFY_SHOW_COMING_TIPS = "message_notify_show_coming_tips";
    public static final String KEY_CONVERSATION_CODE = "conversation_code";
    public static final String CONVERSATION_ONLINE_STATE = "conversation_online_state";

    public static final String SCENE_SHARE = "scene_share";
    /**
     * Holds the same string as KEY_CREATE_CONVERSATION_SCENE, so both constants read and write one
     * and the same entry in any Bundle or map.
     */
    public static final String KEY_SCENE_PARAM = "sceneParam";

    public static final String KEY_CVS_TYPE = "cvsType";
    public static final String KEY_TARGET_USER_ID = "targetUid";

    public static final String CONVERSATION_SCENE = "conversation_scene";
    public static final String CONVERSATION_SHARE_ID = "conversation_share_id";

    public static final String KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT_CATEGORY = "chatNavFrom";
    /**
     * The stored key is the constant's own name spelled out.
     */
    public static final String KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT = "KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT";
    public static final String KEY_IS_LIGHT_CHAT = "isLightChat";

    /**
     * lite chat display options
     */
    public static final String KEY_LITE_CHAT_SHOW_TYPE = "showHeightType";
    public static final String KEY_LITE_CHAT_HEIGHT = "showHeight";
    public static final String KEY_HIDE_LITE_COMPLETE_CHAT = "hideCompleteChat";
    public static final String KEY_DATASOURCE_TYPE="datasourceType";

    /**
     * 本地custom会话相关字段
     */
    public static final String LOCAL_CONVSATION_EXT_ENTER_TIME_IN_2DAYS = "convEnterTime2days";
    public static final String LOCAL_CONVSATION_EXT_LAST_ENTER_TIME_IN_2DAYS = "convEnterLastTime2days";
    public static final String LOCAL_CUSTOM_TYPE = "customType";
    public static final String LOCAL_CUSTOM_TIME = "customModifyTime";
    public static final String LOCAL_GBC_SHOW_TIMESTAMP = "gbcShowTime";

    public static final String LOCAL_INDIVIDUATION_KEY = "customIndividuation";

    public static final String KEY_CREATE_CONVERSATION_ACCESS_KEY = "accessKey";
    public static final String KEY_CREATE_CONVERSATION_ACCESS_SECRET = "accessSecret";
    public static final String KEY_CREATE_CONVERSATION_SCENE = "sceneParam";

    /**
     * Returns null both when the Bundle is null and when it has no datasourceType entry, so
     * callers need only one null check.
     */
    public static String getDataSourceType(Bundle arguments){
        if(arguments != null){
            return arguments.getString(KEY_DATASOURCE_TYPE);
        }else{
            return null;
        }
    }

    /**
     * Plain data holder with no methods; client defaults to false and the strings to null until
     * set.
     */
    public static class SceneParam {
        public String scene;
        public String source;
        public String toRole;
        public boolean client;
    }
}
