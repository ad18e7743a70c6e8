/*
 * Gives Weex script three login calls backed by the SDK's login adapter, which is fetched afresh
 * from the TLiveAdapter singleton on every use: reading the current user, starting a login, and
 * logging out. The module keeps no state of its own. Each call answers through its JSCallback with
 * a map or boolean that Weex hands back to script. getUserInfo judges login by a non-empty nick
 * and user id, while login judges it by the adapter's session check, so the two answers can
 * differ.
 */
package telnenor.com.unwlive.alive.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录模块
 */

public class TLiveUserModule extends WXModule {

    @JSMethod
    public void getUserInfo(JSCallback jsCallback) {
        String nickname = TLiveAdapter.getInstance().getLoginAdapter().getNick();
        String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
        Map<String, Object> result = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        // Both nick and user id must be non-empty for a logged-in answer. isLogin is the string
        // "true" or "false", not a boolean, and on the logged-out path it is the only key. When
        // logged in, nick and user id appear both at the top level and inside info.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId)) {
            result.put("isLogin", "true");
            result.put("nick", nickname);
            result.put("userId", userId);
            data.put("nick", nickname);
            data.put("userId", userId);
            result.put("info", data);
        } else {
            result.put("isLogin", "false");
        }
        jsCallback.invoke(result);
    }

    /**
     * Reports session validity as the adapter sees it; only login uses it, to decide whether to
     * skip the login flow.
     */
    private boolean isLogin() {
        return TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid();
    }

    @JSMethod
    public void login(final JSCallback callback) {
        // Already logged in: answer at once with status success and the current nick and user id,
        // the same shape the onSuccess listener below builds.
        if (isLogin()) {
            Map<String, Object> data = new HashMap<>();
            data.put("status", "success");
            Map<String, Object> info = new HashMap<>();
            String nickname = TLiveAdapter.getInstance().getLoginAdapter().getNick();
            String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
            info.put("nick", nickname);
            info.put("userId", userId);
            data.put("info", info);
            callback.invoke(data);
        } else {
            Context context = mWXSDKInstance.getContext();
            // The adapter's login takes an Activity; when the Weex context is anything else, no
            // login starts and the callback is not invoked.
            if (context instanceof Activity) {
                TLiveAdapter.getInstance().getLoginAdapter().login((Activity) context, new ILoginAdapter.ILoginListener() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            Map<String, Object> retMap = new HashMap<>();
                            retMap.put("status", "success");
                            Map<String, Object> info = new HashMap<>();
                            // Nick and user id are read when the adapter reports success, not
                            // before the login starts.
                            String nickname = TLiveAdapter.getInstance().getLoginAdapter().getNick();
                            String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
                            info.put("nick", nickname);
                            info.put("userId", userId);
                            retMap.put("info", info);
                            callback.invoke(retMap);
                        }
                    }

                    // Failure carries only status failed, with no info map.
                    @Override
                    public void onFail() {
                        Map<String, Object> retMap = new HashMap<>();
                        retMap.put("status", "failed");
                        if (callback != null) {
                            callback.invoke(retMap);
                        }
                    }
                });
            }
        }
    }

    @JSMethod
    public void logout(final JSCallback jsCallback) {
        Context context = mWXSDKInstance.getContext();
        // Logout is requested only when the Weex context is an Activity; otherwise the callback is
        // never invoked. The callback receives a bare boolean: true on success, false on failure.
        if (context instanceof Activity) {
            TLiveAdapter.getInstance().getLoginAdapter().logout(new ILoginAdapter.ILoginListener() {
                @Override
                public void onSuccess() {
                    if (jsCallback != null) {
                        jsCallback.invoke(true);
                    }
                }

                @Override
                public void onFail() {
                    if (jsCallback != null) {
                        jsCallback.invoke(false);
                    }
                }
            });
        }
    }

}
