/* Stand-in for the detail SDK's login adapter (outside SDK): the host's sign-in, as the detail page asks for it. */
package com.taobao.android.detail.protocol.adapter.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public interface ILoginAdapter {
    void init(Context context);

    void login(Handler handler, boolean showUI);

    void login(boolean manual);

    void login(boolean showUI, Bundle bundle);

    void refreshCookies();

    void addLoadedListener(Handler handler);

    void deleteLoadedListener(Handler handler);

    boolean checkSessionValid();

    String getSid();

    String getNick();

    String getEcode();

    String getUserName();

    String getUserId();

    String getLoginToken();

    String getSsoToken();

    int getLoginSuccessTag();
}
