/*
 * Resolves the list of input-bar items (ChatInputItemVO) for a conversation from JSON arrays held
 * under keys of the "mpm_configcenter_switch" config namespace. get first tries a per-conversation
 * key built from bizType and bizSubType, then falls back by bizType range to one of several
 * default keys, whose values come from config with built-in JSON strings as the last resort.
 * preload parses four of those defaults into a shared concurrent cache and registers a config
 * listener that reparses every cached key when a new config version arrives; both take the class
 * lock around their writes. parseChatInputItemVOList turns each JSON object into a
 * ChatInputItemVO, resolving icon names to Android drawable or string resources through a small
 * LRU cache of resource ids. When the static $ipChange field is set, every method forwards its
 * arguments to it and returns that result instead of running its own body.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.compat.GroupBizType;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Apart from the one-argument get, every member is static; that instance method only delegates to
 * the static get with an empty subtype, so an instance carries no state of its own.
 */
public class InputConfigManager {

    /**
     * When non-null, each method below passes its name-and-signature string and its arguments to
     * ipc$dispatch and returns that result, cast to the method's return type, without running the
     * rest of its body; the anonymous listener checks it too.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Log tag passed to MessageLog for the parse trace and for parse errors.
     */
    private static final String TAG = "InputConfigManager";
    /**
     * Config keys in the "mpm_configcenter_switch" namespace; each names a JSON array of input
     * items and is also the key used in defaultValueMap, defaultBizTypeMap and the parsed-item
     * cache.
     */
    private static final String KEY_CONFIG_SINGLE = "mpm_chat_input_ccsingle_default";
    private static final String KEY_CONFIG_GROUP = "mpm_chat_input_ccgroup_default";
    private static final String KEY_CONFIG_WX = "mpm_chat_input_bc_default";
    private static final String KEY_CONFIG_DT = "mpm_chat_input_dingtalk_default";
    private static final String KEY_CONFIG_LIGHT_SHOP = "mpm_chat_input_light_shop_default";
    //官号
    private static final String KEY_CONFIG_OFFICIAL = "mpm_chat_input_official_default";
    //订阅号
    private static final String KEY_CONFIG_SUBSCRIBE_OFFICIAL = "mpm_chat_input_official_subscribe";

