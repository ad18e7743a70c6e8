/* Stand-in for the live SDK's ILoginAdapter (outside SDK): how the live room asks the app about
 * the signed-in user and asks it to sign in or out. */
package com.taobao.taolive.sdk.adapter.login;

import android.app.Activity;

public interface ILoginAdapter {
    boolean checkSessionValid();

    String getNick();

    String getUserId();

    void login(Activity activity, ILoginListener listener);

    void logout(ILoginListener listener);

    interface ILoginListener {
        void onSuccess();

        void onFail();
    }
}
