/*
 * Central table of the app's pages. Each public static PageInfo pairs a route path with the
 * Activity class that shows it, and other code refers to pages through these constants.
 * Construction happens during class initialization in source order: first the field initializers
 * above the static block, then the block, then PAGE_NINE_REBATE, taken from HomeAppinfo. Some
 * pages are built with an extra int or boolean argument, and some have setEnterAni(0) chained on.
 * Two paths can lead to one screen, as ws-uc and mine both do.
 */
package com.taobao.sns.router;

import telnenor.com.unwrouter.PageInfo;

import com.telnenor.base.activity.UNWGeneralContainerActivity;
import com.android.alibaba.ip.runtime.IpChange;
import com.gartatra.DynamicLayoutActivity;
import com.cyrarex.pha.EtaoPHAActivity;
import com.taobao.android.address.wrapper.AddressEntranceActivity;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.init.HomeAppinfo;
import com.taobao.etao.app.home.view.NewHomeActivity;
import com.taobao.etao.app.temai.TemaiActivity;
import com.taobao.etao.newcart.NewCartActivity;
import com.taobao.etao.order.NewOrderActivity;
import com.taobao.etao.order.WeexAddressActivity;
import com.taobao.etao.weex.WeexGeneralActivity;
import com.taobao.sns.activity.DetailContainerActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.activity.LaunchGuideActivity;
import com.taobao.sns.activity.WebViewTabActivity;
import com.taobao.sns.app.advertise.SplashAdActivity;
import com.taobao.sns.app.favgoods.FavActivity;
import com.taobao.sns.app.feedback.FeedbackActivity;
import com.taobao.sns.app.message.MessageActivity;
import com.taobao.sns.app.mypoint.MyPointActivity;
import com.taobao.sns.app.newuser.NewUserActivity;
import com.taobao.sns.app.photo.AlbumActivity;
import com.taobao.sns.app.rebate.TransportHeaderActivity;
import com.taobao.sns.app.rebateorder.RebateOrderActivity;
import com.taobao.sns.app.report.ReportActivity;
import com.taobao.sns.app.scan.NewScanActivity;
import com.taobao.sns.app.scan.ScanActivity;
import com.taobao.sns.app.setting.PersonalizedSettingActivity;
import com.taobao.sns.app.setting.PrivacySettingActivity;
import com.taobao.sns.app.setting.SettingActivity;
import com.taobao.sns.app.supersave.SuperSaveActivity;
import com.taobao.sns.app.similarity.SimilarActivity;
import com.taobao.sns.app.uc.EtaoPreLoginActivity;
import com.taobao.sns.app.uc.PreLoginActivity;
import com.taobao.sns.app.uc.UserCenterActivity;
import com.taobao.sns.footprint.FootprintActivity;
import com.taobao.sns.fragment.FragmentContainerActivity;
import com.taobao.sns.live.EtaoLiveRoomActivity;
import com.yanzhenjie.permission.PermissionActivity;

/**
 * Holds only constants plus a patch hook; nothing here is created per instance.
 */
