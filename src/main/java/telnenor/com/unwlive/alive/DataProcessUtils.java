/*
 * Helpers for the live room: URL checks against fixed login patterns and a configured blacklist,
 * parsing of card query data, and recognizing one message type and reading its extend field.
 * Settings come through getStringOrange, which reads the live_config namespace of the IOrange
 * service obtained from UNWManager. When that service is absent, it falls back to the given
 * default. Every static method first defers to the $ipChange hook when it is set.
 */
package telnenor.com.unwlive.alive;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DataProcessUtils {
    /**
     * Regular expressions tried with find(), so each can match anywhere inside a URL. The trailing
     * (.*) groups accept any suffix.
     */
    private final static String[] LOGIN_URLS = {
            "((https|http)://)login.(m|wapa|waptest).(taobao|tmall).com/(login/){0,1}login.htm(.*)",
            "((https|http)://)login.tmall.com(.*)",
            "((https|http)://)login.taobao.com/member/login.jhtml(.*)",
            "(http|https)://login.(taobao|tmall).com/login/(.*)",
            "http://login.m.taobao.com/minisdk/login.htm",
            "https://oauth.m.taobao.com/authorize",
    };

    private static final String NAME_SPACE = "live_config";
    /**
     * 跳转url黑名单的orange配置key
     */
    private static final String BLACK_URL = "blackUrl";

    public static transient volatile IpChange $ipChange;

    /**
     * 判断url是否为淘系登录页面地址
     */
    public static boolean isTaoLoginUrl(String url) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isTaoLoginUrl.(Ljava/lang/String;)Z", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (int i = 0; i < LOGIN_URLS.length; i++) {
            if (Pattern.compile(LOGIN_URLS[i], Pattern.DOTALL).matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    public static final String FUNCTION_SHOW_CLOSE_BTN_KEY = "closeBtn";
    public static final String FUNCTION_FINISH_ACTIVITY_KEY = "finishActivity";
    public static final String FUNCTION_JS_BRIDGE_KEY = "JSBridge";
    public static final String FUNCTION_GIFT_KEY = "gift";
    public static final String FUNCTION_LINK_KEY = "link";
    public static final String FUNCTION_IS_TBLIVEAPP_KEY = "isTBLiveAPP";
    public static final String FUNCTION_REPORT_URL_FOR_TAOBAO_KEY = "reportUrlForTaoBao";
    public static final String FUNCTION_SWIPE_SCROLL_KEY = "swipeScroll";
    public static final String FUNCTION_HORIZONTAL_SCROLL_KEY = "horizontalScroll";
    public static final String FUNCTION_VERTICAL_SCROLL_KEY = "upDownScroll";
    public static final String FUNCTION_WEEX_EAGLE_KEY = "weexEagle";
    public static final String FUNCTION_FLOATING_WINDOW_KEY = "floatingWindow";
    public static final String FUNCTION_CLOSE_VIDEO_BACKGROUND_PLAY_KEY = "closeBgVideoPlay";
    public static final String FUNCTION_SHOW_ANCHOR_LEAVE_VIEW_KEY = "showAnchorLeaveView";
    public static final String FUNCTION_TIME_SHIFT_KEY = "timeShift";
    public static final String FUNCTION_ITEM_VIDEO_KEY = "itemVideo";
    public static final String FUNCTION_CPC_KEY = "cpc";
    public static final String FUNCTION_VIDEO_RATE_KEY = "videoRate";
    public static final String FUNCTION_ENABLE_POP_RECOMMEND_KEY = "popRecommend";
    public static final String FUNCTION_RECOMMEND_LIVE_API_KEY = "recommend_live_api";
    public static final String FUNCTION_RECOMMEND_LIVE_API_DEFAULT =
            "mtop.com.etao.live.recommend.list";
    public static final String FUNCTION_CHANGE_LANDSCAPE_BTN_KEY = "changeLandscapeBtn";

    public static final String PLAYER_SHOW_HOUR_KEY = "showHour";
    public static final String FUNCTION_ADD_CART_KEY = "addCart";
    public static final String GOODS_LIST_WEEXURL = "goodsListWeexUrl";
    public static final String GOODS_LIST_WEEXURL_DEFAULT = "https://market.m.taobao.com/app/etao/alive-item-list/pages/index?wh_weex=true";

    public static final String MSG_COMPONENT_TYPE = "msgType";
    public static final String MSG_COMPONENT_TYPE_DEFAULT = "10086";

    public static final String MSG_COMPONENT_NAME = "msgComponentName";
    public static final String MSG_COMPONENT_NAME_DEFAULT = "etao-coupon-btn";

    public static final String FUNCTION_ANCHOR_GUARD_KEY = "enableAnchorGuard";

    /**
     * Returns the recommend-list API name from config, falling back to
     * FUNCTION_RECOMMEND_LIVE_API_DEFAULT.
     */
    public static String getRecommendLiveApi() {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getRecommendLiveApi.()Ljava/lang/String;", new Object[0]);
        }
        return getStringOrange(DataProcessUtils.FUNCTION_RECOMMEND_LIVE_API_KEY, DataProcessUtils.FUNCTION_RECOMMEND_LIVE_API_DEFAULT);
    }

    /**
     * 判断跳转url是否为黑名单
     */
    public static boolean isBlackUrl(String url) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isBlackUrl.(Ljava/lang/String;)Z", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The blackUrl value is a comma-separated list of regular expressions; an empty or unset
        // value means no URL is blacklisted. With the value foo,bar, any URL containing bar
        // returns true, because find() matches substrings.
        String configInfo = "";
        configInfo = getStringOrange(BLACK_URL, "");
        if (!TextUtils.isEmpty(configInfo)) {
            String[] regulars = configInfo.split(",");
            for (int i = 0; i < regulars.length; i++) {
                if (Pattern.compile(regulars[i], Pattern.DOTALL).matcher(url).find()) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * 解析cardQuery接口的卡片数据，仅在含有estBuyPriceTxt时返回，否则返回null
     */
    public static Map<String, String> transfCardInfo(String responseJsonData) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map<String, String>) ipChange.ipc$dispatch("transfCardInfo.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{responseJsonData});
        }

        // Starts as an empty map so the lookups below still work when parsing fails. Parse errors
        // are only printed.
        Map<String, String> card = new HashMap<>();
        boolean hasEstBuyPriceTxt = false;

        try {
            JSONArray jsonData = JSONArray.parseArray(responseJsonData);
            if (jsonData != null && jsonData.size() > 0) {
                // Only the first array element is converted and any further cards are ignored. A
                // click event is tracked when a UT adapter exists.
                card = JsonUtils.convertToMap(jsonData.getJSONObject(0).toString());

                if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                    TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "cardMsgDataTransfer", new HashMap<String, String>());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // extendVal holds JSON text whose business field is itself JSON text, so it is parsed
        // twice, with org.json. A missing or malformed layer throws, the exception is swallowed,
        // and the flag stays false.
        String externalVal = card.get("extendVal");
        if (!TextUtils.isEmpty(externalVal)) {
            try {
                JSONObject extendVal = new JSONObject(externalVal);
                String business = extendVal.optString("business");
                String estBuyPriceTxt = new JSONObject(business).optString("estBuyPriceTxt");
                if (!TextUtils.isEmpty(estBuyPriceTxt)) {
                    hasEstBuyPriceTxt = true;
                    try {
                        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "PM_showgoodMs", new HashMap<String, String>());
                        }
                    } catch (Exception ex) {
                        //ignore
                    }

                }
            } catch (Exception e) {
                //ignore
            }
        }

        // The map is returned only when estBuyPriceTxt is non-empty. For example, an extendVal
        // whose business text has estBuyPriceTxt 9.9 yields the card map, while an extendVal
        // without business text yields null.
        return hasEstBuyPriceTxt ? card : null;
    }

    /**
     * 判断是否是指定的etao消息
     */
    public static boolean isEtaoMsg(String msgType, String msgBody) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isEtaoMsg.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{msgType, msgBody});
        }
        // Both strings must be non-empty. The type is compared with the configured msgType
        // (default 10086), and the body's name field with msgComponentName (default
        // etao-coupon-btn). Under default config, type 10086 with body {"name":"etao-coupon-btn"}
        // returns true.
        if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(msgBody)) {
            boolean typeresult = TextUtils.equals(msgType, getStringOrange(MSG_COMPONENT_TYPE, MSG_COMPONENT_TYPE_DEFAULT));
            if (typeresult) {
                com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.parseObject(msgBody);
                if (jsonObject != null) {
                    String component = jsonObject.getString("name");
                    if (!TextUtils.isEmpty(component) && TextUtils.equals(component, getStringOrange(MSG_COMPONENT_NAME, MSG_COMPONENT_NAME_DEFAULT))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 解析获取etao消息扩展字段
     */
    public static String getEtaoMsgExtend(String msgBody) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getEtaoMsgExtend.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{msgBody});
        }
        // Returns an empty string for an empty body, when parsing yields null, or when the
        // components array is missing or empty. Otherwise it reads etaoExtend from the first
        // component's data object, which gives null if that key is absent.
        String extend = "";

        if (TextUtils.isEmpty(msgBody)) {
            return extend;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.parseObject(msgBody);
        if (jsonObject != null) {
            JSONArray array = jsonObject.getJSONArray("components");
            if (array != null && array.size() > 0) {
                extend = ((com.alibaba.fastjson.JSONObject) array.get(0)).getJSONObject("data").getString("etaoExtend");
            }
        }

        return extend;
    }

    /**
     * Reads key from the live_config namespace. The default is returned here only when no IOrange
     * service is registered; otherwise the service's getConfig decides the result.
     */
    public static String getStringOrange(String key, String defaultValue) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getStringOrange.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultValue});
        }
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);

        if (iOrange != null) {
            return iOrange.getConfig(NAME_SPACE, key, defaultValue);
        }
        return defaultValue;
    }
}
