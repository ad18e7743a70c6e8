/*
 * Wraps the IM SDK behind the IIM interface. init() binds the chat UI, operation and global-config
 * advice classes and may log in early. login() creates the per-user kit and signs in with a
 * one-time token. goToChat() chains SDK setup, login and routing to the chat page. State is shared
 * across calls through mYwimKit, mHasInited, the current shop nick and a map of item details keyed
 * by item id. goToChat() stores the item and the shop nick before routing, so getDetailObject()
 * and getChattingFragment() then return values for that item and shop.
 */
package telnenor.com.unwim;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.UNWLog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UNWIMImpl implements IIM<DetailObject> {
    /**
     * Prefix for each item's detail link; goToChat() appends the item id, so id "123" yields this
     * prefix followed by "123".
     */
    public static final String ITEM_DETAIL_URL = "https://detail.tmall.com/item.htm?id=";
    /**
     * Page name handed to IRouter.gotoPage() once login succeeds in goToChat().
     */
    public static final String PAGE_WX_CHAT = "wx_chat";
    private String appkey;
    private Class<? extends BaseAdvice> uiClz;
    private Class<? extends BaseAdvice> PerationClz;
    private Class<? extends BaseAdvice> configClz;
    private String shopNick;
    public static String TAG = UNWIMImpl.class.getSimpleName();

    /**
     * Held weakly so a finished chat activity can still be garbage collected.
     */
    private WeakReference<Activity> mChatActivityRef;
    /**
     * Defaults to true; init() reads it to decide whether to log in ahead of the first chat.
     */
    private boolean isUsePreLogin = true;
    /**
     * Set true by login() when it builds a kit and false by logout(); while false, login() never
     * takes its already-logged-in shortcut.
     */
    private boolean mHasInited = false;
    private YWIMKit mYwimKit;
    /**
     * Item details keyed by item id, written by goToChat() through addDetailObject() and read by
     * getDetailObject().
     */
    private Map<String, DetailObject> mItems = new HashMap<>();

    /**
     * The listener that login() last added to the kit.
     */
    private IYWConnectionListener mKitConnectionListener;


    /**
     * Public and replaceable by callers; the kit listener built in login() forwards disconnect and
     * reconnecting events here after a null check. The default does nothing.
     */
    public IYWConnectionListener connectionListener = new IYWConnectionListener() {

        @Override
        public void onDisconnect(int i, String s) {

        }

        @Override
        public void onReConnecting() {

        }

        @Override
        public void onReConnected() {

        }
    };

    /**
     * The UI advice class is required, while operation and config may be null, in which case
     * init() binds the sample classes in this package instead.
     */
    public UNWIMImpl(String appkey, @NonNull Class<? extends BaseAdvice> ui, Class<? extends BaseAdvice> operation, Class<? extends BaseAdvice> config) {
        this.appkey = appkey;
        uiClz = ui;
        PerationClz = operation;
        configClz = config;
    }

    /**
     * 设置聊天界面activity的引用
     */
    @Override
    public void setChatActivity(Activity activity) {
        // A finishing activity is ignored, and a new one replaces the stored reference only when
        // none is held or the old one has been collected. A second live activity therefore does
        // not overwrite the first.
        if (activity != null && !activity.isFinishing()) {
            if (mChatActivityRef == null || mChatActivityRef.get() == null) {
                mChatActivityRef = new WeakReference<>(activity);
            }
        }
    }

    /**
     * 是否启动预加载，在sdk初始化后，为了优化体验，可以提前进行登录，提前建立长连接，以提升体验
     */
    public void setUsePreLogin(boolean isUsePreLogin) {
        this.isUsePreLogin = isUsePreLogin;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // The UI advice is bound unconditionally; the operation and global-config pointcuts fall
        // back to the bundled samples when no class was supplied.
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, uiClz);
        if (PerationClz == null) {
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
        } else {
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, PerationClz);
        }

        if (configClz == null) {
            AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfigSample.class);
        } else {
            AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, configClz);
        }


        // Early login needs the SDK already initialized, pre-login enabled and a valid account
        // session; otherwise the first goToChat() performs the login.
        if (YWAPI.isSDKInited() && this.isUsePreLogin) {
            if (Login.checkSessionValid()) {
                login(null);
            }
        }
        SysUtil.setApplication(UNWManager.getInstance().application);
    }

    @Override
    public void gotoIm(@NonNull HashMap<String, String> params) {
        // Keys missing from the map arrive as null arguments to goToChat().
        goToChat(params.get("itemId"),
                params.get("itemTitle"),
                params.get("itemPrice"),
                params.get("itemImg"),
                params.get("shopNick"),
                params.get("shopName"));
    }

    /**
     * 设置当前聊天的店铺昵称
     */
    @Override
    public void setShopNick(String shopNick) {
        this.shopNick = shopNick;
    }

    /**
     * 获取当前聊天的店铺昵称
     */
    @Override
    public String getShopNick() {
        return shopNick;
    }

    /**
     * login in with wx sdk
     */
    @Override
    public void login(final Runnable action) {

        // Without an initialized SDK nothing happens, and the action is dropped rather than
        // queued.
        if (!YWAPI.isSDKInited()) {
            return;
        }

        final String userId = Login.getNick();
        final String sid = Login.getOneTimeToken();
        // 已登录成功时直接执行回调
        if (!TextUtils.isEmpty(sid) && mHasInited && mYwimKit != null && mYwimKit.getIMCore() != null && mYwimKit.getIMCore().getLoginState() == YWLoginState.success) {
            if (action != null) {
                action.run();
            }
            return;
        }
        // An empty nick returns before any state changes, so the action never runs.
        if (TextUtils.isEmpty(userId)) {
            UNWLog.error(TAG, "user id is empty when trying to init wangxing service");
            return;
        }
        // Detaches the listener from the previous kit so a replaced listener stops forwarding
        // events.
        if (mYwimKit != null && mYwimKit.getIMCore() != null && mKitConnectionListener != null) {
            mYwimKit.getIMCore().removeConnectionListener(mKitConnectionListener);
        }
        mHasInited = true;
        // One kit is obtained per user nick and app key; calling this again for the same user
        // replaces the field with whatever the SDK returns.
        mYwimKit = YWAPI.getIMKitInstance(userId, appkey);
        //关闭通知栏推送
        mYwimKit.setEnableNotification(false);

        // Each call that gets past the shortcut replaces the previous listener.
        mKitConnectionListener = new IYWConnectionListener() {


            @Override
            public void onDisconnect(int i, String s) {
                if (connectionListener != null) {
                    connectionListener.onDisconnect(i, s);
                }
                // A zero code is forwarded but not logged as an error.
                if (i != 0) {
                    UNWManager.getInstance().getLogger().error(TAG, TAG, s, i + "");
                }
            }

            @Override
            public void onReConnecting() {
                if (connectionListener != null) {
                    connectionListener.onReConnecting();
                }
            }

            @Override
            public void onReConnected() {

            }
        };
        // Registered before the login request so connection events during login are already
        // forwarded.
        mYwimKit.getIMCore().addConnectionListener(mKitConnectionListener);


        loginWxWithService(sid, userId, action);
    }

    private void loginWxWithService(String token, final String userId, final Runnable action) {
        // Uses the kit that login() assigned just before this call.
        final IYWLoginService loginService = mYwimKit.getLoginService();
        // Without a token, one is requested asynchronously. If that request fails, the failure is
        // logged and the action never runs.
        if (TextUtils.isEmpty(token)) {
            Login.applyToken(new InternalTokenCallback() {

                @Override
                public void onSucess(String havana) {
                    loginWx(loginService, userId, havana, action);
                }

                @Override
                public void onFail(String errorId, String message) {
                    UNWManager.getInstance().getLogger().fail(TAG, "login", message);
                }
            });
        } else {
            loginWx(loginService, userId, token, action);
        }
    }

    public void loginWx(final IYWLoginService loginService, final String userId, final String token, final Runnable action) {
        // The token is the account's one-time token, and setPwdType marks it as a havana token for
        // the login service.
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, token);
        loginParam.setPwdType(YWPwdType.havana_token);
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                // The action runs before the success is logged; on an error it never runs.
                if (action != null) {
                    action.run();
                }
                UNWManager.getInstance().getLogger().success(TAG, "login");
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                String log = "login failed error-code: " + errCode
                        + " error-message: " + errMsg
                        + "  [HAVANA]havana-token: " + Login.getOneTimeToken()
                        + " havana-token-expire-time: "
                        + Login.getHavanaSsoTokenExpiredTime()
                        + " login-session-valid: "
                        + Login.checkSessionValid() + " user-id: "
                        + Login.getUserId() + " old-user-id: "
                        + Login.getOldUserId();

                // Structured fields for the logger, including whether a token exists, its expiry,
                // session validity and both user ids.
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errCode + "");
                map.put("errMsg", errMsg);
                // 只记录是否存在token，不记录token本身
                map.put("havanaToken", TextUtils.isEmpty(Login.getOneTimeToken()) ? "" : "***");
                map.put("havanaTokenExpiredTime", Login
                        .getHavanaSsoTokenExpiredTime() + "");
                map.put("loginSessionValid", Login.checkSessionValid() + "");
                map.put("userId", Login.getUserId());
                map.put("oldUserId", Login.getOldUserId());
                UNWManager.getInstance().getLogger().fail(TAG, "login", errMsg, map);
            }
        });
    }

    @Override
    public void logout() {
        // Cleared first and regardless of the SDK state, so the next login() rebuilds the kit even
        // if the logout request fails or is skipped.
        mHasInited = false;
        if (mYwimKit != null && mYwimKit.getIMCore() != null && mYwimKit.getIMCore().getLoginService() != null) {
            mYwimKit.getIMCore().getLoginService().logout(new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    UNWManager.getInstance().getLogger().success(TAG, "loginout");
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {

                    UNWManager.getInstance().getLogger().fail(TAG, "loginout", arg1);
                }
            });
        }
    }

    @Override
    public void goToChat(final String itemId, final String itemTitle, final String itemPrice, final String itemImg, final String shopNick, final String shopName) {
        // Logs all six arguments joined by "--"; null arguments appear as "null".
        UNWManager.getInstance().getService(IEtaoLogger.class).info(TAG, TAG, itemId + "--" + itemTitle + "--" + itemPrice + "--" + itemImg + "--" + shopNick + "--" + shopName);
        // Initializes the SDK on first use so the login() below does not return early.
        if (!YWAPI.isSDKInited()) {
            YWAPI.aliInit(UNWManager.getInstance().application, WXConstant.APPID.APPID_OPENIM, this.appkey, "cntaobao");
        }

        login(new Runnable() {
            @Override
            public void run() {
                DetailObject detailObject = new DetailObject();
                detailObject.price = itemPrice;
                detailObject.title = itemTitle;
                detailObject.pic = itemImg;
                detailObject.id = itemId;
                detailObject.url = ITEM_DETAIL_URL + itemId;
                detailObject.shopNick = shopNick;
                detailObject.shopName = shopName;
                // Stored before routing, so the chat page can look the item up by the itemId in
                // the bundle; the shop nick set next selects the conversation in
                // getChattingFragment().
                addDetailObject(itemId, detailObject);
                setShopNick(shopNick);

                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                // Without a router service the item and shop nick are still stored, but no page
                // opens.
                if (router != null) {
                    router.gotoPage(PAGE_WX_CHAT, bundle, 0);
                }


            }
        });
    }


    @Override
    public Fragment getChattingFragment() {
        // Returns null until login() has created a kit.
        if (mYwimKit == null) return null;
        return mYwimKit.getChattingFragment(getShopNick());
    }

    @Override
    public DetailObject getDetailObject(String id) {

        // An unknown id yields a fresh empty object that is not stored, so callers never get null.
        return mItems.containsKey(id) ? mItems.get(id) : new DetailObject();
    }

    public YWConversation createConversation() {
        // Needs login() to have created the kit; opens or reuses the conversation with the current
        // shop nick.
        YWConversation conversation = mYwimKit.getConversationService().getConversationCreater().createConversationIfNotExist(getShopNick());
        return conversation;
    }

    @Override
    public void addDetailObject(String id, DetailObject detailObject) {
        // A repeated id replaces the earlier entry.
        mItems.put(id, detailObject);
    }
}