public class AppPageInfo {
    /**
     * ADDRESS and ADDRESSWEEX are two address pages with different Activities, routed as address
     * and weex-address.
     */
    public static final PageInfo ADDRESS;
    public static final PageInfo ADDRESSWEEX;
    public static final PageInfo ORDER_NEW;
    /**
     * Explicitly null, so init() does nothing of its own unless a patch replaces this field.
     */
    public static transient volatile IpChange $ipChange = null;
    public static final PageInfo PAGE_ADV;
    public static final PageInfo PAGE_BASEVC;
    public static final PageInfo PAGE_DETAIL_WEBVIEW;
    public static final PageInfo PAGE_DYNAMIC;
    public static final PageInfo PAGE_ETAO_PRE_LOGIN;
    public static final PageInfo PAGE_FAV;
    public static final PageInfo PAGE_FEED_BACK;
    public static final PageInfo PAGE_FOOTPRINT;
    public static final PageInfo PAGE_FRAGMENT_CONTAINER;
    public static final PageInfo PAGE_GUIDE;
    public static final PageInfo PAGE_HOME;
    public static final PageInfo PAGE_LAUNCH;
    public static final PageInfo PAGE_LIVE_ROOM;
    public static final PageInfo PAGE_MSG;
    public static final PageInfo PAGE_MY_POINT;
    public static final PageInfo PAGE_MY_REBATE_ORDER;
    public static final PageInfo PAGE_NEWHOME;
    public static final PageInfo PAGE_NEW_SCAN;
    public static final PageInfo PAGE_NEW_USER_RABATE;
    public static final PageInfo PAGE_PERMISSION;
    public static final PageInfo PAGE_PERSONALIZED_SETTING;
    public static final PageInfo PAGE_PHA;
    public static final PageInfo PAGE_PRE_LOGIN;
    public static final PageInfo PAGE_PRIVACY_SETTING;
    public static final PageInfo PAGE_REBATE;
    public static final PageInfo PAGE_SCAN;
    public static final PageInfo PAGE_SETTING;
    public static final PageInfo PAGE_SHOP_CART;
    public static final PageInfo PAGE_SHOP_NEWCART;
    public static final PageInfo PAGE_SIMILAR;
    public static final PageInfo PAGE_TEMAI;
    public static final PageInfo PAGE_USER_CENTER;
    public static final PageInfo PAGE_USER_CENTER2;
    public static final PageInfo PAGE_WEB_VIEW;
    public static final PageInfo PAGE_WEB_VIEW_HOME;
    public static final PageInfo PAGE_WEEX;
    /**
     * The only String among the page constants: a bare page name with no PageInfo, so this class
     * binds no Activity to it.
     */
    public static final String PAGE_ALIPAY_SIGN = "alipaysign";
    /**
     * Pages of the older community screens, opened only by their own start methods: they carry no
     * path, so no link routes to them.
     */
    public static final PageInfo PAGE_REPORT = new PageInfo(null, ReportActivity.class);
    public static final PageInfo PAGE_ALBUM = new PageInfo(null, AlbumActivity.class);
    public static final PageInfo PAGE_SUPER_SAVE = new PageInfo(null, SuperSaveActivity.class);
    public static final PageInfo PAGE_TOPIC = new PageInfo(null, com.taobao.sns.app.topic.TopicActivity.class);
    public static final PageInfo PAGE_DISCUSS_DETAIL = new PageInfo(null, com.taobao.sns.app.discuss.DiscussDetailActivity.class);
    public static final PageInfo PAGE_USER_INFO = new PageInfo(null, com.taobao.sns.app.individual.IndividualActivity.class);
    public static final PageInfo PAGE_CREATE_ISSUE = new PageInfo(null, com.taobao.sns.app.issue.IssueActivity.class);
    // The MetaX user center; MetaXMineRouter sends "ws-uc" and "mine" here while its switch is on.
    public static final PageInfo PAGE_METAX_MINE = new PageInfo(null, com.taobao.etao.metax.MetaXActivity.class).setEnterAni(0);
    // The notification settings, which the resident notification's settings button opens ("ws-setting-message").
    public static final PageInfo PAGE_NOTIFICATION_SETTING = new PageInfo(EtaoJumpInterceptor.PAGE_NOTIFICATION_SETTING,
            com.taobao.sns.app.setting.NotificationSettingActivity.class);

