/*
 * Keeps one IM (YWAPI) session for the logged-in user and opens chats about items. goToChat checks
 * app login first, then initWxService either reuses a live kit or builds a new one, attaches a
 * disconnect listener and logs in with a one-time token, fetching a token when none is at hand. On
 * success it stores a DetailObject under the item id and the shop nick, then routes to the chat
 * page, which can read them back through getDetailObject and getChattingFragment. The kit, the
 * item map and the shop nick live on the singleton and are shared by every call. deinit clears the
 * ready flag and logs out, so the next initWxService builds a fresh kit.
 */
package com.taobao.sns.openim;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.monitor.EtaoMonitor;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WxBusiness {
    private static final String TAG = "WxBusiness";
    /**
     * The item id is appended directly, so id 123 gives the detail URL ending in id=123.
     */
    public static final String ITEM_DETAIL_URL = "https://detail.tmall.com/item.htm?id=";
    /**
     * Set before login is attempted, not after it succeeds; only the login-state check keeps a
     * failed login from taking the fast path.
     */
    private boolean mHasInited = false;

    /**
     * Stays null until initWxService runs with a non-empty nick, and is replaced each time a new
     * kit is built.
     */
    @Nullable
    private YWIMKit mYwimKit;

    /**
     * Kept so the next rebuild can detach it from the old kit's core before a new listener is
     * added.
     */
    private IYWConnectionListener mKitConnectionListener;

    /**
     * Maps item id to the details stored by goToChat; a repeated id overwrites the earlier entry
     * and entries are never removed.
     */
    private Map<String,DetailObject> mItems = new HashMap<>();
    private String shopNick;

    /**
     * Read by the disconnect listener to host the relogin dialog and to close the chat when the
     * user declines.
     */
    private WeakReference<ChatActivity> mChatActivityRef;

    private WxBusiness(){
    }

    private static WxBusiness sInstance;
    /**
     * The null check is repeated inside the lock, so two threads that both pass the first check
     * still construct only one instance.
     */
    public static WxBusiness getInstance(){
        if (sInstance == null){
            synchronized (WxBusiness.class){
                if (sInstance == null){
                    sInstance = new WxBusiness();
                }
            }
        }
        return sInstance;
    }

    /**
     * Ignores null or finishing activities. A different activity replaces the held one. The weak
     * reference lets a closed chat be freed.
     */
    public void setChatActivity (ChatActivity activity){
        if (activity == null || activity.isFinishing())
            return;
        if (mChatActivityRef == null || mChatActivityRef.get() != activity){
            mChatActivityRef = new WeakReference<ChatActivity>(activity);
        }
    }

    /**
     * Runs the action at once when a token exists, setup has run and the IM core reports success.
     * With no nick it returns without running the action. Every other call builds a new kit and
     * replaces the previous connection listener.
     */
    public void initWxService(@Nullable final Runnable action) {

        final String userId = Login.getNick();
        // This token is captured once and spent by the login below. The relogin dialog passes an
        // empty one, so that relogin requests a fresh token.
        final String token = Login.getOneTimeToken();

        // All four conditions must hold. For example, with an empty token the kit is rebuilt even
        // when the core reports success.
        if (!TextUtils.isEmpty(token) && mHasInited
                && mYwimKit != null && mYwimKit.getIMCore()  != null
                    && mYwimKit.getIMCore().getLoginState() == YWLoginState.success){
            if (action != null){
                action.run();
            }
            return;
        }

        // This check comes after the fast path, so an existing successful session is reused
        // without reading the nick again.
        if (TextUtils.isEmpty(userId)){
            Log.d(TAG, "user id is empty when trying to init wangxing service");
            return;
        }

        // Detaching the old listener stops the previous kit's core from raising the relogin dialog
        // after it is replaced.
        if (mYwimKit != null && mYwimKit.getIMCore() != null && mKitConnectionListener != null) {
            mYwimKit.getIMCore().removeConnectionListener(mKitConnectionListener);
        }
        mHasInited = true;
        mYwimKit = YWAPI.getIMKitInstance(userId, "YOUR_OPENIM_APP_KEY");
        mYwimKit.setEnableNotification(false);

        // The listener captures this call's userId and action, so confirming relogin retries the
        // same pending action.
        mKitConnectionListener = new IYWConnectionListener() {
            @Override
            public void onDisconnect(final int i, final String s) {
                // -3: the account was logged in elsewhere
                if (i == -3 && mChatActivityRef != null && mChatActivityRef.get() != null
                        && !mChatActivityRef.get().isFinishing()){
                    final ISCommonDialog dialog = new ISCommonDialog((Context) mChatActivityRef.get());
                    dialog.setTitle("账号下线通知");
                    dialog.setContent("你的账号在别处登入，需要重新登录，注意安全");
                    dialog.setActionName("确定","取消");
                    dialog.setAction(new IISDialogAction() {
                        @Override
                        public void act() {
                            // The null token makes loginWxWithService request a fresh token rather
                            // than reuse the one captured earlier.
                            loginWxWithService(null, userId, action);
                            dialog.dismiss();
                        }
                    }, new IISDialogAction() {
                        @Override
                        public void act() {
                            if (mChatActivityRef != null && mChatActivityRef.get() != null){
                                mChatActivityRef.get().finish();
                                dialog.dismiss();
                            }
                        }
                    });
                    // With cancel and outside-touch both disabled, the dialog closes only through
                    // its two actions.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Recorded only for disconnects that actually showed the dialog, meaning code
                    // -3 with a live, non-finishing chat activity.
                    addDisconnectMonitor(i, s);

                }
            }

            @Override
            public void onReConnecting() {
            }

            @Override
            public void onReConnected() {
            }
        };
        mYwimKit.getIMCore().addConnectionListener(mKitConnectionListener);

        loginWxWithService(token, userId, action);

    }

    /**
     * Snapshots the login state at disconnect time. The token is logged only as "true" or "false"
     * for its presence, never its value.
     */
    private void addDisconnectMonitor(int i, String s) {
        Map<String,String> args = new HashMap<String, String>();
        args.put("errorCode", i+"");
        args.put("errMsg", s);
        args.put("havanaToken", !TextUtils.isEmpty(Login.getOneTimeToken())+"");
        args.put("havanaTokenExpiredTime", Login.getHavanaSsoTokenExpiredTime()+"");
        args.put("loginSessionValid", Login.checkSessionValid()+"");
        args.put("userId",Login.getUserId());
        args.put("oldUserId",Login.getOldUserId());
        EtaoUNWLogger.Wx.disConnection("WxBusiness",args);
    }

    /**
     * Registers the SDK with the application under the fixed app key and the "cntaobao" prefix.
     */
    public void init(Application application) {
        YWAPI.aliInit(application, WXConstant.APPID.APPID_OPENIM, "YOUR_OPENIM_APP_KEY", "cntaobao");
    }

    /**
     * With an empty token, a new one is requested and login continues on success. If that request
     * fails, the error is logged and the action never runs.
     */
    private void loginWxWithService(String token, final String userId, final Runnable action) {
        // The service is taken from the current kit before any asynchronous token request, so that
        // request finishes on this kit even if another call rebuilds the kit meanwhile.
        final IYWLoginService loginService = mYwimKit.getLoginService();
        if (TextUtils.isEmpty(token)){
            Login.applyToken(new InternalTokenCallback() {
                @Override
                public void onSucess(String newToken) {
                    loginWx(loginService,userId,newToken,action);
                }
                @Override
                public void onFail(String code, String msg) {
                    Log.e(TAG, "apply token failed, code: " + code + " msg: " + msg);
                }
            });
        }else {
            loginWx(loginService, userId, token, action);
        }
    }

    private void loginWx(IYWLoginService service, String userId, String token , final Runnable action) {
        YWLoginParam param = YWLoginParam.createLoginParam(userId, token);
        // The token is sent as a havana-token password instead of a plain password.
        param.setPwdType(YWPwdType.havana_token);
        service.login(param, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The action runs inside the SDK's success callback, after the login has
                // completed.
                if (action != null){
                    action.run();
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failure is reported twice with the same fields: once as a monitor message with
                // code "-107", and once as a key/value map to the logger. The action does not run.
                EtaoMonitor.monitor("wxLogin","wxLoginFail",
                        "login failed error-code: " + i + " error-message: " + s
                        + "  [HAVANA]havana-token: " + !TextUtils.isEmpty(Login.getOneTimeToken())
                        + " havana-token-expire-time: " + Login.getHavanaSsoTokenExpiredTime() + " login-session-valid: " + Login.checkSessionValid()
                         + " user-id: "+Login.getUserId() + " old-user-id: "+Login.getOldUserId(), "-107", "WX SDK Login Fail");

                Map<String,String> args = new HashMap<String, String>();
                args.put("errorCode", i+"");
                args.put("errMsg", s);
                args.put("havanaToken", !TextUtils.isEmpty(Login.getOneTimeToken())+"");
                args.put("havanaTokenExpiredTime", Login.getHavanaSsoTokenExpiredTime()+"");
                args.put("loginSessionValid", Login.checkSessionValid()+"");
                args.put("userId",Login.getUserId());
                args.put("oldUserId",Login.getOldUserId());
                EtaoUNWLogger.Wx.loginFailed("WxBusiness",args);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }



    /**
     * Clearing the flag forces the next initWxService to rebuild the kit. The logout callbacks are
     * empty, so a failed logout goes unnoticed. mYwimKit keeps its reference.
     */
    public void deinit() {
        mHasInited = false;
        if (mYwimKit != null && mYwimKit.getIMCore() != null && mYwimKit.getIMCore().getLoginService() != null) {
            mYwimKit.getIMCore().getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
    }

    public void addDetailObject(String itemId, DetailObject detailObject) {
        mItems.put(itemId,detailObject);
    }

    /**
     * An unknown id yields a new DetailObject with all fields null rather than null; that object
     * is not stored in the map.
     */
    public DetailObject getDetailObject(String itemId) {
        if (mItems.containsKey(itemId)){
            return mItems.get(itemId);
        }else {
            return new DetailObject();
        }
    }

    public void setShopNick(String shopNick) {
        this.shopNick = shopNick;
    }



    public String getShopNick() {
        return shopNick;
    }

    /**
     * Returns null before any kit exists; otherwise it opens the chat with the shop nick stored by
     * the latest goToChat.
     */
    public Fragment getChattingFragment(){
        if (mYwimKit == null){
            return null;
        }
        return mYwimKit.getChattingFragment(WxBusiness.getInstance().getShopNick());
    }

    /**
     * Needs a kit built by initWxService, and uses the stored shop nick as the conversation
     * target.
     */
    public YWConversation createConversation(){
        return mYwimKit.getConversationService().getConversationCreater().createConversationIfNotExist(WxBusiness.getInstance().getShopNick());
    }

    /**
     * Login check and IM setup run in that order, and the item is stored only after both succeed.
     * If either step stops, nothing is stored and no page opens.
     */
    public void goToChat(Application application, final String itemId, final String itemTitle, final String itemPrice, final String itemImg,final String shopNick, final String shopName) {
        UserDataModel.getInstance().checkLogin(new Runnable() {
            @Override
            public void run() {
                WxBusiness.getInstance().initWxService(new Runnable() {
                    @Override
                    public void run() {
                        DetailObject detailObject = new DetailObject();
                        detailObject.price = itemPrice;
                        detailObject.title = itemTitle;
                        detailObject.pic = itemImg;
                        detailObject.id = itemId;
                        detailObject.url = WxBusiness.ITEM_DETAIL_URL + itemId;
                        detailObject.shopNick = shopNick;
                        detailObject.shopName = shopName;
                        // The details and shop nick are stored before routing, so the chat page
                        // can read them; only the item id travels in the bundle.
                        WxBusiness.getInstance().addDetailObject(itemId,detailObject);
                        WxBusiness.getInstance().setShopNick(shopNick);
                        Bundle bundle = new Bundle();
                        bundle.putString("itemId", itemId);
                        PageRouter.getInstance().gotoPage("wx_chat", bundle, 0);
                    }
                });
            }
        });
    }
}