    /**
     * Fallback JSON per default key, seeded in the static block and replaceable through
     * configDefault; get and the listener pass these values as the default argument of
     * ConfigCenterManager.getConfig for the default keys.
     */
    private static final Map<String, String> defaultValueMap = new HashMap<>(8);
    /**
     * bizType used when the listener reparses a cached key; it holds exactly the four keys that
     * preload caches, and any key put into cache needs an entry here, because the listener unboxes
     * the looked-up Integer into the int parameter of parseChatInputItemVOList.
     */
    private static final Map<String, Integer> defaultBizTypeMap = new HashMap<>(8);
    /**
     * Built-in items for KEY_CONFIG_SINGLE: voice at position 0, emotion at 1, plus at 2, a goods
     * entry at 5 whose actionURL keeps ${identifier}, ${targetType}, ${targetId}, ${bizType} and
     * ${conversation_code} placeholders that this class never replaces, and six entries at
     * position 3 (shopItem, takephoto, album, shortvideo, redpacket, feedCards). Entries with
     * iconType 2 take their glyphs from string resources, and the iconType 0 plus entry takes
     * drawables.
     */
    private static final String DEFAULT_SINGLE = "[\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"goods_light\",\n" +
            "        \"selectIconURL\": \"goods_light\",\n" +
            "        \"title\": \"宝贝\",\n" +
            "        \"actionName\": \"url\",\n" +
            "        \"position\": 5,\n" +
            "        \"actionURL\": \"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_goods_select?wh_weex=true&identifier=${identifier}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&ccode=${conversation_code}\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"shop_fill\",\n" +
            "        \"title\": \"店铺\",\n" +
            "        \"actionName\": \"shopItem\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"redpacket_fill\",\n" +
            "        \"title\": \"红包\",\n" +
            "        \"actionName\": \"redpacket\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"profile_fill\",\n" +
            "        \"title\": \"个人名片\",\n" +
            "        \"actionName\": \"feedCards\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";
    /**
     * Holds the same ten entries, in the same order, as DEFAULT_SINGLE; besides being the group
     * default, get parses it directly for any bizType outside every handled range.
     */
    private static final String DEFAULT_GROUP = "[\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"sound_light\",\n" +
                                                "        \"selectIconURL\": \"keyboard_light\",\n" +
                                                "        \"actionName\": \"voice\",\n" +
                                                "        \"position\": 0\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"emoji_light\",\n" +
                                                "        \"selectIconURL\": \"keyboard_light\",\n" +
                                                "        \"actionName\": \"emotion\",\n" +
                                                "        \"position\": 1\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 0,\n" +
                                                "        \"iconURL\": \"plus_normal\",\n" +
                                                "        \"selectIconURL\": \"plus_selected\",\n" +
                                                "        \"actionName\": \"plus\",\n" +
                                                "        \"position\": 2\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"goods_light\",\n" +
                                                "        \"selectIconURL\": \"goods_light\",\n" +
                                                "        \"title\": \"宝贝\",\n" +
                                                "        \"actionName\": \"url\",\n" +
                                                "        \"position\": 5,\n" +
                                                "        \"actionURL\": \"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_goods_select?wh_weex=true&identifier=${identifier}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&ccode=${conversation_code}\"\n" +
            "    },\n" +
            "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"shop_fill\",\n" +
                                                "        \"title\": \"店铺\",\n" +
                                                "        \"actionName\": \"shopItem\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"camera_fill\",\n" +
                                                "        \"title\": \"拍照\",\n" +
                                                "        \"actionName\": \"takephoto\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"pic_fill\",\n" +
                                                "        \"title\": \"相册\",\n" +
                                                "        \"actionName\": \"album\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"video_fill\",\n" +
                                                "        \"title\": \"短视频\",\n" +
                                                "        \"actionName\": \"shortvideo\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"redpacket_fill\",\n" +
                                                "        \"title\": \"红包\",\n" +
                                                "        \"actionName\": \"redpacket\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"profile_fill\",\n" +
                                                "        \"title\": \"个人名片\",\n" +
                                                "        \"actionName\": \"feedCards\",\n" +
                                                "        \"position\": 3\n" +
                                                "    }\n" +
                                                "]";
    /**
     * Differs from DEFAULT_SINGLE by dropping the shopItem and feedCards entries and adding
     * associationInput and position entries at position 3.
     */
    private static final String DEFAULT_WX = "[\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"sound_light\",\n" +
                                             "        \"selectIconURL\": \"keyboard_light\",\n" +
                                             "        \"actionName\": \"voice\",\n" +
                                             "        \"position\": 0\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"emoji_light\",\n" +
                                             "        \"selectIconURL\": \"keyboard_light\",\n" +
                                             "        \"actionName\": \"emotion\",\n" +
                                             "        \"position\": 1\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 0,\n" +
                                             "        \"iconURL\": \"plus_normal\",\n" +
                                             "        \"selectIconURL\": \"plus_selected\",\n" +
                                             "        \"actionName\": \"plus\",\n" +
                                             "        \"position\": 2\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"goods_light\",\n" +
                                             "        \"selectIconURL\": \"goods_light\",\n" +
                                             "        \"title\": \"宝贝\",\n" +
                                             "        \"actionName\": \"url\",\n" +
                                             "        \"position\": 5,\n" +
                                             "        \"actionURL\": \"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_goods_select?wh_weex=true&identifier=${identifier}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&ccode=${conversation_code}\"\n" +
            "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"camera_fill\",\n" +
                                             "        \"title\": \"拍照\",\n" +
                                             "        \"actionName\": \"takephoto\",\n" +
                                             "        \"position\": 3\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"pic_fill\",\n" +
                                             "        \"title\": \"相册\",\n" +
                                             "        \"actionName\": \"album\",\n" +
                                             "        \"position\": 3\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"video_fill\",\n" +
                                             "        \"title\": \"短视频\",\n" +
                                             "        \"actionName\": \"shortvideo\",\n" +
                                             "        \"position\": 3\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"redpacket_fill\",\n" +
                                             "        \"title\": \"红包\",\n" +
                                             "        \"actionName\": \"redpacket\",\n" +
                                             "        \"position\": 3\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"creative_fill\",\n" +
                                             "        \"title\": \"智能联想\",\n" +
                                             "        \"actionName\": \"associationInput\",\n" +
                                             "        \"position\": 3\n" +
                                             "    },\n" +
                                             "    {\n" +
                                             "        \"iconType\": 2,\n" +
                                             "        \"iconURL\": \"location_fill\",\n" +
                                             "        \"title\": \"位置\",\n" +
                                             "        \"actionName\": \"position\",\n" +
                                             "        \"position\": 3\n" +
                                             "    }\n" +
                                             "]";
    /**
     * Has no goods, shopItem, redpacket or feedCards entries: voice, emotion and plus, then
     * takephoto, album, shortvideo and position at position 3.
     */
    private static final String DEFAULT_DTALK = "[\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"sound_light\",\n" +
                                                "        \"selectIconURL\": \"keyboard_light\",\n" +
                                                "        \"actionName\": \"voice\",\n" +
                                                "        \"position\": 0\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"emoji_light\",\n" +
                                                "        \"selectIconURL\": \"keyboard_light\",\n" +
                                                "        \"actionName\": \"emotion\",\n" +
                                                "        \"position\": 1\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 0,\n" +
                                                "        \"iconURL\": \"plus_normal\",\n" +
                                                "        \"selectIconURL\": \"plus_selected\",\n" +
                                                "        \"actionName\": \"plus\",\n" +
                                                "        \"position\": 2\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"camera_fill\",\n" +
                                                "        \"title\": \"拍照\",\n" +
                                                "        \"actionName\": \"takephoto\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"pic_fill\",\n" +
                                                "        \"title\": \"相册\",\n" +
                                                "        \"actionName\": \"album\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"video_fill\",\n" +
                                                "        \"title\": \"短视频\",\n" +
                                                "        \"actionName\": \"shortvideo\",\n" +
                                                "        \"position\": 3\n" +
                                                "    },\n" +
                                                "    {\n" +
                                                "        \"iconType\": 2,\n" +
                                                "        \"iconURL\": \"location_fill\",\n" +
                                                "        \"title\": \"位置\",\n" +
                                                "        \"actionName\": \"position\",\n" +
                                                "        \"position\": 3\n" +
                                                "    }\n" +
                                                "]";
    /**
     * Has no voice entry, so the bar starts with emotion at 1 and plus at 2, and only takephoto
     * and album sit at position 3; get uses this key for bizType 10007.
     */
    private static final String DEFAULT_LIGHT_SHOP = "[\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";

