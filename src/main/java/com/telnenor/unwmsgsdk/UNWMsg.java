/*
 * Connects the host app's chat entry point to the message SDK for shop chats. init() first
 * registers the global and UI dependencies and the default page, input-bar and message-menu
 * layouts. If a user is already signed in, it then starts the data SDK and logs in to the message
 * login service. gotoIm() and goToChat() make sure that service is logged in before realGotoChat()
 * builds a chat URI from the configured host and opens it from the router's current activity.
 * currentId holds the user id captured at login requests, so logout() asks for the service of that
 * same user. Each method first checks the static $ipChange hook and, when it is set, hands the
 * call and its arguments to it instead of running its own body.
 */
package com.telnenor.unwmsgsdk;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.ISecurity;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;
import com.telnenor.unwmsgsdk.impl.LoginProvider;
import com.telnenor.unwmsgsdk.utils.MsgMonitor;
import com.telnenor.unwmsgsdk.views.UNWHeadExtension;
import com.telnenor.unwmsgsdk.views.UNWPermissionExtension;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.message.chat.ChatModule;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.composeinput.dynamic.InputConfigManager;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.facade.CategoryManager;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.annotation.annotaion.BaseActivity;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.PaasConfig;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.launcher.login.ILogoutCallBack;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.launcher.init.UIConfig;

import java.util.HashMap;

/**
 * Desc: 用于提供对BC场景的接入点
 */

@BaseActivity(baseClassName = "com.telnenor.unwmsgsdk.views.MyBaseActivity",
        generatorPath = "com.taobao.message.ui.container.precompile.Message")
@ModuleTag(name = "com.telnenor.unwmsgsdk.UNWMsg")
public class UNWMsg implements IIM<DetailObject> {

    /**
     * Shared by all instances and anonymous callbacks here use their own copy; any non-null value
     * makes the method forward to ipc$dispatch with its signature string and arguments and return
     * that result.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Fallback chat page address used by getHost() when the remote config service is absent or
     * gives an empty value; it is public and not final, so other code can replace it before a chat
     * opens.
     */
    public static String HOST = "http://tb.cn/n/im/dynamic/chat.html";
    public static String REG = "/n/im/";

    /**
     * JSON array of menu item ids that init() registers as the default single-chat message menu.
     */
    private static final String DEFAULT_MENU = "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\","
            + "\"component.message.menuitem.delete\"]";
    /**
     * Key given to the constructor; init() passes it as the first PaasConfig argument, apart from
     * the app key it reads from ISecurity.
     */
    private String appkey;
    /**
     * Only touched by the two accessors; goToChat() and gotoIm() take the shop nick as a parameter
     * or map entry instead of reading this field.
     */
    private String shopNick;

    /**
     * JSON list of input-bar buttons that init() registers as the default BC input config; each
     * entry pairs an action name with icon ids, an icon type and a position.
     */
    private static final String DEFAULT_WX = "[\n" +
            "    {\n" +
            "        \"iconType\":2,\n" +
            "        \"iconURL\":\"sound_light\",\n" +
            "        \"selectIconURL\":\"keyboard_light\",\n" +
            "        \"actionName\":\"voice\",\n" +
            "        \"position\":0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\":2,\n" +
            "        \"iconURL\":\"emoji_light\",\n" +
            "        \"selectIconURL\":\"keyboard_light\",\n" +
            "        \"actionName\":\"emotion\",\n" +
            "        \"position\":1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\":0,\n" +
            "        \"iconURL\":\"plus_normal\",\n" +
            "        \"selectIconURL\":\"plus_selected\",\n" +
            "        \"actionName\":\"plus\",\n" +
            "        \"position\":2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\":2,\n" +
            "        \"iconURL\":\"camera_fill\",\n" +
            "        \"title\":\"拍照\",\n" +
            "        \"actionName\":\"takephoto\",\n" +
            "        \"position\":3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\":2,\n" +
            "        \"iconURL\":\"pic_fill\",\n" +
            "        \"title\":\"相册\",\n" +
            "        \"actionName\":\"album\",\n" +
            "        \"position\":3\n" +
            "    }\n" +
            "]";