    static {
        // The home page is built into a local first and then assigned; the field holds whatever
        // setEnterAni returns. The int third argument is passed straight to PageInfo.
        PageInfo enterAni = new PageInfo("ws-home", HomeActivity.class, 603979776).setEnterAni(0);
        PAGE_HOME = enterAni;
        // ws-newhome opens a different Activity from ws-home but gets the same int and
        // enter-animation setting, so the two pages differ only in their screen class.
        PageInfo enterAni2 = new PageInfo("ws-newhome", NewHomeActivity.class, 603979776).setEnterAni(0);
        PAGE_NEWHOME = enterAni2;
        PAGE_LAUNCH = new PageInfo("ws-launch", LaunchActivity.class);
        PAGE_GUIDE = new PageInfo("ws-guide", LaunchGuideActivity.class);
        ADDRESS = new PageInfo("address", AddressEntranceActivity.class);
        ADDRESSWEEX = new PageInfo("weex-address", WeexAddressActivity.class);
        PAGE_ADV = new PageInfo("ws-adv", SplashAdActivity.class);
        // PAGE_WEB_VIEW, PAGE_DETAIL_WEBVIEW and PAGE_WEB_VIEW_HOME each open a different
        // container Activity; only the detail one also gets an int argument.
        PAGE_WEB_VIEW = new PageInfo("webview", ISWebViewActivity.class).setEnterAni(0);
        PAGE_DETAIL_WEBVIEW = new PageInfo("detail-webview", DetailContainerActivity.class, 268435456).setEnterAni(0);
        PAGE_WEB_VIEW_HOME = new PageInfo("webview-home", WebViewTabActivity.class).setEnterAni(0);
        // This constructor takes a boolean as its third argument instead of an int; the same form
        // is used for settings, both carts and the live room.
        PAGE_MSG = new PageInfo("ws-message", MessageActivity.class, true).setEnterAni(0);
        PAGE_SETTING = new PageInfo("ws-setting", SettingActivity.class, true);
        PAGE_PRIVACY_SETTING = new PageInfo("ws-setting-privacy", PrivacySettingActivity.class);
        PAGE_FEED_BACK = new PageInfo("ws-feedback", FeedbackActivity.class);
        // ws-scan and ws-new-scan are kept apart and open different scan Activities.
        PAGE_SCAN = new PageInfo("ws-scan", ScanActivity.class);
        PAGE_NEW_SCAN = new PageInfo("ws-new-scan", NewScanActivity.class);
        PAGE_FAV = new PageInfo("ws-collect", FavActivity.class);
        PAGE_WEEX = new PageInfo("ws-weex", WeexGeneralActivity.class);
        // superrebate opens TransportHeaderActivity with the same int argument as the detail web
        // view.
        PAGE_REBATE = new PageInfo("superrebate", TransportHeaderActivity.class, 268435456).setEnterAni(0);
        // Two routes, ws-uc and mine, share UserCenterActivity, so either link lands on the same
        // screen.
        PAGE_USER_CENTER = new PageInfo("ws-uc", UserCenterActivity.class).setEnterAni(0);
        PAGE_USER_CENTER2 = new PageInfo("mine", UserCenterActivity.class).setEnterAni(0);
        PAGE_NEW_USER_RABATE = new PageInfo("newUserRebate", NewUserActivity.class);
        // cart-home and newcart-home both open NewCartActivity with identical arguments and enter
        // animation.
        PAGE_SHOP_CART = new PageInfo("cart-home", NewCartActivity.class, true).setEnterAni(0);
        PAGE_SHOP_NEWCART = new PageInfo("newcart-home", NewCartActivity.class, true).setEnterAni(0);
        PAGE_SIMILAR = new PageInfo("similar", SimilarActivity.class);
        // pre-login and etao-login are separate pages backed by different Activities.
        PAGE_PRE_LOGIN = new PageInfo("pre-login", PreLoginActivity.class);
        PAGE_ETAO_PRE_LOGIN = new PageInfo("etao-login", EtaoPreLoginActivity.class);
        PAGE_MY_POINT = new PageInfo("my-point", MyPointActivity.class);
        PAGE_MY_REBATE_ORDER = new PageInfo("rebate-order", RebateOrderActivity.class);
        PAGE_FRAGMENT_CONTAINER = new PageInfo("fragment-container", FragmentContainerActivity.class);
        PAGE_TEMAI = new PageInfo("temai", TemaiActivity.class);
        PAGE_FOOTPRINT = new PageInfo("footprint", FootprintActivity.class);
        PAGE_PERMISSION = new PageInfo("permission", PermissionActivity.class);
        PAGE_DYNAMIC = new PageInfo("dynamic", DynamicLayoutActivity.class);
        PAGE_LIVE_ROOM = new PageInfo("live", EtaoLiveRoomActivity.class, true);
        PAGE_PERSONALIZED_SETTING = new PageInfo("personalized-setting", PersonalizedSettingActivity.class);
        PAGE_PHA = new PageInfo("etao-pha", EtaoPHAActivity.class);
        // The general container is routed as generalContainer, in camel case unlike the hyphenated
        // paths around it.
        PAGE_BASEVC = new PageInfo("generalContainer", UNWGeneralContainerActivity.class);
        // ORDER_NEW is the last page set in the block; PAGE_NINE_REBATE is assigned only after it.
        ORDER_NEW = new PageInfo("order-new", NewOrderActivity.class);
    }

    /**
     * The nine-yuan page that the older web overriders open: the "nine" route of the home pages.
     * Declared after the static block, so the home pages' routes are still registered after these.
     */
    public static final PageInfo PAGE_NINE_REBATE = HomeAppinfo.PAGE_NINE;

    /**
     * Calling this is enough to build the page table. Invoking a static method initializes the
     * class, which runs every field initializer and the static block before the body starts. The
     * body then returns at once unless $ipChange is set.
     */
    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        // With a patch installed, the call is dispatched with an empty argument array and no
        // receiver, since the method is static.
        ipChange.ipc$dispatch("init.()V", new Object[0]);
    }
}
