/*
 * Keeps the sign-in state and the cached user profile in one lazily created shared instance. Login
 * and login-cancel broadcasts arrive through receivers that the class hands out by getters. They
 * set mHasSignedIn and run the callbacks queued by checkLogin or tryToLogin, and signOut undoes
 * this and clears the caches. Profile data comes from a cacheable request whose key depends on the
 * uid and the sign-in state. It is held in mUserInfo, saved to a local cache that initiate reads
 * back, and announced through EventCenter and a local broadcast. Avatar and nick changes go
 * through an upload and an update request that patch mUserInfo.
 */
package com.taobao.sns.app.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.login4android.Login;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.pop.PopUpActivityDataModel;
import com.taobao.sns.app.setting.event.UploadErrorEvent;
import com.taobao.sns.app.setting.event.UserInfoDataEvent;
import com.taobao.sns.app.uc.UserCenterActivity;
import com.taobao.sns.app.uc.data.UserCenterDataEvent;
import com.taobao.sns.app.uc.data.UserCenterValueDataEvent;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.user.UserLoginCallBackDataModel;
import com.taobao.sns.app.user.WankeUserDataModel;
import com.taobao.sns.app.user.WankeUserInfo;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;
import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.init.IShouldInitiate;
import com.taobao.sns.init.LoginInitAction;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISCacheAbleRequest;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.util.Env;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.ut.mini.UTAnalytics;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.cache.CacheManagerFactory;
import in.srain.cube.cache.Query;
import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestCacheManager;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.util.CLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserDataModel implements IShouldInitiate {
    private static final String LOG_CAT = "is-user";
    /**
     * Local cache key for the serialized UserInfo, written by updateUserInfoToCache and read back
     * by initiate.
     */
    private static final String KEY_FOR_USER_INFO_LOCAL_CACHE = "uc-user-info-local";
    private static final String KEY_FOR_USER_INFO_REQUEST = "uc-user-info-request";
    private UserInfo mUserInfo;
    public WankeUserInfo mWankeUserInfo;
    /**
     * Starts false and only mLoginBroadcastReceiver sets it true; signOut and failed user-center
     * requests set it back to false.
     */
    private boolean mHasSignedIn = false;
    private static UserDataModel sInstance;

    /**
     * Created on the first call; the constructor is private, so this is the only way to get an
     * instance.
     */
    public static UserDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new UserDataModel();
        }
        return sInstance;
    }

    public void signOut() {
        final CacheManager cacheManager = CacheManagerFactory.getDefault();
        // Both the plain request key and the per-uid key are cleared. getKeyForUserInfoRequest
        // still sees the uid and mHasSignedIn true here, because the flag is reset and
        // Login.logout runs only afterwards, so with uid 42 it clears uc-user-info-request42.
        cacheManager.invalidateCache(KEY_FOR_USER_INFO_LOCAL_CACHE);
        RequestCacheManager.getInstance().invalidateCache(KEY_FOR_USER_INFO_REQUEST);
        RequestCacheManager.getInstance().invalidateCache(getKeyForUserInfoRequest());

        PopUpActivityDataModel.mHasPopped = false; // 退出登录之后, 弹出对话框

        UserCenterActivity.need_refresh = true;

        mHasSignedIn = false;
        mUserInfo = null;
        mLogoutAction.run();
    }

    private UserDataModel() {
    }

    /**
     * Pending callbacks for the login flow started by checkLogin; a second call made while signed
     * out replaces both.
     */
    private Runnable mCallbackAfterCheckLogin = null;
    private Runnable mCallbackAfterCancelLogin = null;

    public void checkLogin(Runnable runnableAfterLogin) {
        checkLogin(runnableAfterLogin, null);
    }

    /**
     * A null runnableAfterLogin makes the call do nothing. When already signed in, the callback
     * runs at once and runnableAfterCancelLogin is ignored; otherwise both wait for a login or
     * cancel broadcast.
     */
    public void checkLogin(Runnable runnableAfterLogin, Runnable runnableAfterCancelLogin) {
        if (runnableAfterLogin == null) {
            return;
        }
        if (mHasSignedIn) {
            runnableAfterLogin.run();
        } else {
            mCallbackAfterCheckLogin = runnableAfterLogin;
            mCallbackAfterCancelLogin = runnableAfterCancelLogin;
            LoginInitAction.loginWithUi();
        }
    }

    private BroadcastReceiver mLoginCancelBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent leaves both pending callbacks in place.
            if (intent == null) {
                return;
            }
            // On cancel the cancel callback runs once and the login callback is discarded, so a
            // later login does not run it.
            if (mCallbackAfterCancelLogin != null) {
                mCallbackAfterCancelLogin.run();
                mCallbackAfterCancelLogin = null;
            }
            mCallbackAfterCheckLogin = null;
        }
    };

    private Date mLastTimeClickCheckIn = null;
    /**
     * Runs on each login broadcast: sets the alias to the current user id, updates the analytics
     * account and sends the login callback request.
     */
    private Runnable mNeedRefreshAction = new Runnable() {
        @Override
        public void run() {
            TaobaoRegister.setAlias(ISApplication.context, Login.getUserId());
            UTAnalytics.getInstance().updateUserAccount(Login.getNick(), Login.getUserId());
            UserLoginCallBackDataModel.getInstance().sendRequest();
        }
    };

    /**
     * Undoes mNeedRefreshAction: logs out, removes the alias and resets the analytics account to
     * empty strings.
     */
    private Runnable mLogoutAction = new Runnable() {
        @Override
        public void run() {
            Login.logout();
            TaobaoRegister.removeAlias(ISApplication.context);
            UTAnalytics.getInstance().updateUserAccount("", "");
        }
    };

    /**
     * Set by tryToLogin, then run and cleared on the next login broadcast.
     */
    private Runnable mCallbackAfterLoginInitAction = null;
    private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Set first so that the refresh request, the callbacks and later
            // getKeyForUserInfoRequest calls all see the user as signed in.
            mHasSignedIn = true;
            mNeedRefreshAction.run();

            //请求一次玩客信息
            WankeUserDataModel wankeUserDataModel = new WankeUserDataModel();
            wankeUserDataModel.addParam("id", Login.getUserId());
            wankeUserDataModel.addParam("user_type", "taobao");
            wankeUserDataModel.sendRequest();

            // The init action from tryToLogin runs before the checkLogin callback; afterwards all
            // three pending callbacks are cleared, so each runs at most once per login.
            if (mCallbackAfterLoginInitAction != null) {
                mCallbackAfterLoginInitAction.run();
            }
            if (mCallbackAfterCheckLogin != null) {
                mCallbackAfterCheckLogin.run();
                mCallbackAfterCheckLogin = null;
            }
            mCallbackAfterCancelLogin = null;
            mCallbackAfterLoginInitAction = null;
        }
    };

    public BroadcastReceiver getLoginCancelBroadcastReceiver() {
        return mLoginCancelBroadcastReceiver;
    }

    public BroadcastReceiver getLoginBroadcastReceiver() {
        return mLoginBroadcastReceiver;
    }

    public UserInfo getIsUserInfo() {
        return mUserInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String uid() {
        return Login.getUserId();
    }

    /**
     * Sends the local user_info_update broadcast with name and avatar; nothing is sent while
     * mUserInfo is null.
     */
    private void broadcastUserInfoUpdate() {
        if (null != mUserInfo) {
            Intent intent = new Intent("user_info_update");
            intent.putExtra("user_name", mUserInfo.getUserNameForBroadcast());
            intent.putExtra("avatar", mUserInfo.getAvatar());
            ISLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Restores mUserInfo from the local cache synchronously. The cache time 864000 is ten days if
     * read in seconds, like the 60 * 10 request cache time. mHasSignedIn stays false until a login
     * broadcast arrives.
     */
    @Override
    public void initiate(Context context) {
        Query<JsonData> query = new Query<JsonData>(CacheManagerFactory.getDefault());
        query.setCacheTime(864000);
        query.setCacheKey(KEY_FOR_USER_INFO_LOCAL_CACHE);
        JsonData rawJsonData = query.querySync();
        if (rawJsonData != null) {
            mUserInfo = UserInfo.fromUserInfoJson(rawJsonData);
        }
    }

    /**
     * Uses the per-user key only when a uid exists and the user is signed in. Uid 42 while signed
     * in gives uc-user-info-request42, while an empty uid or a signed-out state gives
     * uc-user-info-request, so all signed-out requests share one key.
     */
    private static String getKeyForUserInfoRequest() {
        String uid = Login.getUserId();
        if (!TextUtils.isEmpty(uid) && UserDataModel.getInstance().mHasSignedIn) {
            return KEY_FOR_USER_INFO_REQUEST + uid;
        }
        return KEY_FOR_USER_INFO_REQUEST;
    }

    /**
     * Asynchronous, and allowed to use the 10 minute request cache.
     */
    public void queryUserInfo() {
        queryUserInfoSync(false, true);
    }

    /**
     * Calls a user-center value API given by name and version. On success it posts a
     * UserCenterValueDataEvent built from "data" with isRequestSuccess true; on failure it posts
     * an empty one with false. Caching is disabled for this request even though a cache key is
     * set.
     */
    public void queryValue(String api, String v, boolean ecode, boolean sessionCache,
                           HashMap<String, String> params) {

        ISCacheAbleRequest<UserCenterValueDataEvent> request = new ISCacheAbleRequest<UserCenterValueDataEvent>();
        CacheAbleRequestHandler<UserCenterValueDataEvent> handler = new CacheAbleRequestDefaultHandler<UserCenterValueDataEvent>() {
            @Override
            public void onCacheAbleRequestFinish(UserCenterValueDataEvent dataEvent, CacheAbleRequest.ResultType resultType, boolean outOfDate) {
                EventCenter.getInstance().post(dataEvent);
            }

            @Override
            public UserCenterValueDataEvent processOriginData(JsonData rawJsonData) {
                JsonData jsonData = rawJsonData.optJson("data");
                UserCenterValueDataEvent dataEvent = new UserCenterValueDataEvent(jsonData);
                dataEvent.isRequestSuccess = true;

                return dataEvent;
            }

            @Override
            public void onRequestFail(FailData failData) {
                // A failure here also marks the user as signed out, as a failed user info query
                // does.
                mHasSignedIn = false;
                super.onRequestFail(failData);
                UserCenterValueDataEvent dataEvent = new UserCenterValueDataEvent();
                dataEvent.isRequestSuccess = false;
                EventCenter.getInstance().post(dataEvent);
            }
        };
        ApiInfo apiInfo = ApiInfo.factory(api, v, ecode, sessionCache);
        request.setApiInfo(apiInfo);
        request.setCacheAbleRequestHandler(handler);
        request.setCacheKey(getKeyForUserInfoRequest());
        request.setDisableCache(true);
        RequestData requestData = request.getRequestData();
        requestData.addQueryData(params);
        // Signed-out requests carry valid=0 on top of the caller's params.
        if (!UserDataModel.getInstance().mHasSignedIn) {
            requestData.addQueryData("valid", "0");
        }

        request.send();
    }

    /**
     * Stores mUserInfo as a JSON string under the local cache key; a null mUserInfo leaves the
     * earlier cached copy in place.
     */
    private void updateUserInfoToCache() {
        if (mUserInfo == null) {
            return;
        }
        CacheManager cacheManager = CacheManagerFactory.getDefault();
        cacheManager.setCacheData(KEY_FOR_USER_INFO_LOCAL_CACHE, mUserInfo.toJsonData().toString());
    }

    public boolean hasSignedIn() {
        return mHasSignedIn;
    }

    /**
     * The callback is stored even when Env.isMoney() skips Login.login, so it still runs on the
     * next login broadcast from any other login path.
     */
    public void tryToLogin(Runnable initActionAfterLogin) {
        mCallbackAfterLoginInitAction = initActionAfterLogin;
        if (Env.isMoney()) {
            return;
        }
        Login.login(false);
    }

    /**
     * When isSync is true the call blocks in requestSync; otherwise the request is sent in the
     * background. A false haveCache disables the 10 minute cache.
     */
    private void queryUserInfoSync(boolean isSync, boolean haveCache) {
        ISCacheAbleRequest<UserCenterDataEvent> request = new ISCacheAbleRequest<UserCenterDataEvent>();
        CacheAbleRequestHandler<UserCenterDataEvent> handler = new CacheAbleRequestDefaultHandler<UserCenterDataEvent>() {
            @Override
            public void onCacheAbleRequestFinish(UserCenterDataEvent dataEvent, CacheAbleRequest.ResultType resultType,
                                                 boolean outOfDate) {
                EventCenter.getInstance().post(dataEvent);
                broadcastUserInfoUpdate();
            }

            @Override
            public UserCenterDataEvent processOriginData(JsonData rawJsonData) {
                JsonData jsonData = rawJsonData.optJson("data");
                UserCenterDataEvent dataEvent = new UserCenterDataEvent(jsonData);
                dataEvent.isRequestSuccess = true;

                // mUserInfo takes the parsed user even when it is null; the wanke info and the
                // local cache are refreshed only for a non-null user.
                mUserInfo = dataEvent.userInfo;
                if (mUserInfo != null) {
                    mWankeUserInfo = new WankeUserInfo(mUserInfo.getWankeUserId(), mUserInfo.mWankeAvatar, mUserInfo.mWankeNick);
                }
                updateUserInfoToCache();

                return dataEvent;
            }

            @Override
            public void onRequestFail(FailData failData) {
                mHasSignedIn = false;
                CLog.e(LOG_CAT, "API_GET_USER_INFO.onRequestFail: %s", failData.getRawData());
                super.onRequestFail(failData);
                UserCenterDataEvent dataEvent = new UserCenterDataEvent();
                dataEvent.isRequestSuccess = false;
                EventCenter.getInstance().post(dataEvent);
            }
        };
        request.setCacheAbleRequestHandler(handler);
        request.setApiInfo(ApiInfo.API_USER_CENTER_INFO);
        request.setCacheKey(getKeyForUserInfoRequest());
        request.setDisableCache(!haveCache);
        request.setCacheTime(60 * 10); // 10min
        RequestData requestData = request.getRequestData();
        // Same valid=0 marker as in queryValue when signed out.
        if (!UserDataModel.getInstance().mHasSignedIn) {
            requestData.addQueryData("valid", "0");
        }
        if (isSync) {
            request.requestSync();
        } else {
            request.send();
        }
    }

    /**
     * Uploads the picked picture with the file uploader, then sets it as the avatar; a failed
     * upload is posted as an UploadErrorEvent.
     */
    public void updateUserAvatar(String imgPath) {
        final String path = imgPath;
        // The upload runs asynchronously; only success and failure are handled, and the other
        // listener callbacks do nothing.
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            @Override
            public String getBizType() {
                return "etao_avatar";
            }

            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        }, new ITaskListener() {
            public void onWait(IUploaderTask task) {
            }

            public void onStart(IUploaderTask task) {
            }

            public void onProgress(IUploaderTask task, int progress) {
            }

            public void onPause(IUploaderTask task) {
            }

            public void onResume(IUploaderTask task) {
            }

            public void onCancel(IUploaderTask task) {
            }

            // The uploaded file URL becomes the new avatar; the null nick keeps the nick out of
            // the update request.
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                updateUserInfo(null, result.getFileUrl());
            }

            public void onFailure(IUploaderTask task, TaskError error) {
                UploadErrorEvent event = new UploadErrorEvent();
                event.errorMessage = error.info;
                EventCenter.getInstance().post(event);
            }
        }, null);
    }

    /**
     * Sends the new nick ("nick") and/or avatar ("avatar"), whichever is not null
     * (API_UPDATE_USER_INFO). On success the local user info takes them and a UserInfoDataEvent is
     * posted; a failure is posted as the server's error message.
     */
    public void updateUserInfo(final String nickName, final String avatarUrl) {
        // Either argument may be null; with both null the request goes out with neither field.
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_UPDATE_USER_INFO);
        if (nickName != null) {
            request.getRequestData().addQueryData("nick", nickName);
        }
        if (avatarUrl != null) {
            request.getRequestData().addQueryData("avatar", avatarUrl);
        }
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // When no profile is loaded, the success event is still posted but nothing is
                // patched or cached.
                if (mUserInfo != null) {
                    if (nickName != null) {
                        mUserInfo.mNickName = nickName;
                    }
                    if (avatarUrl != null) {
                        mUserInfo.mAvatar = avatarUrl;
                    }
                    updateUserInfoToCache();
                }
                UserInfoDataEvent event = new UserInfoDataEvent();
                event.success = true;
                EventCenter.getInstance().post(event);
            }

            @Override
            public void onRequestFail(FailData failData) {
                // fromFailData may return null, and then the failure is dropped without posting an
                // event.
                ErrorMessageDataEvent event = ErrorMessageDataEvent.fromFailData(failData);
                if (event != null) {
                    EventCenter.getInstance().post(event);
                }
            }
        });
        request.send();
    }

    public void updateWankeInfo(WankeUserInfo wankeUserInfo) {
        mWankeUserInfo = wankeUserInfo;
    }

    /**
     * Signed-in users and empty or null URLs never need login; for any other URL ConfigDataModel
     * decides.
     */
    public boolean shouldLoginForThisUrl(String url) {
        if (mHasSignedIn) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return ConfigDataModel.getInstance().shouldDoLogin(url);
        }
    }
}
