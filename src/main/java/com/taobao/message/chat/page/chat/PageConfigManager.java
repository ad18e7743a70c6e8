/*
 * Resolves the layered page layout for each chat or official-account page code as a PageConfigInfo
 * parsed with fastjson from JSON. A lookup checks a static cache first. On a miss it reads the
 * code's entry in the "mpm_configcenter_switch" namespace through ConfigCenterManager, with the
 * built-in JSON in mDefaultConfigs as the fallback value; the bizType overload can also fall back
 * to a degrade code chosen by numeric bizType range. Parsed results are cached per code and handed
 * out as copies, and an OrangeConfig listener registered at class load re-reads each cached code
 * when a new, non-cached configVersion arrives. A separate path reads PageConfigProtocol entries
 * from "mpm_configcenter_switch2", which has no local default. All state is static, and several
 * defaults come from the application's string resources when the class loads.
 */
package com.taobao.message.chat.page.chat;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageConfigManager {
    /**
     * When this field is non-null, each method below passes its arguments to ipc$dispatch under a
     * descriptor string and returns that result, skipping its own body; the same check opens every
     * method in this class.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Page codes serve both as keys in mDefaultConfigs and as config keys in the
     * "mpm_configcenter_switch" namespace. CODE_CHAT_COMMON is the last-resort code that
     * getChatDegradeConfigByBizType returns for bizTypes outside every known range.
     */
    public static final String CODE_MERGE_FORWARD_MSG_LIST = "mpm_merge_forward_msg_list";
    public static final String CODE_CHAT_COMMON = "mpm_chat_-1";
    public static final String CODE_CHAT_DEGRADE = "mpm_chat_-2";
    public static final String CODE_CHAT_GROUP_COMMON = "mpm_chat_0";
    public static final String CODE_CHAT_GROUP_SHOP = "mpm_chat_1";
    public static final String CODE_CHAT_GROUP_LBS = "mpm_chat_12";
    public static final String CODE_CHAT_GROUP_CUN = "mpm_chat_17";
    public static final String CODE_CHAT_GROUP_DOUBLE11 = "mpm_chat_18";
    public static final String CODE_CHAT_GROUP_FAMILY = "mpm_chat_19";
    public static final String CODE_CHAT_SINGLE_COMMON = "mpm_chat_10001";
    /**
     * The five stranger codes all register the same VALUE_CHAT_SINGLE_STRANGER default, but get
     * parses and caches a separate PageConfigInfo for each code.
     */
    public static final String CODE_CHAT_SINGLE_STRANGER_4 = "mpm_chat_10004";
    public static final String CODE_CHAT_SINGLE_STRANGER_8 = "mpm_chat_10008";
    public static final String CODE_CHAT_SINGLE_STRANGER_9 = "mpm_chat_10009";
    public static final String CODE_CHAT_SINGLE_STRANGER_10 = "mpm_chat_10010";
    public static final String CODE_CHAT_SINGLE_STRANGER_12 = "mpm_chat_10012";
    public static final String CODE_CHAT_SINGLE_FAMILY = "mpm_chat_10002";
    public static final String CODE_CHAT_WX_COMMON = "mpm_chat_11001";
    public static final String CODE_CHAT_BC_COMMON = "mpm_chat_11000";
    public static final String CODE_CHAT_DT_COMMON = "mpm_chat_12001";
    public static final String CODE_CHAT_GROUP_SAOHUO = "mpm_chat_14";
    public static final String CODE_CHAT_GROUP_LIVE = "mpm_chat_51";
    public static final String CODE_CHAT_GROUP_88VIP = "mpm_chat_23";
    public static final String CODE_CHAT_GROUP_GAME = "mpm_chat_24";
    public static final String CODE_CHAT_GROUP_MEMBER = "mpm_chat_101";
    public static final String CODE_CHAT_LIGHT = "mpm_chatlayer_default";
    /**
     * Official feed codes each have their own local default. getChatDegradeConfigByBizType never
     * returns them; it maps official bizTypes to the CODE_OFFICIAL_CONFIG_VALUE_* codes below.
     */
    public static final String CODE_OFFICIAL_FEED_TRADE = "mpm_chat_20421";
    public static final String CODE_OFFICIAL_FEED_NOTICE = "mpm_chat_20422";
    public static final String CODE_OFFICIAL_FEED_INTERACT = "mpm_chat_20423";
    public static final String CODE_OFFICIAL_FEED_BENEFIT = "mpm_chat_20424";
    public static final String CODE_OFFICIAL_FEED_TAOBAO = "mpm_chat_20425";

    /**
     * For bizTypes 20000 to 29999, getChatDegradeConfigByBizType picks CONTENT, SERVICE or NOTICE.
     * CHAT, SUBSCRIBE_CHAT and FEED are registered with defaults but no method in this class
     * selects them.
     */
    public static final String CODE_OFFICIAL_CONFIG_VALUE_NOTICE = "mpm_official_notice";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_CHAT = "mpm_official_chat";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT = "mpm_official_subscribe_chat";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_FEED = "mpm_official_feed";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_SERVICE = "mpm_official_service";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_CONTENT = "mpm_official_content";

    /**
     * Adds or replaces the local default for a code. get returns a cached entry without looking at
     * defaults, so a new default only affects codes not yet cached, plus later listener refreshes,
     * which pass mDefaultConfigs values to OrangeConfig as the fallback. mDefaultConfigs is
     * declared further down, but static initialization finishes before any call can run.
     */
    public static void configDefault(String bizPluginCode, String defaultConfig) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("configDefault.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{bizPluginCode, defaultConfig});
            return;
        }
        // A null bizPluginCode is accepted by HashMap as a key. It would only be reached by a
        // lookup with a null page code.
        mDefaultConfigs.put(bizPluginCode, defaultConfig);
     }

    /**
     * Read from string resources during class initialization, so Env.getApplication() must already
     * return the application when this class is first touched. A null application throws here and
     * fails class initialization.
     */
    private static String VALUE_CHAT_COMMON = Env.getApplication().getResources().getString(R.string.pu);

    /**
     * Built-in layouts share one JSON shape: pageTag, pageVersion, userTrack, and a layers array.
     * Each layer has bizId, name and a zIndex string, plus optional extensions, actions and
     * bizData. get parses this shape into PageConfigInfo. Tokens such as ${targetId} stay literal;
     * this class never substitutes them.
     */
    private static String VALUE_CHAT_DEGRADE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557388.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";

    /**
     * Group and shop defaults also come from resources at class load, with the same Env
     * precondition as VALUE_CHAT_COMMON.
     */
    private static String VALUE_CHAT_GROUP = Env.getApplication().getResources().getString(R.string.pw);
    private static String VALUE_CHAT_GROUP_SHOP = Env.getApplication().getResources().getString(R.string.px);

    /**
     * The group defaults below mostly differ in userTrack spm, in the naviBar right and more
     * buttons, and in the weexUrl of the zIndex 2 layer. The trailing newline inside the string is
     * whitespace after the JSON object.
     */
    private static String VALUE_CHAT_GROUP_LBS = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11420076.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"goods_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://tb.cn/n/im/chatitem.html?targetId=${targetId}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-lbs/pages/index?wh_ttid=native\"}}]}\n";

    /**
     * Besides the CCGroupSet extension, this layout adds two more chat-layer extensions and a
     * downloadExpression block in that layer's bizData.
     */
    private static String VALUE_CHAT_GROUP_SAOHUO = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557386.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.expression.download\",\"extension.message.chat.saohuoGoodsNav\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"downloadExpression\":{\"selected_group_id\":\"157\",\"group_list\":[{\"id\":\"171\",\"name\":\"小黑群\",\"url\":\"https://qianniu.alicdn.com/emoticon/1545983042215/final.zip\",\"icon\":\"https://qianniu.alicdn.com/emoticon/1545983042215/iconshop_icon.png?type=1&suffix=png&width=180&height=180&fileId=ec4d45e009fe3b8e36fb95a171159b61.png&packid=171\"}]}}},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/saohuo-chatting/pages/index?wh_ttid=native\"}}]}\n";

    private static String VALUE_CHAT_GROUP_CUN = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12038661.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/ctm/fixedCard/pages/index?wh_ttid=native\"}}]}\n";

    private static String VALUE_CHAT_GROUP_DOUBLE11 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12038671.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmall-wireless/double11-team-card-umx/pages/index?wh_ttid=native\"}}]}\n";

    private static String VALUE_CHAT_GROUP_FAMILY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12102685.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmall-wireless/family-group/pages/index?wh_ttid=native\"}}]}\n";

    /**
     * This layout and the GAME one use a text-type right button styled with a width, a height, a
     * corner radius and a two-color gradient. They also add a fourth layer at zIndex 10.
     */
    private static String VALUE_CHAT_GROUP_88VIP = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.88VIPguanfangqun.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"我的\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/apps/market/m-vip/my-black-card.html?wh_weex=true&wx_navbar_transparent=true\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#FFFFFF\",\"bgCornerRadius\":180,\"bgGradientColor\":{\"colorArr\":[\"#FFFF9000\",\"#FFFF5000\"]}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-88vip/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";

    private static String VALUE_CHAT_GROUP_GAME = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.interactive_groupchat.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"换装\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/wireless-platform/c6_seclife/index.html?disableNav=YES&from=hz\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#FFFFFF\",\"bgCornerRadius\":180,\"bgGradientColor\":{\"colorArr\":[\"#FFFF9000\",\"#FFFF5000\"]}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-life-game/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";

    private static String VALUE_CHAT_GROUP_LIVE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.88888888.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-live/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";

    private static String VALUE_CHAT_GROUP_MEMBER = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.19478539.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"店铺\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/route?msgRouteKey=shop&msgRouteData=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#FFFFFF\",\"bgCornerRadius\":180,\"bgGradientColor\":{\"colorArr\":[\"#FFFF9000\",\"#FFFF5000\"]}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.inputmenu\",\"extension.message.chat.enterShopTitle\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"input\":{\"weexSticker\":\"https://market.m.taobao.com/app/tb-chatting/ummf-tips-widget/pages/tips?wh_ttid=native\"}}},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-base/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";

    /**
     * The plain and family single-chat defaults use the CCSet extension and a settings link with
     * layerType=Private, where the group layouts use CCGroupSet and layerType=Group.
     */
    private static String VALUE_CHAT_SINGLE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Private&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"input\":{\"weexSticker\":\"https://market.m.taobao.com/apps/market/msgrax/tipsbar_reply.html?spm=a2116h.app.0.0.2636f366W9mLhX&wh_ttid=native\"}}}]}\n";

    private static String VALUE_CHAT_SINGLE_FAMILY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_QinqingChat\",\"spm\":\"a2141.12101087.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Private&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"flow\":{\"backImageUrl\":\"https://img.alicdn.com/tfs/TB1cwn6mcLJ8KJjy0FnXXcFDpXa-750-1106.png\",\"foreImageUrl\":\"https://img.alicdn.com/tfs/TB1Rgj6mcLJ8KJjy0FnXXcFDpXa-750-468.png\"},\"input\":{\"weexSticker\":\"https://market.m.taobao.com/apps/market/msgrax/tipsbar_reply.html?spm=a2116h.app.0.0.2636f366W9mLhX&wh_weex=true&wh_ttid=native\"}}}]}\n";

    /**
     * Registered for all five stranger codes in the static block below. Besides the input sticker,
     * its chat layer's bizData carries an ext sticker, and a zIndex 10 layer follows.
     */
    private static String VALUE_CHAT_SINGLE_STRANGER = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_StrangerChat\",\"spm\":\"a2141.12007106.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"ext\":{\"weexSticker\":\"https://market.m.taobao.com/app/tmall-wireless/tb-temp-chat/pages/top-bar?wh_ttid=native\"},\"input\":{\"weexSticker\":\"https://market.m.taobao.com/app/tmall-wireless/tb-temp-chat/pages/bottom-bar?wh_ttid=native\"}}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";

    /**
     * The BC layout adds ${targetNick} and ${goalTargetNick} tokens to its settings and profile
     * links and uses the showGoodsMsg and BCSet extensions.
     */
    private static String VALUE_CHAT_BC = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.showGoodsMsg\",\"extension.message.chat.BCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-bcsingle/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";

    /**
     * Resolved through Application.getString rather than getResources().getString; it is read at
     * class load like the other resource-backed defaults.
     */
    private static String VALUE_CHAT_WX = Env.getApplication().getString(R.string.q8);

    private static String VALUE_CHAT_DT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.11223975.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&guideOpenId=${targetId}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.DTalkSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmb-brand/guider-im/pages/index?wh_ttid=native\"}}]}\n";

    /**
     * The light layout has a single chat layer and no zIndex 0 common layer, so no status bar or
     * navigation bar data comes from this default.
     */
    private static String VALUE_CHAT_LIGHT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg\",\"spm\":\"30.30.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.layer\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CompatHeadClick\",\"extension.message.chat.CCSet\",\"extension.message.chat.CompatSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]}]}\n";

    /**
     * Pretty-printed JSON for the three official config codes; the spaces and newlines do not
     * change what parses into PageConfigInfo.
     */
    private static String OFFICIAL_CONFIG_VALUE_FEED = "{\n" +
            "    \"pageTag\": \"mpm_chat_page\",\n" +
            "    \"pageVersion\": 100,\n" +
            "    \"userTrack\": {\n" +
            "        \"pageName\": \"Page_Msg\",\n" +
            "        \"spm\": \"30.30.0.0\"\n" +
            "    },\n" +
            "    \"layers\": [\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_official\",\n" +
            "            \"name\": \"layer.message.official.feed\",\n" +
            "            \"zIndex\": \"1\"\n" +
            "        }\n" +
            "    ]\n" +
            "}\n";
    private static String OFFICIAL_CONFIG_VALUE_CHAT = "{\n" +
            "    \"pageTag\": \"mpm_chat_page\",\n" +
            "    \"pageVersion\": 100,\n" +
            "    \"userTrack\": {\n" +
            "        \"pageName\": \"Page_Msg\",\n" +
            "        \"spm\": \"30.30.0.0\"\n" +
            "    },\n" +
            "    \"layers\": [\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_official\",\n" +
            "            \"name\": \"layer.message.official.chat\",\n" +
            "            \"zIndex\": \"1\"\n" +
            "        }\n" +
            "    ]\n" +
            "}\n";
    /**
     * Same as OFFICIAL_CONFIG_VALUE_CHAT plus a second layer at zIndex 2 that carries a weexUrl in
     * its bizData.
     */
    private static String OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT = "{\n" +
            "    \"pageTag\": \"mpm_chat_page\",\n" +
            "    \"pageVersion\": 100,\n" +
            "    \"userTrack\": {\n" +
            "        \"pageName\": \"Page_Msg\",\n" +
            "        \"spm\": \"30.30.0.0\"\n" +
            "    },\n" +
            "    \"layers\": [\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_official\",\n" +
            "            \"name\": \"layer.message.official.chat\",\n" +
            "            \"zIndex\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_biz\",\n" +
            "            \"name\": \"layer.key.chat.weex\",\n" +
            "            \"zIndex\": \"2\",\n" +
            "            \"bizData\": {\n" +
            "                \"weexUrl\": \"https://market.m.taobao.com/app/mtb/darenTipComponent/pages/index?wh_ttid=native\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}\n";


    /**
     * The feed defaults for TRADE, NOTICE, BENEFIT and TAOBAO, and VALUE_OFFICIAL_FEED, share one
     * layer layout and differ only in userTrack pageName and spm.
     */
    private static String VALUE_OFFICIAL_FEED_TRADE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_TradeMessage\",\"spm\":\"a2141.8888005.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";

    private static String VALUE_OFFICIAL_FEED_NOTICE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_NoticeMessage\",\"spm\":\"a2141.8888024.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";

    /**
     * INTERACT replaces the feed layer with a multi-chat layer at zIndex 2. Its bizData holds a
     * tabHeader list of showName and tag pairs, and the first tag is an empty string.
     */
    private static String VALUE_OFFICIAL_FEED_INTERACT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_InteractMessage\",\"spm\":\"a2141.8888039.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.key.mpm.muti.chat\",\"zIndex\":\"2\",\"bizData\":{\"tabHeader\":[{\"showName\":\"全部\",\"tag\":\"\"},{\"showName\":\"评论\",\"tag\":\"20141013170024#comment\"},{\"showName\":\"点赞\",\"tag\":\"20141013170024#like\"},{\"showName\":\"通知\",\"tag\":\"20141013170024#notice\"},{\"showName\":\"粉丝\",\"tag\":\"20141013170024#fans\"}]},\"extensions\":[\"extension.message.official.NoticeSet\",\"extension.message.official.interactTitle\"]}]}";

    private static String VALUE_OFFICIAL_FEED_BENEFIT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_BenefitMessage\",\"spm\":\"a2141.12850950.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";

    private static String VALUE_OFFICIAL_FEED_TAOBAO = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_TaobaoMessage\",\"spm\":\"a2141.12850953.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";

    private static String VALUE_OFFICIAL_FEED = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_PromoteMessage\",\"spm\":\"30.30.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";

    /**
     * Serves the literal code mpm_chat_20003 and CODE_OFFICIAL_CONFIG_VALUE_CONTENT, so both
     * resolve to the same layout.
     */
    private static String VALUE_OFFICIAL_CHAT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg_Subscription_Detail\",\"spm\":\"a2141.8888172.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.ContentSet\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mtb/darenTipComponent/pages/index?wh_ttid=native\"}}]}";

    /**
     * The spm keeps a literal ${bizType} token. This one string is the default for mpm_chat_20001,
     * 20004, 20008 and the service config code.
     */
    private static String VALUE_OFFICIAL_COMPOSE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg_Service_Detail\",\"spm\":\"a2141.8888185_${bizType}.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.compose\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.ServiceSet\"]}]}";

    /**
     * Merge-forward list layout, read from resources at class load like the other resource-backed
     * defaults.
     */
    private static final String VALUE_MERGE_FORWARD_LIST = Env.getApplication().getResources().getString(R.string.a5u);

    /**
     * Maps page codes to default JSON text, passed as the fallback value on each config read. It
     * is filled by the static block below and by configDefault. A code missing here passes a null
     * fallback, and the outcome then depends on the config reader.
     */
    private static HashMap<String, String> mDefaultConfigs = new HashMap<String, String>();

    static {
        /**
         * 本地配置
         */
        mDefaultConfigs.put(CODE_CHAT_COMMON, VALUE_CHAT_COMMON);
        mDefaultConfigs.put(CODE_CHAT_DEGRADE,VALUE_CHAT_DEGRADE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_COMMON, VALUE_CHAT_GROUP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_SHOP, VALUE_CHAT_GROUP_SHOP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_LBS, VALUE_CHAT_GROUP_LBS);
        mDefaultConfigs.put(CODE_CHAT_GROUP_SAOHUO, VALUE_CHAT_GROUP_SAOHUO);
        mDefaultConfigs.put(CODE_CHAT_GROUP_CUN, VALUE_CHAT_GROUP_CUN);
        mDefaultConfigs.put(CODE_CHAT_GROUP_DOUBLE11, VALUE_CHAT_GROUP_DOUBLE11);
        mDefaultConfigs.put(CODE_CHAT_GROUP_FAMILY, VALUE_CHAT_GROUP_FAMILY);
        mDefaultConfigs.put(CODE_CHAT_GROUP_88VIP, VALUE_CHAT_GROUP_88VIP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_GAME, VALUE_CHAT_GROUP_GAME);
        mDefaultConfigs.put(CODE_CHAT_GROUP_LIVE, VALUE_CHAT_GROUP_LIVE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_MEMBER, VALUE_CHAT_GROUP_MEMBER);
        // All keys in this block are distinct, so no registration overwrites another. A later
        // configDefault call with one of these codes replaces its value.
        mDefaultConfigs.put(CODE_CHAT_SINGLE_COMMON, VALUE_CHAT_SINGLE);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_FAMILY, VALUE_CHAT_SINGLE_FAMILY);
        // All five stranger codes share one string instance; each code still gets its own parsed,
        // cached PageConfigInfo.
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_4, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_8, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_9, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_10, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_12, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_WX_COMMON, VALUE_CHAT_WX);
        mDefaultConfigs.put(CODE_CHAT_BC_COMMON, VALUE_CHAT_BC);
        mDefaultConfigs.put(CODE_CHAT_DT_COMMON, VALUE_CHAT_DT);
        mDefaultConfigs.put(PageConfigManager.CODE_CHAT_LIGHT, VALUE_CHAT_LIGHT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_TRADE, VALUE_OFFICIAL_FEED_TRADE);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_NOTICE, VALUE_OFFICIAL_FEED_NOTICE);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_INTERACT, VALUE_OFFICIAL_FEED_INTERACT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_BENEFIT, VALUE_OFFICIAL_FEED_BENEFIT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_TAOBAO, VALUE_OFFICIAL_FEED_TAOBAO);

        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT, OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_CHAT, OFFICIAL_CONFIG_VALUE_CHAT);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_FEED, OFFICIAL_CONFIG_VALUE_FEED);
        // These literal codes use the same numbers as the exact-id cases in isContentOfficial,
        // isNoticeOfficial and isServiceOfficial. 20003 gets the content layout, 20007 the notice
        // feed, and 20001, 20004 and 20008 the compose layout.
        mDefaultConfigs.put("mpm_chat_20003", VALUE_OFFICIAL_CHAT);
        mDefaultConfigs.put("mpm_chat_20007", VALUE_OFFICIAL_FEED);
        mDefaultConfigs.put("mpm_chat_20001", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put("mpm_chat_20004", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put("mpm_chat_20008", VALUE_OFFICIAL_COMPOSE);
        // SERVICE, NOTICE and CONTENT reuse those JSON strings, so a bizType degrade lookup gets
        // the same layout as the matching literal code.
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_SERVICE, VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_NOTICE, VALUE_OFFICIAL_FEED);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_CONTENT, VALUE_OFFICIAL_CHAT);
        mDefaultConfigs.put(CODE_MERGE_FORWARD_MSG_LIST, VALUE_MERGE_FORWARD_LIST);
    }

    /**
     * Holder idiom: instance is created when SingletonHolder is first initialized, and JVM class
     * initialization runs that only once. PageConfigManager declares no instance fields, so the
     * instance is only a handle onto the static state.
     */
    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        public static PageConfigManager instance = new PageConfigManager();

        private SingletonHolder() {
        }
    }

    /**
     * Returns the holder's instance; the first call here triggers SingletonHolder's
     * initialization.
     */
    public static PageConfigManager getInstance() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (PageConfigManager)$ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/page/chat/PageConfigManager;", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Parsed page configs keyed by requested page code. Both get overloads fill it, and
     * onSwitchConfigUpdate refreshes it in place. Callers only receive copies made by cloneInfo,
     * never the cached objects.
     */
    private static Map<String, PageConfigInfo> mCache = new HashMap<>();
    /**
     * Unlike mCache, getV2 returns these entries as they are. The listener does not refresh them,
     * and nothing in this class removes them.
     */
    private static Map<String, PageConfigProtocol> mCacheV2 = new HashMap<>();
    /**
     * Last configVersion applied by onSwitchConfigUpdate. It starts at "0", so an update that
     * carries version "0" is ignored.
     */
    private static String sLastVersion = "0";

    static {
        // Runs after mCache, mCacheV2 and sLastVersion are assigned, because static initializers
        // run in textual order, and a refresh callback needs mCache to exist. Registration happens
        // on the first use of the class and hands OrangeConfig the shared SwitchConfigListener.
        OrangeConfig.getInstance().registerListener(new String[]{"mpm_configcenter_switch"}, SwitchConfigListener.createListener(), false);
    }

    /**
     * Reached through SwitchConfigListener for the namespace registered above. It refreshes only
     * codes already in mCache and leaves mCacheV2 untouched.
     */
    public static void onSwitchConfigUpdate(String namespace, Map map) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("lambda$static$149.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{namespace, map});
            return;
        }
        // Compared as text with sLastVersion. An equal version means this update was already
        // applied, and the whole callback does nothing.
        String versionStr = (String)map.get("configVersion");
        if (!versionStr.equals(sLastVersion)) {
            boolean shouldUpdate = false;
            // A missing fromCache flag counts as a fresh update; otherwise only the exact string
            // "false" does. With fromCache "true" and version "5", nothing changes and
            // sLastVersion stays put, so a later fresh update with version "5" still applies.
            if (null == map.get("fromCache")) {
                shouldUpdate = true;
            } else {
                shouldUpdate = "false".equals(map.get("fromCache"));
            }
            if (shouldUpdate) {
                // The version is recorded before the loop, so a repeat callback with the same
                // version is skipped even if this refresh parses nothing.
                sLastVersion = versionStr;
                String value;
                // Putting a value for a key that already exists is not a structural change to a
                // HashMap, so this keySet iteration does not throw
                // ConcurrentModificationException. Codes not yet cached are not read here; they
                // pick up the new values on their first get.
                for (String key : mCache.keySet()) {
                    // Reads through OrangeConfig with the callback's namespace and that key's
                    // local default as the fallback, whereas get reads through
                    // ConfigCenterManager.
                    value = OrangeConfig.getInstance().getConfig(namespace, key, mDefaultConfigs.get(key));
                    // An empty value leaves the existing cached entry in place instead of
                    // replacing it.
                    if (!TextUtils.isEmpty(value)) {
                        mCache.put(key, JSON.parseObject(value, PageConfigInfo.class));
                    }
                }
            }
        }
    }

    /**
     * Parses and caches four common codes ahead of use. The copies that get returns are discarded,
     * so only the mCache side effect matters. The first call also triggers class initialization,
     * with its resource reads and listener registration.
     */
    public static void preload() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preload.()V", new Object[0]);
            return;
        }
        get(CODE_CHAT_WX_COMMON);
        get(CODE_CHAT_GROUP_SHOP);
        get(CODE_CHAT_GROUP_SAOHUO);
        get(CODE_CHAT_GROUP_COMMON);
    }


    /**
     * 通过pageCode获取Page结构信息，根据配置的PageCode从配置中心获取，如果获取失败则从本地默认值获取
     */
    public static PageConfigInfo get(String pageCode) {
        // On a cache hit the config center is not consulted. On a miss the stored default is the
        // fallback value, the result is parsed, and only a non-null parse is cached. A code that
        // parses to null is therefore looked up again on every call, and cloneInfo turns it into a
        // null return.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (PageConfigInfo)$ipChange.ipc$dispatch("get.(Ljava/lang/String;)Lcom/taobao/message/container/dynamic/model/PageConfigInfo;", new Object[]{pageCode});
        }
        PageConfigInfo info = mCache.get(pageCode);
        if (null == info) {
            String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", pageCode, mDefaultConfigs.get(pageCode));
            info = JSON.parseObject(config, PageConfigInfo.class);
            if (null != info) {
                mCache.put(pageCode, info);
            }
        }
        // Returns a copy, so callers can replace fields or change the layer list without altering
        // the cached entry.
        return cloneInfo(info);
    }

    /**
     * 通过pageCode获取Page结构信息，根据配置的PageCode从配置中心获取，如果获取失败则从本地默认值获取，仍失败则按bizType取降级配置
     */
    public static PageConfigInfo get(String pageCode, int bizType) {
        // Same cache-first flow as get(String), but a cache miss is timed and gets a second,
        // bizType-based fallback.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (PageConfigInfo)$ipChange.ipc$dispatch("get.(Ljava/lang/String;I)Lcom/taobao/message/container/dynamic/model/PageConfigInfo;", new Object[]{pageCode, Integer.valueOf(bizType)});
        }
        PageConfigInfo info = mCache.get(pageCode);
        if (null == info) {
            long start = System.currentTimeMillis();
            String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", pageCode, mDefaultConfigs.get(pageCode));
            info = JSON.parseObject(config, PageConfigInfo.class);
            // Second fallback: when the page code's own config parses to null, the degrade code
            // for bizType is read with that code's own default. For example, bizType 10005 falls
            // back to CODE_CHAT_SINGLE_COMMON.
            if (null == info) {
                config = ConfigCenterManager.getConfig("mpm_configcenter_switch", getChatDegradeConfigByBizType(bizType), mDefaultConfigs.get(getChatDegradeConfigByBizType(bizType)));
                info = JSON.parseObject(config, PageConfigInfo.class);
            }
            if (null != info) {
                // The result is cached under the requested pageCode even when it came from the
                // degrade code. Later calls for that code return the degrade layout without
                // retrying, until a listener refresh re-reads pageCode's own key.
                mCache.put(pageCode, info);
            }
            // Logs the milliseconds a cache miss took under the MSGPerf-PageConfig tag; cache hits
            // are not timed.
            MessageLog.e("MSGPerf-PageConfig", System.currentTimeMillis() - start);
        }
        return cloneInfo(info);
    }

    /**
     * Reads a PageConfigProtocol from the separate "mpm_configcenter_switch2" namespace with an
     * empty default, so there is no local fallback and null means nothing usable is configured. A
     * cache hit returns the shared cached object itself, not a copy. Empty or unparsed results are
     * not cached and are fetched again on each call.
     */
    @Nullable
    public static PageConfigProtocol getV2(String type) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (PageConfigProtocol)$ipChange.ipc$dispatch("getV2.(Ljava/lang/String;)Lcom/taobao/message/container/dynamic/model/PageConfigProtocol;", new Object[]{type});
        }
        PageConfigProtocol ret = mCacheV2.get(type);
        if (ret != null) {
            return ret;
        }
        String json = ConfigCenterManager.getConfig("mpm_configcenter_switch2", type, "");
        if (!TextUtils.isEmpty(json)) {
             ret = JSONObject.parseObject(json, PageConfigProtocol.class);
             if (ret != null) {
                 mCacheV2.put(type, ret);
                 return ret;
             }
        }
        return null;
    }

    /**
     * Reads the same key as getV2 without parsing or caching it. True only means the value is
     * non-empty, not that getV2 will yield an object.
     */
    public static boolean checkV2(String type) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("checkV2.(Ljava/lang/String;)Z", new Object[]{type});
        }
        return !TextUtils.isEmpty(ConfigCenterManager.getConfig("mpm_configcenter_switch2", type, ""));
    }

    /**
     * Builds a fresh PageConfigInfo and a fresh layer list; null input gives null. If the source
     * has null or empty layers, the result is an empty PageConfigInfo whose userTrack, pageTag and
     * pageVersion stay at their defaults. Otherwise userTrack is copied field by field into a new
     * UserTrackInfo, and each layer is copied with ComponentInfo.clone, whose depth decides how
     * far the copy reaches.
     */
    @Nullable
    private static PageConfigInfo cloneInfo(PageConfigInfo info) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (PageConfigInfo)$ipChange.ipc$dispatch("cloneInfo.(Lcom/taobao/message/container/dynamic/model/PageConfigInfo;)Lcom/taobao/message/container/dynamic/model/PageConfigInfo;", new Object[]{info});
        }
        if (null == info) {
            return null;
        }
        PageConfigInfo info1 = new PageConfigInfo();
        if (info.layers != null && info.layers.size() > 0) {
            info1.userTrack = new PageConfigInfo.UserTrackInfo();
            info1.userTrack.pageName = info.userTrack.pageName;
            info1.userTrack.spm = info.userTrack.spm;
            info1.pageTag = info.pageTag;
            info1.pageVersion = info.pageVersion;
            List<ComponentInfo> list = new ArrayList<>();
            for (ComponentInfo temp : info.layers) {
                try {
                    // A layer whose clone throws CloneNotSupportedException is left out without
                    // logging, so the copy can have fewer layers than the cached entry.
                    list.add((ComponentInfo) temp.clone());
                } catch (CloneNotSupportedException e) {
                }
            }
            info1.layers = list;
        }
        return info1;
    }

    /**
     * Maps a bizType to a fallback page code by range, tested in this order: 10000-10999 single,
     * 0-9999 group, 11000-11999 BC, 12000-12999 DT, then official 20000-29999 split by hundreds
     * digit, and CODE_CHAT_COMMON for anything else.
     */
    public static String getChatDegradeConfigByBizType(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getChatDegradeConfigByBizType.(I)Ljava/lang/String;", new Object[]{Integer.valueOf(bizType)});
        }
        if (bizType >= 10000 && bizType < 11000) {
            return PageConfigManager.CODE_CHAT_SINGLE_COMMON;
        } else if (bizType >= 0 && bizType < 10000) {
            return PageConfigManager.CODE_CHAT_GROUP_COMMON;
        } else if (bizType >= 11000 && bizType < 12000) {
            return PageConfigManager.CODE_CHAT_BC_COMMON;
        } else if (bizType >= 12000 && bizType < 13000) {
            return PageConfigManager.CODE_CHAT_DT_COMMON;
        } else if (isContentOfficial(bizType)) {
            return PageConfigManager.CODE_OFFICIAL_CONFIG_VALUE_CONTENT;
        } else if (isServiceOfficial(bizType)) {
            return PageConfigManager.CODE_OFFICIAL_CONFIG_VALUE_SERVICE;
        } else if (isNoticeOfficial(bizType)) {
            return PageConfigManager.CODE_OFFICIAL_CONFIG_VALUE_NOTICE;
        } else if (bizType >= 20000 && bizType < 30000) {
            return PageConfigManager.CODE_OFFICIAL_CONFIG_VALUE_NOTICE;
        } else {
            // Negative values, 13000-19999, and 30000 and above all reach this branch.
            return PageConfigManager.CODE_CHAT_COMMON;
        }
    }

    /**
     * Digit 2, the exact id 20003, or any digit from 5 to 9 counts as content, so the kinds
     * isUnknownOfficial matches share the content layout.
     */
    public static boolean isContentOfficial(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("isContentOfficial.(I)Z", new Object[]{Integer.valueOf(bizType)});
        }
        return checkOfficial(bizType) && (parseHundred(bizType) == 2 || bizType == 20003 || isUnknownOfficial(bizType));
    }

    /**
     * Digit 3, or the ids 20001, 20004 and 20008. Those ids have hundreds digit 0, so they do not
     * overlap the content or notice digits.
     */
    public static boolean isServiceOfficial(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("isServiceOfficial.(I)Z", new Object[]{Integer.valueOf(bizType)});
        }
        return checkOfficial(bizType) && (parseHundred(bizType) == 3 || bizType == 20001 || bizType == 20004 || bizType == 20008);
    }

    /**
     * Digit 4 or the exact id 20007; for example, 20450 and 20007 both return true.
     */
    public static boolean isNoticeOfficial(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("isNoticeOfficial.(I)Z", new Object[]{Integer.valueOf(bizType)});
        }
        return checkOfficial(bizType) && (parseHundred(bizType) == 4 || bizType == 20007);
    }

    /**
     * Hundreds digit 5 to 9 within 20000-29999, for example 20750; isContentOfficial folds these
     * into content.
     */
    public static boolean isUnknownOfficial(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("isUnknownOfficial.(I)Z", new Object[]{Integer.valueOf(bizType)});
        }
        return checkOfficial(bizType) && parseHundred(bizType) >= 5;
    }

    /**
     * Subtracting bizType % 100 before dividing by 100 drops the last two digits, then % 10 keeps
     * the hundreds digit: 20345 - 45 = 20300, then 20300 / 100 = 203, then 203 % 10 = 3. Each
     * caller in this class checks checkOfficial first with &&, so the input is 20000-29999 and the
     * result is 0-9.
     */
    private static int parseHundred(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("parseHundred.(I)I", new Object[]{Integer.valueOf(bizType)})).intValue();
        }
        try {
            return ((bizType - (bizType % 100)) / 100) % 10;
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Same 20000-29999 range that getDegradeBizType maps to 20000, and the gate for every
     * hundreds-digit check above.
     */
    private static boolean checkOfficial(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("checkOfficial.(I)Z", new Object[]{Integer.valueOf(bizType)});
        }
        return bizType >= 20000 && bizType < 30000;
    }

    /**
     * Uses the same range split as getChatDegradeConfigByBizType but returns each range's base
     * number and does not split official kinds. 10500 gives 10000, 250 gives 0 and 20345 gives
     * 20000. Anything outside the ranges, including 13000-19999, gives -1, where the string
     * version returns CODE_CHAT_COMMON.
     */
    public static int getDegradeBizType(int bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("getDegradeBizType.(I)I", new Object[]{bizType})).intValue();
        }
        if (bizType >= 10000 && bizType < 11000) {
            return 10000;
        } else if (bizType >= 0 && bizType < 10000) {
            return 0;
        } else if (bizType >= 11000 && bizType < 12000) {
            return 11000;
        } else if (bizType >= 12000 && bizType < 13000) {
            return 12000;
        } else if (bizType >= 20000 && bizType < 30000) {
            return 20000;
        } else {
            return -1;
        }

    }

}
