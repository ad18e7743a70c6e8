/*
 * Turns remote config from the IOrange service, fetched from UNWManager on every call, into
 * feature switches. Most boolean switches go through isTrue in the "app_config" namespace, with a
 * per-switch default that applies when the service is absent. A value counts as on only when the
 * stored string equals "true" exactly. isJumpTaoOrder and isJumpTaoDetail read the "jumpTao"
 * namespace directly and default to off, and isUseHongbaoReplayNative reads "orderConfig".
 * isUseHttpDialog returns the raw string, and a few switches return a fixed true without reading
 * config. All methods except isZcacheEnabled, isUseCartPop and isUseCartBanner first defer to the
 * $ipChange hook when it is set.
 */
package com.taobao.sns.downgrade;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class SwitchConsult {
    /**
     * When non-null, each hooked method forwards its call here with its descriptor and arguments
     * and returns that result instead.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Namespace used by every config switch here except the jumpTao pair and
     * isUseHongbaoReplayNative.
     */
    public static final String SWITCHNAME = "app_config";
    // 是否使用jsbridge调用activity
    public static int isUSEJSBridge;

    /**
     * 淘宝订单唤端开关
     *
     * @return
     */
    public static boolean isJumpTaoOrder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isJumpTaoOrder.()Z", new Object[0])).booleanValue();
        }

        // The service is looked up on each call rather than cached, so a config change is seen on
        // the next call.
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(null == orange){
            // Without the config service, order jumps stay off.
            return false;
        }
        String jumpOrder = orange.getConfig("jumpTao", "orderJump", "false");
        // The comparison is case-sensitive, so stored values like "TRUE" or "1" count as off; for
        // example "true" gives true and "True" gives false.
        return TextUtils.equals("true", jumpOrder);
    }

    /**
     * 淘宝详情唤端开关
     *
     * @return
     */
    public static boolean isJumpTaoDetail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isJumpTaoDetail.()Z", new Object[0])).booleanValue();
        }

        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(null == orange){
            // Detail jumps are off when the config service is missing, which in turn makes
            // JumpTaoUtil.canJumpToDetail false.
            return false;
        }
        String detailJump = orange.getConfig("jumpTao", "detailJump", "false");
        // Only an exact "true" for detailJump enables the switch.
        return TextUtils.equals("true", detailJump);
    }

    /**
     * 是否展示搜索个性化开关
     *
     * @return
     */
    public static boolean isShowSearchPersonalSwitch() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowSearchPersonalSwitch.()Z", new Object[0])).booleanValue();
        }

        // On by default; config must store something other than "true" to turn it off.
        return isTrue(SWITCHNAME, "enable_search_personal_switch", true);
    }

    /** Whether WindVane's package apps (zcache) are set up; off unless the config turns it on. */
    public static boolean isZcacheEnabled() {
        // Skips the hook check, unlike most switches; stays off unless config stores "true".
        return isTrue(SWITCHNAME, "zcache_enable", false);
    }

    /**
     * 是否使用新的detail容器
     *
     * @return
     */
    public static boolean useNewDetailContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("useNewDetailContainer.()Z", new Object[0])).booleanValue();
        }

        // Reads key "detailnew"; on when the service is missing.
        return isTrue(SWITCHNAME, "detailnew", true);
    }

    /**
     * 是否开启搜索优惠信息
     *
     * @return
     */
    public static boolean isSearchDiscountEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSearchDiscountEnabled.()Z", new Object[0])).booleanValue();
        }

        // Reads key "discountSwitch" and defaults to on.
        return isTrue(SWITCHNAME, "discountSwitch", true);
    }

    /**
     * 搜索结果页是否使用吸顶布局
     *
     * @return
     */
    public static boolean isUseLogSearchStick() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseLogSearchStick.()Z", new Object[0])).booleanValue();
        }

        // Defaults to on, including when the service is unavailable.
        return isTrue(SWITCHNAME, "useLogSearchStick", true);
    }

    public static boolean isUseCartPopWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseCartPopWindow.()Z", new Object[0])).booleanValue();
        }

        // Defaults to on; isUseCartPop returns the same value.
        return isTrue(SWITCHNAME, "isUseCartPopWindow", true);
    }

    /**
     * The older cart's name for the same switch as isUseCartPopWindow.
     */
    public static boolean isUseCartPop() {
        // Delegating means the hook check and the "isUseCartPopWindow" key both apply here, even
        // though this method has no hook check of its own.
        return isUseCartPopWindow();
    }

    /**
     * Whether the older cart asks for its share banner; on unless config turns it off.
     */
    public static boolean isUseCartBanner() {
        // No hook check; an exact "true" or a missing service keeps the banner on.
        return isTrue(SWITCHNAME, "isUseCartBanner", true);
    }

    /**
     * 是否开启h5的log
     *
     * @return
     */
    public static boolean h5LogOn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("h5LogOn.()Z", new Object[0])).booleanValue();
        }

        // Reads key "enable_wvprint" despite the method name; defaults to on.
        return isTrue(SWITCHNAME, "enable_wvprint", true);
    }

    /**
     * 通知、弹窗去重开关
     *
     * @return
     */
    public static boolean dialogNoRepeat() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("dialogNoRepeat.()Z", new Object[0])).booleanValue();
        }

        // Reads key "enable_dialognorepeat"; on unless config stores another value.
        return isTrue(SWITCHNAME, "enable_dialognorepeat", true);
    }

    /**
     * Tlog上传策略，true：自动上传; false:手动上传
     *
     * @return
     */
    public static boolean isUseTlogAutoUpload() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseTlogAutoUpload.()Z", new Object[0])).booleanValue();
        }

        // True selects automatic upload and false manual, per the doc above; it defaults to
        // automatic.
        return isTrue(SWITCHNAME, "enable_tlogupload", true);
    }

    /**
     * 使用组件化统一的Router
     *
     * @return
     */
    public static boolean routerComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("routerComponent.()Z", new Object[0])).booleanValue();
        }

        // Reads key "enable_judgeComponent"; defaults to on.
        return isTrue(SWITCHNAME, "enable_judgeComponent", true);
    }

    /**
     * 是否支持Throwable
     *
     * @return
     */
    public static boolean isUseThrowable() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseThrowable.()Z", new Object[0])).booleanValue();
        }

        // Always true when no hook is set; no config is read.
        return true;
    }

    /**
     * TN开关，默认关闭
     */
    public static boolean enableTN() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableTN.()Z", new Object[0])).booleanValue();
        }

        // Off by default, including when the service is missing.
        return isTrue(SWITCHNAME, "enableTN", false);
    }

    /**
     * 是否开启登录URL
     */
    public static boolean enableLoginUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableLoginUrl.()Z", new Object[0])).booleanValue();
        }

        // On by default; only a stored non-"true" value disables it.
        return isTrue(SWITCHNAME, "enableLoginUrl", true);
    }

    public static boolean isAbEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isAbEnabled.()Z", new Object[0])).booleanValue();
        }
        // Reads key "enable_ab"; defaults to on.
        return isTrue(SWITCHNAME, "enable_ab", true);
    }

    /**
     * 现在刷新主页
     * @return
     */
    public static boolean nowRefreshHome() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("nowRefreshHome.()Z", new Object[0])).booleanValue();
        }
        // Off unless config stores exactly "true".
        return isTrue(SWITCHNAME, "nowRefreshHome", false);
    }


    /**
     * 判斷是否使用weex
     *
     * @return false：不开启weex
     */
    public static boolean isUseWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseWeex.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on, so weex stays enabled when config is absent.
        return isTrue(SWITCHNAME, "isUseWeex", true);
    }

    /**
     * 是否上传dx2Log
     *
     * @return 是否使用dx2Log
     */
    public static boolean isUseDX2Log() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseDX2Log.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on.
        return isTrue(SWITCHNAME, "isUseDX2Log", true);
    }

    /**
     * 是否拦截LoginH5
     *
     * @return
     */
    public static boolean isInterrecptLoginH5() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isInterrecptLoginH5.()Z", new Object[0])).booleanValue();
        }
        // The key keeps the method's spelling, "isInterrecptLoginH5"; on by default.
        return isTrue(SWITCHNAME, "isInterrecptLoginH5", true);
    }

    /**
     * 是否开启SPM添加
     *
     * @return
     */
    public static boolean isUseSPMAdd() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseSPMAdd.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on.
        return isTrue(SWITCHNAME, "isUseSPMAdd", true);
    }

    /**
     * 当前是否允许灰度发布
     *
     * @return true:开启
     */
    public static boolean isGrayPublishEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isGrayPublishEnabled.()Z", new Object[0])).booleanValue();
        }
        // Reads key "enable_publish"; on by default.
        return isTrue(SWITCHNAME, "enable_publish", true);
    }

    /**
     * wvdialog 使用 Http Dialog
     *
     * @return 配置参数
     */
    public static String isUseHttpDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("isUseHttpDialog.()Ljava/lang/String;", new Object[0]);
        }
        // Returns the raw string, not a boolean, so callers parse it themselves.
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(null == orange){
            // "-1" is both the no-service result and the fallback passed to getConfig below.
            return "-1";
        }
        return orange.getConfig(SWITCHNAME, "wvDialog", "-1");
    }

    /**
     * 是否使用订单页容灾
     *
     * @return true:容灾
     */
    public static boolean isUseHongbaoReplay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseHongbaoReplay.()Z", new Object[0])).booleanValue();
        }
        // Reads key "ordertrace_degrade_switch"; off by default.
        return isTrue(SWITCHNAME, "ordertrace_degrade_switch", false);
    }

    /**
     * 是否使用登录刷新
     */
    public static boolean isUseLoginRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseLoginRefresh.()Z", new Object[0])).booleanValue();
        }
        // Reads key "login_refresh"; off unless config turns it on.
        return isTrue(SWITCHNAME, "login_refresh", false);
    }

    /**
     * 是否使用新订单页容灾
     *
     * @return true:容灾
     */
    public static boolean isUseHongbaoReplayNew() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseHongbaoReplayNew.()Z", new Object[0])).booleanValue();
        }
        // Off by default, unlike the native variant below.
        return isTrue(SWITCHNAME, "ordertrace_degrade_switch_new", false);
    }

    /**
     * 是否使用基础订单页容灾
     *
     * @return true:容灾
     */
    public static boolean isUseHongbaoReplayNative() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseHongbaoReplayNative.()Z", new Object[0])).booleanValue();
        }
        // Reads a separate "orderConfig" namespace and defaults to on, so it is enabled when the
        // service is missing.
        return isTrue("orderConfig", "ordertrace_degrade_switch_native", true);
    }

    /**
     * 是否使用jsbridge获取h5传过来的参数，进行相关处理。
     */
    public static boolean isUseJSbridgePassParam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseJSbridgePassParam.()Z", new Object[0])).booleanValue();
        }
        // Reads key "jsbridge_param_switch"; defaults to on.
        return isTrue(SWITCHNAME, "jsbridge_param_switch", true);
    }

    /**
     * 是否使用下单成功自动添加购物车
     */
    public static boolean isUseAutoAddcart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseAutoAddcart.()Z", new Object[0])).booleanValue();
        }
        // Reads key "order_success_addcart"; off by default.
        return isTrue(SWITCHNAME, "order_success_addcart", false);
    }

    /**
     * 购物车订单不发送开关
     */
    public static boolean isUseCartOrderNotSend() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseCartOrderNotSend.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on.
        return isTrue(SWITCHNAME, "isUseCartOrderNotSend", true);
    }

    /**
     * 是否使用UrlJudge
     *
     * @return
     */
    public static boolean isUseUrlJudge() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseUrlJudge.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on.
        return isTrue(SWITCHNAME, "isUseUrlJudge", true);
    }

    /**
     * 是否使用收藏
     *
     * @return
     */
    public static boolean isUseFavourite() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseFavourite.()Z", new Object[0])).booleanValue();
        }
        // Reads key "use_favourite"; off unless config stores "true".
        return isTrue(SWITCHNAME, "use_favourite", false);
    }

    /**
     * 是否开启unionlens上报
     *
     * @return
     */
    public static boolean isLens() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isLens.()Z", new Object[0])).booleanValue();
        }
        // Reads key "enable_unionlens_report"; on by default.
        return isTrue(SWITCHNAME, "enable_unionlens_report", true);
    }

    /**
     * 是否使用memory上传
     */
    public static boolean isUseMemory() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseMemory.()Z", new Object[0])).booleanValue();
        }
        // Reads key "enable_logger_memory_switch"; on by default.
        return isTrue(SWITCHNAME, "enable_logger_memory_switch", true);
    }

    public static boolean isUseMumion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseMumion.()Z", new Object[0])).booleanValue();
        }
        // Reads key "enable_munion"; defaults to on.
        return isTrue(SWITCHNAME, "enable_munion", true);
    }


    /**
     * 是否隐藏webview导航栏
     *
     * @return
     */
    public static boolean isHideNav() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isHideNav.()Z", new Object[0])).booleanValue();
        }
        // Reads key "webview_hidenavbar"; off by default, so the bar shows unless config enables
        // hiding.
        return isTrue(SWITCHNAME, "webview_hidenavbar", false);
    }

    /**
     * 是否使用新的url过滤
     *
     * @return
     */
    public static boolean isNewPageInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNewPageInfo.()Z", new Object[0])).booleanValue();
        }
        // Reads key "useNewUrlFilter"; on by default.
        return isTrue(SWITCHNAME, "useNewUrlFilter", true);
    }

    /**
     * 是否使用guessClose关闭策略
     *
     * @return
     */
    public static boolean isUseGuessClose() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseGuessClose.()Z", new Object[0])).booleanValue();
        }
        // Reads key "guessClose"; on by default.
        return isTrue(SWITCHNAME, "guessClose", true);
    }

    /**
     * 使用新手引导
     *
     * @return
     */
    public static boolean isUseNewUserGuide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseNewUserGuide.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on.
        return isTrue(SWITCHNAME, "isUseNewUserGuide", true);
    }

    /**
     * 是否使用guessCloseAppClose关闭策略,false:默认关闭
     *
     * @return
     */
    public static boolean isUseGuessCloseAppClose() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseGuessCloseAppClose.()Z", new Object[0])).booleanValue();
        }
        // Off by default, as the doc notes.
        return isTrue(SWITCHNAME, "guessCloseAppClose", false);
    }

    /**
     * 是否开启首页浏览任务
     */
    public static boolean isBrowseTaskOpen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isBrowseTaskOpen.()Z", new Object[0])).booleanValue();
        }
        // Reads key "etao_home_browse"; on by default.
        return isTrue(SWITCHNAME, "etao_home_browse", true);
    }

    /**
     * 是否恢复时回到首页,false:默认关闭
     *
     * @return
     */
    public static boolean isRecoveryGotoHome() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isRecoveryGotoHome.()Z", new Object[0])).booleanValue();
        }
        // Off unless config stores exactly "true".
        return isTrue(SWITCHNAME, "isRecoveryGotoHome", false);
    }

    /**
     * 是否隐藏等淘导航
     *
     * @return
     */
    public static boolean isHideEtaoNav() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isHideEtaoNav.()Z", new Object[0])).booleanValue();
        }
        // Reads key "etao_hidenavbar" and defaults to on, the opposite of isHideNav's default.
        return isTrue(SWITCHNAME, "etao_hidenavbar", true);
    }

    public static boolean isUseCartTips() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseCartTips.()Z", new Object[0])).booleanValue();
        }
        // Defaults to on.
        return isTrue(SWITCHNAME, "isUseCartTips", true);
    }

    public static boolean isUseHomeRestore() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseHomeRestore.()Z", new Object[0])).booleanValue();
        }
        // Defaults to off.
        return isTrue(SWITCHNAME, "isUseHomeRestore", false);
    }

    /**
     * 查询orange配置中的开关
     *
     * @param nameSpace
     * @param key
     * @param def
     * @return
     */
    private static boolean isTrue(String nameSpace, String key, boolean def) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTrue.(Ljava/lang/String;Ljava/lang/String;Z)Z", new Object[]{nameSpace, key, new Boolean(def)})).booleanValue();
        }

        // Each call fetches the service again; if it is absent the caller's default is returned
        // unchanged.
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(null == orange){
            return def;
        }
        // The default is passed as the text fallback for getConfig; for example with def false, a
        // stored "true" gives true and a stored "yes" gives false.
        String http = orange.getConfig(nameSpace, key, (def ? "true" : "false"));
        // The comparison is exact and case-sensitive, so any value other than "true", including a
        // null result, counts as off.
        return TextUtils.equals("true", http);
    }

    public static boolean isOrderH5() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isOrderH5.()Z", new Object[0])).booleanValue();
        }

        // Always true when no hook is set; config is not consulted.
        return true;
    }

    /**
     * 是否开启fresco
     *
     * @return
     */
    public static boolean isUseFresco() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseFresco.()Z", new Object[0])).booleanValue();
        }

        // Fixed true without a config read.
        return true;
    }

    /**
     * 是否开启fresco清理
     *
     * @return
     */
    public static boolean isUseFrescoClean() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseFrescoClean.()Z", new Object[0])).booleanValue();
        }

        // Fixed true without a config read, like isUseFresco.
        return true;
    }

}