    /**
     * Two entries share position 0 (voice, and a close action whose normal and selected icons are
     * the same name), followed by emotion, plus, and takephoto, album and shortvideo at position
     * 3.
     */
    private static final String DEFAULT_OFFICIAL = "[\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"round_down\",\n" +
            "        \"selectIconURL\": \"round_down\",\n" +
            "        \"actionName\": \"close\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";

    /**
     * A single emotion entry; get reads this key only for bizType 20203.
     */
    private static final String SUBSCRIBE_OFFICIAL = "[\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    }\n" +
            "]";

    /**
     * Voice and emotion only, written on one line; get parses it directly, with no config lookup,
     * whenever bizSubType is "-2".
     */
    private static final String DEFAULT_DEGRADE = "[{\"iconType\":2,\"iconURL\":\"sound_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"voice\",\"position\":0},{\"iconType\":2,\"iconURL\":\"emoji_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"emotion\",\"position\":1}]";

    /**
     * Parsed lists for the four keys filled by preload, each replaced as a whole by the listener.
     * get returns the stored list object itself, so all callers resolving the same key share one
     * list; before preload runs it is empty and get parses on every call.
     */
    private static final ConcurrentHashMap<String, List<ChatInputItemVO>> cache = new ConcurrentHashMap<>(8);

    /**
     * iconType values as they appear in config: 0 and 1 are both treated as image icons (0 looked
     * up as a local drawable, 1 used as given), while 2 and 3 are both font icons resolved from
     * string resources.
     */
    private static final int ICON_LOCAL = 0;
    private static final int ICON_REMOTE = 1;
    private static final int ICON_FONT_2 = 2;
    private static final int ICON_FONT_3 = 3;

