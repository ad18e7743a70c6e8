/* Stand-in for the account-binding SDK (outside SDK; sign-in): binds the user's account on another site. Binding and
 * trusted login ask the data provider for the user's token and complete with it as the local session of that site
 * (no other site's page is shown); without a provider or token they fail. Unbinding forgets the site's session. */
package com.ali.user.open.ucc;

import android.app.Activity;

import com.ali.user.open.core.callback.MemberCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UccService {
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    private UccDataProvider mUccDataProvider;

    public UccDataProvider getUccDataProvider() {
        return mUccDataProvider;
    }

    public void setUccDataProvider(UccDataProvider provider) {
        mUccDataProvider = provider;
    }

    public void bind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        withToken(site, callback);
    }

    public void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        withToken(site, callback);
    }

    public void unbind(String site, UccCallback callback) {
        mSessions.remove(site);
        callback.onSuccess(site, new HashMap<String, String>());
    }

    private void withToken(final String site, final UccCallback callback) {
        if (mUccDataProvider == null) {
            callback.onFail(site, 1102, "no user token provider");
            return;
        }
        mUccDataProvider.getUserToken(site, new MemberCallback<String>() {
            @Override
            public void onSuccess(String token) {
                if (token == null || token.isEmpty()) {
                    callback.onFail(site, 1109, "no user token");
                    return;
                }
                mSessions.put(site, token);
                Map<String, String> result = new HashMap<>();
                result.put("userToken", token);
                callback.onSuccess(site, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFail(site, code, msg);
            }
        });
    }
}