    @Override
    public void setShopNick(String shopNick) {
        // The same guard opens every method here: a set hook takes over the call, and the method
        // returns without running its own body.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setShopNick.(Ljava/lang/String;)V", new Object[]{this, shopNick});
            return;
        }
        this.shopNick = shopNick;
    }

    @Override
    public String getShopNick() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getShopNick.()Ljava/lang/String;", new Object[]{this});
        }
        return shopNick;
    }

    /**
     * Only stores the key; no SDK work happens until init() is called.
     */
    public UNWMsg(String appkey) {
        this.appkey = appkey;
    }

    /**
     * Reads the six chat values from the map by fixed keys; a key that is absent yields null,
     * which is passed on to goToChat() unchanged.
     */
    @Override
    public void gotoIm(@NonNull HashMap<String, String> info) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("gotoIm.(Ljava/util/HashMap;)V", new Object[]{this, info});
            return;
        }
        loginCallBack();
        goToChat(info.get("itemId"), info.get("itemTitle"), info.get("itemPrice"), info.get("itemImg"), info.get("shopNick"), info.get("shopName"));
    }

    /**
     * Starts the message data layer for the signed-in user: SDK init with the login id and nick,
     * then the category tree and chat module for that identifier, then the two BC chat extensions.
     * Any Throwable from any step is caught and only sent to the monitor, so callers cannot tell
     * whether initialization finished or stopped part way.
     */
    private void initDataSDK() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initDataSDK.()V", new Object[]{this});
            return;
        }
        try {
            MsgSdkAPI.getInstance().initSDK(new UserParam(Login.getUserId(), Login.getNick()));
            CategoryManager.getInstance().initTree(TaoIdentifierProvider.getIdentifier()).subscribe();
            ChatModule.delayInit(TaoIdentifierProvider.getIdentifier());
            // These additions run on each call to initDataSDK(), which init(), login() and
            // goToChat() can all trigger.
            GlobalCustomFacade.getInstance().addBCChatExtension(new UNWHeadExtension());
            GlobalCustomFacade.getInstance().addBCChatExtension(new UNWPermissionExtension());
        } catch (Throwable e) {
            MsgMonitor.error("Chat", e.getLocalizedMessage());
        }

    }

    /**
     * Starts the data SDK, records the current user id for a later logout(), then asks the "im_bc"
     * login service of that user to log in. The runnable runs only on login success; on a login
     * error, or when no service exists, the failure goes to the monitor and the runnable is never
     * run.
     */
    @Override
    public void login(final Runnable runnable) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("login.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
            return;
        }
        initDataSDK();
        // Captured before the login request so that logout() looks up the service of this same
        // user.
        currentId = Login.getUserId();
        ILoginService service =  MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(Login.getUserId()), "im_bc");
        if (service != null) {
            service.login(new ILoginCallBack() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoginSuccess(Long aLong) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLoginSuccess.(Ljava/lang/Long;)V", new Object[]{this, aLong});
                        return;
                    }
                    MsgMonitor.success("login");
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onLoginError(String s, String s1) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLoginError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, s, s1});
                        return;
                    }
                    // Only the second error string is reported, prefixed with "s-"; the first
                    // argument is not used.
                    MsgMonitor.error("login", "s-" + s1);
                }
            });
        } else {
            // Reported twice, once as a Chat error and once as a plain log line.
            MsgMonitor.error("Chat", "login without loginService");
            MsgMonitor.log("login without loginService");
        }
    }

    /**
     * Looks up the login service by currentId rather than by the present login, so it signs out
     * the user captured at the last login request; with no service it does nothing, and results go
     * only to the monitor.
     */
    @Override
    public void logout() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logout.()V", new Object[]{this});
            return;
        }
        ILoginService service =  MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(currentId), "im_bc");
        if (service != null) {
            service.logout(new ILogoutCallBack() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLogoutSuccess(long id) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLogoutSuccess.(J)V", new Object[]{this, id});
                        return;
                    }
                    MsgMonitor.success("loginout");
                }

                @Override
                public void onLogoutError(String errorCode, String errorMsg) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLogoutError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
                        return;
                    }
                    MsgMonitor.error("loginout", "s-" + errorMsg);
                }
            });
        }
    }

    /**
     * Returns the "hosturl" value from the "wx_config" namespace. It falls back to HOST both when
     * the config service is missing and when the value is empty; HOST is also passed as the
     * service's own default.
     */
    private String getHost() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getHost.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange service = UNWManager.getInstance().getService(IOrange.class);
        if (service != null) {
            String host = service.getConfig("wx_config", "hosturl", HOST);
            if (!TextUtils.isEmpty(host)) {
                return host;
            } else {
                return HOST;
            }
        } else {
            return HOST;
        }

    }

    /**
     * Builds the chat URI from the host plus query parameters and opens it with Nav from the
     * router's current activity. Only shopNick and itemId are taken from the arguments. For
     * example, shopNick "abc" and itemId "42" add targetId as the fixed prefix followed by "abc"
     * and itemId=42, next to the fixed targetType, bizType and source values.
     */
    private void realGotoChat(String itemId, String itemTitle, String itemPrice, String itemImg, String shopNick, String shopName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("realGotoChat.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;" +
                    "Ljava/lang/String;Ljava/lang/String;)V", new Object[]
                    {this, itemId, itemTitle, itemPrice, itemImg, shopNick, shopName});
            return;
        }
        Uri.Builder buider = Uri.parse(getHost()).buildUpon();

        // An empty nick does not stop the chat from opening; the URI just has no targetId, and an
        // error is logged.
        if (!TextUtils.isEmpty(shopNick)) {
            buider.appendQueryParameter("targetId", "cntaobao" + shopNick);
        } else {
            MsgMonitor.error("Chat", "no shopNick");
        }

        buider.appendQueryParameter("targetType", "7");
        buider.appendQueryParameter("bizType", "11001");
        //source标识入口
        buider.appendQueryParameter("source", "DETAIL");
        if (!TextUtils.isEmpty(itemId)) {
            buider.appendQueryParameter("itemId", itemId);
        }
        Uri uri = buider.build();
        Intent intent = new Intent();
        intent.setData(uri);
        IRouter iRouter = UNWManager.getInstance().getService(IRouter.class);

        // With no router or no current activity, nothing is opened and nothing is reported.
        if (iRouter != null && iRouter.getCurrentActivity() != null) {
            Nav.from(iRouter.getCurrentActivity()).toUri(uri);
        }
    }

    /**
     * Set just before the login requests in login(), goToChat() and init(), and read only by
     * logout(); it stays null until one of those runs.
     */
    private String currentId;

    /**
     * Opens the chat at once when the signed-in user's "im_bc" login service is already logged in.
     * Otherwise it logs in first and opens the chat only from the success callback, so a failed
     * login never opens it. If no service exists yet, it runs initDataSDK() and returns without
     * opening anything, and the caller must call again.
     */
    @Override
    public void goToChat(String itemId, String itemTitle, String itemPrice, String itemImg, String shopNick, String shopName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("goToChat.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;" +
                    "Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, itemId, itemTitle, itemPrice, itemImg, shopNick, shopName});
            return;
        }
        ILoginService service = MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(Login.getUserId()), "im_bc");
        if (service == null) {
            initDataSDK();
            MsgMonitor.error("Chat", "loginService is null");
            return;
        }
        if (service.isLogin()) {
            realGotoChat(itemId, itemTitle, itemPrice, itemImg, shopNick, shopName);
        } else {
            currentId = Login.getUserId();
            service.login(new ILoginCallBack() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoginError(String s, String s1) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLoginError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, s, s1});
                        return;
                    }
                    MsgMonitor.error("login", "s-" + s1);
                }
                @Override
                public void onLoginSuccess(Long aLong) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLoginSuccess.(Ljava/lang/Long;)V", new Object[]{this, aLong});
                        return;
                    }
                    realGotoChat(itemId, itemTitle, itemPrice, itemImg, shopNick, shopName);
                }
            });
        }


    }

    /**
     * Sets up the SDK before the other methods rely on it. It injects the global config (storage
     * app key, login-state and background providers, BC channel with both keys, environment type
     * and TTID), then the UI config, then the default page, input and menu layouts. Only when a
     * user id is already present does it go on to initDataSDK() and a login, in that order.
     */
    @Override
    public void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        ISecurity iSecurity = UNWManager.getInstance().getService(ISecurity.class);
        // Without an ISecurity service, an empty string goes into PaasConfig as the third
        // argument.
        String appKey = iSecurity != null ? iSecurity.getAppkey() : "";
        GlobalConfigInfo.Builder builder = new GlobalConfigInfo.Builder();
        builder.setAppKey(ServiceFactory.getService(StorageService.class).getAppKey(0))
                .setAppLoginStateProvider(new LoginProvider())
                .enableBcChannel(new PaasConfig(appkey, 3, appKey))
                .setAppBackGroundProvider(new Provider())
                .setEnvType(1)
                .setTTID(UNWManager.getInstance().getService(IAppEnvironment.class).getTTid());
        MsgSdkAPI.getInstance().injectGlobalDependency(UNWManager.getInstance().application, builder.build());
        UIConfig.Builder uibuilder = new UIConfig.Builder();
        uibuilder.setFileProviderAuthorityName(".PicFileProvider");
        // the message SDK's Env.getCurrentActivity() asks the app's page router, which tracks the activity in front
        uibuilder.setICurrentActivityProvider(() -> UNWManager.getInstance().getService(IRouter.class).getCurrentActivity());
        // Whether the SDK's own message menu is used comes from remote config and is read once,
        // here at init.
        uibuilder.enableSelfMenu(isUseSelfMenu());
        MessageUIInitManager.getInstance().injectDependency(uibuilder.build());


        // Default layered page layout registered under the 11001 chat page key; its layers stack
        // by zIndex, from the common base at 0 up to the plugin layer at 10.
        PageConfigManager.configDefault("mpm_chat_11001", "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack"
                + "\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer"
                + ".key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"店铺\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://shop.m.taobao.com/shop/shop_index.htm?user_id=${targetId}\"},\"style"
                + "\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#FFFFFF\",\"bgCornerRadius\":180,\"bgGradientColor\":{\"colorArr\":[\"#FFFF9000"
                + "\",\"#FFFF5000\"]}}},\"more\":{}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions"
                + "\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.BCSet"
                + "\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao"
                + ".com/app/tb-chatting/chatting-bcsingle/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base"
                + ".weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native"
                + "\"}}]}");
        InputConfigManager.configDefault("mpm_chat_input_bc_default", DEFAULT_WX);
        MessageMenuMapping.configDefault("mpm_chat_menu_single", DEFAULT_MENU);
        // Skipped when no user is signed in; login() and goToChat() can start the data SDK later.
        if (!TextUtils.isEmpty(Login.getUserId())) {
            MsgMonitor.log("init and login data");
            initDataSDK();
            ILoginService service =  MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(Login.getUserId()), "im_bc");
            if (service != null) {
                currentId = Login.getUserId();
                service.login(new ILoginCallBack() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onLoginError(String s, String s1) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onLoginError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, s, s1});
                        }
                    }

                    @Override
                    public void onLoginSuccess(Long aLong) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onLoginSuccess.(Ljava/lang/Long;)V", new Object[]{this, aLong});
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads "isUseSelfMenu" from "wx_config" with "true" as the default and converts it with a
     * default of true. It returns true when there is no config service, and otherwise unless
     * ConvertUtils turns the stored value into false.
     */
    private boolean isUseSelfMenu() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isUseSelfMenu.()Z", new Object[]{this})).booleanValue();
        }
        String isUse;
        IOrange service = UNWManager.getInstance().getService(IOrange.class);
        if (service != null) {
            isUse = service.getConfig("wx_config", "isUseSelfMenu", "true");
            return ConvertUtils.getSafeBoolValue(isUse, true);
        } else {
            return true;
        }

    }

    /**
     * Background-state provider handed to the global config in init(); because its constructor is
     * private, only code inside UNWMsg can create it.
     */
    public static final class Provider implements IAppBackGroundProvider {

        public static transient volatile IpChange $ipChange;

        private Provider() {
        }

        @Override
        public boolean isAppBackGround() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return ((Boolean) change.ipc$dispatch("isAppBackGround.()Z", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    @Override
    public void addDetailObject(String s, DetailObject o) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addDetailObject.(Ljava/lang/String;Lcom/telnenor/unwmsgsdk/DetailObject;)V", new Object[]{this, s, o});
            return;
        }
    }

    @Override
    public Fragment getChattingFragment() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Fragment)change.ipc$dispatch("getChattingFragment.()Landroidx/fragment/app/Fragment;", new Object[]{this});
        }
        return null;
    }

    @Override
    public DetailObject getDetailObject(String s) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (DetailObject)change.ipc$dispatch("getDetailObject.(Ljava/lang/String;)Lcom/telnenor/unwmsgsdk/DetailObject;", new Object[]{this, s});
        }
        return null;
    }

    /**
     * Called by gotoIm() right before goToChat().
     */
    public void loginCallBack() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("loginCallBack.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void setChatActivity(Activity chatActivity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setChatActivity.(Landroid/app/Activity;)V", new Object[]{this, chatActivity});
            return;
        }
    }
}