    /**
     * Last configVersion the listener acted on; it starts at "0", so an update that carries
     * version "0" is ignored.
     */
    private static String sLastVersion = "0";
    /**
     * Resource-id lookups keyed by a type prefix, the package name and the icon name, capped at 20
     * entries with least-recently-used eviction. The prefix keeps a drawable and a string lookup
     * of the same icon name apart in this one shared cache.
     */
    private static LruCache<String,Integer> identifierByNameCache = new LruCache<String,Integer>(20);

    static {
        // Seeds each fallback with whatever the config returns for that key when the class loads,
        // with the built-in JSON as the default argument; later reads in get and in the listener
        // then pass these seeded values as their own defaults.
        defaultValueMap.put(KEY_CONFIG_SINGLE, ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SINGLE, DEFAULT_SINGLE));
        defaultValueMap.put(KEY_CONFIG_GROUP,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_GROUP, DEFAULT_GROUP));
        defaultValueMap.put(KEY_CONFIG_WX, ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_WX, DEFAULT_WX));
        defaultValueMap.put(KEY_CONFIG_DT, ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_DT, DEFAULT_DTALK));
        defaultValueMap.put(KEY_CONFIG_LIGHT_SHOP, ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_LIGHT_SHOP, DEFAULT_LIGHT_SHOP));
        defaultValueMap.put(KEY_CONFIG_OFFICIAL, ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_OFFICIAL, DEFAULT_OFFICIAL));
        defaultValueMap.put(KEY_CONFIG_SUBSCRIBE_OFFICIAL, ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SUBSCRIBE_OFFICIAL, SUBSCRIBE_OFFICIAL));

        // Only four keys get a bizType. 10001, 12001 and 11001 are parsed from literals, and the
        // group value from GroupBizType.common.code(), which has to be a numeric string or
        // Integer.parseInt throws and class initialisation fails.
        defaultBizTypeMap.put(KEY_CONFIG_SINGLE,Integer.parseInt("10001"));
        defaultBizTypeMap.put(KEY_CONFIG_GROUP,Integer.parseInt(GroupBizType.common.code()));
        defaultBizTypeMap.put(KEY_CONFIG_DT,Integer.parseInt("12001"));
        defaultBizTypeMap.put(KEY_CONFIG_WX,Integer.parseInt("11001"));
    }


    /**
     * Replaces or adds the fallback JSON for a key. It changes only later reads that use
     * defaultValueMap (the range fallbacks in get and the listener's reparse), not lists already
     * held in cache.
     */
    public static void configDefault(String configKey, String configValue) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("configDefault.(Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{configKey, configValue});
            return;
        }

        defaultValueMap.put(configKey, configValue);
    }

    public static void preload() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("preload.()V", new Object[0]);
            return;
        }
        // The listener is registered before the cache is filled. An update that lands while the
        // puts run is then not lost, because the listener waits for the puts and then reparses.
        listening();
        // Each key is parsed with the same bizType that defaultBizTypeMap records for it, and with
        // the built-in JSON rather than defaultValueMap as default, so a configDefault call made
        // before preload does not shape these first lists.
        synchronized (InputConfigManager.class) {
        cache.put(KEY_CONFIG_SINGLE, parseChatInputItemVOList(Integer.parseInt("10001"), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SINGLE, DEFAULT_SINGLE)));
        cache.put(KEY_CONFIG_GROUP, parseChatInputItemVOList(Integer.parseInt(GroupBizType.common.code()), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_GROUP, DEFAULT_GROUP)));
        cache.put(KEY_CONFIG_DT, parseChatInputItemVOList(Integer.parseInt("12001"), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_DT, DEFAULT_DTALK)));
        cache.put(KEY_CONFIG_WX, parseChatInputItemVOList(Integer.parseInt("11001"), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_WX, DEFAULT_WX)));
        }
    }

    // 配置更新时重新解析已缓存的默认配置
    private static void listening() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("listening.()V", new Object[0]);
            return;
        }

        // The listener is registered for the one namespace that holds every input key; the
        // namespace argument passed back to onConfigUpdate is not checked.
        String namespace = "mpm_configcenter_switch";
        OConfigListener oConfigListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map map) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("lambda$listening$118.(Ljava/lang/String;Ljava/util/Map;)V",
                            new Object[]{namespace, map});
                    return;
                }

                // "configVersion" is cast to String; an update whose version equals the last one
                // acted on returns at once, so two callbacks both carrying version "5" cause only
                // one reparse.
                String configVersion = (String) map.get("configVersion");
                if (configVersion.equals(sLastVersion)) {
                    return;
                }
                // A "fromCache" value that is present and not the string "false" ends the callback
                // before sLastVersion changes, so the same version arriving later without that
                // flag is still handled.
                if (map.get("fromCache") != null && !"false".equals(map.get("fromCache"))) {
                    // 来自缓存的配置不更新
                    return;
                }
                // The version is recorded before the reparse and outside the class lock, so a
                // second callback with the same version returns at the first check even while this
                // reparse is still running.
                sLastVersion = configVersion;
                synchronized (InputConfigManager.class) {
                // Only keys already present in cache are reparsed: before preload fills it an
                // update changes nothing, and keys get never caches (light shop, official,
                // subscribe) are read fresh on each get call anyway.
                for (Map.Entry<String, List<ChatInputItemVO>> entry : cache.entrySet()) {
                    String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", entry.getKey(), defaultValueMap.get(entry.getKey()));
                    // An empty value for a key leaves the previously parsed list in place rather
                    // than caching an empty list.
                    if (TextUtils.isEmpty(config)) {
                        continue;
                    }
                    // Replacing the value of an existing key while iterating a ConcurrentHashMap
                    // is allowed and does not disturb the iteration. The bizType comes from
                    // defaultBizTypeMap, so any bizType-dependent parse rule sees that default
                    // value, not a conversation's own bizType.
                    cache.put(entry.getKey(), parseChatInputItemVOList(defaultBizTypeMap.get(entry.getKey()), config));
                }
                }

            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{namespace}, oConfigListener, false);
    }


    /**
     * 获取输入栏配置：
     * 1、bizSubType 为 -2 时直接返回降级配置
     * 2、会话存在对应的配置时使用对应配置，否则按 bizType 所在区间回退到默认配置
     * @param bizType  会话类型
     * @param bizSubType  如果指定了bizSubType则优先使用。
     */
    public static List<ChatInputItemVO> get(int bizType, String bizSubType) {
        // Resolution order, e.g. get(10003, "vip"): read key "mpm_chat_input_10003_vip" with an
        // empty default; if that yields no items, 10003 lies in 10000–10999 and is not 10007, so
        // the cached single list is returned, or KEY_CONFIG_SINGLE is parsed when nothing is
        // cached.
        IpChange change = $ipChange;
        if (change != null) {
            return (List<ChatInputItemVO>) change.ipc$dispatch("get.(ILjava/lang/String;)Ljava/util/List;",
                    new Object[]{bizType, bizSubType});
        }

        // The degrade list is parsed anew on every call and ignores every config key.
        if ("-2".equals(bizSubType)){
            return parseChatInputItemVOList(bizType,DEFAULT_DEGRADE);
        }
        // The empty default means an absent per-conversation key parses to an empty list.
        List<ChatInputItemVO> itemList = parseChatInputItemVOList(bizType,
            ConfigCenterManager.getConfig("mpm_configcenter_switch", ofInputConfigKey(bizType, bizSubType), ""));
        // A per-conversation value that is empty, unparsable or an empty array all end up as an
        // empty list here, so each case falls through to the bizType range defaults.
        if (itemList != null && itemList.size() != 0){
            return itemList;
        }
        if (bizType >= 10000 && bizType < 11000) {
            if (bizType == 10007){   // 10007 走轻店配置
                List<ChatInputItemVO> cacheItemList = cache.get(KEY_CONFIG_LIGHT_SHOP);
                if (cacheItemList != null) {
                    return cacheItemList;
                }

                // Parsed with the caller's bizType from the light-shop key, with defaultValueMap
                // supplying the fallback JSON.
                return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_LIGHT_SHOP, defaultValueMap.get(KEY_CONFIG_LIGHT_SHOP)));
            }
            List<ChatInputItemVO> cacheItemList = cache.get(KEY_CONFIG_SINGLE);
            if (cacheItemList != null) {
                return cacheItemList;
            }
            // Every other bizType in 10000–10999 shares the single-chat key.
            return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SINGLE, defaultValueMap.get(KEY_CONFIG_SINGLE)));
        }else if (bizType >= 0 && bizType < 10000){

            // Within 0–9999 only the GroupBizType.common value may take the cached group list; any
            // other value in this range reparses the group key with its own bizType, so
            // bizType-dependent parse rules such as the emotion red point in
            // parseChatInputItemVOList see the real value.
            if (bizType == defaultBizTypeMap.get(KEY_CONFIG_GROUP)) {
                List<ChatInputItemVO> cacheItemList = cache.get(KEY_CONFIG_GROUP);
                if (cacheItemList!= null) {
                    return cacheItemList;
                }
            }

            return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_GROUP, defaultValueMap.get(KEY_CONFIG_GROUP)));
        }else if (bizType >= 11000 && bizType < 12000) {
            // All of 11000–11999 share the cached KEY_CONFIG_WX list, falling back to a fresh
            // parse when it is not cached.
            List<ChatInputItemVO> cacheItemList = cache.get(KEY_CONFIG_WX);
            if (cacheItemList!= null) {
                return cacheItemList;
            }

            return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_WX, defaultValueMap.get(KEY_CONFIG_WX)));
        } else if (bizType >= 12000 && bizType < 13000) {
                // All of 12000–12999 share the cached KEY_CONFIG_DT list in the same way.
                List<ChatInputItemVO> cacheItemList = cache.get(KEY_CONFIG_DT);
            if (cacheItemList!= null) {
                return cacheItemList;
            }

            return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_DT, defaultValueMap.get(KEY_CONFIG_DT)));
        } else if (bizType >= 20000 && bizType < 30000){
            // Nothing in 20000–29999 is cached; 20203 reads the subscribe key and every other
            // value in the range reads the official key, parsed on each call.
            if (bizType == Integer.parseInt("20203") ){
                return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SUBSCRIBE_OFFICIAL, defaultValueMap.get(KEY_CONFIG_SUBSCRIBE_OFFICIAL)));
            }

            return parseChatInputItemVOList(bizType,ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_OFFICIAL, defaultValueMap.get(KEY_CONFIG_OFFICIAL)));
        }

        // Anything else, including negative values and the gaps 13000–19999 and 30000 upwards,
        // gets the built-in group JSON without any config read.
        return parseChatInputItemVOList(bizType,DEFAULT_GROUP);
    }

    /**
     * Equivalent to the static get with an empty subtype, which makes ofInputConfigKey return the
     * bare "mpm_chat_input_" + bizType key.
     */
    public List<ChatInputItemVO> get(int bizType){
        IpChange change = $ipChange;
        if (change != null) {
            return (List<ChatInputItemVO>) change.ipc$dispatch("get.(I)Ljava/util/List;",
                    new Object[]{this, bizType});
        }

        return get(bizType,"");
    }

    /**
     * 解析配置
     */
    private static List<ChatInputItemVO> parseChatInputItemVOList(int bizType,String config){
        // Each call builds and returns a new list; an empty config, or an array that parses to
        // null, gives an empty list, and a JSONException is logged and the items added before it
        // are returned.
        IpChange change = $ipChange;
        if (change != null) {
            return (List<ChatInputItemVO>) change.ipc$dispatch("parseChatInputItemVOList.(ILjava/lang/String;)Ljava/util/List;",
                    new Object[]{bizType, config});
        }

        List<ChatInputItemVO> itemList = new ArrayList<>();

        if (TextUtils.isEmpty(config)){
            return itemList;
        }

        try {
            // The whole raw config string is logged at debug level on every parse.
            MessageLog.d(TAG,"parseChatInputItemVOList:" + config);
            JSONArray items = JSON.parseArray(config);
            if (items == null){
                return itemList;
            }
            for (int i=0;i<items.size();i++){
                JSONObject item = items.getJSONObject(i);
                // Null array elements are skipped rather than ending the parse.
                if (item == null){
                    continue;
                }
                // getIntValue yields 0 when "iconType" is missing, so an entry without it is
                // treated as a local drawable icon.
                int configIconType = item.getIntValue("iconType");
                // 图片图标归为 0，字体图标归为 2
                int iconType = configIconType;
                // For example a configured 1 becomes 0 and a 3 becomes 2; any other number, such
                // as 5, is kept as is and goes through the image branch below with iconURL used as
                // given.
                if (configIconType == ICON_LOCAL || configIconType == ICON_REMOTE){
                    iconType = ICON_LOCAL;
                }else if (configIconType == ICON_FONT_2 || configIconType == ICON_FONT_3){
                    iconType = ICON_FONT_2;
                }

                // A missing "position" likewise reads as 0; the LEFT value set next is overwritten
                // by ChatInputPosition.valueOf before any use.
                int position = item.getIntValue("position");
                IChatInputView.ChatInputPosition chatInputPosition = IChatInputView.ChatInputPosition.LEFT;
                chatInputPosition = IChatInputView.ChatInputPosition.valueOf(position);

                // Both title and selected title start as the configured "title" (null when
                // absent), and actionURL is copied as written, placeholders included.
                ChatInputItemVO chatInputItemVO = new ChatInputItemVO(iconType,item.getString("actionName"),chatInputPosition);
                chatInputItemVO.setTitle(item.getString("title"),item.getString("title"));
                chatInputItemVO.setActionUrl(item.getString("actionURL"));
                String iconURL = item.getString("iconURL");
                String selectIconURL = item.getString("selectIconURL");
                // Font icon names map to string resources "uik_icon_" + name, e.g. "sound_light"
                // becomes uik_icon_sound_light; a name with no such resource gives an empty
                // string. On the PANEL the two glyph strings become the icon pair, elsewhere they
                // replace the title pair and overwrite the configured title.
                if (iconType == ICON_FONT_2){
                    int name = getStringIdByName(Env.getApplication(),iconURL);
                    int selectName = getStringIdByName(Env.getApplication(),selectIconURL);
                    String normal = (name != 0 ? Env.getApplication().getString(name): "");
                    String select = (selectName != 0 ? Env.getApplication().getString(selectName): "");

                    if (chatInputPosition == IChatInputView.ChatInputPosition.PANEL) {
                        chatInputItemVO.setIconUrl(normal, select);
                    }else {
                        chatInputItemVO.setTitle(normal,select);
                    }
                }else {
                    // Only items whose iconType ended up as 0 (configured 0 or 1) and that sit
                    // outside the panel get a fixed 30 by 30 size; a kept unknown type such as 5
                    // does not.
                    if (iconType == ICON_LOCAL &&  chatInputPosition != IChatInputView.ChatInputPosition.PANEL){
                        chatInputItemVO.setSize(30,30);
                    }

                    // Only a configured 0 resolves names as drawables "alimp_chat_input_" + name,
                    // e.g. "plus_normal" becomes alimp_chat_input_plus_normal, wrapped by
                    // SchemeInfo.wrapRes; type 1 and unknown types pass iconURL and selectIconURL
                    // through unchanged.
                    if (configIconType == ICON_LOCAL){
                        //根据drawable名称获取R.id
                        chatInputItemVO.setIconUrl(
                            SchemeInfo.wrapRes(getDrawableIdByName(Env.getApplication(),iconURL)),
                            SchemeInfo.wrapRes(getDrawableIdByName(Env.getApplication(),selectIconURL)));
                    }else {
                        chatInputItemVO.setIconUrl(iconURL,selectIconURL);
                    }
                }
                // Runs after the titles are final, because for image icons it copies the title
                // pair into the content description.
                fixContentDescription(chatInputItemVO);
                // getBooleanValue gives false when "showRedPoint" is absent, which the next check
                // relies on to tell a missing flag from an explicit false.
                chatInputItemVO.showNewTip = item.getBooleanValue("showRedPoint");
                // 未配置 showRedPoint 时，saohuo 群的表情入口默认显示红点
                if (!item.containsKey("showRedPoint") && TextUtils.equals(bizType+"", GroupBizType.saohuo.code()) && TextUtils.equals(chatInputItemVO.actionName, "emotion")){
                    chatInputItemVO.showNewTip = true;
                }
                // newTipUrl is copied as written, and is null when the entry lacks it.
                chatInputItemVO.newTipUrl = item.getString("newTipUrl");
                itemList.add(chatInputItemVO);
            }

        } catch (JSONException jsonException) {
            // Only JSONException is caught; its stack trace goes both to standard error and to
            // MessageLog.
            jsonException.printStackTrace();
            MessageLog.e(TAG,"parseChatInputItemVOList:" + Log.getStackTraceString(jsonException));
        }

        return itemList;
    }

    /**
     * A null item is ignored. Type 0 items use their current title pair as content description;
     * type 2 items get one fixed resource string, the same for both states, only for the voice and
     * emotion actions, and every other font item is left without one here.
     */
    public static void fixContentDescription(ChatInputItemVO chatInputItemVO) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("fixContentDescription.(Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;)V",
                    new Object[]{chatInputItemVO});
            return;
        }

        if (chatInputItemVO == null) {
            return;
        }
        if (chatInputItemVO.type == ICON_LOCAL) {
            chatInputItemVO.setContentDescription(chatInputItemVO.title,chatInputItemVO.selectTitle);
        } else if (ICON_FONT_2 == chatInputItemVO.type) {
            if (TextUtils.equals("voice", chatInputItemVO.actionName)) {
                chatInputItemVO.setContentDescription(Env.getApplication().getString(R.string.alimp_chat_input_item_voice_tip),Env.getApplication().getString(R.string.alimp_chat_input_item_voice_tip));
            } else if (TextUtils.equals("emotion", chatInputItemVO.actionName)) {
                chatInputItemVO.setContentDescription(Env.getApplication().getString(R.string.alimp_chat_input_item_expression_tip),Env.getApplication().getString(R.string.alimp_chat_input_item_expression_tip));
            }

        }
    }

    /**
     * Resolves "alimp_chat_input_" + name among the drawables of the context's package;
     * getIdentifier returns 0 when no such resource exists, and that 0 is cached and later wrapped
     * like any other id. A null name is concatenated as the text "null".
     */
    private  static int getDrawableIdByName(Context ctx,String name){
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getDrawableIdByName.(Landroid/content/Context;Ljava/lang/String;)I",
                    new Object[]{ctx, name})).intValue();
        }

        //同一次启动过程中不会变
        String key = "drawbale_" + ctx.getPackageName()+"_"+name;
        // A cached id, including a cached 0, is returned without touching Resources until the LRU
        // evicts it.
        Integer id = identifierByNameCache.get(key);
        if (id != null) {
            return id;
        }

        id = ctx.getResources().getIdentifier("alimp_chat_input_" + name, "drawable",
                ctx.getPackageName());

        // The key includes the package name, so contexts from different packages never share an
        // entry.
        identifierByNameCache.put(key,id);

        return id;
    }

    /**
     * Same lookup as getDrawableIdByName but for string resources named "uik_icon_" + name, under
     * a separate key prefix; a result of 0 makes the caller use an empty string.
     */
    private  static int getStringIdByName(Context ctx,String name){
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getStringIdByName.(Landroid/content/Context;Ljava/lang/String;)I",
                    new Object[]{ctx, name})).intValue();
        }

        //同一次启动过程中不会变
        String key = "string_" + ctx.getPackageName()+"_"+name;
        // A cached id, including a cached 0 for a missing resource, skips the getIdentifier call.
        Integer id = identifierByNameCache.get(key);
        if (id != null) {
            return id;
        }

        id = ctx.getResources().getIdentifier("uik_icon_" + name, "string",
                ctx.getPackageName());

        identifierByNameCache.put(key,id);

        return id;
    }

    /**
     * Builds the per-conversation key, e.g. (10001, "") gives "mpm_chat_input_10001" and (10001,
     * "x") gives "mpm_chat_input_10001_x"; a null subtype counts as empty.
     */
    private static String ofInputConfigKey(int bizType, String bizSubType) {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("ofInputConfigKey.(ILjava/lang/String;)Ljava/lang/String;",
                    new Object[]{bizType, bizSubType});
        }

        String baseConfigKey = "mpm_chat_input_" + bizType;
        if (TextUtils.isEmpty(bizSubType)) {
            return baseConfigKey;
        }
        return baseConfigKey + "_" + bizSubType;
    }
}
